package com.hm.live.ui.activity.daobo8;

import android.app.Dialog;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.base2.BaseCompatActivity;

import box.BoxAddress;
import app.device.model.DevRecord;

import app.listener.AccountCallback;
import callback.AudioCallback;
import callback.ConfirmCallback;
import callback.DelayCallback;
import callback.DeviceListCallback;
import callback.EncoderCallback;
import app.listener.HeaderCallback;
import callback.ImageCallback;
import callback.ImagePickCallback;
import callback.InputConfigCallback;
import callback.LayoutCallback;
import callback.LiveRoomCallback;
import callback.MaterialCallback;
import callback.ModePickCallback;
import callback.PlaybackCallback;
import callback.RtspServerCallback;
import callback.SettingsCallback;
import app.listener.ShareCallback;
import callback.SourcePickerCallback;
import callback.StreamAddressCallback;
import callback.TextStyleCallback;
import callback.VideoRecordCallback;

import account.ChatMessage;
import chat.SystemMessage;

import app.config2.AppConfig;

import device.DeviceHelper;

import flow.FlowItem;

import app.util2.DialogHelper;
import app.util2.LiveUtils;
import helper.StateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import listener.AddressPickListener;
import listener.AtmosphereListener;
import listener.AudioMixListener;
import listener.BeautyChangeListener;
import listener.BgmListener;
import listener.CameraControlListener;
import listener.ColorAdjustListener;
import listener.CommentActionListener;
import listener.DanmuSettingListener;
import listener.FilterChangeListener;
import app.dispatch.LifecycleListener;
import listener.LogoChangeListener;
import listener.MicListener;
import listener.MonitorListener;
import listener.OverlayEditListener;
import listener.PipLayoutListener;
import listener.PlayModeListener;
import listener.PushTimeListener;
import listener.RecordDialogListener;
import listener.RecordOptionListener;
import listener.ReplayListener;
import listener.SceneSwitchListener;
import listener.ScoreBoardListener;
import listener.SnapshotListener;
import listener.SourceSelectListener;
import listener.SubtitleListener;
import listener.TransitionListener;
import listener.VolumeChangeListener;
import listener.WatermarkListener;
import listener.ZoomChangeListener;

import app.audio.type.InputType;
import media.SourceType;

import app.model3.BoxStreamType;
import model.IntentKey;
import app.model3.LiveConfig;
import app.model3.RtspType;
import model.SceneDefaults;

import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;

import notification.PlayNotificationManager;

import app.callback.OverlayController;

import popup.OptionsPopup;
import popup.SourceMenuPopup;

import app.camera.model.StreamRecordSettings;

import app.config3.DirectorScene;

import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.model4.TaskState;

import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * Director screen activity. Background events arrive as messages on messageHandler, keyed by
 * msg.what.
 */
public class DirectedLiveActivity8 extends BaseCompatActivity
        implements LifecycleListener, HeaderCallback,
        SourceSelectListener, SceneSwitchListener, TransitionListener, SettingsCallback, DeviceListCallback,
        AccountCallback, InputConfigCallback, VolumeChangeListener,
        AtmosphereListener, StreamAddressCallback, ShareCallback, EncoderCallback, FilterChangeListener,
        BeautyChangeListener, SubtitleListener, LayoutCallback, AudioCallback, DelayCallback, OverlayEditListener,
        ModePickCallback, RtspServerCallback, LiveRoomCallback, LogoChangeListener, PushTimeListener,
        PlayModeListener, DanmuSettingListener, RecordOptionListener, CameraControlListener, AudioMixListener,
        ZoomChangeListener, PipLayoutListener, BgmListener, ColorAdjustListener, WatermarkListener,
        VideoRecordCallback, MicListener, MonitorListener, ReplayListener, SourcePickerCallback,
        TextStyleCallback, PlaybackCallback, MaterialCallback, ImageCallback, ImagePickCallback,
        CommentActionListener, ConfirmCallback, AddressPickListener, RecordDialogListener, ScoreBoardListener,
        SnapshotListener, DeviceHelper {
    private String channelId;
    private LiveAudioDialog funcPanel;
    private AtmospherePopAdapter atmopherePopAdapter;
    private float currentBrightness;
    private SourceRecord currentItem;
    private String channelUrl;
    private SourceRecord extraSourceItem;
    private ListSourceItemDialog sourceDialog;
    /**
     * The RTSP start tracks three flags: request pending, server address received, and push ready.
     */
    boolean rtspAddrRequesting;
    boolean rtspAddrReady;
    boolean rtspPushReady;
    private boolean pushing;
    private boolean rtmpAddrRequesting;
    private boolean rtmpAddrReady;
    private TaskState taskState;
    private String pendingAlias;
    private Dialog loadingDialog;
    boolean mute;
    private OptionsPopup optionsPopup;
    StateListener dialogHandler;

    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.text_time)
    TextView mTimeText;

    int selectedIndex;
    private ModePickDialog2 modeDialog;
    ModeStateBinder<Line6ViewHolder> holderPresenter;
    /**
     * A push failure also stops the service push and clears the live status, not just the button
     * state.
     */
    OverlayController viewController;
    private SourceMenuPopup sourceMenuPopup;
    private ModeListAdapter modeListAdapter;
    /**
     * Ignored unless an RTSP start is in progress, so late errors do not reset the buttons.
     */
    private Dialog tipDialog;
    /**
     * Sets rtspPushReady so that a server address arriving later completes the start in 225.
     * Messages arriving when no RTSP start is in progress are ignored.
     */
    private int callState;
    private List<DirectorScene> favoritItems = new ArrayList<>();
    /**
     * The RTSP target list is replaced by a single target built from the flow item's URL before
     * the push starts.
     */
    List<CustomPlayModeRecord> selectedModes = new ArrayList<>();
    private boolean liveStarted = false;
    /**
     * The RTMP target list is replaced by a single target built from the flow item's URL before
     * the push starts.
     */
    private int codecIndex = -1;
    private int pendingSourceIndex = -1;
    private int mainSourceIndex = -1;
    private int previewSourceIndex = -1;
    /**
     * Pre-increment, then compare, so onAllRtmpReady runs once, on the message that brings
     * readyRtmpOn up to totalRtmpOn. With totalRtmpOn 3, the third message fires it and a fourth
     * does not. With totalRtmpOn 0 the first message makes the count 1, so it never fires.
     */
    private int audioSourceIndex = -1;
    private List<SessionInfo> planQueries = new ArrayList<>();
    private Set<Integer> transportStates = new HashSet<>();
    private List<Object> modeList = new ArrayList<>();
    private ArrayList<StreamTarget> targetsRtmpOn = new ArrayList<>();
    private Point channelSize = new Point();
    boolean streamInit = false;
    private boolean streamReadyFlag = false;
    private boolean live = false;
    private long lastStreamClickTime = 0L;
    private List<SourceRecord> hbdpBexItems = new ArrayList<>();
    private List<DevRecord> rtspOutputs = new ArrayList<>();
    ArrayList<StreamTarget> targetsRtspOn = new ArrayList<>();
    /**
     * Count of RTMP targets expected to report ready, and count that have reported. Case 197
     * compares them.
     */
    int totalRtmpOn = 0;
    int readyRtmpOn = 0;
    boolean streaming = false;

    /**
     * The settings are read here and posted back as 215, so the address comparison runs as a
     * separate message.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Even when ignored, true is returned so the detector does not accumulate the gesture.
            if (!DirectedLiveActivity8.this.scaleEnabled || DirectedLiveActivity8.this.isDegreeModeEnabled()) {
                return true;
            }
            float scaleFactor = detector.getScaleFactor();
            // Any of these status messages ends the loading indicator while a push or RTSP start
            // is pending.
            if (scaleFactor != 1.0f) {
                if (scaleFactor > 1.01d) {
                    DirectedLiveActivity8.this.setFullContainer(true);
                    // An address request failed. An outstanding RTSP request takes precedence and
                    // returns early, so rtmpAddrRequesting is left as it is in that branch.
                    return true;
                } else if (scaleFactor < 0.99d) {
                    DirectedLiveActivity8.this.setFullContainer(false);
                    return true;
                } else {
                    // The reply is used only if the pending source still holds a DevRecord with
                    // the same ip, so replies for a source that has since changed are dropped.
                    // Here the URL is built from the ip itself.
                    return true;
                }
            }
            return true;
        }
    }

    /**
     * arg1 equal to 1 shows the hot actions. Otherwise they are hidden, and any text is shown and
     * the live status cleared.
     */
    public enum ErrorKind {
        netError, pushError, netState, addrAccupy
    }

    /**
     * Created during activity construction, so it is bound to the main thread's Looper and the
     * cases may touch views directly.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // dialogHandler and viewController see every message, including ones the switch below
            // ignores, before the activity handles it.
            if (dialogHandler != null) {
                dialogHandler.onMessage(msg);
            }
            if (viewController != null) {
                viewController.handleMessage(msg);
            }
            // Video size changes are ignored while playing. The return leaves handleMessage, which
            // here has the same effect as break.
            switch (msg.what) {
                case 1:
                    if (isRecordSelected() || live) {
                        // msg.obj must be a boxed Long holding elapsed seconds, since an Integer
                        // would fail the cast. The notification gets whole minutes, updated only
                        // on exact minute marks: 180 gives 3.
                        long tmpTime = (long) msg.obj;
                        mTimeText.setText(AppUtils.formatDuration(tmpTime));
                        if (tmpTime % 60 == 0) {
                            PlayNotificationManager.getInstance().updateRunningTime(tmpTime / 60);
                        }
                    }
                    break;
                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    onCallStarted();
                    callState = 2;
                    break;
                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    // callState uses 0 for idle, 1 for ringing and 2 for off hook. onCallEnded
                    // runs only after an off-hook state, so a ring that ends unanswered does not
                    // trigger it.
                    if (callState == 2) {
                        onCallEnded();
                    }
                    callState = 0;
                    break;
                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isPlaying()) {
                        toastCenterRes(R.string.toast_phone_showlive);
                    }
                    callState = 1;
                    break;
                case 8:
                    // Only String payloads are shown, and other objects are ignored.
                    if (msg.obj != null && (msg.obj instanceof String)) {
                        toastCenter(String.valueOf(msg.obj));
                    }
                    break;
                case 159:
                    mDanmuContent.setVisibility(View.GONE);
                    break;
                case 16:
                    dismissPopupMenu();
                    break;
                case 17:
                    DialogHelper.dismissDialogSafely(funcPanel);
                    break;
                case 181: {
                    List scenes = (List) msg.obj;
                    favoritItems.clear();
                    favoritItems.addAll(SceneDefaults.getDefaultScenes());
                    favoritItems.addAll(3, scenes);
                    modeListAdapter.notifyDataSetChanged();
                    break;
                }
                case 182: {
                    // arg1 and arg2 carry booleans, with 1 meaning true.
                    boolean recordStart = msg.arg1 == 1;
                    boolean isCloseBox = msg.arg2 == 1;
                    updateHdmiEnabled(recordStart, isCloseBox);
                    break;
                }
                case 183:
                    dismissLoading();
                    break;
                case 184:
                    dismissLoading();
                    finish();
                    break;
                case 185:
                    dismissLoading();
                    toastCenter((String) msg.obj);
                    updatePlayState(false);
                    service.stopPush();
                    showLiveStatus(false);
                    break;
                case 186:
                    if (isActivityVisible()) {
                        toastCenter((String) msg.obj);
                        dismissLoading();
                    }
                    break;
                case 187:
                    if (isActivityVisible()) {
                        toastCenterRes(R.string.successful_share);
                        dismissLoading();
                    }
                    break;
                case 188:
                    if (isRtspStarting()) {
                        if (isActivityVisible()) {
                            toastCenter((String) msg.obj);
                            dismissLoading();
                        }
                        refreshPushButtons();
                    }
                    break;
                case 189:
                    if (isRtspStarting()) {
                        rtspPushReady = true;
                        dismissLoading();
                        updatePlayState(true);
                    }
                    break;
                case 190:
                    if (isRtspStarting()) {
                        dismissLoading();
                        toastCenter((String) msg.obj);
                        refreshPushButtons();
                    }
                    break;
                case 191: {
                    String url = ((FlowItem) msg.obj).getUrl();
                    StreamTarget target = new StreamTarget();
                    target.setUrl(url);
                    targetsRtspOn.clear();
                    targetsRtspOn.add(target);
                    startRtspPush();
                    break;
                }
                case 192:
                    streaming = false;
                    dismissLoading();
                    toastCenter((String) msg.obj);
                    showTipDialog(7, null);
                    break;
                case 193: {
                    dismissLoading();
                    String url = ((FlowItem) msg.obj).getUrl();
                    StreamTarget target = new StreamTarget();
                    target.setUrl(url);
                    targetsRtmpOn.clear();
                    targetsRtmpOn.add(target);
                    startRtmpPush();
                    break;
                }
                case 194:
                    streaming = false;
                    dismissLoading();
                    toastCenter((String) msg.obj);
                    showTipDialog(7, null);
                    break;
                case 195:
                    onRtspConfigured();
                    break;
                case 196:
                    streaming = false;
                    if (isActivityVisible()) {
                        dismissLoading();
                        toastCenter((String) msg.obj);
                        showTipDialog(7, null);
                    }
                    break;
                case 197:
                    if (++readyRtmpOn == totalRtmpOn) {
                        onAllRtmpReady();
                    }
                    break;
                case 198:
                    streaming = false;
                    dismissLoading();
                    showTipDialog(7, null);
                    toastCenter((String) msg.obj);
                    break;
                case 199:
                    applyFavoriteModes((List) msg.obj);
                    break;
                case 200:
                    applySourceItems((ArrayList) msg.obj);
                    break;
                case 201:
                    if (pushing || isRtspStarting()) {
                        dismissLoading();
                    }
                    break;
                case 202:
                    taskState = (TaskState) msg.obj;
                    updateInfoText();
                    break;
                case 203: {
                    String alias = (String) msg.obj;
                    Line6ViewHolder holder = findHolder(alias);
                    resizeHolder(holder, msg.arg1, msg.arg2);
                    bindMatchingHolder(alias, holder, msg.arg1, msg.arg2);
                    break;
                }
                case 204:
                    showTipDialog(5, null);
                    break;
                case 205:
                    // Only a Long payload is formatted into the capacity prompt.
                    if (msg.obj != null && msg.obj instanceof Long) {
                        showTipDialogWithText(4, null,
                                String.format(getString(R.string.show_capacity_alarm_prompt),
                                        "" + ((Long) msg.obj).longValue()));
                    }
                    break;
                case 206: {
                    int state = msg.arg1;
                    String alias = (String) msg.obj;
                    updateSourceState(alias, state, msg.arg2 == 1);
                    break;
                }
                case 207: {
                    msg.getData().getString(IntentKey.id.key());
                    boolean attach = msg.getData().getBoolean(IntentKey.flag.key(), false);
                    SurfaceView surface = (SurfaceView) msg.obj;
                    if (attach) {
                        // The surface is attached at 10 by 10 pixels. Removal goes by instance, so
                        // the sender must pass the same SurfaceView object for detach.
                        mFilterSurfaceLyt.addView(surface, new RelativeLayout.LayoutParams(10, 10));
                    } else {
                        mFilterSurfaceLyt.removeView(surface);
                    }
                    break;
                }
                case 208: {
                    String id = msg.getData().getString(IntentKey.id.key());
                    View v = (View) msg.obj;
                    addOverlayView(id, v);
                    break;
                }
                case 209: {
                    String ips = (String) msg.obj;
                    for (int i = 0; i < 10; i++) {
                        getItem(i);
                    }
                    break;
                }
                case 210:
                    showQuickToast((String) msg.obj, 1);
                    break;
                case 211:
                    if (msg.obj != null) {
                        String path = (String) msg.obj;
                        File file = new File(path);
                        addCacheRecord(path);
                        toastCenter(getString(R.string.cache_recorder_toast, file.getName()));
                    }
                    break;
                case 212:
                    if (!rtmpAddrRequesting) {
                        dismissLoading();
                    }
                    break;
                case 213:
                    if (msg.obj != null) {
                        String text = (String) msg.obj;
                    }
                    break;
                case 214:
                    if (service != null) {
                        Map<String, StreamRecordSettings> recordSettings = service.getRecordSettings();
                        sendHandlerMessage(messageHandler, 215, recordSettings);
                    }
                    break;
                case 215:
                    if (msg.obj != null) {
                        Map<String, StreamRecordSettings> streamSettings = (Map<String, StreamRecordSettings>) msg.obj;
                        String currentAddress;
                        // The tag on mRtspSBtn holds an RtspType. A null tag or a type other than
                        // RtspS and Sip leads to refreshTransport instead of a lookup.
                        RtspType type = (RtspType) mRtspSBtn.getTag();
                        if (type != null) {
                            switch (type) {
                                case RtspS:
                                    currentAddress = service.getRtspsAddress();
                                    break;
                                case Sip:
                                    currentAddress = service.getSipAddress();
                                    break;
                                default:
                                    currentAddress = null;
                                    break;
                            }
                            if (currentAddress == null) {
                                refreshTransport();
                                return;
                            }
                            String fullAddress = service.getFullAddress(currentAddress);
                            boolean found = false;
                            // The current address counts as found if any stream of any settings
                            // entry equals it in either its short or its full form. The inner
                            // break leaves only the stream loop, so later keys are still scanned,
                            // which does not change the result.
                            for (String addressKey : streamSettings.keySet()) {
                                StreamRecordSettings settings = streamSettings.get(addressKey);
                                if (settings != null) {
                                    for (String stream : settings.getStreams()) {
                                        if (AppUtils.isSame(currentAddress, stream) || AppUtils.isSame(fullAddress, stream)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (found) {
                                hideRtspsTag();
                            } else {
                                refreshTransport();
                            }
                        } else {
                            refreshTransport();
                            return;
                        }
                    }
                    break;
                case 217:
                    clickRecord();
                    // The notification is given the live flag and record selection after the
                    // toggle, so it reflects the new state.
                    PlayNotificationManager.getInstance().updateState(live, mRecordBtn.isSelected());
                    break;
                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().updateState(live, mRecordBtn.isSelected());
                    break;
                case 219: {
                    int index = (Integer) msg.obj;
                    setFocusIndex(index);
                    break;
                }
                case 220: {
                    if (pushing || isRtspStarting()) {
                        dismissLoading();
                    }
                    int quality = msg.arg1;
                    String alias = (String) msg.obj;
                    // Output index 1 goes to the secondary quality and any other index to the
                    // primary. The indicator is updated in both cases.
                    if (getOutputIndex(alias) == 1) {
                        setSecondaryNetQuality(LiveUtils.NetQuality.fromValue(quality));
                    } else {
                        setPrimaryNetQuality(LiveUtils.NetQuality.fromValue(quality));
                    }
                    showNetQuality(LiveUtils.getQualityColor(LiveUtils.NetQuality.fromValue(quality)),
                            LiveUtils.getQualityText(getApplicationContext(), LiveUtils.NetQuality.fromValue(quality)));
                    break;
                }
                case 221:
                    if (pushing || isRtspStarting()) {
                        dismissLoading();
                    }
                    break;
                case 222:
                    if (msg.obj != null) {
                        List atmospheres = (List) msg.obj;
                        modeList.clear();
                        modeList.addAll(atmospheres);
                        // the trailing "ADD" entry opens the add-atmosphere action
                        if (AppConfig.canAddAtmosphere) {
                            modeList.add("ADD");
                        }
                        atmopherePopAdapter.setItems(modeList);
                    }
                    break;
                case 223:
                    if (msg.obj != null) {
                        setAtmosphereList((List) msg.obj);
                    }
                    break;
                case 224:
                    if (rtspAddrRequesting) {
                        if (isActivityVisible()) {
                            dismissLoading();
                            toastCenter((String) msg.obj);
                        }
                        rtspAddrRequesting = false;
                        refreshPushButtons();
                        return;
                    }
                    if (isActivityVisible() && rtmpAddrRequesting) {
                        dismissLoading();
                        toastCenter((String) msg.obj);
                    }
                    rtmpAddrRequesting = false;
                    break;
                case 225: {
                    String url = msg.getData().getString(IntentKey.url.key());
                    String serverAddr = (String) msg.obj;
                    HmLogger.logDebug(getClassTag(), "get mlp server addr:" + serverAddr);
                    if (rtspAddrRequesting) {
                        for (StreamTarget target : targetsRtspOn) {
                            if (AppUtils.isSame(target.getUrl(), url)) {
                                target.setServerAddr(serverAddr);
                                break;
                            }
                        }
                        rtspAddrReady = true;
                        rtspAddrRequesting = false;
                        if (isRtspStarting()) {
                            // The address and push readiness can arrive in either order. If 189
                            // already set rtspPushReady, the start is finished here; otherwise the
                            // push is requested now that the address is known.
                            if (rtspPushReady) {
                                dismissLoading();
                                updatePlayState(true);
                            } else {
                                requestRtspPush();
                            }
                        }
                        break;
                    }
                    for (StreamTarget target : targetsRtmpOn) {
                        if (AppUtils.isSame(target.getUrl(), url)) {
                            target.setServerAddr(serverAddr);
                            break;
                        }
                    }
                    rtmpAddrReady = true;
                    // rtmpAddrReady is set even when the activity is hidden or no request is
                    // outstanding. Only a visible, pending request turns the play state on.
                    if (isActivityVisible() && rtmpAddrRequesting) {
                        dismissLoading();
                        refreshPushButtons();
                        mPlayBtn.setTag(Boolean.TRUE);
                        updatePlayState(true);
                    }
                    rtmpAddrRequesting = false;
                    break;
                }
                case 226: {
                    dismissLoading();
                    String error = (String) msg.obj;
                    updatePlayState(false);
                    toastCenter(error);
                    break;
                }
                case 227:
                    updateAudioLevel((String) msg.obj, msg.getData().getFloat(IntentKey.data.key()), msg.arg1);
                    break;
                case 229:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.key());
                        Object pending = getPendingSource().getData();
                        if (pending != null && pending instanceof DevRecord) {
                            DevRecord box = (DevRecord) pending;
                            if (AppUtils.isSame(ip, box.getIp())) {
                                dismissLoading();
                                int position = getPendingSource().getPosition();
                                SourceRecord record = new SourceRecord();
                                record.setSourceType(SourceType.CodecBex);
                                record.setName(box.getName());
                                record.setInputType(InputType.Rtsp);
                                if (BoxStreamType.current() == BoxStreamType.rtsp) {
                                    record.setUrl(AppUtils.toRtspUrl(ip));
                                } else {
                                    record.setUrl(AppUtils.toStreamUrl(ip));
                                }
                                record.setDeviceKey(LiveUtils.getDeviceKey(box));
                                // The alias is looked up by URL, so the URL has to be set first.
                                record.setAlias(service.getAlias(record.getUrl()));
                                replaceSource(position, record);
                            }
                        }
                    }
                    break;
                case 230:
                    if (msg.obj != null) {
                        String ip = msg.getData().getString(IntentKey.ip.key());
                        BoxAddress address = (BoxAddress) msg.obj;
                        Object pending = getPendingSource().getData();
                        if (pending != null && pending instanceof DevRecord) {
                            DevRecord box = (DevRecord) pending;
                            if (AppUtils.isSame(ip, box.getIp())) {
                                dismissLoading();
                                int position = getPendingSource().getPosition();
                                SourceRecord record = new SourceRecord();
                                record.setSourceType(SourceType.CodecBex);
                                record.setName(box.getName());
                                record.setInputType(InputType.Rtsp);
                                if (BoxStreamType.current() == BoxStreamType.rtsp) {
                                    record.setUrl(address.getRtspUrl());
                                } else {
                                    record.setUrl(address.getStreamUrl());
                                }
                                record.setDeviceKey(LiveUtils.getDeviceKey(box));
                                record.setAlias(service.getAlias(record.getUrl()));
                                replaceSource(position, record);
                            }
                        }
                    }
                    break;
                case 231:
                    if (msg.obj != null) {
                        // Boxes are compared against the previous list before it is replaced.
                        // found is true when the remote id is absent from rtspOutputs, so the
                        // toast marks each newly seen box.
                        List<DevRecord> tmpBoxes = (List<DevRecord>) msg.obj;
                        for (DevRecord remoteBox : tmpBoxes) {
                            boolean found = true;
                            for (DevRecord localBox : rtspOutputs) {
                                if (localBox.getId().equals(remoteBox.getId())) {
                                    found = false;
                                    break;
                                }
                            }
                            if (found) {
                                toastCenter(getString(R.string.hbdp_find_box) + remoteBox.getName());
                            }
                        }

                        rtspOutputs.clear();
                        rtspOutputs.addAll(tmpBoxes);
                        // An open picker is redrawn for its current slot so it reflects the new
                        // box list.
                        if (sourceDialog != null && sourceDialog.isShowing()) {
                            showSourcePicker((Integer) sourceDialog.getSlot(), false);
                        }
                    }
                    break;
                case 232:
                    if (msg.obj != null) {
                        String errMsg = (String) msg.obj;
                        BaseBundle data = msg.getData();
                        if (data != null) {
                            IntentKey id = IntentKey.id;
                            if (data.containsKey(id.key())) {
                                int index = indexOfSource(data.getString(id.key()));
                                if (index != -1) {
                                    // The source number is shown starting from 1: index 0 is
                                    // displayed as "1". An error without an id, or with an id not
                                    // among the sources, is shown on its own.
                                    showQuickToast(getString(R.string.toast_source_num_error,
                                            "" + (index + 1), errMsg), 1);
                                    break;
                                }
                                showQuickToast(errMsg, 1);
                                break;
                            }
                        }
                        showQuickToast(errMsg, 1);
                    }
                    break;
                case 233:
                    if (pushing || isRtspStarting()) {
                        dismissLoading();
                    }
                    // -65536 is 0xFFFF0000, opaque red as an ARGB color.
                    showErrorBar(ErrorKind.pushError, (String) msg.obj, -65536);
                    break;
                case 234:
                    if (msg.obj != null) {
                        String alias = (String) msg.obj;
                        boolean enabled = msg.arg1 == 1;
                        if (sourceMenuPopup != null && sourceMenuPopup.isBoundTo(alias)) {
                            // The state button is selected while the source is disabled, the
                            // inverse of the enabled flag.
                            sourceMenuPopup.stateButton.setSelected(!enabled);
                        }
                    }
                    break;
                case 235:
                    if (funcPanel != null && funcPanel.isShowing()) {
                        funcPanel.updateSelection((String) msg.obj);
                    }
                    break;
                case 236:
                    if (msg.arg1 == 1) {
                        showHotActions();
                        break;
                    }
                    dismissHotActions();
                    if (msg.obj != null) {
                        showQuickToast((String) msg.obj, 1);
                        showLiveStatus(false);
                    }
                    break;
                case 237:
                    if (msg.obj != null) {
                        SurfaceView view = (SurfaceView) msg.obj;
                        // A view that already has a parent cannot be added to another, because
                        // addView throws IllegalStateException. Surfaces that are still attached
                        // are skipped.
                        if (view.getParent() == null) {
                            SourceRecord record = (SourceRecord) msg.getData().getSerializable(IntentKey.parcelable.key());
                            attachSourceSurface(record, view, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                case 238:
                    if (msg.obj != null) {
                        hbdpBexItems.clear();
                        for (SourceRecord record : (List<SourceRecord>) msg.obj) {
                            hbdpBexItems.add(record);
                        }
                        List<SourceRecord> customItems = new ArrayList<>();
                        if (dialogHandler != null) {
                            dialogHandler.collectCustomSources(customItems);
                        }
                        if (currentItem != null) {
                            customItems.add(currentItem);
                        }
                        if (extraSourceItem != null) {
                            customItems.add(extraSourceItem);
                        }
                        if (customItems.size() > 0) {
                            hbdpBexItems.addAll(LiveConfig.getCustomSourceIndex(), customItems);
                        }
                        showSourceDialog();
                        if (sourceDialog.isShowing()) {
                            enableItem((Integer) sourceDialog.getSlot());
                        }
                    }
                    break;
                case 239:
                    if (msg.obj != null) {
                        List layers = (List) msg.obj;
                        viewController.updateLayers(layers);
                        viewController.refreshLayers(layers);
                    }
                    break;
                case 240: {
                    BaseBundle data = msg.getData();
                    if (data != null) {
                        // The comment and user ids are read from the bundle keys "commentId" and
                        // "openId".
                        String commentId = data.getString("commentId");
                        String openId = data.getString("openId");
                        replyToComment(commentId, openId);
                    }
                    break;
                }
                case 241:
                    toastCenter((String) msg.obj);
                    break;
                case 243:
                    reloadDanmu();
                    break;
                case 244: {
                    if (pushing || isRtspStarting()) {
                        dismissLoading();
                    }
                    // This forces the primary output to the worst quality level, whatever was
                    // reported before.
                    LiveUtils.NetQuality worse = LiveUtils.NetQuality.worse;
                    setPrimaryNetQuality(worse);
                    showNetQuality(LiveUtils.getQualityColor(worse),
                            LiveUtils.getQualityText(getApplicationContext(), worse));
                    break;
                }
                case 245:
                    if (msg.obj != null) {
                        boolean enable = msg.arg1 == 1;
                        InputType inputType = (InputType) msg.obj;
                        updateTypeEnabled(inputType, enable);
                    }
                    break;
                case 246:
                    if (msg.obj != null) {
                        updateMixFps((Integer) msg.obj);
                    }
                    break;
                case 247:
                    if (msg.obj != null) {
                        appendComments((List) msg.obj);
                    }
                    break;
                case 248: {
                    BaseBundle data = msg.getData();
                    String alias = (String) msg.obj;
                    // Output index 0 feeds the main stats and every other index the second. A
                    // missing key reads as -1.
                    if (getOutputIndex(alias) == 0) {
                        updateMainStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else {
                        updateSecondStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    }
                    if (pushing || isRtspStarting()) {
                        dismissLoading();
                    }
                    break;
                }
                case 249:
                    if (live) {
                        showLiveInfo((String) msg.obj);
                    }
                    break;
                case 250:
                    if (msg.obj != null) {
                        if (isPlaying()) {
                            return;
                        }
                        setVideoSize(msg.arg1, msg.arg2);
                        refreshPreview();
                    }
                    break;
                case 251:
                    isPlaying();
                    break;
                case 252:
                    if (msg.obj != null) {
                        ChatMessage chatMessage = (ChatMessage) msg.obj;
                        // Chat message types other than these four are dropped.
                        if (chatMessage.getType() == ChatMessage.Type.chat) {
                            addChatMessage(chatMessage);
                        } else if (chatMessage.getType() == ChatMessage.Type.gift) {
                            addGiftMessage(chatMessage);
                        } else if (chatMessage.getType() == ChatMessage.Type.enter) {
                            addEnterMessage(chatMessage);
                        } else if (chatMessage.getType() == ChatMessage.Type.status) {
                            addStatusMessage(chatMessage);
                        }
                    }
                    break;
                case 253:
                    if (msg.obj != null) {
                        addSystemMessage((SystemMessage) msg.obj);
                    }
                    break;
                case 254:
                    toastCenter((String) msg.obj);
                    updatePlayState(false);
                    setLiveActive(false);
                    break;
                case 255:
                    if (msg.obj != null) {
                        SurfaceView view = (SurfaceView) msg.obj;
                        // An attached surface cannot be reused for the preview. The failure is
                        // reported through 254, which resets the play and live state.
                        if (view.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendHandlerMessage(messageHandler, 254, getString(R.string.fail_play));
                        } else {
                            setVideoSize(msg.arg1, msg.arg2);
                            attachPreview(view);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
