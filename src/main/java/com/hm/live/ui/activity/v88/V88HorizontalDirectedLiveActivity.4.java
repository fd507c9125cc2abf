package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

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

import account.ControlState;

import app.adapter.OnItemActionListener;

import app.base2.BaseCompatActivity;

import app.listener.AccountListener;
import app.listener.ConferenceListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import callback.LayoutSizeListener;
import callback.LifecycleCallback;
import app.listener.MapListener;
import callback.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import callback.SessionCallback;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import callback.StreamCallback;
import app.listener.TextKeyListener;
import app.listener.TextListener2;

import app.model3.LiveConfig;

import app.crop.CacheRecorder;
import app.crop.PptSettingsDialog;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import events.TextChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import app.dispatch.AudioCaptureListener;
import listener.CircleDataBus;
import app.dispatch.ClearListener;
import listener.DeviceHelper;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.LifecycleListener;
import app.dispatch.ListChangeListener;
import listener.MessageListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.ToggleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import media.SourceType;

import model.IntentKey;

import app.modelist.ModeStateBinder;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements LifecycleListener, HeaderCallback,
        TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallback,
        AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener, TextListener2, StatusListener,
        ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, CircleDataBus,
        ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener, ListChangeListener, IndexedListener, NoticeListener,
        RtmpListener, AccountListener, RtmpListener2, StreamCallback, ConferenceListener, StateListener, ItemListener,
        LayoutSizeListener, FinishListener, MessageListener, ToggleListener, DeviceHelper, TextChangeListener,
        LifecycleCallback, SessionCallback {
    private LiveAudioDialog directedAdapter;
    private float savedBrightness;
    private Dialog pendingSourceDialog;
    private Dialog atmosphereDialog;
    private AtmospherePopAdapter atmosphereAdapter;
    private String lastSource;
    private OverlayItem[] cacheRecorders;
    private boolean isLocked;
    private SourceRecord currentItem;
    private boolean highBitrateMode;
    private ControlState controlState;
    boolean transportEnabled;
    PptSettingsDialog cameraHelper;
    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.local_icon)
    ImageView mLocalIcon;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    View beautyItemView;
    private CacheRecorder atmosphereDialog2;
    TimerTask refreshTask;
    boolean isAudioOnly;
    ModeStateBinder<V88ViewHolder> adapter;
    InteractRoomController interactController;
    /**
     * -1 means no value has been reported yet. The fps fields keep their last reported value,
     * because an fps of -1 in an update is ignored.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int outputFps = -1;
    private int secondInputBitrate = -1;
    private int secondInputFps = -1;
    private int secondOutputBitrate = -1;
    private int secondOutputFps = -1;
    private int thirdInputBitrate = -1;
    private int thirdInputFps = -1;
    private int thirdOutputBitrate = -1;
    private int thirdOutputFps = -1;
    /**
     * Both bounds start at 0, which gives a slider maximum of 0 until they are set.
     */
    private int bitrateBase = 0;
    private int bitrateMax = 0;
    private boolean firstPlay = true;
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private List<Object> atmosphereItems = new ArrayList<>();
    private int maxItems = 10;
    private Map<InputType, Boolean> deviceOpened = new HashMap<>();
    private Point screenSize = new Point();
    private boolean directing = false;
    /**
     * Indexes into cacheRecorders whose logo is currently added to the service.
     */
    private Set<Integer> cacheLogoIndexes = new HashSet<>();

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * The lock button is only visible while the volume is locked. Without a function panel it
     * stays hidden. 4 is View.INVISIBLE and 0 is View.VISIBLE.
     */
    private void refreshVolumeLockButtons() {
        for (int i = 0; i < 10; ++i) {
            V88ViewHolder holder = getHolder(i);
            if (directedAdapter != null) {
                // The selected state mirrors the lock of source i.
                holder.volumeLockBtn.setVisibility(directedAdapter.isVolumeLocked() ? 0 : 4);
                holder.volumeLockBtn.setSelected(directedAdapter.isSourceVolumeLocked(i));
            } else {
                holder.volumeLockBtn.setVisibility(4);
            }
        }
    }

    /**
     * The service leaves black-screen mode only when p12 is true. The overlay is always hidden and
     * savedBrightness is always restored. 8 is View.GONE.
     */
    private void restoreBrightness(boolean p12) {
        if (service != null && p12) {
            service.setBlackScreen(false);
        }

        mBlackLayout.setVisibility(8);
        setBlackBtnSelected(false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = savedBrightness;
        getWindow().setAttributes(attributes);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness="
                + attributes.screenBrightness);
    }

    private void clearButtonTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    /**
     * Tags are compared null-safely, so a null tag matches a source with a null tag.
     */
    private boolean hasSourceWithId(String tag) {
        for (Integer integers : sourceMap.keySet()) {
            if (AppUtils.equalsNullSafe(sourceMap.get(integers).getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    private void removeAllCacheRecorderLogos() {
        // Copy first: removing a logo also removes its index from the set
        List<Integer> indexes = new ArrayList<>();
        for (Integer integer : cacheLogoIndexes) {
            indexes.add(integer);
        }
        for (Integer i : indexes) {
            removeCacheRecorderLogo(i);
        }
    }

    /**
     * In update mode the default transition is forced to None before the live scene's selection is
     * refreshed.
     */
    private void setVideoFilterOn(int index, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(),
                "setVideoFilterUIOn:index=" + index + ",isUpdateMode=" + isUpdateMode);
        setFilterChecked(index, true);
        refreshFilterState(index);
        if (isUpdateMode) {
            EncoderConfig recordConfig = service.getEncoderConfig();
            recordConfig.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(recordConfig);
            refreshModeSelection(adapter.getLiveItem(), true);
        }
    }

    /**
     * Shows a meter only for non-camera sources whose stream session, matched by tag, has a level
     * above 0 and is not paused. Every slot it visits is first reset to -1. A null session list
     * returns before the interact controller is refreshed.
     */
    private void updateVolumeVisibility() {
        SnService service = this.service;
        if (service != null) {
            List<StreamSession> streaming = service.getStreamSessions();
            if (streaming == null) {
                return;
            }
            // Sessions are keyed by id, so of two sessions with the same id only the later one is
            // kept.
            Map<String, StreamSession> streamingMap = new HashMap<>();
            for (StreamSession streamSession : streaming) {
                streamingMap.put(streamSession.getId(), streamSession);
            }

            new ArrayList<>();
            if (directedAdapter.isVolumeLocked()) {
                // Locked mode checks isSlotEnabled with the mode index i. Unlocked mode checks
                // isSlotUnavailable with the mapped slot.
                for (int i = 0; i < 10; i++) {
                    int index = findSlotByIndex(i);
                    Line6ViewHolder holder = prepareHolderForVolume(index);
                    if (isSlotEnabled(i) && hasHolder(index)) {
                        SourceRecord source = getSourceAt(index);
                        if (isNonCameraSource(source.getVideoSource())) {
                            StreamSession streamSession = streamingMap.get(source.getTag());
                            // Reset to 0 after becoming visible. The caller earlier set -1 through
                            // prepareHolderForVolume.
                            if (streamSession != null && streamSession.getLevel() > 0
                                    && !streamSession.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(),
                                        "hasVolume index=" + index + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    int slot = findSlotByIndex(i);
                    Line6ViewHolder holder = prepareHolderForVolume(slot);
                    if (hasHolder(slot) && isSlotUnavailable(slot)) {
                        SourceRecord source = getSourceAt(slot);
                        if (isNonCameraSource(source.getVideoSource())) {
                            StreamSession streamSession = streamingMap.get(source.getTag());
                            if (streamSession != null && streamSession.getLevel() > 0
                                    && !streamSession.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(),
                                        "hasVolume index=" + slot + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }

        // Runs even when service is null. It is skipped only by the early return on a null session
        // list.
        InteractRoomController interactController = this.interactController;
        if (interactController != null) {
            interactController.refreshStreamStates();
        }
    }

    /**
     * Passes requireQuick false, so selecting the scene that is already live is a no-op.
     */
    private void selectMode(DirectorScene item) {
        applyMode(item, false);
    }

    private boolean isNonCameraSource(InputType source) {
        return source != InputType.Camera && !DeviceChecks.isUsbCamera(source);
    }

    /**
     * Does nothing when service is null or the index is not below cacheRecorders.length. In that
     * case the index stays in cacheLogoIndexes.
     */
    private void removeCacheRecorderLogo(int i) {
        if (service != null && i < cacheRecorders.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + i);
            service.removeLogo(cacheRecorders[i].getId());
            cacheLogoIndexes.remove(i);
        }
    }

    /**
     * Indexes outside 0..9 are ignored. A USB source gets the placeholder image unless
     * deviceOpened holds true for it, and a missing entry counts as not opened. HDMI cameras get
     * the placeholder while their input is disabled.
     */
    private void bindSourceView(int index, SourceRecord item) {
        if (index < 10 && index >= 0) {
            V88ViewHolder holder = getHolder(index);
            holder.name.setText(item.getName());
            holder.setSourceBound(true);
            SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image,
                    item.getIcon(), item.getName());
            if (item.getVideoSource() == InputType.USB_Device) {
                Boolean v3 = deviceOpened.get(item.getVideoSource());
                if (v3 == null || !v3) {
                    LiveUtils.setImageResourceSafely(holder.image,
                            R.drawable.show_usbcam_bg);
                }
            } else if (DeviceChecks.isUsbCamera(item.getVideoSource())) {
                Boolean v5 = deviceOpened.get(item.getVideoSource());
                if (v5 == null || !v5) {
                    LiveUtils.setImageResourceSafely(holder.image,
                            R.drawable.show_usbcam_bg);
                }
            } else if (item.getVideoSource() == InputType.Camera && AppConfig.isHdmiInputSupported()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(),
                        item.getVideoSource(), item.getName())) {
                    if (!hdmi1Enabled) {
                        LiveUtils.setImageResourceSafely(holder.image,
                                R.drawable.show_hdmi_bg);
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(),
                        item.getVideoSource(), item.getName())) {
                    if (!hdmi2Enabled) {
                        LiveUtils.setImageResourceSafely(holder.image,
                                R.drawable.show_hdmi_bg);
                    }
                }
            }

            // Only the last slot shows the video filter controls.
            if (isLastSlot(index)) {
                holder.videoFilterLayout.setVisibility(View.VISIBLE);
            } else {
                holder.videoFilterLayout.setVisibility(View.GONE);
            }
            holder.volumeView.setVisibility(View.VISIBLE);
            holder.volumeView.setCurrent(0);
            holder.add.setVisibility(View.GONE);
            holder.addProgress.setVisibility(View.GONE);
            holder.settingsBtn.setVisibility(View.VISIBLE);
            holder.fileProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Bitrates are always overwritten, but an fps of -1 or less leaves the stored fps as it was.
     * Example: (2000, -1, 1800, 25) keeps the old inputFps and sets outputFps to 25.
     */
    private void updateBitrateStats(int a, int b, int c, int d) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + a + ",inputFps="
                + b + ",outputBitrate=" + c + ",outputFps=" + d);
        inputBitrate = a;
        if (b > -1) {
            inputFps = b;
        }
        outputBitrate = c;
        if (d > -1) {
            outputFps = d;
        }
        updateInfoText();
    }

    /**
     * Unless requireQuick is set, choosing a scene with the same key as the live one does nothing.
     * A null item is ignored.
     */
    private void applyMode(DirectorScene item, boolean requireQuick) {
        if (item == null) {
            return;
        }
        DirectorScene current = adapter.getLiveItem();
        if (!requireQuick
                && current != null
                && AppUtils.equalsNullSafe(item.toKey(), current.toKey())) {
            return;
        }
        if (item.getMode() != null) {
            HmLogger.logDebug(getClassTag(), "clickMode:" + item.toKey());
            adapter.setLiveMode(item);
            applyModeSelection(item, true, true);
            reportStatus(LiveReporter.ReportEvent.swichMode, null);
            getLiveConfig().setModeKey(item.toKey());
        } else if (item.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(), "clickMode:INDEX_NULL");
            startPush();
            adapter.setLiveMode(item);
            reportStatus(LiveReporter.ReportEvent.swichMode, null);
            getLiveConfig().setModeKey(item.toKey());
        } else {
            // A scene with neither a mode nor the unset index is not applied and does not change
            // the stored mode key; only status 3 is sent.
            sendStatus(3, null);
        }
    }

    private void onStartupPlaceholder() {
    }

    /**
     * Looks the type up again after every removal instead of walking a list once. It stops only
     * when findIndexByType returns -1, meaning no LocalRtmpService entry is found.
     */
    private void removeAllLocalRtmpServices() {
        int index;
        do {
            index = findIndexByType(InputType.LocalRtmpService);
            if (index != -1) {
                removeItem(index);
            }
        } while (index != -1);
    }

    /**
     * Tags are cleared first so that only the share-screen button carries one. Pushing is enabled
     * only when not directing.
     */
    private void showShareScreen() {
        clearButtonTags();
        mShareScreenBtn.setTag(true);
        setPushing(!directing);
    }

    private void updateSecondBitrateStats(int a, int b, int c, int d) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + a + ",inputFps="
                + b + ",outputBitrate=" + c + ",outputFps=" + d);
        secondInputBitrate = a;
        if (b > -1) {
            secondInputFps = b;
        }
        secondOutputBitrate = c;
        if (d > -1) {
            secondOutputFps = d;
        }
        updateInfoText();
    }

    private void buildAtmosphereDialog() {
        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.pop_show_live_atmosphere, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        if (AppConfig.atmosphereAddEnabled) {
            atmosphereItems.add("ADD");
        }
        gridView.setAdapter(atmosphereAdapter = new AtmospherePopAdapter(this,
                atmosphereItems));
        atmosphereAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View button, int position, Object model) {
                // A SoundEffectInfo item plays at once. Any other item, such as the ADD entry,
                // opens the atmosphere picker, but only after the login check passes.
                if (model instanceof SoundEffectInfo) {
                    SoundEffectInfo info = (SoundEffectInfo) model;
                    if (service != null) {
                        service.playMedia(DeviceType.SoundEffect,
                                info.getLocalPath(), 6);
                    }
                } else {
                    if (!LiveUtils.requireLogin(V88HorizontalDirectedLiveActivity.this)) {
                        return;
                    }
                    Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this,
                            PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
        atmosphereDialog.setContentView(view);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        atmosphereDialog.setCancelable(true);
        atmosphereDialog.getWindow().setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(atmosphereDialog.getWindow(), 380);
        DialogHelper.applyV88Layout(atmosphereDialog.getWindow(), getLayoutType());
    }

    /**
     * The cache-recorder checkbox is restored from preferences only on the first play, and only
     * when sources cannot be switched. While switching is allowed, firstPlay stays true.
     */
    private void onPlayStarted(SurfaceView surfaceView) {
        isAudioOnly = true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        attachSurface(surfaceView);
        setPreviewState(PlayState.playing);
        updateContainerSize();
        restartLive(true);
        updateCamState();
        if (firstPlay && !canSwitchSource()) {
            firstPlay = false;
            atmosphereDialog2.setCacheRecorderChecked(
                    PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    /**
     * Resets the meter to -1 so that a slot keeps no level from an earlier pass unless the caller
     * sets one again.
     */
    private V88ViewHolder prepareHolderForVolume(int slot) {
        V88ViewHolder holder = getHolder(slot);
        holder.volumeView.setCurrent(-1);
        return holder;
    }

    private void showAtmosphereDialog() {
        Dialog dialog = atmosphereDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Same rules as updateBitrateStats, but nothing is logged.
     */
    private void updateThirdBitrateStats(int a, int b, int c, int d) {
        thirdInputBitrate = a;
        if (b > -1) {
            thirdInputFps = b;
        }
        thirdOutputBitrate = c;
        if (d > -1) {
            thirdOutputFps = d;
        }
        updateInfoText();
    }

    /**
     * The panel receives whatever service is set at this point.
     */
    private void initFuncPanel() {
        (directedAdapter = new LiveAudioDialog(this, canSwitchSource(), maxItems)).setService(service);
        directedAdapter.applyTheme(getLayoutType());
        directedAdapter.hideRightView();
        directedAdapter.hideLockLayout();
        directedAdapter.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean isVolumeLocked) {
                mLocalIcon.setSelected(false);
                if (directedAdapter.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolume.setVisibility(View.GONE);
                }
                if (directedAdapter.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalUsbVolume.setCurrent(0);
                } else {
                    mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isVolumeLockedAt(int modeIndex) {
                return isSlotUnavailable(findSlotByIndex(modeIndex));
            }

            @Override
            public void onBgmListChanged(ArrayList<String> list) {
                Intent i = new Intent(V88HorizontalDirectedLiveActivity.this,
                        BgmPickActivity.class);
                i.putExtra(IntentKey.path.getKey(), list);
                // The result comes back with request code 241, so the result handler has to use
                // the same value.
                startActivityForResult(i, 241);
            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();
                DirectorScene liveItem = adapter.getLiveItem();
                // With no live scene, or with the unset index, confirming the lock starts pushing
                // instead of refreshing the mode selection.
                if (liveItem == null || liveItem.getIndex() == DirectorScene.UNSET_MODE) {
                    startPush();
                } else {
                    refreshModeSelection(liveItem, false);
                }

                refreshVolumeLockButtons();
            }
        });
    }

    private void onNoopPlaceholder() {
    }

    /**
     * The item's name is reset to the PPT label before it is toggled.
     */
    private void stopPptAndRecorder() {
        if (currentItem != null) {
            currentItem.setName(getString(SourceType.PPT.getNameRes()));
        }
        if (cameraHelper != null) {
            cameraHelper.clearPreview();
        }
        toggleCurrentItem();
    }

    /**
     * The dialog values are refreshed from the current bitrate before it is shown.
     */
    private void showBitrateDialog() {
        if (atmosphereDialog2 != null) {
            updateBitrateDialog();
            atmosphereDialog2.show();
        }
    }

    /**
     * The slider works in steps of 100 above bitrateBase, with integer division. Example: base
     * 500, max 8500 and current 2000 give max progress 80 and progress 15. A current value below
     * the base gives a negative progress.
     */
    private void updateBitrateDialog() {
        int currentValue;
        if (highBitrateMode) {
            currentValue = SourceHelper.getRecordBitrate();
        } else {
            currentValue = SourceHelper.getOutBitrate();
        }
        atmosphereDialog2.setMaxProgress(CacheRecorder.SettingItem.bitrate,
                (bitrateMax - bitrateBase) / 100);
        atmosphereDialog2.setProgress(CacheRecorder.SettingItem.bitrate,
                (currentValue - bitrateBase) / 100);
        atmosphereDialog2.setBitrateText(currentValue);
    }
}
