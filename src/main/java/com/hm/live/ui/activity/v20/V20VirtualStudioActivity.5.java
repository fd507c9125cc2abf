package com.hm.live.ui.activity.v20;

import android.graphics.Point;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.ModeListAdapterApi;
import app.base2.BaseCompatActivity;

import butterknife.BindView;

import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import callback.ConnectionListener;
import callback.DataCallback;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
import app.listener.KeyEventListener;
import app.dispatch.ListChangeListener;
import callback.MarkerCallback;
import app.listener.ModeRecordListener;
import app.listener.PairListener3;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ReportListener2;
import callback.StatusListener;
import app.listener.StringListener;
import app.listener.TextKeysListener;
import app.dispatch.TextListener;
import app.dispatch.TimeListener;
import app.listener.TripleStringCallback;
import app.dispatch.ValueListener;

import app.camera.ImageSlidePlayer;
import app.camera.UvcCameraController;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;

import device.DeviceHelper;

import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;

import feature.FunctionType;

import floater.PopSurfaceChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.event.ActionListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.HdmiListener;
import app.listener.HeaderCallback;
import app.listener.IndexedListener;
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import app.listener.KeyValueListener;
import app.presenter.LogListener;
import app.listener.MapListener;
import app.dispatch.MessageListener;
import app.listener.MessageListener2;
import app.listener.PairListener2;
import app.listener.RangeListener;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import listener.SlotListener;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.dispatch.SurfaceListener;
import app.listener.TextListener2;
import app.dispatch.TextOnlyListener;
import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;

import app.model3.LiveConfig;

import app.scene.SceneConfig;

import app.audio.type.InputType;
import source.SourceType;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;

import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.SourceHelper;

public class V20VirtualStudioActivity extends BaseCompatActivity implements KeyValueListener, CaptureSink, HdmiListener,
        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
        MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener,
        SlotListener, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener,
        ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener,
        SizeListener, LogListener, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener,
        RangeListener, ReportListener2, ListChangeListener, IndexedListener, StateListener,
        FinishListener, KeyEventListener, TextKeysListener, DataCallback, DeviceHelper, ItemListener,
        ConnectionListener, TripleStringCallback, MessageListener {

    /**
     * Preview slots are numbered 0 to MAX_PREVIEW_COUNT-1.
     */
    private static final int MAX_PREVIEW_COUNT = LiveConfig.streamCount;

    private enum PanelType {
        GONE,
        None,
        Video,
        Mode,
        Bg,
        Overlay
    }

    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.videofilter_check)
    View mVideoFilterCheck;
    @BindView(R.id.videofilter_layout)
    View mVideoFilterLayout;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;


    boolean isVertical;

    DirectedOsAdapter3 osAdapter;

    private VideoSettingsDialog audioPanel;
    private LiveAudioDialog bgItemAdapterHolder;
    private ModeListAdapterApi deviceManager;
    private List<SceneConfig> localScenes = new ArrayList<>();

    /**
     * Both maps are keyed by preview slot index.
     */
    private Map<Integer, SourceRecord> itemsBySlot = new HashMap<>();
    private Map<Integer, DirectedLiveViewHolder3> viewHolders = new HashMap<>();
    private Set<Integer> activeIds = new HashSet<>();
    private ArrayList<StreamTarget> cameraSources = new ArrayList<>();

    /**
     * Holds the last reported enabled state per input type. An absent key is read as disabled.
     */
    private Map<InputType, Boolean> deviceStates = new HashMap<>();
    private Point screenSize = new Point();
    private Point containerSize2 = new Point();
    private Point containerPoint = new Point();
    private boolean isFilterShown = false;

    LiveReporter player;
    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    private boolean statusFlag;
    private long lastUpdateTime = 0L;
    private SurfaceView surfaceView;
    private SourceRecord currentItem;

    InteractRoomController interactController;

    PicsDialog audioMixer;
    private SourceRecord selectedSource;


    private void addSurfaceHolder(int index, SourceRecord item, SurfaceView surfaceView, int w, int h) {
        addViewHolderSurface(index, item, surfaceView, w, h, false);
    }

    /**
     * Requires a holder for every slot below MAX_PREVIEW_COUNT. Hidden slots hide the mute button.
     * Conference slots leave it untouched. Selectable sources show it only when a stream session
     * with the same id exists.
     */
    private void updateHolderVisibility() {
        List<StreamSession> result = service.getStreamSessions();
        for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
            DirectedLiveViewHolder3 holder = getViewHolder(i);
            if (!isSlotVisible(i)) {
                holder.muteBtn.setVisibility(View.INVISIBLE);
                continue;
            }

            SourceRecord gi = getSourceItem(i);
            if (gi.getVideoSource() == InputType.Conference) {
                continue;
            }
            if (LiveUtils.isSelectableType(gi.getVideoSource())) {
                holder.muteBtn.setVisibility(View.INVISIBLE);

                for (StreamSession config : result) {
                    if (config != null) {
                        if (AppUtils.equalsNullSafe(config.getId(), gi.getTag())) {
                            holder.muteBtn.setSelected(config.isPaused());
                            // The tag carries the session level for later use by the button's
                            // handler.
                            holder.muteBtn.setTag(config.getLevel());
                            holder.muteBtn.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            } else {

                holder.muteBtn.setVisibility(View.INVISIBLE);

            }

        }

    }

    private void setTemperatureText(String text) {
        // The unit is added only for display; the reporter gets the raw text.
        mTempTextView.setText(text + "℃");
        if (player != null) {
            player.setTemperature(text);
        }
    }

    private void setDelayPublishText(int time) {
        // Produces the label followed by the seconds, e.g. 5 gives label + "5s".
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + time + "s");
    }



    private void addViewHolderSurface(int id, SourceRecord item, SurfaceView surface, int width, int height,
                                      boolean skipPopSurface) {

        // When the floating pop surface can be shown, the surface goes there instead of the slot.
        // None of the holder setup below runs in that case: no placeholder images, no file pause
        // handling, no default video filter and no mute button refresh.
        if (!skipPopSurface && PopSurfaceChecker.canShowPopSurface()) {
            PopSurfaceView2.getInstance(app).addSurface(id, item, surface, width, height);
        } else {
            HmLogger.logDebug(getClassTag(),
                    "addViewHolderSurface:index=" + id + ",width=" + width + ",height=" + height);
            DirectedLiveViewHolder3 holder = getViewHolder(id);
            if (holder == null) {
                return;
            }
            // A slot holds at most one surface, so the previous one is removed before adding.
            holder.container.removeAllViews();
            // Conference slots keep their image visible on top of the surface.
            if (item.getVideoSource() != InputType.Conference) {
                holder.image.setVisibility(View.GONE);
            }
            holder.container.addView(surface);
            updateHolderSize(holder, width, height);

            boolean isPicLoop = false;
            if (item.getVideoSource() == InputType.File) {
                // Passing skipPopSurface as true also skips the file pause handling. Only slots
                // that are neither active nor the last virtual slot get their paused flag written.
                if (service != null && !skipPopSurface) {
                    isPicLoop = !service.isFilePaused(item.getTag());
                    if (!isActiveIndex(id) && !isLastSlotVirtual(id)) {
                        service.setFilePaused(item.getTag(), isPicLoop);
                    }
                }
            } else {
                if (DeviceChecks.isUsbCamera(item.getVideoSource())) {
                    UvcCameraController.ParamSettings ps = service.getParamSettings(item.getTag());
                    if (ps != null) {
                        ps.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
                    }
                    // A missing entry in deviceStates counts as disabled, so the placeholder stays
                    // visible until updateEnabledState reports the device as enabled.
                    Boolean state = deviceStates.get(item.getVideoSource());
                    if (state == null || !state) {
                        if (!isVertical) {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                        } else {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);

                        }
                        holder.image.setVisibility(View.VISIBLE);
                    }
                } else if (item.getVideoSource() == InputType.USB_Device) {
                    Boolean state = deviceStates.get(item.getVideoSource());
                    if (state == null || !state) {
                        if (!isVertical) {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                        } else {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);

                        }
                        holder.image.setVisibility(View.VISIBLE);
                    }
                } else if (item.getVideoSource() == InputType.Camera) {
                    // On HDMI devices, a camera slot shows its placeholder only while the matching
                    // HDMI input (1 or 2) is disabled.
                    if (AppConfig.isHdmiDevice()) {
                        if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(),
                                item.getName2())) {
                            if (!hdmi1Enabled) {
                                holder.image.setVisibility(View.VISIBLE);
                            }
                        } else if (LiveUtils.isCamera2N8Type(getApplicationContext(),
                                item.getVideoSource(), item.getName2())) {
                            if (!hdmi2Enabled) {
                                holder.image.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // The ratio label is left off for HDMI cameras on HDMI devices and shown for every
            // other source.
            if (!AppConfig.isHdmiDevice() || item.getVideoSource() != InputType.Camera) {
                showRatio(holder, width, height);
            }

            if (isLastSlotVirtual(id)) {
                // The default filter is created only when the stream has none yet, so a filter the
                // user already adjusted is never overwritten when the surface is reattached.
                if (service != null && service.getVideoFilter(item.getTag()) == null) {
                    VideoFilterRecord record = new VideoFilterRecord();
                    // The new scale is the record's scale times (1280/720) divided by the
                    // surface's aspect ratio. A 1920x1080 surface (ratio 1.78) keeps the scale
                    // unchanged. A 1024x768 surface (ratio 1.33) multiplies it by about 1.33.
                    // Float division never throws: a zero height makes the ratio infinite and the
                    // scale 0.
                    float res = Float.valueOf((float) width) / Float.valueOf((float) height);
                    res = (float) 1280.0f * record.getScale() / res / 720.0f;
                    record.setScale(res);
                    HmLogger.logDebug(getClassTag(), "reset videoFilter = " + res);
                    service.setVideoFilter(item.getTag(), record);
                }
            }
            // Runs after each attach so the mute buttons match the new slot contents.
            updateHolderVisibility();
        }

    }




    /**
     * Returns null for an empty slot.
     */
    private String getStreamId(int index) {
        SourceRecord gi = itemsBySlot.get(index);
        return gi != null ? gi.getTag() : null;
    }



    /**
     * currentItem must be set. If the mixer has no selection (-1), list must not be empty: the
     * first picture is chosen and the slideshow restarts at index 0.
     */
    private void updateAddressList(ArrayList<String> list) {
        currentItem.setFilePathList(list);
        if (service != null) {
            service.updateSource(currentItem);
        }
        if (audioMixer != null) {
            audioMixer.setPics(list);
            int index = audioMixer.getSelectedIndex();
            if (index == -1) {
                audioMixer.setCurrentPic(list.get(0));
                index = 0;
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController controller =
                        service.getImageListController(currentItem.getTag());
                if (controller != null) {
                    controller.setImages(list);
                    controller.setIndex(index);
                }
            }
        }
    }



    /**
     * Pushes to the first stream target, so cameraSources needs at least one entry;
     * resetSourceList always leaves exactly one. On failure the play button tag is cleared.
     */
    private void pushRtmpRecord() {
        if (service != null) {
            RtmpRecord record = new RtmpRecord();
            String url = cameraSources.get(0).getUrl();
            record.setName(url);
            String title = getString(R.string.show_touch_on);
            record.setPath(title);
            HmLogger.logDebug(getClassTag(), "setToMlp");
            int result = service.pushToMlp(record, null);
            if (DeviceChecks.isNotSpecialState(result)) {
                showLoading();
            } else {
                showSubmitFailure(result);
                clearPlayBtnTag();
            }
        }
    }

    private void syncBorderCheckSetting() {
        // Defaults to false when the preference was never stored. service must be non-null.
        boolean checked = PrefsStore.loadBooleanForDefault(
                PrefKey.setBoarderCheck, false);
        service.setBorderCheck(checked);
    }





    private void updateSurfaceSize() {
        if (surfaceView != null) {
            // The outer layout takes the full container size, and the inner container gets the
            // size fitted into screenSize. That fitted size is cached in containerPoint. Nothing
            // happens until surfaceView is set.
            Point size = containerSize2;
            mContainerLayout.getLayoutParams().width = size.x;
            mContainerLayout.getLayoutParams().height = size.y;
            Point pointTemp = LayoutSizing.fitSize(screenSize, size);
            mContainer.getLayoutParams().width = pointTemp.x;
            mContainer.getLayoutParams().height = pointTemp.y;
            containerPoint = pointTemp;
            HmLogger.logDebug(getClassTag(), "update size=" + pointTemp + ",viewPoint" + screenSize
                    + ",containerPoint" + size);

            surfaceView.getHolder().setFixedSize(pointTemp.x, pointTemp.y);
            // The fixed buffer size is set first, then the view is hidden and shown again, so it
            // is redisplayed with the new size.
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A url that is not found also returns 0, the same as a match on the first entry.
     */
    private int indexOfSource(String url) {
        int index = 0;
        for (StreamTarget item : cameraSources) {
            if (AppUtils.equalsNullSafe(item.getUrl(), url)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Always leaves exactly one target. The user name and password are only set when the thrCheck
     * preference is on.
     */
    private void resetSourceList() {
        if (cameraSources == null) {
            cameraSources = new ArrayList<>();
        } else {
            cameraSources.clear();
        }
        String trhPush = getThrPushAddr();
        StreamTarget streamSrc = new StreamTarget();
        streamSrc.setUrl(trhPush);
        if (PrefsStore.loadBooleanFor(PrefKey.thrCheck)) {
            streamSrc.setUser(PrefsStore.loadStringFor(PrefKey.thrUsername));
            streamSrc.setPassword(PrefsStore.loadStringFor(PrefKey.thrPwd));
        }
        cameraSources.add(streamSrc);
    }

    private void onIndexSelected(int position) {

    }

    /**
     * The view must be focusable in touch mode, or requestFocus fails while the device is in touch
     * mode.
     */
    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private void refreshItemList() {
        localScenes.clear();
        localScenes.addAll(buildBgList());
        deviceManager.getAdapter().notifyDataSetChanged();
    }

    /**
     * The state is stored before the slot lookup, so a later bind or surface attach sees it even
     * when no slot currently uses this type (slot -1).
     */
    private void updateEnabledState(InputType source, boolean enabled) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + enabled + ",type=" + source);
        deviceStates.put(source, enabled);
        int slot = getTypeSlot(source);
        if (slot != -1) {
            DirectedLiveViewHolder3 holder = getViewHolder(slot);
            if (enabled) {
                if (source == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
                } else if (DeviceChecks.isUsbCamera(source)) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
                }
                holder.image.setVisibility(View.GONE);
            } else {
                if (source == InputType.USB_Device) {
                    if (!isVertical) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                    } else {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);
                    }
                } else if (DeviceChecks.isUsbCamera(source)) {
                    if (!isVertical) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                    } else {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);
                    }
                }
                holder.image.setVisibility(View.VISIBLE);
            }

        }
    }

    private void clearPlayBtnTag() {
        mPlayBtn.setTag(null);
    }

    private void disableVideoFilter() {
        requestTouchMlp(false);
    }

    private enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    /**
     * activeIds only grows here. The check view is shared by all slots, not kept per slot.
     */
    private void setVideoFilterChecked(int id, boolean checked) {
        activeIds.add(id);
        DirectedLiveViewHolder3 holder = getViewHolder(id);
        mVideoFilterCheck.setSelected(checked);
    }

    /**
     * A stream with no slot, or a slot without a holder, is ignored. The progress is truncated to
     * an int, so 12.9 becomes 12.
     */
    private void updateFileProgress(String streamId, float currentTrackTime, int totalTrackTime) {
        int slot = findSourceSlot(streamId);
        DirectedLiveViewHolder3 holder = getViewHolder(slot);
        if (holder != null) {
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.fileProgress.setProgress((int) currentTrackTime);
            if (audioPanel != null) {
                audioPanel.updateProgress(streamId, currentTrackTime, totalTrackTime);
            }
        }
    }

    private DirectedLiveViewHolder3 getViewHolder(int id) {
        return viewHolders.get(id);
    }

    /**
     * Only runs when the function check is enabled and the service is bound. An unknown or missing
     * state closes the activity after the toast.
     */
    private void checkVirtualGuideState() {
        if (AppConfig.needsFunctionCheck()) {
            if (service != null) {
                LiveState state = service.getFunctionState(FunctionType.VirtualGuide);
                if (state == null || state.getStatus() == LiveState.StateCode.Unknow) {
                    Toast.makeText(getApplicationContext(), R.string.function_state_unknown, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**
     * Only overlays selected in the adapter are pushed to the service.
     */
    private void handleRecord(OverlayItem os) {
        if (osAdapter.isSelected(os.getId())) {
            if (service != null) {
                service.updateOverlay(os);
            }
            if (os instanceof TextGroupRecord) {
                bindTextGroup((TextGroupRecord) os);
            }
        }
    }

    /**
     * The item passed as previousItem becomes the selected one. currentItem's background (if it is
     * a valid scene) and its logo overlays are removed from the service.
     */
    private void onSwitchSource(SceneConfig previousItem, SceneConfig currentItem) {
        applyMosaic();
        deviceManager.setSelectedKey(previousItem.getCacheKey());
        deviceManager.setCallback(previousItem.getPlayMode());
        highlightMatchingSource(previousItem.getCacheKey());
        if (currentItem != null && currentItem.isValidScene()) {

            delBg();
        }
        if (currentItem != null && currentItem.getLogoList() != null) {
            List<OverlayItem> list = currentItem.getLogoList();
            if (list != null) {
                for (OverlayItem o : list) {
                    if (service != null && o != null) {
                        service.removeOverlay(o.getId());
                    }
                }
            }
        }
    }

    /**
     * Returns the first slot whose tag matches. HashMap order is unspecified, so with duplicate
     * tags the chosen slot is not fixed.
     */
    private DirectedLiveViewHolder3 findHolderByStreamId(String streamId) {
        for (Integer slot : itemsBySlot.keySet()) {
            SourceRecord gi = itemsBySlot.get(slot);
            if (gi != null && AppUtils.equalsNullSafe(streamId, gi.getTag())) {
                return getViewHolder(slot);
            }
        }
        return null;
    }

    /**
     * Visibility follows one global lock flag for every slot. The selected state is set only for
     * slots 0 to 2; other slots keep whatever they had.
     */
    private void updateVolumeLockButtons() {
        for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
            DirectedLiveViewHolder3 holder = getViewHolder(i);
            holder.volumeLockBtn.setVisibility(bgItemAdapterHolder.isVolumeLocked() ? View.VISIBLE : View.GONE);
            if (i == 0) {
                holder.volumeLockBtn.setSelected(bgItemAdapterHolder.isSourceVolumeLocked(i));
            } else if (i == 1) {
                holder.volumeLockBtn.setSelected(bgItemAdapterHolder.isSourceVolumeLocked(i));
            } else if (i == 2) {
                holder.volumeLockBtn.setSelected(bgItemAdapterHolder.isSourceVolumeLocked(i));
            }
        }
    }

    private void setVideoFilterUIOn(int id, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOn:index=" + id + ",isUpdateMode=" + isUpdateMode);
        // 选中新添加的设置
        setVideoFilterChecked(id, true);
        selectSlot(id);
        // The default transition is set to None before the scene is reapplied, and it stays None
        // in the encoder config afterwards.
        if (isUpdateMode) {
            EncoderConfig cfg = service.getEncoderConfig();
            cfg.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(cfg);
            // 刷新配置
            applyScene(deviceManager.getSelectedItem(), true);
        }
    }

    // hdmi实时状态回调
    private void updateHdmiEnabledState(boolean hdmi1, boolean hdmi2) {
        if (AppConfig.isHdmiDevice()) {
            HmLogger.logDebug(getClassTag(),
                    "updateEnabledState " + "hdmi1Enabled=" + hdmi1 + ",hdmi2Enabled=" + hdmi2);
            // 记录hdmi enabled状态
            hdmi1Enabled = hdmi1;
            hdmi2Enabled = hdmi2;
            // 返回插着对应位置的hdmi位置
            int hdmi1Index = getHdmi1Index();
            // -1 means no slot holds this HDMI input.
            if (hdmi1Index != -1) {
                DirectedLiveViewHolder3 holder = getViewHolder(hdmi1Index);
                if (hdmi1Enabled) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    if (isVertical) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                    } else {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
            }
            int hdmi2Index = getHdmi2Index();
            if (hdmi2Index != -1) {
                DirectedLiveViewHolder3 holder = getViewHolder(hdmi2Index);
                if (hdmi2Enabled) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    if (!isVertical) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    } else {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                    }
                }
            }
        }
    }

    /**
     * Ids outside 0..MAX_PREVIEW_COUNT-1 are ignored. This only sets placeholder images and never
     * changes their visibility. The video filter layout is shown for the last virtual slot but
     * never hidden here.
     */
    private void bindViewHolder(int id, SourceRecord record) {
        if (id >= MAX_PREVIEW_COUNT || id < 0) {
            return;
        }
        DirectedLiveViewHolder3 holder = getViewHolder(id);
        holder.name.setText(record.getName2());
        holder.setOpVisible(true);
        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, record.getSourceType(), record.getName2());
        if (record.getVideoSource() == InputType.USB_Device) {
            Boolean state = deviceStates.get(record.getVideoSource());
            if (state == null || !state) {
                if (!isVertical) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                } else {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);
                }
            }
        } else if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
            Boolean state = deviceStates.get(record.getVideoSource());
            if (state == null || !state) {
                if (!isVertical) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                } else {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);
                }
            }
        } else if (record.getVideoSource() == InputType.Camera) {
            if (AppConfig.isHdmiDevice()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), record.getVideoSource(),
                        record.getName2())) {
                    if (!hdmi1Enabled) {
                        if (!isVertical) {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                        } else {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                        }
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), record.getVideoSource(),
                        record.getName2())) {
                    if (!hdmi2Enabled) {
                        if (!isVertical) {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                        } else {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg_vertical);
                        }
                    }
                }
            }
        }
        holder.volumeView.setVisibility(View.VISIBLE);
        // Each bind resets the volume meter to 0.
        holder.volumeView.setCurrent(0);
        holder.add.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
        holder.addProgress.setVisibility(View.GONE);
        if (isLastSlotVirtual(id)) {
            mVideoFilterLayout.setVisibility(View.VISIBLE);
        }
    }


}
