package com.hm.live.ui.activity.v88;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.MosaicType;

import h6.FlowItem;

import app.config.ModeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.TransportRecord;

import l6.NoticeInfo;

import app.config2.AppConfig;
import app.config2.DeviceCommand;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;

import app.model4.TaskState;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ChangeListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import app.dispatch.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import qb.DeviceHelper;

import app.util2.DialogHelper;
import app.util2.SourceHelper;

import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.NoticeCallback;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener2;
import app.listener.SizeChangeListener;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.event.StreamListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import app.callback.OverlayController;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

import app.ui.SceneAdapter;

public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener,
        HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener,
        TextKeyListener, MessageListener2, MarkerCallbackC,
        AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener,
        ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener,
        UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener,
        IndexedListener, NoticeListener, RecordListener, AccountListener, RtmpListener2, CallbackD,
        StreamListener, StateListener, ChangeListener,
        SizeChangeListener, TripleListener, FinishListener, HdmiListener, CaptureSink,
        DeviceHelper,
        NoticeCallback, TextKeyTypeListener {
    //<editor-fold desc="Fields">
    private String currentAccount;
    private long lastTickTime;
    private List<DirectorScene> sourceItems = new ArrayList<>();
    private LiveAudioDialog funcPanel;

    boolean filterVisible;
    private int bitrate = -1;
    private String pendingTitle;
    boolean isStreaming;
    /**
     * prevIndex, currentIndex, bitrate and thirdOutputFps start at -1 before any assignment.
     */
    private int prevIndex = -1;
    private int thirdOutputFps = -1;
    private int currentIndex = -1;
    private List<DirectorScene> activeSources = new ArrayList<>();
    private Map<Integer, SourceRecord> dlnaDevices = new HashMap<>();
    private Point screenSize2 = new Point();
    boolean busy = false;
    private boolean directing = false;
    private long lastBackTime = 0L;
    private SurfaceView previewSurface;
    private boolean playbackPending;
    private boolean previewPending;
    private SourceRecord mainSource;
    int currentPosition;
    private ModeAdapter modeAdapter;
    SceneAdapter<V88ViewHolder> adapter;
    LiveStatusDialog statusDialog;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;

    OverlayController controller;
    private OverlayItem[] cacheRecorders;
    private Set<Integer> cacheLogoIndexes = new HashSet<>();
    /**
     * Gates the live-mode callbacks below. It starts false, so those callbacks are dropped until
     * it is turned on.
     */
    boolean callbacksEnabled = false;
    //</editor-fold>

    private void addCacheRecorderLogo(int index) {
        // Only the upper bound is checked. The index is recorded in cacheLogoIndexes only after
        // the recorder was handed to the service, and as a Set it keeps repeated indexes once.
        if (service != null && index < cacheRecorders.length) {
            HmLogger.logDebug(getClassTag(),
                    "addCacheRecorderLogo:index=" + index);
            service.addCacheRecorder(cacheRecorders[index]);
            cacheLogoIndexes.add(index);
        }
    }


    private DirectorLayout getLayoutType() {
        return isFourKMode() ? DirectorLayout.V88Horizontal4K : DirectorLayout.V88Horizontal;
    }

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * Consumes every key while the black scene is selected: playback is turned off and no other
     * key handling runs, so no key falls through to the framework in that state.
     */
    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (isBlackSelected()) {
            setPlayingState(false);
            return true;
        }
        // Every case returns true, so the key counts as handled even when isHandledKey rejects it.
        // Only the default case lets a key pass on to the caller.
        switch (keyCode) {
            // Digit 0 opens director scene 3. It is the only case throttled by checkClickInterval.
            // The other scene keys map as DEL to 0, NUMPAD_ENTER to 1, NUMPAD_DOT to 2 and
            // NUMPAD_0 to 4.
            case KeyEvent.KEYCODE_0: {
                if (!checkClickInterval()) {
                    return true;
                }
                if (isHandledKey(event)) {
                    DirectorScene item = modeAdapter.getDirectorScene(3);
                    // A template scene is applied directly. Any other scene is first staged as the
                    // ready item and then switched to program, and the same order holds in each
                    // scene key below.
                    if (item.isTemplate()) {
                        applySourceItem(item, false);
                    } else {
                        adapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            }

            // These navigation and editing keys are swallowed with no action, so focus movement
            // and the system defaults never run for them on this screen.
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

            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                if (isHandledKey(event)) {
                    DirectorScene item = modeAdapter.getDirectorScene(1);
                    if (item.isTemplate()) {
                        applySourceItem(item, false);
                    } else {
                        adapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_DEL: {
                if (isHandledKey(event)) {
                    DirectorScene item = modeAdapter.getDirectorScene(0);
                    if (item.isTemplate()) {
                        applySourceItem(item, false);
                    } else {
                        adapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_0: {
                if (isHandledKey(event)) {
                    DirectorScene item = modeAdapter.getDirectorScene(4);
                    if (item.isTemplate()) {
                        applySourceItem(item, false);
                    } else {
                        adapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            }

            // NUMPAD_1 to NUMPAD_6 stage activeSources positions 0 to 5. List.get needs an entry
            // at that position, so NUMPAD_6 needs at least six active sources.
            case KeyEvent.KEYCODE_NUMPAD_1:
                if (isHandledKey(event)) {
                    adapter.setReadyMode(activeSources.get(0));
                    switchSwitch();
                }
                return true;

            case KeyEvent.KEYCODE_NUMPAD_2:
                if (isHandledKey(event)) {
                    adapter.setReadyMode(activeSources.get(1));
                    switchSwitch();
                }
                return true;

            case KeyEvent.KEYCODE_NUMPAD_3:
                if (isHandledKey(event)) {
                    adapter.setReadyMode(activeSources.get(2));
                    switchSwitch();
                }
                return true;

            case KeyEvent.KEYCODE_NUMPAD_4:
                if (isHandledKey(event)) {
                    adapter.setReadyMode(activeSources.get(3));
                    switchSwitch();
                }
                return true;

            case KeyEvent.KEYCODE_NUMPAD_5:
                if (isHandledKey(event)) {
                    adapter.setReadyMode(activeSources.get(4));
                    switchSwitch();
                }
                return true;

            case KeyEvent.KEYCODE_NUMPAD_6:
                if (isHandledKey(event)) {
                    adapter.setReadyMode(activeSources.get(5));
                    switchSwitch();
                }
                return true;

            // NUMPAD_7, 8, 9 and ADD each call bindGameRecord before touching gameDialog, so the
            // dialog acts on the current record.
            case KeyEvent.KEYCODE_NUMPAD_7: {
                if (isHandledKey(event)) {
                    controller.bindGameRecord();
                    controller.gameDialog.moveUp();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_8: {
                if (isHandledKey(event)) {
                    controller.bindGameRecord();
                    controller.gameDialog.moveDown();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_9: {
                if (isHandledKey(event)) {
                    controller.bindGameRecord();
                    controller.gameDialog.confirm();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE: {
                if (isHandledKey(event)) {
                    controller.selectItem(0);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: {
                if (isHandledKey(event)) {
                    controller.selectItem(1);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT: {
                if (isHandledKey(event)) {
                    controller.selectItem(2);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_ADD: {
                if (isHandledKey(event)) {
                    controller.bindGameRecord();
                    controller.gameDialog.reset();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_DOT: {
                if (isHandledKey(event)) {
                    DirectorScene item = modeAdapter.getDirectorScene(2);
                    if (item.isTemplate()) {
                        applySourceItem(item, false);
                    } else {
                        adapter.setReadyMode(item);
                        switchSwitch();
                    }
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Stale slots are cleared first, so the slot scan below sees only valid holders. The main
     * source tag is always the only push URL.
     */
    private void startPush() {
        clearInvalidSlots();
        if (service != null) {
            ArrayList<String> urls = new ArrayList<>();
            String address = mainSource.getTag();
            urls.add(address);

            // With the volume lock on, all ten slots (0 to 9) are scanned, and every enabled slot
            // whose holder is a non-camera source adds its tag. An empty id list is still passed
            // to startMosaic here.
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> ids = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    if (isSlotEnabled(i)) {
                        int idx = findSlotByIndex(i);
                        if (hasHolder(idx)) {
                            SourceRecord source = findSource(idx);
                            if (isNonCameraSource(source.getVideoSource())) {
                                ids.add(source.getTag());
                            }
                        }
                    }
                }
                service.startMosaic(MosaicType.mosaic1x1, urls, ids);
            } else {
                // With the lock off, only slot 9 is considered. If its source is a camera or slot
                // 9 has no holder, the single-source form is used, because no ids are passed.
                if (hasHolder(9)) {
                    ArrayList<String> ids = new ArrayList<>();
                    SourceRecord source = findSource(9);
                    if (isNonCameraSource(source.getVideoSource())) {
                        ids.add(source.getTag());
                    }
                    if (ids.size() == 0) {
                        service.startMosaicSingle(MosaicType.mosaic1x1, urls);
                    } else {
                        service.startMosaic(MosaicType.mosaic1x1, urls, ids);
                    }
                } else {
                    service.startMosaicSingle(MosaicType.mosaic1x1, urls);
                }
            }
            service.refreshStream();
        }
        // These run even when service is null, so the source list and cache logos are refreshed
        // either way.
        onSourcesChanged(null);
        updateCacheRecorderLogos(null);
    }

    /**
     * The bad-network tips are refreshed even when there is no service to stop.
     */
    private void stopPushAddr(String address) {
        if (service != null) {
            service.stopPush(address);
        }
        updateBadNetTips();
    }

    /**
     * The info text is kept in step with every index change.
     */
    private void setCurrentIndex(int index) {
        currentIndex = index;
        updateInfoText();
    }

    /**
     * 显示分辨率角标
     */
    public void showResolutionTip(final String sourceType, final V88ViewHolder holder, int width,
            int height) {
        if (holder == null) {
            return;
        }
        if (AppConfig.isDebugMode() && "SUB_HDMI_TAG_1".equals(sourceType)) {
            // Debug builds only, and only for the first sub-HDMI tag. The tip is placed at half
            // the screen width, so 960 on a 1920-wide screen.
            com.androidadvance.topsnackbar.d_2.f(mOutsideLayout, screenSize2.x / 2,
                    getString(R.string.line6_hdmi1_resolution_s,
                            getString(R.string.source_devtype_Camera_n8),
                            width + " x "
                                    + height));
        }
    }

    @Override
    public void onTransportList(List<TransportRecord> list) {
        // Transport lists are forwarded only while directing.
        if (directing) {
            sendMessageWithObj(messageHandler, 223, list);
        }
    }

    @Override
    public void onPartStart() {
        sendMessageWithObj(messageHandler, 204, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> items) {
        sendMessageWithObj(messageHandler, 222, items);
    }

    @Override
    public void onNotice(String text) {
        sendMessageWithObj(messageHandler, 180, text);
    }

    @Override
    public void onStatusMessage(String message) {

    }

    @Override
    public void onResult(boolean success, String message) {
        // Success goes in arg1 as 1 or 0, and arg2 is unused.
        sendMessageWithData(messageHandler, 236, success ? 1 : 0, 0, message, null);
    }

    @Override
    public void onTextReceived(String content) {
        // Text, RTMP selection and login callbacks are forwarded only in live mode after
        // callbacksEnabled is set. Otherwise they are dropped, not queued.
        if (isLiveMode() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 190, content);
        }
    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> records) {
        // The service and the UI get the same filtered list. The UI message is sent even when
        // service is null.
        List<OverlayItem> list = SourceHelper.filterSourceRecords(records, false);
        if (service != null) {
            service.setOverlays(list);
        }
        sendMessageWithObj(messageHandler, 239, list);
    }

    /**
     * Runs on the UI thread because it changes view visibility. A non-null item redraws only the
     * first DLNA slot whose tag matches, and only if that slot's first child is a SurfaceView.
     */
    @Override
    public void onItem(final SourceRecord item) {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (item != null) {
                            Iterator<Integer> it = dlnaDevices.keySet().iterator();
                            while (it.hasNext()) {
                                int i = it.next();
                                SourceRecord source = dlnaDevices.get(i);
                                if (source != null && AppUtils.equalsNullSafe(
                                        item.getTag(), source.getTag())) {

                                    Line6ViewHolder holder = findHolder(i);
                                    if (holder.container.getChildCount() > 0) {
                                        View view = holder.container.getChildAt(0);

                                        if (view instanceof SurfaceView) {
                                            // toggling visibility forces the surface to redraw
                                            view.setVisibility(View.INVISIBLE);
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            // A null item means the preview surface, which gets the same
                            // visibility toggle.
                            if (previewSurface != null) {
                                previewSurface.setVisibility(View.INVISIBLE);
                                previewSurface.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onCaptureInfo(int width, int height, String info) {
        sendMessageWithObj(messageHandler, 233, info);
    }

    @Override
    public void onReportLoaded(TaskState report) {
        sendMessageWithObj(messageHandler, 202, report);
    }

    /**
     * A missing source returns before the saved filter JSON is cleared. With a source but no
     * service, the JSON is still cleared, while the service filter and the UI stay as they were.
     */
    public void stopVideoFilter(int index, boolean isUpdateMode) {
        SourceRecord source = findSource(index);
        if (source == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stopVideoFilter:index=" + index + ",isUpdateMode="
                + isUpdateMode);
        if (service != null) {
            service.stopVideoFilter(source.getTag());
            setVideoFilterUIOff(index, isUpdateMode);
        }
        getLiveConfig().setJson(null);
    }

    @Override
    public void onSurfaceCreated(MosaicType mosaicType, SurfaceView sv, int width, int height) {
        sendMessageWithData(messageHandler, 255, width, height, sv, null);
    }

    @Override
    public void onRtmpRecordSelected(RtmpRecord record, String address) {
        if (isLiveMode() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 194, address);
        }
    }

    @Override
    public void onWarning(String text) {
        sendEmptyMessage(messageHandler, 4);
    }

    @Override
    public void onEventText(String type, int topic, String content) {

    }

    @Override
    public void onSurfaceChanged(SourceRecord source, SurfaceView sv, int width, int height) {
        Bundle bundle = new Bundle();
        // SourceRecord goes in as Serializable, which putSerializable requires of the type.
        bundle.putSerializable(IntentKey.parcelable.getKey(), source);
        sendMessageWithData(messageHandler, 237, width, height, sv, bundle);
    }

    /**
     * With isUpdateMode, service is used without a null check, so the service must be present.
     * stopVideoFilter only calls this after its own check.
     */
    public void setVideoFilterUIOff(int index, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOff:index=" + index + ",isUpdateMode="
                + isUpdateMode);
        setFilterChecked(index, false);
        clearSelectedItem(index);

        if (isUpdateMode) {
            EncoderConfig preview = service.createPreviewParams();
            // The transition is set to None so the filter removal takes effect at once, before the
            // live item is selected again.
            preview.setTransition(EncoderConfig.TransitionType.None);
            service.applyVideoFilter(preview);
            selectMode(adapter.getLiveItem(), true);
        }
    }

    @Override
    public void onPushAddrStop() {

    }

    @Override
    public void onOverlayError(String tag, String info) {

    }

    @Override
    public void onInfo(String text) {
        sendEmptyMessage(messageHandler, 2);
    }

    @Override
    public void onSessions(ArrayList<SessionInfo> list, SessionInfo sessionSelected) {
        sendMessageWithObj(messageHandler, 200, list);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onSizeChanged(int width, int height, String type, boolean overlay) {
        if (AppConfig.isDebugMode()) {
            Bundle data = new Bundle();
            data.putInt("width", width);
            data.putInt("height", height);
        }
    }

    /**
     * The start command is sent only when the device is ready, the service exists and a pending
     * title is set.
     */
    @Override
    public void onSourceSwitch(String message) {
        if (DeviceChecks.isReady()) {
            if (service != null) {
                if (pendingTitle != null) {
                    service.sendDevCommand(DeviceCommand.start, pendingTitle);
                }
            }
        }
    }

    /**
     * Start and stop preview share message 207. The flag is false on start and true on stop, and
     * source must be non-null for getTag.
     */
    @Override
    public void onStartPreview(SourceRecord source, SurfaceView view) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), source.getTag());
        bundle.putBoolean(IntentKey.flag.getKey(), false);
        sendMessageWithData(messageHandler, 207, 0, 0, view, bundle);
    }

    @Override
    public void onStopPreview(SourceRecord source, SurfaceView surfaceView) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), source.getTag());
        bundle.putBoolean(IntentKey.flag.getKey(), true);
        sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, bundle);
    }

    @Override
    public void onTextKeysChanged(TextKey.Type type, List<TextKey> items) {
        // Only push address changes refresh the status dialog. Other key types are ignored.
        if (type == TextKey.Type.push_addr) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateStatusDialog();
                }
            });
        }
    }

    /**
     * Builds the dialog only on the first call. Later calls do nothing while statusDialog is set,
     * including the layout steps below.
     */
    public void showStatusDialog() {
        if (statusDialog == null) {
            statusDialog = new LiveStatusDialog(this, R.style.DefaultDialogTheme, false);
            statusDialog.setPushListener(new LiveStatusDialog.PushListener() {
                @Override
                public void onPushStateChanged(final String tag, boolean checked) {
                    if (statusDialog != null) {
                        // The count is read before this change is applied, so a fourth check is
                        // refused with an error while three are already checked. Unchecking is
                        // never limited.
                        int chekedCount = statusDialog.getCheckedCount();
                        if (checked && chekedCount >= 3) {
                            showError(R.string.tips_push_addr_max_line);
                        } else {
                            statusDialog.setItemChecked(tag, checked);
                            // A checked address is passed to removeFromRepository and an unchecked
                            // one is stopped through stopPushAddr. The check mark is set before
                            // either call.
                            if (checked) {
                                removeFromRepository(tag);
                            } else {
                                stopPushAddr(tag);
                            }
                        }
                    }
                }

                @Override
                public void onPushDeleted(String tag) {
                    sendStatus(22, tag);
                }

                @Override
                public void onPushAdded() {
                    Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this,
                            PushAddrActivity.class);
                    intent.putExtra(IntentKey.flag.getKey(), true);
                    startActivity(intent);
                }

                @Override
                public void onPushStopped() {
                    stopAndResetStatus();
                }
            });
            // With overlays enabled, the dialog supplies a view that is hosted in othercontainer.
            // The filter and fullscreen controls are hidden while it is attached.
            if (AppConfig.enableOverlay) {
                FrameLayout container = (FrameLayout) findViewById(R.id.othercontainer);
                statusDialog.setViewListener(new LiveStatusDialog.ViewListener() {
                    @Override
                    public void onViewAttached(View view) {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mFilterLayout.setVisibility(View.GONE);
                                mFullscreenBtnLyt.setVisibility(View.GONE);
                                container.setVisibility(View.VISIBLE);
                                container.addView(view);
                            }
                        });
                    }

                    @Override
                    public void onSwitchChanged(boolean top) {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // When top is true, the container is hidden.
                                container.setVisibility(top ? View.GONE : View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onViewDetached() {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On detach, the filter layout comes back only if it was visible
                                // before and fullscreen is not selected. The fullscreen button
                                // always comes back.
                                if (!isFullscreenSelected()) {
                                    if (filterVisible) {
                                        mFilterLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                mFullscreenBtnLyt.setVisibility(View.VISIBLE);
                                container.removeAllViews();
                            }
                        });
                    }
                });

                // The V88 layout is applied to the inner dialog's window here and to
                // statusDialog's own window below. Both use the 4K or normal type from
                // getLayoutType.
                DialogHelper.applyV88Layout(statusDialog.getDialog().getWindow(), getLayoutType());
            }

            // The list is filled before the window layout is applied.
            updateStatusDialog();


            DialogHelper.applyV88Layout(statusDialog.getWindow(), getLayoutType());
        }
    }

    @Override
    public void onNoticeObject(String content) {
        sendMessageWithObj(messageHandler, 210, content);
    }

    @Override
    public void onShowMessage(String message) {
        sendMessageWithObj(messageHandler, 8, message);
    }

    @Override
    public void onObjectReceived(FlowItem item) {
        if (isLiveMode() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 193, item);
        }
        // The same item can be posted twice, as 193 when live callbacks are on and as 191 while
        // streaming. The two checks are independent.
        if (isStreaming) {
            sendMessageWithObj(messageHandler, 191, item);
        }
    }

    @Override
    public void onStateChanged(boolean pushing, boolean recording) {
        // arg1 carries the pushing state and arg2 the recording state, each as 1 or 0.
        sendMessageWithData(messageHandler, 182, pushing ? 1 : 0,
                recording ? 1 : 0, null, null);
    }

    @Override
    public void onSurfaceError(SourceRecord source, String error) {
        Bundle bundle = new Bundle();
        // A null source leaves the bundle without an id, so message 232 must handle a missing id.
        if (source != null) {
            bundle.putString(IntentKey.id.getKey(), source.getTag());
        }
        sendMessageWithBundle(messageHandler, 232, error, bundle);
    }

    @Override
    public void onError(String text) {
        sendEmptyMessage(messageHandler, 3);
    }

    @Override
    public void onUpdate(String info) {
        sendMessageWithObj(messageHandler, 213, info);
    }

    @Override
    public void onDeviceStatus(NoticeInfo object) {
        sendMessageWithObj(messageHandler, 179, object);
    }

    @Override
    public void onTip(String text) {

        sendMessageWithObj(messageHandler, 241, text);
    }

    @Override
    public void onLoginResult(String info, String content) {
        if (isLiveMode() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 196, content);
        }
    }
}
