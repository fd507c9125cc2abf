package com.hm.live.ui.activity.crop;
import android.app.Dialog;
import android.graphics.Point;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import device.DeviceHelper;
import app.live.model.FeatureType;
import helper.LiveHelper;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util2.VipHelper;
import app.model3.VideoCodec;
import app.render.GlRenderThread;
import app.camera.ImageSlidePlayer;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.OpenState;
import type.SourceType;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.sn.stream.model.SubSourceBoxRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.IntStream;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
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
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.dispatch.CaptureSink;

import app.listener.CallbackD;
import listener.ExtraListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import listener.SourceEventListener;
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import app.listener.AccountListener;

/**
 * Live screen that previews up to six input channels, indexed 0 to 5, and switches between a
 * normal layout and a full-container layout.
 */
public class CropDirectedLiveActivity extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener
        , TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener
        , PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback
        , PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ExtraListener, StateListener, ItemListener, SourceEventListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeyTypeListener, DeviceHelper {
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.text_info)
    TextView mInfoText;

    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(R.id.top_view)
    View mTopView;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.danmu_btn_text)
    TextView mDanmuBtnText;
    @BindView(R.id.control_layout)
    View mControlLayout;
    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.top_view_divide)
    View mTopDivideView;
    @BindView(R.id.holder_layout)
    LinearLayout mHolderLayout;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    /**
     * Set by updateCamState from the camera's zoom capability, and false whenever the camera is
     * not ready or the query throws.
     */
    private boolean isPaused = false;
    int activeCount;
    int titleBarHeight;
    private Point anchorPoint = new Point();
    private Point containerSize = new Point();
    private List<SubSourceBoxRecord> subSourceRecords = new ArrayList<>();
    /**
     * -1 means no value has been received yet; resetDisplay puts every statistic back to -1 once
     * the activity is no longer visible.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int outputFps = -1;

    private int mainSourceBitrate = -1;
    private int mainSourceFps = -1;
    private int subRegionCount = -1;
    private int subSourceBitrate = -1;

    private Timer refreshTimer;
    private long elapsedSeconds = 0;
    private TimerTask refreshTask;
    private boolean cameraReady = false;

    private boolean isBoardVisible;
    private boolean filterEnabled;
    private boolean cropEnabled;
    private List<SessionInfo> cameraList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private List<SourceRecord> liveSources = new ArrayList<>();

    private ListView giftListView;
    private Map<Integer, SourceRecord> sourceById = new HashMap<>();
    private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();
    /**
     * Indexed by channel index, with one overlay per slot; removeCacheRecorderLogo needs the index
     * to be below its length.
     */
    private OverlayItem[] channelSlots;
    private ArrayList<StreamTarget> sourceItems = new ArrayList<>();

    private boolean hdmiSignalB;
    private LiveAudioDialog audioPanel;
    private Dialog atmosphereDialog;
    private CacheRecorder atmosphereController;
    private Map<InputType, Boolean> sourceEnabled = new HashMap<>();
    private SourceRecord currentSource2;
    SourceRecord currentSource;
    PicsDialog channelSelector;
    private boolean activityVisible = false;

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch only toggles the full-container layout, and only outside directed mode.
            if (isScaleEnabled && !isDirectedMode()) {
                float factor = detector.getScaleFactor();
                if (factor != 1.0f) {
                    // Factors between 0.99 and 1.01 are a dead band, so small finger jitter does
                    // not flip the layout back and forth.
                    if (factor > 1.01d) {
                        setFullContainer(true);
                    } else if (factor < 0.99d) {
                        setFullContainer(false);
                    }
                }
            }
            // Returning true marks every event as handled, so each factor is measured from the
            // previous event rather than summed over the whole gesture.
            return true;
        }
    }

    private List<SourceRecord> cacheRecorderSources = new ArrayList<>();
    /**
     * Tags of the recordings added by addCacheRecording; only playing slots whose source tag is in
     * this set get the cache-recorder logo.
     */
    private Set<String> cacheRecorderTags = new HashSet<>();
    /**
     * Channel indexes that currently have the logo overlay, kept in step by
     * removeCacheRecorderLogo and the add call.
     */
    private Set<Integer> cacheLogoSlots = new HashSet<>();
    private String currentName;
    LiveReporter eventLogger;
    VideoCodec mediaController2;
    LiveHelper liveHelper;
    boolean filterVisible;

    VipHolder vipHolder;

    private void resetDisplay(boolean force) {
        // Read as (not visible and not recording) or force: the elapsed-time timer keeps running
        // while visible or recording unless a reset is forced.
        if (!activityVisible && !isRecording() || force) {

            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
            elapsedSeconds = 0;
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
            mTimeText.setText(null);
        }
        // Stream statistics and the current name are cleared only when the activity is not
        // visible, whatever force is.
        if (!activityVisible) {
            mInfoText.setText(null);
            mBitText.setText(null);
            inputBitrate = -1;
            inputFps = -1;
            outputBitrate = -1;
            outputFps = -1;

            mainSourceBitrate = -1;
            mainSourceFps = -1;
            subRegionCount = -1;
            subSourceBitrate = -1;
            currentName = null;
            applyFunction(null);
            notifyRecordItem(null);
        }
        refreshControls();
    }

    private void updateTransportVisibility() {
        startPlayback(false);
        // The transport buttons show if either the board or the filter is on; the slot state is
        // refreshed only in the visible case.
        if (!isBoardVisible && !filterEnabled) {
            mTransportBtnLyt.setVisibility(View.GONE);
        } else {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            refreshSlotState(false);
        }
    }

    private void notifyRecordItem(LiveUtils.NetworkQuality value) {
        if (eventLogger != null) {
            eventLogger.setSecondaryStream(value);
        }
    }

    private void setCacheRecorder(boolean setUi) {
        // With no service nothing changes, including the button's visibility and tag.
        if (service != null) {
            // The TRUE tag marks the recorder as running; setFullContainer reads it to decide
            // whether the button comes back after full-container mode.
            if (setUi) {
                service.startCacheRecorder(service.getDotVideoPath(), ShowLiveSettings.getCacheRecorderTime());
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
                mCacheRecorderBtn.setTag(Boolean.TRUE);
            } else {
                service.stopCacheRecorder();
                mCacheRecorderBtn.setVisibility(View.GONE);
                mCacheRecorderBtn.setTag(null);
            }
        }
    }

    private void setFullContainer(boolean isFullState) {
        // Returning early when the state is unchanged skips the render stop and the relayout on
        // every repeated pinch event.
        if (isFullState == isFullscreenSelected()) {
            return;
        }
        GlRenderThread.onUiStop();

        HmLogger.logDebug(getClassTag(), "fullContainer:" + isFullState);
        setFullscreenSelected(isFullState);
        if (isFullState) {
            // 隐藏导航条
            enterImmersiveMode();
            // 让直播分屏占全屏
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            // The holder's top margin is one pixel less than the container height, which moves the
            // holder just below the full-size container; a 1080-pixel container gives a margin of
            // 1079.
            layoutParams.setMargins(0, containerSize.y - 1, 0, 0);
            mHolderLayout.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = containerSize.x;
            layoutParams.height = containerSize.y;
            mOutsideLayout.setLayoutParams(layoutParams);
            updatePreviewSize();

            mLeftInfoLayout.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);

            mTopDivideView.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);
        } else {
            setFullScreen();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            // Restores the normal layout: holder below the title bar, container offset by
            // activeCount and sized to anchorPoint.
            layoutParams.setMargins(0, activeCount + titleBarHeight, 0, 0);
            mHolderLayout.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(0, activeCount, 0, 0);
            layoutParams.width = anchorPoint.x;
            layoutParams.height = anchorPoint.y;
            mOutsideLayout.setLayoutParams(layoutParams);
            updatePreviewSize();

            mLeftInfoLayout.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mOsModeLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.VISIBLE);
            mTopDivideView.setVisibility(View.VISIBLE);
            // The cache-recorder button reappears only if setCacheRecorder(true) left its tag set,
            // and the filter panel only if filterVisible.
            if (mCacheRecorderBtn.getTag() != null) {
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            if (filterVisible) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }

        adjustTouchBoard();
    }

    private void updateMuteButtons() {
        // No null check on service here, so callers must make sure it exists.
        List<StreamSession> mixingList = service.getMixingList();
        // Needs a holder in holderMap for each of the six indexes.
        for (int i = 0; i < 6; i++) {
            Line6ViewHolder holder = getViewHolder(i);
            if (hasSource(i)) {
                SourceRecord source = getSource(i);
                // Conference inputs keep whatever mute state they already show.
                if (source.getVideoSource() == InputType.Conference) {
                    continue;
                }
                if (!SourceHelper.isSelectableType(source.getVideoSource())) {
                    holder.mute.setVisibility(View.INVISIBLE);
                    continue;
                }
                // Hidden by default; it becomes visible only when a mixing session with the
                // source's tag is found, and the tag then carries that session's level.
                holder.mute.setVisibility(View.INVISIBLE);
                for (StreamSession record : mixingList) {
                    if (record != null && AppUtils.equalsNullSafe(record.getId(), source.getTag())) {
                        holder.mute.setSelected(record.isPaused());
                        holder.mute.setTag(Integer.valueOf(record.getLevel()));
                        holder.mute.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                continue;
            }
            holder.mute.setVisibility(View.INVISIBLE);
        }

    }

    private void setTemperature(String temp) {
        mTempTextView.setText(temp + "℃");

        if (eventLogger != null) {
            eventLogger.setTemperature(temp);
        }

    }

    private void updateCacheRecorderLogos(Set<Integer> playingIndex) {
        // Any missing input, or the logo option being off, removes every logo instead of updating
        // per slot.
        if (playingIndex == null || channelSlots == null || atmosphereController == null || !atmosphereController.isCacheRecorderLogoChecked()) {
            clearCacheRecorderLogos();
            return;
        }
        for (int i = 0, len = 6; i < len; ++i) {
            String targetId = getSourceId(i);
            boolean isCacheRecorderTag = targetId != null && cacheRecorderTags.contains(targetId);
            boolean hasCacheRecorderLogo = cacheLogoSlots.contains(i);
            boolean isPlaying = playingIndex.contains(i);
            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i + ",isPlaying=" + isPlaying + ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecorderLogo);
            // Slots that are not playing always lose their logo; playing slots show it only for
            // cache-recorder sources.
            if (!isPlaying) {
                if (hasCacheRecorderLogo) {
                    removeCacheRecorderLogo(i);
                }
                continue;
            }
            if (isCacheRecorderTag) {
                if (!hasCacheRecorderLogo) {
                    addCacheRecorderLogo(i);
                }
            } else {
                if (hasCacheRecorderLogo) {
                    removeCacheRecorderLogo(i);
                }
            }
        }
    }

    private SubSourceBoxRecord buildSubSourceRecord(int index) {
        // Slots 0 and 1 have no sub-source entry, so slot 2 maps to list entry 0 and slot 4 to
        // entry 2.
        int listIndex = index - 2;
        SourceRecord currentSource = getSource(index);
        // 判断该子画面画中画位置是否可用
        if (listIndex >= 0 && listIndex < subSourceRecords.size()) {
            SubSourceBoxRecord record = subSourceRecords.get(listIndex);
            // 关联子画面收入流
            if (record.isChecked() && this.currentSource != null
                    && record.getHeightPercent() > 0 && record.getWidthPercent() > 0) {
                // 关联了主输入
                record.setDependentSourceTag(this.currentSource.getTag());
                record.setSourceTag(currentSource.getTag());
                // The stored list entry is changed in place and returned, not copied.
                return record;
            }
        }
        return null;
    }

    private void updateChannelList(ArrayList<String> files) {
        // currentSource2 must be set before this is called.
        currentSource2.setFilePathList(files);
        if (service != null) {
            service.updateSourceRecord(currentSource2);
        }
        if (channelSelector != null) {
            channelSelector.setPics(files);
            int position = channelSelector.getSelectedIndex();
            // With no selection the first file is chosen, so files must not be empty on this path.
            if (position == -1) {
                position = 0;
                channelSelector.setCurrentPic(files.get(0));
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController controller = service.getImageListController(currentSource2.getTag());
                if (controller != null) {
                    controller.setImages(files);
                    controller.setIndex(position);
                }
            }
        }
    }

    /**
     * 开启rtmp收流
     */
    private void startRtmpRecord2() {
        if (service != null) {
            RtmpRecord record = new RtmpRecord();
            // Uses the first target's URL as the record name, so sourceItems must hold at least
            // one entry.
            record.setName(sourceItems.get(0).getUrl());
            record.setPath(getString(R.string.show_touch_on));
            int status = service.startRtmpRecord(record, null);
            // On a normal status the loading view is shown and the result is awaited; otherwise
            // the failure is shown and the view tags are cleared.
            if (DeviceChecks.isNotSpecialState(status)) {
                showLoading();
                return;
            } else {
                showSubmitFailure(status);
                clearViewTags();
            }
        }

    }

    private void saveCacheLogoSetting(boolean isChecked) {
        // The preference is saved before the logos are applied, so a later refresh sees the new
        // value.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, isChecked);
        if (isChecked) {
            refreshCacheRecorderLogos();
        } else {
            clearCacheRecorderLogos();
        }
    }

    private SourceRecord getSource(int channelIndex) {
        return sourceById.get(channelIndex);
    }

    private void refreshRtmpSources(List<SessionInfo> cams) {
        nameList.clear();
        cameraList.clear();
        liveSources.clear();
        if (cams != null) {
            // An index range is used so each name keeps its position in cams; with three sessions
            // where the second has no names, the sources are numbered 1 and 3.
            IntStream.range(0, cams.size()).forEach(value -> {
                if (cams.get(value).getNames() != null && cams.get(value).getNames().size() > 0) {
                    String name = getString(R.string.rtmp_btn_source_name, (value + 1) + "");
                    SourceRecord record = new SourceRecord();
                    record.setVideoSource(InputType.LocalRtmpService);
                    List serverList = cams.get(value).getNames();
                    record.setTag(LiveUtils.toRtmpServerTag((serverList)));
                    StreamSession streamSession = new StreamSession(DeviceType.LocalRtmpService, record.getTag());
                    record.setAudioSrcRecord(streamSession);
                    record.setUrl((String) cams.get(value).getNames().get(0));
                    record.setDevType(SourceType.Rtmp);
                    // name2 is set before the "pushing" suffix is appended, so the suffix appears
                    // only in the list text.
                    record.setName2(name);
                    SessionInfo camera = cams.get(value);
                    if (camera != null && camera.getState() == OpenState.OPENED) {
                        name += getString(R.string.rtmp_channel_push_ing);
                    }
                    // liveSources and cameraList stay index-aligned with the first entries of
                    // nameList, which then gets two extra trailing entries when cams is not null.
                    nameList.add(name);
                    liveSources.add(record);
                    cameraList.add(camera);
                }
            });
            nameList.add(getString(R.string.rtmp_pull_channel));
            nameList.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter) giftListView.getAdapter()).notifyDataSetChanged();
    }

    private void refreshSlotState(boolean isBufferingVisible) {
        updateTransportButton(isBufferingVisible);
        refreshControls();
    }

    private void updateCamState() {
        isPaused = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");
        // Only the zoom flag is kept; the flashlight and toggle values are just logged.
        if (cameraReady) {//摄像头准备完成
            if (service != null && service.getCamera() != null) {
                try {
                    boolean isFlashLightEnable = false;
                    boolean isToggledCamEnable = false;

                    isFlashLightEnable = service.getCamera().isFlashlightEnabled();
                    isToggledCamEnable = service.getCamera().isToggleCamEnabled();
                    // Assigned after the other two queries, so if any of them throws the flag
                    // stays false.
                    isPaused = service.getCamera().isZoomEnabled();
                    //isPaused true-可缩放，false-不可放大缩小
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + isPaused + ",flashlightEnabled=" + isFlashLightEnable + ",toggledCamEnabled=" + isToggledCamEnable);
                } catch (Exception e) {
                }
            }
        } else {
            isPaused = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }
    }

    private int findSlotBySourceId(String tag) {

        // Returns the first matching key in HashMap order, which is unspecified if two slots share
        // a tag, and -1 if none match; every value must be non-null.
        for (Integer channelIndex : sourceById.keySet()) {
            if (AppUtils.equalsNullSafe(sourceById.get(channelIndex).getTag(), tag)) {
                return channelIndex;
            }
        }
        return -1;

    }


    private void clearPlaybackState() {
        pushPendingItem(false);
    }

    private void bindSource(int index, SourceRecord record) {
        // Indexes outside 0 to 5 are ignored without any error.
        if (index < 6 && index >= 0) {
            Line6ViewHolder viewHolder = getViewHolder(index);
            viewHolder.name.setText(record.getName2());
            viewHolder.setOpVisible(true);
            LiveUtils.setSourceIcon(getApplicationContext(), viewHolder.image, record.getRealLoss(), record.getName2());
            if (record.getVideoSource() == InputType.USB_Device) {
                Boolean isEnable = sourceEnabled.get(record.getVideoSource());
                // A USB input with no enabled entry, or one set to false, shows the placeholder
                // background.
                if (isEnable == null || !isEnable.booleanValue()) {
                    SourceHelper.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
                }
            } else if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
                Boolean isEnable = sourceEnabled.get(record.getVideoSource());
                if (isEnable == null || !isEnable.booleanValue()) {
                    SourceHelper.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
                }
            } else if (record.getVideoSource() == InputType.Camera && AppConfig.isHdmiSupported()) {
                if (SourceHelper.isCameraN8Type(getApplicationContext(), record.getVideoSource(), record.getName2())) {
                    // The first HDMI camera type follows cropEnabled and the second follows
                    // hdmiSignalB when choosing the no-signal background.
                    if (!cropEnabled) {
                        SourceHelper.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg);
                    }
                } else if (SourceHelper.isCamera2N8Type(getApplicationContext(), record.getVideoSource(), record.getName2())) {
                    if (!hdmiSignalB) {
                        SourceHelper.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg);
                    }
                }
            }
            viewHolder.volumeView.setVisibility(View.VISIBLE);
            // The level meter starts at 0 until new levels arrive.
            viewHolder.volumeView.setCurrent(0);
            viewHolder.add.setVisibility(View.GONE);
            viewHolder.settingsBtn.setVisibility(View.VISIBLE);
            viewHolder.fileProgress.setVisibility(View.GONE);
        }
    }

    private void setDanmuSelected(boolean selected) {
        mDanmuBtn.setSelected(selected);
        mDanmuBtnText.setSelected(selected);
    }

    private String getSourceId(int index) {
        SourceRecord src = sourceById.get(index);
        if (src != null) {
            return src.getTag();
        }
        return null;
    }

    private void requestDanmu() {
        VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
    }

    private void onShareScreenClick() {
        clearViewTags();
        mShareScreenBtn.setTag(Boolean.TRUE);
        setPushing(!activityVisible);
    }

    private void setDelayText(int delayInSeconds) {
        // A delay of 5 shows the label followed by "5s".
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delayInSeconds + "s");
    }

    private int findChannelIndex(String name) {
        int index = 0;
        for (StreamTarget item : sourceItems) {
            if (AppUtils.equalsNullSafe(item.getUrl(), name)) {
                return index;
            }
            ++index;
        }
        // A name that is not found also gives 0, which cannot be told apart from a match on the
        // first item.
        return 0;
    }

    private void updateVolumeLockButtons() {
        for (int i = 0; i < 6; i++) {
            Line6ViewHolder holder = getViewHolder(i);
            if (audioPanel != null) {
                // Lock buttons show only while the panel's global lock is on; each button's
                // selected state follows its own slot.
                holder.volumeLockBtn.setVisibility(audioPanel.isVolumeLocked() ? View.VISIBLE : View.INVISIBLE);
                holder.volumeLockBtn.setSelected(audioPanel.isSourceVolumeLocked(i));
            } else {
                holder.volumeLockBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showDialog() {
        if (atmosphereDialog != null) {
            atmosphereDialog.show();
        }
    }

    private void setBorderCheck() {
        boolean check = PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false);
        service.setBorderEnabled(check);
    }


    private Line6ViewHolder getViewHolder(int channelIndex) {
        return holderMap.get(channelIndex);
    }

    private void clearCacheRecorderLogos() {
        // The indexes are copied first because removeCacheRecorderLogo removes from
        // cacheLogoSlots, and removing while iterating the set would throw
        // ConcurrentModificationException.
        List<Integer> slotList = new ArrayList<>();
        for (Integer tagId : cacheLogoSlots) {
            slotList.add(tagId);
        }
        for (int item : slotList) {
            removeCacheRecorderLogo(item);
        }
    }

    private void showPopup2() {
        if (atmosphereController != null) {
            updateBitrateBar();
            atmosphereController.show();
        }
    }

    private void setElectricity(int level) {
        setLogLevel(level);
        // The level is shown as a percentage, so 80 gives "...80%".
        mElecText.setText(getString(R.string.text_electricity) + level + "%");
    }

    private void addCacheRecording(String path) {
        SourceRecord record = new SourceRecord();
        record.setDevType(SourceType.Mp4);
        record.addFilePath(path);
        File file = new File(path);
        String title = "[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName();
        record.setName2(title);
        record.setVideoSource(InputType.File);
        // The recording is registered in both collections even when no slot can take it, so it
        // still counts as a cache-recorder source later.
        cacheRecorderSources.add(record);
        cacheRecorderTags.add(record.getTag());
        // An available slot is used as is; failing that, a free slot is prepared first; with
        // neither, the recording is not shown.
        int channelIndex = findAvailableSlot();
        if (channelIndex != -1) {
            switchInput(channelIndex, record);
        } else {
            channelIndex = findFreeSlot();
            if (channelIndex != -1) {
                prepareSlot(channelIndex);
                switchInput(channelIndex, record);
            }
        }
    }

    private Line6ViewHolder findViewHolderBySourceId(String id) {
        for (int channelIndex : sourceById.keySet()) {
            SourceRecord src = sourceById.get(channelIndex);
            if (src != null && AppUtils.equalsNullSafe(id, src.getTag())) {
                return getViewHolder(channelIndex);
            }
        }
        return null;
    }

    private void removeCacheRecorderLogo(int channelIndex) {
        // With no service, or an index past the slot array, the index stays in cacheLogoSlots.
        if (service != null && channelIndex < channelSlots.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + channelIndex);
            service.removeOverlay(channelSlots[channelIndex].getId());
            cacheLogoSlots.remove(channelIndex);
        }
    }
}
