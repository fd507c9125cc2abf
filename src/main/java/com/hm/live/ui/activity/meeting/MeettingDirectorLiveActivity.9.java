package com.hm.live.ui.activity.meeting;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.v88.ModePickDialog3;
import com.hm.live.ui.activity.v88.V88ViewHolder;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import account.ChatMessage;
import account.ReportEvent;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.audio.type.SourceType;
import app.base2.BaseCompatActivity;
import app.callback.OverlayController;
import app.config2.AppConfig;
import app.config3.DirectorScene;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.flow.FlowItem;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.CallbackRegistry;
import app.listener.CommandListener;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.ListCallback;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.ListenerRegistry3;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageHub;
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
import app.listener.SecondaryListenerHub;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import app.listener.ViewSizeListener;
import app.model3.IntentKey;
import app.notice.NoticeInfo;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.util2.CacheController;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import control.DeviceHelper;
import control.ErrorHandler;
import live.habit.HabitLogger;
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
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.MessageListener;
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
import app.dispatch.VideoViewListener;
import mode.DeviceViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MeettingDirectorLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, DeviceHelper, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, ListCallback, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, CommandListener, StateListener, ItemListener, ViewSizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, FileListener, TextKeyTypeListener, MessageListener {
    private SourceRecord selectedSource;
    private LiveAudioDialog funcDialog;
    private VideoSettingsDialog loadingDialog4;
    ModePickDialog3 modePickDialog;
    LiveReporter deviceController;
    private Timer elapsedTimer;
    private TimerTask refreshTask;
    private long callStartTime;
    private String currentUrl;
    private SurfaceView previewSurface;
    PptSettingsDialog documentSource;
    SourceRecord audioDialog;
    PicsDialog imageHelper;
    CacheController cacheSettings;
    @BindView(R.id.bad_new_tips_one_layout)
    View mBadNetOneLayout;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_two_layout)
    View mBadNetTwoLayout;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.board_btn)
    View mBoardBtn;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.play_btn)
    TextView mPlayBtn;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.text_time)
    TextView mTimeText;
    private PlayState playState;
    DeviceViewManager activeHolders;
    DeviceViewManager layoutStore;
    Timer timer;
    TimerTask pollTask;
    MeetingVideoModeDialog videoModeDialog;
    OverlayController deviceInfo;
    List<CustomPlayModeRecord> customModes = new ArrayList<>();

    /**
     * All of these start at -1, meaning not yet known; resetUi sets them back to that.
     */
    private int firstLayoutMode = -1;
    private int secondLayoutMode = -1;
    private int bitrate1 = -1;
    private int bottomModeIndex = -1;
    private int localIndex = -1;
    private int fullModeIndex = -1;
    private int bitrate2 = -1;
    private int lastModeIndex = -1;
    private int fullscreenIndex = -1;

    private MediaProjectionManager projectionManager = null;
    private Point boardSize = new Point();
    private Point centerTouchPoint = new Point();
    /**
     * Number of layout slots scanned for volume indicators, from 0 to 5.
     */
    int initialSourceCount = 6;

    DlnaPresenter displayController = new DlnaPresenter();

    private boolean isSingleCam = false;
    private boolean badNetTipsEnabled = false;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    private void stopDocumentSource() {
        if (selectedSource != null) {
            // The source name goes back to the PPT type label once the document stops.
            selectedSource.setName2(getString(SourceType.PPT.getDevType()));
        }
        if (documentSource != null) {
            documentSource.clearPreview();
        }
        refreshSelectedSource();
    }

    private void dismissLoading6() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private void releaseImageSource() {
        if (imageHelper != null) {
            imageHelper.clearPics();
            // Id and name are set to null so this helper no longer matches the removed source.
            imageHelper.setSourceIdValue(null);
            imageHelper.setSourceNameText(null);
        }
    }

    private void startWhiteboard() {
        DirectorScene layout = videoModeDialog.getItemAt(0);
        videoModeDialog.selectItem(layout);
        videoModeDialog.clearSelection();
        videoModeDialog.addSelection(audioDialog.getTag());
        applyPlayMode(layout, true);
    }

    private void hidePreview() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    /**
     * Setting the field to null after finish means a second call does nothing.
     */
    private void releaseStreamRecorder() {
        if (deviceController != null) {
            deviceController.finish();
            deviceController = null;
        }
    }

    /**
     * badNetTipsEnabled is read before setPushing flips it, so preparePush runs only when going
     * from not pushing to pushing. The same read passes the inverted value, which makes this a
     * toggle.
     */
    private void togglePush() {
        clearPlayTag();
        mPlayBtn.setTag(Boolean.TRUE);
        if (!badNetTipsEnabled) {
            preparePush();
        }
        setPushing(!badNetTipsEnabled);
    }

    private void dismissDialog() {
        if (loadingDialog4 != null) {
            loadingDialog4.dismiss();
        }
    }

    private void removeSource(int index) {
        SourceRecord target = layoutStore.getDevice(index);
        if (target != null) {
            videoModeDialog.removeSelection(target.getTag());
        }

        // Service input and output slots are one above the layout index, so layout slot 0 maps to
        // service slot 1. The output surface is detached before the input is removed.
        if (target != null && service != null) {
            service.setOutputSurface(index + 1, null);
            service.removeInput(index + 1, target.getTag());
        }

        layoutStore.setNoVideoSource(index);
        layoutStore.releaseViewHolder(index);
        layoutStore.devices.remove(index);

        // This runs after the device entry is dropped, so the current mode is reapplied without
        // the removed source.
        if (layoutStore.isSelected(index)) {
            applyPlayMode(videoModeDialog.getCurrentItem(), true);
        }

        if (target != null) {
            if (target.getVideoSource() == InputType.Word) {
                stopDocumentSource();
            } else if (target.getVideoSource() == InputType.Image) {
                releaseImageSource();
            } else if (target.getVideoSource() == InputType.DLNA) {
                displayController.onReleased();
            }
            if (cacheSettings != null)
                cacheSettings.removeSource(target);
        }

        // The layout config entry goes last, after the service, view holders and per-type helpers
        // have released the source.
        getLayoutConfig().removeSource(index);
    }

    private void resetAll() {
        resetState();
        hideDeviceInfo();
        dismissLoading6();
        dismissBadNetTips();
        funcDialog.showBgmAdd();
        funcDialog.hideBgmLayout();
    }

    private void updateModePicker(DirectorScene scene) {
        if (modePickDialog != null) {
            modePickDialog.open(scene, true, customModes);
        }
    }

    private void clearPreviewViews() {
        mContainer.removeAllViews();
        // The shared preview reference is dropped along with the container's children, so onItem
        // no longer touches a detached view.
        previewSurface = null;
        for (Integer j : layoutStore.holders.keySet()) {
            // Every holder in layoutStore must be a V88ViewHolder; any other type throws
            // ClassCastException. The image is shown again as the slot's placeholder once its view
            // is removed.
            Line6ViewHolder target = (V88ViewHolder) layoutStore.holders.get(j);
            target.container.removeAllViews();
            target.image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * badNetTipsEnabled doubles as the push-on flag. An unchanged value returns early, so repeated
     * calls never restart the push or the timer, nor stop them twice.
     */
    private void setPushing(boolean isOn) {
        if (badNetTipsEnabled == isOn) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + isOn);
        badNetTipsEnabled = isOn;
        if (isPlayButtonChecked()) {
            setPlaying(isOn);
        } else {
            checkPreviewState();
        }
        if (isOn) {
            // The elapsed timer is started only if not already running, so a recording in progress
            // keeps its start time.
            startPush(true);
            if (!isTimerRunning()) {
                startTimer();
            }
            hideDelayPublishText();
            updateBadNetTips();
        } else {
            dismissBadNetTips();
            resetState();
            hideDelayPublishText2();
            stopPush();
            clearPlayTag();
        }
    }

    private void cancelPollTimer() {
        // The Timer and its task are cancelled separately and both set to null, so a later start
        // can make fresh ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    private void notifyStreamRecorder(LiveReporter.EventType event, String obj) {
        if (deviceController != null)
            deviceController.reportEventMessage(event, obj);
    }

    /**
     * Same-state calls return early, so the loading view, cache pause and log happen only on real
     * transitions.
     */
    private void setPreviewState(PlayState state) {
        if (playState == state)
            return;
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        playState = state;

        switch (state) {
            case loading:
                showLoadingView();
                break;
            case playing:
                // The deviceInfo cache is paused whenever preview reaches playing; this needs
                // deviceInfo set before the first playing transition.
                deviceInfo.pauseCache();
                dismissLoading6();
                break;
            case stopped:
                dismissLoading6();
                break;
            default:
                break;
        }
    }

    private void resetState() {
        resetUi(false);
    }

    private void refreshService() {
        if (service != null) {
            service.refresh();
        }
    }

    private void onSourcesChanged(List<SourceRecord> list) {
        updateVolumeIndicators();
        // Loading is shown only from the stopped state (or no state yet), so a source change never
        // drops a playing preview back to loading.
        if (!isPlaying() && !isLoading()) {
            setPreviewState(PlayState.loading);
        }
        // Single-camera mode needs exactly one non-null source that is a camera. A null or empty
        // list, or any second source, clears it.
        if (list != null && list.size() == 1 && list.get(0) != null && list.get(0).getVideoSource() == InputType.Camera) {
            isSingleCam = true;
        } else {
            isSingleCam = false;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + isSingleCam);
        updateSourceViews();
        refreshSelectedSource();
        funcDialog.refreshSources();
    }

    // force also clears the elapsed time while pushing or recording
    private void resetUi(boolean force) {
        // The && binds tighter than ||, so this reads as (not pushing and not recording) or force;
        // force alone is enough to clear the timer and elapsed time.
        if (!badNetTipsEnabled && !isRecording() || force) {
            if (elapsedTimer != null) {
                elapsedTimer.cancel();
                elapsedTimer = null;
            }
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
            // Zero marks that no elapsed time is being counted.
            callStartTime = 0L;
            mTimeText.setText(null);
        }
        if (!badNetTipsEnabled) {
            mInfoText.setText(null);
            mBitText.setText(null);
            // -1 marks each mode, index and bitrate as unknown until new stats arrive. It matches
            // the field initialisers.
            firstLayoutMode = -1;
            secondLayoutMode = -1;
            bitrate1 = -1;
            bottomModeIndex = -1;
            localIndex = -1;
            fullModeIndex = -1;
            bitrate2 = -1;
            lastModeIndex = -1;
            currentUrl = null;
            mBadNetTip.setVisibility(View.GONE);
            mBadNetOneLayout.setVisibility(View.GONE);
            mBadNetTwoLayout.setVisibility(View.GONE);
            showOverlayItem(null);
            hideOverlayItem(null);
        }
        refreshInfoViews();
    }

    /**
     * MediaProjectionManager exists only from API 21. Any exception, not only a refused
     * permission, ends in the same permission toast.
     */
    @TargetApi(21)
    private void requestScreenCapture(int id) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            // The result comes back through onActivityResult with id as its request code.
            startActivityForResult(captureIntent, id);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void updateVolumeIndicators() {
        SnService service = this.service;
        if (service != null) {
            List<StreamSession> things = service.getSessions();
            if (things == null) {
                return;
            }
            Map<String, StreamSession> map = new HashMap<>();
            for (StreamSession thing : things) {
                // Sessions are keyed by id. If two share an id, the later one wins.
                map.put(thing.getId(), thing);
            }

            List<Integer> removed = new ArrayList<>();

            // With volume locked, slots are picked by isFunctionEnabled; otherwise only selected
            // slots qualify. Both branches reset every slot from 0 to initialSourceCount - 1
            // first, whatever it ends up showing.
            if (funcDialog.isVolumeLocked()) {
                for (int index = 0; index < initialSourceCount; index++) {
                    Line6ViewHolder holder = activeHolders.resetViewHolder(index);
                    if (isFunctionEnabled(index) && activeHolders.hasDevice(index)) {
                        SourceRecord dev = activeHolders.getDevice(index);
                        if (activeHolders.isNonCameraType(dev.getVideoSource())) {
                            StreamSession thing = map.get(dev.getTag());
                            // An indicator is shown only for a non-camera source whose session
                            // exists, has a level above zero and is not paused.
                            if (thing != null && thing.getLevel() > 0 && !thing.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + index + ",modeIndex=" + index);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int index = 0; index < initialSourceCount; index++) {
                    Line6ViewHolder holder = activeHolders.resetViewHolder(index);
                    if (activeHolders.hasDevice(index) && activeHolders.isSelected(index)) {
                        SourceRecord dev = activeHolders.getDevice(index);
                        if (activeHolders.isNonCameraType(dev.getVideoSource())) {
                            StreamSession thing = map.get(dev.getTag());
                            if (thing != null && thing.getLevel() > 0 && !thing.isPaused()) {
                                holder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + index + ",modeIndex=" + index);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPushTargetsUpdated(List<TransportRecord> reg) {
        // Push target updates reach the UI only while pushing; anything arriving after push stops
        // is dropped.
        if (badNetTipsEnabled) {
            sendMessageWithObj(uiHandler, 223, reg);
        }
    }

    @Override
    public void onInputsReset() {
        sendMessageWithObj(uiHandler, 204, null);
    }

    @Override
    public void onSoundEffectsLoaded(List<SoundEffectInfo> list) {
        sendMessageWithObj(uiHandler, 222, list);
    }

    @Override
    public void onStatusText(String text) {
    }

    @Override
    public void onStatus(boolean isConnect, String url) {
        // The boolean travels as 1 or 0 in arg1.
        sendMessageWithData(uiHandler, 236, isConnect ? 1 : 0, 0, url, null);
    }

    @Override
    public void onRecordFile(String path) {
    }

    @Override
    public void onSessionsLoaded(List<SessionInfo> list) {
        // The same filtered list goes to the service and to the UI, so both see the same sessions.
        List<SessionInfo> filtered = SourceHelper.filterSessions(list, false);
        if (service != null) {
            service.updateSessions(filtered);
        }
        sendMessageWithObj(uiHandler, 239, filtered);
    }

    @Override
    public void onItem(SourceRecord sourceRecord) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding then reshowing a SurfaceView in one pass leaves it visible but makes it
                // go through a visibility change. In the 4-degree layout the shared preview
                // surface always gets this, whatever the source.
                if (isDegree4Layout()) {
                    if (previewSurface != null) {
                        previewSurface.setVisibility(View.INVISIBLE);
                        previewSurface.setVisibility(View.VISIBLE);
                    }
                } else if (sourceRecord != null) {
                    // Only the first device whose tag matches is handled. The method returns after
                    // it even when its container holds no SurfaceView.
                    for (Integer key : layoutStore.devices.keySet()) {
                        SourceRecord tar = layoutStore.devices.get(key);
                        if (tar != null && AppUtils.equalsNullSafe(sourceRecord.getTag(), tar.getTag())) {
                            Line6ViewHolder holder = layoutStore.getViewHolder(key);
                            if (holder.container.getChildCount() > 0) {
                                View view = holder.container.getChildAt(0);
                                if (view instanceof SurfaceView) {
                                    view.setVisibility(View.INVISIBLE);
                                    view.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                            return;
                        }
                    }
                } else if (previewSurface != null) {
                    previewSurface.setVisibility(View.INVISIBLE);
                    previewSurface.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onCodeMessage(int c, int c2, String msg) {
        sendMessageWithData(uiHandler, 233, c, c2, msg, null);
    }

    @Override
    public void onObjectReceived(FlowItem obj) {
        sendMessageWithObj(uiHandler, 202, obj);
    }

    @Override
    public void onMosaicSurfaceCreated(MosaicType type, SurfaceView view, int width, int height) {
        sendMessageWithData(uiHandler, 255, width, height, view, null);
    }

    @Override
    public void onItemsUpdated(List<OverlayItem> list) {
        // Each item is copied before posting, so the UI thread gets objects the caller cannot
        // change afterwards. A null list throws here.
        List copies = new ArrayList<>();
        for (OverlayItem item : list) {
            copies.add(new OverlayItem().copyFrom(item));
        }
        sendMessageWithObj(uiHandler, 216, copies);
    }

    @Override
    public void onRtmpRecord(RtmpRecord record, String url) {
    }

    @Override
    public void onReportStateChanged(String state) {
        sendEmptyMessage(uiHandler, 4);
    }

    @Override
    public void onRtmpFailed(String url, int code, String msg) {
    }

    @Override
    public void onSourceSurfaceCreated(SourceRecord source, SurfaceView view, int width, int height) {
        Bundle bundle = new Bundle();
        // The source travels in the bundle because the view already fills the message object.
        bundle.putSerializable(IntentKey.parcelable.getKey(), source);
        sendMessageWithData(uiHandler, 237, width, height, view, bundle);
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onPairChanged(String key, String value) {
    }

    @Override
    public void onPushStarted(String url) {
        sendEmptyMessage(uiHandler, 2);
    }

    @Override
    public void onTargetsLoaded(ArrayList<StreamTarget> list, StreamTarget current) {
        sendMessageWithObj(uiHandler, 200, list);
    }

    @Override
    public void onReadyState() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, String id, boolean flag) {
        if (AppConfig.isLogEnabled()) {
            BaseBundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
        }
    }

    @Override
    public void onCaptureFinished(String path) {
    }

    @Override
    public void onSourceSurfaceDetached(SourceRecord adddev, SurfaceView view) {
        Bundle dat = new Bundle();
        dat.putString(IntentKey.id.getKey(), adddev.getTag());
        dat.putBoolean(IntentKey.flag.getKey(), false);
        // Attach and detach use the same message and differ only in the flag: false here, true on
        // attach.
        sendMessageWithData(uiHandler, 207, 0, 0, view, dat);
    }

    @Override
    public void onSourceSurfaceAttached(SourceRecord adddev, SurfaceView view) {
        Bundle dat = new Bundle();
        dat.putString(IntentKey.id.getKey(), adddev.getTag());
        dat.putBoolean(IntentKey.flag.getKey(), true);
        sendMessageWithData(uiHandler, 207, 0, 0, view, dat);
    }

    @Override
    public void onTextKeysByType(TextKey.Type type, List<TextKey> array) {
    }

    @Override
    public void onNoticeText(String text) {
        sendMessageWithObj(uiHandler, 210, text);
    }

    @Override
    public void onTextReceived(String text) {
        sendMessageWithObj(uiHandler, 8, text);
    }

    @Override
    public void onNoticeReceived(NoticeInfo notice) {
    }

    @Override
    public void onAddSourceResult(boolean isSuccess, boolean isOn) {
        // Both booleans are packed as 1 or 0 into arg1 and arg2.
        sendMessageWithData(uiHandler, 182, isSuccess ? 1 : 0, isOn ? 1 : 0, null, null);
    }

    @Override
    public void onVideoSourceError(SourceRecord videoSource, String errmsg) {
        Bundle bun = new Bundle();
        if (videoSource != null) {
            bun.putString(IntentKey.id.getKey(), videoSource.getTag());
        }
        sendMessageWithBundle(uiHandler, 232, errmsg, bun);
    }

    @Override
    public void onPushStopped(String url) {
        sendEmptyMessage(uiHandler, 3);
    }

    @Override
    public void onDeviceName(String name) {
    }

    @Override
    public void onToastMessage(String text) {
        sendMessageWithObj(uiHandler, 241, text);
    }

    @Override
    public void onKeyValue(String key, String value) {
    }

    @Override
    public void onRelease() {
        // Sources are stopped first, while listeners are still registered and the views still
        // exist.
        stopAllSources();
        displayController.release();
        if (cacheSettings != null) {
            cacheSettings.release();
        }
        // Each registry joined in registerListeners is left here. A registry added there must also
        // be removed here, or this activity stays reachable from it.
        EventDispatcher3.getInstance().unregister(this);
        ListenerRegistry2.getInstance().unregister(this);
        MessageHub.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        ListenerRegistry.getInstance().unregister(this);
        EventDispatcher2.getInstance().removeListener(this);
        ListenerHub.getInstance().removeListener(this);
        CallbackRegistry.getInstance().unregister(this);
        ListenerHub2.getInstance().unregister(this);
        SecondaryListenerHub.getInstance().unregister(this);
        ListenerRegistry3.getInstance().unregister(this);
        ErrorHandler.getInstance().unregister(this);

        if (deviceInfo != null) {
            deviceInfo.release();
        }
        releaseStreamRecorder();
        // Queued UI messages are dropped after every listener is unregistered and before the
        // preview views are cleared, so no posted message runs against cleared views.
        uiHandler.removeCallbacksAndMessages(null);
        clearPreviewViews();
        getLayoutConfig().resetInit();
        LiveUtils.reset();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_director_meetting;
    }

    @Override
    public void onPushStats(String url, int inspec, int incodec, int outspec, int outcodec) {
        // Stats are forwarded only while pushing. The URL travels as the message object and the
        // four figures in the bundle.
        if (badNetTipsEnabled) {
            Bundle params = new Bundle();
            params.putInt("inputBitrate", inspec);
            params.putInt("inputFps", incodec);
            params.putInt("outputBitrate", outspec);
            params.putInt("outputFps", outcodec);
            sendMessageWithBundle(uiHandler, 248, url, params);
        }
    }

    @Override
    public void onVolumeChanged(String id, float volume, int index) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), volume);
        // The slot index goes in arg1, the source id as the object, and the volume in the bundle.
        sendMessageWithData(uiHandler, 227, index, 0, id, bundle);
    }

    @Override
    public void onChatMessage(String url, ChatMessage cmt) {
        // Only chat messages whose url compares equal to null under equalsNullSafe are forwarded,
        // and a null message is then ignored.
        if (AppUtils.equalsNullSafe(url, null)) {
            if (cmt == null)
                return;
            HmLogger.logDebug(getClassTag(), "receive dama=" + cmt.toString());
            sendMessageWithObj(uiHandler, 252, cmt);
        }
    }

    @OnClick(R.id.board_btn)
    public void board() {
        boolean checked = !mBoardBtn.isSelected();
        mBoardBtn.setSelected(checked);
        if (checked) {
            mBoardLayout.setVisibility(View.VISIBLE);
            updateBoardLayout();
            // Turning the board on switches to the first scene and narrows the selection to
            // audioDialog's tag alone, so audioDialog must be non-null here.
            startWhiteboard();
            HabitLogger.getInstance().addLog(ReportEvent.Type.DI_Whiteboard);
        } else {
            mBoardLayout.setVisibility(View.GONE);
            // The board is saved before it is cleared; reversing the two would save an empty
            // board.
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
        }
    }

    @Override
    public void registerListeners() {
        ListenerRegistry2.getInstance().register(this);
        MessageHub.getInstance().addListener(this);
        ListenerRegistry.getInstance().register(this);
        EventDispatcher2.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        ListenerHub.getInstance().addListener(this);
        CallbackRegistry.getInstance().register(this);
        EventDispatcher3.getInstance().register(this);
        ListenerHub2.getInstance().register(this);
        SecondaryListenerHub.getInstance().register(this);
        ListenerRegistry3.getInstance().register(this);
        ErrorHandler.getInstance().register(this);
    }

    @Override
    public void onUrlMessage(String url, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.url.getKey(), url);
        sendMessageWithBundle(uiHandler, 225, message, bundle);
    }

    @OnClick(R.id.cache_btn)
    public void clickCacheRecorder() {
        // Taps inside the click interval are ignored.
        if (!checkClickInterval()) {
            return;
        }
        if (service != null) {
            service.toggleCacheRecorder();
        }
        HabitLogger.getInstance().addLog(ReportEvent.Type.DI_Cache_Recorder);
    }

    @OnClick(R.id.container_fullscreen_btn)
    public void clickContainerFullscreenBtn() {
        // The new fullscreen state is the opposite of the current one.
        boolean isFull = !isFullscreenSelected();
        setFullScreen(isFull);
    }
}
