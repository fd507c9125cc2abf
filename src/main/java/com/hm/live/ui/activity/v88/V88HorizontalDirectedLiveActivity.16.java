package com.hm.live.ui.activity.v88;

import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import app.base2.BaseCompatActivity;
import app.camera.model.StreamRecordSettings;
import app.config2.AppConfig;
import control.LiveController;
import app.crop.CacheRecorder;
import app.danmu.DanmuController;
import app.device.model.DevRecord;
import app.errors.SipErrorMessages;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.audio.type.InputType;
import app.util3.HmLogger;
import app.manager.ActivityStack;
import app.manager.VirtualGuideHelper;
import model.IntentKey;
import model.ListUtils;
import app.modelist.ModeStateBinder;
import app.render.GlRenderThread;
import app.config3.DirectorScene;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;
import app.util2.KeyUtils;
import app.util2.RemoteControlManager;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.serenegiant.usb.USBMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import notification.PlayNotificationManager;

import org.json.JSONException;

import hardware.DeviceHelper;

import app.listener.AccountListener2;
import app.listener.CallbackD;
import listener.DataCallback;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import listener.SizeListener2;
import app.listener.SoundEffectListener;
import listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

import app.dispatch.AudioCaptureListener;
import app.event.ActionListener;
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
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import app.listener.ReadyListener;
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
import app.dispatch.CaptureSink;
import app.dispatch.VideoViewListener;

/**
 * Most listener callbacks below do no work themselves. They post a message code with its payload
 * to messageHandler, and the real handling happens where those codes are consumed.
 */
public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener,
        StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener,
        FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener2, RtmpListener2, CallbackD, DataCallback, StateListener,
        ItemListener, SizeListener2, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, NoticeListener2, TextKeyTypeListener {
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;

    private boolean directing = false;

    private boolean dragging;

    @OnClick(R.id.back)
    public void onBack() {
        sendStatus(0, null);
    }

    @OnClick(R.id.switchSwitch)
    public void switchSwitch() {
        // Does nothing when the adapter has no ready item.
        DirectorScene item = adapter.getReadyItem();
        if (item != null) {
            HmLogger.logDebug(getClassTag(), "switchSwitch");
            selectMode(item);
        }
    }

    VipHolder vipHolder;

    VirtualGuideHelper effectManager;

    ModeStateBinder<V88ViewHolder> adapter;
    private CacheRecorder atmosphereDialog2;

    LiveController controller;

    Timer timer;

    private long lastBackTime = 0;

    public enum ErrorKind {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    /**
     * 退出程序
     */
    @Override
    public void onBackPressed() {
        // The black scene takes priority: while it is selected, back only leaves the black scene
        // and never starts the exit check.
        if (isBlackSelected()) {      //黑场中
            setPlayingState(false);
            return;
        }
        long timeMillis = System.currentTimeMillis();
        // The first press only arms the timer; a second press no more than 1500 ms later exits.
        // For example, presses at 10000 and 11200 give 1200 and exit, while 10000 and 11600 give
        // 1600 and re-arm at 11600. Since lastBackTime starts at 0, the very first press always
        // just arms.
        if (timeMillis - lastBackTime > 1500) {      //1.5秒内按两下退出
            lastBackTime = timeMillis;
            return;
        }
        sendStatus(0, null);
    }

    public void startVideoFilter(int index, boolean isUpdateMode) {
        // This rejects only when a service exists and is not streaming. With no service the method
        // still looks up the source but then does nothing.
        if (service != null && !service.isStreaming()) {
            showErrorToastRes(R.string.grand2_toast_filter_local_bundle_fail);
            return;
        }
        SourceRecord support = findSource(index);
        if (support == null) return;
        HmLogger.logDebug(getClassTag(), "startVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        VideoFilterRecord filter;
        if (service != null) {
            filter = service.getFilter(support.getTag());
            // When no filter is stored for this tag, a default record is created, then saved and
            // marked active before the view state changes.
            if (filter == null) {
                filter = new VideoFilterRecord();
            }
            service.saveFilter(support.getTag(), filter);
            service.setFilterActive(support.getTag());
            setVideoFilterOn(index, isUpdateMode);
            // The dialog opens when either blend or brightness is 0, not only when both are.
            if (filter.getBlend() == 0 || filter.getBrightness() == 0) {
                showFilterDialog(support, filter);
            }
            try {
                getLiveConfig().setVideoFilterJson(filter.toJsonString());
            } catch (JSONException e) {
                // A JSON failure is only logged; the filter stays saved and active in the service.
                e.printStackTrace();
            }
        }
    }

    public boolean isFilterActive(int index) {
        SourceRecord support = findSource(index);
        if (support != null) {
            // Active here means the source's stream is live. The answer is false when no source
            // exists at the index.
            return isStreamLive(support.getTag());
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated from saved state; this is only
        // logged.
        if (savedInstanceState != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The notification is removed before resources are released, and both happen after
        // super.onDestroy.
        PlayNotificationManager.getInstance().removeNotification();
        releaseResources();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {

        // The render thread is told before super.onStop, mirroring onResume, where it is told
        // before super.onResume.
        GlRenderThread.onUiStop();

        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // The notification is shown only when the whole app left the foreground, not when another
        // activity of the app covers this one.
        if (!ActivityStack.isAppInForeground(getApplicationContext()))//判断程序是切后天还是推送到后台
        {
            PlayNotificationManager.getInstance().showNotificationSimple(directing, mRecordBtn.isSelected(),
                    V88HorizontalDirectedLiveActivity.class);
            if (directing) {//还在直播，更新一下通知上的时间
                // The value is integer division of startTime by 60, so 179 gives 2.
                PlayNotificationManager.getInstance().updateRunningTime(startTime / 60);
            }
            PlayNotificationManager.getInstance().setListener(liveSession);
        }
    }


    private int maxItems = 10;

    @Override
    protected void onResume() {

        GlRenderThread.onUiResume();

        super.onResume();
        // This clears the notification that onStop may have shown.
        PlayNotificationManager.getInstance().removeNotification();//取消通知
    }



    private long startTime;

    /**
     * 播放状态
     */
    private enum PlayState {
        playing,
        stopped,
        loading,
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected. While the black scene is selected, that touch is consumed
        // and leaves the black scene.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            if (isBlackSelected()) {
                setPlayingState(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }


    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch resizes the container only while dragging and when sources cannot be switched.
            if (dragging&&!canSwitchSource()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1) {
                    // Factors between 0.99 and 1.01 are ignored, so small jitter does not toggle
                    // the container. For example, 1.005 does nothing and 1.02 goes full.
                    if (scaleFactor > 1.01) {      //放大
                        setFullContainer(true);
                    } else if (scaleFactor < 0.99) {      //缩小
                        setFullContainer(false);
                    }
                }
            }
            // Returning true marks every event handled, so each factor is relative to the previous
            // event and not to the gesture start.
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller gets the first chance at every result; if it consumes one, nothing below
        // runs.
        if (controller.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // The danmu controller sees every result the controller did not consume, whatever the
        // request code.
        DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 226) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    PngsInfo pngsInfo = (PngsInfo) data
                            .getSerializableExtra(IntentKey.serializable.getValue());
                    boolean flag = data.getBooleanExtra(
                            IntentKey.flag.getValue(), false);
                    // The picked image is applied only when the atmosphere dialog exists;
                    // otherwise it is dropped.
                    if (pngsInfo != null && atmosphereDialog2 != null) {
                        atmosphereDialog2.savePngsInfo(pngsInfo, flag);
                        atmosphereDialog2.show();
                    }
                }
            }
        } else if (requestCode == 237) {
            if (resultCode == RESULT_OK) {
                restoreBrightness(true);
            } else {
                dimScreen(false);
            }
        } else if (requestCode == 241) {//选择背景音乐

            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra(IntentKey.path.getValue());
                if (path != null) {//返回数据
                    funcPanel.setBgmPlaylist(path);
                } else showErrorToastRes(R.string.param_error);
            }
        } else if (requestCode == 240) {//选择背景
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getValue());
                if (path != null) {//返回数据
                    applyBackgroundImage(path);
                }
            }
        } else if (requestCode == 236) {
            if (resultCode == RESULT_OK) {
                if (projectionManager != null) {
                    MediaProjection mp = projectionManager.getMediaProjection(resultCode, data);
                    if (service != null) {
                        // The default display's density is passed so capture matches the screen.
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        service.startScreenCapture(mp, metrics.densityDpi);
                        String tip = getString(R.string.screen_record_tip);
                        showErrorToast(tip);
                    }
                    return;
                }
            }
            // no permission: drop the screen source again
            int index = findIndexByType(InputType.Screen);
            if (index != -1) {
                removeItem(index);
            }
            String tip = getString(R.string.screen_record_not_permission);
            showErrorToast(tip);
        } else if (requestCode == 234) {//屏幕录像
            if (resultCode == RESULT_OK) {
                if (projectionManager != null) {
                    MediaProjection mp = projectionManager.getMediaProjection(resultCode, data);
                    if (service != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        service.startScreenCapture(mp, metrics.densityDpi);
                        showShareScreen();
                    }
                    return;
                }
            }
            String tip = getString(R.string.screen_record_not_permission);
            showErrorToast(tip);
        } else if (requestCode == 235) {//背景图片
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getValue());
                int index = data.getIntExtra(IntentKey.index.getValue(), -1);
                String type = data.getStringExtra(IntentKey.type.getValue());
                // An index of -1 means the extra was missing, which is reported as param_error.
                if (index != -1) {

                    // Word_HM paths go to the PPT manager, which is skipped silently when it is
                    // absent; every other type updates the source slot.
                    if (InputType.Word_HM.getValue().equals(type)) {
                        if (filterManager != null && filterManager.getPptManager() != null) {
                            filterManager.getPptManager().updatePath(index, path);
                        }
                    } else {
                        applySourcePath(index, path);
                    }

                } else {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 233) {//多路拉流
            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra(IntentKey.path.getValue());
                int index = data.getIntExtra(IntentKey.index.getValue(), -1);
                // A missing state extra defaults to true, so the whole source list is replaced.
                // Only an explicit false starts the stream on the given slot.
                boolean isUpdate = data.getBooleanExtra(
                        IntentKey.state.getValue(), true);
                if (index != -1) {
                    if (isUpdate) {
                        applySourceList(path);
                    } else {
                        startStreamOnSlot(index, path);
                    }
                } else {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 232) {//推流地址

            // This transport screen answers with its own result code, not RESULT_OK.
            if (resultCode == TransportSetActivity.resultCode) {
                String url = data.getStringExtra(IntentKey.url.getValue());
                StreamTarget target = new StreamTarget();
                target.setUrl(url);
                applyUrl();
                dismissPopup();
            }
        } else if (requestCode == 231) {
            if (resultCode == RESULT_OK) {
                liveRoomId = data.getStringExtra(IntentKey.data.getValue());
                service.refreshState();
            }
        } else if (requestCode == 230) {
            if (resultCode == RESULT_OK) {
                service.refreshState();
            }
        }
    }

    private Point screenSize2 = new Point();

    RemoteControlManager filterManager;

    private MediaProjectionManager projectionManager = null;

    String currentPath;

    private String liveRoomId;

    private LiveAudioDialog funcPanel;

    int expectedSourceCount = 0;
    int retryCount = 0;

    boolean callbacksEnabled = false;


    @Override
    public void onRtmpError(String msg) {
        // RTMP errors are dropped unless pushing is possible and callbacksEnabled is set, which
        // starts false.
        if (canStartPush() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 198, msg);
        }
    }

    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> map) {
        sendMessageWithObj(messageHandler, 215, map);
    }

    @Override
    public void onStatusChanged(String tag, int status) {
        sendMessageWithData(messageHandler, 220, status, 0, tag, null);
    }

    @Override
    public void onRoomIdChanged(String roomId) {

    }

    @Override
    public void onUserViewReady(SourceRecord support, View view) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getValue(), support.getTag());

        sendMessageWithData(messageHandler, 208, 0, 0, view, data);
    }

    @Override
    public void onPairText(String tag, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getValue(), tag);
        sendMessageWithBundle(messageHandler, 229, msg, bundle);
        // The local copy makes the null check and the reconnect call use the same service
        // reference.
        SnService service = this.service;
        if (service != null) {
            service.reconnect();
        }
    }

    @Override
    public void onPathChanged(String currentPath) {
        sendMessageWithObj(messageHandler, 211, currentPath);
    }

    @Override
    public void onRecordReady(RtmpRecord record) {
        if (canStartPush() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 195, record);
        }
    }

    @Override
    public void onSourceSelected(String path) {
        sendMessageWithObj(messageHandler, 235, path);
    }

    @Override
    public void onSipError(int type, String msg) {
        // The raw message is mapped to display text before either branch.
        msg = SipErrorMessages.getErrorMessage(getApplicationContext(), type, msg);
        // Debug mode posts code 8 and never triggers the download retry.
        if (AppConfig.debugMode) {
            sendMessageWithObj(messageHandler, 8, msg);
        } else {
            sendMessageWithObj(messageHandler, 226, msg);
            // Only types 408 and 481 also move on to the next download.
            if (type == 408 || type == 481) {
                playNextDownload(false);
            }
        }
    }

    @Override
    public void onUsbDevice(int index, int state, boolean attach, USBMonitor.UsbControlBlock ctrlBlock, InputType type) {
        // Only attach, as 1 or 0 in arg1, and the input type are forwarded; index, state and the
        // control block are not.
        sendMessageWithData(messageHandler, 245, attach ? 0x1 : 0x0, 0x0, type, null);
    }

    @Override
    public void onStateMessage(MediaRecord record, String text) {
        // Only VideoShare records are forwarded; null and other share types are ignored.
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendMessageWithObj(messageHandler, 186, text);
        }
    }

    @Override
    public void onState(MediaRecord record) {
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendEmptyMessage(messageHandler, 187);
        }
    }

    @Override
    public void onTextKeys(boolean success, List<TextKey> datas) {
        List<DirectorScene> subjects = new ArrayList<>();
        // Entries whose JSON cannot be parsed are skipped, so the list may be shorter than datas.
        for (TextKey data : datas) {
            try {
                DirectorScene subject = new DirectorScene();
                subject.fromJson(data.getValue());
                subjects.add(subject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The scenes are posted only when success is false. They are grouped with ListUtils.chunk
        // at size 6 and capped with maxItems, which is 10.
        if (!success) {
            List<DirectorScene> presentitions = ListUtils.limit(ListUtils.chunk(subjects, 6), maxItems);
            sendMessageWithObj(messageHandler, 181, presentitions);
        }

    }

    @Override
    public void onScreenShareChanged(String url, boolean isOpen) {
        sendMessageWithData(messageHandler, 234,
                isOpen ? 1 : 0, 0, url, null);
    }

    @Override
    public void onSourceStopped() {
        sendEmptyMessage(messageHandler, 184);
    }

    @Override
    public void onSourceStatus(SourceRecord source, int state, boolean isRestart) {
        // isRestart travels as 1 or 0 in arg2, and the payload is the source id's operator.
        sendMessageWithData(messageHandler, 206,
                state, isRestart ? 0x1 : 0x0, source.getId().getOperator(), null);
    }

    @Override
    public void onItemListReady(List<DevRecord> items) {
        // A null list is ignored. Each entry is copied into a new DevRecord, so the handler holds
        // its own objects rather than the caller's.
        if (items == null) return;
        List<DevRecord> records = new ArrayList<>();
        for (DevRecord item : items) {
            records.add(new DevRecord().copyFrom(item));
        }
        sendMessageWithObj(messageHandler, 231, records);
    }

    @Override
    public void onTextReady(int id, int channelIndex, String msg) {
        sendMessageWithObj(messageHandler, 185, msg);
    }

    @Override
    public void onHdmiInSourceRestart(int width, int height) {
        sendEmptyMessage(messageHandler, 183);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Num pad key downs are consumed and only move focus; the action runs on key up.
        if (KeyUtils.isNumPadKey(keyCode)) {
            requestFilterFocus();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // If handleKeyDown accepts the key on release, focus goes to the filter and the event is
        // consumed.
        if (handleKeyDown(keyCode, event)) {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(),
                    "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event="
                    + KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
