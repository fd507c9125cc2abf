package com.hm.live.ui.activity.daobo;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.DialogRtspSCode;
import com.hm.live.ui.activity.daobovertical.VerticalDirectedLiveActivity;
import com.hm.live.ui.adapter.DirectedOsAdapter;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;

import app.base2.BaseCompatActivity;
import common.AppLogger;
import app.util3.AppUtils;
import app.util3.LiveReporter;
import com.volcengine.zeus.wrapper.MediaTypes;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;
import app.crop.CacheRecorder;
import app.crop.VideoSettingsDialog;
import device.ConnectionHub;
import device.ConnectionListener;
import app.live.model.FeatureType;
import live.habit.HabitLogger;
import app.audio.type.InputType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import app.config3.DirectorLayout;
import model.Analytics;
import account.ChatMessage;
import account.ControlState;
import playmode.PlayModeStore;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.report2.ReportThirdPushStreamTask;
import score.ScoreDialog;
import types.IntentKey;
import app.model3.RtspType;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.RemoteControlManager;
import app.util2.VipHelper;

import callbacks.AudioCallback;
import callbacks.BitrateCallback;
import callbacks.DanmuCallback;
import callbacks.EffectCallback;
import callbacks.ExposureCallback;
import callbacks.FilterCallback;
import callbacks.GameCallback;
import callbacks.InputCallback;
import callbacks.JoinCallback;
import callbacks.KeyCallback;
import callbacks.LayoutCallback;
import callbacks.MixerCallback;
import callbacks.NetworkCallback;
import callbacks.NoticeCallback;
import callbacks.OutputCallback;
import callbacks.OverlayCallback;
import callbacks.PipCallback;
import callbacks.PlayerCallback;
import callbacks.QrCodeCallback;
import callbacks.RemoteEventHub;
import callbacks.SceneCallback;
import callbacks.SourceCallback;
import callbacks.TimerCallback;
import app.listener.TitleCallback;
import callbacks.TransitionCallback;
import callbacks.UploadCallback;
import callbacks.VolumeCallback;
import callbacks.VoteCallback;
import callbacks.WatermarkCallback;
import callbacks.ZoomCallback;

import events.AudioEventHub;
import events.BackgroundListener;
import events.BoardListener;
import events.CameraEventHub;
import events.CameraListener;
import events.CaptureListener;
import events.ChannelListener;
import events.ControlEventHub;
import events.DanmuEventHub;
import events.DeviceEventHub;
import events.DisplayListener;
import events.EncoderListener;
import events.FaceListener;
import events.GiftListener;
import events.GuideListener;
import app.dispatch.HdmiListener;
import events.HeartbeatListener;
import events.HostListener;
import app.listener.InfoListener;
import events.LiveEventHub;
import events.LiveListener;
import app.dispatch.MessageListener;
import app.listener.ModeListener;
import app.dispatch.NameListener;
import events.NetStateListener;
import events.NetworkEventHub;
import events.OverlayEventHub;
import events.PushEventHub;
import events.RecordEventHub;
import app.listener.RecordListener;
import events.SceneEventHub;
import events.StatsListener;
import events.StreamEventHub;
import events.StreamStateListener;
import app.presenter.TaskListener;

/**
 * 导播开播助手界面
 */
public class VirtualStudioActivity extends BaseCompatActivity implements BitrateCallback, EncoderListener, VoteCallback,
        PlayerCallback, TitleCallback, LiveListener, InfoListener, GuideListener, TransitionCallback, MixerCallback,
        MessageListener, StatsListener, NameListener, EffectCallback, NetworkCallback, TimerCallback, DisplayListener,
        RecordListener, HdmiListener, OverlayCallback, NetStateListener, ChannelListener, BoardListener, KeyCallback,
        PipCallback, ZoomCallback, NoticeCallback, ExposureCallback,
        OutputCallback, UploadCallback, HostListener, AudioCallback, QrCodeCallback, DanmuCallback, LayoutCallback,
        SceneCallback, ModeListener, InputCallback, JoinCallback, CameraListener, BackgroundListener, SourceCallback,
        WatermarkCallback, VolumeCallback, CaptureListener, TaskListener, StreamStateListener,
        ConnectionListener, FilterCallback, HeartbeatListener, FaceListener, GameCallback, GiftListener {
    DirectedOsAdapter osAdapter;
    private boolean skipLoginCheck;
    MediaTypes mediaTypes;
    ScoreDialog scoreDialog;
    private CacheRecorder cacheRecorder;
    private Dialog loadingDialog;
    DanmuDialog danmuDialog;
    private String qrCodeUrl;
    String activeCameraId;
    private SurfaceView surfaceView;
    // 混音弹窗
    private LiveAudioDialog audioDialog;
    private SourceRecord sourceRecord;
    private TitleRecord titleRecord;
    private VideoSettingsDialog videoSettingsDialog;
    RemoteControlManager remoteControlManager;
    MlpStartRequest mlpStartRequest;
    private Dialog noticeDialog;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn; // 撤销所有背景按钮
    @BindView(R.id.board_btn)
    View mBoardBtn;
    //触控板
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.directed_recyclerview)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.face_rec_btn)
    View mFaceRecBtn;//角色识别
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.guide_view)
    ImageView mGuideView;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.rightPannel)
    MultiDirectionSlidingDrawer mRightSlidingDrawer;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.screen_bg_up_btn)
    View mScreenBgBtn;    //切换背景墙pop按钮
    @BindView(R.id.screen_bg_recyclerview)
    RecyclerView mScreenBgRecyclerView;
    @BindView(R.id.screen_bg_edit_btn)
    View mScreenEditBtn;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    private Dialog waitDialog;
    boolean filterAvailable;
    private GameDialog gameDialog;
    private SourceRecord selectedRecord;
    VoteDialog voteDialog;
    private ListSourceItemDialog listSourceItemDialog;
    private PlayModeStore playModeStore;
    private Dialog confirmDialog;
    private String thirdPushDeviceId;
    private Dialog rtmpDialog;
    private int focusedIndex = -1;
    private int activeIndex3 = -1;
    private boolean debugEnabled = false;
    private ArrayList<StreamTarget> cameraList = new ArrayList<>();
    private Point screenSize = new Point();
    private Point boardEnd = new Point();
    private boolean liveStarted = false;
    /// DLNA
    DlnaPresenter dlnaController = new DlnaPresenter();

    private enum ErrorKind {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    /**
     * This tears down everything the activity holds: presenters, the floating window, the
     * third-party push report, streams, the surface, hub listeners, handler messages, sound
     * players and dialogs.
     */
    @Override
    public void releaseResources() {
        dlnaController.release();
        if (mlpStartRequest != null) {
            mlpStartRequest.release();
        }
        mBoardLayout.cancelDelay();
        if (remoteControlManager != null) {
            remoteControlManager.release();
        }
        // Stopping, resuming and destroying happen only when the pop surface feature is on. A
        // failure in destroy is caught and printed, so the rest of the release still runs.
        if (AppConfig.isPopSurfaceEnabled()) {
            if (mediaTypes != null) {
                mediaTypes.stop();
            }
            resumeLiveAll();
            try {
                PopSurfaceView2.getInstance(this.app).destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        releaseDialogs();
        if (service != null && thirdPushDeviceId != null) {
            ControlState dev = new ControlState();
            dev.setDeviceId(thirdPushDeviceId);
            // This assumes cameraList holds at least one target whenever thirdPushDeviceId is set,
            // because the first target's URL is sent as the room id of the stop report.
            dev.setRoomId(cameraList.get(0).getUrl());
            dev.setState(ReportThirdPushStreamTask.State.stop);
            service.sendControlState(dev);
            // Clearing the id means a second call to releaseResources sends no second stop report.
            thirdPushDeviceId = null;
        }
        stopLiveStreams();
        detachSurfaceView();
        if (audioDialog != null) {
            audioDialog.unregisterFromBus();
        }
        if (scoreDialog != null) {
            scoreDialog.release();
        }
        //取消注册
        LiveEventHub.getInstance().removeListener(this);
        StreamEventHub.getInstance().removeListener(this);
        ConnectionHub.getInstance().removeListener(this);
        DeviceEventHub.getInstance().removeListener(this);
        RecordEventHub.getInstance().removeListener(this);
        CameraEventHub.getInstance().removeListener(this);
        ControlEventHub.getInstance().removeListener(this);
        RemoteEventHub.getInstance().removeListener(this);
        PushEventHub.getInstance().removeListener(this);
        AudioEventHub.getInstance().removeListener(this);
        DanmuEventHub.getInstance().removeListener(this);
        SceneEventHub.getInstance().removeListener(this);
        OverlayEventHub.getInstance().removeListener(this);
        NetworkEventHub.getInstance().removeListener(this);

        // This drops every pending message and posted runnable. Work queued by the listener
        // callbacks will then not touch views after release.
        messageHandler.removeCallbacksAndMessages(null);

        //释放音效
        releaseSoundPlayers();
        osAdapter.release();
        // The adapter's selected ids are written to PrefsStore so the selection outlasts this
        // activity.
        PrefsStore.saveSet(osAdapter.getSelectedIds());

        // Each dialog is dismissed before its field is set to null. The activity then keeps no
        // reference to a dialog that is still showing.
        dismissLoadingDialog();
        loadingDialog = null;
        dismissGameDialog();
        gameDialog = null;
        dismissVoteDialog();
        voteDialog = null;
        dismissLoadingDialog2();
        cacheRecorder = null;
        DialogHelper.dismissDialog(listSourceItemDialog);
        // The settings dialog is released before it is dismissed and its reference is nulled.
        if (videoSettingsDialog != null) {
            videoSettingsDialog.release();
        }
        DialogHelper.dismissDialog(videoSettingsDialog);
        dismissSettingsDialog();
        videoSettingsDialog = null;
        audioDialog = null;
        dismissConfirmDialog();
        confirmDialog = null;
        dismissWaitDialog();
        waitDialog = null;
        DialogHelper.dismissDialog(noticeDialog);
        DialogHelper.dismissDialog(rtmpDialog);
        LiveUtils.release();
    }

    @Override
    public void onPlacedTriple(String cameraId, String type, String status) {
        // Events from any camera other than activeCameraId are ignored.
        if (AppUtils.equalsNullSafe(cameraId, activeCameraId)) {
            // The view update is posted to messageHandler rather than done inside the listener
            // callback.
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, screenSize.x, status);
                }
            });
        }
    }

    public Map<String, CustomPlayModeRecord> getPlayModeRecords() {
        return playModeStore.getRecords();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_directed_live;
    }


    @Override
    public void reportStreamStats(String cameraId, int inputBitrate, int inputFps,
                                  int outputBitrate, int outputFps) {
        // Stream statistics are forwarded only while live or in debug mode. Otherwise they are
        // dropped.
        if (liveStarted || debugEnabled) {
            Bundle b = new Bundle();
            b.putInt("inputBitrate", inputBitrate);
            b.putInt("inputFps", inputFps);
            b.putInt("outputBitrate", outputBitrate);
            b.putInt("outputFps", outputFps);
            sendMessageWithBundle(messageHandler, 248, cameraId, b);
        }
    }


    @Override
    public void onPopSurfaceRequested() {
        // Nothing is posted once the activity is finishing or when there is no handler.
        if (messageHandler != null && !(isFinishedFlag())) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The floating window opens only when all of these hold: the activity is not
                    // resumed, the feature is enabled, the preference is on (true when never
                    // saved), and no window exists yet. The last check stops a second window from
                    // being started.
                    if (!isResumed() && AppConfig.isPopSurfaceEnabled() && PrefsStore.loadBooleanForDefault(PrefKey.popSurfaceChecked, true) && !PopSurfaceView2.getInstance(VirtualStudioActivity.this.app).isCreated()) {
                        // The keys "views", "records" and "points" must match what
                        // buildPopSurfaceArgs puts in, with array values of exactly these types. A
                        // wrong type fails at the cast.
                        Map map = buildPopSurfaceArgs();
                        PopSurfaceView2.getInstance(VirtualStudioActivity.this.app).startPop((SurfaceView[]) map.get("views"), (SourceRecord[]) map.get("records"),
                                (Point[]) map.get("points"), VerticalDirectedLiveActivity.class, true, DirectorLayout.Vertical);
                    }
                }
            });
        }
    }

    @Override
    public void sendFloatValue(String cameraId, float value, int action) {
        Bundle b = new Bundle();
        b.putFloat(IntentKey.data.getKey(), value);
        sendMessageWithData(messageHandler, 227, action, 0, cameraId, b);
    }


    @Override
    public void onHeader(String cameraId, ChatMessage msg) {
        // Only messages whose cameraId equals null are handled here. A null message is dropped
        // before logging.
        if (AppUtils.equalsNullSafe(cameraId, null)) {
            if (msg == null) {
                return;
            }
            AppLogger.logDebug(getClassTag(), "receive dama" + "=" + msg.toString());

            sendMessageWithObj(messageHandler, 252, msg);
        }
    }

    // The scale drops to 0 when none of the locked slots is visible or has its effect enabled
    public float getScaleForLevel(int level) {
        // The float conversion keeps the fraction: level 50 gives 0.5 and level 150 gives 1.5.
        // Integer division would give 0 and 1.
        float scale = Float.valueOf(level) / 100;
        // audioDialog is read here without a null check, so this must only run after the dialog
        // has been created. getFilterPosition, by contrast, falls back to 0.
        List<Integer> devIndexs = audioDialog.getVolumeLockIndexes();
        // A null or empty lock list leaves the scale at level / 100. The scale drops to zero only
        // when there are locked slots.
        if (devIndexs != null && devIndexs.size() > 0) {
            boolean e = false;
            for (Integer index : devIndexs) {
                if (isSlotVisible(index) || isEffectEnabled(index)) {
                    e = true;
                    break;
                }
            }
            if (!e) {
                scale = 0;
            }
        }
        return scale;
    }


    @Override
    public void registerListeners() {
        LiveEventHub.getInstance().addListener(this);
        StreamEventHub.getInstance().addListener(this);
        RecordEventHub.getInstance().addListener(this);
        CameraEventHub.getInstance().addListener(this);
        RemoteEventHub.getInstance().addListener(this);
        PushEventHub.getInstance().addListener(this);
        ControlEventHub.getInstance().addListener(this);
        AudioEventHub.getInstance().addListener(this);
        DanmuEventHub.getInstance().addListener(this);
        DeviceEventHub.getInstance().addListener(this);
        SceneEventHub.getInstance().addListener(this);
        OverlayEventHub.getInstance().addListener(this);
        NetworkEventHub.getInstance().addListener(this);
        ConnectionHub.getInstance().addListener(this);
    }


    @Override
    public void onDeviceListChanged(ArrayList<LiveState> currDevInfo) {
        // The guide is rechecked on device list changes only when the pop surface feature is
        // enabled.
        if (AppConfig.isPopSurfaceEnabled())
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkVirtualGuide();
                }
            });
    }

    @Override
    public void onPairChanged(String cameraId, String statusStr) {
        Bundle b = new Bundle();
        b.putString(IntentKey.url.getKey(), cameraId);
        // The camera id travels in the bundle under the url key, and the status string is the
        // message object.
        sendMessageWithBundle(messageHandler, 225, statusStr, b);
    }

    public int getFilterPosition() {
        // Returns 0 when the audio dialog does not exist.
        return audioDialog != null ? audioDialog.getLocalVolume() : 0;
    }

    @OnClick(2131296425)
    public void clickAtmosphereBtn() {
        showAtmosphereDialog();
    }

    @OnClick(2131296430)
    public void clickAudio() {
        audioDialog.refreshState();
    }

    @OnClick(2131296523)
    public void clickBg2() {
        if (isDosLayoutVisible()) {
            showBgRecycler();
        } else {
            showDosLayout();
        }
    }

    @OnClick(2131296522)
    public void clickBgBtn() {
        openBackgroundPicker();
    }

    @OnClick(2131296527)
    public void clickBgDelBtn() {
        if (service != null) {
            // The hide button is hidden only after the service has cleared the backgrounds.
            // Without a service the click does nothing.
            service.clearBackground(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(2131296552)
    public void clickBlack() {
        if (isBlackModeOn()) {
            applyState(false);
        } else {
            applyState(true);
        }
        toggleRightDrawer(true);
    }

    @OnClick(2131296576)
    public void clickBoard() {
        // Opening the board hides the filter layout.
        boolean d = !mBoardBtn.isSelected();
        mBoardBtn.setSelected(d);
        if (d) {
            mBoardLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            updateTouchBoard();
            toggleRightDrawer(true);

            HabitLogger.getInstance().addLog(Analytics.Event.DI_Whiteboard);
        } else {
            mBoardLayout.setVisibility(View.GONE);
            // The board is saved before it is cleared, so the drawing is recorded first.
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
            // The filter layout returns only outside fullscreen and only when filterAvailable is
            // set.
            if (!isFullscreen()) {
                if (filterAvailable) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick(2131296644)
    public void clickCacheRecorder() {
        // A click rejected by checkClickInterval does nothing, including logging.
        if (!checkClickInterval()) {
            return;
        }
        if (service != null) {
            service.toggleCacheRecorder();
        }
        HabitLogger.getInstance().addLog(Analytics.Event.DI_Cache_Recorder);
    }

    @OnClick(2131296879)
    public void clickCodeBtn() {
        // The tag holds the RtspType of the running server. With no tag there is no code to show,
        // so the click does nothing.
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(VirtualStudioActivity.this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.getKey(), ((RtspType) mRtspSBtn.getTag()).toString());
            startActivity(intent);
        }
    }

    @OnClick(2131297104)
    public void clickDLNA() {
        dlnaController.toggleDlna(mDlnaBtn);
    }

    @OnClick(2131296957)
    public void clickDanmuBtn() {
        // Login is required first, then the VIP check for DanmuGet. Either one failing leaves the
        // dialog closed.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (!VipHelper.checkVipFunc(this, FeatureType.DanmuGet)) {
            return;
        }
        DialogHelper.showDialogSafely(danmuDialog);
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View btnView) {
        // The selected state switches between the directed list and the os list. Switching to the
        // os list also pushes the running game's record and the title record into the overlays.
        if (!btnView.isSelected()) {
            btnView.setSelected(true);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOsRecyclerView.setVisibility(View.VISIBLE);
            if (gameDialog != null && gameDialog.isRunning()) {
                updateOverlay(gameDialog.getRecord());
            }
            if (titleRecord != null && isRefreshActive()) {
                osAdapter.updateRecord(titleRecord);
            }
        } else {
            btnView.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOsRecyclerView.setVisibility(View.GONE);
        }
        showDosLayout();
    }

    @OnClick(2131297272)
    public void clickFaceRec() {
        boolean newState = !mFaceRecBtn.isSelected();
        // Turning face recognition on only shows prompt 15 and changes neither the button nor the
        // service here. Turning it off applies at once.
        if (newState) {
            showPrompt(15, null);
        } else {
            setFaceRecSelected(newState);
            if (service != null) {
                service.setFaceRecognition(newState);
            }
        }

    }

    @OnClick(2131297306)
    public void clickFlashLight() {
        if (isBlackModeOn()) {
            applyState(false);
            return;
        }
        boolean nextState = !isFlashlightOn();
        setFlashEnabled(nextState);
    }

    @OnClick(2131297327)
    public void clickFullscreenBtn() {
        // The hint shows only when the click enters fullscreen, and only if the hint setting is
        // enabled.
        boolean s = !isFullscreen();
        setFullContainer(s);
        if (AppConfig.isFullscreenHintEnabled()) {
            if (isFullscreen()) {
                com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, boardEnd.x, getString(R.string.toast_full_screen_outfull));
            }

        }

    }

    /// 点击切换引导视图显示
    @OnClick(2131297400)
    public void clickGuideView() {
        animateGuideView(mGuideView, 1, true);
    }

    @OnClick(2131298918)
    public void clickHandle() {
        if (isDrawerOpen()) {
            toggleRightDrawer(true);
        } else {
            mRightSlidingDrawer.open();
        }
    }

    /// 点击hdmi输出
    @OnClick(2131297420)
    public void clickHdmiOut() {
        if (isBlackModeOn()) {
            applyState(false);
            return;
        }
        // The HDMI state flips only when checkClickInterval accepts the click.
        if (checkClickInterval()) {
            toggleHdmiOut(!isHdmiOn());
        }
    }

    @OnClick(2131298223)
    public void clickLeftNameCode() {
        Intent intent = new Intent(VirtualStudioActivity.this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), qrCodeUrl);
        startActivity(intent);
    }

    @OnClick(2131297294)
    public void clickMoreFilter() {
        mMoreFilterView.setSelected(!mMoreFilterView.isSelected());
        if (mMoreFilterView.isSelected()) {
            mFilterRecycler.setVisibility(View.VISIBLE);
        } else {
            mFilterRecycler.setVisibility(View.GONE);
        }
    }

    /// 开始播放
    @OnClick(2131298574)
    public void clickPlay() {
        // In this and the other buttons that call applyState(false) first, a click while black
        // mode is on only leaves black mode. The button's own action needs a second click.
        if (isBlackModeOn()) {
            applyState(false);
            return;
        }
        // Login is checked unless skipLoginCheck is set.
        if (!LiveUtils.checkLoginUnlessSkipped(this, skipLoginCheck)) {
            return;
        }
        // With the play prompt enabled and no live session yet, prompt 16 is shown instead of
        // starting. Once live, startPlay runs directly.
        if (AppConfig.playPromptEnabled) {
            if (!liveStarted) {
                showPrompt(16, null);
                return;
            }
        }
        startPlay();
    }

    /// 点击录制
    @OnClick(2131298846)
    public void clickRecord() {
        if (isBlackModeOn()) {
            applyState(false);
            return;
        }
        if (service == null) {
            return;
        }
        if (!isRecordSelected()) {
            // The first-record prompt appears while the plusFirstRecord preference is true (the
            // default when unset). Recording does not start on that click.
            if (AppConfig.isFirstRecordPrompt()) {
                if (PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                    showPrompt(10, null);
                    return;
                }
            }
            startRecord();
            reportEventMessage(LiveReporter.ReportEvent.record, null);
        } else {
            // Stopping calls the service directly and resets the button state at once.
            service.stopRecording();
            setRecordState(false);
            reportEventMessage(LiveReporter.ReportEvent.stopRecord, null);
        }

    }

    /// 点击开始/结束RTMP
    @OnClick(2131298956)
    public void clickRtmp() {
        if (isBlackModeOn()) {
            applyState(false);
            return;
        }
        // A selected button means the RTMP server is running. The click then refreshes the channel
        // list from the service and shows the dialog. When unselected, the click starts the
        // server.
        boolean s = mRtmpBtn.isSelected();
        if (s) {
            if (service != null) {
                setRtmpChannels(service.getRtmpChannels());
            }
            DialogHelper.showDialogSafely(rtmpDialog);
        } else
            startRtmpServer();
    }

    /// 点击开始/结束RTSP
    @OnClick(2131298971)
    public void clickRtspS() {
        if (isBlackModeOn()) {
            applyState(false);
            return;
        }
        // Stopping uses the RtspType stored in the button tag, while starting always uses RtspS.
        if (mRtspSBtn.isSelected()) {
            stopRtspServer((RtspType) mRtspSBtn.getTag());
        } else
            toggleRtspServer(RtspType.RtspS);
    }

    @OnClick(2131299031)
    public void clickScreenBgEdit() {
        openBackgroundPicker();
    }

    @OnClick(2131299033)
    public void clickScreenBgUp() {
        // A selected button means the background list and its edit button are hidden.
        boolean d = !mScreenBgBtn.isSelected();
        mScreenBgBtn.setSelected(d);
        if (d) {
            mScreenBgRecyclerView.setVisibility(View.GONE);
            mScreenEditBtn.setVisibility(View.GONE);
        } else {
            mScreenBgRecyclerView.setVisibility(View.VISIBLE);
            mScreenEditBtn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(2131299157)
    public void clickSettingsBtn() {
        showSettingsDialog();
    }

    @OnClick(2131299167)
    public void clickShareScreen() {
        if (isBlackModeOn()) {
            applyState(false);
            return;
        }
        if (!LiveUtils.promptLoginIfNeeded(this)) {
            return;
        }
        if (checkClickInterval()) {
            // While live, or when a screen input is already present, sharing starts directly.
            // Otherwise screen capture is requested with request code 234.
            if (liveStarted) {
                startShareScreen();
            } else {
                if (findIndexByDevice(InputType.Screen) != -1) {
                    startShareScreen();
                } else {
                    requestScreenCapture(234);
                }
            }
        }
    }

    @OnClick(2131299185)
    public void clickSkinBtn() {
        showFilterDialog();
    }

    @OnClick(2131299596)
    public void clickToggledCam() {
        if (isBlackModeOn()) {
            applyState(false);
            return;
        }
        SnService service = this.service;
        if (service != null) {
            // The camera is stopped only if the service has one. The camera state, animation and
            // popup are updated either way while the service exists.
            if (service.getCamera() != null) {
                this.service.getCamera().stop();
            }
            updateCamState();
            stopRecordAnimation();
            hideCamPopup();
        }
    }

    @OnClick(2131299622)
    public void clickTouch() {
        if (isBlackModeOn()) {
            applyState(false);
            return;
        }
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (checkClickInterval()) {
            prepareTouchBoard();
            mTouchBtn.setTag(true);
            // The flag passed is the inverse of liveStarted.
            setPushing(!liveStarted);
        }
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        updateTransport(!isTransportIdle());
    }

    @OnClick(2131299811)
    public void clickVolumeLockBtn() {
        audioDialog.refreshState();
    }

    @OnClick(2131296756)
    public void clickWatermarkBtn() {
        hideWatermarkTip();
    }

}
