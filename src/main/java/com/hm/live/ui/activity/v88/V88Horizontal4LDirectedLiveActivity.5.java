package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.InputType;
import media.MediaType;
import media.SourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.TransportRecord;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.config.ModeAdapter;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import model.IntentKey;
import model.ListUtils;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.modelist.ModeStateBinder;
import app.callback.OverlayController;
import app.scene.SceneFactory;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import account.ChatMessage;
import com.volcengine.zeus.wrapper.CodeType;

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
import app.dispatch.LifecycleListener;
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

import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import listener.NoticeCallback;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import listener.RoomListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import listener.SizeCallback;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

/**
 * Live streaming activity for the V88 device with a 4-channel directed layout in horizontal orientation.
 */
public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity implements LifecycleListener, HeaderCallback
        , TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener
        , FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener
        , ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener
        , ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, RoomListener, StateListener, ItemListener, SizeCallback, TripleListener, FinishListener
        , HdmiListener, CaptureSink, CodeType, TextKeyTypeListener, NoticeCallback {
    private Point screenSize = new Point();
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.local_icon)
    ImageView mLocalIcon;
    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.os_recycleView)
    RecyclerView mOSRecycleView;
    // Items of the directed mode list
    private List<DirectorScene> sourceList = new ArrayList<>();
    // Default modes handed to the mode binder
    private List<DirectorScene> defaultModes = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<CustomPlayModeRecord>();
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.black_btn_text)
    TextView mBlackBtnText;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;

    ModeStateBinder<V88ViewHolder> holderAdapter;
    private ModeAdapter directedAdapter;
    OverlayController chatAdapter;
    /**
     * All stream statistics start at -1 until the first update. Bitrates are always overwritten,
     * but an FPS argument below 0 keeps the previous FPS value.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int outputFps = -1;
    private int inputBitrate2 = -1;
    private int inputFps2 = -1;
    private int outputBitrate2 = -1;
    private int outputFps2 = -1;
    private int inputBitrate3 = -1;
    private int inputFps3 = -1;
    private int outputBitrate3 = -1;
    private int outputFps3 = -1;
    private SourceRecord pptItem;
    private List<TransportRecord> activeItems = new ArrayList<>();
    private List<SourceRecord> sourceList2 = new ArrayList<>();
    /**
     * Both stay 0 until set elsewhere. They bound the bitrate slider in updateBitrateDialog.
     */
    private int bitrateBase = 0;
    private int bitrateTop = 0;
    /**
     * Guards the one-time load of the cache recorder check on play start.
     */
    private boolean firstPlay = true;
    TimerTask refreshTask;
    boolean pipEnabled;
    private Dialog atmosphereDialog;
    private AtmospherePopAdapter atmosphereAdapter;
    private List<Object> atmosphereItems = new ArrayList<>();
    PptSettingsDialog effectDialog;
    PicsDialog imageDialog;
    private List<ChatMessage> giftItems;
    InteractRoomController interactPanel;
    /**
     * Holders are keyed by source index, and the same map is handed to holderAdapter.
     */
    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();
    private String lastPlayUrl;
    private Point previewSize = new Point();
    /**
     * Passed to the function panel when it is created.
     */
    private int columnCount = 4;
    /**
     * A missing entry counts as disabled, the same as false.
     */
    private Map<InputType, Boolean> enabledStates = new HashMap<>();
    private OverlayItem[] cacheRecorders;
    private CacheRecorder bitrateMonitor;
    private boolean isPushing = false;
    private boolean isRecording;
    private LiveAudioDialog funcPanel;
    private boolean hasUsbDevice;
    private boolean hasPendingAction;
    private SourceListItemDialog sourceListDialog;
    /**
     * Indexes into cacheRecorders. removeRecorderLogo drops an index here after removing its
     * overlay logo.
     */
    private Set<Integer> cacheLogoIndexes = new HashSet<>();
    boolean canSendEvents = false;
    DirectorLayout modeConfig;
    boolean switchOn;
    private enum PlayState {
        playing,
        stopped,
        loading,
    }
    /**
     * Update volume indicators for relevant sources by fetching current audio levels from the service.
     * Uses the service to get and update volume levels.
     */
    private void refreshVolumeIndicators() {
        // Without a service the indicators are left as they are, but the interact panel is still
        // refreshed below.
        if (service != null) {
            List<StreamSession> iMediaListItems = service.getStreamSessions();
            if (iMediaListItems == null) {
                return;
            }
            // Sessions are looked up by a source's tag against the session id. If two sessions
            // share an id, the later one in the list wins.
            Map<Object, StreamSession> iMediaListItemMap = new HashMap<>();
            for (StreamSession item : iMediaListItems) {
                iMediaListItemMap.put(item.getId(), item);
            }
            List<Integer> selectedIndexes = new ArrayList<>();
            // Volume locked checks isSlotEnabled on the slot number; unlocked checks
            // isSlotAvailable on the resolved source index. Both paths reset every slot to -1
            // before testing it, so a slot only shows its indicator, at 0, while its session has a
            // level above 0 and is not paused.
            if (funcPanel.isVolumeLocked()) {
                // The layout always has exactly four slots. Each slot number is mapped to a source
                // index before its holder is read.
                for (int modeIndex = 0; modeIndex < 4; modeIndex++) {
                    int index = findIndexBySlot(modeIndex);
                    Line6ViewHolder holder = holderWithVolumeReset(index);
                    if (isSlotEnabled(modeIndex) && hasHolderAt(index)) {
                        SourceRecord sourceRecord = getSourceAt(index);
                        InputType type = sourceRecord.getVideoSource();
                        boolean hasVolume = supportsVolume(type);
                        if (hasVolume) {
                            StreamSession iMedia = iMediaListItemMap.get(sourceRecord.getTag());
                            if (iMedia != null && iMedia.getLevel() > 0 && !iMedia.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + index + ",modeIndex=" + modeIndex);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int modeIndex = 0; modeIndex < 4; modeIndex++) {
                    int index = findIndexBySlot(modeIndex);
                    Line6ViewHolder holder = holderWithVolumeReset(index);
                    if (hasHolderAt(index) && isSlotAvailable(index)) {
                        SourceRecord sourceRecord = getSourceAt(index);
                        InputType type = sourceRecord.getVideoSource();
                        boolean hasVolume = supportsVolume(type);
                        if (hasVolume) {
                            StreamSession iMedia = iMediaListItemMap.get(sourceRecord.getTag());
                            if (iMedia != null && iMedia.getLevel() > 0 && !iMedia.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + index + ",modeIndex=" + modeIndex);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
        if (interactPanel != null) {
            interactPanel.refreshStreamStates();
        }
    }
    /**
     * Camera and USB camera sources never get a volume indicator.
     */
    private boolean supportsVolume(InputType type) {
        return type != InputType.Camera && !DeviceChecks.isUsbCamera(type);
    }
    /**
     * Clear selection tags from control buttons, such as play, share screen, and touch buttons.
     */
    private void clearButtonTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }
    /**
     * Remove the logo from the specified cache recorder overlay.
     * @param index the index of the cache recorder overlay
     */
    private void removeRecorderLogo(int index) {
        // Only indexes below cacheRecorders.length are handled. With no service nothing is removed
        // and the index stays in cacheLogoIndexes.
        if (service != null && index < cacheRecorders.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + index);
            service.removeLogo(cacheRecorders[index].getOverlayId());
            cacheLogoIndexes.remove(Integer.valueOf(index));
        }
    }

    /**
     * Bind a SourceRecord to the V88 view holder at the given index.
     * This method sets up the source name, source type icon, volume visibility, and settings visibility.
     * @param index the camera/source index
     * @param item the SourceRecord to show
     */
    private void bindSourceHolder(int index, SourceRecord item) {
        // Only the four slots 0 to 3 are bound. Other indexes are ignored with no change to any
        // view.
        if (index < 4 && index >= 0) {
            V88ViewHolder holder = getHolder7(index);
            holder.name.setText(item.getName2());
            holder.setOpVisible(true);
            SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, item.getRealLoss(), item.getName2());
            // USB devices and USB cameras fall back to the placeholder image unless enabledStates
            // holds true for their type. On HDMI models the two N8 camera kinds use the HDMI image
            // only while hasUsbDevice or hasPendingAction, respectively, is false.
            if (item.getVideoSource() == InputType.USB_Device) {
                Boolean enabled = enabledStates.get(item.getVideoSource());
                if (enabled == null || !enabled) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                }
            } else if (DeviceChecks.isUsbCamera(item.getVideoSource())) {
                Boolean enabled = enabledStates.get(item.getVideoSource());
                if (enabled == null || !enabled) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                }
            } else if (item.getVideoSource() == InputType.Camera && AppConfig.isHdmiModel()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                    if (!hasUsbDevice) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                    if (!hasPendingAction) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
            }

            // Only the selected slot shows the video filter controls.
            if (isSelectedSlot(index)) {
                holder.videoFilterLayout.setVisibility(View.VISIBLE);
            } else {
                holder.videoFilterLayout.setVisibility(View.GONE);
            }
            // A bound source shows its volume and settings and hides the add button and both
            // progress views.
            holder.volumeView.setVisibility(View.VISIBLE);
            holder.volumeView.setCurrent(0);
            holder.add.setVisibility(View.GONE);
            holder.addProgress.setVisibility(View.GONE);
            holder.settingsBtn.setVisibility(View.VISIBLE);
            holder.fileProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Update the bitrate statistics of the first stream.
     * @param inputBitrate input bitrate
     * @param inputFps input FPS, ignored when below 0
     * @param outputBitrate output bitrate
     * @param outputFps output FPS, ignored when below 0
     */
    private void updateBitrateStats(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate = inputBitrate;
        // A negative FPS means no new reading, so the last known FPS is kept.
        if (inputFps > -1) {
            this.inputFps = inputFps;
        }
        this.outputBitrate = outputBitrate;
        if (outputFps > -1) {
            this.outputFps = outputFps;
        }
        updateInfoText();
    }

    /**
     * Handle click actions on play mode items.
     * @param item selected PlayMode item
     */
    private void clickMode(DirectorScene item) {
        selectMode(item, false);
    }

    private void releasePreview() {
    }

    /**
     * Clear all RTMP services by removing items of type LocalRtmpService.
     * Repeatedly removes items until no more are found.
     */
    private void clearRtmpServices() {
        // Searches again from the start after every removal and stops only when findIndexByType
        // returns -1, so each removeItem call must take the matched entry out.
        int index;
        do {
            index = findIndexByType(InputType.LocalRtmpService);
            if (index != -1) {
                removeItem(index);
            }
        } while (index != -1);
    }
    /**
     * Set the share screen view to the selected state and toggle pushing based on the current state.
     * Clears button tags and sets the share screen button as selected.
     */
    private void showShareScreen() {
        // Tags are cleared first so the share screen button is the only one tagged. Each call
        // flips the pushing state.
        clearButtonTags();
        mShareScreenBtn.setTag(Boolean.TRUE);
        setPushing(!isPushing);
    }
    /**
     * Update the bitrate statistics of the second stream.
     * @param inputBitrate input bitrate
     * @param inputFps input FPS, ignored when below 0
     * @param outputBitrate output bitrate
     * @param outputFps output FPS, ignored when below 0
     */
    private void updateBitrateStats2(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate2 = inputBitrate;
        if (inputFps > -1) {
            this.inputFps2 = inputFps;
        }
        this.outputBitrate2 = outputBitrate;
        if (outputFps > -1) {
            this.outputFps2 = outputFps;
        }
        updateInfoText();
    }

    /**
     * Select a play mode and switch to it.
     * Updates the adapter and reports the event. Also sends recorder helper modeKey.
     * @param item selected PlayMode item
     * @param force if true, switch even if the item is already the live mode
     */
    private void selectMode(DirectorScene item, boolean force) {
        // A null scene is ignored.
        if (item == null) {
            return;
        }
        DirectorScene curItem = holderAdapter.getLiveItem();
        // Two scenes count as the same when their toKey() values match, null-safe. With force the
        // switch runs even for the current live scene.
        if (!force && curItem != null && AppUtils.equalsNullSafe(item.toKey(), curItem.toKey())) {
            return;
        }
        // A scene with a mode is applied, while one at UNSET_MODE falls back to the mosaic layout.
        // Anything else only shows prompt 3 and leaves the live mode, report and recorder key
        // unchanged.
        if (item.getMode() != null) {
            HmLogger.logDebug(getClassTag(), "clickMode:" + item.toKey());
            holderAdapter.setLiveMode(item);
            applyPlayMode(item, true, true);
            dispatchRemote(LiveReporter.ReportEvent.swichMode, null);
            // The recorder's mode key follows the live scene, set after the switch is reported.
            getRecorderHelper().setModeKey(item.toKey());
        } else if (item.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(), "clickMode:INDEX_NULL");
            sendMosaicLayout();
            holderAdapter.setLiveMode(item);
            dispatchRemote(LiveReporter.ReportEvent.swichMode, null);
            getRecorderHelper().setModeKey(item.toKey());
        } else {
            // mode is null
            showPromptDialog(3, null);
        }
    }


    /**
     * Handle actions when the player starts playing.
     * This method sets up the video surface, updates the preview state, and refreshes the UI accordingly.
     * @param surfaceView the SurfaceView used for rendering the video
     */
    private void onPlayStarted(SurfaceView surfaceView) {
        // Preview state is set to playing before the view size and player are refreshed.
        pipEnabled = true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        setVideoSurface(surfaceView);
        setPreviewState(PlayState.playing);
        refreshViewSize();
        resetPlayer(true);
        updateCamState();
        // firstPlay is cleared only when canSwitch() is false. While canSwitch() is true it stays
        // set, and the cache recorder check is looked at again on every later play start.
        if (firstPlay && !canSwitch()) {
            firstPlay = false;
            bitrateMonitor.setCacheRecorderCheck(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    /**
     * Get the view holder at the given index with its volume indicator reset.
     * @param index the camera/source index
     * @return the view holder
     */
    private V88ViewHolder holderWithVolumeReset(int index) {
        V88ViewHolder holder = getHolder7(index);
        // -1 marks an indicator as reset, as opposed to the 0 set when a source is shown with live
        // audio.
        holder.volumeView.setCurrent(-1);
        return holder;
    }

    /**
     * Show the atmosphere dialog if it has been created.
     */
    private void showAtmosphereDialog() {
        // The dialog is null until initAtmosphereDialog runs. Before that, this call does nothing.
        Dialog dialog = atmosphereDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Update the bitrate statistics of the third stream.
     * @param inputBitrate input bitrate
     * @param inputFps input FPS, ignored when below 0
     * @param outputBitrate output bitrate
     * @param outputFps output FPS, ignored when below 0
     */
    private void updateBitrateStats3(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        this.inputBitrate3 = inputBitrate;
        if (inputFps > -1) {
            this.inputFps3 = inputFps;
        }
        this.outputBitrate3 = outputBitrate;
        if (outputFps > -1) {
            this.outputFps3 = outputFps;
        }
        updateInfoText();
    }

    /**
     * Create the atmosphere dialog with its sound effect grid.
     * Clicking a sound effect plays it; the extra entry opens the atmosphere picker.
     */
    private void initAtmosphereDialog() {
        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // The "ADD" string is the picker entry, and the click handler treats every item that is
        // not a SoundEffectInfo as that entry. Each call appends another "ADD" to atmosphereItems,
        // so this runs once per dialog.
        if (AppConfig.atmosphereAddEnabled) {
            atmosphereItems.add("ADD");
        }
        atmosphereAdapter = new AtmospherePopAdapter(this, atmosphereItems);
        gridView.setAdapter(atmosphereAdapter);
        atmosphereAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View itemView, int position, Object item) {
                if (item instanceof SoundEffectInfo) {
                    SoundEffectInfo info = (SoundEffectInfo) item;
                    if (service != null) {
                        service.playAudio(MediaType.SoundEffect, info.getLocalPath(), 6);
                    }
                } else {
                    // Without permissions the picker is not opened and the click does nothing.
                    if (!LiveUtils.checkPermissions(V88Horizontal4LDirectedLiveActivity.this)) {
                        return;
                    }
                    Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
        atmosphereDialog.setContentView(view);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        atmosphereDialog.setCancelable(true);
        atmosphereDialog.getWindow().setGravity(Gravity.CENTER);
        ScreenUtils.setDialogWidth(atmosphereDialog.getWindow(), 380);
        DialogHelper.applyTheme(atmosphereDialog.getWindow(), modeConfig);
    }

    private void onPreviewStopped() {
    }
    /**
     * Clear the PPT source from the item and dialog.
     * This method sets the PPT name to the default type and clears the preview in the dialog.
     */
    private void onPptCleared() {
        if (pptItem != null) {
            // The PPT source name goes back to the default name for its source type.
            pptItem.setName2(getString(SourceType.PPT.getDevType()));
        }
        if (effectDialog != null) {
            effectDialog.clearPreview();
        }
        // Runs after the name and preview are reset.
        releaseCurrentSlot();
    }

    /**
     * Show the bitrate monitoring dialog if the recorder is available.
     * This method updates the bitrate dialog content and then shows it.
     */
    private void showBitrateDialog() {
        // Without a monitor, neither the dialog update nor the show happens.
        if (bitrateMonitor != null) {
            updateBitrateDialog();
            bitrateMonitor.show();
        }
    }

    /**
     * Update the bitrate dialog with the current bitrate value.
     * Sets the maximum progress and updates the progress and bitrate text.
     */
    private void updateBitrateDialog() {
        // While recording, the slider reflects the record bitrate rather than the output bitrate.
        int bitrate = isRecording ? SourceHelper.getRecordBitrate() : SourceHelper.getOutBitrate();

        // Progress counts in steps of 100 above bitrateBase, truncated by integer division. With
        // base 500, top 4000 and bitrate 2000, max is 35 and current is 15. A bitrate below
        // bitrateBase gives a negative progress.
        int maxProgress = (bitrateTop - bitrateBase) / 100;
        int currentProgress = (bitrate - bitrateBase) / 100;

        bitrateMonitor.setMaxProgress(CacheRecorder.SettingItem.bitrate, maxProgress);
        bitrateMonitor.setProgress(CacheRecorder.SettingItem.bitrate, currentProgress);
        bitrateMonitor.setBitrateText(bitrate);
    }
    /**
     * Initialize the function panel for live audio and video settings.
     * Applies the configuration and sets up the volume lock callback.
     */
    private void initFuncPanel() {
        // refreshVolumeIndicators calls funcPanel.isVolumeLocked() with no null check whenever
        // service is set, so this panel must exist before volume refreshes start.
        funcPanel = new LiveAudioDialog(this, canSwitch(), columnCount);
        funcPanel.setService(service);
        funcPanel.applyTheme(modeConfig);
        funcPanel.hideRightView();
        funcPanel.hideLockLayout();
        funcPanel.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean isChecked) {
                // The local icon is cleared first and reselected if either the local or the USB
                // source is enabled, so it shows selected while at least one is on.
                mLocalIcon.setSelected(false);
                if (funcPanel.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolume.setVisibility(View.GONE);
                }
                if (funcPanel.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalUsbVolume.setCurrent(0);
                } else {
                    mLocalUsbVolume.setVisibility(View.GONE);

                }
            }

            @Override
            public boolean isVolumeLockedAt(int position) {
                // The dialog position is a slot number and must be mapped to a source index before
                // checking availability.
                int index = findIndexBySlot(position);
                return isSlotAvailable(index);
            }

            @Override
            public void onBgmListChanged(ArrayList<String> bgms) {
                Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.getKey(), bgms);
                startActivityForResult(intent, 241);
            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();
                DirectorScene curItem = holderAdapter.getLiveItem();
                // No live scene, or one at UNSET_MODE, falls back to the mosaic layout. Otherwise
                // the live scene is reapplied.
                if (curItem == null || DirectorScene.UNSET_MODE == curItem.getIndex()) {
                    sendMosaicLayout();
                } else {
                    updateWithRecord(curItem, false);
                }
                updateVolumeLockButtons();
            }
        });
    }
    /**
     * Initialize the directed recycler view with predefined items and adapter setup.
     * Sets up item click listeners and item selection listeners.
     */
    private void initDirectedList() {
        // Cleared before loading, so running this again does not duplicate saved custom modes.
        playModeRecords.clear();
        playModeRecords.addAll(ListUtils.loadCustomPlayModes());
        chatAdapter = new OverlayController(this, service, mOSRecycleView, false);
        chatAdapter.setConfig(modeConfig);
        chatAdapter.setSource(4);
        chatAdapter.setHandler(uiHandler);
        chatAdapter.init(R.layout.item_conference_directed_live_overlays, true);

        defaultModes.addAll(ListUtils.loadDefaultModes());
        holderAdapter = new ModeStateBinder<>();

        sourceList.clear();
        sourceList.addAll(new ArrayList<DirectorScene>());

        directedAdapter = new ModeAdapter(this, sourceList);
        directedAdapter.setCustomModes(playModeRecords);
        mDirectedRecyclerview.setAdapter(directedAdapter);
        // A grid with one column in vertical orientation lays items out as a single vertical list.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(layoutManager);
        directedAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View itemView, int position, Object item) {
                DirectorScene curItem = (DirectorScene) item;
                // Template items apply their mode record directly. Other items become the ready
                // mode, and the switch is turned on if it is off.
                if (curItem.isTemplate()) {
                    applyModeRecord(curItem,false);
                } else {
                    holderAdapter.setReadyMode(curItem);
                    if (!switchOn) {
                        switchSwitch();
                    }
                }
            }
        });

        directedAdapter.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View itemView, int position, Object item) {
                DirectorScene curItem = (DirectorScene) item;
                if (curItem.isTemplate()) {

                        applyModeRecord(curItem,false);

                } else if (!SceneFactory.isPreset(curItem)) {
                    showPromptDialog(13, curItem);
                }
            }
        });

        holderAdapter.setHolders(viewHolders);
        holderAdapter.setModeSource(directedAdapter);
        holderAdapter.setItems(defaultModes);
    }


    /**
     * Release the record dialog by clearing the photos and resetting the source information.
     * This method clears the photos, sets the source ID, and clears the source name in the dialog.
     */
    private void releaseRecordDialog() {
        if (imageDialog != null) {
            imageDialog.clearPics();
            // Clears the source id and name so the dialog holds no previous source.
            imageDialog.setSourceIdValue(null);
            imageDialog.setSourceNameText(null);
        }
    }

    /**
     * Show a bad network tip by displaying a network status icon.
     * This method updates the UI to show the specified icon and color, and sends a message to the UI handler.
     * @param iconRes resource ID for the network status icon
     * @param color color for the icon filter
     */
    private void showBadNetworkTip(int iconRes, int color) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPushing);
        // The tip only appears while pushing. The text tip is hidden in favour of the icon, then
        // message 242 is sent to the UI handler.
        if (isPushing) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(iconRes);
            mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }
    /**
     * Set the selected state for the black button.
     * This method updates both the black button and the black button text views.
     * @param isSelected whether the black button should be marked as selected
     */
    private void setBlackButtonSelected(boolean isSelected) {
        // Keeps the button and its label in the same selected state.
        mBlackBtn.setSelected(isSelected);
        mBlackBtnText.setSelected(isSelected);
    }
}
