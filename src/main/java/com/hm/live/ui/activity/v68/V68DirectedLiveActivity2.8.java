package com.hm.live.ui.activity.v68;

import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import android.app.Dialog;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.AppPrefs;
import app.media.FileUtils;
import butterknife.BindView;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.sn.stream.model.CustomBoxRecord;

import app.audio.type.InputType;
import app.audio.type.MosaicType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stream.OverlayItem;
import app.stream.SourceRecord;

import app.base2.BaseCompatActivity;
import app.model3.BackgroundType;
import app.model3.LiveConfig;
import app.model3.OutputResolution;
import app.model3.PlayModeUtils;

import app.scene.SceneConfig;
import app.scene.SceneFactory;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.LifecycleListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import app.dispatch.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceChangeListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.TitleListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;

import qb.DeviceHelper;
import app.util2.DialogUtils;
import app.util2.StorageUtils;

import app.listener.AccountListener;
import app.listener.ControlListener;
import app.listener.ControlListener2;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.OverlayListener;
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
import app.listener.TextKeysListener;
import app.listener.TextListener2;

import app.util3.DeviceChecks;
import app.util3.FormatUtils;
import app.util3.HmLogger;

public class V68DirectedLiveActivity2 extends BaseCompatActivity implements LifecycleListener, HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener,
        RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener, RtmpListener2, StreamCallback, ControlListener2, StateListener,
        ItemListener, OverlayListener, TripleListener, TitleListener, HdmiListener, CaptureSink, KeyEventListener,
        TextKeysListener, ControlListener, DeviceHelper, SurfaceChangeListener {
    private static final int channelCount = LiveConfig.streamCount;
    /**
     * Upper bound of the slot searches. defaultFilter starts at the same value and can only narrow
     * that range further.
     */
    private static final int DEFAULT_FILTER_MODE = V68DirectedLiveActivity2.channelCount;
    V68OsAdapter osAdapter;
    private List<OverlayItem> sourceList;
    private SourceRecord fallbackSource0;
    OutputResolution degreeState;
    private Dialog networkDialog;
    private SourceRecord fallbackSource1;
    private SourceRecord fallbackSource2;
    private SourceRecord fallbackSource3;
    private SurfaceView previewSurface;
    private SurfaceView overlaySurface;
    private DirectorPanel directorPanel;
    private PptSettingsDialog bmpPicker;
    private PlayState playState;
    private boolean pushChanging;
    private boolean lastPushState;
    private OverlayItem[] sourceArray;
    VideoSettingsDialog editor;
    private SourceRecord activeSource;
    @BindView(com.hm.live.R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(com.hm.live.R.id.container)
    FrameLayout mContainer;
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(com.hm.live.R.id.preview)
    FrameLayout mPreview;
    @BindView(com.hm.live.R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(com.hm.live.R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(com.hm.live.R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(com.hm.live.R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(com.hm.live.R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(com.hm.live.R.id.touch_btn)
    ImageView mTouchBtn;
    private Dialog dialog;
    private boolean isTouchMode;
    private int mixFps = -1;
    /**
     * Maps slot to layout position. Positions and slots are different numbers, so scene indexes
     * always go through this map.
     */
    private Map<Integer, Integer> indexMap = new HashMap<>();
    private Set<Integer> selectedIds = new HashSet<>();
    private Set<Integer> hiddenIndices = new HashSet<>();
    private int defaultFilter = V68DirectedLiveActivity2.channelCount;
    private boolean isPush = false;
    private Set<String> overlayNameSet = new HashSet<>();
    int pendingCount = 0;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zooming acts only while zoomEnabled is set and isZoomAllowed() returns false. Every
            // other gesture is still consumed.
            if (V68DirectedLiveActivity2.this.zoomEnabled && !V68DirectedLiveActivity2.this.isZoomAllowed()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0F) {
                    double factor = scaleFactor;
                    // Factors between 0.99 and 1.01 are ignored as jitter. A factor of 1.005 does
                    // nothing, while 1.02 zooms in one step and 0.97 zooms out one step.
                    if (factor > 1.01) {
                        V68DirectedLiveActivity2.this.adjustZoom(true);
                    } else if (factor < 0.99) {
                        V68DirectedLiveActivity2.this.adjustZoom(false);
                    }
                }
            }
            // Returning true makes the detector measure each next factor from this event, so a
            // long pinch produces one zoom step per qualifying event.
            return true;
        }
    }

    public enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    /**
     * A slot with no view holder is left untouched. The integers are View visibility values: 0
     * visible, 4 invisible, 8 gone. The page indicator is hidden and set to -1, meaning no page.
     * The director panel slot is cleared only when this screen is not preview-only.
     */
    private void resetSlotView(int index) {
        DirectedLiveViewHolder3 holder = getHolder(index);
        if (holder == null) {
            return;
        }
        holder.name.setText(null);
        holder.hdmiTipLayout.setVisibility(8);
        holder.setHighlighted(false);
        holder.image.setImageBitmap(null);
        holder.add.setVisibility(0);
        holder.container.removeAllViews();
        holder.container.setTag(null);
        holder.image.setVisibility(0);
        holder.fileProgress.setVisibility(8);
        holder.pageIndicator.setVisibility(4);
        holder.pageIndicator.setCurrent(-1);
        if (!isPreviewOnly()) {
            directorPanel.setSlotVisibility(index, 4);
            directorPanel.setSlotSource(index, -1);
        }
        holder.ratioText.setVisibility(8);
    }

    private void showPrompt(int type, Object data) {
        showPromptWithText(type, data, null);
    }

    /**
     * Applies only on a real change. mixFps starts at -1, so the first reported rate always gets
     * applied.
     */
    private void updateMixFps(int fps) {
        if (mixFps != fps) {
            HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
            mixFps = fps;
            applyMixFps();
        }
    }

    private void refreshPanel() {
        directorPanel.refresh();
    }

    private void dismissNetworkDialog() {
        Dialog dialog = networkDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * A button with no tag counts as off.
     */
    private boolean isPlayBtnOn() {
        return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
    }

    /**
     * Ends a pending push change and rolls isPush back to the state saved before that change.
     */
    private void restorePushState() {
        pushChanging = false;
        isPush = lastPushState;
    }

    /**
     * The prompt dialog is shared between calls. A case only sets some fields, and the rest keep
     * whatever the previous prompt left, including cancelable, which this method only ever sets to
     * false. Type 13 and unknown types set the dialog type but show nothing.
     */
    private void showPromptWithText(int type, Object data, String text) {
        getPromptDialog().setDialogType(type);
        switch (type) {
            case 0:
                getPromptDialog().setLeftText(com.hm.live.R.string.cancel);
                getPromptDialog().setRightVisibility(0);
                getPromptDialog().setRightText(com.hm.live.R.string.confirm);
                getPromptDialog().setMessage(getString(com.hm.live.R.string.directed_back_prompt));
                getPromptDialog().setData(data);
                showPromptDialog();
                break;
            case 1:
                getPromptDialog().setLeftText(com.hm.live.R.string.cancel);
                getPromptDialog().setRightVisibility(0);
                getPromptDialog().setRightText(com.hm.live.R.string.confirm);
                getPromptDialog().setMessage(getString(com.hm.live.R.string.prompt_del_source));
                getPromptDialog().setData(data);
                showPromptDialog();
                break;
            case 2:
                {
                    getPromptDialog().setLeftText(com.hm.live.R.string.known);
                    getPromptDialog().setRightVisibility(8);
                    // For this type, data must be a SourceRecord, or the cast fails.
                    SourceRecord source = (SourceRecord) data;
                    getPromptDialog().setData(data);
                    if (source.getVideoSource() == InputType.USB_Device) {
                        getPromptDialog().setMessage(getString(com.hm.live.R.string.prompt_no_permission, source.getName(),
                                getString(com.hm.live.R.string.coding_device)));
                    } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
                        getPromptDialog().setMessage(getString(com.hm.live.R.string.prompt_no_permission, source.getName(),
                                getString(com.hm.live.R.string.live_source_usbcam)));
                    }
                    showPromptDialog();
                    break;
                }
            case 3:
                getPromptDialog().setLeftText(com.hm.live.R.string.known);
                getPromptDialog().setRightVisibility(8);
                getPromptDialog().setMessage(getString(com.hm.live.R.string.prompt_play_mode_more));
                getPromptDialog().setData(data);
                showPromptDialog();
                break;
            case 4:
                {
                    getPromptDialog().setCancelable(false);
                    // A null text gives the default capacity message built from the configured
                    // alarm threshold.
                    String message = text == null
                            ? getString(com.hm.live.R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmThreshold())
                            : text;
                    getPromptDialog().setMessage(message);
                    getPromptDialog().setLeftText(com.hm.live.R.string.known);
                    getPromptDialog().setRightText(com.hm.live.R.string.confirm);
                    getPromptDialog().setRightVisibility(8);
                    showPromptDialog();
                    break;
                }
            case 5:
                getPromptDialog().setCancelable(false);
                getPromptDialog().setMessage(getString(com.hm.live.R.string.record_capacity_insufficient_prompt));
                getPromptDialog().setLeftText(com.hm.live.R.string.known);
                getPromptDialog().setRightText(com.hm.live.R.string.confirm);
                getPromptDialog().setRightVisibility(8);
                showPromptDialog();
                break;
            case 6:
                getPromptDialog().setMessage(getString(com.hm.live.R.string.prompt_delete_os));
                getPromptDialog().setLeftText(com.hm.live.R.string.cancel);
                getPromptDialog().setRightText(com.hm.live.R.string.confirm);
                getPromptDialog().setRightVisibility(0);
                getPromptDialog().setData(data);
                showPromptDialog();
                break;
            case 7:
                getPromptDialog().setMessageRes(com.hm.live.R.string.propmt_transport_push);
                getPromptDialog().setLeftText(com.hm.live.R.string.propmt_transport_push_left_btn);
                getPromptDialog().setRightText(com.hm.live.R.string.propmt_transport_push_right_btn);
                getPromptDialog().setRightVisibility(0);
                getPromptDialog().setData(data);
                showPromptDialog();
                break;
            case 8:
                getPromptDialog().setMessage(getString(com.hm.live.R.string.prompt_plus_1080, "2K", "1"));
                getPromptDialog().setLeftText(com.hm.live.R.string.known);
                getPromptDialog().setRightVisibility(8);
                getPromptDialog().setData(data);
                showPromptDialog();
                break;
            case 9:
                getPromptDialog().setMessage(getString(com.hm.live.R.string.airplay_open_tip, this.service.getAirplayName()));
                getPromptDialog().setLeftText(com.hm.live.R.string.i_known);
                getPromptDialog().setRightVisibility(8);
                showPromptDialog();
                break;
            case 10:
                {
                    // Nothing is shown without a service. The record directory is created before
                    // its free space is measured. If the directory still does not exist
                    // afterwards, the free space is shown as 0.
                    SnService service = this.service;
                    if (service != null) {
                        String path = service.getRecordPath();
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        long freeSpace = new File(path).exists() ? FileUtils.getAvailableSize(path) : 0L;
                        getPromptDialog().setCancelable(false);
                        getPromptDialog().setMessage(String.format(getString(com.hm.live.R.string.record_save_file_and_space_tip),
                                StorageUtils.getDisplayPath(path), FormatUtils.formatSize(freeSpace)));
                        getPromptDialog().setLeftText(com.hm.live.R.string.known);
                        getPromptDialog().setRightVisibility(8);
                        showPromptDialog();
                    }
                    break;
                }
            case 11:
                getPromptDialog().setMessage(getString(com.hm.live.R.string.prompt_plus_1080, "4K", "1"));
                getPromptDialog().setLeftText(com.hm.live.R.string.known);
                getPromptDialog().setRightVisibility(8);
                getPromptDialog().setData(data);
                showPromptDialog();
                break;
            case 12:
                getPromptDialog().setMessageRes(com.hm.live.R.string.prompt_h265_1080_720_director);
                getPromptDialog().setRightText(com.hm.live.R.string.i_known);
                getPromptDialog().setLeftText(com.hm.live.R.string.prompt_h265_1080_720_director_right_text);
                getPromptDialog().setRightVisibility(0);
                showPromptDialog();
                break;
            case 14:
                getPromptDialog().setMessage(getString(com.hm.live.R.string.live_record_alone_prompt));
                getPromptDialog().setLeftText(com.hm.live.R.string.known);
                getPromptDialog().setRightVisibility(8);
                showPromptDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Turns a scene into a play request. A null scene falls back to the default scene. Background
     * and overlays are applied first, then every previous playing mark is cleared before the
     * current slots are marked. Each position in the layout contributes one tag. It uses the real
     * source's tag when its slot holds a source. Otherwise it uses the fixed fallback tag for
     * positions 0 to 3. Empty positions above 3 add no tag, so the tag list can be shorter than
     * the layout.
     */
    private void applyScene(SceneConfig scene, boolean flag) {
        SceneConfig target;
        if (scene == null) {
            target = SceneFactory.getDefault();
        } else {
            target = scene;
        }
        applySceneBackground(target);
        Set<Integer> playingIndexes = new HashSet<>();
        ArrayList<String> tags = new ArrayList<>();
        List<SourceRecord> sources = new ArrayList<>();
        clearPlayingSlots();
        // A custom play mode with a fixed layout is handled by the plain source-index branch
        // below, not by the custom boxes.
        if (PlayModeUtils.isCustomMode(target.getPlayMode()) && !isFixedLayout(target.getModeConfig())) {
            CustomPlayModeRecord record = getCustomRecord(target);
            if (record != null && record.getBoxes() != null) {
                List boxes = new ArrayList<>();
                // non-mosaic custom modes start with the main box
                if (target.getPlayMode() != MosaicType.mosaicCustom && target.getPlayMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord mainBox = new CustomBoxRecord();
                    mainBox.setSourceIndex(0);
                    boxes.add(mainBox);
                }
                boxes.addAll(record.getBoxes());
                for (CustomBoxRecord box : (List<CustomBoxRecord>) boxes) {
                    int boxIndex = box.getSourceIndex();
                    int slot = getSlotForPosition(boxIndex);
                    if (hasSource(slot)) {
                        SourceRecord source = getSource(slot);
                        sources.add(source);
                        HmLogger.logDebug(getClassTag(), "add video: " + source.getName());
                        tags.add(source.getTag());
                        playingIndexes.add(boxIndex);
                    } else if (boxIndex != 0) {
                        if (boxIndex != 1) {
                            if (boxIndex != 2) {
                                if (boxIndex == 3) {
                                    tags.add(fallbackSource3.getTag());
                                }
                            } else {
                                tags.add(fallbackSource2.getTag());
                            }
                        } else {
                            tags.add(fallbackSource1.getTag());
                        }
                    } else {
                        tags.add(fallbackSource0.getTag());
                    }
                    // This runs even when no source is present, and with -1 when the position maps
                    // to no slot.
                    markSlotPlaying(slot);
                }
            }
        } else {
            for (Integer index : target.getModeConfig().getSourceIndexes()) {
                int slot = getSlotForPosition(index);
                if (hasSource(slot)) {
                    SourceRecord source = getSource(slot);
                    sources.add(source);
                    HmLogger.logDebug(getClassTag(), "add video: " + source.getName());
                    tags.add(source.getTag());
                    playingIndexes.add(index);
                } else {
                    int intValue = index;
                    if (intValue != 0) {
                        if (intValue != 1) {
                            if (intValue != 2) {
                                if (intValue == 3) {
                                    tags.add(fallbackSource3.getTag());
                                }
                            } else {
                                tags.add(fallbackSource2.getTag());
                            }
                        } else {
                            tags.add(fallbackSource1.getTag());
                        }
                    } else {
                        tags.add(fallbackSource0.getTag());
                    }
                }
                markSlotPlaying(slot);
            }
        }
        // Only positions backed by a real source count as playing. Fallback positions are left
        // out.
        setPlayingIndexes(playingIndexes);
        if (service != null) {
            if (PlayModeUtils.isCustomMode(target.getPlayMode())) {
                CustomPlayModeRecord record = getCustomRecord(target);
                if (record != null) {
                    service.setCustomBoxes(target.getPlayMode(), record.getBoxes());
                } else {
                    HmLogger.logInfo(getClassTag(), "custom mode record  == null");
                }
            }
            // When audio follows video, audio comes from every checked channel whose source
            // carries audio. This can differ from the video tags, and the fallbacks never add
            // audio.
            if (isAudioFollowVideo()) {
                ArrayList<String> audioTags = new ArrayList<>();
                for (int channel = 0; channel < channelCount; channel++) {
                    if (isChannelChecked(channel)) {
                        int slot = getSlotForPosition(channel);
                        if (hasSource(slot)) {
                            SourceRecord source = getSource(slot);
                            if (hasAudio(source.getVideoSource())) {
                                HmLogger.logDebug(getClassTag(), "add audio: " + source.getName());
                                audioTags.add(source.getTag());
                            }
                        }
                    }
                }
                service.playSourcesWithAudio(target.getPlayMode(), tags, audioTags, flag);
            } else {
                service.playSources(target.getPlayMode(), tags, flag);
            }
            updatePlayingTags(tags);
            service.refreshPlayer();
        }
        // This runs even without a service, so the source list stays in step with the slot marks
        // set above.
        updatePlayingSources(sources);
    }

    /**
     * A null overlay is ignored. The adapter is updated even without a service. Logo records reach
     * the service's overlay list but are never saved through saveOverlay.
     */
    private void addOverlay(OverlayItem overlay) {
        if (overlay == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "add overlay=" + overlay.getName());
        sourceList.add(overlay);
        osAdapter.setData(sourceList);
        SnService service = this.service;
        if (service != null) {
            if (!(overlay instanceof WoaoLogoRecord)) {
                service.saveOverlay(overlay);
            }
            List<OverlayItem> overlays = new ArrayList<>();
            overlays.add(overlay);
            this.service.addOverlays(overlays);
        }
    }

    private void stopRecordAnim() {
        stopRecordTimer();
        mRecordAnimImageView.setVisibility(8);
    }

    /**
     * A button with no tag counts as off.
     */
    private boolean isTouchBtnOn() {
        return mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag();
    }

    // reverse lookup in indexMap: the slot whose position equals the given one
    private int getSlotForPosition(int position) {
        for (Integer slot : indexMap.keySet()) {
            if (indexMap.get(slot).intValue() == position) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Shown only at degree0 orientation with the second-record preference set.
     */
    private void promptSecondRecord() {
        if (degreeState == OutputResolution.degree0 && AppPrefs.getFlag(AppPrefs.Key.isSecondRecord)) {
            showPrompt(14, null);
        }
    }

    /**
     * An overlay already in the adapter is refreshed. An unknown logo record is added and
     * selected. Any other unknown overlay is only forwarded to the service. Logo records are never
     * sent through service.updateOverlay.
     */
    private void updateOverlay(OverlayItem overlay) {
        if (overlay == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "update overlay=" + overlay.getName());
        if (osAdapter.hasItem(overlay)) {
            refreshOverlay(overlay);
        } else if (overlay instanceof WoaoLogoRecord) {
            addOverlay(overlay);
            markOverlaySelected(overlay);
        }
        SnService service = this.service;
        if (service != null && !(overlay instanceof WoaoLogoRecord)) {
            service.updateOverlay(overlay);
        }
    }

    /**
     * Does nothing when no editor exists. The title is set only when a source is active.
     */
    private void openEditor(String key, View view) {
        VideoSettingsDialog editor = this.editor;
        if (editor != null) {
            editor.addView(key, view);
            refreshEditorSelection();
            SourceRecord activeSource = this.activeSource;
            if (activeSource != null) {
                this.editor.setTitle(activeSource.getName());
            }
            DialogUtils.show(this.editor);
        }
    }

    private void refreshPushState() {
        updatePushState();
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    /**
     * Returns -1 for a slot with no entry, the same sentinel that getSlotForPosition uses.
     */
    private int getPositionForSlot(int slot) {
        Integer position = indexMap.get(slot);
        if (position == null) {
            return -1;
        }
        return position;
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(0);
        startRecordTimer();
    }

    private void refreshEditorSelection() {
        SourceRecord activeSource = this.activeSource;
        if (activeSource != null) {
            isSlotInUse(indexOfTag(activeSource.getTag()));
        }
    }

    /**
     * Clears the frame first so that only one surface is attached at a time.
     */
    private void setPreviewSurface(SurfaceView view) {
        mPreview.removeAllViews();
        overlaySurface = view;
        mPreview.addView(view);
    }

    private void refreshRecordState() {
        updateRecordState();
    }

    /**
     * A selected id counts as in use on its own. Otherwise the slot must both hold a source and
     * have its mapped channel checked. A slot missing from indexMap asks about channel -1.
     */
    private boolean isSlotInUse(int slot) {
        boolean contains = selectedIds.contains(slot);
        return !contains ? isChannelChecked(getPositionForSlot(slot)) && hasSource(slot) : contains;
    }

    /**
     * Returns the first slot below both DEFAULT_FILTER_MODE and defaultFilter that is not in use.
     * It must also have no tag, or a tag found in overlayNameSet. Returns -1 when none qualifies.
     * Lowering defaultFilter shrinks the range searched. Both limits start at channelCount, so at
     * first every channel is searched.
     */
    private int findFreeSlot() {
        for (int slot = 0; slot < DEFAULT_FILTER_MODE; slot++) {
            if (slot < defaultFilter && !isSlotInUse(slot)) {
                String tag = getTagAt(slot);
                if (tag == null || overlayNameSet.contains(tag)) {
                    return slot;
                }
            }
        }
        return -1;
    }

    /**
     * Updates the tag only while it is visible, so hidden tags are not refreshed.
     */
    private void refreshRtmpTagIfShown() {
        if (mRtmpTag.getVisibility() == 0) {
            updateRtmpTag();
        }
    }

    /**
     * The refresh and audio controls are toggled only when isZoomAllowed() is true. They are
     * hidden while selected and shown again when not. When not selected, the label depends on
     * touch mode.
     */
    private void updatePlayButton(boolean selected) {
        mPlayBtn.setSelected(selected);
        if (selected) {
            if (isZoomAllowed()) {
                mRefreshLayout.setVisibility(8);
                mAudioLyt.setVisibility(8);
            }
            mPlayBtnText.setText(com.hm.live.R.string.show_play_off);
        } else {
            if (isZoomAllowed()) {
                mRefreshLayout.setVisibility(0);
                mAudioLyt.setVisibility(0);
            }
            if (isTouchMode) {
                mPlayBtnText.setText(com.hm.live.R.string.show_touch_on);
            } else {
                mPlayBtnText.setText(com.hm.live.R.string.show_play_on);
            }
        }
    }

    /**
     * A background path takes precedence over a background id. Overlays are applied only while a
     * service exists and are otherwise skipped without retry.
     */
    private void applySceneBackground(SceneConfig scene) {
        if (scene.hasBackground()) {
            if (scene.getBackgroundPath() != null) {
                setBackgroundByPath(scene.getBackgroundPath());
            } else {
                setBackgroundById(BackgroundType.find(scene.getBackgroundId()).getIndex());
            }
        }
        if (scene.getOverlays() != null) {
            for (OverlayItem overlay : scene.getOverlays()) {
                SnService service = this.service;
                if (service != null) {
                    service.applyOverlay(overlay);
                }
            }
        }
    }

    private void dismissDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private boolean isHidden(int slot) {
        return hiddenIndices.contains(slot);
    }

    /**
     * Stricter than findFreeSlot: the slot must hold no source at all, whatever its tag. Returns
     * -1 when every slot in range is taken.
     */
    private int findEmptySlot() {
        for (int slot = 0; slot < DEFAULT_FILTER_MODE; slot++) {
            if (slot < defaultFilter && !isSlotInUse(slot) && !hasSource(slot)) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Updates the tag only while it is visible, so hidden tags are not refreshed.
     */
    private void refreshRtspsTagIfShown() {
        if (mRtspsTag.getVisibility() == 0) {
            updateRtspsTag();
        }
    }

    /**
     * Preview counterpart of applyScene. Preview marks are cleared and set instead of playing
     * marks. Custom boxes go to the service under the preview form of the play mode. The tags go
     * out with the scene's own play mode.
     */
    private void applyPreviewScene(SceneConfig scene, boolean flag) {
        if (scene == null) {
            scene = SceneFactory.getDefault();
        }
        applySceneBackground(scene);
        Set playingIndexes = new HashSet<>();
        ArrayList<String> tags = new ArrayList<>();
        List sources = new ArrayList<>();
        clearPreviewSlots();
        if (PlayModeUtils.isCustomMode(scene.getPlayMode()) && !isFixedLayout(scene.getModeConfig())) {
            CustomPlayModeRecord record = getCustomRecord(scene);
            if (record != null && record.getBoxes() != null) {
                List boxes = new ArrayList<>();
                // non-mosaic custom modes start with the main box
                if (scene.getPlayMode() != MosaicType.mosaicCustom && scene.getPlayMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord mainBox = new CustomBoxRecord();
                    mainBox.setSourceIndex(0);
                    boxes.add(mainBox);
                }
                boxes.addAll(record.getBoxes());
                for (CustomBoxRecord box : (List<CustomBoxRecord>) boxes) {
                    int boxIndex = box.getSourceIndex();
                    int slot = getSlotForPosition(boxIndex);
                    if (hasSource(slot)) {
                        SourceRecord source = getSource(slot);
                        sources.add(source);
                        HmLogger.logDebug(getClassTag(), "add pre video: " + source.getName());
                        tags.add(source.getTag());
                        playingIndexes.add(boxIndex);
                    } else if (boxIndex != 0) {
                        if (boxIndex != 1) {
                            if (boxIndex != 2) {
                                if (boxIndex == 3) {
                                    tags.add(fallbackSource3.getTag());
                                }
                            } else {
                                tags.add(fallbackSource2.getTag());
                            }
                        } else {
                            tags.add(fallbackSource1.getTag());
                        }
                    } else {
                        tags.add(fallbackSource0.getTag());
                    }
                    markSlotPreviewing(slot);
                }
            }
        } else {
            for (Integer index : scene.getModeConfig().getSourceIndexes()) {
                int slot = getSlotForPosition(index);
                if (hasSource(slot)) {
                    SourceRecord source = getSource(slot);
                    sources.add(source);
                    HmLogger.logDebug(getClassTag(), "add pre video: " + source.getName());
                    tags.add(source.getTag());
                    playingIndexes.add(index);
                } else {
                    int intValue = index;
                    if (intValue != 0) {
                        if (intValue != 1) {
                            if (intValue != 2) {
                                if (intValue == 3) {
                                    tags.add(fallbackSource3.getTag());
                                }
                            } else {
                                tags.add(fallbackSource2.getTag());
                            }
                        } else {
                            tags.add(fallbackSource1.getTag());
                        }
                    } else {
                        tags.add(fallbackSource0.getTag());
                    }
                }
                markSlotPreviewing(slot);
            }
        }
        if (service != null) {
            if (PlayModeUtils.isCustomMode(scene.getPlayMode())) {
                CustomPlayModeRecord record = getCustomRecord(scene);
                if (record != null) {
                    service.setCustomBoxes(PlayModeUtils.toPreviewMode(scene.getPlayMode()), record.getBoxes());
                } else {
                    HmLogger.logInfo(getClassTag(), "custom mode record  == null");
                }
            }
            service.previewSources(scene.getPlayMode(), tags);
            service.refreshPlayer();
        }
    }

    /**
     * Clears the frame first so that only one surface is attached at a time.
     */
    private void setContainerSurface(SurfaceView view) {
        mContainer.removeAllViews();
        previewSurface = view;
        mContainer.addView(view);
    }

    private void dismissPptDialog() {
        PptSettingsDialog pptDialog = bmpPicker;
        if (pptDialog != null) {
            pptDialog.dismiss();
        }
    }

    /**
     * The record button's selected state is the only recording flag read here.
     */
    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }
}
