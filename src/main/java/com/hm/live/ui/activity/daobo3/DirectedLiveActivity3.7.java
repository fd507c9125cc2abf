package com.hm.live.ui.activity.daobo3;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.camera.ImageSlidePlayer;
import com.hm.live.R;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.func.DPlanDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;

import task.ActionSource;

import app.audio.type.InputType;
import app.audio.type.DeviceType;
import app.audio.type.MosaicType;
import app.audio.type.OpenState;
import type.SourceType;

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
import app.stream.StreamTarget;
import app.stream.StreamSession;
import app.stream.SessionInfo;

import app.config2.PrefKey;
import app.config2.AppConfig;

import app.base2.BaseCompatActivity;
import app.model3.LiveConfig;
import app.model3.RtspType;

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
import log.StartListener;

import device.DeviceHelper;
import app.util2.SourceHelper;
import app.util2.DialogHelper;
import helper.DeviceInfo;
import helper.AccessHelper;
import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.PrefsStore;
import app.util3.DeviceChecks;
import app.util3.TimerHelper;

import app.listener.MapListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.TripleStringCallback;
import listener.MarkerCallback;
import app.listener.ModeRecordListener;
import app.listener.MessageListener2;
import app.listener.TextKeysListener;
import app.listener.AccountListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.DeviceCapabilityListener;
import app.listener.RtmpListener;
import app.listener.DeviceListListener;
import app.listener.PairListener3;
import listener.ChannelListener;
import app.listener.RtmpListener2;
import listener.DataCallback;
import app.listener.Callback;
import listener.ControlListener;
import listener.PreviewListener;
import listener.LayoutSizeListener;

import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.report2.ReportActionTask;
import app.scene.SceneConfig;
import channel.ChannelManager;
import plan.PlanScheduler;

/**
 * 编导直播页面。
 */
public class DirectedLiveActivity3 extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback,
        TextListener, FlagListener, RectListener, ReservedListener,
        MessageListener2, MarkerCallback,
        AudioCaptureListener, StringListener,
        RecordsListener, ChannelListener, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, StartListener,
        ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener2,
        ListChangeListener, IndexedListener, NoticeListener, RtmpListener,
        AccountListener, RtmpListener2, DataCallback, PreviewListener,
        StateListener, ItemListener, LayoutSizeListener, TripleListener, FinishListener,
        HdmiListener, CaptureSink, KeyEventListener, TextKeysListener,
        ControlListener, DeviceHelper, DeviceListListener, DeviceCapabilityListener,
        MessageListener, TripleStringCallback, Callback {

    @BindView(R.id.code_btn)
    View mCodeBtn;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.focus_img)
    View mFocusView;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;

    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;

    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;

    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;

    @BindView(R.id.help_image)
    ImageView mHelpImageView;

    @BindView(R.id.skin_btn)
    ImageView mSkinBtn;
    @BindView(R.id.skin_btn_text)
    TextView mSkinBtnText;

    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;

    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;

    private OverlayItem[] cachedLogos;
    private long liveId;

    /**
     * Sets how many slots setPage walks when collecting volume sources.
     */
    private static final int MAX_SLOTS = LiveConfig.streamCount;

    private enum PlayState {
        playing, stopped, loading
    }

    /**
     * Zoom follows only user drags, not programmatic progress changes. Hold and release apply only
     * to the bar with id vseekBar.
     */
    private class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                DirectedLiveActivity3.this.setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.holdZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.releaseZoomBar();
            }
        }
    }

    PicsDialog imagePanel;
    PlanScheduler captureHelper;
    private LiveAudioDialog funcPanel;
    DPlanDialog planDialog;
    VoteDialog voteDialog;
    TimerHelper channelHandler;
    private ChannelManager audienceHolder;
    private ListView rtmpListView;
    View contentView;

    private CacheRecorder cacheManager;
    private TimerTask pollTask;
    private Dialog alertDialog;
    private Timer uiTimer;

    private TitleRecord titleRecord;
    private Timer timeTimer;
    private SysTimeRecord sysTimeRecord;

    private TimerTask refreshTask;
    private long startTime;
    private Timer elapsedTimer;
    private TimerTask elapsedTask;
    boolean inPlay;
    private boolean isPush = false;

    MagicFilterRecyclerAdapter filterAdapter;

    boolean filterShown = false;

    private SourceRecord fileSource;
    private SourceRecord currentItem;
    private SourceRecord imageSource;
    Timer pollTimer;
    TimerTask timerTask;
    boolean autoRefresh = true;
    private List<SceneConfig> scenes = new ArrayList<>();
    private int videoIndex = -1;
    private int sceneIndex = -1;
    private int tabIndex = -1;
    private List<SessionInfo> channels = new ArrayList<>();
    private List<String> codecNames = new ArrayList<>();
    private List<SourceRecord> cachedSources = new ArrayList<>();
    private boolean firstPlayPending = true;
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    private ArrayList<StreamTarget> recordList = new ArrayList<>();
    private Point screenSize = new Point();
    boolean scrollLocked = false;
    private List<SourceRecord> extraSources = new ArrayList<>();
    private Set<String> cacheRecordTags = new HashSet<>();
    private Set<Integer> logoKeys = new HashSet<>();

    /**
     * Cancels the refresh timer first, then ticks right away and every 60000 ms (once a minute) by
     * sending message 6. A java.util.TimerTask can be scheduled only once, so a non-null
     * refreshTask reused here must never have been scheduled before.
     */
    private void startTimeTimer() {
        cancelRefreshTimer();
        if (timeTimer == null) {
            timeTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(messageHandler, 6);
                }
            };
        }
        if (timeTimer != null && refreshTask != null) {
            timeTimer.schedule(refreshTask, 0L, 60000L);
        }
    }

    private void hideDelayPublishText() {
        this.mDelayPublishText.setVisibility(View.GONE);
    }

    private void disableSource() {
        publishFirstPlayableSource(false);
    }

    /**
     * Pending 243 messages are dropped before both tip views are hidden.
     */
    private void dismissBadNetTip() {
        messageHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + this.isPush);
        this.mBadNetTip.setVisibility(View.GONE);
        this.mBadNetTipIcon.setVisibility(View.GONE);
    }

    private void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Linear scan by tag. Every value in itemMap must be non-null here, because getTag is called
     * without a check.
     */
    private boolean hasItemWithId(String sourceId) {
        for (Integer key : this.itemMap.keySet()) {
            SourceRecord item = this.itemMap.get(key);
            if (AppUtils.equalsNullSafe(item.getTag(), sourceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The record timer starts only when it is not already running, so repeated calls do not add a
     * second ticking task. Side layouts come back on stop only when not pushing. While pushing
     * they stay hidden.
     */
    private void setRecordState(boolean isRunning) {
        this.mRecordBtn.setSelected(isRunning);
        if (isRunning) {
            if (!this.isSampleTimerRunning()) {
                this.startRecordTimer();
            }

            this.mRecordBtnText.setText(R.string.push_state_stop_record);

            if (this.shouldShowSideInfo()) {
                this.mRefreshLayout.setVisibility(View.GONE);
                this.mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            this.refreshStatus();

            this.mRecordBtnText.setText(R.string.push_state_record);

            if (this.shouldShowSideInfo() && !this.isPush) {
                this.mRefreshLayout.setVisibility(View.VISIBLE);
                this.mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setHdmiOutState(boolean selected) {
        this.mHdmiOutBtn.setSelected(selected);
        if (selected) {
            this.mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
        } else {
            this.mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
        }
    }

    /**
     * The tag is shown and animated only while selected.
     */
    private void setRtmpState(boolean selected) {
        this.mRtmpBtn.setSelected(selected);
        this.mRtmpTag.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (selected) {
            this.startRtmpTagAnimation();
        } else {
            this.stopRtmpTagAnimation();
        }
    }

    /**
     * Here the tag animation is only stopped, never started. The label comes from the RtspType
     * stored as the button's tag, and it is left as is when no tag is set.
     */
    private void setRtspsState(boolean selected) {
        this.mRtspSBtn.setSelected(selected);
        this.mCodeBtn.setVisibility(selected ? View.VISIBLE : View.GONE);
        this.mRtspsTag.setVisibility(!selected ? View.GONE : View.VISIBLE);
        if (!selected) {
            this.stopTagAnimation();
        }
        RtspType tag = (RtspType) this.mRtspSBtn.getTag();
        if (tag != null) {
            this.mRtspsTag.setText(tag.getLabel());
        }
    }

    /**
     * Ticks first after 1000 ms, then every second, on the Timer thread rather than the UI thread.
     * startTime is post-incremented, so message 1 carries the value before the step. With
     * startTime at 0 the messages carry 0, 1, 2 and so on.
     */
    private void startRecordTimer() {
        refreshStatus();
        if (this.elapsedTimer == null) {
            this.elapsedTimer = new Timer();
        }
        if (this.elapsedTask == null) {
            this.elapsedTask = new TimerTask() {
                @Override
                public void run() {
                    // This is the only place startTime advances while recording. The value is read
                    // and changed from the timer thread.
                    sendMessageWithObj(messageHandler, 1, DirectedLiveActivity3.this.startTime++);
                }
            };
        }
        if (this.elapsedTimer != null && this.elapsedTask != null) {
            this.elapsedTimer.schedule(this.elapsedTask, 1000L, 1000L);
        }
    }

    private void setShareScreenState(boolean selected) {
        this.mShareScreenBtn.setSelected(selected);
    }

    private void setSkinState(boolean selected) {
        this.mSkinBtn.setSelected(selected);
        this.mSkinBtnText.setSelected(selected);
    }

    /**
     * A null surface is ignored and inPlay stays unchanged. The cache-recorder checkbox is
     * restored from preferences once per activity instance, on the first play where
     * shouldShowSideInfo is false. Until then firstPlayPending stays true.
     */
    private void handlePlayStart(final SurfaceView surfaceView) {
        if (surfaceView == null) {
            return;
        }

        this.inPlay = true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");

        this.setPreviewSurface(surfaceView);
        this.setPreviewState(PlayState.playing);
        this.updateFocusRegion();
        this.resetZoomBar(true);
        this.updateCamState();

        if (this.firstPlayPending && !this.shouldShowSideInfo()) {
            this.firstPlayPending = false;
            this.cacheManager.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    /**
     * Camera and USB-camera inputs are excluded from the volume list in setPage.
     */
    private boolean isSupportedSource(InputType type) {
        return type != InputType.Camera && !DeviceChecks.isUsbCamera(type);
    }

    /**
     * Registers a cached recording as an extra MP4 file source and records its tag in
     * cacheRecordTags. It then puts the source in the first free slot. If none is free, the source
     * evicts the slot that findAvailableSlot returns. If neither exists, the source stays in
     * extraSources without a slot.
     */
    private void addCacheRecording(String path) {
        SourceRecord source = new SourceRecord();
        source.setDevType(SourceType.Mp4);
        source.setVideoResource(path);
        File file = new File(path);
        source.setDisplayName("[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName());
        source.setVideoSource(InputType.File);
        this.extraSources.add(source);
        this.cacheRecordTags.add(source.getTag());
        if (AppConfig.shareEnabled) {
            com.androidadvance.topsnackbar.d_2.a(this.mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2().r(-1).v(-16777216)
                    .u(getString(R.string.cache_recorder_tag_share_text))
                    .q(getString(R.string.share_vhub_circle))
                    .p(getResources().getColor(R.color.default_color)).t(this.screenSize.x)
                    .s(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share task is submitted only after the access check passes and while the
                    // service is bound.
                    if (!AccessHelper.checkAccess(DirectedLiveActivity3.this)) {
                        return;
                    }
                    if (DirectedLiveActivity3.this.service != null) {
                        MediaRecord.VideoFile videoFile = new MediaRecord.VideoFile();
                        videoFile.setPath(path);
                        MediaRecord record = new MediaRecord();
                        record.setShareType(ShareType.VideoShare);
                        record.setVideoFile(videoFile);
                        int result = DirectedLiveActivity3.this.service.submitTask(record);
                        // Any result that isSuccess rejects is shown as an error code instead of
                        // the saving text.
                        if (DeviceChecks.isSuccess(result)) {
                            DirectedLiveActivity3.this.showLoadingText(R.string.saving);
                        } else {
                            DirectedLiveActivity3.this.showErrorCode(result);
                        }
                    }
                }
            }));
        }
        int freeSlot = findFirstFreeSlot();
        if (freeSlot != -1) {
            assignSourceToSlot(freeSlot, source);
        } else {
            int availableSlot = findAvailableSlot();
            if (availableSlot != -1) {
                // The old item is removed before the new source is assigned to the same slot.
                removeItem(availableSlot);
                assignSourceToSlot(availableSlot, source);
            }
        }
    }

    /**
     * Only the upper bound is checked, so index must not be negative. logoKeys records which
     * cached logos were added.
     */
    private void addCacheRecorderLogo(int index) {
        if (this.service != null && index < this.cachedLogos.length) {
            HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + index);
            this.service.addLogo(this.cachedLogos[index]);
            this.logoKeys.add(index);
        }
    }

    private void dismissLoadingView() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        this.mLoadingView.setVisibility(View.GONE);
    }

    /**
     * This does nothing when fileSource is null. The single fileSource record is reused, so every
     * slot showing it picks up the new path. The service sees the updated source before it is
     * assigned to the slot.
     */
    private void playFileAt(int index, String path) {
        SourceRecord source = this.fileSource;
        if (source != null) {
            source.setVideoResource(path);
            this.fileSource.setDisplayName(AppUtils.getFileName(path));
            if (this.service != null) {
                this.service.updateSource(this.fileSource);
            }
            this.assignSourceToSlot(index, this.fileSource);
        }
    }

    /**
     * Publishes a 1x1 mosaic of currentItem only, so currentItem must be non-null whenever the
     * service is set. When volume is locked, it also passes the tags of sources in enabled slots,
     * leaving out camera and USB-camera inputs. Nothing reaches the output until commitChanges
     * runs.
     */
    private void setPage() {
        this.refreshHolders();
        if (this.service != null) {
            ArrayList<String> slotNames = new ArrayList<>();
            slotNames.add(this.currentItem.getTag());
            if (this.funcPanel.isVolumeLocked()) {
                ArrayList<String> volumeNames = new ArrayList<>();
                for (int slot = 0; slot < MAX_SLOTS; ++slot) {
                    if (this.isFuncEnabled(slot)) {
                        int sourceIndex = this.findKeyByValue(slot);
                        if (this.hasSource(sourceIndex)) {
                            SourceRecord source = this.getSourceAt(sourceIndex);
                            if (this.isSupportedSource(source.getVideoSource())) {
                                volumeNames.add(source.getTag());
                            }
                        }
                    }
                }

                this.service.publishMosaicWithList(MosaicType.mosaic1x1, slotNames, volumeNames);
            } else {
                this.service.publishMosaic(MosaicType.mosaic1x1, slotNames);
            }
            this.service.commitChanges();
        }

        // Source and logo listeners are refreshed even when the service is null.
        this.onSourcesUpdated(null);
        this.updateLogoIndexes(null);
    }

    /**
     * A null record is ignored. Otherwise, cancelTimers runs before the new record is stored. The
     * task runs at once, then every second. It adds one second to the record's duration on the
     * timer thread and sends message 9 for the UI.
     */
    private void startTitleTimer(TitleRecord titleRecord) {
        if (titleRecord != null) {
            this.cancelTimers();
            HmLogger.logDebug(getClassTag(), "start title timer id=" + titleRecord.getId());
            this.titleRecord = titleRecord;
            if (this.uiTimer == null) {
                this.uiTimer = new Timer();
            }

            if (this.pollTask == null) {
                this.pollTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The field is re-read on each tick so that a record cleared to null stops
                        // the counting.
                        if (DirectedLiveActivity3.this.titleRecord != null) {
                            DirectedLiveActivity3.this.titleRecord.setDurationSeconds(
                                    DirectedLiveActivity3.this.titleRecord.getDurationSeconds() + 1);
                            sendEmptyMessage(DirectedLiveActivity3.this.messageHandler, 9);
                        }
                    }
                };
            }

            if (this.uiTimer != null && this.pollTask != null) {
                this.uiTimer.schedule(this.pollTask, 0L, 1000L);
            }
        }
    }

    /**
     * Reports the virtual-guide start with liveId as a decimal string. cancelVirtualGuide fires
     * after 600000 ms (10 minutes) and then every 10 minutes.
     */
    private void startVirtualGuide() {
        if (this.service != null) {
            this.service.sendAction(this.liveId + "", ActionSource.VirtualGuide, ReportActionTask.ActionState.start);
            this.channelHandler = new TimerHelper();
            this.channelHandler.scheduleRepeating(600000L, 600000L, new TimerHelper.TimerCallback() {
                        @Override
                        public void run() {
                            cancelVirtualGuide();
                        }
                    });
        }
    }

    /**
     * imagePaths must hold at least one path, because the panel and the controller both start at
     * index 0. The source is updated and assigned to the slot before its image controller is
     * looked up.
     */
    private void selectSourceAt(int slot, ArrayList<String> imagePaths) {
        this.imageSource.setFilePathList(imagePaths);
        if (this.service != null) {
            this.service.updateSource(this.imageSource);
        }

        PicsDialog panel = this.imagePanel;
        if (panel != null) {
            panel.setSourceIdValue(this.imageSource.getTag());
            panel.setSourceNameText(this.imageSource.getDisplayName());
            panel.setPics(imagePaths);
            panel.setCurrentPic(imagePaths.get(0));
        }

        this.assignSourceToSlot(slot, this.imageSource);
        if (this.service != null) {
            ImageSlidePlayer.ImageListController controller = this.service.getImageController(this.imageSource.getTag());
            if (controller != null) {
                controller.setImages(imagePaths);
                controller.setIndex(0);
            }
        }

        DialogHelper.showDialogSafely(this.imagePanel);
    }

    /**
     * The panel's current selection is kept. Only when nothing is selected (-1) does it fall back
     * to the first image, which then requires a non-empty list. The controller is updated only
     * when the panel exists.
     */
    private void updateSelectedSources(ArrayList<String> list) {
        this.imageSource.setFilePathList(list);
        if (this.service != null) {
            this.service.updateSource(this.imageSource);
        }

        PicsDialog dialog = this.imagePanel;
        if (dialog != null) {
            dialog.setPics(list);
            int selectedIndex = dialog.getSelectedIndex();
            if (selectedIndex == -1) {
                selectedIndex = 0;
                dialog.setCurrentPic(list.get(0));
            }

            if (this.service != null) {
                ImageSlidePlayer.ImageListController controller = this.service.getImageController(this.imageSource.getTag());
                if (controller != null) {
                    controller.setImages(list);
                    controller.setIndex(selectedIndex);
                }
            }
        }
    }

    /**
     * The list is cleared and refilled in place rather than replaced, and the holder is notified
     * before onScenesChanged runs.
     */
    private void reloadScenes() {
        this.scenes.clear();
        this.scenes.addAll(loadScenes());
        this.audienceHolder.notifyDataSetChanged();
        this.onScenesChanged();
    }

    /**
     * Auto-scroll happens only while scrolling is not locked. trimAdapter runs after every add.
     */
    private void addDanmaku(Object message) {
        HmLogger.logDebug(getClassTag(), "addDamaku");
        this.damakuAdapter.add(message);
        if (!this.scrollLocked) {
            this.mRecyclerView.smoothScrollToPosition(this.damakuAdapter.getItemCount());
        }

        this.trimAdapter();
    }

    /**
     * Rebuilds three lists from the channel list. codecNames, cachedSources and channels stay
     * index-aligned only for the channel rows. Channels whose name list is null or empty are
     * skipped, but the label still uses the original position. If index 1 is empty, the labels
     * read channel 1 and channel 3.
     */
    private void refreshRtmpSources(List<SessionInfo> channels) {
        this.codecNames.clear();
        this.channels.clear();
        this.cachedSources.clear();

        if (channels != null) {
            int size = channels.size();

            for (int i = 0; i < size; ++i) {
                if (channels.get(i).getNames() != null && channels.get(i).getNames().size() > 0) {
                    // The channel number is one-based: i = 0 gives "1".
                    String channelTag = this.getString(R.string.rtmp_btn_source_name, "" + (i + 1));
                    SourceRecord item = new SourceRecord();
                    item.setVideoSource(InputType.LocalRtmpService);
                    item.setTag(SourceHelper.toRtmpServerTag(channels.get(i).getNames()));
                    item.setAudioSrcRecord(new StreamSession(DeviceType.LocalRtmpService, item.getTag()));
                    // The first name in the list is used as the stream URL.
                    item.setUrl((String) channels.get(i).getNames().get(0));
                    item.setDevType(SourceType.Rtmp);
                    item.setDisplayName(channelTag);

                    SessionInfo channel = channels.get(i);
                    if (channel != null && channel.getState() == OpenState.OPENED) {
                        channelTag = channelTag + this.getString(R.string.rtmp_channel_push_ing);
                    }

                    this.codecNames.add(channelTag);
                    this.cachedSources.add(item);
                    this.channels.add(channel);
                }
            }

            // Trailing rows exist only in codecNames: an optional pull-channel row, then always a
            // stop row. codecNames is therefore one or two entries longer than cachedSources. A
            // null list leaves all three lists empty, but the adapter is still notified.
            if (!AppConfig.isPullChannelDisabled()) {
                this.codecNames.add(this.getString(R.string.rtmp_pull_channel));
            }

            this.codecNames.add(this.getString(R.string.rtmp_btn_stop_text));
        }

        ((ArrayAdapter) this.rtmpListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Pending message 5 is dropped before the focus view is hidden.
     */
    private void dismissFocus() {
        HmLogger.logDebug(getClassTag(), "dismiss focus");
        this.messageHandler.removeMessages(5);
        this.mFocusView.setVisibility(View.GONE);
    }

    /**
     * Cancels the hide timer first. The temperature is read every 60000 ms, and the work is posted
     * to messageHandler so that the views are touched on its thread. A blank reading cancels the
     * hide timer and turns autoRefresh off. A non-blank reading turns it back on.
     */
    private void startPollTimer() {
        this.cancelHideTimer();
        if (this.pollTimer == null) {
            this.pollTimer = new Timer();
        }

        if (this.timerTask == null) {
            this.timerTask = new TimerTask() {
                @Override
                public void run() {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String cpuTemp = DeviceInfo.getCpuTemperature();
                            if (!AppUtils.isBlank(cpuTemp)) {
                                showTemperature(cpuTemp);
                                autoRefresh = true;
                            } else {
                                cancelHideTimer();
                                autoRefresh = false;
                            }
                        }
                    });
                }
            };
        }

        if (this.pollTimer != null && this.timerTask != null) {
            this.pollTimer.schedule(this.timerTask, 0L, 60000L);
        }
    }

    /**
     * The bitmap is cleared as well as hidden, so the view no longer holds the image.
     */
    private void hideHelpImage() {
        this.mHelpImageView.setImageBitmap(null);
        this.mHelpImageView.setVisibility(View.GONE);
    }

    private void hideLiveViews() {
        this.mRecyclerView.setVisibility(View.GONE);
        this.mGiftListView.setVisibility(View.GONE);
        this.mDanmuContent.setVisibility(View.GONE);
        this.mDanmuStatusText.setVisibility(View.GONE);
    }

    /**
     * A failure from start is swallowed. The frame is reset to 0 either way.
     */
    private void startTagAnimation() {
        AnimationDrawable anim = (AnimationDrawable) this.mRtspsTag.getBackground();
        if (anim != null) {
            try {
                anim.start();
            } catch (Exception ignore) {
            }
            anim.selectDrawable(0);
        }
    }

    /**
     * The list always ends with exactly one target built from the stored third-party push address.
     * The user name and password are set only when thrCheck is stored as true.
     */
    private void initStreamInfos() {
        if (this.recordList == null) {
            this.recordList = new ArrayList<>();
        } else {
            this.recordList.clear();
        }

        String rtmpAddr = PrefsStore.loadThirdPartyPushAddr();
        StreamTarget streamInfo = new StreamTarget();
        streamInfo.setUrl(rtmpAddr);

        if (PrefsStore.loadBooleanFor(PrefKey.thrCheck)) {
            streamInfo.setUser(PrefsStore.loadStringFor(PrefKey.thrUsername));
            streamInfo.setPassword(PrefsStore.loadStringFor(PrefKey.thrPwd));
        }

        this.recordList.add(streamInfo);
    }

    private void emptyHook() {
    }

    /**
     * Only the first item whose tag matches is shown. Null entries are skipped. With no match,
     * nothing is attached.
     */
    private void attachItemToView(SourceRecord targetSource, SurfaceView surfaceView, int index, int keyOfItemMap) {
        for (Integer keyItemMaped : this.itemMap.keySet()) {
            SourceRecord iter = this.itemMap.get(keyItemMaped);
            if (iter != null && AppUtils.equalsNullSafe(targetSource.getTag(), iter.getTag())) {
                this.showSource(keyItemMaped, targetSource, surfaceView, index, keyOfItemMap);
                break;
            }
        }
    }

}
