package com.hm.live.ui.activity.crop;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import account.UsageReport;
import app.base2.BaseCompatActivity;
import butterknife.BindView;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import app.config2.AppConfig;
import app.crop.CacheRecorder;
import app.crop.VideoSettingsDialog;
import device.DeviceHelper;
import app.net.task.DeviceType;
import live.habit.HabitLogger;
import app.util2.DialogHelper;
import app.util2.SourceHelper;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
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
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.event.StreamListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import log.ChangeListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import log.DeviceSink;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.util2.KeyboardUtils;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import log.PlayerActivities;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.model3.RtspType;
import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;
import app.callback.OverlayController;
import app.config3.DirectorScene;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.WifiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Live screen that feeds one source into a 1x1 output, tracks six input slots with their audio
 * meters, maps hardware keys to scenes, slots and volume actions, and drives the RTMP server,
 * RTSP/SIP server and recording controls.
 */
public class CropDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
        TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2,
        MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener,
        ClearListener, KeyboardUtils, ActionListener, DeviceSink, DeviceListener, PlayerActivities,
        UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2,
        ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2,
        CallbackD, StreamListener, StateListener, ChangeListener, SizeListener, TripleListener, FinishListener,
        HdmiListener, CaptureSink, KeyEventListener, TextKeyTypeListener, DeviceHelper {
    private SourceRecord extraSourceA;
    private List<DirectorScene> sourceItems3 = new ArrayList<>();
    private LiveAudioDialog audioPanel;
    private ModeListAdapter boxAdapter;
    ModeStateBinder<Line6ViewHolder> holderAdapter;
    OverlayController boardAdapter;
    private CacheRecorder atmosphereController;

    private String bitrateText;
    /**
     * The stat fields start at -1 to mean no sample received yet. The fps fields keep their last
     * value when an update carries -1.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int outputFps = -1;
    private int inputBitrate2 = -1;
    private int inputFps2 = -1;
    private int outputBitrate2 = -1;
    private int outputFps2 = -1;
    /**
     * Used as the floor of the bitrate bar: progress is measured from this value in steps of 100.
     */
    private int displayMode = 0;
    private int maxBitrate = 0;
    /**
     * Keyed by slot index, not by the mapped layout index passed to the service.
     */
    private Map<Integer, SourceRecord> sourceById = new HashMap<>();
    private Set<Integer> blockedIndexes = new HashSet<>();
    LiveReporter eventLogger;
    private PlayState playState;
    private ListSourceItemDialog sourceDialog;
    private Dialog audioDialog;
    private Dialog rtmpDialog;
    private VideoSettingsDialog liveStreamer;
    Timer refreshTimer2;
    TimerTask refreshTimerTask;
    private boolean isStreaming;
    private ArrayList<StreamTarget> sourceItems = new ArrayList<>();
    private Map<InputType, Boolean> sourceEnabled = new HashMap<>();
    private SourceRecord[] sourceArray;
    private float screenBrightness;
    private boolean cameraReady = false;
    @BindView(com.hm.live.R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(com.hm.live.R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(com.hm.live.R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(com.hm.live.R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(com.hm.live.R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(com.hm.live.R.id.rtsps_btn_text)
    TextView mRtspSBtnText;
    @BindView(com.hm.live.R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(com.hm.live.R.id.black_btn_text)
    TextView mBlackBtnText;
    @BindView(com.hm.live.R.id.black_layout)
    View mBlackLayout;
    @BindView(com.hm.live.R.id.record_anim_image)
    ImageView mRecordAnimImageView;

    private enum PlayState {
        playing, stopped, loading
    }

    /**
     * Pinch toggles the full-size container. It is ignored in directed mode or when scaling is
     * disabled.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Because this always returns true, the detector measures each factor against the
            // previous event, so these are small per-step ratios rather than a total from the
            // gesture start.
            if (isScaleEnabled && !isDirectedMode()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1f) {
                    // Ratios between 0.99 and 1.01 are a dead band, so finger jitter does not flip
                    // the container back and forth.
                    if (scaleFactor > 1.01) {
                        setFullContainer(true);
                    } else if (scaleFactor < 0.99) {
                        setFullContainer(false);
                    }
                }
            }
            return true;
        }
    }

    /**
     * Rebuilds the output from the slots. Only sourceArray[0] goes into the 1x1 mosaic, so it must
     * be non-null and hold at least one element.
     */
    private void applyInputs() {
        refreshAllHolders();
        if (service != null) {
            ArrayList<String> urlList = new ArrayList<String>();
            urlList.add(sourceArray[0].getTag());
            // With volume lock on, audio comes from every locked mode slot (0..5) whose source can
            // carry audio, not only from the visible source.
            if (audioPanel.isVolumeLocked()) {
                ArrayList<String> audioList = new ArrayList<String>();
                for (int i = 0; i < 6; i++) {
                    if (isModeEnabled(i)) {
                        int index = findSlotByIndex(i);
                        if (hasSource(index)) {
                            SourceRecord source = getSource(index);
                            if (isAudioCapable(source.getVideoSource())) {
                                audioList.add(source.getTag());
                            }
                        }
                    }
                }
                service.applyMosaic(MosaicType.mosaic1x1, urlList, audioList);
            } else {
                service.applyMosaic(MosaicType.mosaic1x1, urlList);
            }
            // Applied changes take effect only after commitLayout, so it must follow applyMosaic.
            service.commitLayout();
        }
        // A null list always leaves cameraReady false.
        onInputsChanged(null);
        updateCacheRecorderLogos(null);
    }

    /**
     * Repeating the current state returns early, so the log line and the loading calls run only on
     * a real change.
     */
    private void setPreviewState(PlayState state) {
        if (playState == state) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        playState = state;
        switch (state) {
            case stopped:
                hideLoading();
                break;
            case playing:
                hideLoading();
                break;
            case loading:
                showLoading();
                break;
        }
    }

    private void resetRecordAnim() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private boolean isTransportHidden() {
        // Counts as hidden when the layout is not visible or when the toggle button is selected.
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    /**
     * Does nothing without extraSourceA. switchInput below returns early if the slot already holds
     * a source with the same tag.
     */
    private void renameInput(int index, String path) {
        if (extraSourceA != null) {
            extraSourceA.addFilePath(path);
            extraSourceA.setName2(AppUtils.getFileNameWithoutExtension(path));
            if (service != null) {
                service.updateSource(extraSourceA);
            }
            switchInput(index, extraSourceA);
        }
    }


    private void onInputsChanged(List<SourceRecord> sources) {
        updateVolumeIndicators();
        // Loading is entered only from stopped, so an update while playing does not bring the
        // spinner back.
        if (!isLoading() && !isPlaying()) {
            setPreviewState(PlayState.loading);
        }
        // cameraReady is true only for exactly one non-null source whose type is Camera. An empty,
        // multi-source or null list gives false.
        if (sources == null || sources.size() != 1 || sources.get(0) == null ||
                sources.get(0).getVideoSource() != InputType.Camera) {
            cameraReady = false;
        } else {
            cameraReady = true;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + cameraReady);
        updateCamState();
        refreshSourceUi();
        audioPanel.refreshVolumeLock();
    }

    private void dismissInputPicker() {
        stopRtmpAnim();
    }

    /**
     * Returns false while audioPanel is not yet set, so callers treat every slot as unlocked.
     */
    private boolean isModeEnabled(int index) {
        if (audioPanel != null) {
            return audioPanel.isSourceVolumeLocked(index);
        }
        return false;
    }

    private void setPlaybackButtonsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);

        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);

        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    /**
     * Passing fade=true also clears black screen on the service. The window brightness goes back
     * to the value saved in screenBrightness.
     */
    private void restoreScreen(boolean fade) {
        if (service != null && fade) {
            service.setBlackScreen(false);
        }
        mBlackLayout.setVisibility(View.GONE);
        setBlackButtonsSelected(false);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = screenBrightness;
        getWindow().setAttributes(layout);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness="
                + layout.screenBrightness);
    }

    private void releaseScreenLock() {
        stopRtspsAnim();
    }

    /**
     * Returns true when the key is consumed. While black screen is on, any key only restores the
     * preview and is swallowed.
     */
    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        DirectorScene scene;
        if (isBlackScreenOn()) {
            startPreview(false);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0: {
                // Only this key is rate-limited. A press inside the click interval is still
                // consumed.
                if (!checkClickInterval()) {
                    return true;
                }
                // Each scene key maps to a fixed scene item: DEL→0, NUMPAD_ENTER→1, NUMPAD_DOT→2,
                // 0→3, NUMPAD_0→4. Template scenes are applied at once. Other scenes are staged as
                // ready and then switched.
                if (isHardwareKey(event)) {
                    scene = boxAdapter.getItem(3);
                    if (scene.isTemplate()) {
                        applyTemplate(scene, false);
                    } else {
                        holderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_DEL: {
                if (isHardwareKey(event)) {
                    scene = boxAdapter.getItem(0);
                    if (scene.isTemplate()) {
                        applyTemplate(scene, false);
                    } else {
                        holderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                if (isHardwareKey(event)) {
                    scene = boxAdapter.getItem(1);
                    if (scene.isTemplate()) {
                        applyTemplate(scene, false);
                    } else {
                        holderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_DOT: {
                if (isHardwareKey(event)) {
                    scene = boxAdapter.getItem(2);
                    if (scene.isTemplate()) {
                        applyTemplate(scene, false);
                    } else {
                        holderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_0: {
                if (isHardwareKey(event)) {
                    scene = boxAdapter.getItem(4);
                    if (scene.isTemplate()) {
                        applyTemplate(scene, false);
                    } else {
                        holderAdapter.setReadyMode(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            // keys consumed without any action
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
            case KeyEvent.KEYCODE_INSERT: {
                return true;
            }
            // NUMPAD_1..6 stage sourceItems3 entries 0..5, so the list must hold six items before
            // these keys arrive.
            case KeyEvent.KEYCODE_NUMPAD_1: {
                if (isHardwareKey(event)) {
                    holderAdapter.setReadyMode(sourceItems3.get(0));
                    switchSwitch();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_2: {
                if (isHardwareKey(event)) {
                    holderAdapter.setReadyMode(sourceItems3.get(1));
                    switchSwitch();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_3: {
                if (isHardwareKey(event)) {
                    holderAdapter.setReadyMode(sourceItems3.get(2));
                    switchSwitch();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_4: {
                if (isHardwareKey(event)) {
                    holderAdapter.setReadyMode(sourceItems3.get(3));
                    switchSwitch();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_5: {
                if (isHardwareKey(event)) {
                    holderAdapter.setReadyMode(sourceItems3.get(4));
                    switchSwitch();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_6: {
                if (isHardwareKey(event)) {
                    holderAdapter.setReadyMode(sourceItems3.get(5));
                    switchSwitch();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_7: {
                if (isHardwareKey(event)) {
                    // bindGameRecord runs before every gameDialog call so the dialog acts on the
                    // current record.
                    boardAdapter.bindGameRecord();
                    boardAdapter.gameDialog.start();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_8: {
                if (isHardwareKey(event)) {
                    boardAdapter.bindGameRecord();
                    boardAdapter.gameDialog.next();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_9: {
                if (isHardwareKey(event)) {
                    boardAdapter.bindGameRecord();
                    boardAdapter.gameDialog.previous();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_ADD: {
                if (isHardwareKey(event)) {
                    boardAdapter.bindGameRecord();
                    boardAdapter.gameDialog.stop();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT: {
                if (isHardwareKey(event)) {
                    // Numpad operators select board items: DIVIDE→0, MULTIPLY→1, SUBTRACT→2.
                    boardAdapter.selectItem(2);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE: {
                if (isHardwareKey(event)) {
                    boardAdapter.selectItem(0);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: {
                if (isHardwareKey(event)) {
                    boardAdapter.selectItem(1);
                }
                return true;
            }
        }
        // Unhandled keys return false so normal dispatch continues.
        return false;
    }

    private void selectIndex(int index) {
        // blockedIndexes is a set, so selecting the same index twice leaves one entry.
        blockedIndexes.add(index);
        getViewHolder(index).index.setSelected(true);
    }

    /**
     * Only ever shows meters; nothing here hides one. A slot's meter appears when its session has
     * level > 0 and is not paused, and the meter is reset to 0.
     */
    private void updateVolumeIndicators() {
        if (service == null) {
            return;
        }
        List<StreamSession> streamSessions = service.getSessions();
        if (streamSessions == null) {
            return;
        }
        Map<String, StreamSession> sessionMap = new HashMap<>();
        for (StreamSession session : streamSessions) {
            // Sessions are matched to sources by tag. If two sessions share an id, the later one
            // wins.
            sessionMap.put(session.getId(), session);
        }
        List<Integer> pendingAudio = new ArrayList<>();
        // With lock on, eligibility follows the mode index i. Without lock, it follows
        // canPlaySource on the mapped slot index.
        if (audioPanel.isVolumeLocked()) {
            for (int i = 0; i < 6; i++) {
                int index = findSlotByIndex(i);
                Line6ViewHolder holder = getSlotHolder(index);
                if (isModeEnabled(i)) {
                    if (hasSource(index)) {
                        SourceRecord source = getSource(index);
                        if (isAudioCapable(source.getVideoSource())) {
                            StreamSession session = sessionMap.get(source.getTag());
                            if (session != null && session.getLevel() > 0 && !session.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + index + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < 6; i++) {
                int index = findSlotByIndex(i);
                Line6ViewHolder holder = getSlotHolder(index);
                if (hasSource(index)) {
                    if (canPlaySource(index)) {
                        SourceRecord source = getSource(index);
                        if (isAudioCapable(source.getVideoSource())) {
                            StreamSession session = sessionMap.get(source.getTag());
                            if (session != null && session.getLevel() > 0 && !session.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + index + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
    }

    private void dismissProgressDialog() {
        if (audioDialog != null) {
            audioDialog.dismiss();
        }
    }

    /**
     * F4–F12 act only when AppConfig is enabled. They come in groups of three per source (0, 1,
     * 2): mute, add, sub.
     */
    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        if (!AppConfig.isEnabled()) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_F4: {
                // Events that fail isKeyDownEvent are consumed without action, so each press runs
                // its action once.
                if (!isKeyDownEvent(event)) {
                    return true;
                }
                handleSourceAction(0, VideoSettingsDialog.ControlAction.mute);
                return true;
            }
            case KeyEvent.KEYCODE_F5: {
                if (!isKeyDownEvent(event)) {
                    return true;
                }
                handleSourceAction(0, VideoSettingsDialog.ControlAction.add);
                return true;
            }
            case KeyEvent.KEYCODE_F6: {
                if (!isKeyDownEvent(event)) {
                    return true;
                }
                handleSourceAction(0, VideoSettingsDialog.ControlAction.sub);
                return true;
            }
            case KeyEvent.KEYCODE_F7: {
                if (!isKeyDownEvent(event)) {
                    return true;
                }
                handleSourceAction(1, VideoSettingsDialog.ControlAction.mute);
                return true;
            }
            case KeyEvent.KEYCODE_F8: {
                if (!isKeyDownEvent(event)) {
                    return true;
                }
                handleSourceAction(1, VideoSettingsDialog.ControlAction.add);
                return true;
            }
            case KeyEvent.KEYCODE_F9: {
                if (!isKeyDownEvent(event)) {
                    return true;
                }
                handleSourceAction(1, VideoSettingsDialog.ControlAction.sub);
                return true;
            }
            case KeyEvent.KEYCODE_F10: {
                if (!isKeyDownEvent(event)) {
                    return true;
                }
                handleSourceAction(2, VideoSettingsDialog.ControlAction.mute);
                return true;
            }
            case KeyEvent.KEYCODE_F11: {
                if (!isKeyDownEvent(event)) {
                    return true;
                }
                handleSourceAction(2, VideoSettingsDialog.ControlAction.add);
                return true;
            }
            case KeyEvent.KEYCODE_F12: {
                if (!isKeyDownEvent(event)) {
                    return true;
                }
                handleSourceAction(2, VideoSettingsDialog.ControlAction.sub);
                return true;
            }
        }
        return false;
    }

    /**
     * sourceItems must be non-empty. A null bitrateText records with an empty path.
     */
    private void startRtmpRecord() {
        int result;
        RtmpRecord record = new RtmpRecord();
        record.setName(sourceItems.get(0).getUrl());
        if (bitrateText == null) {
            record.setPath("");
        } else {
            record.setPath(bitrateText);
        }
        if (service != null) {
            result = service.startRecord(record);
            // On failure the loading view is dismissed and the result shown. On success it stays
            // up for the service to finish.
            if (!DeviceChecks.isNotSpecialState(result)) {
                dismissLoading();
                showSubmitFailure(result);
            }
        }
    }

    /**
     * The first and third arguments always replace inputBitrate and outputBitrate. The second and
     * fourth replace inputFps and outputFps only when they are 0 or more, so -1 keeps the last
     * value.
     */
    private void updateInputStats(int mInputFrameRate, int mInputBitRate, int mEncodeFrameRate, int mEncodeBitRate) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + mInputFrameRate
                + ",inputFps=" + mInputBitRate
                + ",outputBitrate=" + mEncodeFrameRate
                + ",outputFps=" + mEncodeBitRate);
        inputBitrate = mInputFrameRate;
        if (mInputBitRate > -1) {
            inputFps = mInputBitRate;
        }
        outputBitrate = mEncodeFrameRate;
        if (mEncodeBitRate > -1) {
            outputFps = mEncodeBitRate;
        }
        refreshStats();
    }

    private void dismissLoadingDialog() {
        if (liveStreamer != null) {
            liveStreamer.dismiss();
        }
    }

    private void startRtmpServer() {
        // Fails early without a network address, before any UI state is changed.
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(com.hm.live.R.string.rtmp_server_toast_no_wifi, Toast.LENGTH_LONG);
            return;
        }
        if (service != null) {
            // State is set before the service starts so the UI already reflects the server while
            // it comes up.
            setRtmpState(true);
            service.startRtmp();
            showErrorToastResTimed(com.hm.live.R.string.rtmp_server_start_toast, Toast.LENGTH_LONG);
            DialogHelper.showDialogSafely(rtmpDialog);
            reportServiceEvent(LiveReporter.ReportEvent.rtmpServiceOpen, null);
            HabitLogger.getInstance().addLog(UsageReport.ReportSubtype.DI_RTMP);
        }
    }

    /**
     * A null source is ignored. A USB camera or USB device is switched only when its function
     * state is Opened or Trial.
     */
    private void switchInput(int index, SourceRecord source) {
        if (source == null) {
            return;
        }
        DeviceType deviceType = null;
        if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            deviceType = DeviceType.usbCamera;
        } else {
            if (source.getVideoSource() == InputType.USB_Device) {
                deviceType = DeviceType.usbdevice;
            } else {
                if (source.getVideoSource() == InputType.Camera) {
                    if (AppConfig.isEnabled()) {
                        if (!isDirectedMode()) {
                            releaseCamera();
                        }
                    }
                }
            }
        }
        if (deviceType != null) {
            if (service == null) {
                showErrorToastRes(com.hm.live.R.string.param_error);
                return;
            }
            FunctionRecord handlerState = service.getFunctionRecord(deviceType);
            // With no function state yet, it asks the service to fetch one and aborts. The user
            // has to retry after the request completes.
            if (handlerState == null || handlerState.getState() == null) {
                service.requestFunction();
                showErrorToastRes(com.hm.live.R.string.toast_msg_function_in_request);
                return;
            }
            HmLogger.logDebug(getClassTag(), "usb function=" + deviceType + "," + handlerState.toString());
            if (!(handlerState.getState() == FunctionRecord.FunctionState.Opened
                    || handlerState.getState() == FunctionRecord.FunctionState.Trial)) {
                notifyStatus(2, source);
                return;
            }

        }
        if (hasSource(index)) {
            SourceRecord lastSource = getSource(index);
            // Reselecting the same tag is a no-op, which stops the service and habit log from
            // seeing a duplicate switch.
            if (AppUtils.equalsNullSafe(lastSource.getTag(), source.getTag())) {
                return;
            }
            if (service != null) {
                // Service inputs are 1-based, so slot 0 is input 1.
                service.setInputUrl(index + 1, lastSource.getTag());
            }
        }
        if (source.getVideoSource() == InputType.Screen) {
            if (!isShareScreenOn()) {
                requestScreenCapture(236);
            }
        } else if (source.getVideoSource() == InputType.AirPlay) {
            notifyStatus(9, null);
        }
        if (service != null) {
            // Name and input go to the mapped layout position (plus one), while sourceById and
            // bindSource use the slot index.
            int layoutIndex = getMappedIndex(index);
            service.setInputName(layoutIndex + 1, source.getTag());
            service.setInput(layoutIndex + 1, source);
        }
        HabitLogger.getInstance().addSource(source);
        sourceById.put(index, source);
        bindSource(index, source);
        if (canPlaySource(index)) {
            setLiveMode(holderAdapter.getLiveItem(), true);
        }
    }

    /**
     * Same rules as updateInputStats, for the second set of stat fields.
     */
    private void updateInputStats2(int mInputFrameRate, int mInputBitRate, int mEncodeFrameRate, int mEncodeBitRate) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + mInputFrameRate
                + ",inputFps=" + mInputBitRate
                + ",outputBitrate=" + mEncodeFrameRate
                + ",outputFps=" + mEncodeBitRate);
        inputBitrate2 = mInputFrameRate;
        if (mInputBitRate > -1) {
            inputFps2 = mInputBitRate;
        }
        outputBitrate2 = mEncodeFrameRate;
        if (mEncodeBitRate > -1) {
            outputFps2 = mEncodeBitRate;
        }
        refreshStats();
    }

    /**
     * Both fields are nulled after cancel, so repeated calls are harmless and a new Timer must be
     * created before scheduling again, as a cancelled Timer cannot schedule tasks.
     */
    private void cancelTimers() {
        if (refreshTimer2 != null) {
            refreshTimer2.cancel();
            refreshTimer2 = null;
        }
        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }
    }

    private void toggleRtspServer(RtspType rtspType) {
        if (service == null) {
            return;
        }
        if (rtspType == null) {
            return;
        }
        // The button tag keeps the chosen type. The on/off state flips from the button's current
        // selection, and only RtspS and Sip start a service.
        mRtspSBtn.setTag(rtspType);
        setRtspState(!mRtspSBtn.isSelected());
        reportServiceEvent(LiveReporter.ReportEvent.rtspServiceOpen, null);
        switch (rtspType) {
            case RtspS: {
                service.startRtspS();
                showErrorToast(getString(com.hm.live.R.string.rtsp_server, getString(com.hm.live.R.string.rtsps_tag)));
                break;
            }
            case Sip: {
                service.startSip();
                showErrorToast(getString(com.hm.live.R.string.rtsp_server, getString(com.hm.live.R.string.sip_tag)));
                break;
            }
        }
        HabitLogger.getInstance().addLog(UsageReport.ReportSubtype.DI_RTSP);
    }

    private void emptyHandler() {
    }

    private void updateBitrateBar() {
        int bitrate = isStreaming ? SourceHelper.getRecordBitrate() : SourceHelper.getOutBitrate();
        // Integer division gives steps of 100 above displayMode. For example, maxBitrate 8000 and
        // displayMode 0 give a max of 80, and a bitrate of 2550 gives progress 25.
        atmosphereController.setMaxProgress(CacheRecorder.SettingItem.bitrate,
                (maxBitrate - displayMode) / 100);
        atmosphereController.setProgress(CacheRecorder.SettingItem.bitrate, (bitrate - displayMode) / 100);
        atmosphereController.setBitrateText(bitrate);
    }

    private void disableScreenSwitch() {
        resetDisplay(false);
    }


    private void refreshSourceDialog() {
        if (sourceDialog != null && sourceDialog.isShowing()) {
            // The dialog's tag must be an Integer slot index, or this cast throws.
            setIndexChecked((Integer) sourceDialog.getTag(), false);
        }
    }

    private void applyFunction(SourceHelper.NetworkQuality quality) {
        if (eventLogger != null) {
            eventLogger.setPrimaryStream(quality);
        }
    }

    private void setBlackButtonsSelected(boolean selected) {
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }
}
