package com.hm.live.ui.activity.daobo;

import android.graphics.Color;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import box.BoxAddress;
import app.device.model.DevRecord;
import butterknife.BindView;
import app.camera.model.StreamRecordSettings;
import chat.ChatItem;
import account.ChatMessage;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.DirectedOsAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.PicsAdapter;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import app.config2.AppConfig;
import controller.SceneController;
import device.DeviceHelper;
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
import app.dispatch.ListChangeListener;
import app.dispatch.MessageListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import dispatch.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import floater.PopSurfaceChecker;
import flow.FlowItem;
import app.util2.DialogHelper;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.listener.Callback;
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
import listener.ProgressCallback;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import listener.SelectListener;
import app.listener.SoundEffectListener;
import listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import media.CodecType;
import app.audio.type.InputType;
import model.IntentKey;
import app.model3.RtspType;
import model.SourceSlots;
import model.StreamMode;
import notification.PlayNotificationManager;
import panel.SourcePanel;
import app.scene.SceneConfig;
import source.OsRecord;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.model4.TaskState;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class VirtualStudioActivity extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, ProgressCallback, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, StateListener, listener.SizeListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, CallbackD, DeviceHelper, ItemListener, SelectListener, TripleStringCallback, MessageListener, Callback {

    boolean mlpInfoReady;
    boolean mlpConfirmed;
    DirectedOsAdapter osAdapter;
    private List<OsRecord> osRecords;
    private boolean audioAllowed;
    private boolean playPending;
    private boolean isPaused;
    DanmuDialog danmuDialog;
    private Timer pollTimer;
    private TimerTask pollTask;
    private LiveAudioDialog funcPanel;
    private Timer clockTimer;
    private SourceRecord selectedSource;
    private SysTimeRecord sysTimeRecord;
    private TitleRecord titleRecord;
    private SourcePanel sourcePanel;
    RemoteControlManager contentChecker;
    /**
     * Set elsewhere and cleared by message 203 once the matching tag's size arrives or the pop
     * surface takes the update.
     */
    String pendingSourceTag;
    private int focusMinY;
    /**
     * Holds the last TelephonyManager call state, written by messages 2, 3 and 4.
     */
    private int batteryLevel;
    @BindView(com.hm.live.R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(com.hm.live.R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(com.hm.live.R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(com.hm.live.R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(com.hm.live.R.id.text_time)
    TextView mTimeText;
    private TaskState overlayInfo;
    Timer recordTimer;
    TimerTask recordTask;
    private AtmospherePopAdapter atmosphereAdapter;
    PicsAdapter picsAdapter;
    private OsRecord[] adLayers;
    View beautyButton;
    MagicFilterRecyclerAdapter filterAdapter;
    boolean filterVisible;
    private SourceRecord firstExtraSource;
    private Animation animation;
    private SourceRecord secondExtraSource;
    VoteDialog voteDialog;
    private ListSourceItemDialog sourceDialog;
    private SceneController audioController;
    boolean mlpQuerying;
    private List<SceneConfig> modeList = new ArrayList<>();
    private List<SceneConfig> fetchedScenes = new ArrayList<>();
    private int pageIndex = 0;
    /**
     * Received scenes replace fetchedScenes wholesale. The custom-scene match below searches
     * modeList, not the list just received.
     */
    private int selectedSlot = -1;
    private int selectedScene = -1;
    private int selectedFilter = -1;
    private int selectedEffect = -1;
    private int selectedTone = -1;
    private long goliveTime = 0L;
    private Set<Integer> selectedIds = new HashSet<>();
    private boolean isMute = false;
    /**
     * mlpConfirmed is set here and read by message 225 to skip the RTMP record step.
     */
    private List<Object> atmosphereItems = new ArrayList<>();
    private ArrayList<StreamTarget> cameraList = new ArrayList<>();
    /**
     * aggregateSources is reset to a single target holding the returned URL.
     */
    private Point boardEnd = new Point();
    private boolean liveStarted = false;
    private List<SourceRecord> sourceList = new ArrayList<>();
    private List<DevRecord> boxList = new ArrayList<>();
    ArrayList<StreamTarget> aggregateSources = new ArrayList<>();

    private enum ErrorKind {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * every case below runs on that thread. That thread must be the UI thread, because the cases
     * touch views directly.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The content checker sees every message first, including codes the switch ignores and
            // cases that later return early.
            RemoteControlManager checker = contentChecker;
            if (checker != null) {
                checker.handleMessage(msg);
            }

            switch (msg.what) {
                // This case is reached from message 214 with the service's stream settings. A
                // missing RtspType tag on the button, or no IP for that type, resets the preview.
                case 16:
                    dismissFocus();
                    // The notification is refreshed after the click, so it reports the state the
                    // click produced.
                    break;
                case 17:
                    DialogHelper.dismiss(funcPanel);
                    // Effect index 1 reports the network level to the end listener and every other
                    // index to the start listener. The icon is updated in both cases.
                    break;
                case 159:
                    // The "ADD" string is appended after the records, so the adapter receives a
                    // mixed list of records and one string.
                    mDanmuContent.setVisibility(View.GONE);
                    break;
                // During an mlp query, a failure clears the flag and restores the start state.
                // Otherwise the error is shown only if a play is pending and loading is visible.
                // playPending is cleared on both paths.
                case 1: {
                    // mlpQuerying picks the path. While it is set, the host goes to the matching
                    // aggregateSources entry and the start flow continues. Otherwise the host goes
                    // to cameraList and the pending play completes.
                    if (!isRecording() && !liveStarted) {
                        break;
                    }
                    long time = (Long) msg.obj;
                    // The reply is applied only if the pending selection is still a DevRecord with
                    // the same IP. Replies for a box the user has since moved away from are
                    // ignored.
                    mTimeText.setText(AppUtils.formatDuration(time));
                    // Same flow as message 229, but the URLs come from the BoxAddress in msg.obj
                    // instead of being built from the IP.
                    if (time % 60L == 0L) {
                        // New boxes are detected by serial number against the previous boxList, so
                        // this must run before boxList is replaced. A box whose getSn() is null in
                        // the old list would throw.
                        PlayNotificationManager.getInstance().updateRunningTime(time / 60L);
                    }
                    break;
                }
                case 2:
                    // arg1 == 1 means success. Otherwise the link is finished, and the link state
                    // is cleared only when an error text came with the message.
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    // Only a surface without a parent is attached; one already in a view tree is
                    // ignored.
                    pauseLive();
                    // The extras are inserted at index SourceSlots.fixedCount(), between the fixed
                    // slots and the rest of the received list. For example, with a fixed count of
                    // 3 and 5 received sources, the extras take indexes 3 onward and the last two
                    // received entries move behind them. ArrayList.addAll(index, ...) throws if
                    // the received list is shorter than the fixed count.
                    batteryLevel = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    // The focus state is reset only when the call was answered (OFFHOOK). A call
                    // that rang and went idle without being answered does not reset it.
                    if (batteryLevel == TelephonyManager.CALL_STATE_OFFHOOK) {
                        resetFocusState();
                    }
                    batteryLevel = TelephonyManager.CALL_STATE_IDLE;
                    break;
                case 4:
                    // Stats go to the first, second or third display by effect index. Missing
                    // bundle keys read as -1, and other indexes update nothing but still dismiss
                    // loading.
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    // A ringing call only warns while playing; the live is paused only at OFFHOOK
                    // (message 2).
                    if (isPlaying()) {
                        // Size changes are ignored while playing.
                        showErrorToastRes(com.hm.live.R.string.toast_phone_showlive);
                    }
                    // Message types other than chat, gift, enter and status are dropped.
                    batteryLevel = TelephonyManager.CALL_STATE_RINGING;
                    break;
                case 5:
                    // A surface that already has a parent is not attached. Message 254 is posted
                    // instead, which stops both pushing and recording.
                    dismissZoomBar();
                    break;
                case 6:
                    // The record is re-added as a new copy, and only while it is still selected in
                    // osAdapter. osAdapter itself is not null-checked.
                    if (sysTimeRecord != null && service != null) {
                        if (osAdapter.isSelected(sysTimeRecord.getId())) {
                            SysTimeRecord newTime = new SysTimeRecord();
                            newTime.copyFrom(sysTimeRecord);
                            service.addRecord(newTime);
                        }
                    }
                    break;
                case 7:
                    dismissSettingsDialog();
                    break;
                case 8: {
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof String) {
                        showErrorToast(String.valueOf(obj));
                    }
                    break;
                }
                case 9:
                    // Same rule as message 6, applied to the title record.
                    if (titleRecord != null && service != null) {
                        if (osAdapter.isSelected(titleRecord.getId())) {
                            TitleRecord newTitle = new TitleRecord();
                            newTitle.copyFrom(titleRecord);
                            service.addRecord(newTitle);
                        }
                    }
                    break;
                case 181: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List themes = (List) obj;
                        // audioController is dereferenced without a check and must exist before
                        // scene lists arrive.
                        SceneConfig selectedMode = audioController.getSelectedScene();
                        HmLogger.logDebug(getClassTag(), "GET_SCENES_LIST:size=" + themes.size());
                        fetchedScenes.clear();
                        fetchedScenes.addAll(themes);
                        refreshBoxList();
                        if (selectedMode != null && selectedMode.isCustomScene()) {
                            // a scene with the same key (even one whose config failed to parse) counts as handled
                            boolean handled = false;
                            for (SceneConfig mode : modeList) {
                                if (!AppUtils.equalsNullSafe(mode.getCacheKey(), selectedMode.getCacheKey())) {
                                    continue;
                                }
                                // A JSONException marks the scene handled but does not leave the
                                // loop, so a later mode with the same cache key can still be
                                // applied.
                                try {
                                    if (!AppUtils.equalsNullSafe(selectedMode.toJsonString(), mode.toJsonString())) {
                                        // The effect config is reapplied only when the two JSON
                                        // forms differ; identical configs are left alone.
                                        applyEffectConfig(mode, selectedMode);
                                    }
                                    handled = true;
                                    break;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    handled = true;
                                }
                            }
                            // With no cache-key match, the first mode flagged isSpecialModeThird
                            // is applied instead. If none is flagged, nothing changes.
                            if (!handled) {
                                for (SceneConfig mode : modeList) {
                                    if (mode.isSpecialModeThird()) {
                                        applyEffectConfig(mode, selectedMode);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case 182:
                    onStreamStateChanged(msg.arg1 == 1, msg.arg2 == 1);
                    break;
                case 183:
                    dismissLoading();
                    break;
                case 184:
                    dismissLoading();
                    finish();
                    break;
                case 186:
                    if (isLoadingShowing()) {
                        showErrorToast((String) msg.obj);
                        dismissLoading();
                    }
                    break;
                case 187:
                    if (isLoadingShowing()) {
                        showErrorToastRes(com.hm.live.R.string.successful_share);
                        dismissLoading();
                    }
                    break;
                case 188:
                    HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_FAIL");
                    if (isTouchToggled()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) msg.obj);
                            dismissLoading();
                        }
                        restoreStartState();
                    }
                    break;
                case 189:
                    HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_SUCCESS");
                    if (isTouchToggled()) {
                        mlpConfirmed = true;
                        dismissLoading();
                        setPushing(true);
                    }
                    break;
                case 190:
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS_FAIL");
                    if (isTouchToggled()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        restoreStartState();
                    }
                    break;
                case 191: {
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS");
                    String url = ((FlowItem) msg.obj).getUrl();
                    StreamTarget streamAction = new StreamTarget();
                    streamAction.setUrl(url);
                    aggregateSources.clear();
                    aggregateSources.add(streamAction);
                    resetPanels();
                    break;
                }
                case 200: {
                    ArrayList servers = (ArrayList) msg.obj;
                    setRtmpChannels(servers);
                    break;
                }
                case 201:
                    if (audioAllowed || isTouchToggled()) {
                        dismissLoading();
                    }
                    break;
                case 202:
                    overlayInfo = (TaskState) msg.obj;
                    refreshInfoText();
                    break;
                case 203: {
                    String tag = (String) msg.obj;
                    DirectedLiveViewHolder updated = findHolderByKey(tag);
                    updateHolderSize(updated, msg.arg1, msg.arg2);
                    showRatio(updated, msg.arg1, msg.arg2);
                    if (PopSurfaceChecker.canShowPopSurface()) {
                        PopSurfaceView2.getInstance(app).updateSurfaceSize(tag, msg.arg1, msg.arg2);
                        pendingSourceTag = null;
                        break;
                    }
                    // A matching pending tag is always cleared. The slot is refreshed only for
                    // index 2 and only while that source is online.
                    if (AppUtils.equalsNullSafe(pendingSourceTag, tag)) {
                        pendingSourceTag = null;
                        int index = findIndexByName(tag);
                        if (index == 2 && isSourceOnline(tag)) {
                            refreshSlot(index);
                        }
                    }
                    break;
                }
                case 204: {
                    int audioType = msg.arg1;
                    String id = (String) msg.obj;
                    showBadNetTip(id, audioType, msg.arg2 == 1);
                    break;
                }
                case 205:
                    showPrompt(5, null);
                    break;
                case 206: {
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof Long) {
                        showPromptText(4, null,
                                String.format(getString(com.hm.live.R.string.show_capacity_alarm_prompt),
                                        "" + ((Long) msg.obj).longValue()));
                    }
                    break;
                }
                case 207: {
                    msg.getData().getString(IntentKey.id.getKey());
                    boolean add = msg.getData().getBoolean(IntentKey.flag.getKey(), false);
                    SurfaceView surface = (SurfaceView) msg.obj;
                    // The flag defaults to false, so a message without it removes the surface.
                    // Added surfaces get fixed 10 by 10 pixel layout params.
                    if (add) {
                        mFilterSurfaceLyt.addView(surface, new RelativeLayout.LayoutParams(10, 10));
                        break;
                    }
                    mFilterSurfaceLyt.removeView(surface);
                    break;
                }
                case 208: {
                    String id = msg.getData().getString(IntentKey.id.getKey());
                    View view = (View) msg.obj;
                    attachSourceView(id, view);
                    break;
                }
                case 209: {
                    boolean standard = msg.arg1 == 1;
                    String resolution = (String) msg.obj;
                    // show the HDMI tip on the first camera source
                    for (int index = 0; index < 3; index++) {
                        SourceRecord record = getSourceAt(index);
                        if (record == null || record.getInputType() != InputType.Camera) {
                            continue;
                        }
                        DirectedLiveViewHolder holder = getHolderAt(index);
                        // getHolderAt must return a holder for any slot index that holds a camera
                        // source.
                        holder.hdmiTipLayout.setVisibility(View.VISIBLE);
                        holder.hdmiTipRsTextView.setText(resolution);
                        holder.hdmiTipIsStandardTextView.setVisibility(standard ? View.VISIBLE : View.GONE);
                        showRatio(holder, msg.getData().getInt("width"), msg.getData().getInt("height"));
                        break;
                    }
                    break;
                }
                case 210:
                    showErrorToastTimed((String) msg.obj, 1);
                    break;
                case 211: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String outFile = (String) obj;
                        File outputFile = new File(outFile);
                        addRecordedFile(outFile);
                        showErrorToast(getString(com.hm.live.R.string.cache_recorder_toast, outputFile.getName()));
                    }
                    break;
                }
                case 212:
                    if (!playPending) {
                        dismissLoading();
                    }
                    break;
                case 213: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String id = (String) obj;
                        if (osAdapter.isSelected(id)) {
                            OsRecord item = osAdapter.findRecord(id);
                            if (item != null) {
                                addOrRemoveLogo(item);
                            }
                        }
                    }
                    break;
                }
                case 214:
                    if (service != null) {
                        Map<String, StreamRecordSettings> allSettings = service.getStreamSettings();
                        sendMessageWithObj(messageHandler, 215, allSettings);
                    }
                    break;
                case 215: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        Map settingsMap = (Map) obj;
                        RtspType rtsps = (RtspType) mRtspSBtn.getTag();
                        if (rtsps == null) {
                            resetPreview();
                            return;
                        }
                        String rtspIP = null;
                        switch (rtsps) {
                            case RtspS:
                                rtspIP = service.getRtspIp();
                                break;
                            case Sip:
                                rtspIP = service.getSipIp();
                                break;
                            default:
                                break;
                        }
                        if (rtspIP == null) {
                            resetPreview();
                            return;
                        }
                        String aliasName = service.getAliasOf(rtspIP);
                        boolean longPush = false;
                        // The RTSP mark is kept (dismissRtspsTag) only if some settings value
                        // equals the IP or its alias. The break leaves only the inner loop; outer
                        // keys are still scanned.
                        for (String key : (Set<String>) settingsMap.keySet()) {
                            StreamRecordSettings settings = (StreamRecordSettings) settingsMap.get(key);
                            if (settings != null) {
                                for (String record : settings.getValueSet()) {
                                    if (AppUtils.equalsNullSafe(rtspIP, record)
                                            || AppUtils.equalsNullSafe(aliasName, record)) {
                                        longPush = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (longPush) {
                            dismissRtspsTag();
                        } else {
                            resetPreview();
                        }
                    }
                    break;
                }
                case 217:
                    clickRecord();
                    PlayNotificationManager.getInstance().refreshPlayState(liveStarted, mRecordBtn.isSelected());
                    break;
                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(liveStarted, mRecordBtn.isSelected());
                    break;
                case 219: {
                    int fps = (Integer) msg.obj;
                    updateMixFps(fps);
                    break;
                }
                case 220: {
                    if (audioAllowed || isTouchToggled()) {
                        dismissLoading();
                    }
                    int networkLevel = msg.arg1;
                    String tagId = (String) msg.obj;
                    if (findEffectIndex(tagId) == 1) {
                        notifyListenerEnd(SourceHelper.NetworkQuality.fromIndex(networkLevel));
                    } else {
                        notifyListenerStart(SourceHelper.NetworkQuality.fromIndex(networkLevel));
                    }
                    showBadNetIcon(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(networkLevel)),
                            SourceHelper.getNetworkColor(getApplicationContext(),
                                    SourceHelper.NetworkQuality.fromIndex(networkLevel)));
                    break;
                }
                case 221:
                    if (audioAllowed || isTouchToggled()) {
                        dismissLoading();
                    }
                    break;
                case 222: {
                    Object res = msg.obj;
                    if (res != null) {
                        List osRecordList = (List) res;
                        atmosphereItems.clear();
                        atmosphereItems.addAll(osRecordList);
                        if (AppConfig.addItemEnabled) {
                            atmosphereItems.add("ADD");
                        }
                        atmosphereAdapter.setItems(atmosphereItems);
                    }
                    break;
                }
                case 223: {
                    Object sources = msg.obj;
                    if (sources != null) {
                        updateLocalSources((List) sources);
                    }
                    break;
                }
                case 224:
                    HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_FAIL");
                    if (mlpQuerying) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showErrorToast((String) msg.obj);
                        }
                        mlpQuerying = false;
                        restoreStartState();
                        // The switch is the last statement of handleMessage, so this return
                        // behaves the same as break.
                        return;
                    }
                    if (isLoadingShowing() && playPending) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                    }
                    playPending = false;
                    break;
                case 225: {
                    HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_SUCCESS");
                    String act = msg.getData().getString(IntentKey.url.getKey());
                    String host = (String) msg.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + host);
                    if (mlpQuerying) {
                        for (StreamTarget streamAction : aggregateSources) {
                            if (AppUtils.equalsNullSafe(streamAction.getUrl(), act)) {
                                streamAction.setHost(host);
                                break;
                            }
                        }
                        mlpInfoReady = true;
                        mlpQuerying = false;
                        if (isTouchToggled()) {
                            // If the RTMP setting was already confirmed (message 189), pushing
                            // starts at once; otherwise startRtmpRecord is called.
                            if (mlpConfirmed) {
                                dismissLoading();
                                setPushing(true);
                            } else {
                                startRtmpRecord();
                            }
                        }
                        break;
                    }
                    for (StreamTarget streamAction : cameraList) {
                        if (AppUtils.equalsNullSafe(streamAction.getUrl(), act)) {
                            streamAction.setHost(host);
                            break;
                        }
                    }
                    // isPaused is set whenever the reply arrives outside an mlp query, even if no
                    // play is pending.
                    isPaused = true;
                    if (isLoadingShowing() && playPending) {
                        dismissLoading();
                        restoreStartState();
                        // The play button tag is set to TRUE before setPushing is called.
                        mPlayBtn.setTag(Boolean.TRUE);
                        setPushing(true);
                    }
                    // playPending is cleared on every non-query reply, so a late reply cannot
                    // reopen a finished play attempt.
                    playPending = false;
                    break;
                }
                case 226: {
                    dismissLoading();
                    String error = (String) msg.obj;
                    setPushing(false);
                    showErrorToast(error);
                    break;
                }
                case 227:
                    updateFileProgress((String) msg.obj, msg.getData().getFloat(IntentKey.data.getKey()), msg.arg1);
                    break;
                case 228: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List efforts = (List) obj;
                        buildModeList(efforts);
                        audioController.setScenes(efforts);
                        refreshBoxList();
                        triggerSnAction();
                    }
                    break;
                }
                case 229:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        Object pending = getPendingSelection().getItem();
                        if (pending != null && pending instanceof DevRecord) {
                            DevRecord box = (DevRecord) pending;
                            if (AppUtils.equalsNullSafe(ip, box.getIp())) {
                                dismissLoading();
                                int position = getPendingSelection().getPosition();
                                SourceRecord record = new SourceRecord();
                                record.setCodecType(CodecType.CodecBex);
                                record.setName(box.getName());
                                record.setInputType(InputType.Rtsp);
                                // The RTSP URL form is used only when the current stream mode is
                                // rtsp.
                                if (StreamMode.current() == StreamMode.rtsp) {
                                    record.setUrl(AppUtils.buildRtspUrl(ip));
                                } else {
                                    record.setUrl(AppUtils.buildStreamUrl(ip));
                                }
                                record.setDescription(SourceHelper.getBoxDescription(box));
                                // The stream key is looked up by the URL just set, so the URL must
                                // be assigned first.
                                record.setStreamKey(service.getStreamKey(record.getUrl()));
                                replaceSource(position, record);
                            }
                        }
                    }
                    break;
                case 230:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        BoxAddress address = (BoxAddress) msg.obj;
                        Object pending = getPendingSelection().getItem();
                        if (pending != null && pending instanceof DevRecord) {
                            DevRecord box = (DevRecord) pending;
                            if (AppUtils.equalsNullSafe(ip, box.getIp())) {
                                dismissLoading();
                                int position = getPendingSelection().getPosition();
                                SourceRecord record = new SourceRecord();
                                record.setCodecType(CodecType.CodecBex);
                                record.setName(box.getName());
                                record.setInputType(InputType.Rtsp);
                                if (StreamMode.current() == StreamMode.rtsp) {
                                    record.setUrl(address.getRtspUrl());
                                } else {
                                    record.setUrl(address.getStreamUrl());
                                }
                                record.setDescription(SourceHelper.getBoxDescription(box));
                                record.setStreamKey(service.getStreamKey(record.getUrl()));
                                replaceSource(position, record);
                            }
                        }
                    }
                    break;
                case 231: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List boxes = (List) obj;
                        // announce boxes that were not in the previous list
                        for (DevRecord found : (List<DevRecord>) boxes) {
                            boolean known = false;
                            for (DevRecord box : boxList) {
                                if (box.getSn().equals(found.getSn())) {
                                    known = true;
                                    break;
                                }
                            }
                            if (!known) {
                                showErrorToast(getString(com.hm.live.R.string.hbdp_find_box) + found.getName());
                            }
                        }
                        boxList.clear();
                        boxList.addAll(boxes);
                        if (sourceDialog != null && sourceDialog.isShowing()) {
                            // The open source dialog is refreshed for the slot it was opened with.
                            refreshSourceDialog((Integer) sourceDialog.getSlot(), false);
                        }
                    }
                    break;
                }
                case 232: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String error = (String) obj;
                        BaseBundle data = msg.getData();
                        if (data != null) {
                            IntentKey idKey = IntentKey.id;
                            if (data.containsKey(idKey.getKey())) {
                                int index = findIndexByName(data.getString(idKey.getKey()));
                                if (index != -1) {
                                    showErrorToastTimed(getString(com.hm.live.R.string.toast_source_num_error,
                                            "" + (index + 1), error), 1);
                                    break;
                                }
                                showErrorToastTimed(error, 1);
                                break;
                            }
                        }
                        showErrorToastTimed(error, 1);
                    }
                    break;
                }
                case 233: {
                    if (audioAllowed || isTouchToggled()) {
                        dismissLoading();
                    }
                    String tagId = (String) msg.obj;
                    showErrorTip(ErrorKind.pushError, tagId, Color.RED);
                    break;
                }
                case 234: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String id = (String) obj;
                        boolean enabled = msg.arg1 == 1;
                        if (sourcePanel != null && sourcePanel.isShowingSource(id)) {
                            sourcePanel.switchButton.setSelected(!enabled);
                        }
                    }
                    break;
                }
                case 235:
                    if (funcPanel != null && funcPanel.isShowing()) {
                        funcPanel.updateStatus((String) msg.obj);
                    }
                    break;
                case 236: {
                    if (msg.arg1 == 1) {
                        onLinkSuccess();
                        break;
                    }
                    onLinkFinished();
                    Object obj = msg.obj;
                    if (obj != null) {
                        showErrorToastTimed((String) obj, 1);
                        setLinkState(false);
                    }
                    break;
                }
                case 237: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        if (view.getParent() == null) {
                            SourceRecord record = (SourceRecord) msg.getData()
                                    .getSerializable(IntentKey.parcelable.getKey());
                            int width = msg.arg1;
                            int height = msg.arg2;
                            addSourceSurface(record, view, width, height);
                        }
                    }
                    break;
                }
                case 238:
                    if (msg.obj != null) {
                        sourceList.clear();
                        List received = (List) msg.obj;
                        sourceList.addAll(received);
                        List extras = new ArrayList<>();
                        RemoteControlManager manager = contentChecker;
                        if (manager != null) {
                            manager.collectSources(extras);
                        }
                        if (firstExtraSource != null) {
                            extras.add(firstExtraSource);
                        }
                        if (secondExtraSource != null) {
                            extras.add(secondExtraSource);
                        }
                        if (extras.size() > 0) {
                            // Extras keep their order: those collected by the content checker
                            // first, then firstExtraSource, then secondExtraSource.
                            sourceList.addAll(SourceSlots.fixedCount(), extras);
                        }
                        refreshSources();
                        // sourceDialog is dereferenced without a null check here, so it must be
                        // created before this message arrives.
                        if (sourceDialog.isShowing()) {
                            refreshSourceList((Integer) sourceDialog.getSlot());
                        }
                    }
                    break;
                case 239: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List items = (List) obj;
                        osRecords.clear();
                        osRecords.addAll(items);
                        osAdapter.setRecords(osRecords);
                        // The recycler view tag marks the first delivery. Default layers and saved
                        // selections are applied only once, and later deliveries just refresh the
                        // adapter.
                        if (mOsRecyclerView.getTag() == null) {
                            mOsRecyclerView.setTag(Boolean.TRUE);
                            if (!isVirtualGuideOpened() && service != null) {
                                // add the default watermark first
                                OsRecord watermarkRecord = SourceHelper.createWatermarkRecordSmall(getApplicationContext());
                                service.addRecord(watermarkRecord);
                                List layers = service.getAdLayers();
                                if (layers != null && layers.size() > 0) {
                                    HmLogger.logDebug(getClassTag(), "get ad layer size=" + layers.size());
                                    // Ad records are built from the service's layers and added
                                    // after the watermark, so they come later in the service's
                                    // order.
                                    for (Iterator iterator = SourceHelper.buildAdRecords(getApplicationContext(),
                                            layers, false).iterator(); iterator.hasNext();) {
                                        OsRecord adRecord = (OsRecord) iterator.next();
                                        service.addRecord(adRecord);
                                    }
                                }
                            }
                            // Saved ids are matched against the received items. Each match is
                            // selected in the adapter and re-added to the service. Ids with no
                            // matching item are skipped, and nothing is restored while service is
                            // null.
                            Set<String> ids = PrefsStore.loadSet();
                            if (ids != null) {
                                for (String savedId : ids) {
                                    for (OsRecord record : (List<OsRecord>) items) {
                                        if (AppUtils.equalsNullSafe(savedId, record.getId())) {
                                            if (service != null) {
                                                osAdapter.selectItem(savedId);
                                                service.addRecord(record);
                                                // A restored time record also starts the check
                                                // timer; its break leaves only the inner item loop.
                                                if (record instanceof SysTimeRecord) {
                                                    sysTimeRecord = (SysTimeRecord) record;
                                                    startCheckTimer();
                                                    break;
                                                }
                                                if (record instanceof TextGroupRecord) {
                                                    handleTextRecord((TextGroupRecord) record);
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
                case 240: {
                    BaseBundle data = msg.getData();
                    if (data != null) {
                        String commentId = data.getString("commentId");
                        String openId = data.getString("openId");
                        replyComment(commentId, openId);
                    }
                    break;
                }
                case 241:
                    showErrorToast((String) msg.obj);
                    break;
                case 243:
                    hideRemotePanel();
                    break;
                case 244: {
                    if (audioAllowed || isTouchToggled()) {
                        dismissLoading();
                    }
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    notifyListenerStart(worse);
                    showBadNetIcon(SourceHelper.getNetworkIconRes(worse),
                            SourceHelper.getNetworkColor(getApplicationContext(), worse));
                    break;
                }
                case 245: {
                    Object sourceType = msg.obj;
                    if (sourceType != null) {
                        boolean enabled = msg.arg1 == 1;
                        InputType type = (InputType) sourceType;
                        updateEnabledState(type, enabled);
                    }
                    break;
                }
                case 246: {
                    Object param = msg.obj;
                    if (param != null) {
                        updatePanelShowState((Integer) param);
                    }
                    break;
                }
                case 247: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List chats = (List) obj;
                        addChatList(chats);
                    }
                    break;
                }
                case 248: {
                    BaseBundle bundle = msg.getData();
                    String id = (String) msg.obj;
                    int index = findEffectIndex(id);
                    if (index == 0) {
                        updateStreamStats(bundle.getInt("inputBitrate", -1), bundle.getInt("inputFps", -1),
                                bundle.getInt("outputBitrate", -1), bundle.getInt("outputFps", -1));
                    } else if (index == 1) {
                        updateSecondStats(bundle.getInt("inputBitrate", -1), bundle.getInt("inputFps", -1),
                                bundle.getInt("outputBitrate", -1), bundle.getInt("outputFps", -1));
                    } else if (index == 2) {
                        updateThirdStats(bundle.getInt("inputBitrate", -1), bundle.getInt("inputFps", -1),
                                bundle.getInt("outputBitrate", -1), bundle.getInt("outputFps", -1));
                    }
                    if (audioAllowed || isTouchToggled()) {
                        dismissLoading();
                    }
                    break;
                }
                case 249:
                    if (liveStarted) {
                        showLiveTip((String) msg.obj);
                    }
                    break;
                case 250:
                    if (msg.obj != null) {
                        if (isPlaying()) {
                            return;
                        }
                        resizePreview(msg.arg1, msg.arg2);
                        updatePreviewLayout();
                    }
                    break;
                case 251:
                    if (isPlaying()) {
                        updateLiveButton(msg.arg1 == 1);
                        updateRecordButton(msg.arg2 == 1);
                    }
                    break;
                case 252: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        ChatMessage dm = (ChatMessage) obj;
                        if (dm.getType() == ChatMessage.Type.chat) {
                            addChatMessage(dm);
                        } else if (dm.getType() == ChatMessage.Type.gift) {
                            addGiftMessage(dm);
                        } else if (dm.getType() == ChatMessage.Type.enter) {
                            addEnterMessage(dm);
                        } else if (dm.getType() == ChatMessage.Type.status) {
                            addStatusMessage(dm);
                        }
                    }
                    break;
                }
                case 253: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        ChatItem item = (ChatItem) obj;
                        addChatItem(item);
                    }
                    break;
                }
                // Any error on this path turns off both pushing and recording together.
                case 254:
                    showErrorToast((String) msg.obj);
                    setPushing(false);
                    setRecording(false);
                    break;
                case 255: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        if (view.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(messageHandler, 254, getString(com.hm.live.R.string.fail_play));
                        } else {
                            // The preview is resized before the view is attached.
                            resizePreview(msg.arg1, msg.arg2);
                            attachPlayView(view);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
