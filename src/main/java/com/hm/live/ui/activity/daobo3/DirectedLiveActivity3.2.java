package com.hm.live.ui.activity.daobo3;

import android.app.Dialog;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import butterknife.BindView;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.ClearListener;
import callback.DeviceHelper;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.dispatch.MessageListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ReportListener2;
import app.listener.ResetListener;
import app.listener.SizeListener;
import callback.StatusListener;
import callback.StatusUpdateListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import callback.ViewSizeListener;
import com.hm.live.R;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;

import app.config2.AppConfig;
import connect.ChatListener;
import account.ChatMessage;
import account.KeyValuePair;
import app.device.model.DevRecord;
import app.device.model.DeviceInfo2;
import app.util2.DialogHelper;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.listener.AccountListener;
import app.listener.Callback;
import app.dispatch.CaptureSink;
import listener.DataCallback;
import app.listener.DeviceCapabilityListener;
import app.listener.DeviceListListener;
import app.listener.HeaderCallback;
import app.listener.IndexedListener;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import listener.LifecycleListener2;
import app.listener.MapListener;
import listener.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.dispatch.TimeListener;
import app.listener.TripleStringCallback;

import app.base.LiveManager;

import app.audio.type.InputType;
import media.SourceType;

import mode.SceneController;

import app.model3.BoxStreamType;
import model.IntentKey;
import app.model3.LiveConfig;
import app.model3.RtspType;

import notification.PlayNotificationManager;

import org.json.JSONException;

import floater.PopSurfaceChecker;

import app.crop.VideoSettingsDialog;

import rtmp.FlowItem;

import app.camera.model.StreamRecordSettings;

import app.scene.SceneConfig;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.model4.TaskState;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

/**
 * Activity that receives results from many listener interfaces. The results reach the UI through
 * messageHandler, which is keyed by integer codes.
 */
public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, DeviceHelper, ReadyListener, DeviceListener, SizeListener, UserViewListener, ViewSizeListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, DataCallback, StatusUpdateListener, LifecycleListener2, ItemListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, ChatListener, DeviceListListener, DeviceCapabilityListener, MessageListener, TripleStringCallback, Callback {
    /**
     * SOURCE_SLOT_COUNT equals STREAM_COUNT; per-slot loops such as case 209 run over indexes 0 to
     * SOURCE_SLOT_COUNT - 1.
     */
    private static final int STREAM_COUNT = LiveConfig.streamCount;
    private static final int SOURCE_SLOT_COUNT = STREAM_COUNT;

    DirectedOsAdapter3 osAdapter;
    private List<OverlayItem> overlays;
    private int phoneState;
    private boolean canTransport;
    private LiveAudioDialog funcPanel;
    private boolean isLoadingMlp;
    private boolean mlpReady;
    private Timer statusTimer;
    private SourceRecord firstExtraSource;
    private SourceRecord secondExtraSource;
    private ListSourceItemDialog sourceDialog;
    private Timer elapsedTimer;
    private SourceRecord pendingSource;
    boolean isRequestingMlp;
    private SysTimeRecord sysTimeRecord;
    boolean configDone;
    String deviceName;
    boolean configDoneExtra;
    private TitleRecord titleRecord;
    InteractRoomController interactPanel;
    private VideoSettingsDialog chatPanel;
    private Dialog alertDialog;
    private float dimAlpha;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    /**
     * The current scene is read before allSources is replaced, so it can be compared with the
     * refreshed list. Only a custom scene is reconciled. The first item with the same cache key
     * replaces it, and only when the two JSON forms differ; equal JSON leaves it as is.
     */
    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    /**
     * Push is switched off before the session is released, and record state is cleared last.
     * service must be non-null here.
     */
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.text_time)
    TextView mTimeText;
    /**
     * The extra target list is reduced to this one URL. Its host is filled in later by case 225
     * while isRequestingMlp is set.
     */
    private TaskState liveInfo;
    Timer pollTimer;
    TimerTask timerTask;
    LiveManager liveManager;
    View contentView;
    /**
     * This failure updates the UI only while the loading dialog is visible; connected is cleared
     * either way.
     */
    RemoteControlManager cacheHelper;
    /**
     * Push starts only on the ack that makes receivedAckCount exactly equal expectedAckCount.
     * Later acks move the count past it and do not start push again. With expectedAckCount at 0,
     * the first ack makes 1 and push never starts.
     */
    MagicFilterRecyclerAdapter filterAdapter;
    private AtmospherePopAdapter atmosphereAdapter;
    private Dialog alertDialog2;
    VoteDialog voteDialog;
    private SceneController sceneController;
    boolean filterShown = false;
    private List<SceneConfig> items = new ArrayList<>();
    List<SceneConfig> allSources = new ArrayList<>();
    private boolean isMuted = false;
    /**
     * -1 means "none" or "unknown" for these indexes and stats; case 248 reads missing values as
     * -1 too.
     */
    private int focusedIndex = -1;
    private int currentIndex = -1;
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int outputFps = -1;
    private int errorCount = 0;
    private boolean initialized = false;
    /**
     * The RTSP source map is read here and posted back to this handler as 215, so the check below
     * runs as a later message.
     */
    private Map<Integer, SourceRecord> slotSources = new HashMap<>();
    private Set<Integer> selectedIndexes = new HashSet<>();
    private List<Object> atmosphereItems = new ArrayList<>();
    private ArrayList<StreamTarget> pushTargets = new ArrayList<>();
    private boolean surfaceReady = false;
    private boolean isPush = false;
    private List<SourceRecord> sourceList = new ArrayList<>();
    private List<DevRecord> boxList = new ArrayList<>();
    ArrayList<StreamTarget> extraPushTargets = new ArrayList<>();
    /**
     * Case 197 compares these two counts. Push starts when the received count first equals the
     * expected count.
     */
    int expectedAckCount = 0;
    /**
     * An extra-path failure clears isRequestingMlp and returns without touching isLoadingMlp. A
     * primary failure always clears isLoadingMlp. The toast shows only while the loading dialog is
     * visible.
     */
    int receivedAckCount = 0;
    /**
     * The bundle URL picks the target whose host is filled in; only the first match is updated.
     * With isRequestingMlp set, the extra target list is used. Otherwise the primary list is used.
     */
    boolean connected = false;

    private enum PlayState {
        /**
         * Records are applied before scenes are updated, and both happen before the list and
         * display are refreshed.
         */
        playing,
        /**
         * The reply is used only when the loading dialog's payload is a DevRecord whose display IP
         * equals the reported IP. Replies for any other device leave the dialog up.
         */
        stopped,
        loading
    }

    /**
     * Only changes made by the user set the zoom, so calls to setProgress in code do not feed back
     * into setZoom.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Only the vertical bar shows the zoom bar while dragged and schedules its dismissal
            // on release.
            if (bar.getId() == R.id.vseekBar) {
                showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Size changes are dropped while streaming. The return has the same effect as break,
            // since nothing follows the switch.
            if (bar.getId() == R.id.vseekBar) {
                delayDismissZoom();
            }
        }
    }

    public enum BadTipType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    // ================= Handler =================
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each helper is read once into a local, so the null check and the call use the same
            // reference.
            RemoteControlManager remoteControl = cacheHelper;
            if (remoteControl != null) {
                remoteControl.handleMessage(msg);
            }
            InteractRoomController interact = interactPanel;
            if (interact != null) {
                interact.handleMessage(msg);
            }
            switch (msg.what) {
                case 16:
                    refreshSourceViews();
                    break;
                case 17:
                    DialogHelper.dismiss(funcPanel);
                    break;
                case 159:
                    mDanmuContent.setVisibility(View.GONE);
                    break;
                case 177:
                    dismissLoading();
                    if (chatPanel != null) {
                        chatPanel.refreshPlayerStates(msg);
                    }
                    break;
                case 1: {
                    if (!isLive() && !isPush) {
                        break;
                    }
                    // msg.obj must be a non-null Long, or the unboxing cast throws. The
                    // notification is updated only on multiples of 60, with the quotient: 180
                    // gives 3. Other ticks update only the text.
                    long time = (long) msg.obj;
                    mTimeText.setText(AppUtils.formatDuration(time));
                    if (time % 60L == 0L) {
                        PlayNotificationManager.getInstance().updateRunningTime(time / 60L);
                    }
                    break;
                }
                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    // The session is marked stopped as soon as the line goes off-hook. Case 3
                    // undoes this through resetFlags.
                    markStopped();
                    phoneState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    // The flags are reset only when the line returns to idle after being off-hook.
                    // A ring that ends unanswered goes from ringing to idle and leaves them alone.
                    if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        resetFlags();
                    }
                    phoneState = TelephonyManager.CALL_STATE_IDLE;
                    break;
                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isStreaming()) {
                        showErrorToastRes(R.string.toast_phone_showlive);
                    }
                    phoneState = TelephonyManager.CALL_STATE_RINGING;
                    break;
                case 5:
                    dismissFocus();
                    break;
                case 6:
                    // A new SysTimeRecord copied from the stored one goes to the service each
                    // time, never the stored record itself. This happens only while that overlay
                    // is still selected in the adapter.
                    if (sysTimeRecord != null && service != null) {
                        if (osAdapter.isSelected(sysTimeRecord.getId())) {
                            SysTimeRecord record = new SysTimeRecord();
                            record.copyFrom(sysTimeRecord);
                            service.addOverlay(record);
                        }
                    }
                    break;
                case 7:
                    hideZoomBar();
                    break;
                case 8: {
                    Object arg = msg.obj;
                    if (arg != null && arg instanceof String) {
                        showErrorToast(String.valueOf(arg));
                    }
                    break;
                }
                case 9:
                    // Same as case 6 for the title overlay: a fresh copy is sent, and only while
                    // it is selected.
                    if (titleRecord != null && service != null) {
                        if (osAdapter.isSelected(titleRecord.getId())) {
                            TitleRecord record = new TitleRecord();
                            record.copyFrom(titleRecord);
                            service.addOverlay(record);
                        }
                    }
                    break;
                case 173:
                case 174:
                    // Unlike case 175, funcPanel is not null-checked here, so it must already
                    // exist when these codes arrive.
                    if (funcPanel.isShowing()) {
                        funcPanel.dismiss();
                    }
                    dismissLoading();
                    if (chatPanel != null) {
                        chatPanel.onDeviceInfo(msg);
                    }
                    break;
                case 175: {
                    VirtualDevice remote = (VirtualDevice) msg.obj;
                    if (funcPanel != null) {
                        funcPanel.onDvKitEnabled(remote);
                        if (funcPanel.isShowing()) {
                            funcPanel.dismiss();
                        }
                    }
                    break;
                }
                case 179:
                    if (chatPanel != null) {
                        chatPanel.refreshMobileDevices(msg);
                    }
                    break;
                case 180:
                    if (chatPanel != null) {
                        chatPanel.refreshRemoteDevices(msg);
                    }
                    break;
                case 181:
                    if (msg.obj != null) {
                        SceneConfig current = sceneController.getCurrentScene();
                        allSources.clear();
                        allSources.addAll((List<SceneConfig>) msg.obj);
                        refreshItemList();
                        if (current != null && current.isCustomScene()) {
                            boolean handled = false;
                            boolean failed = false;
                            for (SceneConfig item : items) {
                                if (!AppUtils.equalsNullSafe(item.getCacheKey(), current.getCacheKey())) {
                                    continue;
                                }
                                try {
                                    if (!AppUtils.equalsNullSafe(current.toJsonString(), item.toJsonString())) {
                                        removeScene(current);
                                        applyPlayMode(item, true);
                                    }
                                    handled = true;
                                    break;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // keep searching, but skip the fallback below
                                    failed = true;
                                }
                            }
                            // This fallback runs only when no item shared the cache key and no
                            // comparison failed. The current scene then gives way to the first
                            // isSpecialModeThird item. If there is none, the current scene stays.
                            if (!handled && !failed) {
                                for (SceneConfig item : items) {
                                    if (!item.isSpecialModeThird()) {
                                        continue;
                                    }
                                    removeScene(current);
                                    onModeSelected(item);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 182:
                    updateHdmiEnabledState(msg.arg1 == 1, msg.arg2 == 1);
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
                    showErrorToast((String) msg.obj);
                    togglePush(false);
                    service.releaseSession();
                    setRecordState(false);
                    break;
                case 186:
                    if (isLoadingShowing()) {
                        showErrorToast((String) msg.obj);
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
                    if (isSessionActive()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) msg.obj);
                            dismissLoading();
                        }
                        resetButtonTags();
                    }
                    break;
                case 189:
                    HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_SUCCESS");
                    if (isSessionActive()) {
                        configDoneExtra = true;
                        dismissLoading();
                        togglePush(true);
                    }
                    break;
                case 190:
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS_FAIL");
                    if (isSessionActive()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        resetButtonTags();
                    }
                    break;
                case 191: {
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS");
                    String serverAddr = ((FlowItem) msg.obj).getStreamUrl();
                    StreamTarget record = new StreamTarget();
                    record.setUrl(serverAddr);
                    extraPushTargets.clear();
                    extraPushTargets.add(record);
                    disableSource();
                    break;
                }
                case 192:
                    HmLogger.logDebug(getClassTag(), "START_RTMP_FAIL");
                    connected = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    showPrompt(7, null);
                    break;
                case 193: {
                    HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS");
                    dismissLoading();
                    String serverAddr = ((FlowItem) msg.obj).getStreamUrl();
                    StreamTarget record = new StreamTarget();
                    // The primary target list is reduced to this one URL. Its host is filled in
                    // later by the primary path of case 225.
                    record.setUrl(serverAddr);
                    pushTargets.clear();
                    pushTargets.add(record);
                    updateTransportLayout();
                    break;
                }
                case 194:
                    connected = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    showPrompt(7, null);
                    break;
                case 195:
                    checkStreamState();
                    break;
                case 196:
                    connected = false;
                    if (isLoadingShowing()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        showPrompt(7, null);
                    }
                    break;
                case 197:
                    if (++receivedAckCount == expectedAckCount) {
                        startRtmpPush();
                    }
                    break;
                case 198:
                    connected = false;
                    dismissLoading();
                    showPrompt(7, null);
                    showErrorToast((String) msg.obj);
                    break;
                case 199: {
                    List records = (List) msg.obj;
                    checkRtmpRecords(records);
                    break;
                }
                case 200: {
                    ArrayList sources = (ArrayList) msg.obj;
                    refreshRtmpSources(sources);
                    break;
                }
                case 201:
                    if (!canTransport && !isSessionActive()) {
                        break;
                    }
                    dismissLoading();
                    break;
                case 202:
                    liveInfo = (TaskState) msg.obj;
                    updateInfoText();
                    break;
                case 203: {
                    String key = (String) msg.obj;
                    DirectedLiveViewHolder3 viewHolder = findViewHolderByKey(key);
                    resizeHolderSurface(viewHolder, msg.arg1, msg.arg2);
                    showRatio(viewHolder, msg.arg1, msg.arg2);
                    if (PopSurfaceChecker.canShowPopSurface()) {
                        PopSurfaceView2.getInstance(app).updateSurfaceSize(key, msg.arg1, msg.arg2);
                    }
                    break;
                }
                case 204:
                    showPrompt(5, null);
                    break;
                case 205: {
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof Long) {
                        // The capacity value is formatted into the prompt as a decimal string.
                        setupPrompt(4, null, String.format(getString(R.string.show_capacity_alarm_prompt), "" + ((Long) msg.obj).longValue()));
                    }
                    break;
                }
                case 206: {
                    int volume = msg.arg1;
                    String name = (String) msg.obj;
                    updateVolume(name, volume, msg.arg2 == 1);
                    break;
                }
                case 207: {
                    msg.getData().getString(IntentKey.id.getKey());
                    // A missing flag reads as false, so the surface is removed. When added, it
                    // gets 10 by 10 pixel layout params.
                    boolean add = msg.getData().getBoolean(IntentKey.flag.getKey(), false);
                    SurfaceView filterSurface = (SurfaceView) msg.obj;
                    if (add) {
                        mFilterSurfaceLyt.addView(filterSurface, new RelativeLayout.LayoutParams(10, 10));
                        break;
                    }
                    mFilterSurfaceLyt.removeView(filterSurface);
                    break;
                }
                case 208: {
                    String id = msg.getData().getString(IntentKey.id.getKey());
                    View view = (View) msg.obj;
                    applySceneView(id, view);
                    break;
                }
                case 209: {
                    boolean standard = msg.arg1 == 1;
                    String resolution = (String) msg.obj;
                    // Only the first slot holding a camera source shows the tip; the loop stops
                    // there. Width and height come from the bundle and read as 0 when absent.
                    for (int i = 0; i < SOURCE_SLOT_COUNT; i++) {
                        SourceRecord source = getSourceAt(i);
                        if (source == null || source.getVideoSource() != InputType.Camera) {
                            continue;
                        }
                        DirectedLiveViewHolder3 holder = getViewHolder(i);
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
                        String path = (String) obj;
                        File file = new File(path);
                        addRecordedFile(path);
                        showErrorToast(getString(R.string.cache_recorder_toast, file.getName()));
                    }
                    break;
                }
                case 212:
                    // While an MLP request is loading, the dialog stays up so cases 224 and 225
                    // can close it.
                    if (!isLoadingMlp) {
                        dismissLoading();
                    }
                    break;
                case 213: {
                    Object id = msg.obj;
                    if (id != null) {
                        String logoId = (String) id;
                        if (osAdapter.isSelected(logoId)) {
                            // A logo change is applied only to an overlay that is selected and
                            // still present in the adapter.
                            OverlayItem layer = osAdapter.findItem(logoId);
                            if (layer != null) {
                                onLogoChanged(layer);
                            }
                        }
                    }
                    break;
                }
                case 214:
                    if (service != null) {
                        Map<String, StreamRecordSettings> rtspSources = service.getRtspSources();
                        postMessage(messageHandler, 215, rtspSources);
                    }
                    break;
                case 215: {
                    if (msg.obj != null) {
                        Map<String, StreamRecordSettings> rtspSources = (Map<String, StreamRecordSettings>) msg.obj;
                        // The button tag holds the active RtspType. A null tag, or a type other
                        // than RtspS and Sip, leaves no address, and the overlay view is reset.
                        RtspType rtspType = (RtspType) mRtspSBtn.getTag();
                        if (rtspType == null) {
                            resetOverlayView();
                            return;
                        }
                        String addr = null;
                        switch (rtspType) {
                            case RtspS:
                                addr = service.getRtspUrl();
                                break;
                            case Sip:
                                addr = service.getSipUrl();
                                break;
                            default:
                                break;
                        }
                        if (addr == null) {
                            resetOverlayView();
                            return;
                        }
                        String serverAddr = service.getServerAddress(addr);
                        boolean exists = false;
                        // An entry counts when any URL in any value set equals either the raw
                        // address or its server-resolved form.
                        for (String key : rtspSources.keySet()) {
                            StreamRecordSettings records = rtspSources.get(key);
                            if (records != null) {
                                for (String url : records.getValueSet()) {
                                    if (!AppUtils.equalsNullSafe(addr, url) && !AppUtils.equalsNullSafe(serverAddr, url)) {
                                        continue;
                                    }
                                    exists = true;
                                    break;
                                }
                            }
                        }
                        if (exists) {
                            refreshRtspsTag();
                        } else {
                            resetOverlayView();
                        }
                    }
                    break;
                }
                case 217:
                    clickRecord();
                    // The notification is refreshed after the click, so it shows the new push and
                    // record state.
                    PlayNotificationManager.getInstance().refreshPlayState(isPush, mRecordBtn.isSelected());
                    break;
                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(isPush, mRecordBtn.isSelected());
                    break;
                case 219: {
                    // msg.obj must be a non-null Integer for the cast.
                    int fps = (Integer) msg.obj;
                    updateMixFps(fps);
                    break;
                }
                case 220: {
                    if (canTransport || isSessionActive()) {
                        dismissLoading();
                    }
                    int state = msg.arg1;
                    String sourceName = (String) msg.obj;
                    // The source at index 1 reports quality through postSessionCommand; any other
                    // index uses sendSessionCommand. arg1 is the quality index passed to
                    // fromIndex.
                    if (indexOfSourceName(sourceName) == 1) {
                        postSessionCommand(SourceHelper.NetworkQuality.fromIndex(state));
                    } else {
                        sendSessionCommand(SourceHelper.NetworkQuality.fromIndex(state));
                    }
                    showBadNetTip(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(state)),
                            SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(state)));
                    break;
                }
                case 221:
                    if (!canTransport && !isSessionActive()) {
                        break;
                    }
                    dismissLoading();
                    break;
                case 222: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        atmosphereItems.clear();
                        atmosphereItems.addAll(list);
                        // When enabled, the string "ADD" is appended after the real items, so the
                        // adapter list mixes element types.
                        if (AppConfig.showAddItem) {
                            atmosphereItems.add("ADD");
                        }
                        atmosphereAdapter.setItems(atmosphereItems);
                    }
                    break;
                }
                case 223: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        addDanmuItems((List) obj);
                    }
                    break;
                }
                case 224: {
                    HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_FAIL");
                    if (isRequestingMlp) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showErrorToast((String) msg.obj);
                        }
                        isRequestingMlp = false;
                        resetButtonTags();
                        return;
                    }
                    if (isLoadingShowing() && isLoadingMlp) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                    }
                    isLoadingMlp = false;
                    break;
                }
                case 225: {
                    HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_SUCCESS");
                    String url = msg.getData().getString(IntentKey.url.getKey());
                    String serverAddr = (String) msg.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + serverAddr);
                    if (isRequestingMlp) {
                        for (StreamTarget record : extraPushTargets) {
                            if (AppUtils.equalsNullSafe(record.getUrl(), url)) {
                                record.setHost(serverAddr);
                                break;
                            }
                        }
                        // On the extra path, push starts right away only when the extra RTMP setup
                        // has already succeeded (configDoneExtra, set by 189). Otherwise
                        // startTouchRecord runs. Nothing happens while no session is active.
                        configDone = true;
                        isRequestingMlp = false;
                        if (isSessionActive()) {
                            if (configDoneExtra) {
                                dismissLoading();
                                togglePush(true);
                            } else {
                                startTouchRecord();
                            }
                        }
                        break;
                    }
                    for (StreamTarget record : pushTargets) {
                        if (AppUtils.equalsNullSafe(record.getUrl(), url)) {
                            record.setHost(serverAddr);
                            break;
                        }
                    }
                    // mlpReady is set even when the loading dialog is gone. Push is started only
                    // if the dialog is still up and this primary request is still pending.
                    mlpReady = true;
                    if (isLoadingShowing() && isLoadingMlp) {
                        dismissLoading();
                        resetButtonTags();
                        mPlayBtn.setTag(Boolean.TRUE);
                        togglePush(true);
                    }
                    isLoadingMlp = false;
                    break;
                }
                case 226: {
                    dismissLoading();
                    String str = (String) msg.obj;
                    togglePush(false);
                    showErrorToast(str);
                    break;
                }
                case 227:
                    updateFileProgress((String) msg.obj,
                            msg.getData().getFloat(IntentKey.data.getKey()), msg.arg1);
                    break;
                case 228: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        applyRecords(list);
                        sceneController.updateScenes(list);
                        refreshItemList();
                        refreshDisplay();
                    }
                    break;
                }
                case 229:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        Object payload = getLoadingDialog().getPayload();
                        if (payload != null && payload instanceof DevRecord) {
                            DevRecord match = (DevRecord) payload;
                            if (AppUtils.equalsNullSafe(ip, match.getDisplayIp())) {
                                dismissLoading();
                                // The target slot comes from the loading dialog, not the message.
                                int slotIndex = getLoadingDialog().getSlotIndex();
                                SourceRecord src = new SourceRecord();
                                src.setDevType(SourceType.CodecBex);
                                src.setName(match.getName());
                                src.setVideoSource(InputType.Rtsp);
                                // The URL is built from the IP alone. Case 230 takes the URLs the
                                // box itself reports.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    src.setUrl(AppUtils.buildRtspUrl(ip));
                                } else {
                                    src.setUrl(AppUtils.buildDefaultStreamUrl(ip));
                                }
                                // The tag must be set before setEncodeConfig, because the stream
                                // address is resolved from it.
                                src.setTag(SourceHelper.toHbdpTag(match));
                                src.setEncodeConfig(service.resolveStreamAddress(src.getTag()));
                                assignSourceToSlot(slotIndex, src);
                            }
                        }
                    }
                    break;
                case 230:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.getKey());
                        DeviceInfo2 box = (DeviceInfo2) msg.obj;
                        Object payload = getLoadingDialog().getPayload();
                        if (payload != null && payload instanceof DevRecord) {
                            DevRecord match = (DevRecord) payload;
                            if (AppUtils.equalsNullSafe(ip, match.getDisplayIp())) {
                                dismissLoading();
                                int slotIndex = getLoadingDialog().getSlotIndex();
                                SourceRecord src = new SourceRecord();
                                src.setDevType(SourceType.CodecBex);
                                src.setName(match.getName());
                                src.setVideoSource(InputType.Rtsp);
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    src.setUrl(box.getRtspUrl());
                                } else {
                                    src.setUrl(box.getStreamUrl());
                                }
                                src.setTag(SourceHelper.toHbdpTag(match));
                                src.setEncodeConfig(service.resolveStreamAddress(src.getTag()));
                                assignSourceToSlot(slotIndex, src);
                            }
                        }
                    }
                    break;
                case 231: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List<DevRecord> devices = (List<DevRecord>) obj;
                        // A device counts as new when its devId is absent from the previous
                        // boxList. On the first delivery boxList is empty, so every device gets a
                        // toast. devIds in boxList must be non-null for equals to be called on
                        // them.
                        for (DevRecord newDev : devices) {
                            boolean isNew = true;
                            for (DevRecord old : boxList) {
                                if (old.getDevId().equals(newDev.getDevId())) {
                                    isNew = false;
                                    break;
                                }
                            }
                            if (isNew) {
                                showErrorToast(getString(R.string.hbdp_find_box) + newDev.getName());
                            }
                        }
                        // The whole list is replaced, so devices missing from this delivery are
                        // dropped.
                        boxList.clear();
                        boxList.addAll(devices);
                        if (sourceDialog != null && sourceDialog.isShowing()) {
                            // An open source dialog is re-shown for the slot stored in its tag, so
                            // it lists the new boxes.
                            showSourceListDialog((Integer) sourceDialog.getTag(), false);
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
                            IntentKey id = IntentKey.id;
                            if (data.containsKey(id.getKey())) {
                                int slotIndex = findSlotIndex(data.getString(id.getKey()));
                                // The slot number in the toast is one-based: slot 0 shows as "1".
                                // An id with no slot, or a bundle without an id, shows the bare
                                // error.
                                if (slotIndex != -1) {
                                    showErrorToastTimed(getString(R.string.toast_source_num_error,
                                            "" + (slotIndex + 1), error), 1);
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
                case 233:
                    if (canTransport || isSessionActive()) {
                        dismissLoading();
                    }
                    showPushError(BadTipType.pushError, (String) msg.obj, Color.RED);
                    break;
                case 234: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String name = (String) obj;
                        boolean playing = msg.arg1 == 1;
                        if (chatPanel != null && chatPanel.isShowingDevice(name)) {
                            // The button's selected state is the inverse of the reported playing
                            // flag.
                            chatPanel.playBtn.setSelected(!playing);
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
                    // arg1 of 1 shows the animation. Otherwise it is hidden, and record state is
                    // cleared only when an error message comes with it.
                    if (msg.arg1 == 1) {
                        showRecordAnim();
                        break;
                    }
                    hideRecordAnim();
                    Object obj = msg.obj;
                    if (obj != null) {
                        showErrorToastTimed((String) obj, 1);
                        setRecordState(false);
                    }
                    break;
                }
                case 237: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        SurfaceView surfaceView = (SurfaceView) obj;
                        // The surface is attached only while it has no parent. A surface that is
                        // already placed is left alone.
                        if (surfaceView.getParent() == null) {
                            SourceRecord record = (SourceRecord) msg.getData().getSerializable(IntentKey.parcelable.getKey());
                            int surfaceWidth = msg.arg1;
                            int surfaceHeight = msg.arg2;
                            attachItemToView(record, surfaceView, surfaceWidth, surfaceHeight);
                        }
                    }
                    break;
                }
                case 238:
                    if (msg.obj != null) {
                        sourceList.clear();
                        List received = (List) msg.obj;
                        sourceList.addAll(received);
                        // The helper's sources come first, then the first and second extra
                        // sources. All of them go in as one block at
                        // LiveConfig.getExtraSourceIndex(). That index must not exceed the
                        // received list's size, or addAll throws IndexOutOfBoundsException.
                        List<SourceRecord> extraSources = new ArrayList<>();
                        RemoteControlManager helper = cacheHelper;
                        if (helper != null) {
                            helper.addSources(extraSources);
                        }
                        if (firstExtraSource != null) {
                            extraSources.add(firstExtraSource);
                        }
                        if (secondExtraSource != null) {
                            extraSources.add(secondExtraSource);
                        }
                        if (extraSources.size() > 0) {
                            sourceList.addAll(LiveConfig.getExtraSourceIndex(), extraSources);
                        }
                        updateSourceListLayout();
                        // sourceDialog must be non-null here; it is not checked as it is in case
                        // 231.
                        if (sourceDialog.isShowing()) {
                            refreshSourceList((Integer) sourceDialog.getTag());
                        }
                    }
                    break;
                case 239: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List<OverlayItem> logos = (List<OverlayItem>) obj;
                        overlays.clear();
                        overlays.addAll(logos);
                        osAdapter.setItems(overlays);
                        // The null tag marks the first overlay delivery. Setting it to TRUE means
                        // the default and ad overlays are added, and saved selections restored,
                        // only once.
                        if (mOsRecyclerView.getTag() == null) {
                            mOsRecyclerView.setTag(Boolean.TRUE);
                            // The default overlay and any ad overlays are added only when no
                            // overlays were restored.
                            if (!hasRestoredOverlays() && service != null) {
                                OverlayItem defaultOverlay = SourceHelper.createDefaultOverlay(getApplicationContext());
                                service.addOverlay(defaultOverlay);
                                List adLayers = service.getAdLayers();
                                if (adLayers != null && adLayers.size() > 0) {
                                    HmLogger.logDebug(getClassTag(), "get ad layer size=" + adLayers.size());
                                    for (Object adOverlay : SourceHelper.buildAdOverlays(getApplicationContext(), adLayers, false)) {
                                        service.addOverlay((OverlayItem) adOverlay);
                                    }
                                }
                            }
                            Set<String> savedIds = PrefsStore.getSelectedOverlayIds();
                            if (savedIds != null) {
                                // Each saved id reselects its overlay and sends it to the service.
                                // A SysTimeRecord also becomes the record case 6 refreshes, and
                                // its timer is started. Ids with no matching overlay are skipped.
                                for (String savedId : savedIds) {
                                    for (OverlayItem logo : logos) {
                                        if (AppUtils.equalsNullSafe(savedId, logo.getId())) {
                                            if (service != null) {
                                                osAdapter.markSelected(savedId);
                                                service.addOverlay(logo);
                                                if (logo instanceof SysTimeRecord) {
                                                    sysTimeRecord = (SysTimeRecord) logo;
                                                    startSysTimeTimer();
                                                    break;
                                                }
                                                if (logo instanceof TextGroupRecord) {
                                                    applyTextGroupRecord((TextGroupRecord) logo);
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
                    BaseBundle bundle = msg.getData();
                    if (bundle != null) {
                        String commentId = bundle.getString("commentId");
                        String openId = bundle.getString("openId");
                        showDanmaku(commentId, openId);
                    }
                    break;
                }
                case 241:
                    showErrorToast((String) msg.obj);
                    break;
                case 243:
                    onRefreshRequested();
                    break;
                case 244: {
                    if (canTransport || isSessionActive()) {
                        dismissLoading();
                    }
                    // Quality is forced to worse and always goes through sendSessionCommand,
                    // whatever the source.
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    sendSessionCommand(worse);
                    showBadNetTip(SourceHelper.getNetworkIconRes(worse), SourceHelper.getNetworkColor(getApplicationContext(), worse));
                    break;
                }
                case 245: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        boolean enabled = msg.arg1 == 1;
                        InputType source = (InputType) obj;
                        updateEnabledState(source, enabled);
                    }
                    break;
                }
                case 246: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        setSelectedIndex((Integer) obj);
                    }
                    break;
                }
                case 247: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        setCachedItems(list);
                    }
                    break;
                }
                case 248: {
                    BaseBundle data = msg.getData();
                    String sourceName = (String) msg.obj;
                    // Indexes 0, 1 and 2 each feed their own stats row, and any other index is
                    // ignored. A missing key reads as -1, the same "unknown" value the fields
                    // start with.
                    int index = indexOfSourceName(sourceName);
                    if (index == 0) {
                        updateStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1), data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else if (index == 1) {
                        updateStats2(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1), data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else if (index == 2) {
                        updateStats3(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1), data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    }
                    // As in 201 and 221, the loading dialog is dismissed only while transport is
                    // possible or a session is active.
                    if (!canTransport && !isSessionActive()) {
                        break;
                    }
                    dismissLoading();
                    break;
                }
                case 249:
                    // State text is applied only while pushing.
                    if (isPush) {
                        updateState((String) msg.obj);
                    }
                    break;
                case 250:
                    if (msg.obj != null) {
                        if (isStreaming()) {
                            return;
                        }
                        updateViewSize(msg.arg1, msg.arg2);
                        updateFocusRegion();
                    }
                    break;
                case 251:
                    isStreaming();
                    break;
                case 252: {
                    Object data = msg.obj;
                    if (data != null) {
                        ChatMessage item = (ChatMessage) data;
                        // Message types other than these four are ignored.
                        if (item.getType() == ChatMessage.MessageType.chat) {
                            addDanmaku(item);
                        } else if (item.getType() == ChatMessage.MessageType.gift) {
                            addOrReplaceGift(item);
                        } else if (item.getType() == ChatMessage.MessageType.enter) {
                            showDanmu(item);
                        } else if (item.getType() == ChatMessage.MessageType.status) {
                            showDanmuStatus(item);
                        }
                    }
                    break;
                }
                case 253: {
                    Object data = msg.obj;
                    if (data != null) {
                        KeyValuePair item = (KeyValuePair) data;
                        addDanmaku(item);
                    }
                    break;
                }
                case 254:
                    showErrorToast((String) msg.obj);
                    togglePush(false);
                    stopPreview(false);
                    break;
                case 255: {
                    // A SurfaceView that already has a parent is not added again; adding it would
                    // throw IllegalStateException. Case 254 is posted instead, which stops push
                    // and preview.
                    Object arg = msg.obj;
                    if (arg != null) {
                        SurfaceView view = (SurfaceView) arg;
                        if (view.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            postMessage(messageHandler, 254, getString(R.string.fail_play));
                        } else {
                            // The view size must be updated before playback is attached to the
                            // surface.
                            updateViewSize(msg.arg1, msg.arg2);
                            handlePlayStart(view);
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
