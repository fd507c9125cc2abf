package com.hm.live.ui.activity.meeting;

import android.graphics.Color;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.BaseCompatActivity;
import butterknife.BindView;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FileListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.listener.NoticeListener;
import callback.PreviewListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ReportListener;
import app.listener.ResetListener;
import app.listener.RtmpListener;
import app.listener.SizeListener;
import callback.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.listener.TextKeyTypeListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.v88.V88ViewHolder;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import app.config.ConfigRecord;
import app.config.ConfigRecordFactory;
import device.DeviceHelper;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import live.habit.HabitLogger;
import app.util2.DialogHelper;
import helper.DisplayController;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import mode.DeviceViewManager;
import mode.ModeViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.listener.AccountListener;
import listener.DialogCallback;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import listener.LabelListener;
import app.listener.ListCallback;
import app.dispatch.ListChangeListener;
import app.listener.MapListener;
import listener.MarkerCallback;
import app.listener.MessageCallback;
import app.dispatch.MessageListener;
import app.listener.ModeRecordListener;
import app.listener.PairCallback;
import app.listener.PairListener;
import app.event.PushListener;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import listener.SlotListener;
import app.listener.SoundEffectListener;
import listener.SourceCallback;
import listener.StateListener;
import app.listener.TripleListener;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import modes.ListUtils;
import app.settings.NetworkInterface2;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.camera.ImageSlidePlayer;
import app.render.GlRenderThread;
import account.ReportEvent;
import app.config2.AppConfig;
import app.config2.PrefKey;
import source.CacheLogo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.camera.model.StreamRecord;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import app.util3.WifiHelper;

public class MeettingDirectorLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener, DeviceHelper,
        MessageCallback, MarkerCallback,
        AudioCaptureListener, StringListener, RecordsListener, SlotListener,
        LabelListener, StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairCallback, ModeRecordListener, IntTextListener, PairListener,
        SoundEffectListener, ListCallback, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener,
        DeviceListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener,
        RangeListener, ReportListener,
        ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener, PushListener,
        DialogCallback, SourceCallback
        , StateListener, ItemListener, SizeListener, TripleListener,
        FinishListener, HdmiListener, CaptureSink, FileListener, TextKeyTypeListener,
        MessageListener, PreviewListener {

    private int meetingType;
    private SourceRecord selectedSource;
    private LiveAudioDialog funcDialog;
    private SourceRecord currentSource;
    LiveReporter deviceController;
    private int batteryLevel;
    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    ModeViewManager cameraConfig;
    boolean inPlay;
    SourceRecord audioDialog;
    PicsDialog imageHelper;
    RemoteControlManager cacheSettings;
    private CacheRecorder bitrateManager;
    @BindView(com.hm.live.R.id.bottom_view)
    View mBottomView;
    @BindView(com.hm.live.R.id.bottom_view_divide)
    View mBottomViewDivide;
    @BindView(com.hm.live.R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(com.hm.live.R.id.image_connect)
    ImageView mConnectImageView;
    @BindView(com.hm.live.R.id.text_connect)
    TextView mConnectTextView;
    @BindView(com.hm.live.R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(com.hm.live.R.id.text_electricity)
    TextView mElecText;
    @BindView(com.hm.live.R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(com.hm.live.R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(com.hm.live.R.id.help_image)
    ImageView mHelpImageView;
    @BindView(com.hm.live.R.id.left_view)
    View mLeftView;
    @BindView(com.hm.live.R.id.left_view_divide)
    View mLeftViewDivide;
    @BindView(com.hm.live.R.id.local_volume_layout)
    View mLocalVolumeLayout;
    @BindView(com.hm.live.R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(com.hm.live.R.id.play_btn)
    TextView mPlayBtn;
    @BindView(com.hm.live.R.id.right_view)
    View mRightView;
    @BindView(com.hm.live.R.id.right_view_divide)
    View mRightViewDivide;
    @BindView(com.hm.live.R.id.top_view)
    View mTopView;
    @BindView(com.hm.live.R.id.top_view_divide)
    View mTopViewDivide;
    DeviceViewManager activeHolders;
    DeviceViewManager layoutStore;
    private boolean inMeeting;
    private boolean isDualScreen;
    private SourceRecord backupSource;
    private int lastSourceNum;
    private int leftInset;
    private int pageHeight;
    private CacheLogo[] cacheLogos;
    private int boardIndexValue;
    /**
     * -1 marks a layout value not yet set. The setters below pass -1 to keep an index unchanged.
     */
    private int firstLayoutMode = -1;
    private int firstLayoutIndex = -1;
    private int bitrate1 = -1;
    private int bottomModeIndex = -1;
    private int localIndex = -1;
    private int fullModeIndex = -1;
    private int bitrate2 = -1;
    private int lastModeIndex = -1;
    private int pipPosition = -1;
    private int lastSelectedIndex = -1;
    private int bitrate3 = -1;
    private int fullscreenIndex = -1;
    private int bitrateMin = 0;
    private int bitrateMax = 0;
    private boolean autoFocus = true;
    DirectorLayout layoutMode = DirectorLayout.Meeting4Line;
    private ArrayList<StreamTarget> modeList = new ArrayList<>();
    private Map<InputType, Boolean> deviceEnabledMap = new HashMap<>();
    /**
     * Slot counts: logos and source views cover initialSourceCount (6) slots, while the free and
     * empty slot searches cover channelCount (4).
     */
    int initialSourceCount = 6;
    int channelCount = 10 - 6;
    DisplayController displayController = new DisplayController();
    private boolean flagB = false;
    private boolean badNetTipsEnabled = false;
    private List<SourceRecord> sourceItems = new ArrayList<>();
    private List<SourceRecord> pendingSources = new ArrayList<>();
    private Set<String> cacheIds = new HashSet<>();
    private Set<Integer> cacheLogoIndexes = new HashSet<>();

    /**
     * Switches between the full-screen and normal layout. The call returns early if that state is
     * already active, so rendering is not stopped for nothing. The render thread is stopped before
     * any views or margins change.
     */
    private void setFullScreen(boolean fullContainer) {
        if(fullContainer == isFullscreenSelected()){
            return;
        }
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + fullContainer);

        setFullScreenState(fullContainer);

        if (fullContainer) {
            if (!isDegree4Layout()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRightView.getLayoutParams();
                layoutParams.setMargins(0, lastSourceNum, (1 - meetingType), 0);
            }
            mPlayBtn.setVisibility(View.GONE);
            mLocalVolumeLayout.setVisibility(View.GONE);

            mTopViewDivide.setVisibility(View.GONE);
            mBottomViewDivide.setVisibility(View.GONE);
            mLeftViewDivide.setVisibility(View.GONE);
            mRightViewDivide.setVisibility(View.GONE);
            mLeftView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            mOutsideLayout.setTag(Boolean.TRUE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mOutsideLayout.setLayoutParams(layoutParams);
            updateFocusLayout();
            mCacheRecorderBtn.setVisibility(View.GONE);
        } else {
            if (!isDegree4Layout()) {
                mLeftViewDivide.setVisibility(View.VISIBLE);
                mBottomViewDivide.setVisibility(View.VISIBLE);
                mLeftView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRightView.getLayoutParams();
                layoutParams.setMargins(0, lastSourceNum, 0, 0);
            }

            mLocalVolumeLayout.setVisibility(View.VISIBLE);

            mTopViewDivide.setVisibility(View.VISIBLE);
            mRightViewDivide.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            // Normal mode restores the outside layout margins from leftInset, lastSourceNum,
            // pageHeight and boardIndexValue. Full-screen mode sets all four to 0.
            mOutsideLayout.setTag(Boolean.TRUE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(leftInset, lastSourceNum, pageHeight, boardIndexValue);
            mOutsideLayout.setLayoutParams(layoutParams);
            updateFocusLayout();
            // A non-null tag means the cache recorder is running (see setCacheRecorder), so the
            // button comes back only in that case.
            if (mCacheRecorderBtn.getTag() != null) {
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
        }
        updateBoardLayout();
    }

    private void clearPendingSource() {
    }

    /**
     * The index arguments are stored only when they are 0 or more, so -1 keeps the previous value.
     * The mode and bitrate are always overwritten.
     */
    private void setFirstLayout(int mode, int index1, int bitrate, int index2) {
        this.firstLayoutMode = mode;
        if (index1 > -1) {
            this.firstLayoutIndex = index1;
        }
        this.bitrate1 = bitrate;
        if (index2 > -1) {
            this.bottomModeIndex = index2;
        }

        updateInfoText();
    }

    private ConfigRecord getLayoutConfig() {
        ConfigRecordFactory.getInstance();
        return ConfigRecordFactory.forMode(layoutMode);
    }

    /**
     * Re-arms the bad-network tips only on a dual screen.
     */
    private void resetPlayFlag() {
        inMeeting = false;
        badNetTipsEnabled = isDualScreen;
    }

    private void setSecondLayout(int mode, int index1, int bitrate, int index2) {
        this.localIndex = mode;
        if (index1 > -1) {
            this.fullModeIndex = index1;
        }
        this.bitrate2 = bitrate;
        if (index2 > -1) {
            this.lastModeIndex = index2;
        }

        updateInfoText();
    }

    /**
     * First matching entry in sourceItems, or null when none matches.
     */
    private SourceRecord findHdmiSource() {
        for (SourceRecord sourceItem : sourceItems) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), sourceItem.getVideoSource(), sourceItem.getName2())) {
                return sourceItem;
            }
        }
        return null;
    }

    /**
     * Returns the first unselected slot that is empty or holds a cache-recorder tag, or -1 if
     * there is none. Only the first channelCount (4) slots are scanned.
     */
    private int findFreeSlot() {
        for (int index = 0; index < channelCount; index++) {
            if (!activeHolders.isSelected(index)) {

                String sourceTag = activeHolders.getDeviceName(index);
                if (sourceTag == null) {
                    return index;
                }
                if (cacheIds.contains(sourceTag)) {
                    return index;
                }

            }
        }
        return -1;
    }

    private void setThirdLayout(int mode, int index1, int bitrate, int index2) {
        this.pipPosition = mode;
        if (index1 > -1) {
            this.lastSelectedIndex = index1;
        }
        this.bitrate3 = bitrate;
        if (index2 > -1) {
            this.fullscreenIndex = index2;
        }

        updateInfoText();
    }

    private SourceRecord findUsbSource() {
        for (SourceRecord sourceItem : sourceItems) {
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), sourceItem.getVideoSource(), sourceItem.getName2())) {
                return sourceItem;
            }
        }
        return null;
    }

    /**
     * Stricter than findFreeSlot: the slot must be unselected and hold no device at all. A
     * cache-recorder slot does not count as free here. Returns -1 if no slot qualifies.
     */
    private int findEmptySlot() {
        for (int index = 0; index < channelCount; index++) {
            if (!activeHolders.isSelected(index) && !activeHolders.hasDevice(index)) {
                return index;
            }
        }
        return -1;
    }

    private void updateBitrate() {
        int v = SourceHelper.getOutBitrate();
        // Progress is in steps of 100. With bitrateMin 500, bitrateMax 4500 and an output of 2000,
        // the maximum is 40 and the progress 15. Integer division drops any remainder below 100.
        bitrateManager.setMaxProgress(CacheRecorder.SettingItem.bitrate, (bitrateMax - bitrateMin) / 100);
        bitrateManager.setProgress(CacheRecorder.SettingItem.bitrate, (v - bitrateMin) / 100);
        bitrateManager.setBitrateText(v);
    }

    /**
     * Local stream tags are looked up in displayController and wrapped in a new record. Camera
     * info tags always yield null. Other tags are matched against sourceItems, first match wins.
     */
    private SourceRecord findSourceByTag(String tag) {
        if (SourceHelper.isHbdpLocStreamTag(tag)) {
            StreamRecord record = displayController.findLocalStream(tag);
            if (record != null) {
                return SourceHelper.createSourceItem(record);
            }
        } else if (!SourceHelper.isCamInfoTag(tag)) {
            // the selected and the current source are not looked up
            SourceRecord touchSource = this.selectedSource;
            String touchTag = null;
            if (touchSource != null) {
                touchTag = touchSource.getTag();
            }
            SourceRecord currentSource = this.currentSource;
            String currentTag = null;
            if (currentSource != null) {
                currentTag = currentSource.getTag();
            }
            if (!AppUtils.equalsNullSafe(touchTag, tag) && !AppUtils.equalsNullSafe(currentTag, tag)) {
                for (SourceRecord sourceItem : sourceItems) {
                    if (AppUtils.equalsNullSafe(sourceItem.getTag(), tag)) {
                        return sourceItem;
                    }
                }
            }
        }
        return null;
    }

    private void playBackgroundSource(String tag) {
        if (service != null) {
            service.playBackground(tag, true);
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Background);
    }

    /**
     * The button tag records whether the cache recorder runs, and setFullScreen reads it. Nothing
     * changes while the service is absent.
     */
    private void setCacheRecorder(boolean check) {
        if (service != null) {
            if (check) {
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

    private enum PlayState {
        playing, stopped, loading
    }


    List<CustomPlayModeRecord> customModes = new ArrayList<>();

    /**
     * Rebuilds customModes from storage on every call. Each record is registered with cameraConfig
     * before the scene list is built.
     */
    private List<DirectorScene> getModeList() {
        customModes.clear();
        customModes.addAll(ListUtils.loadCustomRecords());

        for (CustomPlayModeRecord modeRecord : customModes) {
            cameraConfig.putRecord(modeRecord);
            HmLogger.logDebug(getClassTag(), "getModeList:" + modeRecord.getPlayMode());
        }
        return ListUtils.toDirectorScenes(customModes);
    }

    String currentUrl = "";

    private void resetPlaying(boolean playing) {
        flagB = false;
        setPlayEnabled(playing);
    }

    /**
     * 更新本地缓存录像的角标
     *
     */
    private void updateCacheRecorderLogos(Set<Integer> onPlayingIndex) {
        // A null playing set, missing logos, a missing bitrateManager or the logo setting being
        // off all remove every cache logo.
        if (onPlayingIndex == null
                || cacheLogos == null
                || bitrateManager == null || !bitrateManager.isCacheRecorderLogoChecked()) {
            removeCacheLogos();
            return;
        }

        for (int index = 0; index < initialSourceCount; index++) {
            String tTag = activeHolders.getDeviceName(index);
            boolean isCacheRecorderTag = tTag != null && cacheIds.contains(tTag);
            boolean hasCacheRecoderLogo = cacheLogoIndexes.contains(index);
            boolean isPlayingState = onPlayingIndex.contains(index);
            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + index + ",isPlaying=" + isPlayingState
                    + ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecoderLogo);
            // A slot keeps its logo only while it is playing and its tag is a cache-recorder id.
            // Logos are added or removed only when that state changes.
            if (isPlayingState) {
                if (!isCacheRecorderTag) {
                    if (hasCacheRecoderLogo) {
                        removeCacheRecorderLogo(index);
                    }
                } else {
                    if (!hasCacheRecoderLogo) {
                        addCacheLogo(index);
                    }
                }
            } else {
                if (hasCacheRecoderLogo) {
                    removeCacheRecorderLogo(index);
                }
            }
        }
    }

    private String getThrPushAddr() {
        return PrefsStore.loadStringFor(PrefKey.thrPushAddr);
    }

    private void notifyBatteryLevel(int batteryLevel) {
        if (deviceController != null) {
            deviceController.setBatteryLevel(batteryLevel);
        }
    }

    /**
     * The choice is saved before the logos are refreshed or removed.
     */
    private void setCacheLogoCheck(boolean setCacheLogoCheck) {
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, setCacheLogoCheck);
        if (setCacheLogoCheck) {
            refreshLocalSlots();
        } else {
            removeCacheLogos();
        }
    }

    /**
     * Returns 0 both for a match at the first entry and for no match, so a missing url selects the
     * first mode.
     */
    private int indexOfMode(String url) {
        int index = 0;
        for (StreamTarget modeRecord : modeList) {
            if (AppUtils.equalsNullSafe(modeRecord.getUrl(), url)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * If enabling HDMI out fails, a toast is shown and the button keeps its old state. The button
     * is updated only when the service exists.
     */
    private void setHdmiOut(boolean enable) {
        if (service != null) {
            if (enable) {
                if (!service.enableHdmiOut(MeettingDirectorLiveActivity.this)) {
                    showErrorToastRes(com.hm.live.R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.disableHdmiOut();
            }
            updateHdmiOutButton(enable);
        }
    }

    private void clearPlayState() {
    }

    /**
     * Returns the first matching slot in the key order of devices, or -1 when no slot holds that
     * camera type.
     */
    private int findConnectedSlotIndex() {
        for (Integer index : layoutStore.devices.keySet()) {
            SourceRecord selectItem = layoutStore.devices.get(index);
            if (LiveUtils.isCameraN8Type(getApplicationContext(), selectItem.getVideoSource(), selectItem.getName2())) {
                return index;
            }
        }
        return -1;
    }

    private void updateHdmiOutButton(boolean enable) {
        mHdmiOutBtn.setSelected(enable);
        if (enable) {
            mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_on);
        }
    }

    /**
     * A null type leaves the views unchanged. On WLAN with Wi-Fi on, a known SSID replaces the
     * type label. A resource id of -1 clears the icon.
     */
    private void updateConnectStatus(NetworkInterface2 networkType) {
        if (networkType != null) {

            mConnectTextView.setText(networkType.getLabelRes());
            mConnectTextView.setVisibility(View.INVISIBLE);
            if (networkType == NetworkInterface2.WLAN && WifiHelper.getInstance(getApplicationContext()).isWifiEnabled()) {
                String ssid = WifiHelper.getInstance(getApplicationContext()).getCurrentSsid();
                if (ssid != null) {
                    mConnectTextView.setText(ssid);
                }
            }
            int resId = networkType.getConnectLabel();
            if (resId != -1) {
                mConnectImageView.setImageResource(resId);
            } else {
                mConnectImageView.setImageBitmap(null);
            }
        }
    }

    private int findWlanSlotIndex() {
        for (Integer index : layoutStore.devices.keySet()) {
            SourceRecord selectItem = layoutStore.devices.get(index);
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), selectItem.getVideoSource(), selectItem.getName2())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Shows backupSource alone as a 1x1 mosaic after deselecting every slot. backupSource and
     * funcDialog must be set whenever service is. With the volume locked, enabled slots holding
     * non-camera sources are passed as a second tag list. onSourcesChanged runs even without a
     * service.
     */
    private void applyMosaicLayout() {
        activeHolders.deselectAll();
        if (null != service) {
            ArrayList<String> tags = new ArrayList<>();
            tags.add(backupSource.getTag());
            if (funcDialog.isVolumeLocked()) {
                ArrayList<String> newTags = new ArrayList<>();
                for (int index = 0; index < initialSourceCount; index++) {
                    if (isFunctionEnabled(index) && activeHolders.hasDevice(index)) {
                        SourceRecord mosaicSource = activeHolders.getDevice(index);
                        if (activeHolders.isNonCameraType(mosaicSource.getVideoSource())) {
                            newTags.add(mosaicSource.getTag());
                        }
                    }
                }
                service.setMosaicLayout(MosaicType.mosaic1x1, tags, newTags);
            } else {
                service.setMosaicLayoutSimple(MosaicType.mosaic1x1, tags);
            }
            // Changes made to the service take effect only when applyChanges is called.
            service.applyChanges();
        }
        onSourcesChanged(null);
    }

    /**
     * A delay of 5 shows the label followed by "5s".
     */
    private void setDelayPublishText(int delay) {
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delay + "s");
    }

    private void hideHelpImage() {
        mHelpImageView.setImageBitmap(null);
        mHelpImageView.setVisibility(View.GONE);
    }

    /**
     * Places a source in a local slot. The service numbers these slots one higher, so slot 0 is
     * service slot 1. A null entry does nothing. Giving a slot the tag it already holds returns
     * before any service call.
     */
    private void setLocalSource(int index, SourceRecord entry) {
        if (entry != null) {
            HmLogger.logDebug(getClassTag(), "setLocalSource:" + index + ",tag:" + entry.getTag());
            if (activeHolders.hasDevice(index)) {
                SourceRecord oldEntry = activeHolders.getDevice(index);

                if (AppUtils.equalsNullSafe(oldEntry.getTag(), entry.getTag())) {
                    return;
                }
                if (service != null) {
                    // The old source is removed from the service before the new tag and record are
                    // set at the same position.
                    service.removeSource(index + 1, oldEntry.getTag());
                }
            }

            // Screen capture is requested only while the board is shown. AirPlay goes through
            // action 9. Both happen before the service binds the tag.
            if (entry.getVideoSource() == InputType.Screen) {
                if (!isBoardHidden()) {
                    requestScreenCapture(236);
                }
            } else if (entry.getVideoSource() == InputType.AirPlay) {
                handleAction(9, null);
            }
            if (service != null) {
                service.setSourceTag(index + 1, entry.getTag());
                service.setSourceRecord(index + 1, entry);
            }
            activeHolders.putDevice(index, entry);
            bindSourceView(index, entry);
            // A selected slot has its local mode applied again, so the new source shows up in the
            // current mode at once.
            if (activeHolders.isSelected(index)) {
                applyLocalMode(cameraConfig.getCurrentMode(), true);
            }
            // The tag is also stored in the layout config of the current layoutMode.
            getLayoutConfig().putSource(index, entry.getTag());
        }
    }

    private void applyBorderSetting() {
        service.setBoarderEnabled(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck,false));
    }

    /**
     * autoFocus works as a first-play flag. The cache-recorder check is restored (except in the
     * degree-4 layout), and the local mix source is added only on the first play.
     */
    private void onPlaying(SurfaceView surfaceView) {
        inPlay = true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        attachFullscreenSurface(surfaceView);
        setPreviewState(PlayState.playing);
        updateFocusLayout();
        resetPlaying(true);
        clearPlayState();
        if (autoFocus) {
            autoFocus = false;
            if (!isDegree4Layout()) {
                bitrateManager.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
            }
            addLocalMixSource();
        }

    }

    /**
     * Slots outside 0 to initialSourceCount-1 have no view holder and are ignored. The volume
     * meter restarts at 0 for the new source.
     */
    private void bindSourceView(int index, SourceRecord entry) {
        if (index < initialSourceCount && index >= 0) {
            V88ViewHolder holder = activeHolders.getViewHolder(index);
            holder.name.setText(entry.getName2());
            holder.setOpVisible(true);
            SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, entry.getRealLoss(), entry.getName2());
            if (entry.getVideoSource() == InputType.USB_Device) {
                // A missing map entry counts as disabled, so the USB placeholder is shown until
                // the device is marked enabled.
                Boolean check = deviceEnabledMap.get(entry.getVideoSource());
                if (check == null || !check) {
                    holder.image.setImageResource(com.hm.live.R.drawable.show_usbcam_bg);
                }
            } else if (entry.getVideoSource() == InputType.USB_Camera) {
                Boolean check = deviceEnabledMap.get(entry.getVideoSource());
                if (check == null || !check) {
                    holder.image.setImageResource(com.hm.live.R.drawable.show_usbcam_bg);
                }
            } else if (entry.getVideoSource() == InputType.Camera && AppConfig.isFeatureEnabled()) {
                // Camera inputs show the HDMI placeholder when their HDMI input (1 or 2) is off,
                // but only when the feature is enabled.
                if (LiveUtils.isCameraN8Type(getApplicationContext(), entry.getVideoSource(), entry.getName2())) {
                    if (!hdmi1Enabled) {
                        holder.image.setImageResource(com.hm.live.R.drawable.show_hdmi_bg);
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), entry.getVideoSource(), entry.getName2())) {
                    if (!hdmi2Enabled) {
                        holder.image.setImageResource(com.hm.live.R.drawable.show_hdmi_bg);
                    }
                }
            } else if (entry.getVideoSource() == InputType.SUB_HDMI) {
                if (!hdmi1Enabled) {
                    holder.image.setImageResource(com.hm.live.R.drawable.show_hdmi_bg);
                }
            }
            holder.volumeView.setVisibility(View.VISIBLE);
            holder.volumeView.setCurrent(0);
            holder.add.setVisibility(View.GONE);
            holder.addProgress.setVisibility(View.GONE);
            holder.settingsBtn.setVisibility(View.VISIBLE);
            holder.fileProgress.setVisibility(View.GONE);
        }
    }


    private boolean cpuAlert = false;// 20%红色
    private boolean criticalBatteryWarned = false;
    private int electricityColor = Color.WHITE;

    /**
     * Updates the battery text, colour and alert flags. The text is set even for a negative level
     * (for example "-1%"), but the stored level and colour are left unchanged. Levels 0 to 20 turn
     * the text red; 21 and above turn it white.
     */
    private void setBatteryLevel(int level) {
        notifyBatteryLevel(level);
        this.currentUrl = level + "%";
        mElecText.setText(getString(com.hm.live.R.string.text_electricity) + currentUrl);

        if (level < 0) return;
        batteryLevel = level;

        int color = Color.WHITE;
        // Both alert flags use hysteresis. criticalBatteryWarned is set at 10 or below and cleared
        // from 21 up. cpuAlert is set from 11 to 20 and cleared only at 30 or above, so 25 after
        // 15 keeps it set.
        if (level <= 10) {
            color = Color.RED;
            if (!criticalBatteryWarned) {
                criticalBatteryWarned = true;
            }
        } else if (level <= 20) {
            color = Color.RED;
            if (!cpuAlert) {
                cpuAlert = true;
            }
        } else if (level > 20 && level < 30) {
            color = Color.WHITE;
            criticalBatteryWarned = false;
        } else if (level >= 30) {
            color = Color.WHITE;
            criticalBatteryWarned = false;
            cpuAlert = false;

        }
        // The text colour is changed only when it differs from the last one applied.
        if (color != electricityColor) {
            electricityColor = color;
            mElecText.setTextColor(color);
        }
    }

    private void clearMeetingState() {
    }

    /**
     * Binds the chosen images to currentSource before placing it in the slot. selectTags must hold
     * at least one path when imageHelper is set, since the first path becomes the current picture.
     */
    private void applySourceTags(int slotType, ArrayList<String> selectTags) {
        currentSource.setFilePathList(selectTags);
        if (service != null) {
            service.bindSource(currentSource);
        }

        if (imageHelper != null) {
            imageHelper.setSourceIdValue(currentSource.getTag());
            imageHelper.setSourceNameText(currentSource.getName2());
            imageHelper.setPics(selectTags);
            imageHelper.setCurrentPic(selectTags.get(0));
        }
        setLocalSource(slotType, currentSource);

        if (service != null) {
            ImageSlidePlayer.ImageListController imageListController = service.findImageController(currentSource.getTag());
            if (imageListController != null) {
                imageListController.setImages(selectTags);
                // The player restarts at the first image to match the picture shown in the dialog.
                imageListController.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(imageHelper);
    }

}
