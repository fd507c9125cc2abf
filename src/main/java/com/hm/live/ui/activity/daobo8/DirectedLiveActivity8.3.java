package com.hm.live.ui.activity.daobo8;

import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import app.stream2.CameraHelper;
import app.config2.AppConfig;
import app.crop.CacheRecorder;
import app.crop.VideoSettingsDialog;
import app.net.task.DeviceType;
import app.manager.VirtualGuideHelper;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.device.model.DevRecord;
import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;
import app.callback.OverlayController;
import app.config3.DirectorScene;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import stream.VolumeInfo;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.FuncPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import callback.StatusListener;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.event.ActionListener;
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
import callback.DateUtils;

import device.DeviceHelper;
import app.listener.MapListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.SessionListener;
import app.listener.ItemListCallback;
import app.listener.CallbackD;
import listener.LayoutSizeListener;

/**
 * 导播控制界面
 */
public class DirectedLiveActivity8 extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
        TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener,
        StringListener, RecordsListener, PlaceholderListener3, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener,
        ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener,
        DateUtils, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD,
        SessionListener, StateListener, ItemListener, LayoutSizeListener, TripleListener, FinishListener,
        HdmiListener, CaptureSink, DeviceHelper {

    DlnaPresenter dlnaHelper = new DlnaPresenter();

    private int bitIndex = -1;
    private int fpsIndex = -1;
    private int lastBrightness = -1;
    private int heightIndex = -1;

    ArrayList<StreamTarget> pendingItems2 = new ArrayList<>();

    int expectedCount = 0;
    int completedCount = 0;

    boolean hasPending = false;

    private FuncPanel funcPanel;
    private float savedBrightness;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private boolean recordBitrateMode;

    @BindView(R.id.play_btn)
    ImageView mPlayBtn;

    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;

    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;

    /**
     * Does nothing without a current item. The service gets the new path and name before the item
     * is reassigned to the index.
     */
    private void updateDeviceName(int index, String url) {
        if (currentItem != null) {
            currentItem.addFilePath(url);
            currentItem.setName2(AppUtils.getFileNameWithoutExtension(url));
            if (service != null) {
                service.updateSource(currentItem);
            }
            assignDevice(index, currentItem);
        }
    }

    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;

    @BindView(R.id.rtsps_btn_text)
    TextView mRtspSBtnText;

    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;

    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;


    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;

    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;


    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;

    ModeStateBinder<Line6ViewHolder> holderAdapter;

    @BindView(R.id.recycleview2)
    ListView mGiftListView;

    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;

    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;



    @BindView(R.id.black_layout)
    View mBlackLayout;


    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;

    @BindView(R.id.loadding_layout)
    View mLoadingView;

    DanmuDialog danmuDialog;
    OverlayController channelHolder;

    private String liveName;

    private SourceRecord[] deviceSlots;
    private List<SourceRecord> deviceSources = new ArrayList<>();
    private List<DevRecord> boxList = new ArrayList<>();

    private String danmuAddress;

    private PlayState playState;

    private List<SourceRecord> cacheRecorderItems = new ArrayList<>();
    private CacheRecorder cameraConfig;
    VirtualGuideHelper cameraSource;
    private Set<String> usedNames = new HashSet<>();
    private Set<Integer> cacheLogoIndices = new HashSet<>();

    private VideoSettingsDialog audioSource;

    private ModeListAdapter listAdapter;

    private List<DirectorScene> backupRecordList = new ArrayList<>();

    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private Set<Integer> selectedIds = new HashSet<>();
    boolean stateFlag = false;
    private boolean mIsSingleCam = false;
    private boolean modeFlag = false;
    private boolean isLive = false;

    private void emptyHook() {

    }

    private enum PlayState {
        playing, stopped, loading
    }

    private int activeCount = 0;
    private int frameHeight = 0;

    private SourceRecord currentItem;

    /**
     * With one or more URLs, this method only queues them and never calls startRecord.
     * expectedCount and completedCount are reset so later progress can be counted against the list
     * size. An empty list starts recording at once. When service is null nothing happens and the
     * counters keep their old values. areas must not be null.
     */
    private void startRecordList(List<RtmpRecord> areas) {
        if (service != null) {
            int size = areas.size();
            expectedCount = size;
            completedCount = 0;
            if (size > 0) {
                for (RtmpRecord area : areas) {
                    int ret = service.addRecordUrl(area.getUrl());
                    // The first rejected URL stops the loop. URLs added before it stay queued, and
                    // the counters are not rolled back.
                    if (!DeviceChecks.isNotSpecialState(ret)) {
                        dismissLoading();
                        showSubmitFailure(ret);
                        return;
                    }
                }
            } else {
                startRecord();
            }
        }
    }

    /**
     * Returns false when funcPanel is null.
     */
    private boolean isModeEnabled(int index) {
        if (funcPanel != null) {
            return funcPanel.isSourceVolumeLocked(index);
        }
        return false;
    }

    /**
     * An explicit selection wins. Otherwise a source counts as selected only when its mapped mode
     * index is volume-locked and the position holds a source.
     */
    private boolean isSelectedIndex(int index) {
        if (selectedIds.contains(
                index)) {
            return true;
        }
        int mappedPosition = getMappedPosition(index);
        return isModeEnabled(mappedPosition) && hasSource(index);
    }

    private ArrayList<StreamTarget> activeChannels = new ArrayList<>();

    /**
     * Only one main source is ever sent, deviceSlots[0], and the layout is always 1x1. When the
     * volume panel is locked, the tags of every mode index 0–9 that is enabled and has a
     * selectable source go along as audio sources. funcPanel and deviceSlots must be non-null
     * here, even when service is null.
     */
    private void applyMosaicLayout() {
        refreshHolders();
        if (service != null) {
            ArrayList<String> mainIds = new ArrayList<>();
            mainIds.add(deviceSlots[0].getTag());
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> activeIds = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    if (isModeEnabled(i)) {
                        int key = findKeyByValue(i);

                        if (hasSource(key)) {
                            SourceRecord item = getItem(key);
                            if (canSelectType(item.getVideoSource())) {
                                activeIds.add(item.getTag());
                            }
                        }
                    }
                }
                service.applyMosaicWithAudio(MosaicType.mosaic1x1, mainIds, activeIds);
            } else {
                service.applyMosaic(MosaicType.mosaic1x1, mainIds);
            }
            // The mosaic is applied first and then committed as a separate step, so both apply
            // calls must come before this.
            service.commitMosaic();
        }
        // Passing null always clears mIsSingleCam and re-runs the volume and camera refresh after
        // the layout change.
        applyDeviceList(null);
        updateCacheRecorderLogos(null);
    }

    /**
     * Setting the current state again returns early, so loading is not re-shown and nothing is
     * logged. Both playing and stopped hide the loading view.
     */
    private void setPreviewState(PlayState state) {
        if (playState == state) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        playState = state;
        switch (state) {
            case loading:
                showLoading6();
                break;
            case playing:
                dismissLoading5();
                break;
            case stopped:
                dismissLoading5();
                break;
            default:
                break;
        }
    }

    private void postDelayedTipHide() {
        // Message 16 is delivered after 3000 ms (3 s).
        messageHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    private boolean isRecordSelected() {
        return mRecordBtn.isSelected();
    }

    /**
     * The loading state is entered only from stopped or an unset state, so an ongoing playback is
     * not interrupted. mIsSingleCam is true only for a list of exactly one non-null Camera entry.
     */
    private void applyDeviceList(List<SourceRecord> list) {
        refreshVolumeIndicators();
        if (!isLoading() && !isPlaying()) {
            setPreviewState(PlayState.loading);
        }
        if (list != null && list.size() == 1 && list.get(0) != null && list.get(0).getVideoSource() ==
                InputType.Camera) {
            mIsSingleCam = true;
        } else {
            mIsSingleCam = false;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + mIsSingleCam);

        updateCamState();
        reselectHighlighted();

        funcPanel.refreshVolumeLock();
    }

    /**
     * Pushing is stopped before the service is told it is no longer pushing. The RTSP server is
     * stopped only if its button shows it running. channelHolder must be non-null.
     */
    private void releaseResources() {
        if (danmuDialog != null) {
            danmuDialog.releaseDanmu();
            DialogHelper.dismissDialog(danmuDialog);
        }

        if (cameraSource != null) {
            cameraSource.stop();
            // Clearing the field makes a repeated release skip the stop call.
            cameraSource = null;
        }

        if (AppConfig.isHdmiDevice()) {
            CameraHelper.prepareCamera();
        }

        if (audioSource != null) {
            audioSource.cropReset();
        }
        DialogHelper.dismissDialog(audioSource);

        channelHolder.release();
        resetStats(true);
        stopPush();
        if(service != null) {
            if (mRtspSBtn.isSelected()) {
                service.stopRtspServer();
            }
            service.setPushing(false);
            // Degree mode removes the watermarks of every camera position, otherwise only the text
            // watermark.
            if (isDegreeModeEnabled()) {
                //删除所有机位的水印
                service.removeAllWatermarks();
            } else {
                //删除文本水印
                service.removeTextWatermark();
            }
            if (danmuAddress != null) {
                service.disconnectDanmu(null, danmuAddress);
            }
        }
        cancelPollTimers();

        DialogHelper.dismissDialog(audioSource);
    }
    /**
     * Scale factors between 0.99 and 1.01 are ignored, so slight finger jitter does not toggle
     * full-container mode. Pinch does nothing when scaling is disabled or degree mode is on.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(scaleEnabled && !isDegreeModeEnabled()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0f) {
                    if (scaleFactor > 1.01) {
                        setFullContainer(true);
                    } else if (scaleFactor < 0.99) {
                        setFullContainer(false);
                    }
                }
            }
            // Returning true marks every event as handled, so each factor is relative to the
            // previous event rather than accumulated.
            return true;
        }
    }


    private boolean isShareScreenSelected() {
        // The button's tag holds a Boolean. No tag means sharing is off.
        return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
    }

    private void setControlsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);
        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    /**
     * The service is told to leave black screen only when sync is true. The local overlay, button
     * state and window brightness are always restored.
     */
    private void restoreScreen(boolean sync) {
        if (service != null && sync) {
            service.setBlackScreen(false);
        }
        mBlackLayout.setVisibility(View.GONE);
        setBlackButtonState(false);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // savedBrightness must have been stored before black screen dimmed the window, or this
        // applies a stale value.
        attributes.screenBrightness = savedBrightness;
        getWindow().setAttributes(attributes);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + attributes.screenBrightness);
    }

    /**
     * Pending 243 messages are removed first, so a queued one cannot run after the tip is hidden.
     */
    private void hideBadNetTip() {
        messageHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isLive);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    /**
     * Counts as running only when both the timer and its task exist.
     */
    private boolean isTimerRunning() {
        return refreshTimer != null && refreshTask != null;
    }

    private void markSelected(int index) {
        selectedIds.add(index);
        holderAt(index).index.setSelected(true);
    }

    // Shows the volume bar on every active source that currently carries unmuted audio.
    private void refreshVolumeIndicators() {
        if (service != null) {
            // With no volume info the method returns and leaves every bar as it was.
            List<VolumeInfo> list = service.getVolumeInfos();
            if (list == null) {
                return;
            }
            // Keyed by source tag. If a tag appears twice, the last entry wins.
            Map map = new HashMap<>();
            for (VolumeInfo info : list) {
                map.put(info.getSourceTag(), info);
            }
            new ArrayList<>();
            // When locked, enabled mode indexes decide which bars show. When unlocked, the
            // selection rule of isSelectedIndex decides. In both cases only sources with volume
            // above 0 that are not muted show a bar.
            if (funcPanel.isVolumeLocked()) {
                for (int i = 0; i < 10; i++) {
                    int key = findKeyByValue(i);
                    Line6ViewHolder holder = volumeHolderAt(key);
                    if (isModeEnabled(i) && hasSource(key)) {
                        SourceRecord item = getItem(key);
                        if (canSelectType(item.getVideoSource())) {
                            VolumeInfo info = (VolumeInfo) map.get(item.getTag());
                            if (info != null && info.getVolume() > 0 && !info.isMuted()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + key + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    int key = findKeyByValue(i);
                    Line6ViewHolder holder = volumeHolderAt(key);
                    if (hasSource(key) && isSelectedIndex(key)) {
                        SourceRecord item = getItem(key);
                        if (canSelectType(item.getVideoSource())) {
                            VolumeInfo info = (VolumeInfo) map.get(item.getTag());
                            if (info != null && info.getVolume() > 0 && !info.isMuted()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + key + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Devices that need a licensed function (USB camera, USB device) are refused unless their
     * state is Opened or Trial. An unknown state triggers a function request and aborts, so the
     * user has to assign again once the request has finished.
     */
    private void assignDevice(int position, SourceRecord record) {
        if (record == null) {
            return;
        }
        DeviceType type;
        DeviceType deviceType;
        if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
            type = DeviceType.usbCamera;
        } else if (record.getVideoSource() == InputType.USB_Device) {
            type = DeviceType.usbdevice;
        } else {
            type = null;
            if (record.getVideoSource() == InputType.Camera) {
                if (AppConfig.isHdmiDevice() && !isDegreeModeEnabled()) {
                    showHdmiSnackbar();
                }
            }
        }
        deviceType = type;
        if (deviceType != null) {
            if (service == null) {
                showErrorToastRes(R.string.param_error);
                return;
            }
            FunctionRecord queriedServicePermission = service.getFunctionRecord(deviceType);
            if (queriedServicePermission == null || queriedServicePermission.getState() == null) {
                service.requestFunctions();
                showErrorToastRes(R.string.toast_msg_function_in_request);
                return;
            }
            HmLogger.logDebug(getClassTag(), "usb function=" + deviceType + "," + queriedServicePermission.toString());
            if (queriedServicePermission.getState() != FunctionRecord.FunctionState.Opened &&
                    queriedServicePermission.getState() != FunctionRecord.FunctionState.Trial) {
                showPrompt(2, record);
                return;
            }
        }
        // Reassigning the same tag to the same position does nothing. A different source already
        // there is removed first.
        if (hasSource(position)) {
            SourceRecord item = getItem(position);
            if (AppUtils.equalsNullSafe(item.getTag(), record.getTag())) {
                return;
            }
            if (service != null) {
                // Service slots are 1-based. Here the raw position is used, while binding below
                // goes through getMappedPosition, e.g. mapped position 2 binds slot 3.
                service.removeSource(position + 1, item.getTag());
            }
        }
        // Screen capture asks for projection only when sharing is not already on. AirPlay only
        // shows a prompt, and the assignment still continues.
        if (record.getVideoSource() == InputType.Screen) {
            if (!isShareScreenSelected()) {
                requestProjection(236);
            }
        } else if (record.getVideoSource() == InputType.AirPlay) {
            showPrompt(9, null);
        }

        if (service != null) {
            int mixerIndex = getMappedPosition(position);
            service.bindSourceTag(mixerIndex + 1, record.getTag());
            service.setSource(mixerIndex + 1, record);
        }
        // The local map and view are updated even when service is null, so the UI can hold sources
        // the service never received.
        sourceMap.put(position, record);
        bindSourceView(position, record);
        // If this position is part of the live selection, the live mode is re-applied so the new
        // source takes effect on air.
        if (isSelectedIndex(position)) {
            applySourceMode(holderAdapter.getLiveItem(), true);
        }
    }

    /**
     * Bitrates are always overwritten. A frame rate of -1 or lower keeps the previous value, e.g.
     * (3000, -1, 2500, 25) leaves codecIndex unchanged.
     */
    private void updateStats2(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + inputBitrate + ",inputFps=" + inputFps +
                ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate2 = inputBitrate;
        if (inputFps > -1) {
            this.codecIndex = inputFps;
        }
        this.audioIndex = outputBitrate;
        if (outputFps > -1) {
            this.lastCameraIndex = outputFps;
        }
        updateInfoText();
    }

    private void dismissLoading5() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private void hideViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    /**
     * Treated as collapsed when the transport layout is not visible or its button is selected.
     */
    private boolean isTransportCollapsed() {
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || this.mTransportBtn.isSelected();
    }

    /**
     * activeChannels must hold at least one entry. Its first URL names the record. A null liveName
     * is sent as an empty path instead of null.
     */
    private void startRecord() {
        RtmpRecord i = new RtmpRecord();
        i.setName(this.activeChannels.get(0).getUrl());
        if (this.liveName == null) {
            i.setPath("");
        } else {
            i.setPath(this.liveName);
        }
        if (this.service != null) {
            int ret = this.service.startRecord(i);
            if (!DeviceChecks.isNotSpecialState(ret)) {
                dismissLoading();
                showSubmitFailure(ret);
            }
        }
    }

    /**
     * Same rule as updateStats2: a negative fps keeps the last value, and bitrates always replace
     * theirs.
     */
    private void updateStats(int bitratein, int fpsin, int bitrate, int fps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + bitratein + ",inputFps=" + fpsin +
                ",outputBitrate=" + bitrate + ",outputFps=" + fps);
        bitIndex = bitratein;
        if (fpsin > -1) {
            fpsIndex = fpsin;
        }
        lastBrightness = bitrate;
        if (fps > -1) {
            heightIndex = fps;
        }
        updateInfoText();
    }

    private void hideDelayPublish() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private int inputBitrate2 = -1;
    private int codecIndex = -1;
    private int audioIndex = -1;
    private int lastCameraIndex = -1;

    /**
     * While the black screen is active, every key is consumed and only setRecording(false) runs.
     */
    private boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (isBlackSelected()) {
            setRecording(false);
            return true;
        }
        switch (keyCode) {
            // Scene keys map to fixed listAdapter positions: DEL→0, NUMPAD_ENTER→1, NUMPAD_DOT→2,
            // 0→3, NUMPAD_0→4. A template item is saved instead of switched to. Only KEYCODE_0 is
            // rate-limited by checkClickInterval.
            case KeyEvent.KEYCODE_0:
                if (!checkClickInterval()) {
                    return true;
                }
                if (isHandledKey(event)) {
                    DirectorScene item = listAdapter.getItem(3);
                    if (item.isTemplate()) {
                        saveModeRecord(item);
                    } else {
                        holderAdapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            // Navigation and editing keys are swallowed so they never reach the default handling.
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_FORWARD_DEL:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            case KeyEvent.KEYCODE_INSERT:
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (isHandledKey(event)) {
                    DirectorScene item = listAdapter.getItem(1);
                    if (item.isTemplate()) {
                        saveModeRecord(item);
                    } else {
                        holderAdapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DEL:
                if (isHandledKey(event)) {
                    DirectorScene item = listAdapter.getItem(0);
                    if (item.isTemplate()) {
                        saveModeRecord(item);
                    } else {
                        holderAdapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_0:
                if (isHandledKey(event)) {
                    DirectorScene item = listAdapter.getItem(4);
                    if (item.isTemplate()) {
                        saveModeRecord(item);
                    } else {
                        holderAdapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            // NUMPAD_1–6 read backupRecordList entries 0–5, so the list must hold at least six
            // entries.
            case KeyEvent.KEYCODE_NUMPAD_1:
                if (isHandledKey(event)) {
                    holderAdapter.setReadyMode(backupRecordList.get(0));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_2:
                if (isHandledKey(event)) {
                    holderAdapter.setReadyMode(backupRecordList.get(1));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_3:
                if (isHandledKey(event)) {
                    holderAdapter.setReadyMode(backupRecordList.get(2));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_4:
                if (isHandledKey(event)) {
                    holderAdapter.setReadyMode(backupRecordList.get(3));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_5:
                if (isHandledKey(event)) {
                    holderAdapter.setReadyMode(backupRecordList.get(4));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_6:
                if (isHandledKey(event)) {
                    holderAdapter.setReadyMode(backupRecordList.get(5));
                    switchSwitch();
                }
                return true;
            // The game record is bound before every gameDialog call, because those calls act on
            // the bound record.
            case KeyEvent.KEYCODE_NUMPAD_7:
                if (isHandledKey(event)) {
                    channelHolder.bindGameRecord();
                    channelHolder.gameDialog.selectPrevious();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if (isHandledKey(event)) {
                    channelHolder.bindGameRecord();
                    channelHolder.gameDialog.selectNext();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if (isHandledKey(event)) {
                    channelHolder.bindGameRecord();
                    channelHolder.gameDialog.clearSelection();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                if (isHandledKey(event)) {
                    channelHolder.selectItem(0);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                if (isHandledKey(event)) {
                    channelHolder.selectItem(1);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                if (isHandledKey(event)) {
                    channelHolder.selectItem(2);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                if (isHandledKey(event)) {
                    channelHolder.bindGameRecord();
                    channelHolder.gameDialog.confirmSelection();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                if (isHandledKey(event)) {
                    DirectorScene item = listAdapter.getItem(2);
                    if (item.isTemplate()) {
                        saveModeRecord(item);
                    } else {
                        holderAdapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            // Unlisted keys return false so the caller can pass them on.
            default:
                return false;
        }
    }

    private void updateBitrateMonitor() {
        int cameraBitrate;

        if (recordBitrateMode) {
            cameraBitrate = SourceHelper.getRecordBitrate();
        } else {
            cameraBitrate = SourceHelper.getOutBitrate();
        }

        // The slider works in steps of 100 counted from activeCount, with integer division. For
        // example, frameHeight 8000, activeCount 500 and bitrate 4000 give a max of 75 and a
        // progress of 35.
        cameraConfig.setMaxProgress(CacheRecorder.SettingItem.bitrate,
                (frameHeight - activeCount) / 100);
        cameraConfig.setProgress(CacheRecorder.SettingItem.bitrate,
                (cameraBitrate - activeCount) / 100);
        cameraConfig.setBitrateText(cameraBitrate);
    }

    /**
     * The animation is stopped before the view is hidden.
     */
    private void hideRecordAnim() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }
}
