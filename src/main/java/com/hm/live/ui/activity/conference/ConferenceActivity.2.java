package com.hm.live.ui.activity.conference;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.androidadvance.topsnackbar.d_2;
import com.hm.live.R;
import com.hm.live.mode.TextRecord;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.widgets.ListItemDialog;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import app.base2.BaseCompatActivity;
import stream.AudioRouting;
import app.stream.StreamTarget;
import app.stream.SourceRecord;
import model.IntentKey;
import model.ListUtils;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.DialogHelper;
import app.config2.AppConfig;
import app.audio.type.InputType;
import app.device.model.DevRecord;
import app.crop.VideoSettingsDialog;
import app.crop.PicsDialog;
import app.conference2.ModeAdapter;
import app.conference2.BaseModeAdapter;
import app.conference2.ConferenceVideoSettingsDialog;
import app.config3.DirectorScene;
import app.callback.OverlayController;
import app.util3.HmLogger;
import common.StringUtils;
import notification.PlayNotificationManager;
import flow.FlowItem;
import publish.PublishParams;

import app.dispatch.ChatMessageListener;
import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.ItemListener;
import app.listener.ResultListener;
import app.listener.ProgressListener;
import app.dispatch.FlagIndexListener;
import app.listener.StateListener;
import callbacks.TypeListener;
import app.listener.StringListener;
import app.event.ActionListener;
import app.listener.CountListener;
import app.dispatch.IntTextListener;
import app.listener.FlagListener;
import app.listener.SignalListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import callbacks.SourceType;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import callbacks.FilterListener;
import app.dispatch.HdmiListener;
import callbacks.TipsListener;
import app.dispatch.AudioCaptureListener;
import app.listener.KeyListener;
import callbacks.MessageSink;
import app.listener.RangeListener;
import callbacks.ActivityListener;

import app.listener.CamInfoListener;
import app.listener.TextKeyListener;
import app.listener.ModeRecordListener;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener;
import app.listener.PairListener2;
import listeners.ConferenceCallback;
import listeners.SourceListener;
import app.listener.SessionListener;

import hardware.DeviceHelper;

/**
 * Activity for conference mode. Background callbacks post to uiHandler, whose what-codes below do
 * all the view and dialog updates on the handler's thread.
 */
@Deprecated
public class ConferenceActivity extends BaseCompatActivity implements VideoViewListener, TextListener, RectListener, AudioCaptureListener, PairListener, FilterListener, StringListener, TextListener2, ConferenceCallback, RecordsListener, FloatListener, SourceType, TipsListener, ActivityListener, ModeRecordListener, IntTextListener, PairListener2, ActionListener, SizeListener, TypeListener, CountListener, FlagIndexListener, ChatMessageListener, MessageSink, RangeListener, ResultListener, KeyListener, ItemListener, ProgressListener, SignalListener, TextKeyListener, FinishListener, HdmiListener, CaptureSink, SourceListener, StateListener, UserViewListener, FlagListener, SessionListener, DeviceHelper, CamInfoListener {
    @BindView(R.id.ctrl_btn_lyt)
    View mCtrlLyt;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.text_time)
    TextView mTimeText;
    private ListItemDialog listDialog;
    PicsDialog boxSettings;
    private ConferenceAudioDialog audioController;
    ModeAdapter leftModeController;
    private int selectedIndex = 0;
    private boolean autoScroll = true;
    private Set<Integer> cachedLogoIndexes = new HashSet<>();
    private TextRecord[] textRecords;

    private VideoSettingsDialog callback;
    private ConferenceVideoSettingsDialog authHolder;
    /**
     * Time in ms when event 19 was last posted by code 79. Starting at 0 makes the first 79 post
     * right away.
     */
    long startTime = 0;
    private EditText authCodeEdit;
    private SourceRecord extraSource, pptItem;
    private boolean connected;
    private SourceRecord currentRecordItem;
    private List<DirectorScene> mainModeList = new ArrayList<>();
    private List<DirectorScene> localModes = new ArrayList<>();
    private ModePickDialog modePickDialog;

    BaseModeAdapter modeAdapter;

    /**
     * Set by code 189. Code 225 reads it to start the push directly instead of starting a touch
     * record.
     */
    boolean autoStartPending;
    private boolean isPlaying = false;
    private SourceRecord audioStream;
    private List<SourceRecord> bottomItems = new ArrayList<>();
    private List<DevRecord> cameraList = new ArrayList<>();
    Point containerSize = new Point();
    /**
     * True until the first source list arrives in code 238, so the automatic top-source assignment
     * runs only once.
     */
    private boolean autoStart = true;
    ConferenceHolderManager<MainDirectorHolder> mainDirectors;
    ConferenceHolderManager<LocalDirectorHolder> localDirectors;
    boolean isLocked;
    private SourceRecord guestItem;
    private SourceRecord firstSource, camItem;
    private ArrayList<StreamTarget> mainPushList = new ArrayList<>();
    ArrayList<StreamTarget> conferencePushList = new ArrayList<>();
    OverlayController messageDelegate;
    boolean directorMode;
    /**
     * Cleared by codes 224 and 225. While set, those codes treat results as belonging to the
     * conference push rather than the main push.
     */
    boolean inConference;
    List<DirectorScene> modeList;
    private int marginLeft;
    /**
     * Set while a main source push is waiting for its server address. Codes 224 and 225 use it to
     * decide whether to close the loading view, then reset it.
     */
    boolean sourcePushed;
    TimerTask timerTask;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The delegate sees every message first, including codes the switch also handles.
            // Reading the field once makes the null check and the call use the same object.
            OverlayController delegate = messageDelegate;
            if (delegate != null) {
                delegate.onHandlerMessage(msg);
            }
            switch (msg.what) {
                case 1:
                    // Ticks are ignored unless recording or playing. The cast needs a boxed Long,
                    // so an Integer payload throws ClassCastException.
                    if (isRecording() || isPlaying) {
                        long tick = (long) msg.obj;
                        mTimeText.setText(StringUtils.formatTime(tick));
                        // The minute count goes out only on exact multiples of 60, e.g. tick 120
                        // reports 2. If a multiple never arrives, that minute is not reported.
                        if (tick % 60 == 0) {
                            PlayNotificationManager.getInstance().updateMinutes(tick / 60);
                        }
                    }
                    break;
                case 8:
                    if (msg.obj instanceof String) {
                        showErrorToast(String.valueOf(msg.obj));
                    }
                    break;
                case 16:
                    refreshState();
                    break;
                case 78:
                    d_2.f(mOutsideLayout, containerSize.x, (String) msg.obj);
                    break;
                case 79:
                    long system = System.currentTimeMillis();
                    // Throttles event 19 to at most once per 600000 ms (10 minutes). Messages in
                    // between are dropped, not queued.
                    if (system - startTime > 10 * 60 * 1000) {
                        postEvent(19, (long) msg.obj);
                        startTime = system;
                    }
                    break;
                case 80:
                    postEvent(18, null);
                    break;
                case 81:
                    dismissAlertDialog();
                    postEvent(20, null);
                    break;
                case 82:
                    List<DirectorScene> mainModes = (List<DirectorScene>) msg.obj;
                    mainModeList.clear();
                    mainModeList.addAll(ListUtils.getMainModes());
                    // Inserts the received modes after the first built-in mode, e.g. [A, B] plus
                    // [x, y] gives [A, x, y, B]. An empty built-in list makes index 1 throw
                    // IndexOutOfBoundsException.
                    mainModeList.addAll(1, mainModes);
                    leftModeController.notifyDataSetChanged();
                    break;
                case 83:
                    List<DirectorScene> modes = (List<DirectorScene>) msg.obj;
                    localModes.clear();
                    localModes.addAll(ListUtils.getLocalModes());
                    // Same insertion rule as code 82: the received local modes go after the first
                    // built-in local mode.
                    localModes.addAll(1, modes);
                    modeAdapter.notifyDataSetChanged();
                    break;
                case 84:
                    Object obj = msg.obj;
                    if (obj != null) {
                        int modeIndex = (int) obj;
                        HmLogger.logDebug(getLogTag(), "C_CONTROL_MAIN_MODE:" + modeIndex);
                        onLeftModeClick(leftModeController.getItem(modeIndex));
                    }
                    break;
                case 85:
                    Object obj2 = msg.obj;
                    if (obj2 != null) {
                        int idx = (int) obj2;
                        HmLogger.logDebug(getLogTag(), "C_CONTROL_AUDIO_SIZE:" + idx);
                        // The volume is refreshed before any step. -1 steps up, -2 steps down, and
                        // any other index only refreshes.
                        audioController.refreshVolume();
                        if (idx == -1) {
                            audioController.increaseVolume();
                        } else if (idx == -2) {
                            audioController.decreaseVolume();
                        }
                    }
                    break;
                case 86:
                    Object obj3 = msg.obj;
                    if (obj3 != null) {
                        AudioRouting.InputSource source = (AudioRouting.InputSource) obj3;
                        HmLogger.logDebug(getLogTag(), "C_CONTROL_AUDIO_PATH:" + source);
                        audioController.refreshVolume();
                        audioController.onSourceChanged(source);
                    }
                    break;
                case 87:
                    Object obj1 = msg.obj;
                    if (obj1 != null) {
                        int modeIndex = (int) obj1;
                        HmLogger.logDebug(getLogTag(), "C_CONTROL_MODE:" + modeIndex);
                        // The index covers modeList first, then the adapter items. With modeList
                        // size 3, index 4 selects adapter item 1. Negative indexes are not
                        // checked.
                        if (modeIndex < modeList.size()) {
                            onTopModeClick(modeList.get(modeIndex));
                        } else {
                            onTopModeClick(modeAdapter.getItem(modeIndex - modeList.size()));
                        }
                    }
                    break;
                case 88:
                    updateAuthCode(null);
                    d_2.d(mContainerLayout, getString(R.string.conference_btn_dis_auth_tips));
                    DialogHelper.dismissDialogSafely(authHolder);
                    break;
                case 89:
                    dismissLoading();
                    dismissPopup();
                    showErrorToastRes(R.string.conference_btn_dis_beauth_success);
                    break;
                case 90:
                    dismissLoading();
                    String msg2 = (String) msg.obj;
                    showErrorToast(msg2);
                    break;
                case 91:
                    dismissLoading();
                    updateAuthCode(null);
                    showErrorToastRes(R.string.conference_btn_dis_auth_success);
                    DialogHelper.dismissDialogSafely(authHolder);
                    break;
                case 92:
                    dismissLoading();
                    String err = (String) msg.obj;
                    showErrorToast(err);
                    break;
                case 93:
                    dismissLoading();
                    showErrorToastRes(R.string.conference_btn_get_auth_success);
                    if (msg.obj != null) {
                        String auth = (String) msg.obj;
                        updateAuthCode(auth);
                        // Only the first main director whose URL equals the new auth code opens
                        // the editor. getMainDirector must return non-null for every key.
                        for (Integer index : mainDirectors.users.keySet()) {
                            SourceRecord source = getMainDirector(index);
                            if (StringUtils.isEqual(auth, source.getUrl())) {
                                showItemEditor(source);
                                break;
                            }
                        }
                    }
                    break;
                case 94:
                    d_2.d(mContainerLayout, getString(R.string.conference_auth_code_control_dis_tips));
                    mCtrlLyt.setVisibility(View.GONE);
                    break;
                case 95:
                    Object data = msg.obj;

                    if (data != null) {
                        String code = (String) data;
                        mCtrlLyt.setVisibility(View.VISIBLE);
                        String message = getString(R.string.conference_auth_code_control_prompt, code);
                        showPromptByCode(100, null, message);
                    }
                    break;
                case 201:
                    // The loading view is closed only when connected or in touch mode. Otherwise
                    // it stays up.
                    if (connected || isTouchChecked()) {
                        dismissLoading();
                    }
                    break;
                case 203:
                    String holderUrl = (String) msg.obj;
                    LocalDirectorHolder holder = localDirectors.getHolderByUserId(holderUrl);
                    if (holder != null) {
                        localDirectors.resizeHolderSurface(holder, msg.arg1, msg.arg2);
                        localDirectors.onSurfaceSized(holder, msg.arg1, msg.arg2);
                    }
                    break;
                case 206:
                    int value = msg.arg1;
                    String audioUrl = (String) msg.obj;
                    updateVolume(audioUrl, value, msg.arg2 == 1);
                    break;
                case 208:
                    String fileName = msg.getData().getString(IntentKey.id.key());
                    View view = (View) msg.obj;
                    showOverlay(fileName, view);
                    break;
                case 241:
                    showErrorToast((String) msg.obj);
                    break;
                case 254:
                    showErrorToast((String) msg.obj);
                    setPushState(false);
                    stopPreview(false);
                    break;
                case 255:
                    if (msg.obj != null) {
                        SurfaceView surface = (SurfaceView) msg.obj;
                        // A surface already attached to a parent is treated as a playback failure.
                        // It goes through code 254, which toasts, clears the push state and stops
                        // the preview.
                        if (surface.getParent() != null) {
                            HmLogger.logError(getLogTag(), "surface has parent view!!!!");
                            sendHandlerMessage(uiHandler, 254, getString(R.string.fail_play));
                            break;
                        }
                        // The view size is set before the surface is attached, so the surface is
                        // laid out at the reported width and height.
                        setViewSize(msg.arg1, msg.arg2);
                        attachPreviewSurface(surface);
                    }
                    break;
                case 156:
                    removeItemByPath((String) msg.obj);
                    break;
                case 157:
                    PublishParams param = (PublishParams) msg.obj;
                    addConference(param);
                    break;
                case 158:
                    showErrorToast((String) msg.obj);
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
                case 188:
                    // Failures count only in touch mode. The toast shows only if the loading view
                    // is still up.
                    if (isTouchChecked()) {
                        if (isLoadingShowing()) {
                            showErrorToast((String) msg.obj);
                            dismissLoading();
                        }
                        clearButtonTags();
                    }
                    break;
                case 189:
                    if (isTouchChecked()) {
                        // Marks that the push should start as soon as code 225 delivers the server
                        // address.
                        autoStartPending = true;
                        dismissLoading();
                        setPushState(true);
                    }
                    break;
                case 190:
                    if (isTouchChecked()) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                        clearButtonTags();
                    }
                    break;
                case 191:
                    if (isTouchChecked()) {
                        String flowUrl = ((FlowItem) msg.obj).getUrl();
                        StreamTarget targetx = new StreamTarget();
                        targetx.setUrl(flowUrl);
                        // The conference push list is replaced with one target for the flow URL.
                        // Its server address is filled in later by code 225.
                        conferencePushList.clear();
                        conferencePushList.add(targetx);
                        disableModeSwitch();
                    }
                    break;
                case 223:
                    if (msg.obj != null) {
                        updateSourceList((List) msg.obj);
                    }
                    break;
                case 224:
                    // A failure while joining the conference ends the conference attempt and
                    // resets the buttons. Otherwise it ends a pending main source push.
                    if (inConference) {
                        if (isLoadingShowing()) {
                            dismissLoading();
                            showErrorToast((String) msg.obj);
                        }
                        inConference = false;
                        clearButtonTags();
                        break;
                    }
                    if (isLoadingShowing() && sourcePushed) {
                        dismissLoading();
                        showErrorToast((String) msg.obj);
                    }
                    sourcePushed = false;
                    break;
                case 225:
                    String url = msg.getData().getString(IntentKey.url.key());
                    String data1 = (String) msg.obj;
                    HmLogger.logDebug(getLogTag(), "get mlp server addr:" + data1);
                    // When the address is for the conference, it goes onto the matching conference
                    // target and director mode is switched on. The push starts only in touch mode.
                    if (inConference) {
                        for (StreamTarget target : conferencePushList) {
                            if (StringUtils.isEqual(target.getUrl(), url)) {
                                target.setServerAddress(data1);
                                break;
                            }
                        }
                        directorMode = true;
                        inConference = false;
                        if (isTouchChecked()) {
                            if (autoStartPending) {
                                dismissLoading();
                                setPushState(true);
                            } else {
                                startTouchRecord();
                            }
                        }
                    } else {
                        // Main push path: the address goes onto the matching main target and the
                        // activity locks. The play button is marked pushing only if a source push
                        // was pending with the loading view up.
                        for (StreamTarget target : mainPushList) {
                            if (StringUtils.isEqual(target.getUrl(), url)) {
                                target.setServerAddress(data1);
                                break;
                            }
                        }
                        isLocked = true;
                        if (isLoadingShowing() && sourcePushed) {
                            dismissLoading();
                            clearButtonTags();
                            mPlayBtn.setTag(true);
                            setPushState(true);
                        }
                        sourcePushed = false;
                    }
                    break;
                case 226:
                    dismissLoading();
                    String err2 = (String) msg.obj;
                    setPushState(false);
                    showErrorToast(err2);
                    break;
                case 227:
                    updateAudioLevel((String) msg.obj, msg.getData().getFloat(IntentKey.data.key()), msg.arg1);
                    break;
                case 228:
                    break;
                case 232:
                    if (msg.obj == null) {
                        // Returning here instead of breaking has the same effect, since nothing
                        // runs after the switch.
                        return;
                    }
                    String promptText = (String) msg.obj;
                    BaseBundle bundle = msg.getData();
                    // Prefix the error with the number of the source it belongs to, if known
                    if (bundle != null && bundle.containsKey(IntentKey.id.key())) {
                        int index = mainDirectors.indexOfUserId(bundle.getString(IntentKey.id.key()));
                        if (index != -1) {
                            // Source numbers are shown 1-based, so index 0 is "1". Main directors
                            // are searched before local ones, and each return skips the plain
                            // toast below.
                            showErrorToastTimed(getString(R.string.toast_source_num_error, index + 1 + "", promptText), 1);
                            return;
                        }
                        index = localDirectors.indexOfUserId(bundle.getString(IntentKey.id.key()));
                        if (index != -1) {
                            showErrorToastTimed(getString(R.string.toast_source_num_error, index + 1 + "", promptText), 1);
                            return;
                        }
                    }
                    showErrorToastTimed(promptText, 1);
                    break;
                case 233:
                    if (connected || isTouchChecked()) {
                        dismissLoading();
                    }
                    showBadNetTipText(DirectedLiveActivity3.BadTipType.pushError, (String) msg.obj, Color.RED);
                    break;
                case 234:
                    if (msg.obj != null) {
                        String selectUrl = (String) msg.obj;
                        boolean selected = msg.arg1 == 1;
                        if (callback != null && callback.matchesUrl(selectUrl)) {
                            // This runs only when the open settings dialog matches the URL. An
                            // arg1 of 1 leaves the state view unselected, and any other value
                            // selects it.
                            callback.stateView.setSelected(!selected);
                        }
                    }
                    break;
                case 236:
                    if (msg.arg1 == 1) {
                        showRecordAnim();
                    } else {
                        hideRecordAnim();
                        if (msg.obj != null) {
                            // The record state is reset only when a stop comes with an error text.
                            // A plain stop only hides the animation.
                            showErrorToastTimed((String) msg.obj, 1);
                            setRecordState(false);
                        }
                    }
                    break;
                case 237:
                    if (msg.obj != null) {
                        SurfaceView sv = (SurfaceView) msg.obj;
                        if (sv.getParent() == null) {
                            SourceRecord dp = (SourceRecord) msg.getData().getSerializable(IntentKey.parcelable.key());
                            int width = msg.arg1;
                            int height = msg.arg2;
                            updateTexture(dp, sv, width, height);
                        }
                    }
                    break;
                case 238:
                    if (msg.obj != null) {
                        bottomItems.clear();
                        List<SourceRecord> result = (List<SourceRecord>) msg.obj;
                        bottomItems.addAll(result);
                        List<SourceRecord> builds = new ArrayList<>();

                        if (camItem != null) {
                            builds.add(camItem);
                        }
                        if (currentRecordItem != null) {
                            builds.add(currentRecordItem);
                        }
                        if (builds.size() > 0) {
                            // Camera and record items are inserted at positions 4 and 5. With 6
                            // received items, the original items 4 and 5 move to 6 and 7. Fewer
                            // than 4 received items throws IndexOutOfBoundsException.
                            bottomItems.addAll(4, builds);
                        }
                        if (autoStart) {
                            // 自动开始第一路视频
                            for (SourceRecord item : bottomItems) {
                                if (item == null) continue;
                                // On N8 devices, the first camera kind goes to slot 0, the second
                                // to slot 1 and USB cameras to slot 2.
                                if (AppConfig.isN8Device()) {
                                    if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                                        setTopSource(0, item);
                                    } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                                        setTopSource(1, item);
                                    } else if (item.getVideoSource() == InputType.USB_Camera) {
                                        setTopSource(2, item);
                                    }
                                } else {
                                    if (item.getVideoSource() == InputType.Camera) {
                                        setTopSource(0, item);
                                    }
                                }
                            }
                            autoStart = false;
                        }
                        showItemPicker();
                        // An open source dialog is rebuilt for its selected slot so it shows the
                        // new list.
                        if (listDialog.isShowing()) {
                            showSourceDialog((Integer) listDialog.getSelectedItem());
                        }
                    }
                    break;
                case 239:
                    if (msg.obj != null) {
                        List<TextRecord> results = (List<TextRecord>) msg.obj;
                        // The same list is used for both the overlays and the logo restore, so
                        // both see one snapshot.
                        messageDelegate.setOverlays(results);
                        messageDelegate.restoreLogos(results);
                    }
                    break;
                case 243:
                    dismissBadNetTips();
                    break;
                case 244:
                    if (connected || isTouchChecked()) {
                        dismissLoading();
                    }
                    SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
                    addStatsEvent(worse);
                    showBadNetTipIcon(SourceHelper.getNetworkIconRes(worse), SourceHelper.getNetworkColor(getApplicationContext(), worse));
                    break;
                case 245:
                    if (msg.obj != null) {
                        boolean check = msg.arg1 == 1;
                        InputType type = (InputType) msg.obj;
                        updateEnabledState(type, check);
                    }
                    break;
                case 248:
                    BaseBundle bundle1 = msg.getData();
                    String url1 = (String) msg.obj;
                    // Slot 0 feeds the primary stats and any other result feeds the second stats.
                    // A missing bundle key shows up as -1.
                    if (findSlotIndex(url1) == 0) {
                        updateStats(bundle1.getInt("inputBitrate", -1), bundle1.getInt("inputFps", -1), bundle1.getInt("outputBitrate", -1), bundle1.getInt("outputFps", -1));
                    } else {
                        updateSecondStats(bundle1.getInt("inputBitrate", -1), bundle1.getInt("inputFps", -1), bundle1.getInt("outputBitrate", -1), bundle1.getInt("outputFps", -1));
                    }
                    if (connected || isTouchChecked()) {
                        dismissLoading();
                    }
                    break;
                case 249:
                    if (isPlaying) {
                        onPlayUrlUpdated((String) msg.obj);
                    }
                    break;
                case 250:
                    if (msg.obj != null) {
                        // Size changes are dropped while in fullscreen. The return skips the
                        // layout update entirely.
                        if (isFullscreen()) {
                            return;
                        }
                        setViewSize(msg.arg1, msg.arg2);
                        updateSurfaceSize();
                    }
                    break;
                case 219:
                    // The payload must be a boxed Integer or the cast throws ClassCastException.
                    int fps = (int) msg.obj;
                    updateMixFps(fps);
                    break;
                case 220:
                    if (connected || isTouchChecked()) {
                        dismissLoading();
                    }
                    String streamUrl = (String) msg.obj;
                    // Slot 1 removes the quality event and every other slot adds one. The icon is
                    // updated either way from the same arg1 quality index.
                    if (findSlotIndex(streamUrl) == 1) {
                        removeStatsEvent(SourceHelper.NetworkQuality.fromIndex(msg.arg1));
                    } else {
                        addStatsEvent(SourceHelper.NetworkQuality.fromIndex(msg.arg1));
                    }
                    showBadNetTipIcon(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(msg.arg1)), SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(msg.arg1)));
                    break;
                default:
                    break;
            }
        }
    };

}
