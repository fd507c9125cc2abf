package com.hm.live.ui.activity.daobo3;

import app.crop.VideoSettingsDialog;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import com.sn.stream.model.CustomBoxRecord;

import app.audio.type.InputType;
import app.audio.type.MosaicType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;

import app.base2.BaseCompatActivity;

import app.model3.ListUtils;
import app.model3.LiveConfig;
import app.model3.RtspType;

import app.scene.SceneConfig;
import app.scene.SceneFactory;
import app.config3.DirectorScene;
import live.habit.HabitLogger;
import app.config2.AppConfig;
import app.stream2.CameraHelper;
import app.manager.VirtualGuideHelper;
import plan.PlanScheduler;
import valvivik.WoaoScoreDialog;
import app.channel.ChannelManager;
import app.player.Player;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.event.ActionListener;
import app.listener.DeviceListener;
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
import app.listener.RangeListener;

import app.device.DeviceHelper;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.NetworkUtils;
import app.listener.MapListener;
import app.listener.ResizeListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.TripleStringCallback;
import app.listener.MarkerCallback;
import app.listener.ModeRecordListener;
import app.listener.ConnectionListener;
import app.listener.PreviewListener;
import app.listener.MessageListener2;
import app.listener.TextKeysListener;
import app.listener.AccountListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.DeviceListListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.PlayCallback;
import app.listener.TextListener2;
import app.listener.DeviceCapabilityListener;
import app.listener.Callback;

import account.ReportEvent;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.LiveReporter;
import app.util3.WifiHelper;
import app.util3.DeviceChecks;

public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener,
        RectListener, ReservedListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener,
        UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener,
        RtmpListener, AccountListener, RtmpListener2, PlayCallback, PreviewListener, StateListener, ItemListener, ResizeListener, TripleListener, FinishListener,
        HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, ConnectionListener, DeviceHelper, DeviceListListener, DeviceCapabilityListener,
        MessageListener, TripleStringCallback, Callback {

    /**
     * Slot indexes run from 0 to MAX_SLOTS - 1, and the view holder count is the same.
     */
    private static final int MAX_SLOTS = LiveConfig.streamCount;


    private static final int MAX_VIEW_COUNT = MAX_SLOTS;

    private ListSourceItemDialog sourceItemDialog;
    private Dialog confirmDialog;

    /**
     * Sources keyed by slot index. A missing key means an empty slot.
     */
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    private Player mediaHolder = new Player();

    DirectedOsAdapter3 osAdapter;
    private LiveAudioDialog funcPanel;
    private VideoSettingsDialog chatPanel;
    VoteDialog voteDialog;
    private GameDialog gameDialog;
    PlanScheduler captureHelper;
    private ChannelManager audienceHolder;
    VirtualGuideHelper popupController;
    DanmuDialog danmuDialog;
    LiveReporter streamController;
    WoaoScoreDialog cameraPreview;
    com.hm.live.ui.activity.interact.InteractRoomController interactPanel;

    boolean deviceReady;

    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;

    private ArrayList<StreamTarget> recordList = new ArrayList<>();
    ArrayList<StreamTarget> activeFilters = new ArrayList<>();

    // Number of RTMP urls checked and the count of answers received so far
    int expectedAckCount = 0;
    /**
     * receivedAckCount is reset to 0 each time a new list is checked.
     */
    int receivedAckCount = 0;

    private int focusOffsetX;
    private int focusOffsetY;
    private boolean canTransport;
    private boolean canTransportAlt;
    private SourceRecord currentItem;
    private SourceRecord currentRecord;
    private SourceRecord currentSource;
    private SourceRecord currentSource2;
    private SourceRecord currentLiveInfo;
    private TitleRecord titleRecord;
    private SysTimeRecord sysTimeRecord;

    private String danmuUrl;
    private float dimAlpha;

    private List<OverlayItem> overlays;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Progress set from code, as setZoomProgress does, reports fromUser false, so it does
            // not call setZoom a second time.
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Only the vertical zoom bar shows the zoom UI and schedules hiding it.
            if (seekBar.getId() == R.id.vseekBar) {
                showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                delayDismissZoom();
            }
        }
    }

    /**
     * A null name does nothing. The stream overlay is removed from the service only when the item
     * was selected and the adapter removal succeeded. The service-side delete always runs. After
     * that, only the first matching special overlay is cleaned up.
     */
    private void removeOverlay(String itemName) {
        if (itemName == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "del overlay=" + itemName);
        if (osAdapter.isSelected(itemName)) {
            if (osAdapter.removeItem(itemName)) {
                if (service != null) {
                    service.removeStreamOverlay(itemName);
                }
            }
        } else {
            osAdapter.removeItem(itemName);
        }
        if (service != null) {
            service.deleteOverlayFromService(itemName);
        }

        if (gameDialog != null && gameDialog.getRecord() != null && AppUtils.equalsNullSafe(itemName, gameDialog.getRecord().getKey())) {
            if (gameDialog.isRunning()) {
                gameDialog.resetGame(false);
            }
            gameDialog.setRecord(null);
        } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(itemName, sysTimeRecord.getKey())) {
            if (isSysTimeShowing()) {
                stopSysTime();
            }
            sysTimeRecord = null;
        } else if (titleRecord != null && AppUtils.equalsNullSafe(itemName, titleRecord.getKey())) {
            // The finished key is cleared only when a timer was running, because cancelTimers
            // stops them all.
            if (isTimerRunning()) {
                cancelTimers();
                osAdapter.removeFinishedKey(titleRecord.getKey());
            }
            titleRecord = null;
        } else if (cameraPreview != null && AppUtils.equalsNullSafe("WOAO_ID", itemName)) {
            // the Woao logo overlay is kept by its own dialog
            cameraPreview.cancelTimer();
            cameraPreview.resetRecord();
        }

        reportStats();
    }

    /**
     * The zoom steps by one and is applied only within 0..maxZoom. For example, with zoom 10 and
     * maxZoom 10, enlarging gives 11, which is dropped. The progress bar is set as well so it
     * matches the zoom.
     */
    private void adjustZoom(boolean flag) {
        HmLogger.logDebug(getClassTag(), "set zoom:enlarge=" + flag);
        if (service != null && service.getPreview() != null) {
            int zoom = getCurrentZoom();
            int maxZoom = getMaxZoom();
            HmLogger.logDebug(getClassTag(), "get zoom = " + zoom + ",zoomMax = " + maxZoom);
            if (flag) {
                zoom++;
            } else {
                zoom--;
            }
            if (zoom >= 0 && zoom <= maxZoom) {
                setZoom(zoom);
                setZoomProgress(zoom);
            }
        }
    }

    /**
     * Does nothing when the danmu state already matches the requested one.
     */
    private void setTouchMode(boolean actived) {
        if (actived == isDanmuOn()) {
            return;
        }
        setDanmuSelected(actived);
        if (actived) {
            hideLiveViews();
        } else {
            showPanels();
        }
    }

    /**
     * The mobile-network toast is only a warning and the push still goes ahead. The branches are
     * tried in order RTMP live, screen share, transport, and only the first match pushes.
     * Transport pushes activeFilters, the others push recordList. The startPush report is sent
     * even when no branch matched.
     */
    private void startPush(boolean onlyWifi) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + onlyWifi);
        if (onlyWifi && NetworkUtils.isMobileConnected(getApplicationContext())) {
            showErrorToastResTimed(R.string.toast_mobile_net_push, Toast.LENGTH_LONG);
        }
        if (service == null) {
            showErrorToastRes(R.string.param_error);
        } else {
            if (canTransport) {
                showLoading();
            }
            if (isRtmpLive()) {
                if (shouldShowSideInfo()) {
                    service.startPushList(recordList);
                } else {
                    service.pushStreams(recordList);
                }
                HabitLogger.getInstance().addPageList(recordList, canTransport);
            } else if (isShareScreenOn()) {
                service.pushStreamsAlt(recordList);
                HabitLogger.getInstance().addPageList(recordList, canTransport);
            } else if (isTransportMode()) {
                showLoading();
                mTransportBtnLyt.setVisibility(View.VISIBLE);
                if (shouldShowSideInfo()) {
                    service.startPushList(activeFilters);
                } else {
                    service.pushStreams(activeFilters);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.P_AKEYAggregation);
            }
            report(LiveReporter.Action.startPush, null);
        }

    }

    private void applyPlayMode(SceneConfig config, boolean flag) {
        applyPlayModeWithOptions(config, flag, false);
    }

    /**
     * The list must not be null. The counters are reset on every call. An empty list starts the
     * RTMP push at once. Otherwise checking stops at the first URL with a special status code, and
     * no push is started here.
     */
    private void checkRtmpRecords(List<RtmpRecord> list) {
        if (service != null) {
            expectedAckCount = list.size();
            receivedAckCount = 0;
            if (expectedAckCount > 0) {
                for (RtmpRecord record : list) {
                    int rtmpCode = service.checkRtmpUrl(record.getUrl());
                    if (!DeviceChecks.isNotSpecialState(rtmpCode)) {
                        dismissLoading();
                        showSubmitFailure(rtmpCode);
                        return;
                    }
                }
            } else {
                startRtmpPush();
            }
        }
    }


    /**
     * Returns the first matching slot in the map's iteration order, or -1 when there is none. The
     * values must be non-null.
     */
    private int findAvailableSourceIndex() {
        for (Integer i : itemMap.keySet()) {
            SourceRecord item = itemMap.get(i);
            if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Without a network address only a toast is shown. With a null service nothing happens at all.
     */
    private void startRtmpServer() {
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, Toast.LENGTH_LONG);
        } else {
            if (service != null) {
                setRtmpState(true);
                service.startRtmpService();
                showErrorToastResTimed(R.string.rtmp_server_start_toast, Toast.LENGTH_LONG);
                DialogHelper.showDialogSafely(confirmDialog);
                report(LiveReporter.Action.rtmpServiceOpen, null);
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_RTMP);
            }
        }
    }

    private void ignoreFlag(boolean flag) {
    }

    /**
     * service must be non-null. checkSecondRecord runs before the path is read, and the record
     * state is set only after recording has started.
     */
    private void startRecord() {
        checkSecondRecord();
        String recordPath = service.getRecordPath();
        if (shouldShowSideInfo()) {
            service.startRecordingFile(recordPath, ShowLiveSettings.getRecordFileSize());
        } else {
            service.startRecording(recordPath, ShowLiveSettings.getRecordFileSize());
        }

        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Record);
        report(LiveReporter.Action.record, null);
        setRecordState(true);
    }

    /**
     * A null config falls back to the default scene. Custom modes with a placeholder box (source
     * index -1) take the plain list branch below instead of the box branch.
     */
    private void applyPlayModeWithOptions(SceneConfig config, boolean stopFirst, boolean useTagAdapter) {
        if (config == null) {
            config = SceneFactory.createDefaultScene();
        }
        applyModeConfig(config);
        Set<Integer> videoSources = new HashSet<>();
        ArrayList<String> sourceNames = new ArrayList<>();
        List<SourceRecord> sourceRecords = new ArrayList<>();
        refreshHolders();
        if (ListUtils.isCustomMode(config.getPlayMode()) && !hasPlaceholderBox(config.getModeConfig())) {
            CustomPlayModeRecord rec = resolveRecord(config);
            if (rec != null && rec.getBoxes() != null) {
                List<CustomBoxRecord> boxes = new ArrayList<>();
                // For custom modes other than mosaicCustom and mosaicCrossCustom, a box for source
                // index 0 is put in front of the record's boxes, so the first name passed to the
                // service belongs to index 0.
                if (config.getPlayMode() != MosaicType.mosaicCustom && config.getPlayMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord box = new CustomBoxRecord();
                    box.setSourceIndex(0);
                    boxes.add(box);
                }

                boxes.addAll(rec.getBoxes());
                for (CustomBoxRecord cb : boxes) {
                    int p = cb.getSourceIndex();
                    int sourceIndex = findKeyByValue(p);
                    if (hasSource(sourceIndex)) {
                        SourceRecord record = getSourceAt(sourceIndex);
                        sourceRecords.add(record);
                        sourceNames.add(record.getTag());
                        videoSources.add(p);
                    } else if (p != 0) {
                        switch (p) {
                            case 1:
                                sourceNames.add(currentSource.getTag());
                                break;
                            case 2:
                                sourceNames.add(currentRecord.getTag());
                                break;
                            case 3:
                                sourceNames.add(currentSource2.getTag());
                                break;
                            default:
                                break;
                        }
                    } else {
                        sourceNames.add(currentItem.getTag());
                    }
                    // selectHolder runs for every box, even when no source was found for it.
                    selectHolder(sourceIndex);
                }
            }
        } else {
            for (Integer source : config.getModeConfig().getList()) {
                int index = findKeyByValue(source);
                if (hasSource(index)) {
                    SourceRecord record = getSourceAt(index);
                    sourceRecords.add(record);
                    sourceNames.add(record.getTag());
                    videoSources.add(source);
                } else {
                    switch (source) {
                        case 1:
                            sourceNames.add(currentSource.getTag());
                            break;
                        case 2:
                            sourceNames.add(currentRecord.getTag());
                            break;
                        case 3:
                            sourceNames.add(currentSource2.getTag());
                            break;
                        case 0:
                            sourceNames.add(currentItem.getTag());
                            break;
                        default:
                            break;
                    }
                }
                selectHolder(index);
            }
        }

        // videoSources holds only the positions that resolved to a real source in a slot. Fallback
        // names are not included.
        setTriggeredBoxes(videoSources);
        if (service != null) {
            if (ListUtils.isCustomMode(config.getPlayMode())) {
                CustomPlayModeRecord rec = resolveRecord(config);
                if (rec != null) {
                    service.applyCustomBoxes(config.getPlayMode(), rec.getBoxes());
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }

            // With the volume locked, the tags of enabled slots whose source type is supported are
            // passed along with the play call. Slots are scanned from 0 to MAX_SLOTS - 1.
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> volumeRecords = new ArrayList<>();
                for (int i = 0; i < MAX_SLOTS; i++) {
                    if (isFuncEnabled(i)) {
                        int index = findKeyByValue(i);
                        if (hasSource(index)) {
                            SourceRecord record = getSourceAt(index);
                            if (isSupportedSource(record.getVideoSource())) {
                                volumeRecords.add(record.getTag());
                            }
                        }
                    }
                }
                // The flagged variants are used only when useTagAdapter is set and at least one of
                // the names belongs to a source in itemMap. Otherwise the plain call is made.
                if (!useTagAdapter || !LiveUtils.containsAnySourceName(sourceNames, itemMap)) {
                    service.startCustomPlay(config.getPlayMode(), sourceNames, volumeRecords, stopFirst);
                } else {
                    service.startCustomPlayFlagged(config.getPlayMode(), sourceNames, volumeRecords, stopFirst);
                }
            } else {
                if (!useTagAdapter || !LiveUtils.containsAnySourceName(sourceNames, itemMap)) {
                    service.startPlay(config.getPlayMode(), sourceNames, stopFirst);
                } else {
                    service.startPlayFlagged(config.getPlayMode(), sourceNames, stopFirst);
                }
            }
            service.commitPlayState();
        }
        // This runs even when service is null, so the source list is refreshed without a play
        // call.
        onSourcesUpdated(sourceRecords);
    }

    /**
     * The pending message 5 is removed before a new one is posted, so repeated calls push the
     * dismissal back 2 seconds instead of queuing several.
     */
    private void delayDismissFocus() {
        HmLogger.logDebug(getClassTag(), "delay dismiss focus");
        messageHandler.removeMessages(5);
        sendDelayedMessage(messageHandler, 5, 2000L);
    }


    /**
     * Same search as findAvailableSourceIndex, using the camera2 type check. Returns -1 when there
     * is no match.
     */
    private int findActiveSourceIndex() {
        for (Integer i : itemMap.keySet()) {
            SourceRecord item = itemMap.get(i);
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The type is stored on the button tag and the state flips relative to the current selection.
     * The report is sent for every non-null type, but only RtspS and Sip start a service.
     */
    private void startRtspServer(RtspType type) {
        if (service != null && type != null) {
            mRtspSBtn.setTag(type);
            setRtspState(!mRtspSBtn.isSelected());
            report(LiveReporter.Action.rtspServiceOpen, null);
            switch (type) {
                case RtspS:
                    service.startRtspsService();
                    showErrorToast(getString(R.string.rtsp_server, getString(R.string.rtsps_tag)));
                    break;
                case Sip:
                    service.startSipService();
                    showErrorToast(getString(R.string.rtsp_server, getString(R.string.sip_tag)));
                    break;
                default:
                    break;
            }
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_RTSP);
        }
    }

    private void setStreamVolume(int volume) {
        if (streamController != null) {
            streamController.setBatteryLevel(volume);
        }
    }

    /**
     * The drawable must be an AnimationDrawable or the cast throws. Errors from start are ignored,
     * and the first frame is selected either way.
     */
    private void playRecordAnimation() {
        AnimationDrawable d = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (d != null) {
            try {
                d.start();
            } catch (Exception e) {
            }
            d.selectDrawable(0);
        }
    }

    /**
     * When the adapter does not hold the item, only a Woao logo is added as a new overlay. The
     * service update is skipped for the logo, which its own dialog keeps.
     */
    private void updateOverlay(OverlayItem item) {
        if (item == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "update overlay=" + item.getKey());
        if (osAdapter.updateItem(item)) {
            addRecord(item);
        } else if (item instanceof WoaoLogoRecord) {
            addOverlay(item);
            onLogoChanged(item);
        }
        if (service != null && !(item instanceof WoaoLogoRecord)) {
            service.updateServiceOverlay(item);
        }
    }

    /**
     * No earlier message 16 is removed, so repeated calls queue one dismissal each.
     */
    private void delayDismissHint() {
        messageHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    /**
     * A box with source index -1 marks a placeholder. A null config or a non-custom mode always
     * gives false.
     */
    private boolean hasPlaceholderBox(DirectorScene config) {
        if (config != null && ListUtils.isCustomMode(config.getMode())) {
            CustomPlayModeRecord rec = audienceHolder.getModeRecord(config.getIndex());
            if (rec != null && rec.getBoxes() != null) {
                for (CustomBoxRecord cb : rec.getBoxes()) {
                    if (cb.getSourceIndex() == -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The dialog tag holds the slot as an Integer. Passing false hides the dialog for that slot.
     */
    private void hideSourceItemDialog() {
        if (sourceItemDialog != null && sourceItemDialog.isShowing()) {
            showSourceListDialog((Integer) sourceItemDialog.getTag(), false);
        }
    }

    /**
     * x and y are truncated to int before the offsets are subtracted. For example, x 120.7 with
     * offset 20 gives 100. The log shows the untruncated float.
     */
    private void setFocusPoint(float x, float y) {
        HmLogger.logDebug(getClassTag(), "set focus:x=" + (x - focusOffsetX) + ",y=" + (y - focusOffsetY));
        if (service != null && service.getPreview() != null) {
            service.getPreview().setFocus((int) x - focusOffsetX, (int) y - focusOffsetY);
        }
    }

    /**
     * A special last status code dismisses the loading UI and shows the failure.
     */
    private void checkStreamState() {
        if (service != null) {
            int status = service.getLastStatusCode();
            if (!DeviceChecks.isNotSpecialState(status)) {
                dismissLoading();
                showSubmitFailure(status);
            }
        }
    }

    private void refreshCurrentSource() {
        if (currentLiveInfo != null) {
            focusSourceAt(findSlotById(currentLiveInfo.getTag()));
        }
    }

    /**
     * The same pattern with message 7 and 3 seconds: each touch release restarts the dismiss
     * delay.
     */
    private void delayDismissZoom() {
        HmLogger.logDebug(getClassTag(), "delay dismiss zoom");
        messageHandler.removeMessages(7);
        sendDelayedMessage(messageHandler, 7, 3000L);
    }

    /**
     * Returns the first slot in iteration order whose source is of the given type, or -1.
     */
    private int findSourceIndexByType(InputType videoSource) {
        for (Integer i : itemMap.keySet()) {
            SourceRecord item = itemMap.get(i);
            if (item.getVideoSource() == videoSource) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Transport is switched off first. The layout is hidden only when neither transport flag is
     * set.
     */
    private void updateTransportLayout() {
        setTransportActive(false);
        if (!canTransport && !canTransportAlt) {
            mTransportBtnLyt.setVisibility(View.GONE);
        } else {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            refreshWithFlag(false);
        }
    }

    /**
     * Runs only when the dialog has no record yet. The first selected GameRecord in overlays is
     * used, so overlays must be non-null.
     */
    private void findGameRecord() {
        if (gameDialog.getRecord() == null) {
            for (OverlayItem item : overlays) {
                if (osAdapter.isSelected(item.getKey()) && item instanceof GameRecord) {
                    gameDialog.updateRecord((GameRecord) item, true);
                    HmLogger.logDebug(getClassTag(), "find game record and set GameDialog");
                    break;
                }
            }
        }
    }

    /**
     * Same pattern for the RTMP tag background.
     */
    private void playRtmpTagAnimation() {
        AnimationDrawable d = (AnimationDrawable) mRtmpTag.getBackground();
        if (d != null) {
            try {
                d.start();
            } catch (Exception e) {
            }
            d.selectDrawable(0);
        }
    }


    /**
     * The refresh and audio layouts return only when side info is shown and the panel is not
     * hidden. The off-state label depends on canTransport.
     */
    private void updatePlayButton(boolean started) {
        mPlayBtn.setSelected(started);
        if (started) {
            if (shouldShowSideInfo()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(R.string.show_play_off);
        } else {
            if (shouldShowSideInfo() && !isPanelHidden()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            if (canTransport) {
                mPlayBtnText.setText(R.string.show_touch_on);
            } else {
                mPlayBtnText.setText(R.string.show_play_on);
            }
        }
    }

    /**
     * Push is stopped before the media holder is released. The recording is stopped on exit only
     * when deviceReady is set, and RTSP only when its button shows it running. Audio is turned off
     * before the streams are paused or stopped.
     */
    private void releaseResources() {
        if (danmuDialog != null) {
            danmuDialog.releaseDanmu();
            DialogHelper.dismissDialog(danmuDialog);
        }
        if (popupController != null) {
            popupController.stop();
            popupController = null;
        }
        if (gameDialog != null) {
            gameDialog.resetGame(false);
        }
        if (AppConfig.isDebugMode()) {
            CameraHelper.prepareCamera();
        }
        resetLiveState(true);
        cancelTimers();
        stopSysTime();
        stopPush();
        mediaHolder.release();
        if (interactPanel != null) {
            interactPanel.destroy();
            interactPanel = null;
        }
        if (service != null) {
            if (deviceReady) {
                service.stopRecordOnExit();
            }

            if (mRtspSBtn.isSelected()) {
                service.stopRtspServer();
            }
            service.setAudioEnabled(false);
            if (shouldShowSideInfo()) {
                service.pauseStreams();
            } else {
                service.stopStreams();
            }
            // Passing null with the danmu URL detaches that source from the service.
            if (danmuUrl != null) {
                service.updateSource(null, danmuUrl);
            }
        }
        cancelRefreshTimer();
        if (chatPanel != null) {
            chatPanel.dispose();
        }
        // This runs even when chatPanel is null, after dispose when it is not.
        DialogHelper.dismissDialog(chatPanel);
        DialogHelper.dismissDialog(voteDialog);
    }

    private boolean hasSource(int v) {
        return getSourceAt(v) != null;
    }

    /**
     * service must be non-null here. Once a session matching the slot's tag is found, the labelled
     * continue skips to the next slot and the mute button stays visible. With no match it stays
     * invisible. Conference sources keep their current button state.
     */
    private void updateSourceHolders() {
        List<StreamSession> pipeList = service.getSessions();
        l1:
        for (int slot = 0; slot < MAX_VIEW_COUNT; slot++) {
            DirectedLiveViewHolder3 holder = getViewHolder(slot);
            if (hasSource(slot)) {
                SourceRecord record = getSourceAt(slot);
                if (record.getVideoSource() != InputType.Conference) {
                    if (LiveUtils.isSelectableType(record.getVideoSource())) {
                        holder.muteBtn.setVisibility(View.INVISIBLE);
                        for (StreamSession pipe : pipeList) {
                            if (pipe != null && AppUtils.equalsNullSafe(pipe.getId(), record.getTag())) {
                                holder.muteBtn.setSelected(pipe.isPaused());
                                holder.muteBtn.setTag(pipe.getLevel());
                                holder.muteBtn.setVisibility(View.VISIBLE);
                                continue l1;
                            }
                        }
                    } else {
                        holder.muteBtn.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                holder.muteBtn.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * If registering HDMI output fails, the toast is shown and the HDMI state is left unchanged.
     */
    private void setHdmiOut(boolean on) {
        if (service != null) {
            if (on) {
                if (!service.registerHdmiOutput(this)) {
                    showErrorToastRes(R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.unregisterHdmiOutput();
            }
            setHdmiOutState(on);
        }
    }
}
