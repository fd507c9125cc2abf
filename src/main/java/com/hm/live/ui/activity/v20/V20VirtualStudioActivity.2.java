package com.hm.live.ui.activity.v20;

import android.content.Context;
import android.media.projection.MediaProjectionManager;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.AudioHelper;
import audio.AudioMixer;
import audio.AudioPanel;
import app.base2.BaseCompatActivity;
import app.device.model.DevRecord;
import app.device.model.DeviceInfo2;
import butterknife.BindView;
import app.dispatch.CaptureSink;
import callback.ChangeListener;
import app.listener.ErrorListener;
import app.dispatch.HdmiListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import callback.LifecycleListener3;
import app.dispatch.ListChangeListener;
import app.listener.MapListener;
import callback.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener;
import callback.PlayerCallback;
import callback.PreviewCallback;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.SoundEffectListener;
import app.listener.TextListener2;
import com.hm.live.R;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.PopBgAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import app.model3.BoxStreamType;
import config.FilterOption;
import config.IntentKey;
import app.model3.LiveConfig;
import device.DeviceHelper;
import app.util2.DialogHelper;
import app.util2.SourceHelper;
import app.model5.LiveInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import listener.HeaderCallback2;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import listener.LifecycleListener2;
import app.dispatch.MessageListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ReportListener2;
import app.listener.ResetListener;
import app.listener.SizeListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.listener.TextKeysListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.audio.type.InputType;
import media.SourceType;
import app.ui.ModeListAdapterApi;
import org.json.JSONException;
import floater.PopSurfaceChecker;
import app.scene.SceneConfig;
import source.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import stats.StreamStats;
import stream.FlowItem;
import app.model4.TaskState;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

/**
 * Receives callbacks through many listener interfaces. Results that must touch views go through
 * uiHandler, keyed by message code.
 */
public class V20VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallback,
        AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, PlayerCallback,
        HeaderCallback2, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, LifecycleListener3,
        RangeListener, ReportListener2, ListChangeListener, ErrorListener, IndexedListener, LifecycleListener2,
        FinishListener, HdmiListener, CaptureSink, KeyEventListener, DeviceHelper, TextKeysListener,
        PreviewCallback, ChangeListener, MessageListener
{
    // Maximum number of preview/stream inputs the virtual studio supports.
    private static final int MAX_PREVIEW_COUNT = LiveConfig.streamCount;
    private List<OverlayItem> overlays;

    boolean isDualMode;
    private boolean isClipEnabled;

    private SysTimeRecord sysTimeRecord;
    private TimerTask delayTimerTask;
    PanelType bottomType;
    private ListSourceItemDialog sourceDialog;
    private TitleRecord titleRecord;
    private SourceRecord firstExtraSource;
    private SourceRecord secondExtraSource;

    private ModeListAdapterApi deviceManager;
    private List<SceneConfig> localScenes = new ArrayList<>();
    /**
     * When true, a successful server lookup switches the push on without pushing the RTMP record
     * again.
     */
    boolean pendingPush;
    boolean isVertical;
    private List<SceneConfig> modeItems = new ArrayList<>();
    private List<SceneConfig> availableSources = new ArrayList<>();

    /**
     * -1 means no index.
     */
    private int activeIndex = -1;
    /**
     * -1 means no slot.
     */
    private int selectedSlot = -1;
    private String currentKey = "";
    private long lastClickTime = 0L;
    private boolean isFirstShow = true;
    private FilterOption[] filterArray;
    private List<SourceRecord> cacheItems = new ArrayList<>();
    private GameDialog gameDialog;
    private MediaProjectionManager projectionManager = null;
    private LiveAudioDialog bgItemAdapterHolder;
    /**
     * Camera push targets; message 225 sets the host of the first one whose URL matches when
     * touchRequested is false.
     */
    private ArrayList<StreamTarget> cameraSources= new ArrayList<>();
    TaskState filterConfig;
    private boolean isFilterShown = false;
    private long lastCheckTime = 0L;
    /**
     * Messages 224 and 225 reset this to false. While it is set, message 212 leaves the loading
     * dialog open.
     */
    private boolean isRecordingPaused;
    private boolean isMuted;
    InteractRoomController interactController;
    VoteDialog voteDialog;
    private AudioMixer audioMixer;
    AudioHelper audioHelper;
    private AudioPanel audioPanel;
    private LiveInfo liveInfo;
    // 0: idle, 1: ringing, 2: off-hook
    private int callState;
    private boolean isPaused;
    boolean isInitialized;
    /**
     * Selects which target list message 225 fills, and which flag message 224 clears.
     */
    boolean touchRequested;
    Timer timer;
    TimerTask timerTask;
    /**
     * Push targets updated by messages 191 and 225; 191 replaces the whole list with one CDN
     * target.
     */
    ArrayList<StreamTarget> mlpSources = new ArrayList<>();
    PopBgAdapter bgAdapter;
    /**
     * The last box list received, kept so message 231 can announce only boxes not seen before.
     */
    private List<DevRecord> boxes = new ArrayList<>();
    private Set<Integer> activeIndexes = new HashSet<>();

    /**
     * A stream id that message 203 compares and clears once that stream reports its size.
     */
    String currentPushUrl;

    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    DirectedOsAdapter3 osAdapter;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;

    /**
     * Every message goes to the interact room controller before the switch, so codes this switch
     * ignores, such as 215, still reach it. The no-argument Handler constructor binds to the
     * looper of the thread that builds the activity.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // 交互房间处理消息
            if (interactController != null) {
                interactController.onMessage(message);
            }

            switch (message.what) {
                case 1:
                    if (isRecording() || isFilterShown) {
                        long timeCount = (Long) message.obj;
                        // obj must be a Long. A null or other type fails on the cast before the
                        // text is set.
                        mTimeText.setText(AppUtils.formatDuration(timeCount));
                    }
                    break;

                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    pauseForPhoneCall();
                    callState = 2;
                    break;

                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    // A failed server lookup mirrors 225. The touch path clears touchRequested and
                    // the play button tag. The other path only resets isRecordingPaused. The toast
                    // shows only while the loading dialog is still up, so a reply that arrives
                    // after the dialog has closed stays silent.
                    if (callState == 2) {
                        // A successful server lookup carries the stream URL in the data bundle and
                        // the host in obj. Only the first target whose URL matches gets the host,
                        // because the loop breaks on the first hit.
                        resumeAfterPhoneCall();
                    }
                    callState = 0;
                    break;

                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isLiveStreaming()) {
                        showErrorToastRes(R.string.toast_phone_showlive);
                    }
                    callState = 1;
                    break;

                case 6: {
                    if (sysTimeRecord != null && service != null) {
                        if (osAdapter.containsKey(sysTimeRecord.getKey())) {
                            // Copies of these records, not the held instances, are passed to the
                            // service on each tick. They are added only while the adapter still
                            // contains the key, so a deselected overlay is not added back.
                            SysTimeRecord record = new SysTimeRecord();
                            record.copyFrom(sysTimeRecord);
                            service.addOverlay(record);
                        }
                    }
                    break;
                }

                case 8: {
                    Object obj = message.obj;
                    if (obj != null && obj instanceof String) {
                        showErrorToast(String.valueOf(obj));
                    }
                    break;
                }

                case 9: {
                    if (titleRecord != null && service != null) {
                        if (osAdapter.containsKey(titleRecord.getKey())) {
                            TitleRecord record = new TitleRecord();
                            record.copyFrom(titleRecord);
                            service.addOverlay(record);
                        }
                    }
                    break;
                }

                case 16:
                    onTimerTick();
                    break;

                case 17:
                    DialogHelper.dismiss(bgItemAdapterHolder);
                    break;

                case 223:
                    if (message.obj != null) {
                        applySourceList((List) message.obj);
                    }
                    break;

                case 224:
                    HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_FAIL");
                    if (touchRequested) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showErrorToast((String) message.obj);
                        }

                        touchRequested = false;
                        clearPlayBtnTag();
                    } else {
                        if (isLoadingShowing() && isRecordingPaused) {
                            dismissLoading();
                            showErrorToast((String) message.obj);
                        }
                        isRecordingPaused = false;
                    }
                    break;

                case 225: {
                    HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_SUCCESS");
                    String url = message.getData().getString(IntentKey.url.getKey());
                    String host = (String) message.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + host);
                    // touchRequested picks the list to update: mlpSources on this path,
                    // cameraSources otherwise. Both paths end with their pending flag reset to
                    // false.
                    if (touchRequested) {
                        for (StreamTarget source : mlpSources) {
                            if (AppUtils.equalsNullSafe(source.getUrl(), url)) {
                                source.setHost(host);
                                break;
                            }
                        }

                        isDualMode = true;
                        touchRequested = false;
                        if (isOverlayActive()) {
                            // pendingPush is set by message 189. When it is set, the push has
                            // already been configured, so only the push state is switched on;
                            // otherwise pushRtmpRecord starts it.
                            if (pendingPush) {
                                dismissLoading();
                                setPushState(true);
                            } else {
                                pushRtmpRecord();
                            }
                        }
                    } else {
                        for (StreamTarget sources : cameraSources) {
                            if (AppUtils.equalsNullSafe(sources.getUrl(), url)) {
                                sources.setHost(host);
                                break;
                            }
                        }
                        isMuted = true;

                        if (isLoadingShowing() && isRecordingPaused) {
                            dismissLoading();
                            clearPlayBtnTag();

                            mPlayBtn.setTag(Boolean.TRUE);
                            setPushState(true);
                        }
                        isRecordingPaused = false;
                    }
                    break;
                }

                case 226: {
                    dismissLoading();
                    String errorMsg2 = (String) message.obj;
                    setPushState(false);
                    showErrorToast(errorMsg2);
                    break;
                }

                case 227:
                    setInputFrameRate((String) message.obj, message.getData().getFloat(IntentKey.data.getKey()), message.arg1);
                    break;

                case 228: {
                    if (message.obj != null) {
                        List items = (List) message.obj;
                        updateModeList(items);
                        deviceManager.addRecords(items);
                        refreshItemList();
                        onIdleTick();
                    }
                    break;
                }

                case 229: {
                    if (message.obj != null) {
                        String ip = message.getData().getString(IntentKey.ip.getKey());
                        Object object = getLoadingDialog().getData();
                        if (object != null && object instanceof DevRecord) {
                            DevRecord exist = (DevRecord) object;
                            if (AppUtils.equalsNullSafe(ip, exist.getDisplayIp())) {
                                dismissLoading();
                                int slot = getLoadingDialog().getIndex();
                                SourceRecord createStream = new SourceRecord();
                                createStream.setDevType(SourceType.CodecBex);
                                createStream.setName2(exist.getDevName());
                                createStream.setVideoSource(InputType.Rtsp);
                                // The RTSP box stream type takes the port-554 URL; every other
                                // type takes the port-8000 URL. Here the URL is built from the IP,
                                // while 230 takes it from the DeviceInfo2 in obj.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    createStream.setUrl(AppUtils.buildRtsp554Url(ip));
                                } else {
                                    createStream.setUrl(AppUtils.buildRtsp8000Url(ip));
                                }
                                // The tag must be set before findSourceKey, because the key is
                                // looked up from that tag.
                                createStream.setTag(SourceHelper.toHbdpTag(exist));
                                createStream.setSourceKey(service.findSourceKey(createStream.getTag()));
                                selectSource(slot, createStream);
                            }
                        }
                    }
                    break;
                }

                case 230: {
                    if (message.obj != null) {
                        String ip = message.getData().getString(IntentKey.ip.getKey());
                        DeviceInfo2 info = (DeviceInfo2) message.obj;
                        Object object = getLoadingDialog().getData();
                        if (object != null && object instanceof DevRecord) {
                            DevRecord exist = (DevRecord) object;
                            if (AppUtils.equalsNullSafe(ip, exist.getDisplayIp())) {
                                dismissLoading();
                                int slot = getLoadingDialog().getIndex();
                                SourceRecord createStream = new SourceRecord();
                                createStream.setDevType(SourceType.CodecBex);
                                createStream.setName2(exist.getDevName());
                                createStream.setVideoSource(InputType.Rtsp);
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    createStream.setUrl(info.getRtsp554Url());
                                } else {
                                    createStream.setUrl(info.getRtsp8000Url());
                                }
                                createStream.setTag(SourceHelper.toHbdpTag(exist));
                                createStream.setSourceKey(service.findSourceKey(createStream.getTag()));
                                selectSource(slot, createStream);
                            }
                        }
                    }
                    break;
                }

                case 231: {
                    List<DevRecord> items4 = (List<DevRecord>) message.obj;
                    if (items4 != null) {
                        for (DevRecord box2 : items4) {
                            boolean less = true;
                            // Each box whose devId was not in the previous list gets a "found"
                            // toast. On the first list, when boxes is still empty, every box is
                            // announced. The stored list is then replaced as a whole, so a box
                            // that disappears and comes back is announced again.
                            for (DevRecord b : boxes) {
                                if (b.getDevId().equals(box2.getDevId())) {
                                    less = false;
                                    break;
                                }
                            }
                            if (less) {
                                showErrorToast(getString(R.string.hbdp_find_box) + box2.getDevName());
                            }
                        }
                        boxes.clear();
                        boxes.addAll(items4);
                        // 更新选择源列表
                        if (sourceDialog != null && sourceDialog.isShowing()) {
                            refreshSourcePicker((Integer) sourceDialog.getData(), false);
                        }
                    }
                    break;
                }

                case 232: {
                    if (message.obj != null) {
                        String errorText = (String) message.obj;
                        BaseBundle data = message.getData();
                        if (data != null && data.containsKey(IntentKey.id.getKey())) {
                            String streamId = data.getString(IntentKey.id.getKey());
                            int inputIndex = findSourceSlot(streamId);
                            if (inputIndex != -1) {
                                // The slot number in the toast is 1-based: slot 0 shows as "1".
                                showErrorToastTimed(getString(R.string.toast_source_num_error, "" + (inputIndex + 1), errorText), 1);
                            } else {
                                showErrorToastTimed(errorText, 1);
                            }
                        } else {
                            showErrorToastTimed(errorText, 1);
                        }
                    }
                    break;
                }

                case 233: {
                    if (isClipEnabled || isOverlayActive()) {
                        dismissLoading();
                    }
                    String errorMessage = (String) message.obj;
                    showErrorBar(ErrorType.pushError, errorMessage, -65536);
                    break;
                }

                case 234: {
                    if (message.obj != null) {
                        String deviceName = (String) message.obj;
                        boolean audioEnable = message.arg1 == 1;
                        if (audioPanel != null && audioPanel.isShowingDevice(deviceName)) {
                            // The button is selected when audio is disabled. It is updated only
                            // while the panel shows the named device.
                            audioPanel.playBtn.setSelected(!audioEnable);
                        }
                    }
                    break;
                }

                case 235:
                    if (bgItemAdapterHolder != null && bgItemAdapterHolder.isShowing()) {
                        bgItemAdapterHolder.setBgmName((String) message.obj);
                    }
                    break;

                case 236: {
                    // arg1 == 1 only starts the record animation. Any other value stops it, and
                    // recording is switched off only when an error text comes with the message.
                    if (message.arg1 == 1) {
                        showRecordAnim();
                        break;
                    }
                    stopRecordAnimation();
                    String namej = (String) message.obj;
                    if (namej != null) {
                        showErrorToastTimed(namej, 1);
                        setRecording(false);
                    }
                    break;
                }

                case 237: {
                    if (message.obj != null) {
                        SurfaceView surface = (SurfaceView) message.obj;
                        // A surface that already has a parent is silently ignored here, unlike
                        // 255, which reports it as a playback failure.
                        if (surface.getParent() == null) {
                            SourceRecord record = (SourceRecord) message.getData()
                                    .getSerializable(IntentKey.parcelable.getKey());
                            attachSurface(record, surface, message.arg1, message.arg2);
                        }
                    }
                    break;
                }

                case 238: {
                    if (message.obj != null) {
                        cacheItems.clear();
                        List<SourceRecord> items2 = (List<SourceRecord>) message.obj;
                        cacheItems.addAll(items2);
                        List<SourceRecord> extras = new ArrayList<>();
                        if (firstExtraSource != null) {
                            extras.add(firstExtraSource);
                        }
                        if (secondExtraSource != null) {
                            extras.add(secondExtraSource);
                        }
                        if (extras.size() > 0) {
                            // The extra sources go in as a block at LiveConfig.extraSourceIndex(),
                            // first before second. List.addAll(int, ...) throws
                            // IndexOutOfBoundsException unless that index is between 0 and the
                            // size of the received list.
                            cacheItems.addAll(LiveConfig.extraSourceIndex(), extras);
                        }
                        refreshSourceList();
                        // sourceDialog is dereferenced without a null check here, so it has to
                        // exist before message 238 arrives.
                        if (sourceDialog.isShowing()) {
                            showSourcePicker((Integer) sourceDialog.getData());
                        }
                    }
                    break;
                }

                case 239: {
                    List<OverlayItem> datas = (List<OverlayItem>) message.obj;
                    if (datas != null) {
                        overlays.clear();
                        overlays.addAll(datas);
                        osAdapter.setItems(overlays);
                        // The RecyclerView tag acts as a one-shot flag. The watermark, the ads and
                        // the restored selections are added only on the first overlay list. Later
                        // lists only refresh the adapter.
                        if (mOsRecyclerView.getTag() == null) {
                            mOsRecyclerView.setTag(Boolean.TRUE);
                            // 添加logo和广告图
                            if (!isVirtualGuideOpened() && service != null) {
                                final boolean vertical = isVertical;
                                Context find = getApplicationContext();
                                // Vertical layouts get the large watermark and horizontal ones the
                                // small. The value is read into a local once, so both the
                                // watermark and the ads use the orientation held when this message
                                // runs.
                                OverlayItem item = vertical ? SourceHelper.createWatermarkRecordLarge(find) : SourceHelper.createWatermarkRecordSmall(find);
                                service.addOverlay(item);
                                List<OverlayItem> sysAds = service.getAdOverlays();
                                if (sysAds != null && sysAds.size() > 0) {
                                    HmLogger.logDebug(getClassTag(), "get ad layer size=" + sysAds.size());
                                    List<OverlayItem> adAttrItems = SourceHelper.buildAdRecords(getApplicationContext(), sysAds, isVertical);
                                    for (OverlayItem adItem : adAttrItems) {
                                        service.addOverlay(adItem);
                                    }
                                }
                            }
                            Set<String> selectedIds = PrefsStore.loadSet();
                            if (selectedIds != null) {
                                // Each saved overlay key is matched to the first overlay with that
                                // key. Keys with no match are skipped. Nothing is restored when
                                // service is null, although the adapter list is still refreshed.
                                for (String osKey : selectedIds) {
                                    for (OverlayItem data : datas) {
                                        if (AppUtils.equalsNullSafe(osKey, data.getKey())) {
                                            if (service != null) {
                                                osAdapter.selectItem(osKey);
                                                service.addOverlay(data);
                                                // A restored system time overlay restarts its
                                                // periodic refresh. A restored text group is
                                                // rebound, so it keeps updating after a restart.
                                                if (data instanceof SysTimeRecord) {
                                                    sysTimeRecord = (SysTimeRecord) data;
                                                    startSysTimeUpdate();
                                                } else if (data instanceof TextGroupRecord) {
                                                    bindTextGroup((TextGroupRecord) data);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        HmLogger.logDebug(getClassTag(), "get logos size=" + (osAdapter.getItemCount() - 1));
                    }
                    break;
                }

                case 241:
                    showErrorToast((String) message.obj);
                    break;

                case 254: {
                    String errorMsg = (String) message.obj;
                    showErrorToast(errorMsg);
                    setPushState(false);
                    stopPreview(false);
                    break;
                }

                case 255: {
                    if (message.obj != null) {
                        SurfaceView surface = (SurfaceView) message.obj;
                        // A View can have only one parent, and adding one that already has a
                        // parent throws IllegalStateException. Here that case is turned into
                        // message 254, which stops the push and the preview.
                        if (surface.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(uiHandler, 254, getString(R.string.fail_play));
                        } else {
                            // The view size must be set before playback starts on the surface.
                            updateViewSize(message.arg1, message.arg2);
                            startPlayback(surface);
                        }
                    }
                    break;
                }

                case 181: {
                    List<SceneConfig> sources = (List<SceneConfig>) message.obj;
                    if (sources != null) {
                        SceneConfig last = deviceManager.getSelectedItem();
                        HmLogger.logDebug(getClassTag(), "GET_SCENES_LIST:size=" + sources.size());

                        availableSources.clear();
                        availableSources.addAll(sources);
                        refreshItemList();

                        // Only a selected custom scene is reconciled with local scenes. The one
                        // with the same cache key is replaced when its JSON differs. A
                        // JSONException still counts as found, which skips the fallback, but the
                        // loop keeps checking later scenes.
                        if (last != null && last.isCustomScene()) {
                            boolean flag = false;
                            for (SceneConfig source1 : localScenes) {
                                if (AppUtils.equalsNullSafe(source1.getCacheKey(), last.getCacheKey())) {
                                    try {
                                        if (!AppUtils.equalsNullSafe(last.toJsonString(), source1.toJsonString())) {
                                            replaceScene(source1, last);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        flag = true;
                                        continue;
                                    }
                                    flag = true;
                                    break;
                                }
                            }
                            // No local scene shares the cache key, so the first scene flagged
                            // special-mode-third takes the selected one. If none is flagged,
                            // nothing is replaced.
                            if (!flag) {
                                for (SceneConfig source1 : localScenes) {
                                    if (source1.isSpecialModeThird()) {
                                        replaceScene(source1, last);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }

                case 182: {
                    boolean isMax = message.arg1 == 1;
                    boolean cloudArrange = message.arg2 == 1;
                    showMaxArrange(isMax, cloudArrange);
                    break;
                }

                case 183:
                    dismissLoading();
                    break;

                case 184:
                    dismissLoading();
                    finish();
                    break;

                case 186:
                    if (isLoadingShowing()) {
                        showErrorToast((String) message.obj);
                        dismissLoading();
                    }
                    break;

                case 187:
                    if (isLoadingShowing()) {
                        showErrorToastRes(R.string.successful_share);
                        dismissLoading();
                    }
                    break;

                case 188:
                    HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_FAIL");
                    // Messages 188 to 190 act only while the overlay mode is active. Outside it
                    // they are logged and nothing else happens.
                    if (isOverlayActive()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) message.obj);
                            dismissLoading();
                        }
                        clearPlayBtnTag();
                    }
                    break;

                case 189:
                    HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_SUCCESS");
                    if (isOverlayActive()) {
                        // Set only while the overlay mode is active; 225 reads it to avoid a
                        // second pushRtmpRecord.
                        pendingPush = true;
                        dismissLoading();
                        setPushState(true);
                    }
                    break;

                case 190:
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS_FAIL");
                    if (isOverlayActive()) {
                        dismissLoading();

                        showErrorToast((String) message.obj);
                        clearPlayBtnTag();
                    }
                    break;

                case 191: {
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS");
                    // The CDN URL becomes the only push target. Message 225 later matches
                    // mlpSources by URL to fill in its host.
                    FlowItem record = (FlowItem) message.obj;
                    String cdnUrl = record.getCdnUrl();
                    StreamTarget source = new StreamTarget();
                    source.setUrl(cdnUrl);
                    mlpSources.clear();
                    mlpSources.add(source);

                    disableVideoFilter();
                    break;
                }

                case 201:
                    // Status replies close the loading dialog only in clip or overlay mode. In
                    // other modes the dialog stays up.
                    if (isClipEnabled || isOverlayActive()) {
                        dismissLoading();
                    }
                    break;

                case 202:
                    liveInfo = (LiveInfo) message.obj;
                    showLiveInfo();
                    break;

                case 203: {
                    final String inputIndex02 = (String) message.obj;
                    DirectedLiveViewHolder3 viewHolder2 = findHolderByStreamId(inputIndex02);
                    updateHolderSize(viewHolder2, message.arg1, message.arg2);
                    showRatio(viewHolder2, message.arg1, message.arg2);

                    // When the floating surface can be shown, it takes the new size and any
                    // pending slot activation is dropped. Otherwise the slot is activated only if
                    // this stream is the one recorded in currentPushUrl, the last slot is virtual,
                    // and the stream is online.
                    if (PopSurfaceChecker.canShowPopSurface()) {
                        PopSurfaceView2.getInstance(app).updateSurfaceSize(inputIndex02, message.arg1, message.arg2);
                        currentPushUrl = null;
                    } else if (AppUtils.equalsNullSafe(currentPushUrl, inputIndex02)) {
                        currentPushUrl = null;

                        int inputIndex2 = findSourceSlot(inputIndex02);

                        if (isLastSlotVirtual(inputIndex2) && isItemOnline(inputIndex02)) {
                            activateSlot(inputIndex2);
                        }
                    }
                    break;
                }

                case 204: {
                    int newQuality = message.arg1;
                    String newUrl = (String) message.obj;
                    updateStreamInfo(newUrl, newQuality, message.arg2 == 1);
                    break;
                }

                case 205:
                    showPrompt(5, null);
                    break;

                case 206: {
                    Object obj = message.obj;
                    if (obj != null && obj instanceof Long) {
                        showPromptWithText(4, null, String.format(getString(R.string.show_capacity_alarm_prompt), "" + ((Long) message.obj).longValue()));
                    }
                    break;
                }

                case 207: {
                    message.getData().getString(IntentKey.id.getKey());
                    boolean isVisible = message.getData().getBoolean(IntentKey.flag.getKey(), false);
                    SurfaceView fliterSurfaceView = (SurfaceView) message.obj;
                    if(isVisible){
                        // The filter surface goes into the view tree with a fixed 10 by 10 pixel
                        // layout size and is removed again when the flag is false.
                        mFilterSurfaceLyt.addView(fliterSurfaceView, new RelativeLayout.LayoutParams(10,10));
                    }else {
                        mFilterSurfaceLyt.removeView(fliterSurfaceView);
                    }
                    break;
                }

                case 208: {
                    String id = message.getData().getString(IntentKey.id.getKey());
                    View view = (View) message.obj;
                    applyBackground(id, view);
                    break;
                }

                case 209: {
                    boolean isStandard = message.arg1 == 1;
                    String resolution = (String) message.obj;
                    // Only the first slot with a camera input gets the HDMI tip. Bundle.getInt
                    // returns 0 for missing "width" or "height" keys.
                    for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
                        SourceRecord item = getSourceItem(i);
                        if (item != null && item.getVideoSource() == InputType.Camera) {
                            DirectedLiveViewHolder3 viewHolder = getViewHolder(i);
                            viewHolder.hdmiTipLayout.setVisibility(View.VISIBLE);
                            viewHolder.hdmiTipRsTextView.setText(resolution);
                            viewHolder.hdmiTipIsStandardTextView.setVisibility(isStandard ? View.VISIBLE : View.GONE);
                            showRatio(viewHolder, message.getData().getInt("width"), message.getData().getInt("height"));
                            break;
                        }
                    }
                    break;
                }

                case 210:
                    showErrorToastTimed((String) message.obj, 1);
                    break;

                case 211: {
                    if (message.obj != null) {
                        String front = (String) message.obj;
                        File file = new File(front);
                        addCacheRecording(front);

                        showErrorToast(getString(R.string.cache_recorder_toast, file.getName()));
                    }
                    break;
                }

                case 212:
                    // While isRecordingPaused is set, the loading dialog is left for 224 or 225 to
                    // close.
                    if (!isRecordingPaused) {
                        dismissLoading();
                    }
                    break;

                case 213: {
                    if (message.obj != null) {
                        String osKey = (String) message.obj;
                        if (osAdapter.containsKey(osKey)) {
                            OverlayItem item = osAdapter.findItem(osKey);
                            if (item != null) {
                                applyOverlay(item);
                            }
                        }
                    }
                    break;
                }

                case 214: {
                    if (service != null) {
                        Map<String, StreamStats> map = service.getStatisticsMap();
                        // The statistics map is posted as code 215. The switch has no case for
                        // 215, so only the interact controller consumes it.
                        sendMessageWithObj(uiHandler, 215, map);
                    }
                    break;
                }

                case 219: {
                    // obj must be a non-null Integer; unboxing null throws NullPointerException.
                    int intValue = (Integer) message.obj;
                    updateSlot(intValue);
                    break;
                }

                case 220: {
                    if (isClipEnabled || isOverlayActive()) {
                        dismissLoading();
                    }
                    int quality = message.arg1;
                    String sourceName = (String) message.obj;
                    // Index 1 goes to the backup line and every other index, including -1 for an
                    // unknown name, to the main line. Message 248 splits the other way round:
                    // index 0 is main, everything else is backup.
                    if (indexOfSource(sourceName) == 1) {
                        updateBackupNetQuality(SourceHelper.NetworkQuality.fromIndex(quality));
                    } else {
                        updateMainNetQuality(SourceHelper.NetworkQuality.fromIndex(quality));
                    }

                    showNetworkIndicator(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(quality)), SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(quality)));
                    break;
                }

                case 221:
                    if (isClipEnabled || isOverlayActive()) {
                        dismissLoading();
                    }
                    break;

                case 243:
                    refreshStatus();
                    break;

                case 244: {
                    if (isClipEnabled || isOverlayActive()) {
                        dismissLoading();
                    }
                    // A dropped connection forces the main line to the worst quality. The backup
                    // indicator is left as it was.
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    updateMainNetQuality(worse);
                    showNetworkIndicator(SourceHelper.getNetworkIconRes(worse), SourceHelper.getNetworkColor(getApplicationContext(), worse));
                    break;
                }

                case 245: {
                    if (message.obj != null) {
                        boolean enable = message.arg1 == 1;
                        InputType type = (InputType) message.obj;
                        updateEnabledState(type, enable);
                    }
                    break;
                }

                case 246:
                    if (message.obj != null) {
                        applyOrientation((Integer) message.obj);
                    }
                    break;

                case 248: {
                    BaseBundle data = message.getData();
                    String name = (String) message.obj;
                    if (indexOfSource(name) == 0) {
                        // Missing bundle keys arrive as -1.
                        updateStats(data.getInt("inputBitrate", -1),
                                data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1),
                                data.getInt("outputFps", -1));
                    } else {
                        updateStatsBackup(data.getInt("inputBitrate", -1),
                                data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1),
                                data.getInt("outputFps", -1));
                    }

                    if (isClipEnabled || isOverlayActive()) {
                        dismissLoading();
                    }
                    break;
                }

                case 249:
                    if (isFilterShown) {
                        updateRecordState((String) message.obj);
                    }
                    break;

                case 250:
                    if (message.obj != null) {
                        // Returning here has the same effect as break, since nothing follows the
                        // switch. While live, size changes do not refresh the preview.
                        if (isLiveStreaming()) {
                            return;
                        }
                        updateViewSize(message.arg1, message.arg2);
                        refreshPreview();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Which bottom panel is shown; GONE and None are separate values.
     */
    private enum PanelType {
        GONE, None, Video, Mode, Bg, Overlay
    }

    /**
     * Error kinds for showErrorBar; a push failure uses pushError.
     */
    private enum ErrorType {
        netError, pushError, netState, addrAccupy

    }
}
