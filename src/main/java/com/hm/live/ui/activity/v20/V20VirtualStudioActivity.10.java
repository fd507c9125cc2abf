package com.hm.live.ui.activity.v20;

import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveSettingsDialog;
import com.hm.live.ui.widgets.func.VoteDialog;

import app.audio.type.InputType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;

import app.base2.BaseCompatActivity;

import app.model3.OutputResolution;
import app.model3.OverlayItem;
import app.model3.IntentKey;
import app.model3.LiveConfig;

import app.dispatch.UserViewListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.dispatch.ListChangeListener;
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
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;

import app.device.DeviceHelper;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.NetworkUtils;
import app.listener.MapListener;
import app.listener.SizeChangeCallback;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.TripleStringCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.MessageListener2;
import app.listener.TextKeysListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.CallbackD;
import app.listener.StudioListener;
import app.listener.StudioCallback;

import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;

import live.habit.HabitLogger;
import app.report.HabitReport;

import app.config3.DirectorScene;
import app.config3.StudioConfig;
import app.scene.SceneConfig;
import app.ui.ModeListAdapterApi;

/**
 * Directed virtual studio live.
 */
public class V20VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener,
        StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2,
        SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, StudioListener, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener,
        RangeListener, ReportListener2, ListChangeListener, IndexedListener, StateListener, SizeChangeCallback, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, CallbackD, DeviceHelper, ItemListener, TripleStringCallback, StudioCallback, MessageListener {

    private static final int MAX_PREVIEW_COUNT = LiveConfig.streamCount;
    /**
     * This is the last slot, the one the video filter buttons act on. For example, a stream count
     * of 4 gives slots 0..3 and a preview index of 3.
     */
    private static final int PREVIEW_INDEX = MAX_PREVIEW_COUNT - 1;

    @BindView(R.id.hdmiout_btn_lyt)
    View mHDMIOutBtn;

    @BindView(R.id.source_layout)
    LinearLayout mSourceLayout;

    @BindView(R.id.bottom_source_layout)
    LinearLayout mBottomSourceLayout;

    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;

    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;


    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;

    @BindView(R.id.loadding_layout)
    View mLoadingView;

    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;

    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;


    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;


    @BindView(R.id.videofilter_btn)
    View mVideoFilterBtn;

    @BindView(R.id.videofilter_check)
    View mVideoFilterCheck;

    @BindView(R.id.videofilter_layout)
    View mVideoFilterLayout;

    VoteDialog voteDialog;

    private GameDialog gameDialog;

    private Dialog dialog;

    private enum ErrorType {
        netError, pushError, netState, addrAccupy
    }

    private enum PanelType {GONE, None, Video, Mode, Bg, Overlay}

    private enum PlayState {playing, stopped, loading}

    private ModeListAdapterApi deviceManager;
    DirectedOsAdapter3 osAdapter;
    PicsDialog audioMixer;
    private VideoSettingsDialog audioPanel;
    PptSettingsDialog sourceAdapter;

    InteractRoomController interactController;
    StudioConfig studioConfig;

    boolean autoStart = true;
    private List<SceneConfig> modeItems = new ArrayList<>();

    private List<SceneConfig> availableSources = new ArrayList<>();
    private int lastIndex = -1;
    //集合所有可以切换的源索引
    private int activeSourceIndex = -1;

    //覆盖源
    private List<TransportRecord> overlayList = new ArrayList<>();

    private int pendingSlot = 0;

    private int bottomMargin;
    int bottomPopMargin = 0;

    /**
     * The key is the slot index, 0 to MAX_PREVIEW_COUNT - 1, and entries are filled in
     * initSourceViews.
     */
    private Map<Integer, DirectedLiveViewHolder3> viewHolders = new HashMap<>();

    private LiveSettingsDialog settingsDialog;
    private Point containerSize = new Point();

    private ArrayList<StreamTarget> cameraSources = new ArrayList<>();
    private Point screenSize = new Point();


    private Point containerSize2 = new Point();
    private Point previewSize = new Point();

    private boolean isFilterShown = false;
    boolean isRecording;

    boolean isPreviewing;

    private boolean stopRequested;


    private long lastUpdateTime = 0L;

    private PlayState playState;


    private Set<String> cacheIds = new HashSet<>();

    private Set<Integer> activeIndexes = new HashSet<>();

    private boolean isClipEnabled;

    private String currentTitle;

    private boolean callActive;

    private TitleRecord titleRecord;

    private Timer delayTimer;
    private TimerTask delayTimerTask;

    boolean isVertical;
    private SurfaceView surfaceView;
    ArrayList<StreamTarget> mlpSources = new ArrayList<>();

    private OverlayItem[] filterArray;

    private void showVideoLayout() {
        if (isPreviewing) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "showVideoLayout");
        // The flag is set before the loop, so any later call returns at once until isPreviewing is
        // cleared again.
        isPreviewing = true;
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mBottomSourceLayout.getLayoutParams();
        layoutParams2.setMargins(0, 0, 0, 0);
        mBottomSourceLayout.setLayoutParams(layoutParams2);
        // Flipping the first child to INVISIBLE and straight back to VISIBLE makes it go through a
        // visibility change without ending hidden. Only slots that have a source and a non-empty
        // container are touched.
        for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
            if (hasSource(i)) {
                DirectedLiveViewHolder3 viewHolder = getViewHolder(i);
                if (viewHolder != null && viewHolder.container.getChildCount() > 0) {
                    View childAt = viewHolder.container.getChildAt(0);
                    childAt.setVisibility(View.INVISIBLE);
                    childAt.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void updateOverlayList(List<TransportRecord> list) {
        // The caller's list is copied into overlayList. A null list leaves it empty before the
        // layout refresh.
        overlayList.clear();
        if (list != null) {
            overlayList.addAll(list);
        }
        refreshLayout();
    }

    private void dismissBadNetTips() {
        // Pending messages with what 243 are dropped before the tip views are hidden.
        uiHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isFilterShown);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private void initSourceViews() {
        int dimenToPx = DensityUtils.dimenToPx(getApplicationContext(), isVertical ? R.dimen.directed_bottom_height_vertical_v20 : R.dimen.directed_bottom_height3);
        bottomMargin = dimenToPx;
        this.bottomPopMargin = dimenToPx;
        // The area above the bottom bar, e.g. a 1080 px high preview with a 200 px bar leaves 880
        // px.
        containerSize2.y = previewSize.y - dimenToPx;
        containerSize2.x = previewSize.x;
        HmLogger.logDebug(getClassTag(), "filterPoint:" + containerSize2);
        int outResolutionDegree2InCropping = OutputResolution.getOutResolutionValue();
        OutputResolution.fromDegree(outResolutionDegree2InCropping);
        mSourceLayout.removeAllViews();
        LayoutInflater from = LayoutInflater.from(this);
        int width = isVertical ? DensityUtils.dimenToPx(getApplicationContext(), R.dimen.vertical_live_source_width_v20) : DensityUtils.dimenToPx(getApplicationContext(), R.dimen.horizontal_live_source_width_v20);
        int height = (int) (isVertical ? LiveUtils.toWidthByRatio(width) : LiveUtils.toHeight16By9(width));
        containerSize.x = width;
        containerSize.y = height;
        HmLogger.logDebug(getClassTag(), "viewHolderPoint:" + containerSize);
        int i = previewSize.x;
        // The virtual studio reserves extra width for the video filter check, and it comes out of
        // the spare width.
        int dimenToPx2 = studioConfig.isVirtualStudio() ? DensityUtils.dimenToPx(getApplicationContext(), R.dimen.vertical_live_source_vvs_check_width) : 0;
        int srcCount = MAX_PREVIEW_COUNT;
        // Worked example of the spare width: a 1920 px preview with 4 slots 320 px wide and no
        // check width gives 1920 - 1280 - 0 = 640 spare, so 640 / (4 + 2) = 106 px per gap by
        // integer division. When the slots plus the check width are as wide as the preview or
        // wider, the padding is 0 rather than negative.
        int i2 = i - (srcCount * width) - dimenToPx2;
        // spread the spare width evenly between and around the source views
        int i3 = i2 > 0 ? i2 / (srcCount + 2) : 0;
        HmLogger.logDebug(getClassTag(), "padding=" + i3 + ",allpadding=" + i2 + ",videoFilterWidth=" + dimenToPx2);
        for (int i4 = 0; i4 < MAX_PREVIEW_COUNT; i4++) {
            // Inflating with a null parent drops the root layout params from the XML, which is why
            // the item gets explicit WRAP_CONTENT params below.
            final View inflate = from.inflate(isVertical ? R.layout.item_directed_live_source_vertical : R.layout.item_directed_live_source3, null);
            final LinearLayout linearLayout = inflate.findViewById(R.id.out_layout);
            final DirectedLiveViewHolder3 directedLiveViewHolder3 = new DirectedLiveViewHolder3(inflate);
            directedLiveViewHolder3.setItemSize(width, height);
            directedLiveViewHolder3.viewType = i4;
            viewHolders.put(i4, directedLiveViewHolder3);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the left margin is set, so every slot, the first included, is pushed right by
            // the padding. What is left of the spare width sits after the last slot.
            pa.setMargins(i3, 0, 0, 0);
            mSourceLayout.addView(inflate, new LinearLayout.LayoutParams(pa));
            bindSourceSlot(i4);
            directedLiveViewHolder3.index.setText((i4 + 1) + "");
            resetSourceView(i4);
            final int slotIndex = i4;
            directedLiveViewHolder3.containerOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The virtual last slot never switches the mode, and an empty slot never does
                    // either.
                    if (!isLastSlotVirtual(slotIndex)) {
                        if (hasSource(slotIndex)) {
                            switchMode(buildModeItem(slotIndex));
                        }
                    }
                }
            });
            directedLiveViewHolder3.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding is blocked only when the interact controller is working on this very
                    // slot and already has a conference id. With no controller, or another slot,
                    // the source picker opens.
                    if (interactController == null || directedLiveViewHolder3.viewType != interactController.getOpPosition() || interactController.getConferenceId() == null) {
                        refreshSourcePickerFor(slotIndex);
                    } else {
                        showErrorToastRes(R.string.interact_create_add_ing);
                    }
                }
            });
            directedLiveViewHolder3.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord sourceItem = getSourceItem(slotIndex);
                    // Without a source, the button only refreshes the interact result when the
                    // controller is working on this slot. In every case it stops here.
                    if (sourceItem == null) {
                        if (interactController != null && interactController.getOpPosition() == directedLiveViewHolder3.viewType) {
                            interactController.refreshResult(directedLiveViewHolder3.viewType);
                            return;
                        }
                        return;
                    }
                    // Each input type has its own settings target: Word goes to sourceAdapter,
                    // Image to audioMixer and Conference to the interact controller. Anything else
                    // goes to audioPanel, and does nothing while audioPanel is null.
                    if (sourceItem.getVideoSource() == InputType.Word) {
						sourceAdapter.setSourceName(sourceItem.getName2());
						DialogHelper.showDialogSafely(sourceAdapter);
                    } else if (sourceItem.getVideoSource() == InputType.Image) {
						DialogHelper.showDialogSafely(audioMixer);
                    } else if (sourceItem.getVideoSource() == InputType.Conference) {
                        if (interactController != null) {
                            interactController.refreshResult(directedLiveViewHolder3.viewType);
                        }
                    } else if (audioPanel != null) {
						audioPanel.showSettings(sourceItem, directedLiveViewHolder3.point);
                    }
                }
            });
            directedLiveViewHolder3.changeBtn.setVisibility(View.GONE);
            directedLiveViewHolder3.muteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord sourceItem = getSourceItem(directedLiveViewHolder3.viewType);
                    if (sourceItem != null) {
                        if (sourceItem.getVideoSource() == InputType.Conference) {
                            if (interactController != null) {
                                interactController.toggleStreamAudio(directedLiveViewHolder3.viewType);
                            }
                        } else {
                            String tag = sourceItem.getTag();
                            // Without a stream tag the mute state is left untouched.
                            if (tag == null) {
                                return;
                            }
                            // The button flips before the service call. The service is told only
                            // when the button's own tag holds an Integer, so without one just the
                            // button state changes.
                            directedLiveViewHolder3.muteBtn.setSelected(!directedLiveViewHolder3.muteBtn.isSelected());
                            if (directedLiveViewHolder3.muteBtn.getTag() != null && (directedLiveViewHolder3.muteBtn.getTag() instanceof Integer)) {
                                service.setStreamSelected(tag, directedLiveViewHolder3.muteBtn.isSelected(), (Integer) directedLiveViewHolder3.muteBtn.getTag());
                            }
                        }
                    }
                }
            });
            directedLiveViewHolder3.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new lock state is the inverse of the current selection and is stored per
                    // slot. The layout is then rebuilt: a mosaic when no mode is selected or the
                    // selected mode is UNSET_MODE, otherwise the selected mode again. A selected
                    // item with a null mode config takes the second path.
                    boolean volumeMuted = !view.isSelected();
                    directedLiveViewHolder3.volumeLockBtn.setSelected(volumeMuted);
                    settingsDialog.setVolumeLockState(slotIndex, volumeMuted);
                    SceneConfig modeItemSelected = deviceManager.getSelectedItem();
                    if (modeItemSelected == null || (modeItemSelected.getModeConfig() != null && modeItemSelected.getModeConfig().getIndex() == DirectorScene.UNSET_MODE)) {
                        applyMosaic();
                    } else {
                        applyModeConfig(deviceManager.getSelectedItem(), false);
                    }
                }
            });
        }
        mVideoFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both filter buttons act only on the last slot and do nothing while it has no
                // source.
                SourceRecord sourceItem = getSourceItem(PREVIEW_INDEX);
                if (sourceItem == null) {
                    return;
                }
                showVideoFilter(sourceItem);
            }
        });
        mVideoFilterCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check button's selected state decides whether the filter is stopped or
                // started.
                if (view.isSelected()) {
                    stopVideoFilter(PREVIEW_INDEX, true);
                } else {
                    startVideoFilter(PREVIEW_INDEX, true);
                }
            }
        });
    }


    private void initVideoFilterState(int i) {
        SourceRecord sourceItem = getSourceItem(i);
        if (sourceItem == null) {
            return;
        }
        if (service != null) {
            VideoFilterRecord videoFilterRecord = new VideoFilterRecord();
            // The current values are filled in before the refresh is requested.
            service.fillVideoFilter(sourceItem.getTag(), videoFilterRecord);
            service.refreshVideoFilter(sourceItem.getTag());
            setVideoFilterUIOn(i, true);
            // The filter UI is switched on regardless. The filter dialog opens only when the gamma
            // or the brightness read back from the service is exactly 0.
            if (videoFilterRecord.getGamma() == 0.0f || videoFilterRecord.getBrightness() == 0.0f) {
                showVideoFilter(sourceItem);
            }
        }
    }

    private void showVoteDialog(VoteRecord voteRecord) {
        if (voteDialog != null) {
            voteDialog.setRecord(voteRecord);
            voteDialog.show();
        }
    }

    private void setActiveSourceIndex(int i) {
        activeSourceIndex = i;
        refreshLayout();
    }

    private void hideDelayPublish() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private void openBmpImagePicker() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), isVertical);
        startActivityForResult(intent, 240);
    }

    private void resetSourceView(int slot) {
        DirectedLiveViewHolder3 viewHolder = getViewHolder(slot);
        if (viewHolder == null) {
            return;
        }
        viewHolder.name.setText(null);
        viewHolder.hdmiTipLayout.setVisibility(View.GONE);
        viewHolder.setOpVisible(false);
        viewHolder.image.setImageBitmap(null);
        viewHolder.add.setVisibility(View.VISIBLE);
        viewHolder.container.removeAllViews();
        viewHolder.container.setTag(null);
        viewHolder.image.setVisibility(View.VISIBLE);
        viewHolder.fileProgress.setVisibility(View.GONE);
        viewHolder.addProgress.setVisibility(View.GONE);
        viewHolder.itemCorner.setVisibility(View.GONE);
        viewHolder.volumeView.setVisibility(View.INVISIBLE);
        // A current value of -1 marks the meter of an emptied slot. A live slot that is not
        // eligible gets 0 instead.
        viewHolder.volumeView.setCurrent(-1);
        viewHolder.ratioText.setVisibility(View.GONE);
        viewHolder.interactImg.setVisibility(View.GONE);
        viewHolder.settingsImg.setVisibility(View.VISIBLE);

        // For the virtual last slot the shared video filter layout is hidden and the add tag is
        // shown instead.
        if (isLastSlotVirtual(slot)) {
            mVideoFilterLayout.setVisibility(View.GONE);
            viewHolder.addTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.addTag.setVisibility(View.GONE);
        }
    }

    /**
     * The mobile network warning appears only when the flag is true, and it does not stop the
     * push.
     */
    private void startPush(boolean z) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + z);
        if (z && NetworkUtils.isMobileConnected(getApplicationContext())) {
            showErrorToastResTimed(R.string.toast_mobile_net_push, 1);
        }
        if (service != null) {
            if (isClipEnabled) {
                showLoading();
            }
            // Only the first matching state pushes. Playing and frozen preview push cameraSources,
            // while the overlay state pushes mlpSources and always shows loading. When none
            // matches, nothing is pushed, but the startPush report is still sent.
            if (isPlaying()) {
                service.pushStreams(cameraSources);
                HabitLogger.getInstance().addPageList(cameraSources, isClipEnabled);
            } else if (isPreviewFrozen()) {
                service.pushStreamsLive(cameraSources);
                HabitLogger.getInstance().addPageList(cameraSources, isClipEnabled);
            } else if (isOverlayActive()) {
                showLoading();
                service.pushStreams(mlpSources);
                HabitLogger.getInstance().addLog(HabitReport.ReportSubtype.P_AKEYAggregation);
            }
            sendToPlayer(LiveReporter.ReportEvent.startPush, null);
        } else {
            showErrorToastRes(R.string.param_error);
        }
    }

    private void dismissGameDialog() {
        if (gameDialog != null) {
            gameDialog.dismiss();
        }
    }

    private boolean isHdmiOutSelected() {
        return mHDMIOutBtn.isSelected();
    }

    private void resetPushFlags() {
        stopRequested = false;
        // The flag is reset to whatever callActive currently holds.
        isFilterShown = callActive;
    }

    private void beginRecording() {
        onRelease();
        String rp = service.getRecordPath();
        service.startRecord(rp, ShowLiveSettings.getRecordFileSize());
        HabitLogger.getInstance().addLog(HabitReport.ReportSubtype.DI_Record);
        setRecording(true);
    }


    private void updateViewSize(int i, int i2) {
        screenSize.x = i;
        screenSize.y = i2;
        HmLogger.logDebug(getClassTag(), "update view size=(" + i + "," + i2 + ")");
        refreshLayout();
    }

    private void dismissLoading() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private boolean isKeyDown(KeyEvent keyEvent) {
        return keyEvent.getAction() == KeyEvent.ACTION_DOWN;
    }

    /**
     * This returns the first slot that is not active, not the virtual last slot, and whose stream
     * id is null or already in cacheIds. It returns -1 when there is none.
     */
    private int findFreeSlot() {
        for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
            if (!isActiveIndex(i)) {
                if (!isLastSlotVirtual(i)) {
                    String str = getStreamId(i);
                    if (str == null || cacheIds.contains(str)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private void startRecordAnimation() {
        // Any failure of start() is swallowed, and the animation is put back on its first frame
        // either way.
        AnimationDrawable animationDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animationDrawable != null) {
            try {
                animationDrawable.start();
            } catch (Exception e) {
            }
            animationDrawable.selectDrawable(0);
        }
    }

    private void updateVolumeLevel(final String str, int i, boolean z) {
        // The level arrives as a percentage and becomes a 0..1 fraction, e.g. 75 -> 0.75.
        float per = ((float) i) / 100.0f;
        boolean z2 = false;
        if (DeviceChecks.isSpecialDevice(str)) {
            List<Integer> volumeLockIndexes = settingsDialog.getVolumeLockIndexes();
            // For a special device, a non-empty volume lock list forces the level to 0 unless at
            // least one locked index is active or present. A null or empty list leaves the level
            // as reported.
            if (volumeLockIndexes != null && volumeLockIndexes.size() > 0) {
                Iterator<Integer> iterator = volumeLockIndexes.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Integer next = iterator.next();
                    if (isActiveIndex(next) || isSlotPresent(next)) {
                        z2 = true;
                        break;
                    }
                }
                if (!z2) {
                    per = 0.0f;
                }
            }
            // USB audio and other special devices drive separate local meters, and neither reaches
            // the per-slot views.
            if (DeviceChecks.isUsbAudio(str)) {
                mLocalUsbVolume.setPlay(z);
                mLocalUsbVolume.setPer(per);
                return;
            }
            mLocalVolume.setPlay(z);
            mLocalVolume.setPer(per);
            return;
        }
        final int slot = findSourceSlot(str);
        DirectedLiveViewHolder3 viewHolder = getViewHolder(slot);
        if (viewHolder != null) {
            SourceRecord sourceItem = getSourceItem(slot);
            // A slot meter shows the level only when the slot is active or holds a Conference
            // source, and only while the meter is visible. Otherwise it is set to 0. A string that
            // maps to no view holder changes nothing.
            if ((isActiveIndex(slot) || (sourceItem != null && sourceItem.getVideoSource() == InputType.Conference)) && viewHolder.volumeView.getVisibility() == View.VISIBLE) {
                viewHolder.volumeView.setPer(per);
            } else {
                viewHolder.volumeView.setCurrent(0);
            }
        }
    }

    private void dismissCameraDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    /**
     * Unlike findFreeSlot, this wants a slot with no source at all. It also skips active slots and
     * the virtual last slot, and returns -1 when none fits.
     */
    private int findEmptySlot() {
        for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
            if (!isActiveIndex(i) && !hasSource(i) && !isLastSlotVirtual(i)) {
                return i;
            }
        }
        return -1;
    }

    private void startDelayTimer() {
        // Any running extra timer is stopped before this one is scheduled.
        stopExtraTimer();
        if (delayTimer == null) {
            delayTimer = new Timer();
        }
        if (delayTimerTask == null) {
            delayTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(uiHandler, 6);
                }
            };
        }
        if (!(delayTimer == null || delayTimerTask == null)) {
            // The first run is immediate and then repeats every 60000 ms (one minute). The task
            // runs on the Timer's own thread and only hands message 6 to uiHandler.
            delayTimer.schedule(delayTimerTask, 0L, 60000L);
        }
    }
}
