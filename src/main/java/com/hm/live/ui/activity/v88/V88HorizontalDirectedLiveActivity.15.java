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

import app.config.ModeAdapter;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.device.model.DeviceInfo2;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import account.ChatMessage;
import model.IntentKey;
import app.model3.OutputResolution;
import app.model3.VideoCodec;
import network.NetworkState;
import remote.RemoteControlListener;
import app.render.GlRenderThread;
import app.config3.DirectorScene;
import app.audio.type.OpenState;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.util3.AppUtils;
import util.LiveLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import callback.AudioLevelCallback;
import callback.BatteryCallback;
import callback.CameraCallback;
import callback.ChannelStateCallback;
import callback.DanmakuCallback;
import callback.DevicePairCallback;
import callback.DeviceStatusCallback;
import callback.EncoderCallback;
import callback.FilterCallback;
import callback.GiftCallback;
import callback.HdmiCallback;
import callback.InteractCallback;
import callback.LiveAddressCallback;
import callback.LiveTimeCallback;
import callback.LoginStateCallback;
import callback.MicStateCallback;
import callback.NetworkChangeCallback;
import callback.OverlayCallback;
import callback.PlayModeCallback;
import callback.PreviewCallback;
import callback.PushErrorCallback;
import callback.PushStateCallback;
import callback.RecordCallback;
import callback.RtmpListCallback;
import callback.SceneCallback;
import callback.ServiceExitCallback;
import callback.SourceListCallback;
import callback.StreamTypeCallback;
import callback.TemperatureCallback;
import callback.TransportCallback;

import app.listener.AccountListener;
import listener.AudioMixListener;
import listener.BitrateListener;
import listener.ChatListener;
import listener.ConnectListener;
import listener.DownloadListener;
import listener.ExposureListener;
import listener.FocusListener;
import listener.FrameRateListener;
import app.listener.GroupListener;
import listener.LayoutListener;
import listener.MarkerListener;
import listener.PtzListener;
import listener.RecordingListener;
import listener.ReplayListener;
import listener.ScoreboardListener;
import listener.SnapshotListener;
import listener.StorageListener;
import listener.SubtitleListener;
import listener.TimerListener;
import app.listener.UploadListener;
import app.listener.VolumeListener;
import listener.WhiteBalanceListener;
import listener.ZoomListener;

/**
 * Most callbacks here touch no views: they post a message code, with any payload, to
 * messageHandler or post a Runnable to it, so the UI work runs on the handler's thread. Message
 * codes must match the handler's cases.
 */
public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements
        PushStateCallback, ConnectListener, CameraCallback, LiveAddressCallback, SceneCallback, StorageListener,
        VolumeListener, ZoomListener, SubtitleListener, StreamTypeCallback, GiftCallback, TimerListener,
        ExposureListener, ReplayListener, DeviceStatusCallback, RecordCallback, PreviewCallback, RecordingListener,
        WhiteBalanceListener, PtzListener, RtmpListCallback, MarkerListener, SnapshotListener, AccountListener,
        ServiceExitCallback, PushErrorCallback, HdmiCallback, DevicePairCallback, BatteryCallback, LiveTimeCallback,
        OverlayCallback, AudioLevelCallback, LoginStateCallback, DanmakuCallback, ChannelStateCallback,
        InteractCallback, ScoreboardListener, SourceListCallback, TransportCallback, MicStateCallback, GroupListener,
        LayoutListener, BitrateListener, FrameRateListener, FocusListener, UploadListener, NetworkChangeCallback,
        ChatListener, PlayModeCallback, EncoderCallback, TemperatureCallback, FilterCallback, RemoteControlListener,
        DownloadListener, AudioMixListener {

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    private List<DirectorScene> activeSources = new ArrayList<>();
    private int currentIndex = -1;
    private SourceListItemDialog sourceListDialog;
    private List<ChatMessage> danmuList;
    private GiftAdapter giftAdapter;
    private Dialog exitDialog;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.rtsps_btn_lyt)
    View mRtspSBtnLyt;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;
    @BindView(R.id.skin_btn_lyt)
    View mSkinBtnLyt;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    private List<Object> pendingItems;
    private DamakuAdapter damakuAdapter;
    private ScaleGestureDetector scaleDetector;
    private ModeAdapter modeAdapter;
    private String formId;
    private String selectedSource;
    private String currentTitle;
    private SourceRecord currentSource2;
    InteractRoomController interactController;
    MagicFilterRecyclerAdapter rightPanel;
    RemoteControlManager filterManager;
    LiveReporter liveReporter;

    boolean isFirstLaunch = true;
    private boolean exitRequested = false;
    private int selectedIndex = 0;
    private int maxItems = 10;
    private boolean highBitrateMode;

    private String currentUrl = "";
    private List<DirectorScene> sourceItems = new ArrayList<>();

    private Map<Integer, Integer> indexBySlot = new HashMap<>();
    private ArrayList<StreamTarget> directedItems = new ArrayList<>();
    boolean isConnected;
    OutputResolution degree;
    VideoCodec codecType;
    private String pendingTitle;
    MlpStartRequest interactHandler;
    private boolean dragging;
    private String lastTitle;
    private SurfaceView previewSurface;
    private Point screenSize = new Point();
    boolean busy = false;

    // 所有视频
    private List<SourceRecord> allStreams = new ArrayList<>();
    int expectedSourceCount = 0;

    private long intentTime;
    private long lastTickTime;

    boolean callbacksEnabled = false;
    private String danmuAddress;

    @Override
    public void onFailure(String failStr) {

    }

    @Override
    public void onPushError(String m) {
        // Shares code 214 with onPushStopped, so the handler cannot tell an error from a stop. The
        // message text is not passed on.
        sendEmptyMessage(this.messageHandler, 214);
    }

    @Override
    public void onLiveAddress(RtmpRecord rtmp, String urlData, String liveAddress) {
        sendMessageWithObj(this.messageHandler, 188, liveAddress);
    }

    //推流成功
    @Override
    public void onPushSuccess(RtmpRecord mlcLive, String idLive) {
        sendEmptyMessage(this.messageHandler, 189);
    }

    //推流通道状态变化
    @Override
    public void onChannelStateChanged(int channel, OpenState state) {
        if (state == OpenState.OPENED) {
            sendMessageWithObj(this.messageHandler, 8, this.getString(R.string.rtmp_channel_state_opened, "" + channel));
        } else {
            sendMessageWithObj(this.messageHandler, 8, this.getString(R.string.rtmp_channel_state_closed, "" + channel));
        }
        // The status text is always sent, but the per-channel states only when a service is bound.
        if (this.service != null) {
            sendMessageWithObj(this.messageHandler, 200, this.service.getChannelStates());
        }
    }

    @Override
    public void onSourceTransportChanged(SourceRecord source, int orientation, int transportType) {
        // source must be non-null, since its tag is read here.
        sendMessageWithData(this.messageHandler, 203, orientation, transportType, source.getTag(), null);
    }

    // Only the first exit request is forwarded to the handler.
    @Override
    public void onExitRequested() {
        // The flag is never reset here, so repeat requests are ignored for the life of the
        // activity.
        if (exitRequested)
            return;
        exitRequested = true;
        sendMessageWithObj(messageHandler, 212, null);
    }

    @Override
    public void onRtmpRecords(List<RtmpRecord> totalRtps) {
        // Dropped rather than queued unless push can start and callbacks are enabled.
        if (canStartPush() && callbacksEnabled) {
            sendMessageWithObj(this.messageHandler, 199, totalRtps);
        }
    }

    @Override
    public void onNetworkChanged(NetworkState state) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                V88HorizontalDirectedLiveActivity.this.reportStatus(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    @Override
    public void initView() {
        // placeholder source used while no source is selected
        this.currentSource2 = new SourceRecord();
        this.currentSource2.setTag("EMPTY_SOURCE");
        ScreenUtils.setFullScreenFlags(this.getWindow()); // 全屏
        if (this.service != null) {
            this.service.prepare();
        }
        this.initDirectedList();

        //弹幕列表
        LinearLayoutManager layoutManagerDm = new LinearLayoutManager(this);
        layoutManagerDm.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManagerDm.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManagerDm);
        pendingItems = new ArrayList<>();
        // The adapter is given the pendingItems list itself. Changes to pendingItems therefore
        // need a matching notify on damakuAdapter.
        damakuAdapter = new DamakuAdapter(this, (ArrayList) pendingItems);
        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 弹幕列表触摸事件
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The raw action is compared unmasked, so pointer-down and pointer-up events match
                // no case and fall through to return false.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // busy stays true from DOWN until UP or CANCEL. When a black source is
                        // selected the DOWN is consumed and playback stops. Otherwise false lets
                        // the list scroll.
                        busy = true;
                        if (isBlackSelected()) {
                            setPlayingState(false);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        busy = false;
                        break;
                }
                return false;
            }
        });

        //赠送礼物列表数据适配
        danmuList = new ArrayList<>();
        giftAdapter = new GiftAdapter(this, danmuList);
        mGiftListView.setAdapter(giftAdapter);

        // 拖动逻辑
        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the scale detector before the switch, including a DOWN that
                // returns early. scaleDetector must be set before the first touch, or this line
                // throws.
                scaleDetector.onTouchEvent(event);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        LiveLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        if (isBlackSelected()) {
                            setPlayingState(false);
                            return true;
                        }
                        // Returning false on DOWN while not playing means this view receives no
                        // further events of that gesture, so dragging stays false.
                        if (!isPlaying()) {
                            return false;
                        }
                        dragging = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        LiveLogger.logVerbose(getClassTag(), "ACTION_UP");
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        LiveLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        break;
                    default:
                        break;
                }
                // All other events are consumed, so the pinch and drag gesture stays with this
                // view.
                return true;
            }
        });

        this.initFuncPanel();
        this.initFileDialog();
        this.initSettingsDialog();
        this.showOrientationDialog();
        this.showStatusDialog();
        mRtmpBtnLyt.setVisibility(View.VISIBLE);
        this.showOverlayDialog();
        this.buildAtmosphereDialog();
        mSkinBtnLyt.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
        this.initFilterPanel();
        this.initFilterDialog();

        startStatusPolling();

        mTempTextView.setVisibility(View.VISIBLE);

        this.setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object payload) {
                // The filter manager gets the first chance. When it handles the confirm, this
                // listener neither dispatches nor dismisses.
                if (filterManager != null && filterManager.handleConfirm(dialog, payload))
                    return;
                switch (getPopupDialog().getType()) {
                    // The render thread is told to stop before the dialog closes and resources are
                    // released.
                    case 0: // exiting progress
                        GlRenderThread.onUiStop();
                        dialog.dismiss();
                        showLoadingProgress(R.string.exiting);
                        releaseResources();
                        break;
                    case 1: // delete stream
                        String tag = (String) payload;
                        // indexOfSource gives -1 when the tag is unknown. The controller is still
                        // notified, with -1, in that case.
                        Integer index = indexOfSource(tag);
                        if (index != -1) {
                            removeItem(index);
                        }
                        if (interactController != null) {
                            interactController.onSourceRemoved(index, tag);
                        }
                        break;
                    case 7: // transport setup
                        if (AppConfig.transportReady) {
                            checkStreamState();
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, TransportSetActivity.class);
                            intent.putExtra(IntentKey.name.key(), lastTitle);
                            startActivityForResult(intent, 232);
                        }
                        // Returns instead of breaking, so the shared dismiss at the end is
                        // skipped. When the transport is not ready the dialog stays open while
                        // TransportSetActivity runs under request code 232.
                        return;
                    case 22:
                        String text = (String) payload;
                        updateStatusDialog(text);
                        break;
                    case 13: // mode delete
                        DirectorScene m = (DirectorScene) payload;
                        if (service != null) {
                            service.updateScene(false, m.toKey());
                        }
                        int ind = 0;
                        Iterator iterator = sourceItems.iterator();
                        while (iterator.hasNext()) {
                            DirectorScene item = (DirectorScene) iterator.next();
                            if (!item.isTemplate() && item.toKey().equals(m.toKey())) {
                                // Removes by index and breaks at once, so the iterator is never
                                // advanced after the list changes. The adapter is told the same
                                // index to stay in step. Only the first non-template scene with a
                                // matching key is removed.
                                sourceItems.remove(ind);
                                modeAdapter.notifyItemRemoved(ind);
                                break;
                            }
                            ++ind;
                        }
                        // If the deleted scene was the selected one, selection falls back to the
                        // first active source. This throws when activeSources is empty.
                        if (m.toKey().equals(modeAdapter.getKey())) {
                            selectMode(activeSources.get(0));
                        }
                        break;
                    case 6:
                        OverlayItem mode = (OverlayItem) payload;
                        break;
                    case 24: // source delete
                        SourceRecord si = (SourceRecord) payload;
                        if (service != null) {
                            for (SourceRecord item : allStreams) {
                                if (AppUtils.equalsNullSafe(item.getTag(), si.getTag())) {
                                    // Breaking right after the remove keeps the for-each loop from
                                    // iterating a modified list. service.removeSource runs even
                                    // when no local record matched. Nothing is removed when
                                    // service is null.
                                    allStreams.remove(item);
                                    if (sourceListDialog.isShowing()) {
                                        // The open source dialog is refreshed using its own tag,
                                        // which must be an Integer.
                                        addSource((Integer) sourceListDialog.getTag());
                                    }
                                    break;
                                }
                            }
                            service.removeSource(si.getTag());

                        }
                        break;
                    default:
                        // Types without a case here are passed on to the interact handler.
                        if (interactHandler != null) {
                            interactHandler.onDialogConfirm(getPopupDialog().getType());
                        }
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object payload) {
                if (filterManager != null && filterManager.handleCancel(dialog, payload)) {
                    return;
                }
                // Cancel dismisses before the switch, unlike confirm, which dismisses after it.
                dialog.dismiss();
                switch (getPopupDialog().getType()) {
                    case 7:
                        break;
                    case 12:
                        // Cancelling type 12 reverts to H264. It saves the choice, pushes it into
                        // the encoder config, and refreshes the URL and info text.
                        codecType = VideoCodec.H264;
                        VideoCodec.save(codecType);
                        EncoderConfig mConfigPack = service.getEncoderConfig();
                        mConfigPack.setCodec(codecType.getValue());
                        if (service != null) {
                            service.setEncoderConfig(mConfigPack);
                        }
                        currentUrl = codecType.getUrl();
                        updateInfoText();
                        mRtspSBtnLyt.setVisibility(View.VISIBLE);
                        setTimeHidden(true);
                        break;
                    case 10:
                        // The first-record flag is cleared before recording starts.
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                        startRecordingStream();
                        break;
                    default:
                        if (interactHandler != null) {
                            interactHandler.onDialogCancel(getPopupDialog().getType());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Kept from an earlier intent when this one lacks the extra.
        if (intent.hasExtra(IntentKey.roomAddr.key())) {
            this.danmuAddress = intent.getStringExtra(IntentKey.roomAddr.key());
        }
        // -1 marks a missing time extra. lastTickTime then falls back to the current clock.
        intentTime = intent.getLongExtra(IntentKey.time.key(), -1);
        lastTickTime = (intentTime == -1) ? System.currentTimeMillis() : intentTime;
        highBitrateMode = intent.getBooleanExtra(IntentKey.mode.key(), false);
        pendingTitle = intent.getStringExtra(IntentKey.uri.key());
        LiveLogger.logDebug(getClassTag(), "limitSourceNum=" + maxItems);
        this.codecType = VideoCodec.current();
        int degree2 = OutputResolution.getOutResolutionValue();
        this.degree = OutputResolution.fromDegree(degree2);
        lastTitle = intent.getStringExtra(IntentKey.name.key());
        currentTitle = intent.getStringExtra(IntentKey.url.key());
        formId = intent.getStringExtra(IntentKey.id.key());
        selectedSource = intent.getStringExtra(IntentKey.desc.key());
        // Replaced only when the extra is present. Otherwise the previous list, empty at first, is
        // kept.
        if (intent.hasExtra(IntentKey.path.key())) {
            directedItems = (ArrayList) intent.getSerializableExtra(IntentKey.path.key());
        }
        isConnected = ShowLiveSettings.isModeSwitchChecked();
        LiveLogger.logDebug(this.getClassTag(), "isIntentUrl:" + hasPlaylist());
    }

    @Override
    public void onPushStopped(String msg) {
        sendEmptyMessage(messageHandler, 214);
    }

    @Override
    public void onMicStateChanged(boolean start, boolean micChannel) {
        // Booleans become 0/1 message args. start=true with micChannel=false sends (1, 0).
        int isStart = 0;
        if (start) {
            isStart = 1;
        }
        int mic = 0;
        if (micChannel) {
            mic = 1;
        }
        sendMessageWithData(messageHandler, 251, isStart, mic, null, null);
    }

    @Override
    public void onDeviceStatus(int electricity, int temperature) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // temperature arrives in tenths of a degree
                if (!isFirstLaunch && temperature > 0) {
                    V88HorizontalDirectedLiveActivity.this.showTemperature(temperature / 10 + "");
                }
                V88HorizontalDirectedLiveActivity.this.updateElectricity(electricity);
            }
        });
    }

    @Override
    public void onTypeChanged(int type) {
        sendMessageWithObj(messageHandler, 219, type);
    }

    @Override
    public void onTime(long time) {
        sendMessageWithObj(messageHandler, 205, time);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> values) {
        // The records are converted before posting, so the conversion runs on the calling thread.
        sendMessageWithObj(messageHandler, 228, SourceHelper.toModeList(values, false));
    }

    @Override
    public void onPairObject(String desc, DeviceInfo2 deviceInfo) {
        Bundle bundle = new Bundle();
        // The pair description is stored under the ip key.
        bundle.putString(IntentKey.ip.key(), desc);
        sendMessageWithBundle(messageHandler, 230, deviceInfo, bundle);
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> records) {
        sendMessageWithObj(messageHandler, 238, records);
    }

    @Override
    public void onLogout(String error) {
        // Same gate as the RTMP list: outside it, the logout error is dropped.
        if (canStartPush() && callbacksEnabled) {
            sendMessageWithObj(messageHandler, 197, error);
        }
    }
}
