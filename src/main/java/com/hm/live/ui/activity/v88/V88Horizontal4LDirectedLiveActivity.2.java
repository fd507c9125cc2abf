package com.hm.live.ui.activity.v88;

import app.config.ModeAdapter;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.BaseCompatActivity;
import app.modelist.ModeStateBinder;
import butterknife.BindView;
import app.listener.AccountListener;
import callback.ExtraCallback;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import callback.LiveCallback;
import callback.MessageListener;
import callback.NoticeCallback;
import app.listener.NoticeListener;
import callback.PairChangeListener;
import app.listener.PairListener;
import app.listener.PlaceholderListener;
import app.listener.RangeListener;
import app.listener.RecordsListener;
import app.dispatch.RectListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import callback.RtmpStateListener;
import callback.SizeCallback;
import app.listener.SoundEffectListener;
import app.listener.StringListener;
import app.listener.TextKeyListener;
import app.dispatch.VideoViewListener;
import account.ChatMessage;
import account.KeyValuePair;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;
import device.BoxInfo;
import app.device.model.DevRecord;
import app.util2.FeatureFlags;
import flow.FlowItem;
import app.util2.DialogHelper;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import helper.StreamHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.ClearListener;
import listener.DeviceHelper;
import app.listener.DeviceListener;
import listener.DeviceSink;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.dispatch.HdmiListener;
import app.listener.HeaderCallback;
import app.listener.IndexedListener;
import app.dispatch.ListChangeListener;
import app.listener.MapListener;
import listener.MarkerCallback;
import app.listener.ModeRecordListener;
import app.listener.ReadyListener;
import app.listener.ReportListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import listener.StateListener;
import listener.StatusListener;
import listener.StringValueListener;
import app.dispatch.SurfaceListener;
import listener.TextChangeListener;
import app.dispatch.TextListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.audio.type.InputType;
import media.SourceType;
import app.util2.MlpStartRequest;
import app.model3.BoxStreamType;
import model.IntentKey;
import app.model3.LiveConfig;
import app.model3.RtspType;
import notification.PlayNotificationManager;
import app.callback.OverlayController;
import app.config3.DirectorScene;
import app.camera.model.StreamRecordSettings;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.model4.TaskState;
import app.listener.TextKeyTypeListener;
import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * Screen that drives a directed live session. Most work arrives as messages on uiHandler, keyed by
 * msg.what.
 */
public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity implements DeviceHelper, VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener, TextChangeListener, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener, ModeRecordListener, IntTextListener, PairChangeListener, SoundEffectListener, MapListener, ResetListener, ClearListener, ReadyListener, ActionListener, DeviceSink, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpStateListener, LiveCallback, ExtraCallback, StateListener, ItemListener, TripleListener, FinishListener, StringValueListener, HdmiListener, TextKeyTypeListener, NoticeCallback, SizeCallback {

    InteractRoomController interactPanel;

    private String lastPlayUrl;

    private LiveAudioDialog funcPanel;
    private ModeAdapter directedAdapter;

    private TimerTask timerTask;

    private ScaleGestureDetector scaleDetector;

    private long startTime;

    private AtmospherePopAdapter atmosphereAdapter;

    /**
     * Holds the last call state seen by uiHandler (codes 2, 3 and 4). Code 3 reads it to tell an
     * answered call from a missed one.
     */
    private int phoneState;

    private String selectedUrl;
    private String previewUrl;

    private boolean hasRecords;
    private boolean isLoadingPlay;

    private SourceRecord pptItem;
    private boolean isPreviewing;
    private SourceRecord backupSource;

    private SourceListItemDialog sourceListDialog;

    private TaskState channelManager;

    /**
     * Set while a target is waiting for its server address. Code 225 handles the address for
     * pendingDeleteItems while this is set, and for fileList otherwise. Codes 224 and 225 clear
     * it.
     */
    boolean deletePending;
    boolean pendingAddrReceived;
    /**
     * Set by code 189. Code 225 reads it to pick between playUrl and continuePendingPush once the
     * pending address arrives.
     */
    boolean isPlayPending;

    LiveStatusDialog liveStatusDialog;
    private Dialog dialog;

    @BindView(com.hm.live.R.id.danmu_content)
    TextView mDanmuContent;

    @BindView(com.hm.live.R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;

    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;

    @BindView(com.hm.live.R.id.record_btn)
    ImageView mRecordBtn;

    @BindView(com.hm.live.R.id.rtsps_btn)
    ImageView mRtspSBtn;

    @BindView(com.hm.live.R.id.text_time)
    TextView mTimeText;

    View rightPanel;
    private boolean hasStarted;
    private ModePickDialog3 modePickDialog;
    XiangXinVideoFilterDialog filterDialog;
    /**
     * Url whose slot should be selected once its stream reports ready. Code 203 clears it on the
     * first matching report, whatever the outcome.
     */
    String pendingUrl;
    VipHolder vipHolder;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    OverlayController chatAdapter;
    RemoteControlManager remoteManager;
    private MlpStartRequest mlpRequest;
    StreamHelper streamHelper;

    private List<DirectorScene> sourceList = new ArrayList<>();

    /**
     * -1 marks no slot. indexOfUrl also returns -1 when a url is not found, as code 232 relies on.
     */
    private int currentIndex = -1;
    private int previousIndex = -1;
    private int pendingIndex = -1;

    private String extraInfo = "";

    private int bitrateBase = 0;

    private int bitrateTop = 0;

    /**
     * Object rather than String items, because code 222 can append the "ADD" marker after the real
     * entries.
     */
    private List<Object> atmosphereItems = new ArrayList<>();

    private ArrayList<StreamTarget> fileList = new ArrayList<>();
    private Point previewSize = new Point();

    private boolean isPushing = false;

    private List<SourceRecord> selectedSources = new ArrayList<>();
    private List<DevRecord> boxList = new ArrayList<>();

    /**
     * Targets waiting for a server address. Code 191 replaces the contents with one target, and
     * code 225 fills in its host.
     */
    ArrayList<StreamTarget> pendingDeleteItems = new ArrayList<>();

    /**
     * Code 197 counts completions against expectedCount. onAllCompleted fires only on the exact
     * match. With expectedCount 3, the third message fires it and later ones only keep counting.
     */
    int expectedCount = 0;
    int completedCount = 0;
    boolean canSendEvents = false;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    public enum BadTipType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    /**
     * Single dispatch point for background results. The no-argument Handler binds to the Looper of
     * the thread that constructs the activity, so these calls run on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // These three see every message before the switch, including the ones below that
            // return early.
            if (remoteManager != null) {
                remoteManager.handleMessage(msg);
            }

            if (chatAdapter != null) {
                chatAdapter.handleMessage(msg);
            }

            if (interactPanel != null) {
                interactPanel.handleMessage(msg);
            }

            switch (msg.what) {
                case 1:
                    // msg.obj must be a Long. A null obj throws on unboxing.
                    if (isRecording() || isPushing) {
                        long time = (Long) msg.obj;
                        mTimeText.setText(AppUtils.formatDuration(time));

                        // the notification shows whole minutes
                        if (time % 60L == 0L) {
                            // Example: time 180 gives 3 minutes, while 181 through 239 leave the
                            // notification unchanged.
                            PlayNotificationManager.getInstance().updateRunningTime(time / 60L);
                        }
                    }
                    break;

                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    // Live is resumed before the state is stored, so the stored state is still the
                    // previous one during resumeLive.
                    resumeLive();
                    phoneState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;

                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");

                    // Push state is reset only when the call was answered. Ringing then idle (a
                    // missed call) leaves it alone.
                    if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        resetPushState();
                    }

                    phoneState = TelephonyManager.CALL_STATE_IDLE;
                    break;

                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isPlaying()) {
                        showErrorToastRes(com.hm.live.R.string.toast_phone_showlive);
                    }
                    phoneState = TelephonyManager.CALL_STATE_RINGING;
                    break;

                case 8: {
                    Object obj = msg.obj;
                    // Non-String payloads are ignored.
                    if (obj != null && obj instanceof String) {
                        showErrorToast(String.valueOf(obj));
                    }
                } break;

                case 16:
                    onPanelTimeout();
                    break;

                case 17:
                    DialogHelper.dismiss(funcPanel);
                    break;

                case 159:
                    mDanmuContent.setVisibility(View.GONE);
                    break;

                case 181:
                    updatePushTargets((List) msg.obj);
                    break;

                case 182:
                    updateConnectState(msg.arg1 == 1, msg.arg2 == 1);
                    break;

                case 183:
                    dismissLoading();
                    break;

                case 184:
                    dismissLoading();
                    finish();
                    break;

                // Push failure. The flag is cleared, then the service push is stopped, then the
                // button is reset, so the button matches the final state.
                case 185:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    setPushing(false);
                    // service is not null-checked here, unlike in code 214.
                    service.stopPush();
                    updateRecordButton(false);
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
                    if (isTouchChecked()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) msg.obj);
                            dismissLoading();
                        }
                        clearButtonTags();
                    }
                    break;

                // isPlayPending is set before playUrl so a later address reply (code 225) also
                // takes the play path.
                case 189:
                    if (isTouchChecked()) {
                        isPlayPending = true;
                        dismissLoading();
                        playUrl(false);
                    }
                    break;

                case 190:
                    if (isTouchChecked()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        clearButtonTags();
                    }
                    break;

                // The previous pending targets are dropped. Only this url goes to
                // pushPendingTargets.
                case 191: {
                    String remote = ((FlowItem) msg.obj).getUrl();
                    StreamTarget item = new StreamTarget();
                    item.setUrl(remote);
                    pendingDeleteItems.clear();
                    pendingDeleteItems.add(item);
                    pushPendingTargets();
                } break;

                // Codes 192, 194, 196 and 198 all block further events and show prompt 7. Code 196
                // does so only while the loading dialog is up, although the flag is cleared either
                // way.
                case 192:
                case 194:
                    canSendEvents = false;
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    showPromptDialog(7, null);
                    break;

                case 193: {
                    dismissLoading();
                    String remote = ((FlowItem) msg.obj).getUrl();
                    new StreamTarget().setUrl(remote);
                    refreshTransportButtons();
                } break;

                case 195:
                    onRecordReady();
                    break;

                case 196:
                    canSendEvents = false;
                    if (isLoadingShowing()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        showPromptDialog(7, null);
                    }
                    break;

                case 197:
                    if (++completedCount == expectedCount) {
                        onAllCompleted();
                    }
                    break;

                case 198:
                    canSendEvents = false;
                    dismissLoading();
                    showPromptDialog(7, null);
                    showErrorToast((String) msg.obj);
                    break;

                case 199:
                    updateUserList((List) msg.obj);
                    break;

                case 200:
                    updateFileList((ArrayList) msg.obj);
                    break;

                case 201:
                case 221:
                    // The loading dialog is only dismissed when records exist or touch is checked.
                    // Codes 220, 233, 244 and 248 use the same rule.
                    if (hasRecords || isTouchChecked()) {
                        dismissLoading();
                    }
                    break;

                case 202:
                    channelManager = (TaskState) msg.obj;
                    refreshTaskState();
                    break;

                case 203: {
                    String url = (String) msg.obj;
                    V88ViewHolder holder = findHolder(url);
                    updateHolderState(holder, msg.arg1, msg.arg2);
                    updateHolderStream(url, holder, msg.arg1, msg.arg2);
                    // pendingUrl is cleared before the checks, so selection is tried only once. An
                    // invalid slot or a stream that is not ready drops the request.
                    if (AppUtils.equalsNullSafe(pendingUrl, url)) {
                        pendingUrl = null;
                        int index = indexOfUrl(url);
                        if (isSlotValid(index) && isStreamReady(url)) {
                            selectSlot(index);
                        }
                    }
                } break;

                case 204:
                    showPromptDialog(5, null);
                    break;

                case 205: {
                    Object ret = msg.obj;
                    if (ret != null && ret instanceof Long) {
                        // The count is turned into a String before formatting, to fill the string
                        // placeholder of the prompt.
                        String content = String.format(getString(com.hm.live.R.string.show_capacity_alarm_prompt), "" + ((Long) msg.obj).longValue());
                        configurePrompt(4, null, content);
                    }
                } break;

                case 206: {
                    String url = (String) msg.obj;
                    updateStreamStatus(url, msg.arg1, msg.arg2 == 1);
                } break;

                case 207: {
                    msg.getData().getString(IntentKey.id.key());
                    boolean flag = msg.getData().getBoolean(IntentKey.flag.key(), false);
                    SurfaceView surfaceView = (SurfaceView) msg.obj;
                    // A missing flag reads as false and removes the view. Added views get a fixed
                    // 10 by 10 layout.
                    if (flag) {
                        mFilterSurfaceLyt.addView(surfaceView, new RelativeLayout.LayoutParams(10, 10));
                    } else {
                        mFilterSurfaceLyt.removeView(surfaceView);
                    }
                } break;

                case 208: {
                    String id = msg.getData().getString(IntentKey.id.key());
                    View dv = (View) msg.obj;
                    applyEffect(id, dv);
                } break;

                case 209:
                    for (int i = 0; i < 4; i++) {
                        getSourceAt(i);
                    }
                    break;

                case 210:
                    showToast((String) msg.obj, 1);
                    break;

                case 211: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String path = (String) obj;
                        File file = new File(path);
                        addCacheRecord(path);
                        showErrorToast(getString(com.hm.live.R.string.cache_recorder_toast, file.getName()));
                    }
                } break;

                case 212:
                    if (!isLoadingPlay) {
                        dismissLoading();
                    }
                    break;

                // The status map is read here and handed on as code 215, so it is matched in a
                // later pass of the loop.
                case 214:
                    if (service != null) {
                        Map<String, StreamRecordSettings> roomStatusList = service.getStreamStatus();
                        sendMessageWithObj(uiHandler, 215, roomStatusList);
                    }
                    break;

                case 215: {
                    Object statusListObj = msg.obj;
                    if (statusListObj != null) {
                        Map<String, StreamRecordSettings> settingsMap = (Map<String, StreamRecordSettings>) statusListObj;
                        // The button tag holds the chosen RtspType. No tag, or a type without an
                        // address, stops the tag. The return also skips the rest of handleMessage.
                        RtspType checkedType = (RtspType) mRtspSBtn.getTag();

                        if (checkedType == null) {
                            stopRtspTag();
                            return;
                        }

                        String localAddress = null;

                        switch (checkedType) {
                            case RtspS:
                                localAddress = service.getRtspsAddress();
                                break;

                            case Sip:
                                localAddress = service.getSipAddress();
                                break;

                            default:
                                break;
                        }

                        if (localAddress == null) {
                            stopRtspTag();
                            return;
                        }

                        String formattedAddress = service.convertAddress(localAddress);
                        boolean matched = false;

                        // A match on either the raw or the converted address, in any value of any
                        // stream, counts. The break leaves only the inner loop, but matched stays
                        // true.
                        for (String key : settingsMap.keySet()) {
                            StreamRecordSettings streamSettings = settingsMap.get(key);
                            if (streamSettings != null) {
                                for (String value : streamSettings.getValueSet()) {
                                    if (AppUtils.equalsNullSafe(localAddress, value) || AppUtils.equalsNullSafe(formattedAddress, value)) {
                                        matched = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (matched) {
                            refreshRtspsTag();
                        } else {
                            stopRtspTag();
                        }
                    }
                } break;

                case 217:
                    clickRecord();
                    // The notification is refreshed after the toggle so it shows the new push and
                    // record state. Code 218 does the same.
                    PlayNotificationManager.getInstance().refreshPlayState(isPushing, mRecordBtn.isSelected());
                    break;

                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(isPushing, mRecordBtn.isSelected());
                    break;

                case 219:
                    updateCountdown((Integer) msg.obj);
                    break;

                case 220: {
                    if (hasRecords || isTouchChecked()) {
                        dismissLoading();
                    }

                    int quality = msg.arg1;
                    String url = (String) msg.obj;

                    // Quality for slot 1 goes to dispatchEvent, and every other slot goes to
                    // notifyStatus. The bad-network tip is shown in all cases.
                    if (getStreamSlot(url) == 1) {
                        dispatchEvent(SourceHelper.NetworkQuality.fromIndex(quality));
                    } else {
                        notifyStatus(SourceHelper.NetworkQuality.fromIndex(quality));
                    }

                    showBadNetworkTip(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(quality)), SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(quality)));
                } break;

                case 222: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        atmosphereItems.clear();
                        atmosphereItems.addAll(list);
                        // The marker is appended after the copied items, so it is always last.
                        if (FeatureFlags.canAddAtmosphere) {
                            atmosphereItems.add("ADD");
                        }
                        atmosphereAdapter.setData(atmosphereItems);
                    }
                } break;

                case 223: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        updateSubtitleList((List) obj);
                    }
                } break;

                case 224:
                    // A failure while an address is pending clears the pending flag and the button
                    // tags, then returns. isLoadingPlay is left unchanged on this path.
                    if (deletePending) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showErrorToast((String) msg.obj);
                        }

                        deletePending = false;
                        clearButtonTags();
                        return;
                    }

                    // The toast shows only for a play that is still loading. isLoadingPlay is
                    // cleared either way.
                    if (isLoadingShowing() && isLoadingPlay) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                    }
                    isLoadingPlay = false;
                    break;

                case 225: {
                    String url = msg.getData().getString(IntentKey.url.key());
                    String serverAddress = (String) msg.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + serverAddress);

                    // Only the first target with a matching url gets the host. The follow-up runs
                    // only while touch is checked, but the flags are updated regardless.
                    if (deletePending) {
                        for (StreamTarget item : pendingDeleteItems) {
                            if (AppUtils.equalsNullSafe(item.getUrl(), url)) {
                                item.setHost(serverAddress);
                                break;
                            }
                        }

                        pendingAddrReceived = true;
                        deletePending = false;
                        if (isTouchChecked()) {
                            if (isPlayPending) {
                                dismissLoading();
                                playUrl(false);
                            } else {
                                continuePendingPush();
                            }
                        }
                        break;
                    }

                    for (StreamTarget item : fileList) {
                        if (AppUtils.equalsNullSafe(item.getUrl(), url)) {
                            item.setHost(serverAddress);
                            break;
                        }
                    }

                    // Address for a preview target. Preview is marked active even when no play is
                    // started below.
                    isPreviewing = true;

                    if (isLoadingShowing() && isLoadingPlay) {
                        dismissLoading();
                        // Tags are cleared before the play button is tagged, so the play button is
                        // the only tagged one when playUrl runs.
                        clearButtonTags();
                        mPlayBtn.setTag(Boolean.TRUE);
                        playUrl(false);
                    }
                    isLoadingPlay = false;
                } break;

                case 226:
                    dismissLoading();
                    setPushing(false);
                    showErrorToast((String) msg.obj);
                    break;

                case 227:
                    updateFileProgress((String) msg.obj, msg.getData().getFloat(IntentKey.data.key()), msg.arg1);
                    break;

                case 228: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        updateDeviceList((List) obj);
                    }
                } break;

                case 229:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.key());
                        // The reply applies only when the loading dialog was opened for a
                        // DevRecord with the same IP. Replies for other devices are dropped and
                        // the dialog stays.
                        Object item = getLoadingDialog().getExtra();
                        if (item != null && item instanceof DevRecord) {
                            DevRecord rec = (DevRecord) item;
                            if (AppUtils.equalsNullSafe(ip, rec.getDisplayIp())) {
                                dismissLoading();
                                // The slot index comes from the loading dialog, not from the
                                // message.
                                int index = getLoadingDialog().getPosition();
                                SourceRecord src = new SourceRecord();
                                src.setDevType(SourceType.CodecBex);
                                src.setName(rec.getDevName());
                                src.setVideoSource(InputType.Rtsp);
                                // The url depends on the globally selected box stream type. Code
                                // 229 builds it from the IP, and code 230 takes it from the
                                // BoxInfo.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    src.setUrl(AppUtils.buildRtspUrl(ip));
                                } else {
                                    src.setUrl(AppUtils.buildDefaultUrl(ip));
                                }

                                // The tag must be set first, because the tag config is looked up
                                // by it.
                                src.setTag(SourceHelper.toHbdpTag(rec));
                                src.setTagConfig(service.getTagConfig(src.getTag()));
                                bindSource(index, src);
                            }
                        }
                    }
                    break;

                case 230:
                    if (msg.obj != null) {
                        String address = msg.getData().getString(IntentKey.ip.key());
                        BoxInfo box = (BoxInfo) msg.obj;
                        Object item = getLoadingDialog().getExtra();
                        if (item != null && item instanceof DevRecord) {
                            DevRecord rec = (DevRecord) item;
                            if (AppUtils.equalsNullSafe(address, rec.getDisplayIp())) {
                                dismissLoading();
                                int index = getLoadingDialog().getPosition();
                                SourceRecord src = new SourceRecord();
                                src.setDevType(SourceType.CodecBex);
                                src.setName(rec.getDevName());
                                src.setVideoSource(InputType.Rtsp);
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    src.setUrl(box.getRtspUrl());
                                } else {
                                    src.setUrl(box.getDefaultUrl());
                                }

                                src.setTag(SourceHelper.toHbdpTag(rec));
                                src.setTagConfig(service.getTagConfig(src.getTag()));
                                bindSource(index, src);
                            }
                        }
                    }
                    break;

                case 231:
                    if (msg.obj != null) {
                        List<DevRecord> list = (List<DevRecord>) msg.obj;

                        // A device is announced only if its id was not in the previous list. Ids
                        // are compared with equals on the old record, so an old record with a null
                        // id throws.
                        for (DevRecord dev : list) {
                            boolean addNew = true;
                            for (DevRecord oldDev : boxList) {
                                if (oldDev.getDevId().equals(dev.getDevId())) {
                                    addNew = false;
                                    break;
                                }
                            }
                            if (addNew) {
                                showErrorToast(getString(com.hm.live.R.string.hbdp_find_box) + dev.getDevName());
                            }
                        }

                        // The old list is replaced entirely. Devices missing from the new list
                        // disappear without notice.
                        boxList.clear();
                        boxList.addAll(list);

                        if (sourceListDialog != null && sourceListDialog.isShowing()) {
                            showSourceList((Integer) sourceListDialog.getExtra(), false);
                        }
                    }
                    break;

                case 232: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String error = (String) obj;
                        BaseBundle extras = msg.getData();
                        if (extras != null && extras.containsKey(IntentKey.id.key())) {
                            // The source number is shown 1-based, so index 0 shows as "1". An
                            // unknown url (-1) falls back to the bare error.
                            int index = indexOfUrl(extras.getString(IntentKey.id.key()));
                            if (index != -1) {
                                showToast(getString(com.hm.live.R.string.toast_source_num_error, "" + (index + 1), error), 1);
                            } else {
                                showToast(error, 1);
                            }
                            break;
                        }
                        showToast(error, 1);
                    }
                } break;

                case 233:
                    if (hasRecords || isTouchChecked()) {
                        dismissLoading();
                    }
                    showTip(BadTipType.pushError, (String) msg.obj, Color.RED);
                    break;

                case 234: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String name = (String) obj;
                        boolean on = msg.arg1 == 1;
                        if (directedAdapter != null && directedAdapter.hasItem(name)) {
                            directedAdapter.stateIcon.setSelected(!on);
                        }
                    }
                } break;

                case 235:
                    if (funcPanel != null && funcPanel.isShowing()) {
                        funcPanel.updateStatus((String) msg.obj);
                    }
                    break;

                case 236:
                    // arg1 == 1 means started. Any other value means stopped, and only then does a
                    // non-null message reset the record button.
                    if (msg.arg1 == 1) {
                        onServiceStarted();
                        break;
                    }
                    onServiceStopped();
                    if (msg.obj != null) {
                        showToast((String) msg.obj, 1);
                        updateRecordButton(false);
                    }
                    break;

                case 237: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        // A view that already has a parent cannot be added to another layout,
                        // because Android throws on addView, so such surfaces are skipped.
                        if (view.getParent() == null) {
                            SourceRecord source = (SourceRecord) msg.getData().getSerializable(IntentKey.parcelable.key());
                            attachPreview(source, view, msg.arg1, msg.arg2);
                        }
                    }
                } break;

                case 238:
                    if (msg.obj != null) {
                        // The list is rebuilt from the message. Remote, ppt and backup sources are
                        // then inserted together at the configured index.
                        selectedSources.clear();
                        for (SourceRecord source : (List<SourceRecord>) msg.obj) {
                            selectedSources.add(source);
                        }
                        List list = new ArrayList<>();
                        if (remoteManager != null) {
                            remoteManager.collectSources(list);
                        }
                        if (pptItem != null) {
                            list.add(pptItem);
                        }
                        if (backupSource != null) {
                            list.add(backupSource);
                        }
                        if (list.size() > 0) {
                            // ArrayList.addAll throws if the insert index is beyond the current
                            // size.
                            selectedSources.addAll(LiveConfig.getInsertIndex(), list);
                        }
                        // The source views are built only once. The initialized flag keeps later
                        // updates to a refresh.
                        if (!getSourceConfig().isInitialized()) {
                            getSourceConfig().setInitialized(true);
                            initSourceViews();
                        }
                        refreshSourceList();
                        if (sourceListDialog.isShowing()) {
                            refreshSourceDialog((Integer) sourceListDialog.getExtra());
                        }
                    }
                    break;

                case 239: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        chatAdapter.setOverlayItems(list);
                        chatAdapter.showOverlayItems(list);
                    }
                } break;

                case 240: {
                    BaseBundle baseBundle = msg.getData();
                    if (baseBundle != null) {
                        String commentId = baseBundle.getString("commentId");
                        String openId = baseBundle.getString("openId");
                        applyFilterLabel(commentId, openId);
                    }
                } break;

                case 241:
                    showErrorToast((String) msg.obj);
                    break;

                case 243:
                    refreshLayout();
                    break;

                case 244: {
                    if (hasRecords || isTouchChecked()) {
                        dismissLoading();
                    }
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    notifyStatus(worse);
                    showBadNetworkTip(SourceHelper.getNetworkIconRes(worse), SourceHelper.getNetworkColor(getApplicationContext(), worse));
                } break;

                case 245: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        boolean enabled = msg.arg1 == 1;
                        updateSourceEnabledState((InputType) obj, enabled);
                    }
                } break;

                case 246: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        updateMixFps((Integer) obj);
                    }
                } break;

                case 247: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        setCustomModes((List) obj);
                    }
                } break;

                case 248: {
                    BaseBundle extras = msg.getData();
                    String url = (String) msg.obj;
                    int slot = getStreamSlot(url);
                    // Stats are routed by slot 0, 1 or 2. Other slots are ignored, and a missing
                    // key reads as -1.
                    if (slot == 0) {
                        updateBitrateStats(extras.getInt("inputBitrate", -1), extras.getInt("inputFps", -1),
                                extras.getInt("outputBitrate", -1), extras.getInt("outputFps", -1));
                    } else if (slot == 1) {
                        updateBitrateStats2(extras.getInt("inputBitrate", -1), extras.getInt("inputFps", -1),
                                extras.getInt("outputBitrate", -1), extras.getInt("outputFps", -1));
                    } else if (slot == 2) {
                        updateBitrateStats3(extras.getInt("inputBitrate", -1), extras.getInt("inputFps", -1),
                                extras.getInt("outputBitrate", -1), extras.getInt("outputFps", -1));
                    }

                    if (hasRecords || isTouchChecked()) {
                        dismissLoading();
                    }
                } break;

                case 249:
                    if (isPushing) {
                        updateState((String) msg.obj);
                    }
                    break;

                case 250:
                    if (msg.obj != null) {
                        // Size changes are ignored during playback. The early return skips the
                        // size refresh.
                        if (isPlaying()) {
                            return;
                        }
                        updateViewSize(msg.arg1, msg.arg2);
                        refreshViewSize();
                    }
                    break;

                case 251:
                    isPlaying();
                    break;

                case 252: {
                    Object chatObj = msg.obj;
                    if (chatObj != null) {
                        ChatMessage cm = (ChatMessage) chatObj;
                        if (cm.getType() == ChatMessage.MessageType.chat) {
                            appendMessage(cm);
                        } else if (cm.getType() == ChatMessage.MessageType.gift) {
                            addGift(cm);
                        } else if (cm.getType() == ChatMessage.MessageType.enter) {
                            showDanmaku(cm);
                        } else if (cm.getType() == ChatMessage.MessageType.status) {
                            showDanmakuStatus(cm);
                        }
                    }
                } break;

                case 253: {
                    Object chatMessageObj = msg.obj;
                    if (chatMessageObj != null) {
                        KeyValuePair bm = (KeyValuePair) chatMessageObj;
                        appendMessage(bm);
                    }
                } break;

                case 254:
                    showErrorToast((String) msg.obj);
                    setPushing(false);
                    stopPreview(false);
                    break;

                case 255: {
                    Object playObj = msg.obj;
                    if (playObj != null) {
                        SurfaceView playView = (SurfaceView) playObj;
                        // A surface already in a layout cannot start playback. The failure is
                        // reposted as code 254, which clears pushing and stops the preview.
                        if (playView.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(uiHandler, 254,
                                    getString(com.hm.live.R.string.fail_play));
                        } else {
                            // The view size is updated before playback starts, so the surface is
                            // laid out at the reported size.
                            updateViewSize(msg.arg1, msg.arg2);
                            onPlayStarted(playView);
                        }
                    }
                } break;

                default:
                    break;
            }
        }
    };
}
