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
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.serenegiant.usb.USBMonitor;

import app.audio.type.InputType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;

import app.base2.BaseCompatActivity;
import common.IntentKey;
import common.ListUtils;

import org.json.JSONException;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import dispatch.StatusListener;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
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

import notification.PlayNotificationManager;

import hardware.DeviceHelper;

import app.util2.KeyUtils;
import app.util2.RemoteControlManager;
import app.listener.MapListener;
import listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import listener.PreviewStateListener;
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

import app.device.model.DevRecord;

import app.camera.model.StreamRecordSettings;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.config2.AppConfig;
import app.config3.DirectorScene;
import app.crop.CacheRecorder;
import app.callback.OverlayController;
import app.modelist.ModeStateBinder;
import app.manager.ActivityStack;
import app.render.GlRenderThread;
import app.util3.HmLogger;
import app.errors.SipErrorMessages;
import app.danmu.DanmuController;

public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, PreviewStateListener, StateListener, ItemListener, listener.SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, listener.NoticeListener, TextKeyTypeListener {

    private MediaProjectionManager projectionManager = null;
    String currentUrl2;
    private int frameCount = 4;
    private Point screenSize = new Point();

    private LiveAudioDialog funcPanel;
    boolean isPushing;
    private String pendingData;
    boolean addrReady;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    private CacheRecorder bitrateDialog;
    Timer refreshTimer;
    private long elapsedSeconds;
    OverlayController frameController;
    RemoteControlManager cameraSwitcher;

    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    boolean isFullScreen = false;
    private boolean isPush = false;
    private boolean isNetworkOk;
    VipHolder vipHolder;

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // While the screen is blacked out, Back only wakes it through updatePlayback(false). That
        // press does not update lastBackPressTime, so it never counts as the first half of a
        // double press.
        if (isBlackScreen()) {
            updatePlayback(false);
            return;
        }

        // A second press within 1.5 s leaves the screen.
        long tick = System.currentTimeMillis();
        if (tick - lastBackPressTime > 1500) {
            lastBackPressTime = tick;
        } else {
            showPrompt(0, null);
        }
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // With no network, or while isFeatureEnabled() is true, pinches are consumed but
            // ignored.
            if (!isNetworkOk) {
                return true;
            }

            if (isFeatureEnabled()) {
                return true;
            }

            // onScale always returns true, so the detector treats each event as handled and resets
            // its baseline. The factor is therefore per event, not accumulated over the whole
            // pinch.
            float scale = detector.getScaleFactor();
            // 0.99 to 1.01 is a dead band. A step of 1.005 changes nothing, 1.02 enters full
            // screen and 0.98 leaves it. A very slow pinch can stay inside the band for its whole
            // length.
            if (scale == 1) {
                return true;
            } else if (scale > 1.01) {
                setFullScreen(true);
            } else if (scale < 0.99) {
                setFullScreen(false);
            }

            return true;
        }
    }

    /*
     * Handles the results of the screens started from here, by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // frameController sees every result first. If it claims one, neither DanmuController nor
        // the request codes below run. DanmuController sees every remaining result, including
        // those also handled below.
        if (frameController.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);

        if (requestCode == 226) {
            if (resultCode == RESULT_OK && data != null) {
                PngsInfo account = (PngsInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
                boolean state = data.getBooleanExtra(IntentKey.flag.getKey(), false);
                // The result is dropped without a message unless both the account and
                // bitrateDialog exist.
                if (account != null && bitrateDialog != null) {
                    bitrateDialog.savePngsInfo(account, state);
                    bitrateDialog.show();
                }
            }
            return;
        } else if (requestCode == 237) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK restores brightness; any other result, including cancel, dims the
                // screen.
                restoreBrightness(true);
            } else {
                dimScreen(false);
            }
        } else if (requestCode == 241) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra(IntentKey.path.getKey());
                if (path != null) {
                    funcPanel.setBgmPlaylist(path);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (requestCode == 240) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                if (path != null) {
                    setBackgroundImage(path);
                }
            }
        } else if (requestCode == 236) {
            // Codes 236 and 234 build the projection the same way and pass the default display's
            // density with it. 236 then shows a tip, while 234 toggles screen sharing. Without a
            // service, an approved projection is not passed on.
            if (resultCode == RESULT_OK && projectionManager != null) {
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.setMediaProjection(projection, metrics.densityDpi);
                    showErrorToast(getString(R.string.screen_record_tip));
                }
            } else {
                // The Screen source is removed if present, since capture was not granted;
                // indexOfDevice gives -1 when there is none.
                int position = indexOfDevice(InputType.Screen);
                if (position != -1) {
                    removeItem(position);
                }
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (requestCode == 234) {
            if (resultCode == RESULT_OK && projectionManager != null) {
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.setMediaProjection(projection, metrics.densityDpi);
                    toggleShareScreen();
                }
            } else {
                // On denial, 234 only shows a toast and, unlike 236, removes no source.
                showErrorToast(getString((R.string.screen_record_not_permission)));
            }
        } else if (requestCode == 235) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                int position = data.getIntExtra(IntentKey.index.getKey(), -1);
                String tag = data.getStringExtra(IntentKey.type.getKey());
                // A missing index extra defaults to -1 and is reported as param_error. Word_HM
                // paths go to the PPT manager only when cameraSwitcher and its manager exist;
                // every other tag renames the source at that index.
                if (position != -1) {
                    if (InputType.Word_HM.getValue().equals(tag)) {
                        if (cameraSwitcher != null && cameraSwitcher.getPptManager() != null) {
                            cameraSwitcher.getPptManager().setPath(position, path);
                        }
                    } else {
                        renameCurrentSource(position, path);
                    }
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 233) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> data2 = data.getStringArrayListExtra(IntentKey.path.getKey());
                int position = data.getIntExtra(IntentKey.index.getKey(), -1);
                // The state extra defaults to true, so a result without it applies the whole
                // playlist instead of binding a single item.
                boolean all = data.getBooleanExtra(IntentKey.state.getKey(), true);
                if (position != -1) {
                    if (all) {
                        applyPlaylist(data2);
                    } else {
                        bindSelectedItem(position, data2);
                    }
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 232) {
            // Success here is TransportSetActivity.resultCode, not RESULT_OK.
            if (resultCode == TransportSetActivity.resultCode) {
                String url = data.getStringExtra(IntentKey.url.getKey());
                StreamTarget item = new StreamTarget();
                item.setUrl(url);
                refreshTransportState();
                dismissPopup();
            }
        } else if (requestCode == 231) {
            if (resultCode == RESULT_OK) {
                // The returned data is kept in pendingData before the audio device refresh. Code
                // 230 refreshes without storing anything.
                pendingData = data.getStringExtra(IntentKey.data.getKey());
                service.refreshAudioDevice();
            }
        } else if (requestCode == 230) {
            if (resultCode == RESULT_OK) {
                service.refreshAudioDevice();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the activity was recreated. That is only logged; no state is
        // read back from it.
        if (savedInstanceState != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    boolean resumed4 = false;

    @Override
    protected void onResume() {
        // The render thread hears of resume before super.onResume and of stop before super.onStop.
        GlRenderThread.onUiResume();
        super.onResume();
        PlayNotificationManager.getInstance().removeNotification();
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // The notification appears only when the whole app leaves the foreground, not when another
        // screen of this app covers this one. onResume and onDestroy remove it.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(isPush, mRecordBtn.isSelected(), V88Vertical4LDirectedLiveActivity.class);
            if (isPush)
                PlayNotificationManager.getInstance().updateRunningTime(elapsedSeconds / 60);
            PlayNotificationManager.getInstance().setListener(recordListener);
        }
    }

    @Override
    public void onPlayerEvent(String msg) {

    }

    @Override
    protected void onDestroy() {
        // The notification is removed and SnService stopped after the base class has torn down.
        super.onDestroy();
        PlayNotificationManager.getInstance().removeNotification();
        stopSnService();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shortcut keys are swallowed on key down so that only the key-up path acts on them. Both
        // paths move focus to the filter.
        if (KeyUtils.isShortcutKey(keyCode)) {
            requestFilterFocus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (handleKeyEvent(keyCode, event)) {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(),
                    "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event="
                    + KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                // Only ACTION_DOWN is consumed, and only to wake a blacked-out screen; all other
                // actions go to the base class.
                if (isBlackScreen()) {
                    updatePlayback(false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void onHdmiInSourceRestart(int pos, int mode) {
        sendEmptyMessage(uiHandler, 183);
    }

    @Override
    public void onDeviceError(String usbName, int errorType) {
        sendMessageWithData(uiHandler, 220, errorType, 0, usbName, null);
    }

    @Override
    public void onUsbDeviceAttached(int type, int index, boolean attached, USBMonitor.UsbControlBlock usbInfo, InputType inputType) {
        // Only the attach flag, as 1 or 0, and the input type are forwarded; type, index and
        // usbInfo are dropped.
        sendMessageWithData(uiHandler, 245, attached ? 1 : 0, 0, inputType, null);
    }

    @Override
    public void onPairText(String ip, String ssid) {
        Bundle extras = new Bundle();
        extras.putString(IntentKey.ip.getKey(), ip);
        // The SSID goes as the message object and the IP in the bundle. The USB connection is
        // refreshed only when the service exists.
        sendMessageWithBundle(uiHandler, 229, ssid, extras);
        if (service != null) {
            service.refreshUsbConnection();
        }
    }

    @Override
    public void onItemListReady(List<DevRecord> map) {
        if (map == null) {
            return;
        }
        // The records are posted as a new list of new DevRecord objects filled by copyFrom, rather
        // than the caller's list. A null list posts nothing.
        List<DevRecord> cloned = new ArrayList<>();
        for (DevRecord item : map) {
            cloned.add(new DevRecord().copyFrom(item));
        }
        sendMessageWithObj(uiHandler, 231, cloned);
    }

    @Override
    public void onStatusText(String msg) {
        sendMessageWithObj(uiHandler, 211, msg);
    }

    @Override
    public void onState(MediaRecord file) {
        // Only VideoShare files produce a message; others and null are ignored.
        if (file != null && file.getType() == ShareType.VideoShare) {
            sendEmptyMessage(uiHandler, 187);
        }
    }

    @Override
    public void onWarning(int what, int extra, String msg) {
        sendMessageWithObj(uiHandler, 185, msg);
    }

    @Override
    public void onStateMessage(MediaRecord file, String msg) {
        if (file != null && file.getType() == ShareType.VideoShare) {
            sendMessageWithObj(uiHandler, 186, msg);
        }
    }

    @Override
    public void onRtmpError(String msg) {
        // RTMP error text and record updates reach the UI only on a supported device while
        // resumed4 is true. resumed4 starts false.
        if (isSupportedDevice()) {
            if (resumed4) {
                sendMessageWithObj(uiHandler, 198, msg);
            }
        }
    }

    @Override
    public void onRtmpError(int errorCode, String msg) {
        String text = SipErrorMessages.getErrorMessage(getApplicationContext(), errorCode, msg);
        // Legacy mode posts the message with code 8 and nothing else. Otherwise the text goes out
        // with 226, and codes 408 and 481 also call startFirstPending(false).
        if (AppConfig.legacyMode) {
            sendMessageWithObj(uiHandler, 8, text);
        } else {
            sendMessageWithObj(uiHandler, 226, text);
            if (errorCode == 408 || errorCode == 481) {
                startFirstPending(false);
            }
        }
    }

    @Override
    public void onRecordUpdated(RtmpRecord record) {
        if (isSupportedDevice()) {
            if (resumed4) {
                sendMessageWithObj(uiHandler, 195, record);
            }
        }
    }

    @OnClick(R.id.back_btn)
    public void onBack() {
        showPrompt(0, null);
    }

    @Override
    public void onTextKeys(boolean cache, List<TextKey> map) {
        List<DirectorScene> list = new ArrayList<>();
        // Entries whose value fails JSON parsing are logged and skipped, so the list can be
        // shorter than the input.
        for (TextKey set : map) {
            try {
                DirectorScene mode = new DirectorScene();
                mode.fromJson(set.getValue());
                list.add(mode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Cached keys are parsed but never posted; only a fresh load reaches the UI. It is limited
        // with 7 and arranged with frameCount (4).
        if (!cache) {
            list = ListUtils.arrange(ListUtils.limit(list, 7), frameCount);
            sendMessageWithObj(uiHandler, 181, list);
        }
    }

    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> map) {
        sendMessageWithObj(uiHandler, 215, map);
    }

    @OnClick(R.id.switch_sound)
    public void switchSwitch() {
        // Nothing happens unless the adapter has a ready scene.
        DirectorScene mode = holderAdapter.getReadyItem();
        if (mode != null) {
            HmLogger.logDebug(getClassTag(), "switchSwitch");
            selectMode(mode);
        }
    }

    public void startVideoFilter(int index, boolean isUpdateMode) {
        SnService snService = service;
        // A null service passes this check; nothing below runs without one.
        if (snService != null && !snService.isFilterAvailable()) {
            showErrorToastRes(R.string.grand2_toast_filter_local_bundle_fail);
            return;
        }
        SourceRecord source = getSource(index);
        if (source == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "startVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        if (service != null) {
            VideoFilterRecord filter = service.getFilterRecord(source.getTag());
            // A source with no filter record gets a new one, stored before it is applied. The
            // player gets the parameters even while the size dialog is showing; if JSON conversion
            // fails they are not sent.
            if (filter == null) {
                filter = new VideoFilterRecord();
            }
            service.putFilterRecord(source.getTag(), filter);
            service.applyFilter(source.getTag());
            enableVideoFilter(index, isUpdateMode);
            // A filter without a size yet is set up in the dialog first.
            if (filter.getWidth() == 0.0F || filter.getHeight() == 0.0F) {
                showSourceDialog(source, filter);
            }
            try {
                getPlayerWrapper().setFilterParams(filter.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * False when no source exists at that index.
     */
    public boolean isSourceReady(int index) {
        SourceRecord source = getSource(index);
        if (source != null) {
            return isItemReady(source.getTag());
        }
        return false;
    }

    @Override
    public void onUserViewReady(SourceRecord cameraSettings, View view) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getKey(), cameraSettings.getTag());
        sendMessageWithData(uiHandler, 208, 0, 0, view, data);
    }

    @Override
    public void onFilterChanged(SourceRecord record, int filter, boolean enable) {
        // The filter number and enable flag (1 or 0) travel as the two ints, and the source id
        // value as the object.
        sendMessageWithData(uiHandler, 206, filter, enable ? 1 : 0, record.getId().getValue(), null);
    }

    @Override
    public void onMediaPathChanged(String path) {
        sendMessageWithObj(uiHandler, 235, path);
    }

    @Override
    public void onStreamStarted() {
        sendEmptyMessage(uiHandler, 184);
    }

    @Override
    public void onPreviewChanged(String src, boolean state) {
        sendMessageWithData(uiHandler, 234, state ? 1 : 0, 0, src, null);
    }

    public enum ErrorType {
        netError, pushError, netState, addrAccupy
    }

    private enum PlayState {
        playing, stopped, loading
    }
}
