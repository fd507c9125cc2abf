package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alias.DeviceAlias;
import app.AppFlags;
import base.BaseLiveActivity;
import butterknife.BindView;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.dispatch.CaptureSink;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import callback.NotifyCallback;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import callback.ProgressCallback;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import callback.ResizeListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import callback.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextListener2;
import camera.CameraState;
import chat.CommentMessage;
import chat.LiveMessage;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;
import org.webrtc.utils.Logger;
import common.TextUtil;
import config.IntentKey;
import app.model3.RtspType;
import config.SourceSlots;
import app.audio.type.TransportMode;
import device.DevAddress;
import app.device.model.DevRecord;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import listener.ChangeListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import listener.LabelListener;
import app.dispatch.ListChangeListener;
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
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import media.CodecType;
import media.SourceType;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.callback.OverlayController;
import remote.DeviceHelper;
import app.config3.DirectorScene;
import app.network.model.ServerInfo;
import stats.LiveStats;
import util.DialogUtils;
import util.NetUtils;
import app.util2.RemoteControlManager;
import widget.AudioSourceView;
import widget.EncoderPanel;

/**
 * Vertical directed live screen. Events are routed through uiHandler by message.what, and each
 * case casts message.obj to the type it expects, so senders must match those types.
 */
public class V88VerticalDirectedLiveActivity extends BaseLiveActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener,
        MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener,
        ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2,
        ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ProgressCallback, StateListener, ChangeListener,
        ResizeListener, TripleListener, FinishListener, HdmiListener, LabelListener, DeviceHelper, CaptureSink, NotifyCallback {

    private LiveAudioDialog audioController;
    private AudioSourceView audioSourceView;
    private float lockValue;
    private long lastActionTime;
    private String currentUrl;
    private AtmospherePopAdapter atmospherePopAdapter;
    /**
     * 0 idle, 1 ringing, 2 offhook, as set by messages 3, 4 and 2.
     */
    private int callState;
    private long lastTickTime;
    /**
     * When true, network and stats messages dismiss loading even with no start pending.
     */
    private boolean canSeekBack;
    /**
     * Gates loading dismissal in 212, 224 and 225; cleared after each 224 and 225 reply outside
     * the deleteRequested path.
     */
    private boolean hasHdmiInput;
    private SourceRecord currentItem;
    private boolean dlnaConnected;
    private SourceRecord currentSource;
    private SourceListItemDialog sourceListDialog;
    private CameraState cameraState;
    /**
     * Marks a pending start waiting for a host (225) or an error (224); both clear it.
     */
    boolean deleteRequested;
    EncoderPanel encoderPanel;
    boolean gestureEnabled;
    boolean playRequested;
    private Dialog bitrateDialog;
    private Dialog rtmpDialog;

    @BindView(com.hm.live.R.id.danmu_content)
    TextView mDanmuContent;

    @BindView(com.hm.live.R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;

    //播放和录制按钮
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.record_btn)
    ImageView mRecordBtn;

    @BindView(com.hm.live.R.id.rtsps_btn)
    ImageView mRtspSBtn;

    @BindView(com.hm.live.R.id.text_time)
    TextView mTimeText;

    MagicFilterRecyclerAdapter filterAdapter;

    private VerticalModePickDialog3 modePickDialog;

    XiangXinVideoFilterDialog videoFilterDialog;

    /**
     * Source to select once its first size report arrives in 203.
     */
    String pendingUrl;

    RemoteControlManager remoteControlManager;

    OverlayController chatPresenter;

    InteractRoomController interactController;

    int retryCount;

    private List<DirectorScene> directedItems = new ArrayList<>();
    private List<DirectorScene> pendingItems = new ArrayList<>();

    private int bitrateMain = -1;
    private int lastIndex = -1;
    private int prevIndex = -1;
    private int focusIndex = -1;
    private int bitrateTop = 0;

    private boolean allowAutoSwitch = true;

    private Map<Integer, SourceRecord> itemMap = new HashMap<>();

    /**
     * Backing list for atmospherePopAdapter; it may end with the "ADD" string.
     */
    private List<Object> adapterItems = new ArrayList<>();

    /**
     * Targets that get hosts from 225 when no deleteRequested start is pending.
     */
    private ArrayList<StreamTarget> actionList = new ArrayList<>();

    private Point screenSize = new Point();

    boolean pendingFlag = false;

    private boolean isPush = false;

    private List<SourceRecord> activeSourceList = new ArrayList<>();

    /**
     * The previous device list, kept to spot newly found boxes in 231.
     */
    private List<DevRecord> deviceList = new ArrayList<>();

    /**
     * Replaced with one target in 191; its hosts are filled in 225.
     */
    ArrayList<StreamTarget> activeEntries = new ArrayList<>();

    /**
     * Counters for 197: onAllTasksFinished fires when finishedCount reaches expectedCount.
     */
    int expectedCount = 0;
    int finishedCount = 0;
    boolean isSwitching = false;

    private enum PlayState {
        playing, stopped, loading
    }

    public enum ErrorType {
        netError, pushError, netState, addrAccupy
    }

    /**
     * Handler built without a Looper, so it runs on the Looper of the thread that creates the
     * activity. Every message goes to the three delegates first and then through the switch, so
     * one what code may be acted on in both places.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (remoteControlManager != null) {
                remoteControlManager.handleMessage(message);
            }
            if (chatPresenter != null) {
                chatPresenter.handleMessage(message);
            }
            if (interactController != null) {
                interactController.handleMessage(message);
            }
            switch (message.what) {
                case 1:
                    // Ticks are shown only while live or pushing.
                    if (isLiveStarted() || isPush) {
                        // obj must be a Long of elapsed seconds; another type throws
                        // ClassCastException.
                        long seconds = (Long) message.obj;
                        mTimeText.setText(TextUtil.formatDuration(seconds));
                        // Minutes are reported on whole-minute ticks: 180 seconds reports 3, and a
                        // tick of 0 reports 0.
                        if (seconds % 60L == 0L) {
                            LiveStats.getInstance().reportMinutes(seconds / 60L);
                        }
                    }
                    break;
                case 2:
                    Logger.info(getLogTag(), "phone offhook...");
                    pauseForCall();
                    callState = 2;
                    break;
                case 3:
                    Logger.info(getLogTag(), "phone idel...");
                    // Only an answered (offhook) call resumes; a ring followed by idle leaves the
                    // stream as it is.
                    if (callState == 2) {
                        resumeAfterCall();
                    }
                    callState = 0;
                    break;
                case 4:
                    Logger.info(getLogTag(), "phone ring...");
                    if (isLiveShowing()) {
                        showToastRes(com.hm.live.R.string.toast_phone_showlive);
                    }
                    callState = 1;
                    break;
                case 8: {
                    Object obj = message.obj;
                    // instanceof already rejects null; non-String objects are ignored.
                    if (obj != null && obj instanceof String) {
                        showToast(String.valueOf(obj));
                    }
                    break;
                }
                case 159:
                    mDanmuContent.setVisibility(View.GONE);
                    break;
                case 16:
                    hideToolBar();
                    break;
                case 17:
                    DialogUtils.dismiss(audioController);
                    break;
                case 181: {
                    List list = (List) message.obj;
                    setInteractSettings(list);
                    break;
                }
                case 182:
                    setInteractMode(message.arg1 == 1, message.arg2 == 1);
                    break;
                case 183:
                    dismissLoading();
                    break;
                case 184:
                    dismissLoading();
                    finish();
                    break;
                case 185:
                    dismissLoading();
                    showToast((String) message.obj);
                    // Push state is cleared before the service push is stopped and the preview
                    // torn down.
                    setPushing(false);
                    liveService.stopPush();
                    stopPreview(false);
                    break;
                case 186:
                    if (isLoadingShowing()) {
                        showToast((String) message.obj);
                        dismissLoading();
                    }
                    break;
                case 187:
                    if (isLoadingShowing()) {
                        showToastRes(com.hm.live.R.string.successful_share);
                        dismissLoading();
                    }
                    break;
                case 188:
                    // Button tags are cleared whenever a start is pending; the toast shows only
                    // when the loading dialog is up.
                    if (isStartPending()) {
                        if (isLoadingShowing()) {
                            showToast((String) message.obj);
                            dismissLoading();
                        }
                        clearButtonTags();
                    }
                    break;
                case 189:
                    if (isStartPending()) {
                        // Set before playUrl; case 225 reads it to choose play over push.
                        playRequested = true;
                        dismissLoading();
                        playUrl(false);
                    }
                    break;
                case 190:
                    if (isStartPending()) {
                        dismissLoading();
                        showToast((String) message.obj);
                        clearButtonTags();
                    }
                    break;
                case 191: {
                    String address = ((ServerInfo) message.obj).getAddress();
                    StreamTarget target = new StreamTarget();
                    target.setUrl(address);
                    // The active entries are replaced by a single target for the returned server
                    // address before connecting.
                    activeEntries.clear();
                    activeEntries.add(target);
                    connectActiveEntries();
                    break;
                }
                case 192: {
                    isSwitching = false;
                    dismissLoading();
                    showToast((String) message.obj);
                    handleAction(7, null);
                    break;
                }
                case 193: {
                    dismissLoading();
                    String address = ((ServerInfo) message.obj).getAddress();
                    new StreamTarget().setUrl(address);
                    refreshStreamTargets();
                    break;
                }
                case 194: {
                    isSwitching = false;
                    dismissLoading();
                    showToast((String) message.obj);
                    handleAction(7, null);
                    break;
                }
                case 195:
                    handlePendingRecord();
                    break;
                case 196: {
                    // isSwitching is reset even when no loading dialog is showing; the rest runs
                    // only with it.
                    isSwitching = false;
                    if (isLoadingShowing()) {
                        dismissLoading();
                        showToast((String) message.obj);
                        handleAction(7, null);
                    }
                    break;
                }
                case 197: {
                    // Pre-increment, so the message that brings finishedCount up to expectedCount
                    // fires onAllTasksFinished: with expectedCount 3, the third 197 does it. Extra
                    // messages push the count past it and never fire again; with expectedCount 0
                    // it never fires.
                    if (++finishedCount == expectedCount) {
                        onAllTasksFinished();
                    }
                    break;
                }
                case 198: {
                    isSwitching = false;
                    dismissLoading();
                    handleAction(7, null);
                    showToast((String) message.obj);
                    break;
                }
                case 199: {
                    List list = (List) message.obj;
                    setDirectedItems(list);
                    break;
                }
                case 200: {
                    ArrayList list = (ArrayList) message.obj;
                    setPushTargets(list);
                    break;
                }
                case 201:
                    if (canSeekBack || isStartPending()) {
                        dismissLoading();
                    }
                    break;
                case 202: {
                    cameraState = (CameraState) message.obj;
                    updateCameraState();
                    break;
                }
                case 203: {
                    String url = (String) message.obj;
                    V88ViewHolder holder = findHolder(url);
                    resizeHolder(holder, message.arg1, message.arg2);
                    updateHolderSize(url, holder, message.arg1, message.arg2);
                    // pendingUrl is cleared on its first size report, even if the source is not
                    // selected because the index is invalid or the source is offline.
                    if (TextUtil.isEqual(pendingUrl, url)) {
                        pendingUrl = null;
                        int index = findSourceIndex(url);
                        if (isValidIndex(index) && isSourceOnline(url)) {
                            selectSource(index);
                        }
                    }
                    break;
                }
                case 204:
                    handleAction(5, null);
                    break;
                case 205: {
                    Object obj = message.obj;
                    if (obj != null && obj instanceof Long) {
                        handleActionWithText(4, null,
                                String.format(getString(com.hm.live.R.string.show_capacity_alarm_prompt),
                                        "" + ((Long) message.obj).longValue()));
                    }
                    break;
                }
                case 206: {
                    int state = message.arg1;
                    String url = (String) message.obj;
                    updateSourceState(url, state, message.arg2 == 1);
                    break;
                }
                case 207: {
                    message.getData().getString(IntentKey.id.key());
                    // A missing flag reads as false, so the view is removed.
                    boolean add = message.getData().getBoolean(IntentKey.flag.key(), false);
                    SurfaceView view = (SurfaceView) message.obj;
                    if (add) {
                        // Added at a fixed size of 10 by 10 pixels.
                        mFilterSurfaceLyt.addView(view, new RelativeLayout.LayoutParams(10, 10));
                        break;
                    }
                    mFilterSurfaceLyt.removeView(view);
                    break;
                }
                case 208: {
                    String id = message.getData().getString(IntentKey.id.key());
                    View view = (View) message.obj;
                    attachSourceView(id, view);
                    break;
                }
                case 209: {
                    String url = (String) message.obj;
                    // All ten slots, 0 to 9, are refreshed.
                    for (int slot = 0; slot < 10; slot++) {
                        refreshSlot(slot);
                    }
                    break;
                }
                case 210:
                    showToastWithDuration((String) message.obj, 1);
                    break;
                case 211: {
                    Object obj = message.obj;
                    if (obj != null) {
                        String path = (String) obj;
                        File file = new File(path);
                        addCachedRecording(path);
                        showToast(getString(com.hm.live.R.string.cache_recorder_toast, file.getName()));
                    }
                    break;
                }
                case 212:
                    if (!hasHdmiInput) {
                        dismissLoading();
                    }
                    break;
                case 213: {
                    Object obj = message.obj;
                    if (obj != null) {
                        String text = (String) obj;
                    }
                    break;
                }
                case 214:
                    // Aliases are fetched here and matched in 215 as a separate message on this
                    // same handler.
                    if (liveService != null) {
                        Map<String, DeviceAlias> aliases = liveService.getDeviceAliases();
                        sendHandlerMessage(V88VerticalDirectedLiveActivity.this.uiHandler, 215, aliases);
                    }
                    break;
                case 215: {
                    // checks whether the current RTSPS/SIP address belongs to one of the known devices
                    Object obj = message.obj;
                    if (obj != null) {
                        Map<String, DeviceAlias> aliases = (Map<String, DeviceAlias>) obj;
                        // No tag shows offline and returns from handleMessage.
                        RtspType tag = (RtspType) mRtspSBtn.getTag();
                        if (tag == null) {
                            showRtspsOffline();
                            return;
                        }
                        // url stays null for tags other than RtspS and Sip, which reads as
                        // offline.
                        String url = null;
                        switch (tag) {
                            case RtspS:
                                url = liveService.getRtspsUrl();
                                break;
                            case Sip:
                                url = liveService.getSipUrl();
                                break;
                            default:
                                break;
                        }
                        if (url == null) {
                            showRtspsOffline();
                            return;
                        }
                        String address = liveService.resolveAddress(url);
                        boolean matched = false;
                        // A match on either the raw url or its resolved address counts. The inner
                        // break leaves only the address loop; the remaining aliases are still
                        // scanned, which cannot unset matched.
                        for (String key : aliases.keySet()) {
                            DeviceAlias alias = aliases.get(key);
                            if (alias != null) {
                                for (String entry : alias.getAddresses()) {
                                    if (!TextUtil.isEqual(url, entry) && !TextUtil.isEqual(address, entry)) {
                                        continue;
                                    }
                                    matched = true;
                                    break;
                                }
                            }
                        }
                        if (matched) {
                            showRtspsOnline();
                            break;
                        }
                        showRtspsOffline();
                    }
                    break;
                }
                case 217:
                    clickRecord();
                    // Stats are updated after the click so they see the new record button state.
                    LiveStats.getInstance().updateState(isPush, mRecordBtn.isSelected());
                    break;
                case 218:
                    clickPlay();
                    LiveStats.getInstance().updateState(isPush, mRecordBtn.isSelected());
                    break;
                case 219: {
                    int position = (Integer) message.obj;
                    highlightItem(position);
                    break;
                }
                case 220: {
                    if (canSeekBack || isStartPending()) {
                        dismissLoading();
                    }
                    int level = message.arg1;
                    String url = (String) message.obj;
                    // Only slot 1 updates the second indicator; any other result, including 0, 2
                    // or not found, updates the main one. The tip is shown in both cases.
                    if (findStreamSlot(url) == 1) {
                        updateSecondNetQuality(NetUtils.NetQuality.fromIndex(level));
                    } else {
                        updateNetQuality(NetUtils.NetQuality.fromIndex(level));
                    }
                    showBadNetTip(NetUtils.getQualityIcon(NetUtils.NetQuality.fromIndex(level)),
                            NetUtils.getQualityColor(getApplicationContext(), NetUtils.NetQuality.fromIndex(level)));
                    break;
                }
                case 221:
                    if (canSeekBack || isStartPending()) {
                        dismissLoading();
                    }
                    break;
                case 222: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        adapterItems.clear();
                        adapterItems.addAll(list);
                        // The "ADD" string is appended last when AppFlags.showAddItem is set;
                        // adapterItems holds Object so it can sit beside the list items.
                        if (AppFlags.showAddItem) {
                            adapterItems.add("ADD");
                        }
                        atmospherePopAdapter.setItems(adapterItems);
                    }
                    break;
                }
                case 223: {
                    Object obj = message.obj;
                    if (obj != null) {
                        updateFilterItems((List) obj);
                    }
                    break;
                }
                case 224: {
                    // This path returns from handleMessage, so hasHdmiInput below is left
                    // unchanged on it.
                    if (deleteRequested) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showToast((String) message.obj);
                        }
                        deleteRequested = false;
                        clearButtonTags();
                        return;
                    }
                    if (isLoadingShowing() && hasHdmiInput) {
                        dismissLoading();
                        showToast((String) message.obj);
                    }
                    // Cleared on every reply outside the deleteRequested path, even when no toast
                    // was shown.
                    hasHdmiInput = false;
                    break;
                }
                case 225: {
                    String url = message.getData().getString(IntentKey.url.key());
                    String host = (String) message.obj;
                    Logger.debug(getLogTag(), "get mlp server addr:" + host);
                    // A host reply completes a pending start. The host goes to the first
                    // activeEntries target with that url, then play or push resumes depending on
                    // playRequested.
                    if (deleteRequested) {
                        for (StreamTarget target : activeEntries) {
                            if (TextUtil.isEqual(target.getUrl(), url)) {
                                target.setHost(host);
                                break;
                            }
                        }
                        gestureEnabled = true;
                        deleteRequested = false;
                        if (isStartPending()) {
                            if (playRequested) {
                                dismissLoading();
                                playUrl(false);
                            } else {
                                startPush();
                            }
                        }
                        break;
                    }
                    // Otherwise the host goes to the first actionList target with that url.
                    // Playback starts only if loading is showing for an HDMI input, with the play
                    // button tag set to TRUE before playUrl.
                    for (StreamTarget target : actionList) {
                        if (TextUtil.isEqual(target.getUrl(), url)) {
                            target.setHost(host);
                            break;
                        }
                    }
                    dlnaConnected = true;
                    if (isLoadingShowing() && hasHdmiInput) {
                        dismissLoading();
                        clearButtonTags();
                        mPlayBtn.setTag(Boolean.TRUE);
                        playUrl(false);
                    }
                    // Cleared on every reply outside the deleteRequested path.
                    hasHdmiInput = false;
                    break;
                }
                case 226: {
                    dismissLoading();
                    String text = (String) message.obj;
                    setPushing(false);
                    showToast(text);
                    break;
                }
                case 227:
                    updateVolume((String) message.obj, message.getData().getFloat(IntentKey.data.key()), message.arg1);
                    break;
                case 228: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        updateInputList(list);
                    }
                    break;
                }
                case 229:
                    if (message.obj != null) {
                        String ip = message.getData().getString(IntentKey.ip.key());
                        // A reply is applied only while the selected item is still a DevRecord
                        // with the same ip; replies for any other device are dropped.
                        Object selected = getSelection().getValue();
                        if (selected != null && selected instanceof DevRecord) {
                            DevRecord device = (DevRecord) selected;
                            if (TextUtil.isEqual(ip, device.getIp())) {
                                dismissLoading();
                                int index = getSelection().getIndex();
                                SourceRecord source = new SourceRecord();
                                source.setCodec(CodecType.CodecBex);
                                source.setName(device.getName());
                                source.setSourceType(SourceType.Rtsp);
                                // The url form follows the current transport mode: an RTSP url for
                                // rtsp, a stream url otherwise.
                                if (TransportMode.current() == TransportMode.rtsp) {
                                    source.setUrl(TextUtil.buildRtspUrl(ip));
                                } else {
                                    source.setUrl(TextUtil.buildStreamUrl(ip));
                                }
                                source.setDeviceParam(NetUtils.buildDeviceParam(device));
                                // The device id is looked up after setUrl, since it is keyed by
                                // the url just chosen.
                                source.setDeviceId(liveService.getDeviceId(source.getUrl()));
                                replaceSource(index, source);
                            }
                        }
                    }
                    break;
                case 230:
                    if (message.obj != null) {
                        String ip = message.getData().getString(IntentKey.ip.key());
                        DevAddress address = (DevAddress) message.obj;
                        Object selected = getSelection().getValue();
                        if (selected != null && selected instanceof DevRecord) {
                            DevRecord device = (DevRecord) selected;
                            // Same as 229, but the urls come from the DevAddress in obj instead of
                            // being built from the ip.
                            if (TextUtil.isEqual(ip, device.getIp())) {
                                dismissLoading();
                                int index = getSelection().getIndex();
                                SourceRecord source = new SourceRecord();
                                source.setCodec(CodecType.CodecBex);
                                source.setName(device.getName());
                                source.setSourceType(SourceType.Rtsp);
                                if (TransportMode.current() == TransportMode.rtsp) {
                                    source.setUrl(address.getRtspUrl());
                                } else {
                                    source.setUrl(address.getStreamUrl());
                                }
                                source.setDeviceParam(NetUtils.buildDeviceParam(device));
                                source.setDeviceId(liveService.getDeviceId(source.getUrl()));
                                replaceSource(index, source);
                            }
                        }
                    }
                    break;
                case 231: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        // A toast is shown for each device whose id is not in the previous
                        // deviceList, so a box is announced on the first list that contains it
                        // after being absent.
                        for (DevRecord device : (List<DevRecord>) list) {
                            boolean isNew = true;
                            for (DevRecord known : deviceList) {
                                if (known.getId().equals(device.getId())) {
                                    isNew = false;
                                    break;
                                }
                            }
                            if (isNew) {
                                showToast(getString(com.hm.live.R.string.hbdp_find_box) + device.getName());
                            }
                        }
                        // The old list is replaced only after the comparison, which needs its
                        // entries.
                        deviceList.clear();
                        deviceList.addAll(list);
                        if (sourceListDialog != null && sourceListDialog.isShowing()) {
                            refreshSourceDialog((Integer) sourceListDialog.getIndex(), false);
                        }
                    }
                    break;
                }
                case 232: {
                    Object obj = message.obj;
                    if (obj != null) {
                        String text = (String) obj;
                        BaseBundle data = message.getData();
                        if (data != null) {
                            IntentKey id = IntentKey.id;
                            if (data.containsKey(id.key())) {
                                // The id maps to a 1-based source number in the toast: index 0
                                // shows as 1. An unknown id (-1) or no id falls back to the plain
                                // text.
                                int index = findSourceIndex(data.getString(id.key()));
                                if (index != -1) {
                                    showToastWithDuration(getString(com.hm.live.R.string.toast_source_num_error,
                                            "" + (index + 1), text), 1);
                                    break;
                                }
                                showToastWithDuration(text, 1);
                                break;
                            }
                        }
                        showToastWithDuration(text, 1);
                    }
                    break;
                }
                case 233:
                    if (canSeekBack || isStartPending()) {
                        dismissLoading();
                    }
                    showBadNetTipText(ErrorType.pushError, (String) message.obj, -65536);
                    break;
                case 234: {
                    Object obj = message.obj;
                    if (obj != null) {
                        String url = (String) obj;
                        boolean muted = message.arg1 == 1;
                        if (audioSourceView != null && audioSourceView.matches(url)) {
                            // The mute button is selected when the source is not muted (arg1 other
                            // than 1).
                            audioSourceView.muteButton.setSelected(!muted);
                        }
                    }
                    break;
                }
                case 235:
                    if (audioController != null && audioController.isShowing()) {
                        audioController.updateProgress((String) message.obj);
                    }
                    break;
                case 236: {
                    if (message.arg1 == 1) {
                        onRtspsStarted();
                        break;
                    }
                    // arg1 other than 1 means stopped. A non-null obj carries an error text, and
                    // only then is the preview stopped too.
                    onRtspsStopped();
                    Object obj = message.obj;
                    if (obj != null) {
                        showToastWithDuration((String) obj, 1);
                        stopPreview(false);
                    }
                    break;
                }
                case 237: {
                    Object obj = message.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        // A surface that already has a parent is skipped; ViewGroup.addView throws
                        // for a child that still has one.
                        if (view.getParent() == null) {
                            SourceRecord source = (SourceRecord) message.getData()
                                    .getSerializable(IntentKey.parcelable.key());
                            int width = message.arg1;
                            int height = message.arg2;
                            addSourceSurface(source, view, width, height);
                        }
                    }
                    break;
                }
                case 238:
                    if (message.obj != null) {
                        // Rebuilt from scratch on each message; entries of the previous list are
                        // not kept.
                        activeSourceList.clear();
                        for (SourceRecord source : (List<SourceRecord>) message.obj) {
                            activeSourceList.add(source);
                        }
                        List list = new ArrayList<>();
                        if (remoteControlManager != null) {
                            remoteControlManager.collectSources(list);
                        }
                        if (currentItem != null) {
                            list.add(currentItem);
                        }
                        if (currentSource != null) {
                            list.add(currentSource);
                        }
                        if (list.size() > 0) {
                            // Remote control sources, currentItem and currentSource, in that
                            // order, go in as one block at SourceSlots.getInsertIndex().
                            // List.addAll(int, ...) throws if that index exceeds the size of the
                            // incoming list.
                            activeSourceList.addAll(SourceSlots.getInsertIndex(), list);
                        }
                        // Adapters are built once; the initialized flag on the stream config stops
                        // repeat builds on later 238 messages.
                        if (!getStreamConfig().isInitialized()) {
                            getStreamConfig().setInitialized(true);
                            initSourceAdapters();
                        }
                        refreshSourceList();
                        if (sourceListDialog.isShowing()) {
                            showSourceList((Integer) sourceListDialog.getIndex());
                        }
                    }
                    break;
                case 239: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        chatPresenter.updateItems(list);
                        chatPresenter.refreshViews(list);
                    }
                    break;
                }
                case 240: {
                    BaseBundle data = message.getData();
                    if (data != null) {
                        String commentId = data.getString("commentId");
                        String openId = data.getString("openId");
                        replyComment(commentId, openId);
                    }
                    break;
                }
                case 241:
                    showToast((String) message.obj);
                    break;
                case 243:
                    refreshLayout();
                    break;
                case 244: {
                    if (canSeekBack || isStartPending()) {
                        dismissLoading();
                    }
                    NetUtils.NetQuality worse = NetUtils.NetQuality.worse;
                    updateNetQuality(worse);
                    showBadNetTip(NetUtils.getQualityIcon(worse),
                            NetUtils.getQualityColor(getApplicationContext(), worse));
                    break;
                }
                case 245: {
                    Object obj = message.obj;
                    if (obj != null) {
                        boolean enabled = message.arg1 == 1;
                        SourceType type = (SourceType) obj;
                        onSourceTypeChanged(type, enabled);
                    }
                    break;
                }
                case 246: {
                    Object obj = message.obj;
                    if (obj != null) {
                        applyLayoutIndex((Integer) obj);
                    }
                    break;
                }
                case 247: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        addSources(list);
                    }
                    break;
                }
                case 248: {
                    BaseBundle data = message.getData();
                    String url = (String) message.obj;
                    int slot = findStreamSlot(url);
                    // Missing bundle keys read as -1. Slots other than 0, 1 and 2 update nothing,
                    // but loading is still dismissed below.
                    if (slot == 0) {
                        updateMainStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else if (slot == 1) {
                        updateSecondStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else if (slot == 2) {
                        updateThirdStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    }
                    if (canSeekBack || isStartPending()) {
                        dismissLoading();
                    }
                    break;
                }
                case 249:
                    if (isPush) {
                        updatePushInfo((String) message.obj);
                    }
                    break;
                case 250:
                    if (message.obj != null) {
                        // Returns from handleMessage, so the video size is not changed while the
                        // live view is showing.
                        if (isLiveShowing()) {
                            return;
                        }
                        setVideoSize(message.arg1, message.arg2);
                        refreshPreviewLayout();
                    }
                    break;
                case 251: {
                    isLiveShowing();
                    break;
                }
                case 252: {
                    Object obj = message.obj;
                    if (obj != null) {
                        LiveMessage liveMessage = (LiveMessage) obj;
                        // Messages of other types are ignored.
                        if (liveMessage.getType() == LiveMessage.Type.chat) {
                            addChatMessage(liveMessage);
                        } else if (liveMessage.getType() == LiveMessage.Type.gift) {
                            addGiftMessage(liveMessage);
                        } else if (liveMessage.getType() == LiveMessage.Type.enter) {
                            addEnterMessage(liveMessage);
                        } else if (liveMessage.getType() == LiveMessage.Type.status) {
                            addStatusMessage(liveMessage);
                        }
                    }
                    break;
                }
                case 253: {
                    Object obj = message.obj;
                    if (obj != null) {
                        CommentMessage comment = (CommentMessage) obj;
                        addChatMessage(comment);
                    }
                    break;
                }
                case 254:
                    showToast((String) message.obj);
                    setPushing(false);
                    setPreviewing(false);
                    break;
                case 255: {
                    Object obj = message.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        // An attached surface cannot be added again. This is reported as a play
                        // failure through message 254, which clears pushing and previewing.
                        if (view.getParent() != null) {
                            Logger.error(getLogTag(), "surface has parent view!!!!");
                            sendHandlerMessage(V88VerticalDirectedLiveActivity.this.uiHandler, 254,
                                    getString(com.hm.live.R.string.fail_play));
                        } else {
                            // The video size is set before the surface is added.
                            setVideoSize(message.arg1, message.arg2);
                            addPreviewSurface(view);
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
