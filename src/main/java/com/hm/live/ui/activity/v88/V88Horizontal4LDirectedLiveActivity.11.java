package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;

import app.config.ModeAdapter;
import app.config.PushManager;
import app.crop.VideoSettingsDialog;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import live.habit.HabitLogger;
import helper.DeviceInfo;
import app.util2.KeyUtils;
import app.util2.LayoutSizing;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import model.ListUtils;
import app.model3.RtspType;

import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import util.StateCodes;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import listener.DisplayListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.HeaderCallback;
import app.dispatch.IntTextListener;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import listener.MessageNoticeListener;
import listener.PreviewListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import app.listener.ResetListener;
import app.listener.SelectionListener;
import app.listener.StateListener;
import app.event.StreamListener;
import app.listener.StringListener;
import listener.TextInputListener;
import app.listener.TextKeyTypeListener;
import app.dispatch.TextOnlyListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import listener.ValuePairListener;

import app.dispatch.TimeListener;

import app.listener.AccountListener;
import applog.ConfigCallback;
import callback.DataCallback;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.ItemListener;
import callback.LayoutSizeListener;
import app.dispatch.ListChangeListener;
import callback.MarkerCallback;
import callback.MessageListener;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener;
import app.listener.PairListener;
import callback.RecordUpdateListener;
import app.listener.RtmpListener;
import callback.RtmpStateListener;
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import callback.StatusListener;
import app.dispatch.SurfaceListener;
import app.listener.TextKeyListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

/**
 * Landscape directed-live screen with up to four source slots. It implements many listener and
 * callback interfaces so services and dialogs can report back to it directly.
 */
public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity
        implements
        StateListener,
        ValueListener,
        IntTextListener,
        TextInputListener,
        StringListener,
        FloatListener,
        VideoViewListener,
        SurfaceListener,
        TextKeyListener,
        RangeListener,
        RecordsListener,
        SizeListener,
        StatusListener,
        PairListener,
        CaptureSink,
        SelectionListener,
        PreviewListener,
        LayoutSizeListener,
        ItemListener,
        MarkerCallback,
        HeaderCallback,
        DataCallback,
        NoticeListener,
        ModeRecordListener,
        ItemListCallback,
        ResetListener,
        ClearListener,
        ReportListener,
        AudioCaptureListener,
        FlagListener,
        ValuePairListener,
        UserViewListener,
        FinishListener,
        ActionListener,
        DisplayListener,
        DeviceListener,
        SoundEffectListener,
        FlagIndexListener,
        MessageNoticeListener,
        MapListener,
        ListChangeListener,
        RecordUpdateListener,
        HdmiListener,
        IndexedListener,
        RtmpListener,
        AccountListener,
        StreamListener,
        MessageListener,
        ReadyListener,
        TextOnlyListener,
        TextKeyTypeListener,
        TripleListener,
        TimeListener,
        RtmpStateListener,
        ConfigCallback {

    private VideoSettingsDialog actionHandler;
    private SurfaceView previewSurface;

    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;

    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.text_bit)
    TextView mBitText;

    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;

    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;

    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;

    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.skin_btn)
    ImageView mSkinBtn;

    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.skin_btn_text)
    TextView mSkinBtnText;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;

    @BindView(R.id.bad_new_tips_one_layout)
    View mBadNetOneLayout;
    @BindView(R.id.bad_network_tip_two_layout)
    View mBadNetTwoLayout;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.code_btn)
    View mCodeBtn;

    /**底部布局*/
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;


    DirectorLayout modeConfig;
    private String state;
    LiveReporter listener;
    private Dialog dialog;

    private ModeAdapter directedAdapter;

    boolean cpuMode = true;

    LiveStatusDialog liveStatusDialog;

    Timer timer;
    TimerTask refreshTask;

    private List<DirectorScene> sourceList = new ArrayList<>();
    private List<DirectorScene> defaultModes = new ArrayList<>();

    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();

    /**
     * These stream statistics start at -1, and resetRecordState sets them back to -1 whenever
     * pushing has stopped.
     */
    private int bitrate0 = -1;
    private int currentIndex = -1;
    private int bitrate1 = -1;
    private int audioBitrate = -1;
    private int focusedIndex = -1;
    /**
     * Starts at 4, outside the 0..3 range that findFreeSlot2 scans, so at first no scanned slot
     * counts as the active one.
     */
    private int activeSlot = 4;
    private SourceRecord pptItem;

    private Map<Integer, SourceRecord> slotItems = new HashMap<>();

    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();
    private Set<Integer> enabledIndices = new HashSet<>();
    /**
     * Upper bound for usable slots. findFreeSlot2 also caps at 4, so values above 4 add no slots.
     */
    private int columnCount = 4;

    private Point normalSize = new Point();
    private Point previewSize2 = new Point();
    private Point containerSize = new Point();

    private boolean hasRecords;

    private Timer durationTimer;
    private TimerTask timerTask;
    /**
     * Seconds counter that the record timer sends to uiHandler. Only resetRecordState sets it back
     * to 0.
     */
    private long startTime;

    private boolean listDirty;
    private boolean customModesLoaded;

    boolean canSendEvents = false;


    private boolean recordingStarted = false;

    private enum PlayState {playing, stopped, loading}

    private PlayState playState;

    /**
     * Rebuilds sourceList as filters, then custom templates, then built-in modes. For example, 2
     * filters, 3 templates and 5 built-ins reach arrangeModes at indices 0-1, 2-4 and 5-9.
     */
    private void updateModeList() {
        HmLogger.logDebug(getClassTag(), "updateModeList");
        List<DirectorScene> defaultList = new ArrayList<>();
        defaultList.addAll(ListUtils.getBuiltinModes());

        List<DirectorScene> directedList = ListUtils.fromCustomRecords(pendingCustomModes);
        for (DirectorScene config : directedList) {
            config.setTemplate(true);
        }
        playModeRecords.clear();
        playModeRecords.addAll(ListUtils.getSavedRecords());
        playModeRecords.addAll(pendingCustomModes);

        // The order of these two inserts matters. Each addAll(0, …) goes to the front, so the
        // filters, added last, end up first.
        defaultList.addAll(0, directedList);
        defaultList.addAll(0, pendingFilters);

        // Saved records go in before pending custom modes. On a duplicate id the pending record
        // replaces the saved one in this map.
        Map<String, CustomPlayModeRecord> lensMap = new HashMap<>();
        for (CustomPlayModeRecord lens : playModeRecords) {

            lensMap.put(lens.getId(), lens);
        }


        // With a virtual studio one column is reserved, so 4 columns become 3 for arrangeModes.
        int numColCount = columnCount;
        if (modeConfig.needsVirtualStudio()) {
            numColCount -= 1;
        }
        List<DirectorScene> finalList = ListUtils.arrangeModes(defaultList, lensMap, numColCount);
        sourceList.clear();
        sourceList.addAll(finalList);

        directedAdapter.setRecords(playModeRecords);
        directedAdapter.notifyDataSetChanged();
        boolean hasFind = false;
        // The tag is a first-run flag. The initial mode is picked only on the first rebuild, and
        // later rebuilds keep the current choice.
        if (mDirectedRecyclerview.getTag() == null) {
            mDirectedRecyclerview.setTag(true);
            if (getRecorderHelper().getModeKey() != null) {
                // The saved mode key is looked up in defaultModes first, then in the rebuilt
                // sourceList. The first match wins.
                for (DirectorScene config : defaultModes) {
                    if (AppUtils.equalsNullSafe(getRecorderHelper().getModeKey(), config.toKey())) {
                        clickMode(config);
                        hasFind = true;
                        break;
                    }
                }
                if (!hasFind) {
                    for (DirectorScene config : sourceList) {
                        if (AppUtils.equalsNullSafe(getRecorderHelper().getModeKey(), config.toKey())) {
                            clickMode(config);
                            hasFind = true;
                            break;
                        }
                    }
                }
            }
            HmLogger.logDebug(getClassTag(), "hasFind:" + hasFind + ",key=" + getRecorderHelper().getModeKey());
            // This fallback needs defaultModes to be non-empty, otherwise get(0) throws
            // IndexOutOfBoundsException.
            if (!hasFind) {
                clickMode(defaultModes.get(0));
            }
        }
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

    /**
     * Returns the lowest slot in 0..3, below columnCount, that is not available, has no view
     * holder and is not the active slot. Returns -1 when none qualifies. With columnCount 2, only
     * slots 0 and 1 are checked.
     */
    private int findFreeSlot2() {
        for (int slot = 0; slot < 4; slot++) {
            if (slot < columnCount && !isSlotAvailable(slot)
                    && !hasHolderAt(slot)
                    && !isSelectedSlot(slot)) {
                return slot;
            }
        }
        return -1;
    }

    private void removeStream(String selectedUrl) {
        StreamTarget remove = PushManager.getInstance().getAddrCredentials(selectedUrl);
        if (service != null) {
            service.removeStreamTarget(remove);
        }
        if (liveStatusDialog != null) {
            HabitLogger.getInstance().addPageCount(
                    liveStatusDialog.getCheckedCount(), false);
        }
        PushManager.getInstance().pushUrl(selectedUrl);
        updateBadNetTips();
    }

    private void releaseCurrentSlot() {
        if (pptItem != null) {
            isSlotAvailable(indexOfSource(pptItem.getTag()));
        }
    }

    private void hideDelayPublish() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private boolean handleKeyEvent(KeyEvent keyEvent) {
        return KeyUtils.isHandledKey(keyEvent);
    }

    /**
     * Clears the playing mark on every holder, then re-marks only the active slot, and only when
     * its source is live. At most one slot ends up marked.
     */
    private void refreshSlots() {
        for (Integer slot : viewHolders.keySet()) {
            clearPlayingIndex(slot);
        }
        if (hasHolderAt(activeSlot)) {
            SourceRecord source = getSourceAt(activeSlot);
            if (isStreamLive(source.getTag())) {
                markHolderSelected(activeSlot);
            }
        }
    }

    private void addStreams(List<StreamTarget> targets) {
        if (service != null) {
            service.addStreamTargets(targets);
        }
        HabitLogger.getInstance().addPageList(targets, false);
        setPushing(true);
        updateBadNetTips();
    }

    /**
     * The bottom refresh and audio layouts are hidden or shown only in switch mode. The unchecked
     * label depends on hasRecords.
     */
    private void updatePlayButton(boolean checked) {
        mPlayBtn.setSelected(checked);
        if (checked) {
            if (canSwitch()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(R.string.show_play_off);
        } else {
            if (canSwitch()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            if (hasRecords) {
                mPlayBtnText.setText(R.string.show_touch_on);
            } else {
                mPlayBtnText.setText(R.string.show_play_on);
            }
        }
    }

    private void hideLoading() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The tag must be a Boolean or absent. A missing tag reads as false, and any other type throws
     * ClassCastException.
     */
    private boolean isPlayChecked() {
        return mPlayBtn.getTag() != null && (boolean) mPlayBtn.getTag();
    }

    private void setBackground(final String path) {
        mBgBtn.setTag(path);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if (service != null) {
            service.setBackground(path, true);
        }
        getRecorderHelper().setBgKey(path);
    }

    /**
     * service is used here without a null check, so callers must only start recording while it is
     * non-null. handleSecondRecord runs before the record path is read.
     */
    private void startStreaming() {
        handleSecondRecord();
        String tempRecordPath2 = service.getRecordPath();
        if (canSwitch()) {
            service.startRecordWithSwitch(tempRecordPath2, ShowLiveSettings.getRecordFileSize());
        } else {
            service.startRecord(tempRecordPath2, ShowLiveSettings.getRecordFileSize());
        }
        updateRecordButton(true);
    }

    private void updateRecordButton(boolean isRecording) {
        // Selection is set first because the timer methods below read it back through
        // isRecording().
        mRecordBtn.setSelected(isRecording);
        if (isRecording) {
            // Starting the timer while it already runs could schedule the same TimerTask twice,
            // which throws IllegalStateException. The guard also keeps the elapsed count from
            // restarting.
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
            if (canSwitch()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            // This only clears the timer once pushing has also stopped.
            stopRecordTimer();

            mRecordBtnText.setText(R.string.push_state_record);

            if (canSwitch()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideRecordAnim() {
        stopRecordAnimation();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private boolean isTouchChecked() {
        return mTouchBtn.getTag() != null && (boolean) mTouchBtn.getTag();
    }

    private void setPlaying(boolean auto) {
        applyPlayState(auto, false);
    }

    /**
     * The image's drawable must be an AnimationDrawable for this cast. A failing start is ignored,
     * and selectDrawable(0) shows the first frame either way.
     */
    private void playRecordAnim() {
        AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    private void updateRtmpButton(boolean isRtmpAuto) {
        mRtmpBtn.setSelected(isRtmpAuto);
        mRtmpTag.setVisibility(isRtmpAuto ? View.VISIBLE : View.GONE);
        if (isRtmpAuto) {
            refreshRtmpTag();
        } else {
            clearRtmp();
        }
    }

    private void clearRtmp() {
        stopRtmpTagAnimation();
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    /**
     * Does nothing when the black-screen state already matches auto. Turning it on dims the
     * screen. Turning it off restores brightness when manual is true, otherwise it opens the show
     * lock. setPlaying always passes manual as false.
     */
    private void applyPlayState(boolean auto, boolean manual) {
        if (isBlackScreen() == auto) {
            return;
        }
        boolean enable = auto;
        if (enable) {
            dimScreen(true);
        } else {
            if (manual) {
                restoreBrightness(true);
            } else {
                openShowLock();
            }
        }
    }

    /**
     * Only a special last-error code ends loading and shows the failure. Other codes are ignored.
     */
    private void refreshNetworkInfo() {
        if (service != null) {
            int lastStreamNumber = service.getLastError();
            if (!StateCodes.isNotSpecialState(lastStreamNumber)) {
                dismissLoading();
                showSubmitFailure(lastStreamNumber);
            }
        }
    }

    private void updateRtspButton(boolean isSetAuto) {
        mRtspSBtn.setSelected(isSetAuto);
        mCodeBtn.setVisibility(isSetAuto ? View.VISIBLE : View.GONE);
        mRtspsTag.setVisibility(isSetAuto ? View.VISIBLE : View.GONE);
        if (!isSetAuto) {
            stopRtspTag();
        }
        // The tag must be an RtspType or null. The label stays unchanged while no type is set.
        RtspType type = (RtspType) mRtspSBtn.getTag();
        if (type != null) {
            mRtspsTag.setText(type.getDisplayName());
        }
    }

    private void stopRtspTag() {
        stopRtspTagAnimation();
    }

    /**
     * A slot in enabledIndices is available outright. Otherwise its mapped index must be enabled
     * and a holder must exist.
     */
    private boolean isSlotAvailable(int slot) {
        boolean isEnabled = enabledIndices.contains(slot);
        if (!isEnabled) {
            return isSlotEnabled(getIndexSlot(slot)) && hasHolderAt(slot);
        }
        return isEnabled;
    }

    private void resetPlayer(boolean stopRecord) {
        recordingStarted = false;
        setControlsEnabled(stopRecord);
    }

    private void playRtmpAnim() {
        AnimationDrawable drawable = (AnimationDrawable) mRtmpTag.getBackground();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    private void updateSkinButton(boolean isSetAuto) {
        mSkinBtn.setSelected(isSetAuto);
        mSkinBtnText.setSelected(isSetAuto);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }


    private List<CustomPlayModeRecord> pendingCustomModes = new ArrayList<>();

    private List<DirectorScene> pendingFilters = new ArrayList<>();

    /**
     * Templates are always stored, but the list is rebuilt here only when listDirty is set.
     * Otherwise the next updateModeList call picks them up.
     */
    private void setCustomModes(List<CustomPlayModeRecord> templates) {
        customModesLoaded = true;
        pendingCustomModes.clear();
        pendingCustomModes.addAll(templates);
        if (listDirty) {
            updateModeList();
        }
    }

    private void playRtspAnim() {
        AnimationDrawable drawable = (AnimationDrawable) mRtspsTag.getBackground();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * Only the first slot whose item has the same tag gets the surface, and slots with null items
     * are skipped. The parameter shadows the pptItem field.
     */
    private void updateSlotView(SourceRecord pptItem, SurfaceView source, int width, int height) {
        for (Integer slot : slotItems.keySet()) {
            SourceRecord tempItem = slotItems.get(slot);
            if (tempItem != null) {
                if (AppUtils.equalsNullSafe(pptItem.getTag(), tempItem.getTag())) {
                    addSurfaceToHolder(slot, pptItem, source, width, height);
                    break;
                }
            }
        }
    }

    private void dismissLoadingDialog() {
        if (actionHandler != null) {
            actionHandler.dismiss();
        }
    }

    private boolean isShareScreenChecked() {
        return mShareScreenBtn.getTag() != null && (boolean) mShareScreenBtn.getTag();
    }


    /**
     * Does nothing when the request already matches the danmu selection, so views are not toggled
     * twice.
     */
    private void updateLiveVisibility(boolean isHide) {
        if (isHide == isDanmuSelected()) {
            return;
        }
        setDanmuSelected(isHide);
        if (isHide) {
            hideDanmuViews();
        } else {
            showLiveViews();
        }
    }

    private void startStatusTimer() {
        // Old objects are cancelled and cleared first because a cancelled Timer or TimerTask
        // cannot be scheduled again. New ones are therefore always built below.
        stopStatusTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread via uiHandler. A blank reading stops polling
                            // and sets cpuMode to false, and polling stays off until
                            // startStatusTimer is called again.
                            String temperature = DeviceInfo.getCpuTemperature();
                            if (!AppUtils.isBlank(temperature)) {
                                showTemperature(temperature);
                                cpuMode = true;
                            } else {
                                stopStatusTimer();
                                cpuMode = false;
                            }
                        }
                    });
                }
            };
        }
        if (timer != null && refreshTask != null) {
            // Runs at once, then every 60 * 1000 ms, i.e. once a minute.
            timer.schedule(refreshTask, 0, 60 * 1000);
        }
    }

    private void updateState(String state) {
        HmLogger.logDebug(getClassTag(), "update state=" + state);
        this.state = state;
        updateInfoText();
    }

    private void stopStatusTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    private boolean isRecordTimerRunning() {
        return durationTimer != null && timerTask != null;
    }

    private void onFlagChanged(boolean isChecked) {

    }

    private void startRecordTimer() {
        // This only clears the old timer when neither pushing nor recording. While either is
        // active, an existing timer and task are kept.
        stopRecordTimer();
        if (durationTimer == null) {
            durationTimer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The first tick comes after one second. Each tick posts the current startTime
                    // as message 1 and then increments it, so from a reset the first message
                    // carries 0.
                    sendMessageWithObj(uiHandler, 1, startTime++);
                }
            };
        }

        if (durationTimer != null && timerTask != null) {
            durationTimer.schedule(timerTask, 1000, 1000);
        }
    }

    private void refreshViewSize() {
        if (isFullscreenSelected()) {
            resizeSurface(containerSize);
        } else {
            resizeSurface(normalSize);
        }
    }

    private void stopRecordTimer() {
        resetRecordState(false);
    }

    private boolean isTransportHidden() {
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    private void sendPresenterCode(int code) {
        if (listener != null) {
            listener.setBatteryLevel(code);
        }
    }


    /**
     * The same fitted size goes to both containers and the surface buffer, so the view and its
     * buffer match. refreshViewSize passes containerSize in fullscreen, otherwise normalSize.
     */
    private void resizeSurface(Point container) {
        if (previewSurface != null) {
            Point points, device = previewSize2;
            points = LayoutSizing.calcSize(device, container, isFullscreenSelected());
            mContainerLayout.getLayoutParams().width = points.x;
            mContainerLayout.getLayoutParams().height = points.y;
            mContainer.getLayoutParams().width = points.x;
            mContainer.getLayoutParams().height = points.y;
            HmLogger.logDebug(getClassTag(), "update size=" + points + ",viewPoint"
                    + device + ",containerPoint" + container);
            previewSurface.getHolder().setFixedSize(points.x, points.y);
        }
    }

    private void resetRecordState(boolean rebuild) {
        // This reads as (!isPushing && !isRecording()) || rebuild. The elapsed time is cleared
        // only when both have stopped, or when rebuild forces it.
        if (!isPushing && !isRecording() || rebuild) {
            if (durationTimer != null) {
                durationTimer.cancel();
                durationTimer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            startTime = 0;
            mTimeText.setText(null);
        }
        // Stats and bad-network tips are cleared whenever pushing has stopped, even while
        // recording continues.
        if (!isPushing) {
            mInfoText.setText(null);
            mBitText.setText(null);
            bitrate0 = -1;
            currentIndex = -1;
            bitrate1 = -1;
            audioBitrate = -1;
            focusedIndex = -1;
            bitrate3 = -1;
            bitrate2 = -1;
            outputFps2 = -1;
            state = null;
            mBadNetTip.setVisibility(View.GONE);
            mBadNetOneLayout.setVisibility(View.GONE);
            mBadNetTwoLayout.setVisibility(View.GONE);

            notifyStatus(null);
            dispatchEvent(null);
        }
        updateInfoText();
    }

    private boolean isSelectedSlot(int slot) {
        return activeSlot == slot;
    }

    /**
     * Does nothing when service is null. If HDMI output fails to start, it returns before
     * updateHdmiOutButton, so the button keeps its previous state.
     */
    private void setHdmiOut(boolean isOut) {
        if (service != null) {
            if (isOut) {
                boolean result = service.startHdmiOut(this);
                if (!result) {
                    showErrorToastRes(R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.stopHdmiOut();
            }
            updateHdmiOutButton(isOut);
        }
    }


    /**
     * 停止快手流
     */
    private void stopKuaishouStream() {
        // description is cleared after stopping, so a second call does nothing. When service is
        // null it is kept for a later call.
        if (description != null) {
            if (service != null) {
                service.stopLiveStream(description);
                dispatchRemote(LiveReporter.ReportEvent.report, "stop kuaishou LiveStreamName=" + description);
                description = null;
            }
        }
    }

    /**
     * Stores the requested size on the holder and fits it into previewSize. The result goes to the
     * holder's container and, if its first child is a SurfaceView, to that surface buffer.
     */
    private void updateHolderSize(V88ViewHolder holder, int width, int height) {
        if (holder == null) {
            return;
        }
        Point point = new Point();
        point.x = width;
        point.y = height;
        holder.viewPoint = point;
        Point device = previewSize;
        Point points = LayoutSizing.fitSize(point, device);
        holder.container.getLayoutParams().width = points.x;
        holder.container.getLayoutParams().height = points.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + points + ",viewPoint" + point + ",containerPoint" + device);
        if (holder.container.getChildCount() > 0) {
            View child = holder.container.getChildAt(0);
            if (child instanceof SurfaceView) {
                SurfaceHolder surfaceHolder = ((SurfaceView) child).getHolder();
                surfaceHolder.setFixedSize(points.x, points.y);
            }
        }
    }

}
