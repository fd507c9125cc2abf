package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import media.SourceType;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.config3.DirectorScene;
import app.crop.CacheRecorder;
import app.crop.PptSettingsDialog;
import extras.IntentKey;
import app.model4.TaskState;
import app.modelist.ModeStateBinder;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import app.adapter.OnItemActionListener;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import log.PreviewListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.RectListener;
import app.dispatch.SurfaceListener;
import app.dispatch.ValueListener;

import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.LiveStateListener;
import app.listener.MapListener;
import app.listener.MessageListener2;
import listener.ModeChangeListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TripleListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.MarkerCallbackC;
import app.listener.PlaceholderListener3;
import app.listener.TextListener2;

import device.DeviceHelper;

/**
 * 导播模式直播界面
 */
public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2,
        MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener,
        IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2,
        CallbackD, ModeChangeListener, StateListener, ItemListener, TripleListener, FinishListener,
        HdmiListener, CaptureSink, PreviewListener, DeviceHelper, TextKeyTypeListener, LiveStateListener {


    /**
     * Tracks whether the preview surface is playing, stopped or loading.
     */
    private enum PlayState {playing, stopped, loading}

    /**
     * The stream-stat fields use -1 to mean no value received yet.
     */
    private int inputBitrate = -1;
    private int bitrateIndex = -1;
    private int bitrateMain = -1;
    private int lastIndex = -1;

    private Dialog atmosphereDialog;
    private SourceRecord currentItem;
    private float lockValue;
    boolean deleteRequested;
    private Dialog exitDialog;

    private int selectedSourceIndex = -1;
    private int inputFps2 = -1;
    private int outputBitrate2 = -1;
    private int brightnessIndex = -1;
    private int inputBitrate3 = -1;
    private int deviceIndex = -1;
    private int bitrateThird = -1;
    private int exposureIndex = -1;

    /**
     * Lower and upper bitrate bounds for the slider in updateBitrateRange; both start at 0 until
     * set.
     */
    private int bitrateLow = 0;

    private int bitrateTop = 0;

    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_icon)
    ImageView mLocalIcon;
    private AtmospherePopAdapter atmospherePopAdapter;

    private boolean allowAutoSwitch = true;
    private CacheRecorder cacheRecorder;
    private boolean canSeekBack;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    private LiveAudioDialog audioController;
    private TaskState cameraController;
    private String cachedText;

    PptSettingsDialog encoderHelper;
    /**
     * 直播栏目项列表
     */
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;

    private List<Object> adapterItems = new ArrayList<>();

    private int pageSize = 10;
    private boolean directed;
    private boolean fullscreen;
    private Map<InputType, Boolean> backgroundShown = new HashMap<>();

    InteractRoomController interactController;
    ModeStateBinder<V88ViewHolder> viewHolderAdapter;

    private boolean bitrateAuto;

    private OverlayItem[] cacheLogos;

    private Point screenSize = new Point();

    View beautyView;

    TimerTask timerTask;

    private boolean isPush = false;

    private Set<Integer> cacheRecorderIndexes = new HashSet<>();

    boolean isInPlay;

    /**
     * 刷新音量锁按钮状态
     */
    private void refreshVolumeLockButtons() {
        // There are always 10 slots. Without an audio controller every lock button is hidden.
        for (int index = 0; index < 10; index++) {
            Line6ViewHolder holder = getViewHolder(index);
            if (audioController != null) {
                holder.volumeLockBtn.setVisibility(audioController.isVolumeLocked() ? View.VISIBLE : View.INVISIBLE);
                holder.volumeLockBtn.setSelected(audioController.isSourceVolumeLocked(index));
            } else {
                holder.volumeLockBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    //隐藏黑屏效果
    private void hideBlackLayout(boolean isNeedsMute) {
        // The service is told to leave black screen only when isNeedsMute is set. The local
        // overlay, button and brightness are restored in every case.
        if (service != null && isNeedsMute) {
            service.setBlackScreen(false);
        }
        //隐藏黑屏效果所在的image

        mBlackLayout.setVisibility(View.GONE);
        setBlackBtnSelected(false);
        //恢复之前亮度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Restores the brightness saved in lockValue.
        lp.screenBrightness = lockValue;
        getWindow().setAttributes(lp);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + lp
                .screenBrightness);
    }

    private void clearButtonTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    private boolean hasDeviceNamed(String targetName) {
        // Returns on the first item whose tag matches, with a null-safe compare. An empty map
        // gives false.
        for (Integer key : itemMap.keySet()) {
            if (AppUtils.equalsNullSafe(itemMap.get(key).getTag(), targetName)) {
                return true;
            }
        }
        return false;
    }

    private void removeAllCacheLogos() {
        // Copy the set first, because removeCacheRecorderLogo removes from cacheRecorderIndexes.
        // Removing while iterating the set directly would throw ConcurrentModificationException.
        List<Integer> cacheRecorderCopy = new ArrayList<>();
        for (Integer index : cacheRecorderIndexes) {
            cacheRecorderCopy.add(index);
        }
        for (Integer index : cacheRecorderCopy) {
            removeCacheRecorderLogo(index);
        }
    }

    private void setVideoFilterOn(int sourceIndex, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOn:index=" + sourceIndex + ",isUpdateMode=" + isUpdateMode);

        setFilterChecked(sourceIndex, true);
        selectSlot(sourceIndex);

        // In update mode the default transition is set to None before the current live scene is
        // reselected.
        if (isUpdateMode) {
            EncoderConfig config = service.getEncoderConfig();
            config.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.updateEncoderConfig(config);
            selectItem(viewHolderAdapter.getLiveItem(), true);
        }

    }

    /**
     * 更新显示当前音量
     */
    private void updateVolumeViews() {
        // With no service, only the interact controller is refreshed. A null stream list returns
        // before that refresh too.
        if (service != null) {
            List<StreamSession> streams = service.getAudioStreams();
            if (streams == null) {
                return;
            }
            // Index streams by id for lookup by item tag. A duplicate id keeps the last stream.
            Map<String, StreamSession> streamMap = new HashMap<>();
            for (StreamSession st : streams) {
                streamMap.put(st.getId(), st);
            }

            // When volume is locked, slots are skipped by channel (mode index); otherwise they are
            // filtered with isIndexDisabled on the item index.
            List<Integer> pausedStreams = new ArrayList<>();
            if (audioController.isVolumeLocked()) {
                for (int modeIndex = 0; modeIndex < 10; modeIndex++) {
                    int itemIndex = findIndexOfValue(modeIndex);
                    // Reset the meter to -1 before any skip, so every slot of the 10 is cleared
                    // even if nothing is shown for it.
                    Line6ViewHolder holder = resetHolder(itemIndex);
                    if (!isChannelEnabled(modeIndex)) {
                        continue;
                    }

                    if (!hasViewFor(itemIndex)) {
                        continue;
                    }
                    final SourceRecord item = getItemAt(itemIndex);
                    // Camera and USB camera sources never get a meter here.
                    if (isSupportedSource(item.getVideoSource())) {
                        StreamSession st = streamMap.get(item.getTag());
                        //未启用音量、暂停的音量不显示
                        if (st == null || st.getLevel() <= 0 || st.isPaused()) {
                            continue;
                        }
                        holder.volumeView.setVisibility(View.VISIBLE);
                        HmLogger.logDebug(getClassTag(), "hasVolume index=" + itemIndex + ",modeIndex=" + modeIndex);
                        holder.volumeView.setCurrent(0);
                    }
                }
            } else {
                for (int modeIndex = 0; modeIndex < 10; modeIndex++) {
                    int itemIndex = findIndexOfValue(modeIndex);
                    // Reset first, as in the locked branch, so skipped slots are still cleared.
                    Line6ViewHolder holder = resetHolder(itemIndex);
                    if (!hasViewFor(itemIndex)) {
                        continue;
                    }
                    if (!isIndexDisabled(itemIndex)) {
                        continue;
                    }
                    final SourceRecord item = getItemAt(itemIndex);
                    if (isSupportedSource(item.getVideoSource())) {
                        StreamSession st = streamMap.get(item.getTag());
                        if (st == null || st.getLevel() <= 0 || st.isPaused()) {
                            continue;
                        }
                        holder.volumeView.setVisibility(View.VISIBLE);
                        HmLogger.logDebug(getClassTag(), "hasVolume index=" + itemIndex + ",modeIndex=" + modeIndex);
                        holder.volumeView.setCurrent(0);
                    }
                }
            }
        }
        if (interactController != null) {
            interactController.refreshVolumes();
        }
    }

    private void selectMode(DirectorScene scene) {
        switchMode(scene, false);
    }

    /**
     * False for the built-in camera and for any USB camera type.
     */
    private boolean isSupportedSource(InputType videoSource) {
        return videoSource != InputType.Camera && !DeviceChecks.isUsbCamera(videoSource);
    }

    private void removeCacheRecorderLogo(int index) {
        // Indexes at or beyond cacheLogos.length are ignored, and so is a call with no service. In
        // that case the index stays in cacheRecorderIndexes.
        if (service != null && index < cacheLogos.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + index);
            service.removeOverlay(cacheLogos[index].getOverlayId());
            cacheRecorderIndexes.remove(index);
        }
    }

    private void bindSourceHolder(int index, SourceRecord item) {
        // Only slots 0 to 9 have holders; other indexes are ignored.
        if (index >= 10 || index < 0) {
            return;
        }
        V88ViewHolder holder = getViewHolder(index);
        holder.name.setText(item.getName());
        holder.setSourceBound(true);
        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, item.getImagePath(), item.getName());
        // USB device and USB camera slots get the placeholder background unless backgroundShown is
        // true for that type. A missing entry counts as not shown.
        if (item.getVideoSource() == InputType.USB_Device) {
            Boolean isShown = backgroundShown.get(item.getVideoSource());
            if (isShown == null || !isShown) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (DeviceChecks.isUsbCamera(item.getVideoSource())) {
            Boolean isShown = backgroundShown.get(item.getVideoSource());
            if (isShown == null || !isShown) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (item.getVideoSource() == InputType.Camera) {
            // The HDMI background applies only when HDMI input is supported. The first camera type
            // skips it in directed mode and the second skips it in fullscreen.
            if (AppConfig.supportsHdmiInput()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName())) {
                    if (!directed) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName()) && !fullscreen) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            }
        }
        // Only the last slot shows the video filter controls.
        if (isLastSlot(index)) {
            holder.videoFilterLayout.setVisibility(View.VISIBLE);
        } else {
            holder.videoFilterLayout.setVisibility(View.GONE);
        }
        // A bound slot always starts with a visible meter at 0 and hides the add and empty
        // placeholders.
        holder.volumeView.setVisibility(View.VISIBLE);
        holder.volumeView.setCurrent(0);
        holder.add.setVisibility(View.GONE);
        holder.emptyView.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
    }

    /**
     * The second and fourth arguments overwrite their fields only when greater than -1, so passing
     * -1 keeps the previous value; the first and third always overwrite.
     */
    private void updateStreamStats(int videoBitrate, int audioBitrate, int fps, int width) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + videoBitrate + ",inputFps=" + audioBitrate + ",outputBitrate=" //
                + fps + ",outputFps=" + width);
        this.inputBitrate = videoBitrate;
        if (audioBitrate > -1) {
            this.bitrateIndex = audioBitrate;
        }
        this.bitrateMain = fps;
        if (width > -1) {
            this.lastIndex = width;
        }
        updateInfoText();
    }

    /**
     * A null scene is ignored. The same key as the current scene is also ignored unless
     * resetMosaic forces the switch.
     */
    private void switchMode(DirectorScene newMode, boolean resetMosaic) {
        if (newMode == null) {
            return;
        }
        DirectorScene oldItem = viewHolderAdapter.getLiveItem();
        if (!resetMosaic && oldItem != null && AppUtils.equalsNullSafe(newMode.toKey(), oldItem.toKey())) {
            return;
        }
        // A scene with a mode sets the live mode before applying its items. UNSET_MODE rebuilds
        // the mosaic before setting the live mode. Any other scene only sends message 3.
        if (newMode.getMode() != null) {
            HmLogger.logDebug(getClassTag(), "clickMode:" + newMode.toKey());
            viewHolderAdapter.setLiveMode(newMode);
            applyModeItems(newMode, true, true);
            recordStat(LiveReporter.ReportEvent.swichMode, null);
            createStreamConfig().setModeKey(newMode.toKey());
        } else if (newMode.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(), "clickMode:INDEX_NULL");
            updateMosaicLayout();
            viewHolderAdapter.setLiveMode(newMode);
            recordStat(LiveReporter.ReportEvent.swichMode, null);
            createStreamConfig().setModeKey(newMode.toKey());
        } else {
            sendMessage(3, null);
        }
    }

    private void reservedHook() {
    }

    /**
     * Searches again after every removal until findIndexByType returns -1, so all LocalRtmpService
     * items go. This relies on removeItem actually removing the matched item, otherwise the loop
     * never ends.
     */
    private void removeLocalRtmpServices() {
        int targetIndex;
        do {
            targetIndex = findIndexByType(InputType.LocalRtmpService);
            if (targetIndex != -1) {
                removeItem(targetIndex);
            }
        } while (targetIndex != -1);
    }

    /**
     * Clear all button tags first so only the share-screen button is tagged, then toggle the push
     * state.
     */
    private void enableShareScreen() {
        clearButtonTags();
        mShareScreenBtn.setTag(Boolean.TRUE);
        setPushing(!isPush);
    }

    /**
     * Same rule as updateStreamStats: -1 in the second or fourth argument leaves that field
     * unchanged, while the first and third are always stored.
     */
    private void updateStreamStats2(int selectedSourceIndex, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + selectedSourceIndex + ",inputFps=" + inputFps
                + ",outputBitrate=" //
                + outputBitrate + ",outputFps=" + outputFps);
        this.selectedSourceIndex = selectedSourceIndex;
        if (inputFps > -1) {
            this.inputFps2 = inputFps;
        }
        this.outputBitrate2 = outputBitrate;
        if (outputFps > -1) {
            this.brightnessIndex = outputFps;
        }
        updateInfoText();
    }

    private void createAtmosphereDialog() {
        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        final View dialog = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridView);
        // Each call appends another "ADD" entry to the shared adapterItems list when enabled.
        if (AppConfig.showAtmosphereAdd) {
            adapterItems.add("ADD");
        }
        gridView.setAdapter(atmospherePopAdapter = new AtmospherePopAdapter(this, adapterItems));
        atmospherePopAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                // A sound effect item plays directly. Any other item, such as the add entry, needs
                // a login before the picker opens.
                if (data instanceof SoundEffectInfo) {
                    SoundEffectInfo info = (SoundEffectInfo) data;
                    if (service != null) {
                        service.playEffect(DeviceType.SoundEffect, info.getLocalPath(), 6);
                    }
                } else {
                    if (!LiveUtils.requireLogin(V88VerticalDirectedLiveActivity.this)) {
                        return;
                    }
                    Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
        atmosphereDialog.setContentView(dialog);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        atmosphereDialog.setCancelable(true);
        Window win = atmosphereDialog.getWindow();
        win.setGravity(Gravity.CENTER);
        // Width comes from ScreenUtils with 380, then the V88 layout is applied for the preview.
        ScreenUtils.setWindowWidthWrap(win, 380);
        DialogHelper.applyV88Layout(win, getVideoPreviewLayout());
    }

    private void onPlayStarted(SurfaceView sufaceView) {
        isInPlay = true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        setSurfaceView(sufaceView);
        setPreviewState(PlayState.playing);
        updateContainerSize();
        resetAutoPlay(true);
        updateCamState();
        // One-shot per activity: the cache recorder check is restored from preferences only on the
        // first play start, and only when screen recording is not allowed. cacheRecorder must
        // exist by then.
        if (allowAutoSwitch && !isScreenRecordingAllowed()) {
            allowAutoSwitch = false;
            cacheRecorder.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    /**
     * -1 marks the meter as cleared before visibility is decided.
     */
    private V88ViewHolder resetHolder(int itemIndex) {
        final V88ViewHolder holder = getViewHolder(itemIndex);
        holder.volumeView.setCurrent(-1);
        return holder;
    }

    private void showAtmosphereDialog() {
        if (atmosphereDialog != null) {
            atmosphereDialog.show();
        }
    }

    /**
     * Same rule: deviceId and exposure are stored only when greater than -1, and the other two are
     * always overwritten.
     */
    private void updateStreamStats3(int source3, int deviceId, int exposureValue, int exposure) {
        this.inputBitrate3 = source3;
        if (deviceId > -1) {
            this.deviceIndex = deviceId;
        }
        this.bitrateThird = exposureValue;
        if (exposure > -1) {
            this.exposureIndex = exposure;
        }
        updateInfoText();
    }

    private void initVolumeFunc() {
        audioController = new LiveAudioDialog(this, isScreenRecordingAllowed(), pageSize);
        audioController.setService(service);
        audioController.applyTheme(getVideoPreviewLayout());
        audioController.hideRightView();
        audioController.hideLockLayout();
        audioController.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean isLocked) {
                // Deselect the icon first; it is reselected if either the local or the USB source
                // is enabled.
                mLocalIcon.setSelected(false);
                if (audioController.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolume.setVisibility(View.GONE);
                }
                if (audioController.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalUsbVolume.setCurrent(0);
                } else {
                    mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isVolumeLockedAt(int index) {
                // The callback receives a mode index, which is mapped to an item index before the
                // check.
                return isIndexDisabled(findIndexOfValue(index));
            }

            @Override
            public void onBgmListChanged(ArrayList<String> paths) {
                Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.key(), paths);
                // The picked list comes back with request code 0x00f1.
                startActivityForResult(intent, 0x00f1);
            }

            @Override
            public void onLockConfirmed(Dialog dlg) {
                dlg.dismiss();
                final DirectorScene mode = viewHolderAdapter.getLiveItem();
                // Reapply the current scene when one is set, otherwise rebuild the mosaic. Lock
                // buttons are refreshed afterwards.
                if (mode != null && mode.getIndex() != DirectorScene.UNSET_MODE) {
                    selectItem(mode, false);
                } else {
                    updateMosaicLayout();
                }
                refreshVolumeLockButtons();
            }
        });
    }


    private void reservedHook2() {
    }

    private void stopPptAndRecorder() {
        if (currentItem != null) {
            // Resets the current item's second name to the PPT label before the preview is cleared
            // and the item refreshed.
            currentItem.setName2(this.getString(SourceType.PPT.getDevType()));
        }
        if (null != encoderHelper) {
            encoderHelper.clearPreview();
        }
        refreshCurrentItem();
    }

    /**
     * Recompute the range before showing so the dialog opens with the current bitrate. Nothing
     * happens while cacheRecorder is null.
     */
    private void showBitrateDialog() {
        if (cacheRecorder != null) {
            updateBitrateRange();
            cacheRecorder.show();
        }
    }

    /**
     * The slider works in steps of 100 and integer division truncates. For example, with low 500,
     * top 4500 and current 2000, max is 40 and progress is 15.
     */
    private void updateBitrateRange() {
        // bitrateAuto chooses the record bitrate, otherwise the output bitrate.
        int currentBitrate = bitrateAuto ? SourceHelper.getRecordBitrate() : SourceHelper.getOutBitrate();
        cacheRecorder.setMaxProgress(CacheRecorder.SettingItem.bitrate, (bitrateTop - bitrateLow) / 100);
        cacheRecorder.setProgress(CacheRecorder.SettingItem.bitrate, (currentBitrate - bitrateLow) / 100);
        cacheRecorder.setBitrateText(currentBitrate);
    }


}
