package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.ChatMessage;
import app.base2.BaseCompatActivity;
import app.audio.type.OpenState;
import app.config2.AppConfig;
import app.config2.PrefKey;
import device.DeviceHelper;
import app.config.VerticalModeAdapter;
import app.device.model.DeviceInfo2;
import app.util2.MlpStartRequest;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import helper.SessionState;
import app.util2.SourceHelper;
import model.IntentKey;
import app.model3.OutputResolution;
import app.model3.VideoCodec;
import app.settings.NetworkInterface2;
import app.render.GlRenderThread;
import app.config3.DirectorScene;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import callback.AudioLevelListener;
import app.dispatch.CaptureSink;
import callback.ChangeListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import callback.LayoutChangeListener;
import callback.LifecycleListener3;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import callback.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.listener.AccountListener;
import listener.ConnectionListener;
import app.dispatch.FinishListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import listener.LayoutListener;
import app.listener.MapListener;
import listener.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import listener.NoticeCallback;
import app.listener.PairListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.ServiceCallback;
import app.listener.SessionStateListener;
import app.listener.SoundEffectListener;
import listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

/**
 * 立式导播直播
 */
public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener, TextKeyListener,
        MessageListener2, MarkerCallback, AudioCaptureListener, StringListener,
        RecordsListener, LayoutListener, TextListener2, StatusListener,
        ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, SessionStateListener, SoundEffectListener, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener,
        UserViewListener, SurfaceListener, LifecycleListener3, TimeListener, RangeListener,
        ReportListener2,
        ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener,
        RtmpListener2, ServiceCallback, ConnectionListener, StateListener, ChangeListener,
        FinishListener, HdmiListener, CaptureSink, LayoutChangeListener, AudioLevelListener,
        DeviceHelper, NoticeCallback, TextKeyTypeListener
 {

    /**
     * views&widgets
     */

    private SurfaceView previewSurface;

    @BindView(R.id.skin_btn_lyt)
    View mSkinBtnLyt;

    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;

    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;


    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;

    @BindView(R.id.recycleview2)
    ListView mGiftListView;

    @BindView(R.id.text_temp)
    TextView mTempTextView;

    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;

    /**
     * fields
     */

    boolean isRecording;

    MlpStartRequest actionHandler;

    // 导播模式相关变量
    InteractRoomController interactController;
    private VerticalModeAdapter directedAdapter; // 导播模式的adapter
    private List<DirectorScene> directedItems = new ArrayList<DirectorScene>(); // 导播任务列表
    private List<DirectorScene> pendingItems = new ArrayList<DirectorScene>();
    private boolean badTipShown = false;
    private int selectedIndex = -1;
    OutputResolution displayMode;

    private DamakuAdapter damakuAdapter; // 弹幕列表

    private List<Object> itemList; // 弹幕列表

    private GiftAdapter giftAdapter; // 礼物列表

    private List<ChatMessage> chatMessages; // 礼物列表

    // 导播模式相关变量end

    private ScaleGestureDetector scaleDetector;

    private String roomAddress;

    private long intentTime;

    private long startTime;

    private boolean intentMode;

    private String sourceUri;

    private String streamUrl;

    private String liveId;

    private String liveDesc;

    private Dialog rtmpDialog;

    private String cameraId = "";

    private int bitrateTop = 0;


    private Map<Integer, Integer> indexMap = new HashMap<Integer, Integer>();

    RemoteControlManager videoPlayer;

    MagicFilterRecyclerAdapter filterAdapter;


    VideoCodec cacheRecorder;

    // 可用的最大源数量
    private int pageSize = 10;

    // 存储自动带进来的地址
    private ArrayList<StreamTarget> actionList = new ArrayList<StreamTarget>();

    private Point screenSize = new Point();

    private boolean isTouching;

    private SourceListItemDialog sourceListDialog;

    private String leftName;

    boolean damakuTouching = false;

    private List<SourceRecord> activeSourceList = new ArrayList<SourceRecord>();

    boolean switchEnabled;

    private SourceRecord activeSource;

    boolean initialized = true;

    // 网络连接状态标记
    boolean connected = false;

    @Override
    public void onUrlUpdated(String url) {
    }

    @Override
    public void onRtmpStatus(RtmpRecord rtmpRecord, String status, String msg) {
        sendMessageWithObj(uiHandler, 188,
                msg);
    }

    /**
     * Any state other than OPENED is reported as closed. The index is turned into a string for the
     * format argument. Channel states are pushed as well, but only while the service is bound.
     */
    @Override
    public void onChannelStateChanged(int index, OpenState up) {
        if (up == OpenState.OPENED) {
            sendMessageWithObj(uiHandler, 8,
                    getString(R.string.rtmp_channel_state_opened, index + ""));
        } else {
            sendMessageWithObj(uiHandler, 8,
                    getString(R.string.rtmp_channel_state_closed, index + ""));
        }
        if (service != null) {
            sendMessageWithObj(uiHandler, 200, service.getChannelStates());
        }

    }

    /**
     * Records are forwarded only while custom mode is usable and the network flag is set.
     * Otherwise the list is dropped, not held back for later.
     */
    @Override
    public void onRtmpRecordsChanged(List<RtmpRecord> recordList) {
        // 更新列表
        if (canUseCustomMode() && connected) {
            sendMessageWithObj(uiHandler, 199,
                    recordList);
        }
    }

    /**
     * The warning is posted at most once per activity instance. badTipShown is latched here and
     * nothing shown resets it.
     */
    @Override
    public void onVideoWarning() {
        if (!badTipShown) {
            badTipShown = true;
            sendMessageWithObj(uiHandler, 212, null);
        }
    }

    /**
     * record must not be null, because its tag goes out with the track and bitrate values.
     */
    @Override
    public void onSourceBitrate(SourceRecord record, int track, int bitrate) {
        sendMessageWithData(uiHandler, 203, track, bitrate, record.getTag(), null);
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> list) {
        sendMessageWithObj(uiHandler, 238,
                list);
    }

    /**
     * Closed and error events post the same empty message, so the UI reacts to both the same way.
     * msg is not used.
     */
    @Override
    public void onRemoteClosed(String msg) {
        sendEmptyMessage(uiHandler, 214);
    }

    /**
     * Runs on uiHandler's thread because it updates views. Electricity is always refreshed.
     * Temperature is shown only when initialized is false and the reading is positive. It is
     * divided by ten with integer division, so 365 becomes "36".
     */
    @Override
    public void onSizeChanged(final int electricity, final int temperature) {
        // 电量变化,更新参数信息
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    if (temperature > 0) {
                        setTemperatureText(temperature / 10 + "");
                    }
                }
                updateElectricity(electricity);
            }
        });
    }

    @Override
    public void onRtmpStopped(RtmpRecord record, String status) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onRemoteError(String msg) {
        sendEmptyMessage(uiHandler, 214);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> records) {
        sendMessageWithObj(uiHandler, 228, SourceHelper.filterCustomRecords(records, true));
    }

    /**
     * The two flags are sent as 1/0 ints in the message data rather than as objects.
     */
    @Override
    public void onLinkStateChanged(boolean linked, boolean resend) {
        sendMessageWithData(uiHandler, 251, linked ? 1 : 0, resend ? 1 : 0, null, null);
    }

    /**
     * The device goes as the message object and the ip rides in a Bundle under the ip intent key.
     */
    @Override
    public void onDeviceDiscovered(String ip, DeviceInfo2 device) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.key(), ip);
        sendMessageWithBundle(uiHandler, 230, device, bundle);
    }

    @Override
    public void onTime(final long time) {
        sendMessageWithObj(uiHandler, 205, time);
    }

    /**
     * Same gate as record updates: logouts are ignored unless custom mode is usable and connected.
     */
    @Override
    public void onLogout(String userName) {
        if (canUseCustomMode() && connected) {
            sendMessageWithObj(uiHandler, 197, userName);
        }
    }

    @Override
    public void onPhotoCount(final int photoCount) {
        sendMessageWithObj(uiHandler, 219, photoCount);
    }

    @Override
    public void onNetworkChanged(final NetworkInterface2 net) {
        // 网络接口变化
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                recordStat(LiveReporter.ReportEvent.networkChange, null);

            }

        });
    }

    private enum PlayState {
        playing, stopped, loading
    }

    @Override
    public void parseIntent(Intent intent) {
        SessionState.reset();
        // 保持屏幕常亮
        getWindow().addFlags(128);
        IntentKey roomAddr = IntentKey.roomAddr;
        if (intent.hasExtra(roomAddr.key())) {
            roomAddress = intent.getStringExtra(roomAddr.key());
        }
        // -1 means no time was passed. intentTime keeps the raw -1 so callers can tell, while
        // startTime falls back to the current clock.
        long time = intent.getLongExtra(IntentKey.time.key(), -1L);
        intentTime = time;
        startTime = time == -1L ? System.currentTimeMillis() : time;
        intentMode = intent.getBooleanExtra(IntentKey.mode.key(), false);
        sourceUri = intent.getStringExtra(IntentKey.uri.key());
        HmLogger.logDebug(getClassTag(), "limitSourceNum=" + pageSize);
        cacheRecorder = VideoCodec.current();
        displayMode = OutputResolution.fromValue(OutputResolution.savedValue());
        leftName = intent.getStringExtra(IntentKey.name.key());
        streamUrl = intent.getStringExtra(IntentKey.url.key());
        liveId = intent.getStringExtra(IntentKey.id.key());
        liveDesc = intent.getStringExtra(IntentKey.desc.key());
        IntentKey path = IntentKey.path;
        if (intent.hasExtra(path.key())) {
            // The list is replaced only when the extra exists. Otherwise the empty list from the
            // field stays. The cast is unchecked.
            actionList = (ArrayList) intent.getSerializableExtra(path.key());
        }
        switchEnabled = ShowLiveSettings.isSwitchEnabled();
        HmLogger.logDebug(getClassTag(), "isIntentUrl:" + isIntentUrl());
    }

    @Override
    public void initViews() {
        // A placeholder source tagged EMPTY_SOURCE, so activeSource is non-null before any real
        // source arrives.
        activeSource = new SourceRecord();
        activeSource.setTag("EMPTY_SOURCE");
        // 设置为全屏
        ScreenUtils.setFullScreenFlags(getWindow());
        if (service != null) {
            service.initDirector();
        }

        setupDirectedList();

        // 初始化recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager
                .setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        itemList = new ArrayList<Object>();
        // The adapter is given the same list object, so items added to itemList show up once the
        // adapter is notified.
        damakuAdapter = new DamakuAdapter(this, (ArrayList) itemList);

        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // On the comment list, a tap during a black screen resumes playback and takes the gesture.
        // Otherwise it returns false so the list still scrolls. damakuTouching is true only
        // between down and up/cancel.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        damakuTouching = true;

                        if (isBlackScreen()) {
                            updatePlayState(false);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        damakuTouching = false;
                }
                return false;
            }
        });

        chatMessages = new ArrayList<ChatMessage>();
        giftAdapter = new GiftAdapter(this, chatMessages);

        mGiftListView.setAdapter(giftAdapter);


        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the scale detector before the switch. scaleDetector must be
                // assigned before the first touch or this throws.
                scaleDetector.onTouchEvent(event);
                // Masking strips the pointer index bits so multi-touch actions match their cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        // Returning false on down when not playing means no further events of that
                        // gesture reach this listener, so pinch and isTouching only work while
                        // playing.
                        if (isBlackScreen()) {
                            updatePlayState(false);
                            return true;
                        } else if (!isPlaying()) return false;
                        isTouching = true;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        isTouching = false;
                        break;
                }
                // Consuming every event keeps the rest of the gesture coming to this view.
                return true;
            }
        });

        initVolumeFunc();

        showFileTransferDialog();

        setupSettingsPanel();

        //初始化调音台
        showAudioSourceDialog();

        showStatusDialog();

        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        showRtmpDialog();

        createAtmosphereDialog();

        mSkinBtnLyt.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
        initFilterPanel();
        showMagicFilterDialog();

        // 开始网络监听
        startNetworkCheck();

        // 显示温度
        mTempTextView.setVisibility(View.VISIBLE);

        setPopupCallback(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                // videoPlayer gets the first chance at the click. If it handles it, the dialog is
                // left to it.
                if (videoPlayer != null
                        && videoPlayer.onTimeoutCancelClick(dialog, tag)) {
                    return;
                }
                int id = getPopupDialog().getDialogId();
                switch (id) {
                    case 0:
                        // The render thread's UI side is stopped before resources are released.
                        GlRenderThread.onUiStop();
                        dialog.dismiss();
                        showLoadingProgress(R.string.exiting);
                        releaseResources();
                        break;
                    case 1:
                        String name = (String) tag;
                        Integer slot = findSlotByName(name);
                        // -1 means no slot matched the name. The interact controller is still told
                        // about the selection, even with -1.
                        if (slot.intValue() != -1) {
                            switchToSlot(slot);
                        }
                        if (interactController != null) {
                            interactController.selectSource(slot, name);
                        }
                        break;
                    case 6:
                        OverlayItem item = (OverlayItem) tag;
                        break;

                    case 7:
                        // This case returns early and skips the shared dismiss. In local mode the
                        // dialog is dismissed here. Otherwise it stays open while the transport
                        // screen opens for result 232.
                        if (AppConfig.localMode) {
                            checkCameraAvailability();
                            dialog.dismiss();
                        } else {
                            Intent t1 = new Intent(V88VerticalDirectedLiveActivity.this,
                                    TransportSetActivity.class);
                            t1.putExtra(IntentKey.name.key(),
                                    leftName);
                            startActivityForResult(t1,
                                    232);
                        }
                        return;

                    case 13://删除导播任务
                        DirectorScene scene = (DirectorScene) tag;
                        if (service != null) {
                            service.updateScene(false, scene.toKey());
                        }
                        // index counts every item, built-in ones included, so it stays the adapter
                        // position in directedItems. Built-in scenes are never removed. The break
                        // ends the loop right after the removal, so the iterator is not used on
                        // the changed list.
                        int index = 0;
                        for (DirectorScene directorTask : directedItems) {
                            if (!directorTask.isBuiltIn()) {
                                if (directorTask.toKey().equals(scene.toKey())) {
                                    directedItems.remove(index);
                                    directedAdapter.notifyItemRemoved(index);
                                    break;
                                }
                            }
                            index++;
                        }
                        // When the deleted scene was the selected one, selection moves to the
                        // first pending item, so pendingItems must not be empty here.
                        if (scene.toKey().equals(directedAdapter.getKey())) {
                            // 切换到最前面的任务
                            selectMode(pendingItems.get(0));
                        }
                        break;

                    case 22:
                        showLiveStatus((String) tag);
                        break;

                    case 24:
                        SourceRecord rec = (SourceRecord) tag;
                        if (service != null) {
                            boolean b = false;
                            // Tags are compared null-safely. The break after removal keeps the
                            // iterator from seeing the changed list.
                            for (SourceRecord record : activeSourceList) {
                                if (AppUtils.equalsNullSafe(record.getTag(), rec.getTag())) {
                                    activeSourceList.remove(record);
                                    b = true;
                                    break;
                                }
                            }
                            // The source list dialog is refreshed for the interact slot it was
                            // opened with, but only if something was removed and the dialog is
                            // still showing.
                            if (b) {
                                if (sourceListDialog.isShowing()) {
                                    startInteractAdd((Integer) sourceListDialog
                                            .getTag());
                                }
                            }
                            // The service is told to drop the source even when it was not in
                            // activeSourceList.
                            service.removeSource(rec.getTag());
                        }
                        break;

                    default:
                        // Ids not handled above go to actionHandler when one is set. The dialog is
                        // dismissed in every case that reaches the end.
                        if (actionHandler != null) {
                            actionHandler.onConfirm(id);
                        }
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                if (videoPlayer != null
                        && videoPlayer.onTimeoutHelpClick(dialog, tag)) {
                    return;
                }
                // Unlike confirm, cancel dismisses before dispatching, so no case here needs its
                // own dismiss.
                dialog.dismiss();
                int id = getPopupDialog().getDialogId();
                switch (id) {

                    case 7:
                        break;
                    case 10:
                        // The first-record flag is cleared before recording starts, so this prompt
                        // is not offered again.
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord,
                                false);
                        startRecording();
                        break;

                    case 12:
                        // The H.264 choice is saved, written into the encoder config, and applied.
                        // cameraId then holds the codec's display name for the info text.
                        cacheRecorder = VideoCodec.H264;
                        VideoCodec.save(cacheRecorder);
                        EncoderConfig config = service.getEncoderConfig();
                        // 修改编码
                        config.setCodec(cacheRecorder.value());
                        if (service != null) {
                            service.applyEncoderConfig(config);
                        }
                        cameraId = cacheRecorder.displayName();
                        updateInfoText();
                        mRtspSBtnLyt.setVisibility(View.VISIBLE);
                        onPlayingChanged(true);
                        break;
                    default:
                        if (actionHandler != null) {
                            actionHandler.onCancel(id);
                        }
                        break;
                }
            }

        });
    }

}
