package com.hm.live.ui.activity.v88;

import app.crop.VideoSettingsDialog;

import app.media.PrefsStore;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.interact.InteractPanel;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.FuncPanel;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;
import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.Division1p2Info;

import app.audio.type.MosaicType;
import app.audio.type.SourceType;

import app.config.PlayModeStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;

import app.base2.BaseCompatActivity;
import app.model3.ListUtils;
import app.model3.OutputResolution;

import org.json.JSONException;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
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

import app.device.DeviceHelper;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.SourceHelper;

import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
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
import app.listener.StateListener;
import app.listener.StreamCallback;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

import app.config2.AppConfig;
import app.doodle.BitmapUtils;
import app.scene.SceneFactory;
import app.config3.DirectorScene;
import app.callback.OverlayController;
import app.model4.TaskState;
import app.stream2.CameraHelper;
import danmu.DanmuSender;
import filter.FilterType;

public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
   SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, StreamCallback, StateListener, ItemListener, app.listener.SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, app.listener.NoticeListener, TextKeyTypeListener {

    private static final int DISMISS_BADNET = 243;

    private SourceRecord emptySource;

    InteractPanel interactPanel;

    private FuncPanel funcPanel;

    private VideoSettingsDialog actionHandler;

    private boolean pendingRefresh;

    private DamakuAdapter damakuAdapter;

    private boolean pushStarted;

    private String pendingUrl;

    private boolean hasRecords;
    private boolean audioEnabled;
    private TaskState channelManager;

    boolean switchRequested;

    boolean resetRequested;

    OutputResolution beautyDegree;

    LiveStatusDialog liveStatusDialog;

    private Dialog currentDialog;

    private String currentTag;

    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;

    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;

    @BindView(R.id.text_bit)
    TextView mBitText;

    @BindView(R.id.text_bit1)
    TextView mBitText1;

    @BindView(R.id.text_bit2)
    TextView mBitText2;

    @BindView(R.id.text_bit3)
    TextView mBitText3;

    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;

    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;

    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;

    @BindView(R.id.text_info)
    TextView mInfoText;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;

    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;

    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;

    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;

    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;

    @BindView(R.id.start_loadding_layout)
    View mStartLoading;

    @BindView(R.id.text_transport)
    TextView mTransportText;

    private boolean hasUsbDevice;
    private boolean hasPendingAction;

    MagicFilterRecyclerAdapter filterAdapter;

    TimerTask refreshTask;

    XiangXinVideoFilterDialog videoFilterDialog;

    private boolean sourcesLoaded;

    String currentUrl;

    DanmuDialog danmuDialog;

    boolean layoutRequested;

    DanmuSender danmuSender;

    OverlayController chatAdapter;

    private PlayModeStore modeStore;

    private Point screenSize = new Point();

    /**
     * Bitrates in kbps; -1 means no reading and clears the label.
     */
    private int bitrate = -1;

    private int bitrate1 = -1;

    private int bitrate2 = -1;

    private int bitrate3 = -1;

    /**
     * -1 means no frame rate reading yet.
     */
    private int mixFps =  -1;

    private String extraInfo = "";

    private List<TransportRecord> activeItems = new ArrayList<>();

    private int activeSlot = 4;

    private Map<Integer, SourceRecord> slotItems = new HashMap<>();

    /**
     * Maps holder index to scene slot index.
     */
    private Map<Integer, Integer> holderIndexes = new HashMap<>();

    private int columnCount = 4;

    private ArrayList<StreamTarget> fileList = new ArrayList<>();

    private Point previewSize2 = new Point();

    private Point containerSize = new Point();

    boolean canSendEvents = false;

    private boolean isPushing = false;

    /**
     * Source names listed here let findFreeSlot treat a slot as free.
     */
    private Set<String> cacheTags = new HashSet<>();

    ArrayList<StreamTarget> pendingTargets = new ArrayList<>();

    /**
     * Both counters are reset by checkRtmpRecords on each call with a service.
     */
    int expectedCount = 0;

    int completedCount = 0;

    boolean targetsUpdated = false;

    private enum PlayState {

        playing, stopped, loading

    }

    /**
     * Runs only when AppConfig's flag is on. With canSwitch the first input decides between
     * releasing the preview and doing nothing; otherwise each of the first two usable holders
     * hides its placeholder image when its input is present and shows the HDMI background when
     * absent.
     */
    private void updateHdmiEnabledState(boolean hdmi1Enabled, boolean hdmi2Enabled) {
        if(AppConfig.isFlagEnabled()) {
            HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmi1Enabled + ",hdmi2Enabled=" + hdmi2Enabled);
            this.hasUsbDevice = hdmi1Enabled;
            this.hasPendingAction = hdmi2Enabled;
            if(canSwitch()){
                if(hasUsbDevice){
                    releasePreview();
                }else{
                    noOp();
                }
            } else {
                int firstIndex = findFirstUsableIndex();
                // -1 means there is no such holder, so it is skipped.
                if(firstIndex != -1) {
                    Line6ViewHolder holder = getHolder7(firstIndex);
                    if (hasUsbDevice) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
                int secondIndex = findSecondUsableIndex();
                if(secondIndex != -1) {
                    Line6ViewHolder holder2 =  getHolder7(secondIndex);
                    if (hasPendingAction) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder2.image, SourceType.Camera, null);
                        holder2.image.setVisibility(View.GONE);
                    } else {
                        holder2.image.setVisibility(View.VISIBLE);
                        LiveUtils.setImageResourceSafely(holder2.image, R.drawable.show_hdmi_bg);
                    }
                }
            }

        }
    }

    private void initSources() {
        // Does nothing until the recorder helper reports ready, and the loading overlay stays up
        // until then.
        if (getRecorderHelper().isReady()) {
            HmLogger.logDebug(getClassTag(), "dealInitSource()");
            boolean usePreview = true;

            if (getRecorderHelper().hasSources()) {
                // Only slots 0 to 3 are restored. A saved source name that no longer resolves is
                // removed from the recorder helper so it is not restored again.
                for (int slot = 0; slot < 4; slot++) {
                    if (!getRecorderHelper().hasSource(slot)) {
                        continue;
                    }
                    SourceRecord record = findSourceByName(getRecorderHelper().getSource(slot));
                    if (record != null) {
                        bindSource(slot, record);
                        usePreview = false;
                    } else {
                        getRecorderHelper().removeSource(slot);
                    }
                }
            }
            // When no saved source could be bound, slot 0 gets an available source so the preview
            // is not left empty.
            if (usePreview) {
                bindSource(0, findAvailableSource());
            }
           funcPanel.refresh();
            if (getRecorderHelper().getBgKey() != null) {
                setBackground(getRecorderHelper().getBgKey());
            }
            // The loading overlay stays 200 ms past binding.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStartLoading.setVisibility(View.GONE);
                }
            }, 200l);
        }
    }

    private boolean isFullscreenSelected() {
        return mFullscreenBtn.isSelected();
    }

    private void openFilterPreview(int slotIndex) {
        SourceRecord record = getSourceAt(slotIndex);
        if (record == null) {
            return;
        }
        if (service != null) {
            VideoFilterRecord filterRecord = new VideoFilterRecord();
            // With a dialog, the stored filter is loaded and completed with defaults, and the
            // dialog drops its entry for this tag; without one, the service fills the fresh
            // record.
            if (videoFilterDialog != null) {
                filterRecord = service.loadVideoFilter(record.getTag());
                BitmapUtils.applyDefaults(filterRecord);
                videoFilterDialog.removeFilter (record.getTag());
            } else {
                service.fillVideoFilter(record.getTag(), filterRecord);
                service.refreshVideoFilter(record.getTag());
            }
            enableVideoFilterUi(slotIndex, true);
            if (filterRecord.getScaleX() == 0 || filterRecord.getScaleY() == 0) {
                // filterRecord is reassigned above, so the lambda needs this effectively final
                // copy. The dialog opens only when a scale is zero, after 200 ms when a dialog
                // exists.
                VideoFilterRecord shownRecord = filterRecord;
                uiHandler.postDelayed(() -> showFilterDialog(record, shownRecord), videoFilterDialog != null ? 200 : 0);
            }
        }

    }

    private void handleSecondRecord() {
        // The prompt appears only at degree0 with the second-record preference set.
        if (beautyDegree == OutputResolution.degree0 && PrefsStore.readBoolean(PrefsStore.PrefKey.isSecondRecord)) {
            showPromptDialog(14, null);
        }
    }

    private void updateIndexLabels() {
        for (HashMap.Entry<Integer, Integer> hashMap:  holderIndexes.entrySet()) {
            int idx = hashMap.getKey();
            int slotIndex = getIndexSlot(idx);
            Line6ViewHolder holder = getHolder7(idx);
            holder.index.setVisibility(View.VISIBLE);
            // Labels are one-based: slot 0 shows "1".
            holder.index.setText("" + (slotIndex + 1));

        }
    }

    private void applyFilterLabel(String tag, String filterName) {
        damakuAdapter.removeItemById(tag);
    }

    private boolean isDanmuSelected() {
        return mDanmuBtn.isSelected();
    }

    private void resetViewHolder(int idx) {
        V88ViewHolder holder = getHolder7(idx);
        if (holder != null) {
            holder.name.setText(null);
            holder.setOpVisible(false);
            holder.image.setImageBitmap(null);
            holder.add.setVisibility(View.VISIBLE);

            holder.container.removeAllViews();
            holder.container.setTag(null);
            holder.image.setVisibility(View.VISIBLE);
            holder.fileProgress.setVisibility(View.GONE);
            holder.volumeView.setVisibility(View.INVISIBLE);
            holder.volumeView.setCurrent(-1);
            holder.videoFilterLayout.setVisibility(View.GONE);
            holder.settingsView.setVisibility(View.VISIBLE);
            holder.interactView.setVisibility(View.GONE);
            holder.addProgress.setVisibility(View.GONE);
            holder.conner.setVisibility(View.GONE);
            // The selected slot shows the cut tag in place of an index number.
            if (isSelectedSlot(idx)) {
                holder.name.setText(R.string.virtual_studio_left_cut_tag);
                holder.index.setVisibility(View.GONE);
            } else {
                holder.index.setVisibility(View.VISIBLE);
            }
        }
    }

    private void startRecordAnimation() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        playRecordAnim();
    }

    private void updateInfoText() {

                StringBuffer sb = new StringBuffer();
                // The size is shown only when both sides are non-zero, e.g. "1280 * 720  ". A
                // mixFps of -1 means no reading, and the rate is also hidden while the service is
                // not running.
                if (previewSize2.x != 0 && previewSize2.y != 0) {
                    sb.append(previewSize2.x + " * " + previewSize2.y);
                    sb.append("  ");
                }
                if (mixFps != -1) {
                    if (service != null && SnService.isServiceRunning()) {
                        sb.append(mixFps);
                        sb.append("  ");
                    }
                }
                sb.append(extraInfo);
                if (filterAdapter != null) {
                    FilterType selected = filterAdapter.getSelected();
                    if (selected != null && selected != FilterType.NONE) {
                        sb.append("  ");
                        sb.append("\n");
                        sb.append(getString(R.string.filter_info_text, getString(selected.getActionResId())));
                    }
                }
                getResources().getColor(R.color.damu_gift_back_color);

                if (sb.length() > 0) {
                    mInfoText.setText(sb.toString());
                } else {
                    mInfoText.setText("");
                }


        // Cleared first so lines from an earlier push do not remain once pushing stops or the
        // transport view is hidden.
        mTransportText.setText("");
        if (!isTransportHidden()) {
            if (isPushing) {
                if ((hasRecords || isTouchChecked()) && activeItems.size() > 0) {
                    AppUtils.appendInfoListDetail(this, mTransportText, activeItems, false);
                }
                if (audioEnabled && channelManager != null) {
                    AppUtils.appendStatus(this, mTransportText, channelManager);
                }
            }
        }
        // With more than one target, bitrate1 to bitrate3 fill the three per-target lines; with
        // one target, bitrate1 goes to the single line. The target count comes from fileList when
        // it has entries, else from the dialog's checked count, and counts as one when neither
        // exists. A value of -1 clears its line.
        if (isPushing) {
            boolean isMoreThanOne = false;
            if(hasSourceRecords()){
                isMoreThanOne = fileList.size() > 1;
            }else if(liveStatusDialog != null) {
                isMoreThanOne = liveStatusDialog.getCheckedCount() > 1;
            }
            if (isMoreThanOne) {
                if (bitrate1 > -1) {
                    mBitText1.setText(bitrate1 + "kbps");
                } else {
                    mBitText1.setText(null);
                }
                if (bitrate2 > -1) {
                    mBitText2.setText(bitrate2 + "kbps");
                } else {
                    mBitText2.setText(null);
                }
                if (bitrate3 > -1) {
                    mBitText3.setText(bitrate3 + "kbps");
                } else {
                    mBitText3.setText(null);
                }
            } else {
                if (bitrate1 > -1) {
                    mBitText.setText(bitrate1 + "kbps");
                } else {
                    mBitText.setText(null);
                }
            }
        } else {
            mBitText.setText(null);
            mBitText1.setText(null);
            mBitText2.setText(null);
            mBitText3.setText(null);
        }

    }

    /**
     * A null service does nothing and leaves the counters as they were. An empty list starts
     * recording at once. Otherwise urls are checked in order, and the first one in a special state
     * ends the call with the loading dialog dismissed and a failure shown; urls after it are not
     * checked, and no recording is started here.
     */
    private void checkRtmpRecords(List<RtmpRecord> list) {
        if (service != null) {
            this.expectedCount = list.size();
            this.completedCount = 0;
            if (expectedCount > 0) {
                for (RtmpRecord record : list) {
                    int rtmpState = service.getRtmpState(record.getUrl());
                    if (!DeviceChecks.isNotSpecialState(rtmpState)) {
                        dismissLoading();
                        showSubmitFailure(rtmpState);
                        return;
                    }
                }
            } else {
                startRtmpRecord();
            }
        }
    }

    private boolean isHdmiOutSelected() {
        return mHdmiOutBtn.isSelected();
    }

    private void resetPushState() {
        pendingRefresh = false;
        // isPushing follows pushStarted, so it stays true if a push had begun.
        isPushing = pushStarted;

    }

    private void refreshRtmpTag() {
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            playRtmpAnim();
        }
    }

    private void updateMixFps(int value) {
        // Redraws only when the rate actually changes.
        if (mixFps != value) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + value);
            mixFps = value;
            updateInfoText();
        }
    }

    private void scheduleDelayedCheck() {
        uiHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    private boolean hasSourceRecords() {
        return fileList != null && fileList.size() > 0;
    }

    private int findIndexBySlot(int slotIdx) {
        int idx = -1;
        // Linear scan for the holder mapped to slotIdx, -1 when none. The Integer value is unboxed
        // for the compare, so large slot values still match. If two holders map to one slot, which
        // wins depends on HashMap order.
        for (HashMap.Entry<Integer, Integer> entry: holderIndexes.entrySet()) {
            if (entry.getValue() == slotIdx) {
                idx = entry.getKey();
                break;
            }
        }
        return idx;
    }

    private void refreshRtspsTag() {
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            playRtspAnim();
        }
    }

    private void updateWithRecord(DirectorScene record, boolean reset) {
        applyPlayMode(record, reset, false);
    }

    private void releaseResources() {
        if (danmuDialog != null) {
            danmuDialog.releaseDanmu();
            DialogHelper.dismissDialog(danmuDialog);
        }
        // Nulled after stop so a later release does not stop it twice.
        if (danmuSender != null) {
            danmuSender.stop();
            danmuSender = null;
        }
        if (AppConfig.isFlagEnabled()) {
            CameraHelper.prepareCamera();
        }
        chatAdapter.release();
        resetRecordState(true);

        dismissStatusDialog();
        if (interactPanel != null) {
            interactPanel.destroy();
            interactPanel = null;
        }

        if (service != null) {
            // The RTSP stream is stopped only while its button is selected.
            if (mRtspSBtn.isSelected()) {
                service.stopRtspStream();
            }
            service.setLiveAudio(false);
            // canSwitch picks which preview stop is used.
            if (canSwitch()) {
                service.stopPreviewSwitch();
            } else {
                service.stopPreview();
            }
            if (pendingUrl != null) {
                service.setStreamUrl(null, pendingUrl);
            }
        }
        stopStatusTimer();

        DialogHelper.dismissDialog(actionHandler);
    }

    private boolean isSupportedModel() {
        return DeviceChecks.isSupportedBoard() && AppConfig.supportEnabled;
    }

    private int getIndexSlot(int idx) {
        // -1 when the holder has no slot mapping.
        Integer index = holderIndexes.get(idx);
        return index == null ? -1 : index;
    }

    private void showLowSysTips() {
        if (DeviceChecks.isUsbCamera()) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2().r(Color.RED).v(Color.YELLOW)
                            .u(getString(R.string.low_sys_tips)).t(containerSize.x / 2).w(0));
        }
    }

    /**
     * A null scene falls back to the default scene. In grid layouts every scene slot adds one tag
     * in slot order, using the empty source's tag where no holder is bound, so tags keeps one
     * entry per slot position while sources holds only the bound records.
     */
    private void applyPlayMode(DirectorScene scene, boolean reset, boolean reuseSources) {
        if (scene == null) {
            scene = SceneFactory.defaultScene();
        }
        Set<Integer> usedSlots = new HashSet<>();
        ArrayList<String> tags = new ArrayList<>();
        List<SourceRecord> sources = new ArrayList<>();
        resetSlotStates();
        ArrayList<CustomBoxRecord> customBoxes = new ArrayList<>();
        if (!ListUtils.isCustomMosaic(scene.getMosaicType())) {
            List<Integer> slots = new ArrayList<>();
            slots.addAll(scene.getSlots());
            for (Integer slot : slots) {
                int holderIdx = findIndexBySlot(slot);
                if (hasHolderAt(holderIdx)) {
                    SourceRecord record = getSourceAt(holderIdx);
                    sources.add(record);
                    tags.add(record.getTag());
                    usedSlots.add(slot);
                } else {
                    tags.add(emptySource.getTag());
                }
                refreshSlot(holderIdx);
            }
        } else {
            // With no saved record for the mode id, no tags are built and setCustomBoxes is
            // skipped below, but the mode switch still runs with an empty tag list.
            CustomPlayModeRecord modeRecord = modeStore.getRecord(scene.getModeId());
            if (modeRecord != null && modeRecord.getBoxes() != null) {
                List<CustomBoxRecord> boxes = new ArrayList<>();
                int slotPos = 0;
                // other custom layouts put the first slot into a box of its own ahead of the saved boxes
                if (scene.getMosaicType() != MosaicType.mosaicCustom && scene.getMosaicType() != MosaicType.mosaicCrossCustom) {
                    // This leading box goes into boxes only, not customBoxes, so it gets a source
                    // tag but is never sent to setCustomBoxes.
                    CustomBoxRecord firstBox = new CustomBoxRecord();
                    firstBox.setIndex((Integer) scene.getSlots().get(0));
                    boxes.add(firstBox);
                    slotPos = 1;
                }
                for (CustomBoxRecord box : modeRecord.getBoxes()) {
                    // Each saved box is cloned through a JSON round trip, so setting the slot
                    // index below changes only the copy and never the box kept in modeStore. If
                    // the round trip throws, the box is skipped and slotPos does not advance, so
                    // later boxes shift up one slot. slotPos must stay below the scene's slot
                    // count or get() throws.
                    CustomBoxRecord copy = new CustomBoxRecord();
                    try {
                        copy.fromJson(box.toJson());
                        copy.setIndex((Integer) scene.getSlots().get(slotPos));
                        boxes.add(copy);
                        customBoxes.add(copy);
                        slotPos++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (CustomBoxRecord box : boxes) {
                    int slot = box.getIndex();
                    int holderIdx = findIndexBySlot(slot);
                    if (hasHolderAt(holderIdx)) {
                        SourceRecord record = getSourceAt(holderIdx);
                        sources.add(record);
                        tags.add(record.getTag());
                        usedSlots.add(slot);
                    } else {
                        tags.add(emptySource.getTag());
                    }
                    refreshSlot(holderIdx);
                }
            }
        }
        updateSelectedSlots(usedSlots);
        if (service != null) {
            if (ListUtils.isCustomMosaic(scene.getMosaicType())) {
                if (modeStore.getRecord(scene.getModeId()) != null) {
                    service.setCustomBoxes(scene.getMosaicType(), customBoxes);
                } else {
                    HmLogger.logInfo(getClassTag(), "custom mode record  == null");
                }
            }
            if (ListUtils.isDivision1p2(scene.getMosaicType())) {
                Division1p2Info info = scene.getDivisionInfo();
                // A scene without division info still sends a default Division1p2Info rather than
                // skipping the call.
                if (info == null) {
                    info = new Division1p2Info();
                }
                service.setDivision1p2Info(info);
                HmLogger.logDebug(getClassTag(), "set CustomBoxDivision1p2:" + info);
            }
            // updateModeSources is used only when the caller asked to reuse sources and the tags
            // match slotItems; any difference goes through the full switchMode. applyMode runs
            // after either path.
            if (reuseSources && LiveUtils.sameSources(tags, slotItems)) {
                service.updateModeSources(scene.getMosaicType(), tags, collectSelectedNames(), reset);
            } else {
                service.switchMode(scene.getMosaicType(), tags, collectSelectedNames(), reset);
            }
            service.applyMode();
        }
        updatePlayingSources(sources);
    }

    private void dismissBadNetTip() {
        // Any queued DISMISS_BADNET message is dropped, since the tip is hidden now.
        uiHandler.removeMessages(DISMISS_BADNET);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isPushing);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private boolean isActionDown(KeyEvent keyEvent) {
        return keyEvent.getAction() == KeyEvent.ACTION_DOWN;
    }

    private int findFreeSlot() {
        String name;
        int slot = -1;
        int index = 0;
        while (index < 4) {
            // A slot qualifies when it lies below both 4 and columnCount, fails isSlotAvailable,
            // is not selected, and has either no source name or a name listed in cacheTags. The
            // name lookup runs only after the first three tests pass. Returns -1 when nothing
            // qualifies, for example whenever columnCount is 0.
            if (index < columnCount && !isSlotAvailable(index) && !isSelectedSlot(index) && ((name = getSourceName(index)) == null || cacheTags.contains(name))) {
                slot = index;
                break;
            }
            index++;
        }
        return slot;
    }

    private void showFilterDialog(SourceRecord record, VideoFilterRecord filterRecord) {
        if (videoFilterDialog != null) {
            applyPreviewMiniLayout();
            videoFilterDialog.setSnService(service);
            // The source size comes from the holder at activeSlot; the dialog's bottom space is
            // containerSize.y minus screenSize.y.
            Point point = getHolder7(activeSlot).point;
            videoFilterDialog.setSourceSize(point.x, point.y);
            videoFilterDialog.setSourceRecord(record);
            videoFilterDialog.setFilterRecord(filterRecord);
            videoFilterDialog.setSizeWithBottom(getRemainingWidth(), screenSize.x, containerSize.y - screenSize.y);
            videoFilterDialog.show();
        }
    }

}
