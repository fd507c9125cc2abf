package com.hm.live.ui.activity.v88;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import adapter.HolderAdapter;
import chat.ChatAdapter;
import app.danmu.DanmuController;
import app.device.model.DevRecord;
import app.config3.DirectorScene;
import helper.FilterChecker;
import app.util2.KeyUtils;
import app.audio.type.InputType;
import app.manager.ActivityStack;
import app.util3.HmLogger;
import monitor.BitrateMonitor;
import app.camera.model.StreamRecordSettings;
import app.render.GlRenderThread;
import app.config2.AppConfig;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.errors.SipErrorMessages;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.FuncPanel;
import com.serenegiant.usb.USBMonitor;

import common.IntentKey;
import common.ListUtils;

import app.base2.BaseCompatActivity;

import notification.PlayNotificationManager;

import control.RemoteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;

import app.listener.AccountListener;
import listener.AudioListener;
import app.listener.BitmapListener;
import listener.ConnectListener;
import listener.ControlListener;
import listener.DragListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import listener.FocusListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import listener.KeyPadListener;
import listener.LayoutListener;
import listener.PassListener;
import listener.PreviewListener;
import app.listener.ReadyListener;
import app.listener.RecordListener;
import app.dispatch.RectListener;
import listener.SceneListener;
import listener.SelectListener;
import app.listener.SizeListener;
import listener.SourceListener;
import listener.StateListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.TextListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.listener.VolumeListener;
import listener.WordListener;

import callback.DeviceListCallback;
import app.listener.ErrorCallback;
import app.listener.HeaderCallback;
import app.listener.IndexedCallback;
import app.listener.ItemListCallback;
import callback.ListChangeCallback;
import callback.MapCallback;
import callback.MarkerCallback;
import app.listener.MessageCallback;
import callback.ModeRecordCallback;
import callback.NoticeCallback;
import app.listener.PairCallback;
import callback.PushCallback;
import callback.RangeCallback;
import callback.RecordsCallback;
import callback.ReportCallback;
import app.listener.RtmpCallback;
import app.listener.ShareCallback;
import callback.SoundEffectCallback;
import callback.StreamCallback;
import app.listener.TextCallback;
import callback.TextKeyCallback;
import callback.UsbCallback;
import callback.UserViewCallback;

/**
 * Landscape director screen. Most service and listener callbacks only post a numbered message to
 * uiHandler, and the UI work happens there.
 */
public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        PushCallback, TextKeyCallback, MessageCallback, MarkerCallback, RecordListener, StringListener, RecordsCallback, StreamCallback,
        TextCallback, StatusListener, ValueListener, FloatListener, ItemListCallback, PairCallback, ModeRecordCallback, IntTextListener, ErrorCallback, SoundEffectCallback,
        MapCallback, BitmapListener, PreviewListener, SceneListener, SourceListener, LayoutListener, AudioListener, VolumeListener,
        WordListener, KeyPadListener, ReadyListener, PassListener, SizeListener, UserViewCallback, FocusListener, SelectListener, DragListener, RangeCallback, ReportCallback,
        ListChangeCallback, IndexedCallback, NoticeCallback, RtmpCallback, AccountListener, UsbCallback, ConnectListener, ControlListener, StateListener, ItemListener, RemoteListener, ShareCallback,
        DeviceListCallback {
    private String dataPath;
    private FuncPanel funcPanel;
    private long startTime;
    boolean pointInNav;
    boolean navChecked;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    Timer timer;
    private BitrateMonitor bitrateMonitor;
    private boolean zoomEnabled;
    String currentName;
    DanmuDialog danmuDialog;
    HolderAdapter<V88ViewHolder> holderAdapter;
    ChatAdapter chatAdapter;
    FilterChecker filterChecker;
    private MediaProjectionManager projectionManager = null;
    private int columnCount = 4; //每一列的控件的个数
    private Map<InputType, Boolean> enabledStates = new HashMap<>();
    //正在推流
    private boolean isPushing = false;
    /**
     * Zero means the first back press always only arms the double-press check, since now minus 0
     * is above 1500.
     */
    private long lastBackPressTime = 0;
    /**
     * Starts false, so RTMP errors and records are dropped until it is set.
     */
    boolean canSendEvents = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chat adapter sees the result first, and a result it handles reaches no other branch.
        if (chatAdapter.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // Every result the chat adapter does not handle reaches the danmu controller, whatever its
        // request code.
        DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 226) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                PngsInfo pngsInfo = (PngsInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
                boolean isDelete = data.getBooleanExtra(IntentKey.flag.getKey(), false);
                if (pngsInfo != null && bitrateMonitor != null) {
                    bitrateMonitor.savePngsInfo(pngsInfo, isDelete);
                    bitrateMonitor.show();
                }
            }
        } else if (requestCode == 237) {//录屏进行权限的申请
            // Permission granted dims the screen, and a refusal restores brightness.
            if (Activity.RESULT_OK == resultCode) {
                dimScreen(true);
            } else {
                restoreBrightness(false);
            }
        } else if (requestCode == 241) {
            if (Activity.RESULT_OK == resultCode) {
                ArrayList<String> pathList = data.getStringArrayListExtra(IntentKey.path.getKey());
                if (null != pathList) {
                    this.funcPanel.setBgmPlaylist(pathList);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (requestCode == 240) {
            if (Activity.RESULT_OK == resultCode) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                if (path != null) {
                    setBackground(path);
                }
            }
        } else if (requestCode == 236) {//录屏进行权限的申请
            // Capture starts only when both the permission and projectionManager are present.
            // Otherwise the Screen source is removed so no source is left without a capture.
            if (Activity.RESULT_OK == resultCode && null != projectionManager) {
                MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenCapture(mediaProjection, metrics.densityDpi);
                    showErrorToast(getString(R.string.screen_record_tip));
                }
            } else {
                int screenIndex = findIndexByType(InputType.Screen);
                if (screenIndex != -1) {
                    removeItem(screenIndex);
                }
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (requestCode == 234) {
            // Same capture start as 236, but success opens the share screen and failure removes no
            // source.
            if (Activity.RESULT_OK == resultCode && null != projectionManager) {
                MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenCapture(mediaProjection, metrics.densityDpi);
                    showShareScreen();
                }
            } else {
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (requestCode == 235) {
            if (Activity.RESULT_OK == resultCode) {
                String name = data.getStringExtra(IntentKey.path.getKey());
                int index = data.getIntExtra(IntentKey.index.getKey(), -1);
                String type = data.getStringExtra(IntentKey.type.getKey());
                // An index of -1 means the extra was absent, and that is reported as a parameter
                // error.
                if (index != -1) {
                    // Word_HM results rename the word in the filter checker's editor, and all
                    // other types rename the source.
                    if (InputType.Word_HM.getValue().equals(type)) {
                        if (filterChecker != null && filterChecker.getWordEditor() != null) {
                            filterChecker.getWordEditor().setWordName(index, name);
                        }
                    } else {
                        updateSourceName(index, name);
                    }
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 233) {//选择图片
            if (Activity.RESULT_OK == resultCode) {
                ArrayList<String> pathList = data.getStringArrayListExtra(IntentKey.path.getKey());
                int position = data.getIntExtra(IntentKey.index.getKey(), -1);
                // A missing state flag counts as true, so the paths go to updateUrlList. The
                // position still has to be present in both cases.
                boolean isWordLocal = data.getBooleanExtra(IntentKey.state.getKey(), true);
                if (position != -1) {
                    if (isWordLocal) {
                        updateUrlList(pathList);
                    } else {
                        assignItemToSlot(position, pathList);
                    }
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 232) { //传输管理界面
            // This result is matched against TransportSetActivity.resultCode, not RESULT_OK.
            if (TransportSetActivity.resultCode == resultCode) {
                String url = data.getStringExtra(IntentKey.url.getKey());
                StreamTarget streamTarget = new StreamTarget();
                streamTarget.setUrl(url);
                refreshTransportButtons();
                dismissPopup();
            }
        } else if (requestCode == 231) {
            if (resultCode == Activity.RESULT_OK) {
                // dataPath is stored before HDMI input restarts.
                dataPath = data.getStringExtra(IntentKey.data.getKey());
                service.restartHdmiIn();
            }
        } else if (requestCode == 230) {
            if (resultCode == Activity.RESULT_OK) {
                service.restartHdmiIn();

            }
        }

    }

    @OnClick(R.id.home)
    public void onBack() {
        showPromptDialog(0, null);
    }

    @Override
    public void onBackPressed() {
        // While the screen is blanked, back only wakes it and does not count toward the double
        // press.
        if (isBlackScreen()) {
            setPlaying(false);
            return;
        }


        // a second press within 1.5 s asks to leave
        long now = System.currentTimeMillis();
        // The first press only records the time and a press within 1500 ms opens the prompt. The
        // time is not reset after prompting, so presses at 0, 1000 and 1400 ms prompt twice, and a
        // press at 2000 ms only re-arms.
        if (now - lastBackPressTime > 1500) {
            this.lastBackPressTime = now;
        } else {
            showPromptDialog(0, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was recreated. This is only logged and nothing is
        // restored.
        if (null != savedInstanceState) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The notification is cleared and the service stopped after super.onDestroy().
        PlayNotificationManager.getInstance().removeNotification();
        stopSnService();
    }


    @Override
    public void onHdmiInSourceRestart(final int hdmiIndex, final int width) {
        sendEmptyMessage(uiHandler, 183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Number pad keys are consumed on key down so default handling never sees them. Their
        // action runs on key up through handleKeyDown.
        if (KeyUtils.isNumPadKey(keyCode)) {
            requestFilterFocus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (handleKeyDown(keyCode, event)) {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.metaStateToString(event.getMetaState()));

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The render thread is told before super.onResume(), and onStop does the same before
        // super.onStop().
        GlRenderThread.onUiResume();
        super.onResume();
        // Clears the notification that onStop may have shown.
        PlayNotificationManager.getInstance().removeNotification();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // The notification is shown only once the whole app has left the foreground, not when
        // another of its activities covers this one.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(isPushing, mRecordBtn.isSelected(), V88Horizontal4LDirectedLiveActivity.class);
            if (isPushing) {
                // The value passed is startTime divided by 60, so 3600 becomes 60.
                PlayNotificationManager.getInstance().updateRunningTime(startTime / 60);
            }
            PlayNotificationManager.getInstance().setListener(notificationListener);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            // A touch down on the blanked screen wakes it and consumes the event.
            if (isBlackScreen()) {
                setPlaying(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Pinch gestures switch fullscreen on or off instead of zooming continuously.
     */
    private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch zoom works only when zoomEnabled is set and canSwitch() is false.
            if (zoomEnabled && !canSwitch()) { //当选为某个视频源的时候, 才会全屏
                float factor = detector.getScaleFactor();
                if (factor != 1.0f) {
                    // The 0.99 to 1.01 band ignores small jitter: a factor of 1.05 enters
                    // fullscreen, 0.97 leaves it, and 1.005 does nothing.
                    if (factor > 1.01) {
                        setFullscreen(true);
                    } else if (factor < 0.99) {
                        setFullscreen(false);
                    }
                }
            }
            // Returning true marks every event handled, so each scale factor is measured from the
            // previous event rather than accumulated over the gesture.
            return true;
        }
    }

    @Override
    public void onRtmpError(String err) {
        // RTMP errors are dropped unless the feature is enabled and canSendEvents has been set.
        if (!isFeatureEnabled() || !canSendEvents) {
            return;
        }
        sendMessageWithObj(uiHandler, 198, err);
    }


    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> recordMap) {
        sendMessageWithObj(uiHandler, 215, recordMap);
    }

    @Override
    public void onStreamError(String err, int errCode) {
        sendMessageWithData(uiHandler, 220, errCode, 0, err, null);
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onUserViewReady(SourceRecord item, View view) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getKey(), item.getTag());
        sendMessageWithData(uiHandler, 208, 0, 0, view, data);
    }

    @Override
    public void onPairText(String ip, String text) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), ip);
        sendMessageWithBundle(uiHandler, 229, text, bundle);
        if (service != null) {
            service.notifyPaired();
        }
    }

    @Override
    public void onRecordResult(String json) {
        sendMessageWithObj(uiHandler, 211, json);
    }

    @Override
    public void onRtmpRecord(RtmpRecord item) {
        // Gated the same way as onRtmpError.
        if (!isFeatureEnabled() || !canSendEvents) {
            return;
        }
        sendMessageWithObj(uiHandler, 195, item);
    }

    @Override
    public void onShareUrl(String url) {
        sendMessageWithObj(uiHandler, 235, url);
    }

    @OnClick(R.id.mode1)
    public void switchSwitch() {
        DirectorScene readyItem = holderAdapter.getReadyItem();
        if (readyItem != null) {
            HmLogger.logDebug(getClassTag(), "switchSwitch");
            clickMode(readyItem);
        }
    }

    @Override
    public void onSipError(int statusCode, String errMsg) {
        String content = SipErrorMessages.getErrorMessage(getApplicationContext(), statusCode, errMsg);
        // While recording, the error goes out under message 8 and the source restart below is
        // skipped.
        if (AppConfig.isRecording) {
            sendMessageWithObj(uiHandler, 8, content);
            return;
        }
        sendMessageWithObj(uiHandler, 226, content);
        // SIP 408 (Request Timeout) and 481 (Call/Transaction Does Not Exist) restart the first
        // source.
        if (408 == statusCode || 481 == statusCode) {
            startFirstSource(false);
        }
    }

    @Override
    public void onUsbDeviceChanged(int vendorId, int productId, boolean create, USBMonitor.UsbControlBlock ctrlBlock, InputType playType) {
        // create is sent as arg1, 1 or 0, with the input type as the message object.
        sendMessageWithData(uiHandler, 245, create ? 1 : 0, 0, playType, null);
    }

    @Override
    public void onStateMessage(MediaRecord item, String desc) {
        // Only video share records are forwarded, and a null item is dropped.
        if (item == null || item.getType() != ShareType.VideoShare) {
            return;
        }
        sendMessageWithObj(uiHandler, 186, desc);
    }

    public void startVideoFilter(final int position, boolean update) {
        // When service is null this check is skipped, and the service block below then does
        // nothing.
        if (service != null && !service.isFilterBundleLoaded()) {
            showErrorToastRes(R.string.grand2_toast_filter_local_bundle_fail);
            return;
        }
        SourceRecord item = getSourceAt(position);
        if (item == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "startVideoFilter:index=" + position + ",isUpdateMode=" + update);
        if (service != null) {
            VideoFilterRecord videoFilter = service.getVideoFilter(item.getTag());
            // A missing filter is created and stored under the source tag before applyVideoFilter
            // reads it by that tag.
            if (null == videoFilter)
                videoFilter = new VideoFilterRecord();
            service.putVideoFilter(item.getTag(), videoFilter);
            service.applyVideoFilter(item.getTag());
            enableVideoFilterUi(position, update);

            // A filter without width or height has no region yet, so the dialog asks for one.
            if (0.0 == videoFilter.getWidth() || 0.0 == videoFilter.getHeight()) {
                showFilterDialog(item, videoFilter);
            }
            try {
                // A JSON failure is only printed, and the filter stays applied with its UI
                // enabled.
                getRecorderHelper().setVideoFilterJson(videoFilter.toJsonString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTextKeys(boolean isLoading, List<TextKey> items) {
        List<DirectorScene> directorList = new ArrayList<>();
        // Entries that fail to parse are skipped and do not stop the rest.
        for (TextKey cache : items) {
            try {
                DirectorScene directorRecord = new DirectorScene();
                directorRecord.fromJson(cache.getValue());
                directorList.add(directorRecord);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Scenes are sent only once loading is over. At most 8 are kept, then they are grouped
        // using columnCount, which is 4.
        if (!isLoading) {//不等于加载
            directorList = ListUtils.limit(directorList, 8);
            List<DirectorScene> result = ListUtils.splitByColumns(directorList, columnCount);
            sendMessageWithObj(uiHandler, 181, result);
        }
    }

    @Override
    public void onState(MediaRecord item) {
        // Same video share filter as onStateMessage.
        if (item == null || item.getType() != ShareType.VideoShare) {
            return;
        }
        sendEmptyMessage(uiHandler, 187);
    }


    @Override
    public void onCaptureSaved(String path, boolean isRecord) {
        sendMessageWithData(uiHandler, 234, isRecord ? 1 : 0, 0, path, null);
    }


    public boolean isFilterSelected(int index) {
        SourceRecord item = getSourceAt(index);
        if (item != null) {
            // An index with no source counts as not selected.
            return isStreamLive(item.getTag());
        }
        return false;
    }

    @Override
    public void onDisconnected() {
        sendEmptyMessage(uiHandler, 184);
    }

    @Override
    public void onItemModeChanged(SourceRecord item, int index, boolean isMediaTable) {
        // isMediaTable travels as arg2, 1 or 0, and the item's id value as the object.
        sendMessageWithData(uiHandler, 206, index, isMediaTable ? 1 : 0, item.getId().toValue(), null);
    }

    @Override
    public void onItemListReady(List<DevRecord> items) {
        // A null list is ignored, and an empty one is still posted.
        if (items == null) {
            return;
        }

        List recordList = new ArrayList<>();
        for (DevRecord item : items) {
            recordList.add(new DevRecord().copyFrom(item));
        }
        sendMessageWithObj(uiHandler, 231, recordList);
    }

    @Override
    public void onStatusText(int code, int extra, String text) {
        sendMessageWithObj(uiHandler, 185, text);
    }

    public enum BadTipType {
        netError, pushError, netState, addrAccupy
    }

    private enum PlayState {
        playing, stopped, loading
    }
}
