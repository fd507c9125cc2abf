package com.hm.live.ui.activity.crop;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseLiveActivity;
import binder.HolderBinder;
import app.ui.SceneAdapter;
import box.BoxDevice;
import box.BoxStreamUrls;
import butterknife.BindView;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.dispatch.CaptureSink;
import callback.ExtraListener;
import app.listener.FloatListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.listener.KeyEventListener;
import app.listener.MessageListener2;
import app.listener.NoticeListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.dispatch.RectListener;
import app.listener.ReservedListener;
import callback.ResizeListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.StringListener;
import app.listener.TextKeyListener;
import app.dispatch.TimeListener;
import app.dispatch.VideoViewListener;
import account.ChatMessage;
import chat.ChatNotice;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.conference.ModePickDialog;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.sn.stream.model.SubSourceBoxRecord;
import app.config2.AppConfig;
import app.model3.BoxStreamType;
import constant.IntentKey;
import app.model3.RtspType;
import constant.SceneDefaults;
import com.hm.live.ui.activity.crop.CropBoxAdapter;
import app.danmu.DanmuController;
import device.DeviceHelper;
import helper.DialogUtils;
import app.util2.SourceHelper;
import helper.SourceManager;
import helper.SourceUtils;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import listener.DimensionListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.dispatch.HdmiListener;
import app.listener.HeaderCallback;
import listener.IEventListener;
import app.dispatch.ListChangeListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.listener.ReportListener2;
import app.listener.ResetListener;
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import listener.StateListener;
import listener.StatusListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.listener.TextListener2;
import app.dispatch.TextOnlyListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.audio.type.AspectRatioMode;
import media.DecoderType;
import app.audio.type.InputType;
import account.ChannelInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import net.ConnectionInfo;
import notification.PlayNotificationManager;
import popup.SettingsPopup;
import popup.SourceControlPopup;
import push.PushAddress;
import scene.SceneItem;
import app.model4.TaskState;
import app.util3.HmLogger;
import util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * Live directing screen with crop boxes. Most cross-thread results reach the UI as numbered
 * messages on messageHandler.
 */
public class CropDirectedLiveActivity extends BaseLiveActivity implements IEventListener, VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ExtraListener, PairListener3, ModeRecordListener, ResizeListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, StateListener, ItemListener, DimensionListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, DeviceHelper {
    private SourceControlPopup sourcePopup;
    SourceRecord mainSource;
    private int callState; // 当前通话状态 0-空闲，1-响铃，2-通话
    CropBoxAdapter cropBoxAdapter;
    /**
     * Crop box id awaiting reselection once the crop list (message 180) arrives, or null.
     */
    String pendingCropBoxId;
    private LiveAudioDialog audioPanel;
    private AtmospherePopAdapter atmosphereAdapter;
    private List<Object> atmosphereItems;
    private Timer refreshTimer;
    private String currentMode;
    private SourceRecord firstExtraSource;
    private SourceRecord secondExtraSource;
    private ListSourceItemDialog sourceDialog;
    /**
     * True while a share-address request is in flight. In 224 and 225 it takes precedence over the
     * push-address path.
     */
    boolean fetchingShareAddr;
    boolean shareAddrFetched;
    private String selectedTag;
    /**
     * Set when the share stream reports ready. Once set, a later server address only marks
     * pushing.
     */
    boolean shareReady;
    private boolean switchingSource;
    private boolean previewStarted;
    /**
     * True while a push waits for its server address. It gates dismissal in 212 and completion in
     * 225.
     */
    private boolean waitingPushAddr;
    private boolean pushAddrFetched;
    private TaskState taskState;
    SettingsPopup settingsPopup;
    private boolean viewsReady;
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
    boolean cropModeOn;
    private ModePickDialog modePickDialog;
    SourceManager sourceManager;
    VipHolder vipHolder;
    int selectedSlot;
    HolderBinder<Line6ViewHolder> holderBinder;
    DanmuController danmuController;
    int previewSlot;
    private SceneAdapter sceneAdapter;
    private List<SceneItem> scenes = new ArrayList<>();
    List<CustomPlayModeRecord> modeRecords = new ArrayList<>();
    private List<SubSourceBoxRecord> subSourceRecords = new ArrayList<>();
    private List<CropBox> cropBoxes = new ArrayList<>();
    private boolean isLocked = false;
    private int selectedModeIndex = -1;
    private int lastIndex = -1;
    private List<TransportRecord> transportRecords = new ArrayList<>();
    private List<ChannelInfo> channelList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private Map<Integer, SourceRecord> sourceById = new HashMap<>();
    private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();
    private List<Object> atmosphereData = new ArrayList<>();
    private ArrayList<StreamTarget> pushTargets = new ArrayList<>();
    private Map<InputType, Boolean> sourceTypeStates = new HashMap<>();
    private boolean isPushing = false;
    private List<SourceRecord> availableSources = new ArrayList<>();
    private List<BoxDevice> boxDevices = new ArrayList<>();
    ArrayList<StreamTarget> allPushItems = new ArrayList<>();
    /**
     * onAllLoaded fires when loadedCount, counted up by message 197, reaches this value.
     */
    int pendingLoads = 0;
    int loadedCount = 0;
    boolean isSharing = false;

    // 双指缩放预览
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom is stepped only while zooming is enabled and not locked. Each scale event moves
            // at most one step whatever its magnitude.
            if (CropDirectedLiveActivity.this.zoomEnabled && !CropDirectedLiveActivity.this.isZoomLocked()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0F) {
                    double factor = scaleFactor;
                    // Factors between 0.99 and 1.01 are a dead band, so slight finger jitter does
                    // not zoom. For example, 1.005 does nothing and 1.02 zooms in one step.
                    if (factor > 1.01) {
                        CropDirectedLiveActivity.this.zoom(true);
                    } else if (factor < 0.99) {
                        CropDirectedLiveActivity.this.zoom(false);
                    }
                }
            }
            // Returning true marks the event as handled, so the detector measures the next factor
            // from this event. That keeps each step relative, even when zoom is skipped.
            return true;
        }
    }

    /**
     * Error categories passed to showError. This handler uses only pushError, in message 233.
     */
    public enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    /**
     * This Handler has no explicit Looper, so it binds to the looper of the thread that constructs
     * the activity. Every case below runs on that thread, which is why views can be touched
     * directly.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            CropDirectedLiveActivity activity = CropDirectedLiveActivity.this;
            // The source manager and danmu controller see every message before the switch,
            // including ones the switch also handles. The early returns in cases 215, 224 and 250
            // therefore never keep a message from them.
            SourceManager manager = activity.sourceManager;
            if (manager != null) {
                manager.handleMessage(message);
            }
            DanmuController danmu = activity.danmuController;
            if (danmu != null) {
                danmu.handleMessage(message);
            }
            switch (message.what) {
                case 1:
                    if (activity.isRecording() || activity.isPushing) {
                        long elapsed = (Long) message.obj;
                        activity.mTimeText.setText(TextUtil.formatDuration(elapsed));
                        // The notification is updated only on whole multiples of 60. elapsed / 60
                        // is passed as minutes, so 180 gives 3 and 181 gives no update.
                        if (elapsed % 60L == 0L) {
                            PlayNotificationManager.getInstance().updateLiveMinutes(elapsed / 60L);
                        }
                    }
                    break;
                case 2:
                    HmLogger.logInfo(activity.getLogTag(), "phone offhook...");
                    activity.pauseForCall();
                    activity.callState = 2;
                    break;
                case 3:
                    HmLogger.logInfo(activity.getLogTag(), "phone idel...");
                    // Playback resumes only if the call had been answered. A ring followed by idle
                    // never paused anything, so nothing is resumed.
                    if (activity.callState == 2) {
                        activity.resumeAfterCall();
                    }
                    activity.callState = 0;
                    break;
                case 4:
                    HmLogger.logInfo(activity.getLogTag(), "phone ring...");
                    // The ring only warns while live and pauses nothing. The pause waits for
                    // offhook in case 2.
                    if (activity.isLiveOn()) {
                        activity.showToastRes(R.string.toast_phone_showlive);
                    }
                    activity.callState = 1;
                    break;
                case 8: {
                    Object obj = message.obj;
                    if (obj != null && obj instanceof String) {
                        activity.showToast(String.valueOf(obj));
                    }
                    break;
                }
                case 159:
                    activity.mDanmuContent.setVisibility(View.GONE);
                    break;
                case 16:
                    activity.onRefreshTick();
                    break;
                case 17:
                    DialogUtils.dismiss(activity.audioPanel);
                    break;
                case 180: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        HmLogger.logDebug(activity.getLogTag(), "GET_CROP_LIST:size=" + list.size());
                        // With no adapter, pendingCropBoxId is left untouched and the fetched list
                        // is dropped.
                        if (activity.cropBoxAdapter != null) {
                            // Locally held crop boxes come first in the merged list, followed by
                            // the fetched ones. The adapter gets a new list, not cropBoxes itself.
                            List boxes = new ArrayList<>();
                            boxes.addAll(activity.cropBoxes);
                            boxes.addAll(list);
                            activity.cropBoxAdapter.setData(boxes);
                            if (activity.pendingCropBoxId != null) {
                                // The deferred scene reselection happens only if the adapter's
                                // selected box still has the id that was pending. The pending id
                                // is cleared either way, so the reselection is attempted at most
                                // once per request.
                                CropBox box = activity.cropBoxAdapter.getSelected();
                                if (box != null && TextUtil.equals(box.getId(), activity.pendingCropBoxId)) {
                                    activity.selectScene(activity.sceneAdapter.getSelectedItem(), true);
                                }
                                activity.pendingCropBoxId = null;
                            }
                        }
                    }
                    break;
                }
                case 181: {
                    List list = (List) message.obj;
                    activity.scenes.clear();
                    activity.scenes.addAll(SceneDefaults.defaultScenes());
                    // The fetched scenes are spliced in after the first two defaults, so
                    // defaultScenes() must return at least two items or addAll(2, ...) throws. For
                    // example, defaults [A, B, C] and fetched [X, Y] give [A, B, X, Y, C].
                    activity.scenes.addAll(2, list);
                    activity.sceneAdapter.notifyDataSetChanged();
                    break;
                }
                case 182:
                    // arg1 and arg2 carry booleans, where 1 means true and any other value means
                    // false.
                    activity.onCacheChecked(message.arg1 == 1, message.arg2 == 1);
                    break;
                case 183:
                    activity.dismissLoading();
                    break;
                case 184:
                    activity.dismissLoading();
                    activity.finish();
                    break;
                case 185:
                    activity.dismissLoading();
                    activity.showToast((String) message.obj);
                    activity.setPushing(false);
                    // A push failure stops every stream and resets the live timer, not just the
                    // push.
                    activity.liveService.stopAll();
                    activity.resetLiveTime(false);
                    break;
                case 186:
                    if (activity.isLoadingShowing()) {
                        activity.showToast((String) message.obj);
                        activity.dismissLoading();
                    }
                    break;
                case 187:
                    if (activity.isLoadingShowing()) {
                        activity.showToastRes(R.string.successful_share);
                        activity.dismissLoading();
                    }
                    break;
                case 188:
                    if (activity.isShareMode()) {
                        if (activity.isLoadingShowing()) {
                            activity.showToast((String) message.obj);
                            activity.dismissLoading();
                        }
                        activity.resetPushState();
                    }
                    break;
                case 189:
                    if (activity.isShareMode()) {
                        // Recording readiness lets a later server-address reply (225) go straight
                        // to pushing.
                        activity.shareReady = true;
                        activity.dismissLoading();
                        activity.setPushing(true);
                    }
                    break;
                case 190:
                    if (activity.isShareMode()) {
                        activity.dismissLoading();
                        activity.showToast((String) message.obj);
                        activity.resetPushState();
                    }
                    break;
                case 191: {
                    String url = ((PushAddress) message.obj).getUrl();
                    // The share gets exactly one target, which replaces any previous ones.
                    StreamTarget target = new StreamTarget();
                    target.setUrl(url);
                    activity.allPushItems.clear();
                    activity.allPushItems.add(target);
                    activity.startShare();
                    break;
                }
                case 192:
                    activity.isSharing = false;
                    activity.dismissLoading();
                    activity.showToast((String) message.obj);
                    activity.showStatePrompt(7, null);
                    break;
                case 193: {
                    activity.dismissLoading();
                    String url = ((PushAddress) message.obj).getUrl();
                    // The push gets exactly one target, which replaces any previous ones, and push
                    // starts at once.
                    StreamTarget target = new StreamTarget();
                    target.setUrl(url);
                    activity.pushTargets.clear();
                    activity.pushTargets.add(target);
                    activity.startPushToTargets();
                    break;
                }
                case 194:
                    activity.isSharing = false;
                    activity.dismissLoading();
                    activity.showToast((String) message.obj);
                    activity.showStatePrompt(7, null);
                    break;
                case 195:
                    activity.onShareFinished();
                    break;
                case 196:
                    activity.isSharing = false;
                    if (activity.isLoadingShowing()) {
                        activity.dismissLoading();
                        activity.showToast((String) message.obj);
                        activity.showStatePrompt(7, null);
                    }
                    break;
                case 197:
                    // The count must reach pendingLoads exactly for onAllLoaded to fire, and it
                    // fires only once. With pendingLoads = 3, the third 197 triggers it and a
                    // fourth does not. If pendingLoads is 0 when the first 197 arrives, the count
                    // starts above it and never matches.
                    if (++activity.loadedCount == activity.pendingLoads) {
                        activity.onAllLoaded();
                    }
                    break;
                case 198:
                    activity.isSharing = false;
                    activity.dismissLoading();
                    activity.showStatePrompt(7, null);
                    activity.showToast((String) message.obj);
                    break;
                case 199: {
                    List list = (List) message.obj;
                    activity.updateCameraList(list);
                    break;
                }
                case 200: {
                    ArrayList list = (ArrayList) message.obj;
                    activity.updateChannels(list);
                    break;
                }
                case 201:
                    // The loading dialog is dismissed only while switching source or sharing.
                    // Those are the states whose dialog waits on stream feedback like this.
                    if (activity.switchingSource || activity.isShareMode()) {
                        activity.dismissLoading();
                    }
                    break;
                case 202:
                    activity.taskState = (TaskState) message.obj;
                    activity.applyTaskState();
                    break;
                case 203: {
                    String sourceId = (String) message.obj;
                    Line6ViewHolder holder = activity.findViewHolderBySourceId(sourceId);
                    activity.updateHolderSize(holder, message.arg1, message.arg2);
                    activity.updateSourceSize(sourceId, holder, message.arg1, message.arg2);
                    break;
                }
                case 204:
                    activity.showStatePrompt(5, null);
                    break;
                case 205: {
                    Object obj = message.obj;
                    if (obj != null && obj instanceof Long) {
                        // The alarm value is inserted into the prompt as decimal text.
                        activity.showPrompt(4, null,
                                String.format(activity.getString(R.string.show_capacity_alarm_prompt),
                                        "" + ((Long) message.obj).longValue()));
                    }
                    break;
                }
                case 206: {
                    int state = message.arg1;
                    String sourceId = (String) message.obj;
                    activity.updateAudioState(sourceId, state, message.arg2 == 1);
                    break;
                }
                case 207: {
                    message.getData().getString(IntentKey.id.key());
                    boolean attach = message.getData().getBoolean(IntentKey.flag.key(), false);
                    SurfaceView view = (SurfaceView) message.obj;
                    if (attach) {
                        // A SurfaceView gets its surface only once it is attached to a window.
                        // Here it is added to the filter container with a 10x10 layout size.
                        activity.mFilterSurfaceLyt.addView(view, new RelativeLayout.LayoutParams(10, 10));
                        break;
                    }
                    activity.mFilterSurfaceLyt.removeView(view);
                    break;
                }
                case 208: {
                    String sourceId = message.getData().getString(IntentKey.id.key());
                    View view = (View) message.obj;
                    activity.toggleFilterView(sourceId, view);
                    break;
                }
                case 209: {
                    String text = (String) message.obj;
                    // All six slots, 0 to 5, are released.
                    for (int slot = 0; slot < 6; slot++) {
                        activity.releaseSlot(slot);
                    }
                    break;
                }
                case 210:
                    activity.showTimedToast((String) message.obj, 1);
                    break;
                case 211: {
                    Object obj = message.obj;
                    if (obj != null) {
                        String path = (String) obj;
                        // The File is used only to show the file name in the toast. The full path
                        // is what gets recorded.
                        File file = new File(path);
                        activity.addCacheRecording(path);
                        activity.showToast(activity.getString(R.string.cache_recorder_toast, file.getName()));
                    }
                    break;
                }
                case 212:
                    if (!activity.waitingPushAddr) {
                        activity.dismissLoading();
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
                    if (activity.liveService != null) {
                        Map<String, ConnectionInfo> connections = activity.liveService.getConnections();
                        // The connection snapshot is reposted as 215, so the RTSPS/SIP check runs
                        // as a separate, later message on this queue.
                        activity.sendHandlerMessage(activity.messageHandler, 215, connections);
                    }
                    break;
                case 215: {
                    Object obj = message.obj;
                    if (obj != null) {
                        Map map = (Map) obj;
                        // The tag on the RTSPS button selects which service URL to look for. A
                        // missing tag, or a type with no URL, hides the indicator.
                        RtspType type = (RtspType) activity.mRtspSBtn.getTag();
                        if (type == null) {
                            activity.hideRtspsState();
                            return;
                        }
                        String url = null;
                        switch (type) {
                            case RtspS:
                                url = activity.liveService.getRtspsUrl();
                                break;
                            case Sip:
                                url = activity.liveService.getSipUrl();
                                break;
                            default:
                                break;
                        }
                        if (url == null) {
                            activity.hideRtspsState();
                            return;
                        }
                        String resolvedUrl = activity.liveService.resolveUrl(url);
                        boolean connected = false;
                        for (String key : (Set<String>) map.keySet()) {
                            ConnectionInfo info = (ConnectionInfo) map.get(key);
                            if (info != null) {
                                // A connection counts when any of its addresses equals either the
                                // raw URL or its resolved form. The break only leaves the address
                                // loop, and the outer loop cannot clear the flag once it is set.
                                for (String address : info.getAddresses()) {
                                    if (TextUtil.equals(url, address) || TextUtil.equals(resolvedUrl, address)) {
                                        connected = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (connected) {
                            activity.showRtspsState();
                        } else {
                            activity.hideRtspsState();
                        }
                    }
                    break;
                }
                case 217:
                    activity.clickRecord();
                    // The notification reflects the state after the toggle: pushing from the flag
                    // and recording from the record button.
                    PlayNotificationManager.getInstance().refreshPlayState(activity.isPushing,
                            activity.mRecordBtn.isSelected());
                    break;
                case 218:
                    activity.clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(activity.isPushing,
                            activity.mRecordBtn.isSelected());
                    break;
                case 219: {
                    int volume = (Integer) message.obj;
                    activity.onVolumeChanged(volume);
                    break;
                }
                case 220: {
                    if (activity.switchingSource || activity.isShareMode()) {
                        activity.dismissLoading();
                    }
                    int quality = message.arg1;
                    String channelKey = (String) message.obj;
                    // Channel index 1 feeds the second quality display, and any other index feeds
                    // the main one. The overall net state is updated from the same quality in both
                    // cases.
                    if (activity.getChannelIndex(channelKey) == 1) {
                        activity.updateSecondNetQuality(SourceHelper.NetworkQuality.fromIndex(quality));
                    } else {
                        activity.updateNetQuality(SourceHelper.NetworkQuality.fromIndex(quality));
                    }
                    activity.updateNetState(SourceHelper.getLevel(SourceHelper.NetworkQuality.fromIndex(quality)),
                            SourceHelper.getDescription(activity.getApplicationContext(),
                                    SourceHelper.NetworkQuality.fromIndex(quality)));
                    break;
                }
                case 221:
                    if (activity.switchingSource || activity.isShareMode()) {
                        activity.dismissLoading();
                    }
                    break;
                case 222: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        activity.atmosphereData.clear();
                        activity.atmosphereData.addAll(list);
                        if (AppConfig.showAddAtmosphere) {
                            // When enabled, the string "ADD" is appended as the last item. The
                            // adapter must accept a String among the atmosphere entries.
                            activity.atmosphereData.add("ADD");
                        }
                        activity.atmosphereAdapter.setData(activity.atmosphereData);
                    }
                    break;
                }
                case 223: {
                    Object obj = message.obj;
                    if (obj != null) {
                        activity.updateGiftList((List) obj);
                    }
                    break;
                }
                case 224: {
                    // A failure during a share-address fetch resets the push state and returns. It
                    // never falls through to the push-address handling below.
                    if (activity.fetchingShareAddr) {
                        if (activity.isLoadingShowing()) {
                            activity.dismissLoading();
                            activity.showToast((String) message.obj);
                        }
                        activity.fetchingShareAddr = false;
                        activity.resetPushState();
                        return;
                    }
                    // The toast is shown only while the caller is still waiting, but the waiting
                    // flag is cleared on every failure.
                    if (activity.isLoadingShowing() && activity.waitingPushAddr) {
                        activity.dismissLoading();
                        activity.showToast((String) message.obj);
                    }
                    activity.waitingPushAddr = false;
                    break;
                }
                case 225: {
                    String url = message.getData().getString(IntentKey.url.key());
                    String serverAddr = (String) message.obj;
                    HmLogger.logDebug(activity.getLogTag(), "get mlp server addr:" + serverAddr);
                    // A share-address request takes precedence over a push-address request. Only
                    // the first target whose URL matches gets the server address.
                    if (activity.fetchingShareAddr) {
                        for (StreamTarget target : activity.allPushItems) {
                            if (TextUtil.equals(target.getUrl(), url)) {
                                target.setServerAddr(serverAddr);
                                break;
                            }
                        }
                        activity.shareAddrFetched = true;
                        activity.fetchingShareAddr = false;
                        if (activity.isShareMode()) {
                            // If the share stream already reported ready in 189, the address only
                            // completes the wait. Otherwise the share push is started now that the
                            // address is known.
                            if (activity.shareReady) {
                                activity.dismissLoading();
                                activity.setPushing(true);
                            } else {
                                activity.startSharePush();
                            }
                        }
                        break;
                    }
                    for (StreamTarget target : activity.pushTargets) {
                        if (TextUtil.equals(target.getUrl(), url)) {
                            target.setServerAddr(serverAddr);
                            break;
                        }
                    }
                    activity.pushAddrFetched = true;
                    // The push counts as started only when the loading dialog is still up and an
                    // address was awaited. A late reply still stores the address but changes no
                    // push state.
                    if (activity.isLoadingShowing() && activity.waitingPushAddr) {
                        activity.dismissLoading();
                        activity.resetPushState();
                        activity.mPlayBtn.setTag(Boolean.TRUE);
                        activity.setPushing(true);
                    }
                    activity.waitingPushAddr = false;
                    break;
                }
                case 226: {
                    activity.dismissLoading();
                    String text = (String) message.obj;
                    activity.setPushing(false);
                    activity.showToast(text);
                    break;
                }
                case 227:
                    activity.updateNetSpeed((String) message.obj,
                            message.getData().getFloat(IntentKey.data.key()), message.arg1);
                    break;
                case 229:
                    if (message.obj != null) {
                        String ip = message.getData().getString(IntentKey.ip.key());
                        Object selected = activity.getSelection().getData();
                        // The reply is applied only if the current selection is still the box with
                        // this IP. A reply for a box the user has since moved away from is
                        // ignored.
                        if (selected != null && selected instanceof BoxDevice) {
                            BoxDevice device = (BoxDevice) selected;
                            if (TextUtil.equals(ip, device.getIp())) {
                                activity.dismissLoading();
                                int index = activity.getSelection().getIndex();
                                SourceRecord source = new SourceRecord();
                                source.setDecoderType(DecoderType.CodecBex);
                                source.setName(device.getName());
                                source.setVideoSource(InputType.Rtsp);
                                // The global box stream type decides between an RTSP URL and a box
                                // URL built from the IP.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    source.setUrl(TextUtil.buildRtspUrl(ip));
                                } else {
                                    source.setUrl(TextUtil.buildBoxUrl(ip));
                                }
                                source.setTag(SourceHelper.buildTag(device));
                                source.setAspectRatioMode(activity.liveService.getAspectRatioMode(source.getVideoSource()));
                                activity.setSource(index, source);
                            }
                        }
                    }
                    break;
                case 230:
                    if (message.obj != null) {
                        String ip = message.getData().getString(IntentKey.ip.key());
                        BoxStreamUrls urls = (BoxStreamUrls) message.obj;
                        Object selected = activity.getSelection().getData();
                        if (selected != null && selected instanceof BoxDevice) {
                            BoxDevice device = (BoxDevice) selected;
                            if (TextUtil.equals(ip, device.getIp())) {
                                activity.dismissLoading();
                                int index = activity.getSelection().getIndex();
                                SourceRecord source = new SourceRecord();
                                source.setDecoderType(DecoderType.CodecBex);
                                source.setName(device.getName());
                                source.setVideoSource(InputType.Rtsp);
                                // Same selection check as 229, but the URLs come from the box's
                                // reply instead of being built from the IP.
                                if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                    source.setUrl(urls.getRtspUrl());
                                } else {
                                    source.setUrl(urls.getBoxUrl());
                                }
                                source.setTag(SourceHelper.buildTag(device));
                                source.setAspectRatioMode(activity.liveService.getAspectRatioMode(source.getVideoSource()));
                                activity.setSource(index, source);
                            }
                        }
                    }
                    break;
                case 231: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        for (BoxDevice device : (List<BoxDevice>) list) {
                            boolean known = false;
                            for (BoxDevice old : activity.boxDevices) {
                                // Devices are matched by id, so a box with a changed IP or name is
                                // not announced again. The stored list is then replaced wholesale
                                // with the new one.
                                if (old.getId().equals(device.getId())) {
                                    known = true;
                                    break;
                                }
                            }
                            // newly discovered box
                            if (!known) {
                                activity.showToast(activity.getString(R.string.hbdp_find_box) + device.getName());
                            }
                        }
                        activity.boxDevices.clear();
                        activity.boxDevices.addAll(list);
                        // An open source dialog is redrawn at its current position so newly found
                        // boxes show up.
                        if (activity.sourceDialog != null && activity.sourceDialog.isShowing()) {
                            activity.showBoxList((Integer) activity.sourceDialog.getPosition(), false);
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
                            IntentKey idKey = IntentKey.id;
                            if (data.containsKey(idKey.key())) {
                                // Slots are zero-based, but the toast shows them one-based: slot 0
                                // appears as source 1. A source id with no slot falls back to the
                                // plain text.
                                int slot = activity.findSlotBySourceId(data.getString(idKey.key()));
                                if (slot != -1) {
                                    activity.showTimedToast(activity.getString(R.string.toast_source_num_error,
                                            "" + (slot + 1), text), 1);
                                    break;
                                }
                                activity.showTimedToast(text, 1);
                                break;
                            }
                        }
                        activity.showTimedToast(text, 1);
                    }
                    break;
                }
                case 233:
                    if (activity.switchingSource || activity.isShareMode()) {
                        activity.dismissLoading();
                    }
                    activity.showError(ErrorType.pushError, (String) message.obj, -65536);
                    break;
                case 234: {
                    Object obj = message.obj;
                    if (obj != null) {
                        String sourceId = (String) obj;
                        boolean on = message.arg1 == 1;
                        if (activity.sourcePopup != null && activity.sourcePopup.isSource(sourceId)) {
                            // Selected on the state view means the source is reported off, the
                            // inverse of arg1.
                            activity.sourcePopup.stateView.setSelected(!on);
                        }
                    }
                    break;
                }
                case 235:
                    if (activity.audioPanel != null && activity.audioPanel.isShowing()) {
                        activity.audioPanel.setStatusText((String) message.obj);
                    }
                    break;
                case 236: {
                    // arg1 == 1 means the stream started. Otherwise it stopped, and live time is
                    // reset only when an explanatory text came with the stop.
                    if (message.arg1 == 1) {
                        activity.onStreamStarted();
                        break;
                    }
                    activity.onStreamStopped();
                    Object obj = message.obj;
                    if (obj != null) {
                        activity.showTimedToast((String) obj, 1);
                        activity.resetLiveTime(false);
                    }
                    break;
                }
                case 237: {
                    Object obj = message.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        // A View can have only one parent. A surface that is already attached is
                        // skipped rather than bound to a second source.
                        if (view.getParent() == null) {
                            SourceRecord source = (SourceRecord) message.getData()
                                    .getSerializable(IntentKey.parcelable.key());
                            int requestType = message.arg1;
                            int requestId = message.arg2;
                            activity.bindSurfaceToSource(source, view, requestType, requestId);
                        }
                    }
                    break;
                }
                case 238:
                    if (message.obj != null) {
                        activity.availableSources.clear();
                        for (SourceRecord source : (List<SourceRecord>) message.obj) {
                            if (!SourceUtils.isLocalSource(activity.getApplicationContext(),
                                    source.getDeviceId(), source.getDeviceType())) {
                                activity.availableSources.add(source);
                                continue;
                            }
                            // Only the first local source becomes mainSource, and it goes into
                            // slot 0. Later local sources are neither assigned nor added to
                            // availableSources. Because mainSource stays set, the slot setup below
                            // runs once per activity unless mainSource is cleared elsewhere.
                            if (activity.mainSource == null) {
                                activity.mainSource = source;
                                activity.setSource(0, source);
                                // 本机HDMI扩展的四路子源
                                SourceRecord ext1 = new SourceRecord();
                                InputType subHdmi = InputType.SUB_HDMI;
                                ext1.setVideoSource(subHdmi);
                                ext1.setTag("SUB_HDMI_EXT_TAG_1");
                                ext1.setName(activity.getString(R.string.source_devtype_Camera_n8) + "-1");
                                AspectRatioMode keep = AspectRatioMode.Keep;
                                ext1.setAspectRatioMode(keep);
                                activity.setSource(2, ext1);
                                SourceRecord ext2 = new SourceRecord();
                                ext2.setVideoSource(subHdmi);
                                ext2.setTag("SUB_HDMI_EXT_TAG_2");
                                ext2.setName(activity.getString(R.string.source_devtype_Camera_n8) + "-2");
                                ext2.setAspectRatioMode(keep);
                                activity.setSource(3, ext2);
                                SourceRecord ext3 = new SourceRecord();
                                ext3.setVideoSource(subHdmi);
                                ext3.setTag("SUB_HDMI_EXT_TAG_3");
                                ext3.setName(activity.getString(R.string.source_devtype_Camera_n8) + "-3");
                                ext3.setAspectRatioMode(keep);
                                activity.setSource(4, ext3);
                                SourceRecord ext4 = new SourceRecord();
                                ext4.setVideoSource(subHdmi);
                                ext4.setTag("SUB_HDMI_EXT_TAG_4");
                                ext4.setName(activity.getString(R.string.source_devtype_Camera_n8) + "-4");
                                ext4.setAspectRatioMode(keep);
                                activity.setSource(5, ext4);
                                // The first scene is applied only after all five slots are filled,
                                // so the layout sees the complete set.
                                activity.applyScene(activity.scenes.get(0));
                            }
                        }
                        List extraSources = new ArrayList<>();
                        SourceManager sources = activity.sourceManager;
                        if (sources != null) {
                            sources.collectSources(extraSources);
                        }
                        if (activity.firstExtraSource != null) {
                            extraSources.add(activity.firstExtraSource);
                        }
                        if (activity.secondExtraSource != null) {
                            extraSources.add(activity.secondExtraSource);
                        }
                        if (extraSources.size() > 0) {
                            // Inserting at index 3 requires at least three non-local sources
                            // already in availableSources, or addAll throws
                            // IndexOutOfBoundsException. The extras go after the first three
                            // remote sources, with the rest following them.
                            activity.availableSources.addAll(3, extraSources);
                        }
                        activity.refreshSourceDialog();
                        if (activity.sourceDialog.isShowing()) {
                            activity.showSourceList((Integer) activity.sourceDialog.getPosition());
                        }
                    }
                    break;
                case 239: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        activity.danmuController.setHistory(list);
                        activity.danmuController.setItems(list);
                    }
                    break;
                }
                case 240: {
                    BaseBundle data = message.getData();
                    if (data != null) {
                        String commentId = data.getString("commentId");
                        String openId = data.getString("openId");
                        activity.replyComment(commentId, openId);
                    }
                    break;
                }
                case 241:
                    activity.showToast((String) message.obj);
                    break;
                case 243:
                    activity.refreshSourceStatus();
                    break;
                case 244: {
                    if (activity.switchingSource || activity.isShareMode()) {
                        activity.dismissLoading();
                    }
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    activity.updateNetQuality(worse);
                    activity.updateNetState(SourceHelper.getLevel(worse),
                            SourceHelper.getDescription(activity.getApplicationContext(), worse));
                    break;
                }
                case 245: {
                    Object obj = message.obj;
                    if (obj != null) {
                        boolean enabled = message.arg1 == 1;
                        InputType type = (InputType) obj;
                        activity.setSourceTypeState(type, enabled);
                    }
                    break;
                }
                case 246: {
                    Object obj = message.obj;
                    if (obj != null) {
                        activity.updateOnlineCount((Integer) obj);
                    }
                    break;
                }
                case 247: {
                    Object obj = message.obj;
                    if (obj != null) {
                        List list = (List) obj;
                        activity.updateSubSourceBoxes(list);
                    }
                    break;
                }
                case 248: {
                    BaseBundle data = message.getData();
                    String channelKey = (String) message.obj;
                    // Channel index 0 feeds the main stats, and any other index feeds the second
                    // stats. A missing bundle key arrives as -1.
                    if (activity.getChannelIndex(channelKey) == 0) {
                        activity.showStreamStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    } else {
                        activity.showSecondStreamStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
                                data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
                    }
                    if (activity.switchingSource || activity.isShareMode()) {
                        activity.dismissLoading();
                    }
                    break;
                }
                case 249:
                    if (activity.isPushing) {
                        activity.showPushInfo((String) message.obj);
                    }
                    break;
                case 250:
                    if (message.obj != null) {
                        if (activity.isLiveOn()) {
                            // While live, a view size change is ignored so the running preview
                            // keeps its size.
                            return;
                        }
                        activity.updateViewSize(message.arg1, message.arg2);
                        activity.refreshPreview();
                    }
                    break;
                case 251:
                    activity.isLiveOn();
                    break;
                case 252: {
                    Object obj = message.obj;
                    if (obj != null) {
                        ChatMessage chat = (ChatMessage) obj;
                        if (chat.getType() == ChatMessage.Type.chat) {
                            activity.showChatMessage(chat);
                        } else if (chat.getType() == ChatMessage.Type.gift) {
                            activity.showGiftMessage(chat);
                        } else if (chat.getType() == ChatMessage.Type.enter) {
                            activity.showEnterMessage(chat);
                        } else if (chat.getType() == ChatMessage.Type.status) {
                            activity.showStatusMessage(chat);
                        }
                    }
                    break;
                }
                case 253: {
                    Object obj = message.obj;
                    if (obj != null) {
                        ChatNotice notice = (ChatNotice) obj;
                        activity.showChatNotice(notice);
                    }
                    break;
                }
                case 254:
                    activity.showToast((String) message.obj);
                    // The push flag and the playing state are both cleared, so the controls show
                    // stopped.
                    activity.setPushing(false);
                    activity.setPlayingState(false);
                    break;
                case 255: {
                    Object obj = message.obj;
                    if (obj != null) {
                        SurfaceView view = (SurfaceView) obj;
                        // An already-parented surface cannot be added again. Instead of attaching
                        // it, failure is reported through message 254.
                        if (view.getParent() != null) {
                            HmLogger.logError(activity.getLogTag(), "surface has parent view!!!!");
                            activity.sendHandlerMessage(activity.messageHandler, 254,
                                    activity.getString(R.string.fail_play));
                        } else {
                            activity.updateViewSize(message.arg1, message.arg2);
                            activity.attachPreview(view);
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
