package com.hm.live.ui.activity.v68;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.camera.ImageSlidePlayer;

import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.AtmosphereRecyclerAdapter;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.func.GameDialog;
import com.sn.stream.model.CustomBoxRecord;

import types.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.audio.type.OpenState;
import types.SourceType;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.config3.DirectorScene;
import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;
import app.manager.ActivityStack;
import model.ListUtils;
import app.model3.RtspType;
import feature.FunctionDevice;
import app.scene.SceneConfig;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.adapter.OnItemActionListener;
import app.listener.HeaderCallback;
import app.listener.ReservedListener;
import app.listener.MessageListener2;
import listener.MarkerCallback;
import app.listener.RecordsListener;
import app.listener.PlaceholderListener3;
import app.listener.TextListener2;
import app.listener.ItemListCallback;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.SoundEffectListener;
import app.listener.MapListener;
import app.listener.ReportListener2;
import app.listener.RtmpListener;
import app.listener.AccountListener;
import app.listener.RtmpListener2;
import listener.LiveCallback;
import listener.ChannelCallback;
import listener.ViewSizeListener;
import app.listener.KeyEventListener;
import app.listener.TextKeysListener;
import listener.SourceCallback;
import app.listener.StateListener;

import playlist.PlaylistController;

import live.habit.HabitLogger;

import stats.HabitKeys;

import app.dispatch.VideoViewListener;
import app.dispatch.TextListener;
import app.listener.FlagListener;
import app.dispatch.RectListener;
import app.dispatch.AudioCaptureListener;
import app.listener.StringListener;
import log.StatusListener;
import app.dispatch.ValueListener;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
import app.listener.ResetListener;
import app.dispatch.ClearListener;
import app.dispatch.TextOnlyListener;
import app.event.ActionListener;
import app.listener.ReadyListener;
import app.listener.DeviceListener;
import app.listener.SizeListener;
import app.dispatch.UserViewListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.TimeListener;
import app.listener.RangeListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.NoticeListener;
import app.dispatch.ItemListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.dispatch.CaptureSink;
import app.listener.TripleListener;
import app.dispatch.SurfaceChangeListener;

import device.DeviceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Directing screen that maps preview slots to sources and relays service callbacks through the
 * listener interfaces it implements. Slot-keyed state lives in sourceMap, selectedIds and
 * hiddenIndices.
 */
public class V68DirectedLiveActivity2 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallback, AudioCaptureListener,
        StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener,
        RtmpListener2, LiveCallback, ChannelCallback, ViewSizeListener, ItemListener, KeyEventListener, FinishListener, HdmiListener,
        CaptureSink, TripleListener, TextKeysListener, SourceCallback, StateListener, DeviceHelper, SurfaceChangeListener {

    /**
     * Upper bound for the slot loop in refreshHolderVisibility; slots 0 to SLOT_COUNT - 1 are
     * visited.
     */
    private static final int directedSelected = V68DirectedLiveActivity2.SLOT_COUNT;

    private LiveAudioPanel audioSwitcher;
    private GameDialog gameDialog;

    private String ipAddress;
    private String pushUrl;
    private String formId;

    private boolean hasPermission;
    private boolean filterEnabled;
    private boolean hasAudioSource;

    private boolean isPush = false;
    private boolean isMuted;
    private ArrayList<StreamTarget> activeItems = new ArrayList<>();

    private AudioSettingsPanel player;
    private VideoSettingsDialog editor;
    ArrayList<StreamTarget> pendingStreams = new ArrayList<>();
    private PlaylistController modeManager;
    private List<SceneConfig> pendingItems = new ArrayList<>();
    private List<SceneConfig> allItems = new ArrayList<>();
    private List<SessionInfo> overlayList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private List<SourceRecord> giftItems2 = new ArrayList<>();

    /**
     * Keys are slot indices, as written by assignSource. Lookups that scan it follow HashMap
     * order, which is unspecified.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<Integer, SourceRecord>();
    private Set<Integer> selectedIds = new HashSet<>();
    private Set<Integer> hiddenIndices = new HashSet<>();
    private List<Object> atmosphereItems = new ArrayList<>();

    @BindView(R.id.atmosphere_recycleView)
    RecyclerView mAtmosphereRecylerView;
    private AtmosphereRecyclerAdapter atmosphereAdapter;

    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    private ListView sourceList2;

    private SourceRecord auxSourceB;
    private TitleRecord titleRecord;
    V68OsAdapter osAdapter;
    PicsDialog channelNames;

    private OverlayItem[] sourceArray;
    private SourceRecord activeSource;

    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;

    private enum PlayState {
        playing, stopped, loading
    }

    /**
     * 判断放大与缩小
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Because onScale always returns true, each scale factor is measured from the previous
            // event rather than accumulated. A step between 0.99 and 1.01 is therefore dropped,
            // not added to the next one.
            if (zoomEnabled && !isZoomAllowed()) {
                float scale = detector.getScaleFactor();
                if (scale != 1.0f) {
                    if (scale > 1.01) {
                        adjustZoom(true);
                    } else if (scale < 0.99) {
                        adjustZoom(false);
                    }
                }
            }
            return true;
        }
    }

    public enum LiveErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private void updateVolume(String sourceTag, int per, boolean isPlay) {
        // Percent to fraction in float arithmetic, e.g. per 75 gives 0.75.
        float vol = Float.valueOf(per) / 100;
        if (DeviceChecks.isSpecialDevice(sourceTag)) {
            // On devices without platform capability, local volume is shown as 0 when something is
            // playing but none of the playing indexes is the start slot or an available channel. A
            // null or empty index list leaves the volume unchanged.
            if (!isPlatformCapable()) {
                boolean hasActiveSource = false;
                List<Integer> indexList = player.getPlayingIndexes();
                if (indexList != null && indexList.size() > 0) {
                    for (Integer index : indexList) {
                        if (isStartSlot(toSlotIndex(index)) || isChannelAvailable(index)) {
                            hasActiveSource = true;
                            break;
                        }
                    }
                    if (!hasActiveSource) {
                        vol = 0;
                    }
                }
            }
            if (DeviceChecks.isUsbAudio(sourceTag)) {
                mLocalUsbVolume.setPlay(isPlay);
                mLocalUsbVolume.setPer(vol);
                if (!isPlatformCapable()) {
                    player.setLocalVolume(vol);
                }
            } else {
                mLocalVolume.setPlay(isPlay);
                mLocalVolume.setPer(vol);
                if (!isPlatformCapable()) {
                    player.setLocalVolume(vol);
                }
            }
            // Local devices have no slot holder, so the per-slot update below must not run for
            // them.
            return;
        }
        int slotIndex = findChannelIndex(sourceTag);
        DirectedLiveViewHolder3 holder = getViewHolder(slotIndex);
        if (holder != null) {
            if (isStartSlot(slotIndex) && holder.volumeView.getVisibility() == View.VISIBLE) {
                holder.volumeView.setPer(vol);
                if (!isPlatformCapable()) {
                    player.setSlotVolume(slotIndex, vol);
                }
            } else {
                holder.volumeView.setCurrent(0);
                if (!isPlatformCapable()) {
                    player.setSlotLevel(slotIndex, 0);
                }
            }
        }
    }

    /**
     * Returns the first matching slot in HashMap order, or -1 if none matches. With several
     * matches, which one is returned is not defined.
     */
    private int findReachableSlot() {
        for (Integer index : sourceMap.keySet()) {
            SourceRecord record = sourceMap.get(index);
            if (LiveUtils.isCamera2N8Type(
                    getApplicationContext(), record.getVideoSource(), record.getName2())) {
                return index;
            }
        }
        return -1;
    }

    private void refreshTransportBar() {
        playNextRtmp(false);
        if (filterEnabled || hasAudioSource) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            applyModeChange(false);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }
    }

    private void markSlotSelected(int slotIndex) {
        selectedIds.add(slotIndex);
        getViewHolder(slotIndex).index.setSelected(true);
    }

    private void stopStreamOfType(RtspType type) {
        // Nothing happens when the service or type is null. The button tag is cleared and its
        // state toggled before the server closes. Only RtspS and Sip close a server; any other
        // type only updates the UI and reports.
        if (service != null && type != null) {
            mRtspSBtn.setTag(null);
            updateRtspButton(!mRtspSBtn.isSelected());
            notifyOverlayEffect(LiveReporter.ReportEvent.rtspServiceClose, null);
            switch (type) {
                case RtspS: {
                    service.closeRtspServer();
                    break;
                }
                case Sip: {
                    service.closeSipServer();
                    break;
                }
            }
        }
    }

    private void handleVolumeAction(int slotIndex, VideoSettingsDialog.VolumeAction action) {
        // The incoming index is converted once with toSlotIndex. Both the record lookup and the
        // holder below use the converted value.
        int index = toSlotIndex(slotIndex);
        SourceRecord record = getChannel(index);
        if (record == null) {
            return;
        }
        if (editor.isShowingDevice(record.getTag())) {
            // Pending message 16 is removed before adjusting, so every action restarts it through
            // postRetryMessage. When the app is in the background, the dialog is dismissed
            // instead.
            messageHandler.removeMessages(16);
            switch (action) {
                case add:
                    editor.increaseVolume();
                    break;
                case mute:
                    editor.toggleMute();
                    break;
                case sub:
                    editor.decreaseVolume();
                    break;
            }
            if (ActivityStack.isAppInForeground(getApplicationContext())) {
                postRetryMessage();
            } else {
                DialogHelper.dismissDialogSafely(editor);
            }
        } else {
            editor.showSettingsWithAction(record, getViewHolder(toSlotIndex(slotIndex)).previewView, action);
        }
    }

    private void refreshAtmosphereItem(Object item) {
        updateLogo(item, 1);
    }

    /**
     * True only for a custom-mode scene whose record has at least one box with source index -1. A
     * null scene, missing record or null box list gives false.
     */
    private boolean containsUnboundBox(DirectorScene scene) {
        if (scene != null && ListUtils.isCustomMode(scene.getMode())) {
            CustomPlayModeRecord record = modeManager.findCustomRecord(scene.getIndex());
            if (record != null && record.getBoxes() != null) {
                for (CustomBoxRecord box : record.getBoxes()) {
                    if (box.getSourceIndex() == -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void refreshHolderVisibility() {
        List<StreamSession> items = service.getAudioSessions();//所有源
        for (int slotIndex = 0; slotIndex < directedSelected; slotIndex++) {
            DirectedLiveViewHolder3 holder = getViewHolder(slotIndex);
            if (!hasSourceAt(slotIndex)) {
                holder.playStateView.setVisibility(View.INVISIBLE);
            } else {
                SourceRecord record = getChannel(slotIndex);
                // Conference sources are skipped, so their play-state view keeps whatever
                // visibility it already had.
                if (record.getVideoSource() != InputType.Conference) {
                    if (LiveUtils.isSelectableType(record.getVideoSource())) {
                        holder.playStateView.setVisibility(View.INVISIBLE);
                        for (StreamSession session : items) {
                            if (session == null || !AppUtils.equalsNullSafe(session.getId(), record.getTag())) {
                                continue;
                            }
                            // Selected means paused, and the tag carries the session level. The
                            // view becomes visible only when a session with the same id as the
                            // source tag exists.
                            holder.playStateView.setSelected(session.isPaused());
                            holder.playStateView.setTag(session.getLevel());
                            holder.playStateView.setVisibility(View.VISIBLE);
                            break;
                        }
                    } else {
                        holder.playStateView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    private void startMosaicPreview() {
        if (service != null) {
            SnService snService = service;
            snService.setPreviewEnabled(true);
            ArrayList<String> items = new ArrayList<>();
            // The mosaic is a 1x1 layout holding only the active source's tag, so activeSource
            // must be set before this runs.
            items.add(activeSource.getTag());
            snService.applyMosaic(MosaicType.mosaic1x1, items);
            snService.startUi();
        }
    }

    private void stopTagAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) mRtspsTag.getBackground();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {
                // ignore
            }
            // Whether or not stop succeeded, the first frame is shown so the tag does not freeze
            // mid-animation.
            drawable.selectDrawable(0);
        }
    }

    private void syncVisibleItems() {
        // The contents are replaced in place, so the same list object is handed to modeManager on
        // every call.
        pendingItems.clear();
        pendingItems.addAll(allItems);
        modeManager.setScenes(pendingItems);
    }

    private int findSlotByType(InputType videoSource) {
        int slot = -1;
        for (Integer index : sourceMap.keySet()) {
            SourceRecord record = sourceMap.get(index);
            if (record.getVideoSource() == videoSource) {
                slot = index;
                break;
            }
        }
        return slot;
    }

    private void applyChannelNames(ArrayList<String> pics) {
        auxSourceB.setFilePathList(pics);
        if (service != null) {
            service.updateSource(auxSourceB);
        }

        if (channelNames != null) {
            channelNames.setPics(pics);
            int index = channelNames.getSelectedIndex();
            // With no selection, the first picture becomes current and index 0 is pushed to the
            // controller. In that case pics must not be empty.
            if (index == -1) {
                channelNames.setCurrentPic(pics.get(0));
                index = 0;
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController controller = service.getImageListController(auxSourceB.getTag());
                if (controller != null) {
                    controller.setImages(pics);
                    controller.setIndex(index);
                }
            }
        }
    }

    private void markSlotPending(int slotIndex) {
        hiddenIndices.add(slotIndex);
    }

    private void clearPendingTitle() {
        if (titleRecord != null) {
            osAdapter.removeFinishedKey(titleRecord.getName());
            osAdapter.updateItem(titleRecord);
            titleRecord = null;
        }
    }

    /**
     * Mirror of syncNetworkSources: the pre ids are pushed as pre overlays and then stored as
     * pending ids. Ids whose item is not found are still stored but not sent to the service.
     */
    private void syncCameraSources() {
        List<String> added = osAdapter.getPreIds();
        List<String> ids = new ArrayList<>();
        List<OverlayItem> items = new ArrayList<>();
        // Copied so that setPendingIds receives a separate list from the one getPreIds returned.
        ids.addAll(added);
        for (String tag : ids) {
            OverlayItem ve = osAdapter.findItem(tag);
            if (ve != null) {
                items.add(ve);
            }
        }
        if (service != null) {
            service.applyPreOverlays(items);
        }
        osAdapter.setPendingIds(ids);
    }

    private boolean hasSourceAt(int slotIndex) {
        return getChannel(slotIndex) != null;
    }

    private void bindRtmpChannels(List<SessionInfo> items) {
        nameList.clear();
        overlayList.clear();
        giftItems2.clear();
        if (items != null) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                // Entries with null or empty names are skipped, but numbering keeps the original
                // position. If entry 2 has no names, the buttons read 1 and 3.
                if (items.get(i).getNames() == null || items.get(i).getNames().size() <= 0) {
                } else {
                    String displayName = getString(R.string.rtmp_btn_source_name, "" + (i + 1));
                    SourceRecord record = new SourceRecord();
                    record.setVideoSource(InputType.LocalRtmpService);
                    // The tag is built from all names, while the URL is only the first name.
                    record.setTag(SourceHelper.toRtmpServerTag(items.get(i).getNames()));
                    record.setAudioSrcRecord(new StreamSession(DeviceType.LocalRtmpService, record.getTag()));
                    record.setUrl(items.get(i).getNames().get(0));
                    record.setDevType(SourceType.Rtmp);
                    record.setName2(displayName);
                    SessionInfo rtmp = items.get(i);
                    if (rtmp != null && rtmp.getState() == OpenState.OPENED) {
                        // The in-progress suffix goes on the display name only; the record's name2
                        // keeps the plain name.
                        displayName += getString(R.string.rtmp_channel_push_ing);
                    }
                    nameList.add(displayName);
                    giftItems2.add(record);
                    overlayList.add(rtmp);
                }
            }
            // nameList ends with one extra entry (stop) or two (pull, then stop). Its leading
            // positions line up with giftItems2 and overlayList, but it is longer than both. For a
            // null list all three are left empty.
            if (!AppConfig.isLiteMode()) {
                nameList.add(getString(R.string.rtmp_pull_channel));
            }
            nameList.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter) sourceList2.getAdapter()).notifyDataSetChanged();
    }

    private void startRtmpPush() {
        RtmpRecord record = new RtmpRecord();
        // Only the first active item is pushed, so activeItems must not be empty here.
        record.setSourceUrl(activeItems.get(0).getUrl());
        if (pushUrl == null) {
            // A null push URL is sent as an empty string.
            record.setPushUrl("");
        } else {
            record.setPushUrl(pushUrl);
        }
        if (service != null) {
            int result = service.pushRtmp(record);
            if (!DeviceChecks.isNotSpecialState(result)) {
                dismissLoading();
                showSubmitFailure(result);
            }
        }
    }

    private void resumePlayback() {
        hasPermission = true;
        // Records whether a push was running before it is stopped below.
        isMuted = isPush;
        if (isPush) {
            stopPush();
        }
        stopPreview(true);
    }

    /**
     * Mirror of syncCameraSources: the pending ids are pushed as pending overlays and then stored
     * as pre ids.
     */
    private void syncNetworkSources() {
        List<String> added = osAdapter.getPendingIds();
        List<String> ids = new ArrayList<>();
        List<OverlayItem> items = new ArrayList<>();
        ids.addAll(added);
        for (String tag : ids) {
            OverlayItem ve = osAdapter.findItem(tag);
            if (ve != null) {
                items.add(ve);
            }
        }
        if (service != null) {
            service.applyPendingOverlays(items);
        }
        osAdapter.setPreIds(ids);
    }

    private boolean containsSourceId(String sourceId) {
        boolean contains = false;
        for (Integer index : sourceMap.keySet()) {
            SourceRecord record = sourceMap.get(index);
            if (AppUtils.equalsNullSafe(record.getTag(), sourceId)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    private void resetTransport() {
        uploadNextPendingFile(false);
    }

    // 绑定选中的源
    private void assignSource(int slotIndex, SourceRecord selected) {
        if (selected == null) {
            return;
        }
        // 检查功能能否直接使用
        FunctionDevice functionDev = null;
        if (DeviceChecks.isUsbCamera(selected.getVideoSource())) {
            functionDev = FunctionDevice.usbCamera;
        } else if (selected.getVideoSource() == InputType.USB_Device) {
            functionDev = FunctionDevice.usbdevice;
        } else if (selected.getVideoSource() == InputType.Camera) {
            if (AppConfig.isHdmiSupported()) {
                if (!isZoomAllowed()) {
                    showHdmiSnackbar();
                }
            }
        }
        if (functionDev != null) {
            if (service == null) {
                showErrorToastRes(R.string.param_error);
                return;
            }
            FunctionRecord function = service.getFunctionRecord(functionDev);
            // With no known function state, a refresh is requested and the assignment is
            // abandoned. The user has to pick the source again.
            if (function == null || function.getState() == null) {
                service.requestFunctions();
                showErrorToastRes(R.string.toast_msg_function_in_request);
                return;
            }
            HmLogger.logDebug(getLogTag(), "usb function=" + functionDev + "," + function.toString());
            // Only Opened or Trial lets a USB camera or USB device through; any other state opens
            // settings panel 2 instead.
            if (function.getState() != FunctionRecord.FunctionState.Opened && function.getState() != FunctionRecord.FunctionState.Trial) {
                showSettingsPanel(2, selected);
                return;
            }
        }
        if (hasSourceAt(slotIndex)) {//有源
            SourceRecord previous = getChannel(slotIndex);
            if (AppUtils.equalsNullSafe(previous.getTag(), selected.getTag())) {
                return;
            }
            if (service != null) { // 删除已有的源
                // Service slot ids are one-based, hence the + 1.
                service.removeSource(slotIndex + 1, previous.getTag());
            }
        }
        if (selected.getVideoSource() == InputType.Screen) {
            // Screen capture is requested only when sharing is not already on. Binding below
            // continues without waiting for the result.
            if (!isShareScreenOn()) {
                requestScreenCapture(236);
            }
        } else if (selected.getVideoSource() == InputType.AirPlay) {
            showSettingsPanel(9, null);
        }

        if (service != null) {
            int index = toSourceIndex(slotIndex);
            service.bindSourceTag(index + 1, selected.getTag());
            service.openSource(index + 1, selected);
        }

        HabitLogger.getInstance().addSource(selected);
        sourceMap.put(slotIndex, selected);
        bindSourceToHolder(slotIndex, selected);

        //开始源
        if (isStartSlot(slotIndex)) {
            if (modeManager.getStartMode() != null) {
                applyStartScene(modeManager
                        .findStartScene(modeManager.getStartMode().getId()), true);
            } else {
                startPreview();
            }
        }
        //结束源
        if (isEndSlot(slotIndex)) {
            if (modeManager.getEndMode() != null) {
                applyEndScene(modeManager
                        .findEndScene(modeManager.getEndMode().getId()), true);
            } else {
                startMosaicPreview();
            }
        }
    }

    private void resetPlayer() {
        player.reset();
    }

    private void setupAtmosphereList() {
        // The ADD placeholder goes in before the adapter is built, so it is the first item. Clicks
        // on any item that is not a SoundEffectInfo, ADD included, open the picker after a login
        // check.
        if (AppConfig.showAtmosphereAdd) {
            atmosphereItems.add("ADD");
        }
        atmosphereAdapter = new AtmosphereRecyclerAdapter(this, atmosphereItems);
        // A one-span horizontal grid lays items out as a single row. Recycling on detach returns
        // the children to the view pool when the list is detached.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mAtmosphereRecylerView.setLayoutManager(layoutManager);
        mAtmosphereRecylerView.setAdapter(atmosphereAdapter);
        atmosphereAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                if (data instanceof SoundEffectInfo) {
                    SoundEffectInfo effect = (SoundEffectInfo) data;
                    if (service != null) {
                        service.playAudio(DeviceType.SoundEffect, effect.getLocalPath(), 6);
                    }

                    HabitLogger.getInstance().addLog(HabitKeys.ReportSubtype.DI_Atmosphere);
                } else {
                    if (!LiveUtils.requireLogin(V68DirectedLiveActivity2.this)) {
                        return;
                    }
                    Intent intent = new Intent(V68DirectedLiveActivity2.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private boolean isRemoteType(InputType source) {
        return LiveUtils.isSelectableType(source);
    }

    private void releaseHooks() {
    }

    private void releaseResources() {
    }

    private void stopAllPlayback() {
        clearDisplayInfo();
        GameDialog dialog = gameDialog;
        if (dialog != null) {
            dialog.setActive(false);
        }
        releaseResources();
        dismissLoading9();
        dismissBadNetTips();
        // With platform capability, only the BGM controls are reset. Otherwise the local player
        // stops every stream and hides its panel.
        if (isPlatformCapable()) {
            audioSwitcher.showBgmAdd();
            audioSwitcher.hideBgmLayout();
        } else {
            player.stopAll();
            player.hidePanel();
        }
    }
}
