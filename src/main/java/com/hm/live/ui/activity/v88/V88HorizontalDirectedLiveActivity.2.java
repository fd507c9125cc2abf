package com.hm.live.ui.activity.v88;

import account.ChatMessage;
import account.KeyValuePair;
import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.base2.BaseCompatActivity;
import app.callback.OverlayController;
import app.camera.model.StreamRecordSettings;
import app.config2.AppConfig;
import app.config3.DirectorScene;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.device.model.DevRecord;
import app.device.model.DeviceInfo2;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.ConnectionListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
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
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import app.model3.BoxStreamType;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.RtspType;
import app.model4.TaskState;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.util2.DialogHelper;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;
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

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import flow.FlowItem;

import helper.DeviceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import log.DeviceSink;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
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

import notification.PlayNotificationManager;

public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, DeviceSink, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ConnectionListener, StateListener, ItemListener, app.listener.SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, app.listener.NoticeListener, TextKeyTypeListener {

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    public enum ErrorKind {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private LiveAudioDialog funcPanel;
    private VideoSettingsDialog fileDialog;
    MagicFilterRecyclerAdapter filterAdapter;
    PptSettingsDialog cameraHelper;
    XiangXinVideoFilterDialog videoFilterDialog;


    private List<SourceRecord> allStreams = new ArrayList<>();
    private List<DirectorScene> sourceItems = new ArrayList();
    private List<DirectorScene> activeSources = new ArrayList();
    boolean isLocked;
    boolean isMuted;
    boolean isPaused;
    private float savedBrightness;
    String currentPath;
    private long lastTickTime;
    private boolean transportEnabled;
    private Dialog tipDialog;
    private int bitrate1 = -1;
    int bitrate2;
    private int bitrateBackup = -1;
    private String currentAccount;
    private int bitrate3 = -1;
    private int prevIndex = -1;
    private int bitrateCurrent = 0;
    private boolean autoPlay = true;
    private Map<Integer, SourceRecord> dlnaDevices = new HashMap();
    private List<Object> atmosphereItems = new ArrayList();
    /**
     * Entries get their host from 225 when isMuted is clear.
     */
    private ArrayList<StreamTarget> directedItems = new ArrayList<>();
    private AtmospherePopAdapter atmosphereAdapter;
    private Point screenSize = new Point();
    private boolean mediaStarted;
    boolean busy = false;
    private boolean directing = false;
    /**
     * This holds the device list from the last 231. It decides which discovered devices are
     * announced as new.
     */
    private List<DevRecord> addedSources = new ArrayList();
    /**
     * This list is replaced by 191, and entries get their host from 225 while isMuted is set.
     */
    ArrayList<StreamTarget> pendingSources = new ArrayList<>();
    private SourceRecord currentItem;
    /**
     * This is the target count for the 197 ready counter in retryCount. Neither field is reset by
     * the handler.
     */
    int expectedSourceCount = 0;
    int retryCount = 0;
    private SourceRecord currentSource;
    /**
     * This is cleared by the 192, 194, 196 and 198 failure messages.
     */
    boolean callbacksEnabled = false;
    // 0 idle, 1 ringing, 2 off hook
    private int callState;
    private boolean interactActive;
    private SourceListItemDialog sourceListDialog;
    RemoteControlManager filterManager;
    private TaskState liveConfig;
    private ModePickDialog3 modePickDialog;
    private long startTime;

    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;

    @BindView(R.id.danmu_content)
    TextView mDanmuContent;

    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;

    @BindView(R.id.play_btn)
    ImageView mPlayBtn;

    @BindView(R.id.record_btn)
    ImageView mRecordBtn;

    @BindView(R.id.text_time)
    TextView mTimeText;
    private Dialog exitDialog;
    OverlayController controller;
    InteractRoomController interactController;
    /**
     * Every message is first offered to filterManager, controller and interactController, each
     * only if non-null, and only then to the switch below. A code can therefore be acted on both
     * by a delegate and here, and an early return in a case never keeps the delegates from seeing
     * it. The Handler is built with no Looper argument, so it runs on the thread that created the
     * activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (V88HorizontalDirectedLiveActivity.this.filterManager != null) {
                V88HorizontalDirectedLiveActivity.this.filterManager.handleMessage(msg);
            }
            if (V88HorizontalDirectedLiveActivity.this.controller != null) {
                V88HorizontalDirectedLiveActivity.this.controller.handleMessage(msg);
            }
            if (V88HorizontalDirectedLiveActivity.this.interactController != null) {
                V88HorizontalDirectedLiveActivity.this.interactController.handleMessage(msg);
            }
            switch (msg.what) {
                case 251:
                    V88HorizontalDirectedLiveActivity.this.isPlaying();
                    return;
                case 252:
                    Object chatObj = msg.obj;
                    if (chatObj != null) {
                        ChatMessage chat = (ChatMessage) chatObj;
                        if (chat.getType() == ChatMessage.MessageType.chat) {
                            V88HorizontalDirectedLiveActivity.this.addChatMessage(chat);
                            return;
                        } else if (chat.getType() == ChatMessage.MessageType.gift) {
                            V88HorizontalDirectedLiveActivity.this.addGiftMessage(chat);
                            return;
                        } else if (chat.getType() == ChatMessage.MessageType.enter) {
                            V88HorizontalDirectedLiveActivity.this.addEnterMessage(chat);
                            return;
                        } else if (chat.getType() == ChatMessage.MessageType.status) {
                            V88HorizontalDirectedLiveActivity.this.updateStatusMessage(chat);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                case 253:
                    Object entryObj = msg.obj;
                    if (entryObj != null) {
                        KeyValuePair entry = (KeyValuePair) entryObj;
                        V88HorizontalDirectedLiveActivity.this.addChatEntry(entry);
                        return;
                    }
                    return;
                case 254:
                    String playError = (String) msg.obj;
                    V88HorizontalDirectedLiveActivity.this.showErrorToast(playError);
                    V88HorizontalDirectedLiveActivity.this.setPushing(false);
                    V88HorizontalDirectedLiveActivity.this.stopPreview(false);
                    return;
                case 255:
                    Object surfaceObj = msg.obj;
                    if (surfaceObj != null) {
                        // A View can have only one parent, and adding one that already has a
                        // parent throws. Such a surface is logged and turned into a 254 playback
                        // failure instead of being attached.
                        SurfaceView playerSurface = (SurfaceView) surfaceObj;
                        if (playerSurface.getParent() != null) {
                            HmLogger.logError(V88HorizontalDirectedLiveActivity.this.getClassTag(), "surface has parent view!!!!");
                            V88HorizontalDirectedLiveActivity activity = V88HorizontalDirectedLiveActivity.this;
                            activity.sendMessageWithObj(activity.messageHandler, 254, V88HorizontalDirectedLiveActivity.this.getString(R.string.fail_play));
                            return;
                        } else {
                            // The size from arg1 and arg2 is applied before the surface is
                            // attached.
                            V88HorizontalDirectedLiveActivity.this.setVideoSize(msg.arg1, msg.arg2);
                            V88HorizontalDirectedLiveActivity.this.attachPlayerSurface(playerSurface);
                            return;
                        }
                    }
                    return;
                case 1:
                    // Ticks are shown only while recording or directing. obj must then be a
                    // non-null Long, or the cast and unboxing throw.
                    if (V88HorizontalDirectedLiveActivity.this.isRecordingActive() || V88HorizontalDirectedLiveActivity.this.directing) {
                        long seconds = ((Long) msg.obj).longValue();
                        V88HorizontalDirectedLiveActivity.this.mTimeText.setText(AppUtils.formatDuration(seconds));
                        // The notification is refreshed once per whole minute only. At 125 s
                        // nothing happens; at 120 s updateRunningTime(2) is called. A tick at 0
                        // also sends 0.
                        if (seconds % 60 == 0) {
                            PlayNotificationManager.getInstance().updateRunningTime(seconds / 60);
                            return;
                        }
                        return;
                    }
                    return;
                case 2:
                    HmLogger.logInfo(V88HorizontalDirectedLiveActivity.this.getClassTag(), "phone offhook...");
                    V88HorizontalDirectedLiveActivity.this.onPhoneOffhook();
                    V88HorizontalDirectedLiveActivity.this.callState = 2;
                    return;
                case 3:
                    HmLogger.logInfo(V88HorizontalDirectedLiveActivity.this.getClassTag(), "phone idel...");
                    // The pending state is reapplied only when the call was answered, that is, off
                    // hook then idle. A ring that stops without an answer just returns to 0.
                    if (V88HorizontalDirectedLiveActivity.this.callState == 2) {
                        V88HorizontalDirectedLiveActivity.this.applyPendingState();
                    }
                    V88HorizontalDirectedLiveActivity.this.callState = 0;
                    return;
                case 4:
                    HmLogger.logInfo(V88HorizontalDirectedLiveActivity.this.getClassTag(), "phone ring...");
                    // The toast shows only if playing when the phone rings; callState becomes 1
                    // either way.
                    if (V88HorizontalDirectedLiveActivity.this.isPlaying()) {
                        V88HorizontalDirectedLiveActivity.this.showErrorToastRes(R.string.toast_phone_showlive);
                    }
                    V88HorizontalDirectedLiveActivity.this.callState = 1;
                    return;
                case 8:
                    // Only String payloads are toasted; anything else is ignored.
                    if (msg.obj == null || !(msg.obj instanceof String)) {
                        return;
                    }
                    V88HorizontalDirectedLiveActivity.this.showErrorToast(String.valueOf(msg.obj));
                    return;
                case 16:
                    V88HorizontalDirectedLiveActivity.this.refreshLayout();
                    return;
                case 17:
                    DialogHelper.dismissDialogSafely(V88HorizontalDirectedLiveActivity.this.funcPanel);
                    return;
                default:
                    // Codes 159 and 181 to 250 are handled in this inner switch. Codes missing
                    // from both switches are ignored.
                    switch (msg.what) {
                        case 159:
                            // 8 is View.GONE, so the danmu text also stops taking layout space.
                            V88HorizontalDirectedLiveActivity.this.mDanmuContent.setVisibility(8);
                            return;
                        case 181:
                            List played = (List) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.setPlayModes(played);
                            return;
                        case 182:
                            // Only the value 1 counts as true for either flag.
                            boolean av = msg.arg1 == 1;
                            boolean audio = msg.arg2 == 1;
                            V88HorizontalDirectedLiveActivity.this.updateHdmiEnabled(av, audio);
                            return;
                        case 183:
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            return;
                        case 184:
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            V88HorizontalDirectedLiveActivity.this.finish();
                            return;
                        // A push failure also stops recording on the service and resets the record
                        // button, in addition to turning pushing off.
                        case 185:
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            String pushError = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.showErrorToast(pushError);
                            V88HorizontalDirectedLiveActivity.this.setPushing(false);
                            V88HorizontalDirectedLiveActivity.this.service.stopRecording();
                            V88HorizontalDirectedLiveActivity.this.updateRecordButton(false);
                            return;
                        case 186:
                            // Share results are reported only while the loading dialog is up. Once
                            // it is dismissed, a late result is dropped.
                            if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing()) {
                                String shareError = (String) msg.obj;
                                V88HorizontalDirectedLiveActivity.this.showErrorToast(shareError);
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                return;
                            }
                            return;
                        case 187:
                            if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing()) {
                                V88HorizontalDirectedLiveActivity.this.showErrorToastRes(R.string.successful_share);
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                return;
                            }
                            return;
                        case 188:
                            // 188, 189 and 190 are all ignored unless the touch button is on.
                            if (!V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                return;
                            }
                            if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing()) {
                                String startError = (String) msg.obj;
                                V88HorizontalDirectedLiveActivity.this.showErrorToast(startError);
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            }
                            V88HorizontalDirectedLiveActivity.this.clearButtonTags();
                            return;
                        case 189:
                            if (!V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                return;
                            }
                            // isPaused is set before startLive, and 225 later reads it to choose
                            // between restarting live and continuing a pending push.
                            V88HorizontalDirectedLiveActivity.this.isPaused = true;
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            V88HorizontalDirectedLiveActivity.this.startLive(false);
                            return;
                        case 190:
                            if (!V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                return;
                            }
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            String liveError = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.showErrorToast(liveError);
                            V88HorizontalDirectedLiveActivity.this.clearButtonTags();
                            return;
                        case 191:
                            FlowItem flowItem = (FlowItem) msg.obj;
                            String source = flowItem.getAddress();
                            StreamTarget dto = new StreamTarget();
                            dto.setUrl(source);
                            // pendingSources is replaced by a single target carrying the flow
                            // item's address before the push is hidden.
                            V88HorizontalDirectedLiveActivity.this.pendingSources.clear();
                            V88HorizontalDirectedLiveActivity.this.pendingSources.add(dto);
                            V88HorizontalDirectedLiveActivity.this.hidePush();
                            return;
                        case 192:
                            V88HorizontalDirectedLiveActivity.this.callbacksEnabled = false;
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            String error192 = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.showErrorToast(error192);
                            V88HorizontalDirectedLiveActivity.this.sendStatus(7, null);
                            return;
                        case 193:
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            FlowItem flowItem2 = (FlowItem) msg.obj;
                            String source2 = flowItem2.getAddress();
                            StreamTarget dto2 = new StreamTarget();
                            dto2.setUrl(source2);
                            V88HorizontalDirectedLiveActivity.this.applyPendingTarget();
                            return;
                        case 194:
                            V88HorizontalDirectedLiveActivity.this.callbacksEnabled = false;
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            String error194 = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.showErrorToast(error194);
                            V88HorizontalDirectedLiveActivity.this.sendStatus(7, null);
                            return;
                        case 195:
                            V88HorizontalDirectedLiveActivity.this.syncNetworkStatus();
                            return;
                        case 196:
                            // callbacksEnabled is cleared even when the loading dialog is gone.
                            // The toast and status 7 are then skipped.
                            V88HorizontalDirectedLiveActivity.this.callbacksEnabled = false;
                            if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing()) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                String error196 = (String) msg.obj;
                                V88HorizontalDirectedLiveActivity.this.showErrorToast(error196);
                                V88HorizontalDirectedLiveActivity.this.sendStatus(7, null);
                                return;
                            }
                            return;
                        case 197:
                            V88HorizontalDirectedLiveActivity.this.retryCount++;
                            // Each 197 counts one ready source. onAllSourcesReady() fires only
                            // when the count equals expectedSourceCount exactly. With 3 expected,
                            // the third message fires it and a fourth does not. The counter is
                            // raised before the compare, so an expected count of 0 never fires.
                            if (V88HorizontalDirectedLiveActivity.this.retryCount == V88HorizontalDirectedLiveActivity.this.expectedSourceCount) {
                                V88HorizontalDirectedLiveActivity.this.onAllSourcesReady();
                                return;
                            }
                            return;
                        case 198:
                            V88HorizontalDirectedLiveActivity.this.callbacksEnabled = false;
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            V88HorizontalDirectedLiveActivity.this.sendStatus(7, null);
                            String error198 = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.showErrorToast(error198);
                            return;
                        case 199:
                            List history = (List) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.checkRecordList(history);
                            return;
                        case 200:
                            ArrayList sourceList = (ArrayList) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.updateSourceList(sourceList);
                            return;
                        case 201:
                            // The loading dialog is dismissed only when transport is enabled or
                            // the touch button is on.
                            if (!V88HorizontalDirectedLiveActivity.this.transportEnabled && !V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                return;
                            }
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            return;
                        case 202:
                            V88HorizontalDirectedLiveActivity.this.liveConfig = (TaskState) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.updateInfoText();
                            return;
                        case 203:
                            String resolvedSource = (String) msg.obj;
                            V88ViewHolder result = V88HorizontalDirectedLiveActivity.this.findHolderBySource(resolvedSource);
                            V88HorizontalDirectedLiveActivity.this.updateHolderSize(result, msg.arg1, msg.arg2);
                            V88HorizontalDirectedLiveActivity.this.showResolutionTip(resolvedSource, result, msg.arg1, msg.arg2);
                            // currentPath is cleared on its first resolution report, so the
                            // refresh below can happen at most once per pending path. It needs the
                            // slot to be the last one and the stream to be live.
                            if (AppUtils.equalsNullSafe(V88HorizontalDirectedLiveActivity.this.currentPath, resolvedSource)) {
                                V88HorizontalDirectedLiveActivity.this.currentPath = null;
                                int slot = V88HorizontalDirectedLiveActivity.this.findSlotIndex(resolvedSource);
                                if (V88HorizontalDirectedLiveActivity.this.isLastSlot(slot) && V88HorizontalDirectedLiveActivity.this.isStreamLive(resolvedSource)) {
                                    V88HorizontalDirectedLiveActivity.this.refreshSource(slot);
                                    return;
                                }
                                return;
                            }
                            return;
                        case 204:
                            V88HorizontalDirectedLiveActivity.this.sendStatus(5, null);
                            return;
                        case 205:
                            if (msg.obj != null && (msg.obj instanceof Long)) {
                                V88HorizontalDirectedLiveActivity activity3 = V88HorizontalDirectedLiveActivity.this;
                                // The Long is turned into text for the prompt, so 512 appears as
                                // "512". A null or non-Long payload shows nothing.
                                activity3.showDialog(4, null, String.format(activity3.getString(R.string.show_capacity_alarm_prompt), "" + ((Long) msg.obj).longValue()));
                                return;
                            }
                            return;
                        case 206:
                            int status = msg.arg1;
                            String statusSource = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.updateSourceStatus(statusSource, status, msg.arg2 == 1);
                            return;
                        case 207:
                            msg.getData().getString(IntentKey.id.getKey());
                            boolean has = msg.getData().getBoolean(IntentKey.flag.getKey(), false);
                            SurfaceView surfaceView = (SurfaceView) msg.obj;
                            if (has) {
                                // Adding the SurfaceView to the layout is what gives it a surface.
                                // It takes only 10×10 pixels. The flag in the bundle chooses
                                // between adding and removing.
                                V88HorizontalDirectedLiveActivity.this.mFilterSurfaceLyt.addView(surfaceView, new RelativeLayout.LayoutParams(10, 10));
                                return;
                            } else {
                                V88HorizontalDirectedLiveActivity.this.mFilterSurfaceLyt.removeView(surfaceView);
                                return;
                            }
                        case 208:
                            String viewSourceId = msg.getData().getString(IntentKey.id.getKey());
                            View sourceView = (View) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.attachSourceView(viewSourceId, sourceView);
                            return;
                        case 209:
                            String resetSource = (String) msg.obj;
                            // All ten slots, 0 to 9, are reset, whichever source the message
                            // names.
                            for (int i2 = 0; i2 < 10; i2++) {
                                V88HorizontalDirectedLiveActivity.this.resetSlot(i2);
                            }
                            return;
                        case 210:
                            V88HorizontalDirectedLiveActivity.this.showErrorToastTimed((String) msg.obj, 1);
                            return;
                        case 211:
                            if (msg.obj != null) {
                                String path2 = (String) msg.obj;
                                // Only the file name is shown in the toast; for "/x/rec.mp4" that
                                // is "rec.mp4". The full path is what is added as a stream.
                                File file = new File(path2);
                                V88HorizontalDirectedLiveActivity.this.addCacheRecorderStream(path2);
                                V88HorizontalDirectedLiveActivity activity4 = V88HorizontalDirectedLiveActivity.this;
                                activity4.showErrorToast(activity4.getString(R.string.cache_recorder_toast, file.getName()));
                                return;
                            }
                            return;
                        case 212:
                            if (!V88HorizontalDirectedLiveActivity.this.mediaStarted) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                return;
                            }
                            return;
                        case 213:
                            if (msg.obj != null) {
                                String name = (String) msg.obj;
                                return;
                            }
                            return;
                        case 214:
                            if (V88HorizontalDirectedLiveActivity.this.service != null) {
                                Map<String, StreamRecordSettings> settings = V88HorizontalDirectedLiveActivity.this.service.getRecordSettings();
                                V88HorizontalDirectedLiveActivity activity5 = V88HorizontalDirectedLiveActivity.this;
                                // The settings are not handled inline; they are posted back to
                                // this same handler as 215. The handler only posts this when
                                // service is non-null.
                                activity5.sendMessageWithObj(activity5.messageHandler, 215, settings);
                                return;
                            }
                            return;
                        case 215:
                            Object obj2 = msg.obj;
                            if (obj2 == null) {
                                return;
                            }
                            Map<String, StreamRecordSettings> settingsMap = (Map) obj2;
                            // The button tag must be an RtspType or null; any other tag type
                            // throws on this cast.
                            RtspType type = (RtspType) V88HorizontalDirectedLiveActivity.this.mRtspSBtn.getTag();
                            if (type == null) {
                                V88HorizontalDirectedLiveActivity.this.resetCodeView();
                                return;
                            }
                            boolean found = false;
                            String rtspsUrl = null;
                            switch (type) {
                                case RtspS:
                                    rtspsUrl = V88HorizontalDirectedLiveActivity.this.service.getRtspsUrl();
                                    break;
                                case Sip:
                                    rtspsUrl = V88HorizontalDirectedLiveActivity.this.service.getSipUrl();
                                    break;
                                default:
                                    break;
                            }
                            if (rtspsUrl == null) {
                                V88HorizontalDirectedLiveActivity.this.resetCodeView();
                                return;
                            }
                            String rtspsIp = V88HorizontalDirectedLiveActivity.this.service.toIpUrl(rtspsUrl);
                            // The search looks for the active RTSPS or SIP URL, or its IP form
                            // from toIpUrl, in the URL set of every device's record settings. It
                            // stops at the first match. A missing tag, another RtspType or a null
                            // URL all end in resetCodeView().
                            Iterator<String> it = settingsMap.keySet().iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                String dev = it.next();
                                StreamRecordSettings set = settingsMap.get(dev);
                                if (set != null) {
                                    Iterator<String> it2 = set.getValueSet().iterator();
                                    while (true) {
                                        if (it2.hasNext()) {
                                            String url = it2.next();
                                            if (AppUtils.equalsNullSafe(rtspsUrl, url) || AppUtils.equalsNullSafe(rtspsIp, url)) {
                                                found = true;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    if (found) {
                                        break;
                                    }
                                }
                            }
                            if (found) {
                                V88HorizontalDirectedLiveActivity.this.resetRtspsTagIfVisible();
                                return;
                            } else {
                                V88HorizontalDirectedLiveActivity.this.resetCodeView();
                                return;
                            }
                        case 217:
                            V88HorizontalDirectedLiveActivity.this.clickRecord();
                            // The notification is refreshed after the click, so it reflects the
                            // toggled directing and record state.
                            PlayNotificationManager.getInstance().refreshPlayState(V88HorizontalDirectedLiveActivity.this.directing, V88HorizontalDirectedLiveActivity.this.mRecordBtn.isSelected());
                            return;
                        case 218:
                            V88HorizontalDirectedLiveActivity.this.clickPlay();
                            PlayNotificationManager.getInstance().refreshPlayState(V88HorizontalDirectedLiveActivity.this.directing, V88HorizontalDirectedLiveActivity.this.mRecordBtn.isSelected());
                            return;
                        case 219:
                            // obj must be a non-null Integer.
                            int fps = ((Integer) msg.obj).intValue();
                            V88HorizontalDirectedLiveActivity.this.setMixFps(fps);
                            return;
                        case 220:
                            if (V88HorizontalDirectedLiveActivity.this.transportEnabled || V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            }
                            int grade = msg.arg1;
                            String gradeSource = (String) msg.obj;
                            // Grade reports for output index 1 go to reportState; every other
                            // output goes to reportEvent. The tip icon and colour come from the
                            // same grade either way.
                            if (V88HorizontalDirectedLiveActivity.this.getOutputIndex(gradeSource) == 1) {
                                V88HorizontalDirectedLiveActivity.this.reportState(SourceHelper.NetworkQuality.fromIndex(grade));
                            } else {
                                V88HorizontalDirectedLiveActivity.this.reportEvent(SourceHelper.NetworkQuality.fromIndex(grade));
                            }
                            V88HorizontalDirectedLiveActivity.this.showBadNetTip(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(grade)), SourceHelper.getNetworkColor(V88HorizontalDirectedLiveActivity.this.getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(grade)));
                            return;
                        case 221:
                            if (!V88HorizontalDirectedLiveActivity.this.transportEnabled && !V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                return;
                            }
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            return;
                        case 222:
                            Object atmosphereObj = msg.obj;
                            if (atmosphereObj != null) {
                                List atmosphereList = (List) atmosphereObj;
                                V88HorizontalDirectedLiveActivity.this.atmosphereItems.clear();
                                V88HorizontalDirectedLiveActivity.this.atmosphereItems.addAll(atmosphereList);
                                // The String "ADD" is appended as the last item only when custom
                                // atmospheres are allowed. The adapter therefore receives a mixed
                                // list, which is why atmosphereItems holds Object.
                                if (AppConfig.allowCustomAtmosphere) {
                                    V88HorizontalDirectedLiveActivity.this.atmosphereItems.add("ADD");
                                }
                                V88HorizontalDirectedLiveActivity.this.atmosphereAdapter.setItems(V88HorizontalDirectedLiveActivity.this.atmosphereItems);
                                return;
                            }
                            return;
                        case 223:
                            Object streamsObj = msg.obj;
                            if (streamsObj != null) {
                                V88HorizontalDirectedLiveActivity.this.setRemoteStreams((List) streamsObj);
                                return;
                            }
                            return;
                        case 224:
                            // The muted branch always clears isMuted and the button tags. It
                            // toasts only while the loading dialog is visible, and mediaStarted is
                            // left as it was.
                            if (V88HorizontalDirectedLiveActivity.this.isMuted) {
                                if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing()) {
                                    V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                    String error224 = (String) msg.obj;
                                    V88HorizontalDirectedLiveActivity.this.showErrorToast(error224);
                                }
                                V88HorizontalDirectedLiveActivity.this.isMuted = false;
                                V88HorizontalDirectedLiveActivity.this.clearButtonTags();
                                return;
                            }
                            // In the other branch, the error is shown only while loading and after
                            // media started, but mediaStarted is always reset to false.
                            if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing() && V88HorizontalDirectedLiveActivity.this.mediaStarted) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                String mediaError = (String) msg.obj;
                                V88HorizontalDirectedLiveActivity.this.showErrorToast(mediaError);
                            }
                            V88HorizontalDirectedLiveActivity.this.mediaStarted = false;
                            return;
                        case 225:
                            String targetUrl = msg.getData().getString(IntentKey.url.getKey());
                            String server = (String) msg.obj;
                            HmLogger.logDebug(V88HorizontalDirectedLiveActivity.this.getClassTag(), "get mlp server addr:" + server);
                            // When isMuted is set, the reply belongs to a pending push. Only the
                            // first pendingSources entry whose URL matches gets the host. Then
                            // isLocked is set and isMuted cleared, so a later 224 no longer takes
                            // the muted branch.
                            if (V88HorizontalDirectedLiveActivity.this.isMuted) {
                                for (StreamTarget target : V88HorizontalDirectedLiveActivity.this.pendingSources) {
                                    if (AppUtils.equalsNullSafe(target.getUrl(), targetUrl)) {
                                        target.setHost(server);
                                        break;
                                    }
                                }
                                V88HorizontalDirectedLiveActivity.this.isLocked = true;
                                V88HorizontalDirectedLiveActivity.this.isMuted = false;
                                if (V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                    // isPaused is set by 189, so a start that was waiting on the
                                    // server address restarts live here. Otherwise the pending
                                    // push continues.
                                    if (V88HorizontalDirectedLiveActivity.this.isPaused) {
                                        V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                        V88HorizontalDirectedLiveActivity.this.startLive(false);
                                        return;
                                    } else {
                                        V88HorizontalDirectedLiveActivity.this.continuePendingPush();
                                        return;
                                    }
                                }
                                return;
                            }
                            // In the non-muted path, only the first directedItems entry with the
                            // same URL gets the host. Live is started only when the loading dialog
                            // is up and media has started. mediaStarted is cleared on both paths.
                            for (StreamTarget item : V88HorizontalDirectedLiveActivity.this.directedItems) {
                                if (AppUtils.equalsNullSafe(item.getUrl(), targetUrl)) {
                                    item.setHost(server);
                                    break;
                                }
                            }
                            V88HorizontalDirectedLiveActivity.this.interactActive = true;
                            if (V88HorizontalDirectedLiveActivity.this.isLoadingShowing() && V88HorizontalDirectedLiveActivity.this.mediaStarted) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                V88HorizontalDirectedLiveActivity.this.clearButtonTags();
                                V88HorizontalDirectedLiveActivity.this.mPlayBtn.setTag(Boolean.TRUE);
                                V88HorizontalDirectedLiveActivity.this.startLive(false);
                            }
                            V88HorizontalDirectedLiveActivity.this.mediaStarted = false;
                            return;
                        case 226:
                            V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            String error226 = (String) msg.obj;
                            V88HorizontalDirectedLiveActivity.this.setPushing(false);
                            V88HorizontalDirectedLiveActivity.this.showErrorToast(error226);
                            return;
                        case 227:
                            String path3 = (String) msg.obj;
                            float prog = msg.getData().getFloat(IntentKey.data.getKey());
                            V88HorizontalDirectedLiveActivity.this.updateFileProgress(path3, prog, msg.arg1);
                            return;
                        case 228:
                            Object modesObj = msg.obj;
                            if (modesObj != null) {
                                List modeRecords = (List) modesObj;
                                V88HorizontalDirectedLiveActivity.this.setPlayModeRecords(modeRecords);
                                return;
                            }
                            return;
                        case 229:
                            if (msg.obj != null) {
                                String ip = msg.getData().getString(IntentKey.ip.getKey());
                                Object selected = V88HorizontalDirectedLiveActivity.this.getLoadingDialog().getSelectedItem();
                                // The reply is applied only if the loading dialog's selected item
                                // is a DevRecord with the same display IP. Replies for a device
                                // the user no longer has selected are dropped.
                                if (selected != null && (selected instanceof DevRecord)) {
                                    DevRecord record = (DevRecord) selected;
                                    if (AppUtils.equalsNullSafe(ip, record.getDisplayIp())) {
                                        V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                        int index = V88HorizontalDirectedLiveActivity.this.getLoadingDialog().getPosition();
                                        SourceRecord dto3 = new SourceRecord();
                                        dto3.setDevType(SourceType.CodecBex);
                                        dto3.setName2(record.getDevName());
                                        dto3.setVideoSource(InputType.Rtsp);
                                        // The URL is built from the IP with a port-554 or a
                                        // port-8000 builder, depending on the globally selected
                                        // box stream type.
                                        if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                            dto3.setUrl(AppUtils.buildRtsp554Url(ip));
                                        } else {
                                            dto3.setUrl(AppUtils.buildRtsp8000Url(ip));
                                        }
                                        dto3.setTag(SourceHelper.toHbdpTag(record));
                                        dto3.setStreamInfo(V88HorizontalDirectedLiveActivity.this.service.getStreamInfo(dto3.getTag()));
                                        // The new record replaces the slot at the loading dialog's
                                        // position. Its stream info is looked up by the tag set
                                        // just above, so the tag must be set first.
                                        V88HorizontalDirectedLiveActivity.this.setSourceAt(index, dto3);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        case 230:
                            if (msg.obj != null) {
                                String ip2 = msg.getData().getString(IntentKey.ip.getKey());
                                DeviceInfo2 deviceInfo = (DeviceInfo2) msg.obj;
                                Object selected2 = V88HorizontalDirectedLiveActivity.this.getLoadingDialog().getSelectedItem();
                                if (selected2 != null && (selected2 instanceof DevRecord)) {
                                    DevRecord record2 = (DevRecord) selected2;
                                    if (AppUtils.equalsNullSafe(ip2, record2.getDisplayIp())) {
                                        V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                        int index2 = V88HorizontalDirectedLiveActivity.this.getLoadingDialog().getPosition();
                                        SourceRecord dto4 = new SourceRecord();
                                        dto4.setDevType(SourceType.CodecBex);
                                        dto4.setName2(record2.getDevName());
                                        dto4.setVideoSource(InputType.Rtsp);
                                        // This is the same flow as 229, but the URL is read from
                                        // the device info fields rather than built from the IP.
                                        if (BoxStreamType.getSelected() == BoxStreamType.rtsp) {
                                            dto4.setUrl(deviceInfo.getWifiMask());
                                        } else {
                                            dto4.setUrl(deviceInfo.getRemark());
                                        }
                                        dto4.setTag(SourceHelper.toHbdpTag(record2));
                                        dto4.setStreamInfo(V88HorizontalDirectedLiveActivity.this.service.getStreamInfo(dto4.getTag()));
                                        V88HorizontalDirectedLiveActivity.this.setSourceAt(index2, dto4);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        case 231:
                            Object devsObj = msg.obj;
                            if (devsObj != null) {
                                List<DevRecord> devs = (List) devsObj;
                                // A toast is shown for each device whose devId was not in the
                                // previous list. Two entries with the same new devId in one
                                // message each get a toast. Stored records must have a non-null
                                // devId, since equals is called on it.
                                for (DevRecord src : devs) {
                                    boolean needToast = true;
                                    Iterator<DevRecord> it6 = V88HorizontalDirectedLiveActivity.this.addedSources.iterator();
                                    while (true) {
                                        if (it6.hasNext()) {
                                            DevRecord known = it6.next();
                                            if (known.getDevId().equals(src.getDevId())) {
                                                needToast = false;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    if (needToast) {
                                        V88HorizontalDirectedLiveActivity.this.showErrorToast(V88HorizontalDirectedLiveActivity.this.getString(R.string.hbdp_find_box) + src.getDevName());
                                    }
                                }
                                // The previous list is replaced wholesale, so a device that drops
                                // out and comes back is announced again.
                                V88HorizontalDirectedLiveActivity.this.addedSources.clear();
                                V88HorizontalDirectedLiveActivity.this.addedSources.addAll(devs);
                                if (V88HorizontalDirectedLiveActivity.this.sourceListDialog != null && V88HorizontalDirectedLiveActivity.this.sourceListDialog.isShowing()) {
                                    // An open source list is redrawn for the slot kept in its tag.
                                    V88HorizontalDirectedLiveActivity.this.showSourceList((Integer) V88HorizontalDirectedLiveActivity.this.sourceListDialog.getTag(), false);
                                    return;
                                }
                                return;
                            }
                            return;
                        case 232:
                            Object errorObj = msg.obj;
                            if (errorObj != null) {
                                String error = (String) errorObj;
                                BaseBundle data = msg.getData();
                                if (data != null && data.containsKey(IntentKey.id.getKey())) {
                                    String id = data.getString(IntentKey.id.getKey());
                                    // If the id maps to a slot, the error is prefixed with its
                                    // 1-based number, so slot 0 shows as "1". If findSlotIndex
                                    // returns -1, or the bundle has no id, the raw error is shown.
                                    int slotIndex = V88HorizontalDirectedLiveActivity.this.findSlotIndex(id);
                                    if (slotIndex == -1) {
                                        V88HorizontalDirectedLiveActivity.this.showErrorToastTimed(error, 1);
                                        return;
                                    } else {
                                        V88HorizontalDirectedLiveActivity.this.showErrorToastTimed(V88HorizontalDirectedLiveActivity.this.getString(R.string.toast_source_num_error, "" + (slotIndex + 1), error), 1);
                                        return;
                                    }
                                }
                                V88HorizontalDirectedLiveActivity.this.showErrorToastTimed(error, 1);
                                return;
                            }
                            return;
                        case 233:
                            if (V88HorizontalDirectedLiveActivity.this.transportEnabled || V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            }
                            String error2 = (String) msg.obj;
                            // -65536 is 0xFFFF0000, opaque red in ARGB.
                            V88HorizontalDirectedLiveActivity.this.showPushErrorTip(ErrorKind.pushError, error2, -65536);
                            return;
                        case 234:
                            Object deviceObj = msg.obj;
                            if (deviceObj != null) {
                                String device = (String) deviceObj;
                                boolean connect = msg.arg1 == 1;
                                // Only the open file dialog showing this device is updated. The
                                // connect button is selected when the device is not connected.
                                if (V88HorizontalDirectedLiveActivity.this.fileDialog != null && V88HorizontalDirectedLiveActivity.this.fileDialog.isShowingDevice(device)) {
                                    V88HorizontalDirectedLiveActivity.this.fileDialog.connectButton.setSelected(!connect);
                                    return;
                                }
                                return;
                            }
                            return;
                        case 235:
                            if (V88HorizontalDirectedLiveActivity.this.funcPanel != null && V88HorizontalDirectedLiveActivity.this.funcPanel.isShowing()) {
                                V88HorizontalDirectedLiveActivity.this.funcPanel.setBgmName((String) msg.obj);
                                return;
                            }
                            return;
                        case 236:
                            // arg1 == 1 shows the record animation. Anything else hides it, and a
                            // non-null error in obj also toasts and resets the record button.
                            if (msg.arg1 == 1) {
                                V88HorizontalDirectedLiveActivity.this.showRecordAnim();
                                return;
                            }
                            V88HorizontalDirectedLiveActivity.this.hideRecordAnimation();
                            Object recordError = msg.obj;
                            if (recordError != null) {
                                V88HorizontalDirectedLiveActivity.this.showErrorToastTimed((String) recordError, 1);
                                V88HorizontalDirectedLiveActivity.this.updateRecordButton(false);
                                return;
                            }
                            return;
                        case 237:
                            Object streamSurfaceObj = msg.obj;
                            if (streamSurfaceObj != null) {
                                SurfaceView streamSurface = (SurfaceView) streamSurfaceObj;
                                if (streamSurface.getParent() == null) {
                                    SourceRecord source3 = (SourceRecord) msg.getData().getSerializable(IntentKey.parcelable.getKey());
                                    int arg1 = msg.arg1;
                                    int arg2 = msg.arg2;
                                    V88HorizontalDirectedLiveActivity.this.bindStreamToMatchingSlot(source3, streamSurface, arg1, arg2);
                                    return;
                                }
                                return;
                            }
                            return;
                        case 238:
                            Object allObj = msg.obj;
                            if (allObj != null) {
                                List<SourceRecord> records = (List) allObj;
                                V88HorizontalDirectedLiveActivity.this.allStreams.clear();
                                for (SourceRecord item2 : records) {
                                    V88HorizontalDirectedLiveActivity.this.allStreams.add(item2);
                                }
                                // The extras go in this order: the filter manager's PPT sources,
                                // then currentItem, then currentSource. Either field is skipped
                                // while null.
                                List<SourceRecord> pptSource = new ArrayList<>();
                                if (V88HorizontalDirectedLiveActivity.this.filterManager != null) {
                                    V88HorizontalDirectedLiveActivity.this.filterManager.addPptSource(pptSource);
                                }
                                if (V88HorizontalDirectedLiveActivity.this.currentItem != null) {
                                    pptSource.add(V88HorizontalDirectedLiveActivity.this.currentItem);
                                }
                                if (V88HorizontalDirectedLiveActivity.this.currentSource != null) {
                                    pptSource.add(V88HorizontalDirectedLiveActivity.this.currentSource);
                                }
                                if (pptSource.size() > 0) {
                                    // The extra entries are inserted as one block at
                                    // LiveConfig.getInsertIndex(), after the incoming records are
                                    // copied. For example, records [A, B, C] with index 1 and
                                    // extras [P] give [A, P, B, C]. List.addAll(int, ...) throws
                                    // if the index is larger than the list size, so the index must
                                    // not exceed the number of incoming records.
                                    V88HorizontalDirectedLiveActivity.this.allStreams.addAll(LiveConfig.getInsertIndex(), pptSource);
                                }
                                // The source config is enabled and initSource() run only on the
                                // first list that arrives while it is disabled. Later lists keep
                                // the existing setup.
                                if (!V88HorizontalDirectedLiveActivity.this.getSourceConfig().isEnabled()) {
                                    V88HorizontalDirectedLiveActivity.this.getSourceConfig().setEnabled(true);
                                    V88HorizontalDirectedLiveActivity.this.initSource();
                                }
                                V88HorizontalDirectedLiveActivity.this.showSourcePicker();
                                // sourceListDialog is used here with no null check, so it must
                                // exist once showSourcePicker() returns.
                                if (V88HorizontalDirectedLiveActivity.this.sourceListDialog.isShowing()) {
                                    V88HorizontalDirectedLiveActivity.this.addSource((Integer) V88HorizontalDirectedLiveActivity.this.sourceListDialog.getTag());
                                    return;
                                }
                                return;
                            }
                            return;
                        case 239:
                            Object overlaysObj = msg.obj;
                            if (overlaysObj != null) {
                                List overlays = (List) overlaysObj;
                                // Overlays are set before logos are restored from the same list.
                                // controller must be non-null here.
                                V88HorizontalDirectedLiveActivity.this.controller.setOverlays(overlays);
                                V88HorizontalDirectedLiveActivity.this.controller.restoreLogos(overlays);
                                return;
                            }
                            return;
                        case 240:
                            BaseBundle commentData = msg.getData();
                            if (commentData != null) {
                                // The comment text is read from the "openId" key.
                                String commentId = commentData.getString("commentId");
                                String content = commentData.getString("openId");
                                V88HorizontalDirectedLiveActivity.this.applyDamakuText(commentId, content);
                                return;
                            }
                            return;
                        case 241:
                            V88HorizontalDirectedLiveActivity.this.showErrorToast((String) msg.obj);
                            return;
                        case 243:
                            V88HorizontalDirectedLiveActivity.this.hideBadNetworkTip();
                            return;
                        case 244:
                            if (V88HorizontalDirectedLiveActivity.this.transportEnabled || V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                            }
                            // This has the same effect as a 220 at the worst grade, always routed
                            // to reportEvent.
                            V88HorizontalDirectedLiveActivity.this.reportEvent(SourceHelper.NetworkQuality.worse);
                            V88HorizontalDirectedLiveActivity.this.showBadNetTip(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.worse), SourceHelper.getNetworkColor(V88HorizontalDirectedLiveActivity.this.getApplicationContext(), SourceHelper.NetworkQuality.worse));
                            return;
                        case 245:
                            if (msg.obj != null) {
                                boolean enabled = msg.arg1 == 1;
                                InputType type2 = (InputType) msg.obj;
                                V88HorizontalDirectedLiveActivity.this.setDeviceEnabled(type2, enabled);
                                return;
                            }
                            return;
                        case 246:
                            Object indexObj = msg.obj;
                            if (indexObj != null) {
                                V88HorizontalDirectedLiveActivity.this.updateSelectedIndex((Integer) indexObj);
                                return;
                            }
                            return;
                        case 247:
                            Object addObj = msg.obj;
                            if (addObj != null) {
                                List addList = (List) addObj;
                                V88HorizontalDirectedLiveActivity.this.addSources(addList);
                                return;
                            }
                            return;
                        case 248:
                            BaseBundle bundle1 = msg.getData();
                            String path4 = (String) msg.obj;
                            // Stats are routed by output index 0, 1 or 2; any other index updates
                            // nothing. Missing bundle keys arrive as -1.
                            int type3 = V88HorizontalDirectedLiveActivity.this.getOutputIndex(path4);
                            if (type3 == 0) {
                                V88HorizontalDirectedLiveActivity.this.updateBitrateStats(bundle1.getInt("inputBitrate", -1), bundle1.getInt("inputFps", -1), bundle1.getInt("outputBitrate", -1), bundle1.getInt("outputFps", -1));
                            } else if (type3 == 1) {
                                V88HorizontalDirectedLiveActivity.this.updateSecondBitrateStats(bundle1.getInt("inputBitrate", -1), bundle1.getInt("inputFps", -1), bundle1.getInt("outputBitrate", -1), bundle1.getInt("outputFps", -1));
                            } else if (type3 == 2) {
                                V88HorizontalDirectedLiveActivity.this.updateThirdBitrateStats(bundle1.getInt("inputBitrate", -1), bundle1.getInt("inputFps", -1), bundle1.getInt("outputBitrate", -1), bundle1.getInt("outputFps", -1));
                            }
                            if (V88HorizontalDirectedLiveActivity.this.transportEnabled || V88HorizontalDirectedLiveActivity.this.isTouchButtonOn()) {
                                V88HorizontalDirectedLiveActivity.this.dismissLoading();
                                return;
                            }
                            return;
                        case 249:
                            if (V88HorizontalDirectedLiveActivity.this.directing) {
                                String state2 = (String) msg.obj;
                                V88HorizontalDirectedLiveActivity.this.updateLiveState(state2);
                                return;
                            }
                            return;
                        case 250:
                            if (msg.obj != null) {
                                // The size is applied only when obj is non-null and nothing is
                                // playing.
                                if (V88HorizontalDirectedLiveActivity.this.isPlaying()) {
                                    return;
                                }
                                V88HorizontalDirectedLiveActivity.this.setVideoSize(msg.arg1, msg.arg2);
                                V88HorizontalDirectedLiveActivity.this.updateContainerSize();
                                return;
                            }
                            return;
                        default:
                            return;
                    }
            }
        }
    };

}
