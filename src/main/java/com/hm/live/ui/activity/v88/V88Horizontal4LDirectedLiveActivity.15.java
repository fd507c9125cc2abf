package com.hm.live.ui.activity.v88;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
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
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.activity.interact.InteractPanel;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import stream.StreamConfig;
import app.stream.StreamTarget;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import model.IntentKey;
import app.model3.OutputResolution;
import app.model3.VideoCodec;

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
import log.LiveEventListener;

import helper.DeviceHelper;

import app.util2.LiveUtils;
import util.PopupActionHandler;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.listener.MapListener;
import listener.ViewSizeListener;
import listener.StateListener;
import listener.NoticeCallback;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import listener.ConnectionListener;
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

import account.ChatMessage;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import common.Prefs;

import app.device.model.DevRecord;

import app.audio.type.OpenState;
import directed.DirectedAdapter;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.settings.NetworkInterface2;
import app.render.GlRenderThread;

/**
 * Landscape directed-live screen. Nearly every listener callback only forwards its data to
 * uiHandler under a numeric message code, so view work runs on that handler's thread and not on
 * the caller's.
 */
public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
        TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener,
        LiveEventListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener,
        SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener,
        ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener,
        RtmpListener2, CallbackD, ConnectionListener, StateListener, ItemListener, ViewSizeListener, TripleListener,
        FinishListener, HdmiListener, CaptureSink, DeviceHelper, NoticeCallback, TextKeyTypeListener {

    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;

    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;

    @BindView(R.id.text_temp)
    TextView mTempTextView;

    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;

    @BindView(R.id.skin_btn_lyt)
    View mSkinBtnLyt;

    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;

    @BindView(R.id.recycleview2)
    ListView mGiftListView;

    private DamakuAdapter damakuAdapter;
    private GiftAdapter giftAdapter;

    DirectorLayout modeConfig;
    private int bitrateBase = 0;
    private RemoteControlManager filterChecker_unused_guard;
    private List<Object> damakuItems;
    private List<ChatMessage> giftItems;
    private List<DirectorScene> sourceList = new ArrayList<>();
    private SourceRecord currentSource;
    private List<DirectorScene> defaultModes = new ArrayList<>();
    /**
     * Number of active slots: 4 by default, 3 when the layout from the intent is compact.
     */
    private int activeSlot = 4;
    private int columnCount = 4;
    private int selectedIndex = -1;

    private ArrayList<StreamTarget> fileList = new ArrayList<>();

    private boolean isRecording;
    private long logRecordId;

    View beautyItemView;
    private boolean isFullscreen = false;

    private long lastUpdateTime;

    private SourceListItemDialog sourceListDialog; // 通道选择

    private String lastPlayUrl;
    private String leftNameCode;
    private String currentTag;
    private String description;
    private String pushUrl;
    private String channelName;
    private String codecLabel = "";

    private Dialog dialog;

    private ScaleGestureDetector scaleDetector;
    private float previewScale;
    private String pendingUrl;

    DirectedAdapter directedAdapter;

    boolean cpuMode = true;//cpu高负载模式

    private boolean hasPendingAction;

    private boolean flag3;

    boolean deletePending;

    boolean switchOn;

    VideoCodec recordConfig;

    OutputResolution beautyDegree;

    RemoteControlManager filterChecker;
    PopupActionHandler popupHandler;
    InteractPanel interactPanel;

    private Point touchPoint = new Point();
    private List<SourceRecord> selectedSources = new ArrayList<>();
    int expectedCount = 0;

    boolean flag4 = false;

    boolean canSendEvents = false;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    @Override
    public void onCpuStateChanged(int state) {
        sendMessageWithObj(uiHandler, 219, state);
    }

    @Override
    public void onNetworkChanged(NetworkInterface2 intf) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchRemote(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    @Override
    public void onRtmpRecordsChanged(List<RtmpRecord> mlList) {
        // RTMP list updates are dropped unless the feature is enabled and canSendEvents is set.
        if (!isFeatureEnabled() || !canSendEvents) {
            return;
        }
        sendMessageWithObj(uiHandler, 199, mlList);
    }

    @Override
    public void onRtmpTitleChanged(RtmpRecord item, String oldTitle, String newTitle) {
        sendMessageWithObj(uiHandler, 188, newTitle);
    }

    @Override
    public void onRtmpChannelStateChanged(int pos, OpenState state) {
        if (state == OpenState.OPENED) {
            // The channel position is formatted into the message as text; both branches use
            // message code 8.
            sendMessageWithObj(uiHandler, 8, this.getString(R.string.rtmp_channel_state_opened, "" + pos));
        } else {
            sendMessageWithObj(uiHandler, 8, this.getString(R.string.rtmp_channel_state_closed, "" + pos));
        }
        // Reads the service field once, so the null check and the call use the same reference.
        SnService service = this.service;
        if (service != null)
            sendMessageWithObj(uiHandler, 200, service.getChannelStates());
    }

    @Override
    public void initIntentData(Intent intent) {
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.roomAddr.key())) {
            pendingUrl = intent.getStringExtra(IntentKey.roomAddr.key());
        }
        modeConfig = DirectorLayout.valueOf(intent.getStringExtra(IntentKey.type.key()));
        if (modeConfig.isCompact()) {
            // Compact layouts get one slot fewer than the default of 4.
            activeSlot = 3;
        }

        long csmTime = intent.getLongExtra(IntentKey.time.key(), -1L);
        // logRecordId keeps the raw extra, which is -1 when absent, while lastUpdateTime falls
        // back to the current time.
        logRecordId = csmTime;

        // 没有传入时间时 使用当前时间
        lastUpdateTime = csmTime == -1L ? System.currentTimeMillis() : csmTime;

        isRecording = intent.getBooleanExtra(IntentKey.mode.key(), false);

        pushUrl = intent.getStringExtra(IntentKey.uri.key());

        // Logs columnCount, which is still its initial 4 at this point.
        HmLogger.logDebug(getLogTag(), "limitSourceNum=" + columnCount);

        recordConfig = VideoCodec.current();
        beautyDegree = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());

        lastPlayUrl = intent.getStringExtra(IntentKey.name.key());
        this.leftNameCode = intent.getStringExtra(IntentKey.url.key());
        this.currentTag = intent.getStringExtra(IntentKey.id.key());
        this.description = intent.getStringExtra(IntentKey.desc.key());
        if (intent.hasExtra(IntentKey.path.key()))
            fileList = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.key());
        this.switchOn = ShowLiveSettings.isModeSwitchChecked();
        HmLogger.logDebug(getLogTag(), "isIntentUrl:" + hasSourceRecords());

    }

    @Override
    public void onStopRequest(String reason) {

    }

    @Override
    public void onDoubleClick() {
        // Enters fullscreen only once; nothing in this method clears isFullscreen.
        if (isFullscreen)
            return;

        isFullscreen = true;
        sendMessageWithObj(uiHandler, 212, null);
    }

    @Override
    public void onRecordSizeChanged(long existSize) {// 录像大小
        sendMessageWithObj(uiHandler, 205, existSize);
    }

    @Override
    public void onRtmpStationText(String text) {
        // Same gate as the RTMP list updates: the feature must be enabled and canSendEvents must
        // be set.
        if (!isFeatureEnabled() || !canSendEvents)
            return;
        sendMessageWithObj(uiHandler, 197, text);
    }

    @Override
    public void onNodeAction(String cmd, DevRecord devRecord) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.key(), cmd);
        sendMessageWithBundle(uiHandler, 230, devRecord, bundle);
    }

    @Override
    public void onServerOpenStateChanged(boolean rec1, boolean rec2) {// 服务状态
        // Both flags are packed as 1 or 0 into the two int arguments of message 251.
        sendMessageWithData(uiHandler, 251, rec1 ? 1 : 0, rec2 ? 1 : 0, null, null);
    }

    @Override
    public void getStrategy() {
        // Placeholder source named "EMPTY_SOURCE", set before any real source is chosen.
        currentSource = new SourceRecord();
        currentSource.setName("EMPTY_SOURCE");
        ScreenUtils.setFullScreenFlags(getWindow());

        if (service != null) {
            // Clears the service's sources before the directed list is built, so the list starts
            // from an empty source set.
            service.clearSources();
        }

        initDirectedList();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        damakuItems = new ArrayList<>();
        // The adapter is built on damakuItems itself, so later changes to that list show up
        // through the adapter.
        damakuAdapter = new DamakuAdapter(this, (ArrayList) damakuItems);
        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // The action is compared without masking, so only DOWN, UP and CANCEL change
                // flag4; other actions fall through.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        flag4 = true;
                        if (isBlackScreen()) {
                            setPlaying(false);
                            // On a black screen the touch turns playback off and is consumed, so
                            // the list does not scroll.
                            return true;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        flag4 = false;
                        break;
                }
                // Returning false leaves normal RecyclerView scrolling and clicks working.
                return false;
            }
        });

        giftItems = new ArrayList<>();
        giftAdapter = new GiftAdapter(this, giftItems);
        mGiftListView.setAdapter(giftAdapter);

        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every event goes to the scale detector first, including the ones that return
                // early below, so pinch gestures see the full event stream.
                scaleDetector.onTouchEvent(motionEvent);

                // Masking drops the pointer index bits, so secondary-pointer actions match their
                // base constants.
                int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getLogTag(), "ACTION_DOWN");
                        if (isBlackScreen()) {
                            setPlaying(false);
                            return true;
                        }
                        if (!isPlaying()) {
                            // Returning false on DOWN means this listener gets no further events
                            // from that gesture.
                            return false;
                        }
                        flag3 = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getLogTag(), "ACTION_UP");
                        flag3 = false;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getLogTag(), "ACTION_POINTER_DOWN");
                        break;
                }
                // Consuming the event keeps later MOVE, UP and pointer events of the gesture
                // coming to this listener.
                return true;
            }
        });

        initFuncPanel();

        setupLiveDialog();
        setupSettingsDialog();
        showSourceListDialog();
        showStatusDialog();
        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        showRtmpCodeDialog();
        initAtmosphereDialog();
        mSkinBtnLyt.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
        setupFilterPop();
        showMagicFilterPopup();

        startStatusTimer();

        mTempTextView.setVisibility(View.VISIBLE);

        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                // If filterChecker handles the confirmation, nothing below runs, including the
                // dismiss.
                if (filterChecker != null && filterChecker.handlePositive(dialog, tag)) {
                    return;
                }

                int actionId = getPopupDialog().getActionId();
                switch (actionId) {
                    case 0:
                        GlRenderThread.onUiStop();
                        // Dismisses before the slow release starts, so the exiting progress is
                        // visible. The dismiss after the switch runs again afterwards.
                        dialog.dismiss();
                        showLoadingProgress(R.string.exiting);
                        releaseResources();
                        break;

                    case 1: {
                        String name = (String) tag;
                        // indexOfSource returns -1 when the name is not found. The interact panel
                        // is still told about the removal with that -1.
                        Integer position = indexOfSource(name);
                        if (position != -1) {
                            removeItem(position);
                        }
                        if (interactPanel != null) {
                            interactPanel.onSourceRemoved(position, name);
                        }
                        break;
                    }

                    case 6: {
                        OverlayItem view = (OverlayItem) tag;
                        break;
                    }

                    case 7:
                        if (AppConfig.inlineTransport) {
                            checkTransportPush();
                            dialog.dismiss();
                        } else {
                            Intent currentIntent = new Intent(V88Horizontal4LDirectedLiveActivity.this, TransportSetActivity.class);
                            currentIntent.putExtra(IntentKey.name.key(), lastPlayUrl);
                            startActivityForResult(currentIntent, 232);
                        }
                        // Returns so the dismiss after the switch is skipped. In the non-inline
                        // branch the dialog stays open while the transport screen runs under
                        // request code 232.
                        return;

                    case 13: {
                        DirectorScene rec = (DirectorScene) tag;
                        if (service != null) {
                            service.setSourceEnabled(false, rec.getKey());
                        }
                        int ctrlindex = 0;
                        for (DirectorScene item : sourceList) {
                            if (!item.isFixed() && item.getKey().equals(rec.getKey())) {
                                // Removing from sourceList inside the for-each only works because
                                // the loop breaks right after. Fixed scenes are never removed.
                                sourceList.remove(ctrlindex);
                                directedAdapter.notifyItemRemoved(ctrlindex);
                                break;
                            }
                            ctrlindex++;
                        }

                        // 刚删除的通道 与 当前选择通道一致 则 改变当前通道
                        if (rec.getKey().equals(directedAdapter.getKey())) {
                            // Needs defaultModes to hold at least one scene. Otherwise get(0)
                            // throws.
                            clickMode(defaultModes.get(0));
                        }
                        break;
                    }

                    case 22:
                        applyInputText((String) tag);
                        break;

                    case 24: {
                        SourceRecord sourceRecord = (SourceRecord) tag;
                        if (null != service) {
                            for (SourceRecord mSameMacRecord : selectedSources) {
                                if (AppUtils.equalsNullSafe(mSameMacRecord.getDeviceId(), sourceRecord.getDeviceId())) {
                                    // Same pattern: the break right after the removal keeps the
                                    // for-each from iterating a modified list.
                                    selectedSources.remove(mSameMacRecord);
                                    if (sourceListDialog.isShowing()) {
                                        // While the source dialog is open, its index is refilled
                                        // after the matching selected source is removed.
                                        addSourceAt((Integer) sourceListDialog.getIndex());
                                    }
                                    break;
                                }
                            }
                            // The device is removed from the service even when no selected source
                            // matched its id.
                            service.removeDevice(sourceRecord.getDeviceId());
                        }
                        break;
                    }

                    default:
                        if (popupHandler != null) {
                            popupHandler.onPositive(actionId);
                        }
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                if (filterChecker != null && filterChecker.handleNegative(dialog, tag)) {
                    return;
                }

                // Unlike confirm, cancel dismisses first, before any action-specific work.
                dialog.dismiss();

                int actionId = getPopupDialog().getActionId();
                switch (actionId) {
                    case 7:
                        break;
                    case 10:
                        // Cancelling this prompt turns off the first-record flag and then
                        // continues recording anyway.
                        Prefs.putBoolean(PrefKey.plusFirstRecord, false);
                        continueRecording();
                        break;
                    case 12: {
                        // The assignment both stores H264 in recordConfig and saves it as the
                        // current codec.
                        VideoCodec.save(recordConfig = VideoCodec.H264);
                        StreamConfig config = service.getStreamConfig();
                        config.setCodec(recordConfig.getName());
                        if (service != null) {
                            service.setStreamConfig(config);
                        }
                        codecLabel = recordConfig.getLabel();
                        refreshCodecViews();
                        mRtspSBtnLyt.setVisibility(View.VISIBLE);
                        showRtspPanel(true);
                        break;
                    }
                    default:
                        if (popupHandler != null) {
                            popupHandler.onNegative(actionId);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onPlaySpeed(SourceRecord record, int l1, int l2) {
        // The record must be non-null. Its device id travels as the message object, with the two
        // speeds as the int arguments.
        sendMessageWithData(uiHandler, 203, l1, l2, record.getDeviceId(), null);
    }

    @Override
    public void onServerSpeed(String rate) {
        sendEmptyMessage(uiHandler, 214);
    }

    @Override
    public void onBatteryAndTemperature(int electricity, int cpuTemp) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Temperature is shown only outside cpuMode and only when the reading is positive.
                // Integer division drops the last digit, e.g. 456 shows as "45"; electricity is
                // always shown.
                if (!cpuMode && cpuTemp > 0)
                    showTemperature((cpuTemp / 10) + "");
                showElectricity(electricity);
            }
        });
    }

    @Override
    public void onSelectedSourcesChanged(List<SourceRecord> selectedAssets) {
        sendMessageWithObj(uiHandler, 238, selectedAssets);
    }

    @Override
    public void onServerRate(String cmd) {
        sendEmptyMessage(uiHandler, 214);
    }

    @Override
    public void onRtmpError(RtmpRecord record, String cmd) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onCustomPlayModes(List<CustomPlayModeRecord> list) {
        // The list is filtered with false before it is posted under code 228.
        sendMessageWithObj(uiHandler, 228, SourceHelper.filterCustomRecords(list, false));
    }

}
