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

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.serenegiant.usb.USBMonitor;

import app.audio.type.InputType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.stream.StreamTarget;
import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;
import app.camera.model.StreamRecordSettings;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.config2.AppConfig;
import app.config3.DirectorScene;
import app.errors.SipErrorMessages;
import app.util3.HmLogger;
import app.manager.ActivityStack;
import app.base.LiveManager;
import app.render.GlRenderThread;
import app.danmu.DanmuController;
import app.device.model.DevRecord;
import app.util2.KeyUtils;
import util.VideoPlayerHelper;
import app.base2.BaseCompatActivity;
import model.IntentKey;
import model.ListUtils;
import dialog.PngsDialog;
import app.ui.SceneAdapter;
import chat.ChatPresenter;

import notification.PlayNotificationManager;

import org.json.JSONException;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.event.ActionListener;
import app.listener.DeviceListener;
import app.dispatch.IntTextListener;
import app.listener.FlagListener;
import app.dispatch.ClearListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;
import app.listener.ResetListener;

import helper.DeviceHelper;

import app.listener.MapListener;
import callback.SizeCallback;
import callback.StateListener;
import callback.NoticeCallback;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.TextKeyTypeListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.CallbackD;
import app.listener.ProgressListener;

public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ProgressListener, StateListener, ItemListener, SizeCallback, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, NoticeCallback, TextKeyTypeListener {
    private String dataUrl;
    private LiveAudioDialog audioController;
    private long lastTickTime;
    boolean stateFlag;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    private PngsDialog bitrateDialog2;
    Timer timer;
    private boolean isTouching;
    LiveManager liveManager;
    String label;
    VipHolder vipHolder;
    VideoPlayerHelper videoPlayer;
    SceneAdapter<V88ViewHolder> viewHolderAdapter;
    ChatPresenter chatPresenter;
    private MediaProjectionManager projectionManager = null;
    private int pageSize = 10;
    private Point touchPoint = new Point();
    private boolean isPush = false;
    private long lastBackPressTime = 0L;
    int counter = 0;
    boolean connected = false;

    @Override
    protected void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        // The chat presenter gets the first look at every result, and a consumed result goes no
        // further. The danmu controller sees all remaining results before the request code
        // dispatch below.
        if (chatPresenter.onActivityResult(request, result, intent)) {
            return;
        }
        DanmuController.getInstance().handleActivityResult(request, result, intent);
        if (request == 226) {
            if (result == RESULT_OK && intent != null) {
                PngsInfo pngsInfo = (PngsInfo) intent.getSerializableExtra(IntentKey.serializable.getKey());
                boolean flag = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
                if (pngsInfo != null && bitrateDialog2 != null) {
                    bitrateDialog2.savePngsInfo(pngsInfo, flag);
                    bitrateDialog2.show();
                }
            }
        } else if (request == 237) {
            if (result == RESULT_OK) {
                hideBlackLayout(true);
            } else {
                enterDimMode(false);
            }
        } else if (request == 241) {
            if (result == RESULT_OK) {
                ArrayList<String> arrayList = intent.getStringArrayListExtra(IntentKey.path.getKey());
                if (arrayList != null) {
                    audioController.setBgmPlaylist(arrayList);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (request == 240) {
            if (result == RESULT_OK) {
                String str = intent.getStringExtra(IntentKey.path.getKey());
                if (str != null) {
                    setBackground(str);
                }
            }
        } else if (request == 236) {
            // Both screen-capture requests need a granted result and a projection manager. Without
            // a manager, a granted result is treated like a refusal.
            if (result == RESULT_OK && projectionManager != null) {
                MediaProjection mediaProjection = projectionManager.getMediaProjection(result, intent);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // The projection is sized with the screen density, so the metrics are read
                    // fresh each time. When the service is null the granted projection is dropped
                    // unused.
                    service.setMediaProjection(mediaProjection, metrics.densityDpi);
                    showErrorToast(getString(R.string.screen_record_tip));
                }
            } else {
                // If the screen-capture permission is refused, the Screen input that asked for it
                // is removed so no source is left without a projection. The 234 branch below only
                // shows the toast.
                int i = findIndexByType(InputType.Screen);
                if (i != -1) {
                    removeItem(i);
                }
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (request == 234) {
            if (result == RESULT_OK && projectionManager != null) {
                MediaProjection projection = projectionManager.getMediaProjection(result, intent);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.setMediaProjection(projection, metrics.densityDpi);
                    enableShareScreen();
                }
            } else {
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (request == 235) {
            if (result == RESULT_OK) {
                String path = intent.getStringExtra(IntentKey.path.getKey());
                int i = intent.getIntExtra(IntentKey.index.getKey(), -1);
                String type = intent.getStringExtra(IntentKey.type.getKey());
                // An index of -1 means the extra was absent. Word_HM items are edited through the
                // player's item editor, and any other type renames the source at that index.
                if (i != -1) {
                    if (InputType.Word_HM.getValue().equals(type)) {
                        if (videoPlayer != null && videoPlayer.getItemEditor() != null) {
                            videoPlayer.getItemEditor().updateItem(i, path);
                        }
                    }else {
                        renameCurrentItem(i, path);
                    }
                } else {
                    postErrorToastRes(snackbarAnchor, R.string.param_error);
                }
            }
        } else if (request == 233) {
            if (result == RESULT_OK) {
                ArrayList<String> arrayList = intent.getStringArrayListExtra(IntentKey.path.getKey());
                int index = intent.getIntExtra(IntentKey.index.getKey(), -1);
                // The state extra defaults to true, so a result without it replaces the whole
                // source list. Only an explicit false assigns the paths to the channel at index.
                // An index of -1 is rejected in both cases.
                boolean update = intent.getBooleanExtra(IntentKey.state.getKey(), true);
                if (index != -1) {
                    if (update) {
                        applySourceList(arrayList);
                    } else {
                        assignChannelUrls(index, arrayList);
                    }
                } else {
                    postErrorToastRes(snackbarAnchor, R.string.param_error);
                }
            }
        } else if (request == 232) {
            if (result == TransportSetActivity.resultCode) {
                String url = intent.getStringExtra(IntentKey.url.getKey());
                StreamTarget streamTarget = new StreamTarget();
                streamTarget.setUrl(url);
                updateTransportLayout();
                dismissPopup();
            }
        } else if (request == 231) {
            if (result == RESULT_OK) {
                dataUrl = intent.getStringExtra(IntentKey.data.getKey());
                service.restartStream();
            }
        } else if (request == 230) {
            if (result == RESULT_OK) {
                service.restartStream();
            }
        }
    }

    @OnClick(2131296673)
    public void onBack() {
        sendMessage(0, null);
    }

    @Override
    public void onBackPressed() {
        // While the screen is blacked out, back only wakes the screen and never counts toward
        // leaving.
        if (isBlackScreen()) {
            updatePlayState(false);
            return;
        }
        // Only a second press within 1.5 s leaves the screen
        long currentTimeMillis = System.currentTimeMillis();
        // The difference must exceed 1500 ms to count as a first press, so a press exactly 1500 ms
        // later leaves. Since the stored time starts at 0, the very first press only stamps the
        // time.
        if (currentTimeMillis - lastBackPressTime > 1500L) {
            lastBackPressTime = currentTimeMillis;
            return;
        }
        sendMessage(0, null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the activity is being recreated. That is only logged, and
        // nothing is restored from it.
        if (bundle != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayNotificationManager.getInstance().removeNotification();
        stopSnServiceAndClear();
    }

    @Override
    public void onHdmiInSourceRestart(int inputSource, int resolution) {
        sendEmptyMessage(snackbarAnchor, 183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Navigation keys are consumed on key down and never reach the default handling.
        if (KeyUtils.isNavigationKey(keyCode)) {
            focusFilterSurface();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled keys are checked on key up, so each press acts once rather than repeating while
        // the key is held.
        if (handleKeyDown(keyCode, event)) {
            focusFilterSurface();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        GlRenderThread.onUiResume();
        super.onResume();
        PlayNotificationManager.getInstance().removeNotification();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // The notification is shown only when the whole app has left the foreground, not just this
        // screen.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(isPush, mRecordBtn.isSelected(), V88VerticalDirectedLiveActivity.class);
            if (isPush)
                PlayNotificationManager.getInstance().updateRunningTime(lastTickTime / 60);
            PlayNotificationManager.getInstance().setListener(liveSession);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandled;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            // Only a first touch on a black screen is consumed to wake it. Moves, ups and touches
            // on a normal screen go to the default handling.
            if (isBlackScreen()) {
                updatePlayState(false);
                isHandled = true;
            } else {
                isHandled = super.onTouchEvent(event);
            }
        } else {
            isHandled = super.onTouchEvent(event);
        }
        return isHandled;
    }

    @Override
    public void onRtmpError(final String message) {
        // RTMP errors and record starts are forwarded only in custom mode with a live connection.
        // Otherwise they are dropped silently.
        if (canUseCustomMode() && connected) {
            sendMessageWithObj(snackbarAnchor, 198, message);
        }
    }

    @Override
    public void onMapLoaded(final Map<String, StreamRecordSettings> map) {
        sendMessageWithObj(snackbarAnchor, 215, map);
    }

    @Override
    public void onErrorCode(final String message, final int code) {
        sendMessageWithData(snackbarAnchor, 220, code, 0, message, null);
    }

    @Override
    public void onEmptyText(String name) {

    }

    @Override
    public void onUserViewReady(SourceRecord source, View view) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), source.getTag());
        sendMessageWithData(snackbarAnchor, 208, 0, 0, view, bundle);
    }

    @Override
    public void onPairText(final String ip, String content) {
        Bundle b = new Bundle();
        b.putString(IntentKey.ip.getKey(), ip);
        sendMessageWithBundle(snackbarAnchor, 229, content, b);
        if (service != null) {
            service.notifyChanged();
        }
    }

    @Override
    public void onSourceChanged(String id) {
        sendMessageWithObj(snackbarAnchor, 211, id);
    }

    @Override
    public void onRecordStarted(final RtmpRecord record) {
        if (canUseCustomMode() && connected) {
            sendMessageWithObj(snackbarAnchor, 195, record);
        }
    }

    @Override
    public void onPathChanged(String path) {
        sendMessageWithObj(snackbarAnchor, 235, path);
    }

    @OnClick({R.id.switch_view})
    public void switchSwitch() {
        DirectorScene station = viewHolderAdapter.getReadyItem();
        if (station != null) {
            HmLogger.logDebug(getClassTag(), "switchSwitch");
            selectMode(station);
        }
    }

    @Override
    public void onErrorMessage(int code, String message) {
        String text = SipErrorMessages.getErrorMessage(getApplicationContext(), code, message);
        if (AppConfig.debugMode) {
            sendMessageWithObj(snackbarAnchor, 8, text);
        } else {
            sendMessageWithObj(snackbarAnchor, 226, text);
            // In SIP, 408 is a request timeout and 481 means the call or transaction no longer
            // exists. Only these codes restart the pending upload, and only outside debug mode.
            // Debug mode posts the text under code 8 and skips the restart.
            if (code == 408 || code == 481) {
                startPendingUpload(false);
            }
        }
    }

    @Override
    public void onUsbDeviceReady(int vendorId, int productId, boolean created, USBMonitor.UsbControlBlock ctrlBlock, InputType inputType) {
        // The created flag travels as arg1, with 1 for created and 0 otherwise.
        sendMessageWithData(snackbarAnchor, 245, created ? 1 : 0, 0, inputType, null);
    }

    @Override
    public void onStateMessage(MediaRecord record, String content) {
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendMessageWithObj(snackbarAnchor, 186, content);
        }
    }

    public void startVideoFilter(final int index, final boolean isUpdateMode) {
        // A stopped service blocks the filter with a toast. A null service passes this check, but
        // then nothing is applied.
        if (service != null && !service.isRunning()) {
            showErrorToastRes(R.string.grand2_toast_filter_local_bundle_fail);
            return;
        }
        final SourceRecord item = getItemAt(index);
        if (item == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "startVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        if (service != null) {
            VideoFilterRecord record = service.getVideoFilter(item.getTag());
            // When no filter is stored for the source, a default record is stored and applied
            // before the dialog opens.
            if (record == null) {
                record = new VideoFilterRecord();
            }
            service.setVideoFilter(item.getTag(), record);
            service.applyVideoFilter(item.getTag());
            setVideoFilterOn(index, isUpdateMode);
            // A zero spill or blend value opens the dialog so the user can tune the filter. The
            // filter is already on at that point.
            if (record.getSpillValue() == 0 || record.getBlend() == 0) {
                showFilterDialog(item, record);
            }
            try {
                createStreamConfig().setVideoFilterJson(record.toJsonString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTextKeys(boolean isChar, List<TextKey> keyList) {
        List<DirectorScene> items = new ArrayList<>();
        // Entries whose value is not valid scene JSON are skipped, so the list can be shorter than
        // keyList.
        for (TextKey key : keyList) {
            try {
                DirectorScene item = new DirectorScene();
                item.fromJson(key.getValue());
                items.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!isChar) {
            // Scenes are grouped five at a time, so 23 scenes give groups of 5, 5, 5, 5 and 3.
            // Only the non-char path posts a result, and char keys are parsed and then dropped.
            List<List<DirectorScene>> groups = ListUtils.split(items, 5);
            List<DirectorScene> filterItems = ListUtils.page(groups, pageSize);
            sendMessageWithObj(snackbarAnchor, 181, filterItems);
        }
    }

    @Override
    public void onState(final MediaRecord record) {
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendEmptyMessage(snackbarAnchor, 187);
        }
    }

    @Override
    public void onConnectionChanged(String ip, boolean connected) {
        sendMessageWithData(snackbarAnchor, 234, connected ? 1 : 0, 0, ip, null);
    }

    public boolean isFilterSelected(final int index) {
        SourceRecord item = getItemAt(index);
        // An index without an item counts as not selected.
        return item != null && isOnlineChannel(item.getTag());
    }

    @Override
    public void onHdmiReady() {
        sendEmptyMessage(snackbarAnchor, 184);
    }

    @Override
    public void onFilterChanged(SourceRecord src, int state, boolean level) {
        // The level flag travels as arg2 and the state as arg1.
        sendMessageWithData(snackbarAnchor, 206, state, level ? 1 : 0, src.getId().getValue(), null);
    }

    @Override
    public void onItemListReady(List<DevRecord> items) {
        if (items == null) {
            return;
        }
        List<DevRecord> copys = new ArrayList<>();
        // Each record is copied before it is posted, so later changes to the caller's list do not
        // reach the message.
        for (DevRecord item : items) {
            copys.add(new DevRecord().copyFrom(item));
        }
        sendMessageWithObj(snackbarAnchor, 231, copys);
    }

    @Override
    public void onWarning(int key, int msg, String device) {
        sendMessageWithObj(snackbarAnchor, 185, device);
    }

    private enum PlayState {
        playing, stopped, loading
    }

    public enum ErrorType {
        netError, pushError, netState, addrAccupy
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch zoom only applies while a touch is tracked and screen recording is not
            // allowed. Otherwise every scale event is swallowed without effect.
            if (isTouching && !isScreenRecordingAllowed()) {
                float scale = detector.getScaleFactor();
                if (scale != 1f) {
                    // Factors between 0.99 and 1.01 are a dead zone, so jitter while two fingers
                    // rest does not flip the container. For example, 1.02 switches it to full and
                    // 0.98 switches it back.
                    if (scale > 1.01) {
                        setFullContainer(true);
                    } else if (scale < 0.99) {
                        setFullContainer(false);
                    }
                }
            }
            return true;
        }
    }
}
