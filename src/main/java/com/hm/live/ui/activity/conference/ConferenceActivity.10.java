package com.hm.live.ui.activity.conference;

import android.app.Dialog;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.ListItemDialog;
import com.serenegiant.usb.USBMonitor;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.conference2.BaseModeAdapter;
import app.conference2.ModeAdapter;
import adapter.SourceAdapter;
import app.base2.BaseCompatActivity;
import callback.ConferenceCallback;
import callback.DeviceCallback;
import callback.HdmiCallback;
import app.listener.MessageCallback;
import callback.ModeCallback;
import callback.RecordCallback;
import callback.SourceCallback;
import callback.StateCallback;
import callback.StreamCallback;
import callback.UsbCallback;
import common.IntentKey;
import common.ListUtils;
import app.model3.OutputResolution;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.device.model.DevRecord;
import app.listener.DeviceListener;
import app.util2.KeyUtils;
import app.util2.MlpStartRequest;
import helper.ModeConverter;
import app.audio.type.InputType;
import listener.BatteryListener;
import listener.BroadcastListener;
import listener.CallListener;
import app.listener.ConferenceListener;
import app.listener.DataListener;
import listener.DeviceStateListener;
import listener.DirectorListener;
import app.listener.ErrorListener;
import app.dispatch.HdmiListener;
import listener.InputListener;
import listener.LayoutListener;
import listener.MenuListener;
import listener.MessageListener;
import app.listener.ModeListener;
import app.dispatch.NameListener;
import listener.OutputListener;
import listener.PinListener;
import listener.PlayModeListener;
import app.listener.ReadyListener;
import app.listener.RecordListener;
import app.listener.ResultListener;
import app.listener.RtmpListener;
import listener.ScaleListener;
import listener.SourceListener;
import listener.StatusListener;
import app.event.StreamListener;
import listener.SyncListener;
import app.listener.TextKeyListener;
import listener.TimeListener;
import listener.UsbListener;
import app.render.GlRenderThread;
import result.ActivityResultHandler;
import app.config3.DirectorScene;
import app.errors.SipErrorMessages;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.util3.AppUtils;
import util.LogUtil;
import app.util3.PrefsStore;

import org.json.JSONException;

/**
 * 会议室
 */
@Deprecated
public class ConferenceActivity extends BaseCompatActivity implements SourceListener, ModeListener,
        ConferenceListener, CallListener, SourceCallback, BatteryListener, HdmiListener, ModeCallback,
        ConferenceCallback, StreamCallback, UsbListener, PinListener, RtmpListener, PlayModeListener,
        DeviceCallback, DataListener, HdmiCallback, MessageListener, ScaleListener, TimeListener,
        StreamListener, InputListener, MenuListener, LayoutListener, BroadcastListener, TextKeyListener,
        DirectorListener, NameListener, RecordListener, ErrorListener, RecordCallback, StatusListener,
        DeviceStateListener, OutputListener, MessageCallback, SyncListener, ResultListener, ReadyListener,
        StateCallback, DeviceListener, UsbCallback {

    @BindView(R.id.hdmiout_btn_lyt)
    View mHdmiOutBtnLyt;
    @BindView(R.id.ctrl_btn_lyt)
    View mCtrlLyt;
    BaseModeAdapter modeAdapter;
    private Timer infoTimer;
    ModeAdapter leftModeController;
    ConferenceHolderManager<LocalDirectorHolder> localDirectors;
    ActivityResultHandler resultHandler;
    private ConferenceVideoSettingsDialog settingsDialog;
    private SourceAdapter sourceAdapter;

    MlpStartRequest connectionState;
    String pendingData;
    boolean isExpanded;

    /**
     * Starts true, so the temperature is not shown until this flag is cleared.
     */
    boolean isVisibleToUser = true;

    private ArrayList<StreamTarget> mainPushList = new ArrayList<>();
    private List<DirectorScene> mainModeList = new ArrayList<>();
    private List<DirectorScene> localModes = new ArrayList<>();
    private List<SourceRecord> bottomItems = new ArrayList<>();

    ConferenceDamuAdapter danmuAdapter;

    private List<DevRecord> cameraList = new ArrayList<>();
    SourceRecord currentStream;

    private boolean autoStart = true;
    private boolean isPlaying = false;
    OutputResolution degree;
    private ListItemDialog listDialog;

    private TimerTask reconnectTask;
    TimerTask refreshTask;

    private long startTime2;

    /**
     * 创建源记录
     */
    private SourceRecord audioStream;
    private SourceRecord guestItem;
    private SourceRecord chatStream;
    private SourceRecord camItem;
    private SourceRecord firstSource;
    private SourceRecord draftItem;
    private SourceRecord layoutStream;
    private SourceRecord extraItem;
    MediaProjectionManager projectionManager;

    @Override
    public void initData() {

        // Each call to initData replaces all eight source records with new empty ones.
        audioStream = new SourceRecord();
        guestItem = new SourceRecord();
        chatStream = new SourceRecord();
        camItem = new SourceRecord();
        firstSource = new SourceRecord();
        draftItem = new SourceRecord();
        layoutStream = new SourceRecord();
        extraItem = new SourceRecord();

        // service can be null here, and then loading sources and modes is skipped.
        if (service != null) {
            service.loadSources();
            service.loadModes();
        }


        // The HDMI out buttons are hidden when the config does not support HDMI out.
        if (!AppConfig.supportHdmiOut) {
            mHdmiOutBtnLyt.setVisibility(View.GONE);
        }

        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                int type = getPopupDialog().getType();
                switch (type) {
                    case 0:
                        dialog.dismiss();
                        leaveConference();
                        exitConference2();
                        break;
                    case 1: {
                        String name = (String) data;
                        int index = localDirectors.indexOfName(name);
                        removeDirector(index);
                        break;
                    }
                    case 15: {
                        SourceRecord item = (SourceRecord) data;
                        if (service != null) {
                            // The element is removed while iterating over bottomItems. The break
                            // right after the removal is what keeps the for-each loop from
                            // continuing over the modified list. If the source list dialog is
                            // open, it is rebuilt for the Integer stored as its data.
                            for (SourceRecord source : bottomItems) {
                                if (AppUtils.isEquals(source.getId(), item.getId())) {
                                    bottomItems.remove(source);
                                    if (listDialog.isShowing()) {
                                        showSourceDialog((Integer) listDialog.getData());
                                    }
                                    break;
                                }
                            }
                            // The service removal runs even when no matching entry was found in
                            // bottomItems.
                            service.removeSource(item.getId());
                        }
                        break;
                    }

                    case 16: {
                        DirectorScene item = (DirectorScene) data;
                        if (service != null) {
                            service.removeMode(true, item.getKey());
                        }
                        // index counts default scenes too, so it stays equal to the adapter
                        // position passed to notifyItemRemoved. Default scenes are never removed
                        // here.
                        int index = 0;
                        for (DirectorScene d : localModes) {
                            if (!d.isDefault()) {
                                if (d.getKey().equals(item.getKey())) {
                                    localModes.remove(index);
                                    modeAdapter.notifyItemRemoved(index);
                                    break;
                                }
                            }
                            index++;
                        }
                        // If the deleted scene was the selected one, selection falls back to the
                        // mode at position 0.
                        if (item.getKey().equals(modeAdapter.getKey())) {
                            onTopModeClick(modeAdapter.getModeAt(0));
                        }
                        break;
                    }
                    case 17: {
                        DirectorScene item = (DirectorScene) data;
                        if (service != null) {
                            service.removeMode(false, item.getKey());
                        }
                        int index = 0;
                        for (DirectorScene d : mainModeList) {
                            if (!d.isDefault()) {
                                if (d.getKey().equals(item.getKey())) {
                                    mainModeList.remove(index);
                                    leftModeController.notifyItemRemoved(index);
                                    break;
                                }
                            }
                            index++;
                        }
                        // Same fallback as for the top modes, applied to the left list and its
                        // controller.
                        if (item.getKey().equals(leftModeController.getKey())) {
                            onLeftModeClick(leftModeController.getModeAt(0));
                        }
                        break;
                    }

                    case 19:
                        break;

                    case 22: {
                        SourceRecord record = (SourceRecord) data;
                        if (record != null && service != null) {
                            service.syncSource(record.getSyncData());
                        }
                        break;
                    }

                    case 100:
                        break;

                    // Any popup type not handled above is passed to connectionState, when one
                    // exists, with the same type value.
                    default:
                        if (connectionState != null) {
                            connectionState.confirm(type);
                        }
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                // The dialog is dismissed before the type is read. getPopupDialog() is still
                // queried for the type after the dismiss.
                dialog.dismiss();
                int type = getPopupDialog().getType();
                switch (type) {
                    case 10:
                        // Clearing plusFirstRecord before startLive keeps this prompt from coming
                        // back on the next start.
                        PrefsStore.putBoolean(PrefKey.plusFirstRecord, false);
                        startLive();
                        break;

                    case 18:
                        leaveConference();
                        exitConference2();
                        break;

                    // Type 100 does nothing on confirm. On cancel it restarts the conference,
                    // hides the control buttons and shows loading, but only when service exists.
                    case 100:
                        dialog.dismiss();
                        if (service != null) {
                            service.restartConference();
                            mCtrlLyt.setVisibility(View.GONE);
                            showLoading();
                        }
                        break;

                    case 20:
                        exitConference2();
                        break;

                    case 21:
                        exitConference2();
                        break;

                    // Unhandled cancel types are forwarded to connectionState in the same way as
                    // confirms.
                    default:
                        if (connectionState != null) {
                            connectionState.cancel(type);
                        }
                        break;
                }
            }
        });

    }

    enum PlayState {
        playing,
        stopped,
        loading
    }

    @Override
    public void onRtmpResult(RtmpRecord rsp, String errCode) {
        // Callbacks do no UI work themselves. They post message ids, arguments and objects to
        // uiHandler, which handles them there.
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onSourceUpdated(final SourceRecord record, final int position, final int logo) {
        sendMessageWithData(uiHandler, 203, position, logo, record.getId(), null);
    }


    @Override
    public void onModeUpdated() {
        sendEmptyMessage(uiHandler, 88);
    }

    @Override
    public void onModesChanged() {
        sendEmptyMessage(uiHandler, 81);
    }

    @Override
    public void onStartTime(final long startTime) {
        sendMessageWithObj(uiHandler, 79, startTime);
    }

    public void startLoading() {
        showLoading();
    }

    public void joinConference(String pin) {
        // Loading is shown only when the join request was actually sent.
        if (service != null) {
            service.joinByPin(pin, "1111");
            showLoading();
        }
    }

    @Override
    public void onCallError(int code, String status) {
        String callMsg = SipErrorMessages.getMessage(getApplicationContext(), code, status);
        if (AppConfig.simpleCallMode) {
            sendMessageWithObj(uiHandler, 8, callMsg);
        } else {
            sendMessageWithObj(uiHandler, 226, callMsg);
            // 408 and 481 are the SIP codes for Request Timeout and Call/Transaction Does Not
            // Exist. Only in the non-simple call mode do these codes restart the primary push.
            // Every other code only shows the message.
            if (code == 408 || code == 481) {
                startPushPrimary(false);
            }
        }
    }



    @Override
    public void onUsbDeviceAttached(int vendorId, int productId, boolean isCamera, USBMonitor.UsbControlBlock ctrlBlock, InputType inputType) {
        sendMessageWithData(uiHandler, 245, isCamera ? 1 : 0, 0, inputType, null);
    }

    @Override
    public void onSourceStreamChanged(SourceRecord record, int position, boolean stream) {
        // The stream flag travels as arg2, 1 or 0, with the source key as the message object.
        sendMessageWithData(uiHandler, 206, position, stream ? 1 : 0, record.getSource().getKey(), null);
    }

    @Override
    public void onNameChanged(String name) {

    }

    @Override
    public void onInputSourceAdded(String name, StreamSettings.InputSource source, String vName) {

    }

    @Override
    public void onSourceMenuClick(SourceRecord record, View view) {
        Bundle bundle = new Bundle();
        // The record id goes in the bundle and the clicked view as the message object, so the
        // handler can anchor the menu to that view.
        bundle.putString(IntentKey.id.key(), record.getId());
        sendMessageWithData(uiHandler, 208, 0, 0, view, bundle);
    }


    @Override
    public void onSourceListChanged(List<SourceRecord> records) {
        sendMessageWithObj(uiHandler, 238, records);
    }

    @Override
    public void onMessage(String content, int type) {

    }

    @Override
    public void onDataReceived(String destTargetAddr, int dataType, String data) {

    }

    @Override
    public void onDeviceStatus(final int battery, final int temperature) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The temperature is shown only while isVisibleToUser is false, and only when it
                // is positive. It is divided by ten with integer division, so 365 shows as "36".
                // The battery level is updated on every call.
                if (!isVisibleToUser) {
                    if (temperature > 0) {
                        showTemperature("" + temperature / 10);
                    }
                }
                setBattery(battery);
            }
        });
    }


    @Override
    public void onCustomModesLoaded(List<CustomPlayModeRecord> records) {
        sendMessageWithObj(uiHandler, 228, ModeConverter.convert(records, false));
    }

    @Override
    public void onModeKeysLoaded(boolean isLeft, List<TextKey> keys) {
        List<DirectorScene> list = new ArrayList<>();
        for (TextKey key : keys) {
            // A key whose value fails to parse as JSON is skipped, and the remaining scenes still
            // load.
            try {
                DirectorScene item = new DirectorScene();
                item.parse(key.getValue());
                list.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Both lists are filled and partitioned with a size of 4. Only the message id differs: 83
        // for the left list, 82 for the other.
        if (isLeft) {
            sendMessageWithObj(uiHandler, 83, ListUtils.partition(ListUtils.fill(list, 4), 4));
        } else {
            sendMessageWithObj(uiHandler, 82, ListUtils.partition(ListUtils.fill(list, 4), 4));
        }
    }


    @OnClick(R.id.back)
    public void onBack() {
        showPrompt(0, null);
    }


    @OnClick(R.id.mode_local_layt)
    public void switchLocalMode() {
        DirectorScene source = findSelectedDirector();
        if (source != null)
            onTopModeClick(source);
    }

    @Override
    public void onBroadcastData(String data, boolean isBroadcast) {
        sendMessageWithData(uiHandler, 234, isBroadcast ? 1 : 0, 0, data, null);
    }

    @Override
    public void onHdmiOutChanged() {
        sendEmptyMessage(uiHandler, 184);
    }

    @Override
    public void onScaleTypeChanged(String scaleType, int index){
        sendMessageWithData(uiHandler, 220, index, 0, scaleType, null);
    }

    @Override
    protected void onResume() {
        // Rendering is resumed before super.onResume. In onStop it is paused before super.onStop,
        // so it never runs while the activity is stopped.
        GlRenderThread.resumeRender();
        super.onResume();
    }

    @Override
    protected void onStop() {
        GlRenderThread.pauseRender();
        super.onStop();
        LogUtil.d($tag(), "OnStop.... isFinishing = " + isFinishing());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Input keys are consumed on key down and only move focus to the filter. Number pad keys
        // are handled on key up instead.
        if (KeyUtils.isInputKey(keyCode)) {
            requestFilterFocus();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (handleNumPadKey(keyCode, event)) {
            requestFilterFocus();
            LogUtil.d($tag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action="
                    + event.getAction() + ",event=" + KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Left empty so the hardware back key does not close the conference. Leaving goes through the
     * back button prompt, type 0, whose confirm leaves and exits.
     */
    @Override
    public void onBackPressed() {

    }

    @OnTouch(R.id.top_touch_layt)
    public boolean onTouchTouchLayout(View v, MotionEvent event) {
        // While the top area is expanded, a touch collapses it and is consumed. Otherwise the
        // touch passes through.
        if (isExpanded) {
            resetTopLocalLayout();
            return true;
        }
        return false;
    }

    @Override
    public void onHdmiInSourceRestart(int inputIndex, int outputIndex) {
        sendEmptyMessage(uiHandler, 183);
    }

    @Override
    public void onLayoutRefresh() {
        sendEmptyMessage(uiHandler, 89);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultHandler gets the first look at every result; when it reports the result as
        // handled, none of the request codes below are checked.
        if (resultHandler.handleResult(requestCode, resultCode, data)) return;
        if (requestCode == 236) {
            // -1 is Activity.RESULT_OK. The projection is requested only when permission was
            // granted and projectionManager has been set up. Otherwise the else branch treats the
            // result as a refusal.
            if (resultCode == -1 && projectionManager != null) {
                MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenCapture(mediaProjection, metrics.densityDpi);
                    showErrorToast(getString(R.string.screen_record_tip));
                }
            } else {
                // When screen capture is refused, the director that was added for the Screen input
                // is removed so no capture source stays without a projection behind it.
                // indexOfType returns -1 when no such director exists, and then only the toast is
                // shown.
                int index = localDirectors.indexOfType(InputType.Screen);
                if (index != -1) {
                    removeDirector(index);
                }
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        } else if (requestCode == 231) {
            if (resultCode == -1) {
                // The returned data string is kept in pendingData before the sources are
                // refreshed. service is not null-checked on this path, unlike the screen capture
                // branch.
                pendingData = data.getStringExtra(IntentKey.data.key());
                service.refreshSources();
            }
        } else if (requestCode == 230) {
            if (resultCode == -1) {
                data.getStringExtra(IntentKey.data.key());
                service.refreshSources();
            }

        } else if (requestCode == 235) {
            if (resultCode == -1) {
                String filePath = data.getStringExtra(IntentKey.path.key());
                int index = data.getIntExtra(IntentKey.index.key(), -1);
                // An index of -1 means the index extra was missing. The PPT is not started, and a
                // parameter error toast is posted instead.
                if (index != -1) {
                    startPptItem(index, filePath);
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }

        } else if (requestCode == 233) {
            if (resultCode == -1) {
                ArrayList<String> picturePaths = data.getStringArrayListExtra(IntentKey.path.key());
                int index = data.getIntExtra(IntentKey.index.key(), -1);
                // isAdd defaults to true when the state extra is absent. True passes the paths to
                // updatePicturePaths, and false starts a stream at the given index.
                boolean isAdd = data.getBooleanExtra(IntentKey.state.key(), true);
                if (index != -1) {
                    if (isAdd) {
                        updatePicturePaths(picturePaths);
                    } else {
                        startStream(index, picturePaths);
                    }
                } else {
                    postErrorToastRes(uiHandler, R.string.param_error);
                }
            }
        }
    }
}
