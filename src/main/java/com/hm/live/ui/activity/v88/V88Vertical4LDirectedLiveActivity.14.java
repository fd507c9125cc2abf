package com.hm.live.ui.activity.v88;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.VerticalModeAdapter;

import app.base2.BaseCompatActivity;

import app.audio.type.OpenState;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.device.model.DeviceInfo2;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import gift.GiftItem;

import hardware.DeviceHelper;

import helper.CameraSwitcher;
import helper.LiveController;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

import model.IntentKey;
import app.model3.OutputResolution;
import app.model3.VideoCodec;

import app.settings.NetworkInterface2;

import app.render.GlRenderThread;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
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
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;
import app.listener.ResetListener;

import app.listener.MapListener;
import app.listener.SizeListener;
import listener.StateListener;
import app.listener.NoticeListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import listener.MarkerCallback;
import app.listener.ModeRecordListener;
import listener.HostListener;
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
import listener.LiveListener;
import app.listener.RtmpListener2;
import listener.ActivityCallback;

/**
 * Screen for the vertical directed live session. Almost every listener callback below does no UI
 * work itself: it packs its data into a numbered message or a Runnable on uiHandler, so view
 * updates run on that handler's thread and keep the order they arrived in.
 */
public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, LiveListener, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, log.SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, log.NoticeListener, ListChangeListener, IndexedListener, RtmpListener, AccountListener, RtmpListener2, ActivityCallback, HostListener, StateListener, ItemListener, SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, NoticeListener, TextKeyTypeListener {
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;
    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(R.id.skin_btn_lyt)
    View mSkinBtnLyt;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;

    private ArrayList<StreamTarget> path = new ArrayList<>();
    private Point windowSize = new Point();
    private List<SourceRecord> allSources = new ArrayList<>();
    boolean isFullScreen = false;

    VideoCodec platformType;
    private ScaleGestureDetector scaleDetector;
    InteractRoomController interactCtrl;

    private SourceRecord emptySource;
    boolean autoScroll = true;
    private DamakuAdapter animationAdapter;
    private List<Object> animationList;
    private GiftAdapter giftAdapter;
    private List<GiftItem> giftData;
    MagicFilterRecyclerAdapter magicFilterAdapter;
    private SurfaceView surfaceView;
    private boolean isNetworkOk;
    CameraSwitcher cameraSwitcher;
    LiveController liveController;
    private static final int REQ_TRANSPORT = 232;
    private static final int WEBRTC_DELAY_2 = 219;

    @Override
    public void onDelayChanged(int delay) {
        sendMessageWithObj(uiHandler, WEBRTC_DELAY_2, delay);
    }

    @Override
    public void onNetworkChanged(NetworkInterface2 networkInfo) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                forwardToStream(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    private enum PlayState {
        playing, stopped, loading
    }

    private String deviceName;
    private long startTime;
    private long isAudioMuted;
    private String captureName;
    private String shareText;
    private boolean isBoardShown;
    private String codecName;

    private SourceListItemDialog sourceListDialog;
    private static final int REQ_MODE_RECORD_URL = 188;
    private static final int REQ_RTMP_LOGOUT = 197;
    private static final int REQ_RTMP_INFO = 199;
    boolean isPushing;
    OutputResolution audioProcessor;
    private Dialog dialog;
    private String kuaishouStreamName;
    private String formId;

    DirectorLayout anchorInfo;

    boolean isSwitchOn;
    private boolean badNetworkShown;

    @Override
    public void onNewIntent2(Intent intent) {
        LiveUtils.hideRecordPopMenu();
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.roomAddr.getKey())) {
            deviceName = intent.getStringExtra(IntentKey.roomAddr.getKey());
        }
        String type = intent.getStringExtra(IntentKey.type.getKey());
        anchorInfo = DirectorLayout.valueOf(type);

        if (anchorInfo.needsVirtualStudio()) {
            // Only virtual-studio layouts set the anchor index. Other layouts leave anchorIndex
            // unchanged, which is -1 on first launch but keeps a value set by an earlier intent.
            anchorIndex = 3;
        }
        startTime = intent.getLongExtra(IntentKey.time.getKey(), -1);
        // A missing time extra reads as -1, so the current clock is used instead. Any other value,
        // including 0, is kept as given.
        isAudioMuted = startTime == -1 ? System.currentTimeMillis() : startTime;
        isBoardShown = intent.getBooleanExtra(IntentKey.mode.getKey(), false);
        codecName = intent.getStringExtra(IntentKey.uri.getKey());
        HmLogger.logDebug(getClassTag(), "limitSourceNum=" + limitSourceNum);
        platformType = VideoCodec.getDefault();
        audioProcessor = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        captureName = intent.getStringExtra(IntentKey.name.getKey());
        shareText = intent.getStringExtra(IntentKey.url.getKey());
        formId = intent.getStringExtra(IntentKey.id.getKey());
        kuaishouStreamName = intent.getStringExtra(IntentKey.desc.getKey());
        if (intent.hasExtra(IntentKey.path.getKey())) {
            // The target list is replaced only when the extra is present, so a later intent
            // without it keeps the previous list. The cast checks only that the extra is an
            // ArrayList, not the type of its elements.
            path = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.getKey());
        }
        isSwitchOn = ShowLiveSettings.isModeSwitchChecked();
        HmLogger.logDebug(getClassTag(), "isIntentUrl:" + hasMultiSources());
    }

    private List<DirectorScene> modeList = new ArrayList<>();
    private List<DirectorScene> allModes = new ArrayList<>();
    private boolean isFrozen = false;

    private int selectedIndex = -1;
    private VerticalModeAdapter modeAdapter;
    private String extraInfo = "";
    private int errorCount = 0;
    private int anchorIndex = -1;
    private static final int REQ_LIVE_STATUS = 200;
    private Map<Integer, V88ViewHolder> holderMap = new HashMap<>();

    private int limitSourceNum = 4;
    int counter = 0;
    boolean resumed = false;

    @Override
    public void onSourceProgress(SourceRecord sourceRecord, int size, int frameCount) {
        // size and frameCount travel as the int arguments; the source tag is the message object.
        sendMessageWithData(uiHandler, 203, size, frameCount, sourceRecord.getTag(), null);
    }

    @Override
    public void onSourceTitle(String source) {

    }

    @Override
    public void onSourceError(String error) {
        sendEmptyMessage(uiHandler, 214);
    }

    @Override
    public void requestOnce() {
        // One-shot guard: only the first call sends message 212. Later calls are dropped until
        // isFrozen is cleared.
        if (isFrozen) return;
        isFrozen = true;
        sendMessageWithObj(uiHandler, 212, null);
    }

    @Override
    public void onTime(long time) {
        sendMessageWithObj(uiHandler, 205, time);
    }

    @Override
    public void onLogout(String msg) {
        // Logout notices are forwarded only while the device is supported and the activity is
        // resumed. Otherwise they are discarded, not queued for later.
        if (isSupportedDevice() && resumed) {
            sendMessageWithObj(uiHandler, REQ_RTMP_LOGOUT, msg);
        }
    }

    @Override
    public void onSizeChanged(int electricityLevel, int averageRate) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!autoScroll && averageRate > 0) {
                    // Integer division drops the last digit, e.g. averageRate 365 shows "36". The
                    // value is shown only when autoScroll is off and the rate is positive, but the
                    // electricity level is updated every time.
                    showTemperature(averageRate / 10 + "");
                }
                updateElectricity(electricityLevel);
            }
        });
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> items) {
        sendMessageWithObj(uiHandler, 238, items);
    }

    @Override
    public void onStatusError(String error) {
        sendEmptyMessage(uiHandler, 214);
    }

    @Override
    public void onRtmpsLoaded(List<RtmpRecord> sources) {
        // Same gate as onLogout: RTMP lists that arrive while paused or on an unsupported device
        // are lost.
        if (isSupportedDevice() && resumed) {
            sendMessageWithObj(uiHandler, REQ_RTMP_INFO, sources);
        }
    }

    @Override
    public void onRecordError(RtmpRecord sourceRtmp, String error) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onRecordUrl(RtmpRecord records, String compId, String url) {
        sendMessageWithObj(uiHandler, REQ_MODE_RECORD_URL, url);
    }

    @Override
    public void onChannelState(int loopId, OpenState openState) {
        if (openState == OpenState.OPENED) {
            sendMessageWithObj(uiHandler, 8, getString(R.string.rtmp_channel_state_opened, "" + loopId));
        } else {
            sendMessageWithObj(uiHandler, 8, getString(R.string.rtmp_channel_state_closed, "" + loopId));
        }

        // The record status is refreshed only when a service is bound. The channel message above
        // is sent either way.
        if (service != null) {
            sendMessageWithObj(uiHandler, REQ_LIVE_STATUS, service.getRecordStatus());
        }
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> pairList) {
        sendMessageWithObj(uiHandler, 228, SourceHelper.filterCustomRecords(pairList, true));
    }

    @Override
    public void onPairObject(String result, DeviceInfo2 player) {
        Bundle bundle = new Bundle();
        // The address goes in the Bundle because the message object slot already holds the player.
        bundle.putString(IntentKey.ip.getKey(), result);
        sendMessageWithBundle(uiHandler, 230, player, bundle);
    }

    @Override
    public void onModeChanged(boolean success, boolean mode) {
        // Both booleans travel as 1 or 0 in the two int arguments of message 251.
        sendMessageWithData(uiHandler, 251, success ? 1 : 0, mode ? 1 : 0, null, null);
    }

    @Override
    public void getStrategy() {

        emptySource = new SourceRecord();
        // Placeholder record, told apart from real sources only by its tag.
        emptySource.setTag("EMPTY_SOURCE");
        ScreenUtils.setFullScreenFlags(getWindow());

        if (service != null) {
            service.initialize();
        }

        initModeRecycler();

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this);
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Children are returned to the view pool when the RecyclerView is detached from the
        // window.
        recyclerLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(recyclerLayoutManager);
        animationList = new ArrayList<>();
        animationAdapter = new DamakuAdapter(this, animationList);
        mRecyclerView.setAdapter(animationAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The action is not masked here, so secondary-pointer events match no case and
                // fall through to false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // isFullScreen is true only between finger down and up or cancel on the
                        // list.
                        isFullScreen = true;
                        // A tap on a black screen is consumed and goes to updatePlayback(false).
                        // Returning false otherwise lets the list keep scrolling.
                        if (isBlackScreen()) {
                            updatePlayback(false);
                            return true;
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isFullScreen = false;
                        return false;
                }
                return false;
            }
        });
        giftData = new ArrayList<>();
        giftAdapter = new GiftAdapter(this, giftData);
        mGiftListView.setAdapter(giftAdapter);

        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The scale detector sees every event before the switch, so pinch gestures are
                // tracked even when the event is consumed below. scaleDetector must be set before
                // the first touch.
                scaleDetector.onTouchEvent(event);

                // Masking strips the pointer index bits so multi-touch actions compare correctly.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        if (isBlackScreen()) {
                            updatePlayback(false);
                            return true;
                        }
                        // When nothing is playing the gesture is declined, so no further events of
                        // it reach this listener. Otherwise isNetworkOk stays true while a finger
                        // is down.
                        if (!isPlaying()) return false;
                        isNetworkOk = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        isNetworkOk = false;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        break;
                }
                // Returning true keeps the rest of the gesture coming to this view.
                return true;
            }
        });

        initFuncPanel();

        initDirectorDialog();

        initSettingsDialog();

        showSourceTypeDialog();

        showLiveStatusDialog();

        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        showRtmpCodeDialog();
        initAtmosphereDialog();
        mSkinBtnLyt.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
        initFilterPanel();
        showMagicFilterDialog();

        startStateTimer();

        mTempTextView.setVisibility(View.VISIBLE);

        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog d, Object arg) {
                // The camera switcher gets the first chance at the confirm. If it handles it, this
                // method returns without dismissing the dialog.
                if (cameraSwitcher != null) {
                    if (cameraSwitcher.onTimeoutHelpClick(d, arg)) return;
                }
                // 按弹窗动作编号分发
                int action = getPopupDialog().getAction();
                if (action == 0) {
                    GlRenderThread.onUiStop();
                    d.dismiss();
                    showLoadingProgress(R.string.exiting);

                    release();
                } else if (action == 1) {
                    String source = (String) arg;
                    Integer boxId = findSlotBySource(source);
                    // findSlotBySource yields -1 when no slot holds the source. The interact
                    // controller is still told, with -1 as the slot.
                    if (boxId != -1) {
                        removeItem(boxId);
                    }
                    if (interactCtrl != null) {
                        interactCtrl.onSourceChanged(boxId, source);
                    }
                } else if (action == 6) {
                    OverlayItem markerOption = (OverlayItem) arg;
                } else if (action == 7) {
                    if (AppConfig.isLoggedIn) {
                        checkRecordPermission();
                        d.dismiss();
                    } else {
                        Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, TransportSetActivity.class);
                        intent.putExtra(IntentKey.name.getKey(), captureName);
                        startActivityForResult(intent, REQ_TRANSPORT);
                    }
                    // Returns early so the shared dismiss below is skipped. When logged in the
                    // dialog closes here, otherwise it stays open behind the transport settings
                    // screen.
                    return;
                } else if (action == 13) {
                    DirectorScene mode = (DirectorScene) arg;
                    if (service != null) {
                        service.removeSource(false, mode.toKey());
                    }
                    // cnt tracks the list position so the adapter is told the exact removed row.
                    // Template scenes with the same key are never removed. The loop breaks right
                    // after remove() so the iterator is not advanced over a modified list.
                    int cnt = 0;
                    for (DirectorScene directorScene : modeList) {
                        if (!directorScene.isTemplate() && directorScene.toKey().equals(mode.toKey())) {
                            modeList.remove(cnt);
                            modeAdapter.notifyItemRemoved(cnt);
                            break;
                        }
                        cnt++;
                    }
                    // If the deleted scene was the selected one, selection falls back to the first
                    // scene in allModes, so that list must not be empty here.
                    if (mode.toKey().equals(modeAdapter.getKey())) {
                        selectMode(allModes.get(0));
                    }
                } else if (action == 22) {
                    String type = (String) arg;
                    updateLiveStatus(type);
                } else if (action == 24) {
                    SourceRecord source = (SourceRecord) arg;

                    if (service != null) {
                        // Only the first source with a matching tag is removed, and the loop
                        // breaks at once to avoid a ConcurrentModificationException. An open
                        // picker is rebuilt for the slot stored in the dialog's tag. The stream is
                        // removed from the service even when no local record matched.
                        for (SourceRecord sourceRecord : allSources) {
                            if (AppUtils.equalsNullSafe(sourceRecord.getTag(), source.getTag())) {
                                allSources.remove(sourceRecord);
                                if (sourceListDialog.isShowing()) {
                                    showSourcePicker((Integer) sourceListDialog.getTag());
                                }
                                break;
                            }
                        }
                        service.removeStream(source.getTag());
                    }
                } else {
                    // Any action not matched above is passed on to the live controller, and the
                    // dialog is then dismissed.
                    if (liveController != null) {
                        liveController.onConfirm(action);
                    }
                }
                d.dismiss();
            }

            @Override
            public void onCancel(Dialog d, Object arg) {
                if (cameraSwitcher != null) {
                    if (cameraSwitcher.onTimeoutCancelClick(d, arg)) return;
                }
                d.dismiss();
                int action = getPopupDialog().getAction();
                // Cancelling action 10 turns off the first-record prompt for good and starts
                // recording anyway.
                if (action == 10) {
                    PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                    startRecordingStream();
                } else if (action == 12) {
                    // Cancelling action 12 makes H264 the saved default codec. It also refreshes
                    // the info text and shows the RTSP button.
                    platformType = VideoCodec.H264;
                    VideoCodec.setDefault(platformType);
                    EncoderConfig config = service.getEncoderConfig();
                    config.setCodec(platformType.getCodec());
                    if (service != null) {
                        service.setEncoderConfig(config);
                    }
                    extraInfo = platformType.getExtraInfo();
                    updateInfoText();
                    mRtspSBtnLyt.setVisibility(View.VISIBLE);
                    reserved(true);
                } else if (action != 7) {
                    if (liveController != null) {
                        liveController.onCancel(action);
                    }
                }
            }
        });
    }

}
