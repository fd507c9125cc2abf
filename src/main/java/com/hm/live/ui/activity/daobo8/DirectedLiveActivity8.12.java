package com.hm.live.ui.activity.daobo8;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.DialogRtspSCode;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.MosaicType;
import source.SourceType;

import flow.FlowItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.config2.AppConfig;
import app.config2.DeviceCommand;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import model.IntentKey;
import app.model3.RtspType;
import app.model3.VideoCodec;

import callback.CameraStateCallback;
import callback.FilterStateCallback;
import callback.HdmiStateCallback;
import callback.InputSourceCallback;
import callback.JoinStateCallback;
import callback.KeyEventCallback;
import callback.LayoutChangeCallback;
import app.dispatch.ListenerRegistry;
import callback.MixStateCallback;
import callback.ModeChangeCallback;
import callback.NetworkStateCallback;
import callback.NoticeCallback;
import callback.OutputStateCallback;
import callback.OverlayStateCallback;
import callback.PlayerStateCallback;
import callback.PreviewStateCallback;
import callback.PushStateCallback;
import callback.QualityCallback;
import callback.ReportLoadCallback;
import callback.SceneChangeCallback;
import callback.SizeChangeCallback;
import callback.SourceListCallback;
import callback.SurfaceCreateCallback;
import callback.TextReceiveCallback;
import callback.TouchEventCallback;
import callback.TransportCallback;
import callback.UploadCallback;
import callback.VideoStateCallback;
import callback.VolumeCallback;
import callback.WindowStateCallback;
import callback.ZoomCallback;

import app.util2.DialogHelper;
import helper.DisplayOverlay;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.util2.VipHelper;

import listener.BaseListener;
import listener.BitrateListener;
import app.listener.CallbackRegistry;
import app.listener.CamInfoNotifier;
import listener.CaptureListener;
import app.dispatch.ChatMessageListener;
import listener.ConnectListener;
import app.listener.DeviceListener;
import listener.DeviceReadyListener;
import listener.EncoderListener;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import listener.HostListener;
import app.listener.InfoListener;
import listener.JoinListener;
import listener.LayoutListener;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.ListenerRegistry3;
import listener.MaterialListener;
import app.listener.MediaListener;
import app.listener.MessageHub;
import listener.MixerListener;
import app.listener.NetworkListener;
import listener.PairNoticeListener;
import listener.QueueListener;
import app.listener.RecordListener;
import app.listener.SecondaryListenerHub;
import app.listener.SoundEffectListener;
import listener.TextChangeListener;
import listener.VideoListener;

import control.ControlListener;
import control.ErrorHandler;

import app.report2.ReportThirdPushStreamTask;
import app.callback.OverlayController;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import account.ChatMessage;
import account.ControlState;
import app.crop.PptSettingsDialog;
import app.model4.TaskState;
import app.live.model.FeatureType;

/**
 * Most callbacks only post a message to messageHandler and do not touch views themselves. onItem
 * is the exception and switches to the UI thread with runOnUiThread. Every hub joined in
 * registerListeners must also be left in onFinish.
 */
public class DirectedLiveActivity8 extends BaseCompatActivity implements SurfaceCreateCallback, EncoderListener, VideoStateCallback,
        PreviewStateCallback, TouchEventCallback, LayoutListener, ChatMessageListener, InfoListener, DeviceListener,
        CameraStateCallback, ModeChangeCallback, MaterialListener, SoundEffectListener, DeviceReadyListener, ReportLoadCallback, NetworkStateCallback, TransportCallback,
        TextChangeListener, RecordListener, PairNoticeListener, OverlayStateCallback, NetworkListener, CaptureListener, BitrateListener,
        KeyEventCallback, PushStateCallback, ZoomCallback, NoticeCallback, MixStateCallback, OutputStateCallback, UploadCallback, TextReceiveCallback, QualityCallback, LayoutChangeCallback,
        PlayerStateCallback, SourceListCallback, MediaListener, InputSourceCallback, JoinStateCallback, HdmiStateCallback, QueueListener, JoinListener, VideoListener, MixerListener, HostListener, ConnectListener, FilterStateCallback, BaseListener, SizeChangeCallback, SceneChangeCallback, WindowStateCallback, VolumeCallback, ControlListener {

    @BindView(R.id.mode_recycleView) RecyclerView mDirectedRecyclerview;
    @BindView(R.id.btn_change_os_mode) TextView mDirectedBtn;
    @BindView(R.id.play_btn) ImageView mPlayBtn;
    @BindView(R.id.touch_btn) ImageView mTouchBtn;
    @BindView(R.id.rtsps_btn) ImageView mRtspSBtn;
    @BindView(R.id.rtmp_btn) ImageView mRtmpBtn;
    @BindView(R.id.dlna_btn) View mDlnaBtn;
    @BindView(R.id.container_outside_layout) FrameLayout mOutsideLayout;
    @BindView(R.id.os_recycleView) RecyclerView mOSRecycleView;
    @BindView(R.id.board_btn) View mBoardBtn;
    @BindView(R.id.touchboard) TouchBoardLayout mBoardLayout;
    @BindView(R.id.filter_pop_layout) View mFilterLayout;
    @BindView(R.id.filter_pop_recyclerview) RecyclerView mFilterRecycler;
    @BindView(R.id.filter_pop_more) View mMoreFilterView;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private int selectedIndex = -1;

    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private SurfaceView surfaceView;
    private ListView listView;

    private ArrayList<StreamTarget> activeChannels = new ArrayList<>();
    private Point screenSize = new Point();

    private boolean previewing;
    private boolean danmuEnabled;

    private String currentSource2;
    private String currentSourceId;

    private boolean isLive = false;

    boolean active;

    PptSettingsDialog mediaController;
    private Dialog rtmpDialog;//rtmp列表对话框
    OverlayController channelHolder; //频道界面管理器
    private LiveAudioDialog funcPanel;//音频控制面板
    DanmuDialog danmuDialog;//弹幕对话框

    private String currentTag;

    VideoCodec videoCodec;

    RemoteControlManager effectController;

    DisplayOverlay displayOverlay;

    DlnaPresenter dlnaHelper = new DlnaPresenter();

    /**
     * Pinch gestures only switch the full container on or off; they never scale anything smoothly.
     * They are ignored while pinchEnabled is false or degree mode is on.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (pinchEnabled && !isDegreeModeEnabled()) {
                float factor = detector.getScaleFactor();
                // A factor of exactly 1 means the fingers did not move, so there is nothing to
                // decide.
                if (factor == 1) {
                    return true;
                }
                // This is a dead zone of 1%. For example, 1.02 enters full mode, 0.98 leaves it,
                // and 1.005 does nothing.
                final double precision = 0.01;
                if (factor > 1 + precision) {
                    //放大
                    setFullContainer(true);
                } else if (factor < 1 - precision) {
                    //缩小
                    setFullContainer(false);
                }
            }
            // Returning true tells the detector the event was consumed, so each factor is measured
            // from the last event. Slow pinches therefore never add up across events to pass the
            // 1% zone.
            return true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_line8_director;
    }

    /**
     * Login, object, text and RTMP callbacks reach the handler only while this is true and
     * isFeatureEnabled() also passes.
     */
    boolean hasPending = false;

    /**
     * Teardown mirrors registerListeners. Helpers are released first, then the stop state is
     * reported, then the recorder is released and every hub is left. Queued messages are cleared
     * last.
     */
    @Override
    public void onFinish() {

        dlnaHelper.release();
        if (displayOverlay != null) {
            displayOverlay.release();
        }
        mBoardLayout.cancelDelay();
        if (effectController != null) {
            effectController.release();
        }
        releaseResources();
        if (service != null) {
            // The stop state is reported only when a device id, a message and at least one channel
            // all exist, because get(0) needs a non-empty list.
            if (currentSourceId != null && currentSource2 != null &&
                    activeChannels != null && activeChannels.size() > 0) {
                ControlState controlState = new ControlState();
                controlState.setDeviceId(currentSourceId);
                // The first active channel's URL is used as the room id.
                controlState.setRoomId(activeChannels.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                controlState.setMessage(currentSource2);
                service.reportPushState(controlState);
                // Clearing the id makes a second call to onFinish skip the report.
                currentSourceId = null;
            }
        }
        releaseRecorder();
        if (funcPanel != null) {
            funcPanel.unregisterFromBus();
        }
        CamInfoNotifier.getInstance().unregisterListener(this);
        ErrorHandler.getInstance().removeListener(this);
        EventDispatcher3.getInstance().unregister(this);
        ListenerRegistry2.getInstance().unregister(this);
        MessageHub.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        ListenerRegistry.getInstance().unregister(this);
        EventDispatcher2.getInstance().removeListener(this);
        ListenerHub.getInstance().removeListener(this);
        CallbackRegistry.getInstance().unregister(this);
        ListenerHub2.getInstance().unregister(this);
        SecondaryListenerHub.getInstance().unregister(this);
        ListenerRegistry3.getInstance().unregister(this);
        // This runs after all unregister calls, so no callback can queue a new message after the
        // queue is emptied.
        messageHandler.removeCallbacksAndMessages(null);
        clearHolders();
        // LiveUtils is reset only after everything that might still use it has been released.
        LiveUtils.reset();
    }

    /**
     * Each register or add call here has a matching unregister or remove call in onFinish. Keep
     * the two lists in step.
     */
    @Override
    public void registerListeners() {
        CamInfoNotifier.getInstance().registerListener(this);
        ListenerRegistry2.getInstance().register(this);
        MessageHub.getInstance().addListener(this);
        ListenerRegistry.getInstance().register(this);
        EventDispatcher2.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        ListenerHub.getInstance().addListener(this);
        CallbackRegistry.getInstance().register(this);
        EventDispatcher3.getInstance().register(this);
        ListenerHub2.getInstance().register(this);
        SecondaryListenerHub.getInstance().register(this);
        ListenerRegistry3.getInstance().register(this);
        ErrorHandler.getInstance().addListener(this);
    }

    boolean directorMode;

    @Override
    public void onLoginResult(String bizScene, String msg) {
        if (isFeatureEnabled()) {
            if (hasPending) {
                sendMsg(messageHandler, 196, msg);
            }
        }
    }

    @Override
    public void onTextEvent(int from, int to, String content) {
        sendMsg(messageHandler, 233, content);
    }

    @Override
    public void onObjectReceived(FlowItem item) {

        if (isFeatureEnabled()) {
            if (hasPending) {
                sendMsg(messageHandler, 193, item);
            }
        }
        // This check is separate from the hasPending check. The same item can be posted twice,
        // under two message codes.
        if (directorMode) {
            sendMsg(messageHandler, 191, item);
        }
    }

    @Override
    public void onConnectionChanged(boolean active, boolean connected) {

        // The two booleans travel as 1 or 0 in the message's two int arguments.
        sendArgMsg(messageHandler, 182, active ? 1 : 0, connected ? 1 : 0, null, null);
    }

    @Override
    public void onFloat(String item, float when, int id) {

        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.key(), when);
        // The id goes in the first int argument, and the float value goes in the Bundle.
        sendArgMsg(messageHandler, 227, id, 0, item, bundle);
    }

    @Override
    public void onRect(String item, int count, int count2, int count3, int count4) {

        // Bitrate and fps are forwarded only while live. count to count4 are, in order, input
        // bitrate, input fps, output bitrate and output fps.
        if (isLive) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", count);
            bundle.putInt("inputFps", count2);
            bundle.putInt("outputBitrate", count3);
            bundle.putInt("outputFps", count4);
            sendDataMsg(messageHandler, 248, item, bundle);
        }
    }

    @Override
    public void onHeader(String inside, ChatMessage model) {

        // Only handled when equalsNullSafe matches inside against null. A null model is dropped
        // before logging so toString is never called on it.
        if (AppUtils.equalsNullSafe(inside, null)) {
            if (model == null) {
                return;
            }
            HmLogger.logDebug(getClassTag(), "receive dama=" + model.toString());
            sendMsg(messageHandler, 252, model);
        }
    }

    @Override
    public void onInfo(String info) {
        sendEmptyMsg(messageHandler, 2);
    }

    @Override
    public void onWarning(String info) {
        sendEmptyMsg(messageHandler, 4);
    }

    @Override
    public void onError(String info) {
        sendEmptyMsg(messageHandler, 3);
    }

    @Override
    public void onLabelChanged(String inside, int x, String y) {

    }

    @Override
    public void onStringChanged(String item) {

        // No start command is sent until DeviceChecks reports ready, and there must also be a
        // service and a current tag.
        if (!DeviceChecks.isReady()) {
            return;
        }

        if (service != null) {
            if (currentTag != null) {
                service.sendDeviceCommand(DeviceCommand.start, currentTag);
            }
        }
    }

    @Override
    public void onEvent(String item) {

        sendMsg(messageHandler, 210, item);
    }

    @Override
    public void onMessage(String item) {

        sendMsg(messageHandler, 8, item);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onRefreshRequested() {
        sendMsg(messageHandler, 204, null);
    }

    @Override
    public void onNoticeReceived(String notice) {
        sendMsg(messageHandler, 241, notice);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> soundEffects) {

        sendMsg(messageHandler, 222, soundEffects);
    }

    @Override
    public void onPairChangedNotice(String content, String imagePath) {


    }

    @Override
    public void onSessionsChanged(final ArrayList<SessionInfo> sources, SessionInfo active) {
        sendMsg(messageHandler, 200, sources);
    }

    @Override
    public void onTextChanged(String text) {
    }

    @Override
    public void onDetailChanged(String detail) {

        sendMsg(messageHandler, 213, detail);
    }

    @Override
    public void onSurfaceCreated(MosaicType index, final SurfaceView view, int w, int h) {
        sendArgMsg(messageHandler, 255, w, h, view, null);
    }

    @Override
    public void onStatus(boolean status, String info) {

        sendArgMsg(messageHandler, 236, status ? 1 : 0, 0, info, null);
    }

    @Override
    public void onReportLoaded(TaskState state) {

        sendMsg(messageHandler, 202, state);
    }

    @Override
    public void onTextReceived(String text) {

        if (isFeatureEnabled()) {
            if (hasPending) {
                sendMsg(messageHandler, 190, text);
            }
        }
    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> records) {

        // The list is filtered once, so the service and the handler receive the same records.
        records = SourceHelper.filterSourceRecords(records, false);
        if (service != null) {
            service.updateOverlayItems(records);
        }
        sendMsg(messageHandler, 239, records);
    }

    @Override
    public void onItem(final SourceRecord record) {

        // Views are touched here, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //切换可见性以刷新SurfaceView
                if (record != null) {
                    // Only the first holder whose record tag matches is refreshed, because the
                    // loop breaks on that match.
                    for (int id : sourceMap.keySet()) {
                        SourceRecord sourceRecord = sourceMap.get(id);
                        if (sourceRecord != null) {
                            if (AppUtils.equalsNullSafe(record.getTag(), sourceRecord.getTag())) {
                                Line6ViewHolder holder = getHolder4(id);
                                // The refresh applies only when the container's first child is a
                                // SurfaceView.
                                if (holder.container.getChildCount() > 0) {
                                    View view = holder.container.getChildAt(0);
                                    if (view instanceof SurfaceView) {
                                        // Hiding and then showing the view forces the SurfaceView
                                        // to redraw.
                                        view.setVisibility(View.INVISIBLE);
                                        view.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            }
                        }
                    }
                } else if (surfaceView != null) {
                    surfaceView.setVisibility(View.INVISIBLE);
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onItemSurfaceShown(SourceRecord record, SurfaceView view) {

        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.key(), record.getTag());
        bundle.putBoolean(IntentKey.flag.key(), false);
        // Shown and hidden use the same message code. The flag is false when shown and true when
        // hidden.
        sendArgMsg(messageHandler, 207, 0, 0, view, bundle);
    }

    @Override
    public void onItemSurfaceHidden(SourceRecord record, SurfaceView view) {

        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.key(), record.getTag());
        bundle.putBoolean(IntentKey.flag.key(), true);
        sendArgMsg(messageHandler, 207, 0, 0, view, bundle);
    }

    @Override
    public void onSurfaceError(SourceRecord record, String message) {

        Bundle bundle = new Bundle();
        // The record may be null here, and then the Bundle carries no id.
        if (record != null) {
            bundle.putString(IntentKey.id.key(), record.getTag());
        }
        sendDataMsg(messageHandler, 232, message, bundle);
    }

    @Override
    public void onPairChanged(String roomId, String message) {

        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.url.key(), roomId);
        sendDataMsg(messageHandler, 225, message, bundle);
    }

    @Override
    public void onSurfaceChanged(SourceRecord record, SurfaceView holder, int width, int height) {

        Bundle bundle = new Bundle();
        // The record travels in the Bundle as a Serializable.
        bundle.putSerializable(IntentKey.parcelable.key(), record);
        sendArgMsg(messageHandler, 237, width, height, holder, bundle);
    }

    @Override
    public void onRtmpRecord(RtmpRecord record, String info) {

        if (isFeatureEnabled()) {
            if (hasPending) {
                sendMsg(messageHandler, 194, info);
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height, String tag, boolean isOut) {

        if (AppConfig.isPlusEdition()) {
            Bundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
        }
    }

    /**
     * 点击设置
     */
    @OnClick(2131299157)
    public void clickSettingsBtn() {

        showTipDialog();
    }

    @OnClick(2131298574)
    public void clickPlay() {

        // While black is selected, a click only calls setRecording(false) and does nothing else.
        // Several other buttons follow the same rule.
        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (!LiveUtils.checkLoginUnlessSkipped(this, danmuEnabled)) {
            return;
        }
        if (!checkClickInterval()) {
            return;
        }
        // Tags are cleared first so only the button that started pushing carries TRUE.
        clearViewTags();
        mPlayBtn.setTag(Boolean.TRUE);
        // The same click starts pushing when not live and stops it when live.
        setPushing(!isLive);
    }

    @OnClick(2131299622)
    public void clickTouch() {

        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (!LiveUtils.requireLogin(DirectedLiveActivity8.this)) {
            return;
        }
        if (!checkClickInterval()) {
            return;
        }
        clearViewTags();
        mTouchBtn.setTag(Boolean.TRUE);
        setPushing(!isLive);
    }

    @OnClick(2131298956)
    public void clickRtmp() {

        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        // The source list is reloaded before the dialog opens so it shows the service's current
        // RTMP sources.
        if (mRtmpBtn.isSelected()) {
            if (service != null) {
                loadRtmpSources(service.getRtmpSources());
            }
            DialogHelper.showDialogSafely(rtmpDialog);
        } else {
            startRtmpServer();
        }
    }

    @OnClick(2131298971)
    public void clickRtspS() {

        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (mRtspSBtn.isSelected()) {
            // The selected button's tag holds the RtspType in use.
            startRtspOrSip((RtspType) mRtspSBtn.getTag());
        } else {
            toggleRtspServer(RtspType.RtspS);
        }
    }

    /**
     * 这里其实就是上下切换
     */
    @OnClick(2131296647)
    public void clickDirectedNextBtn(View view) {

        // The button's selected state decides which list is visible. The titles are refreshed only
        // when switching to the OS list.
        if (!view.isSelected()) {
            view.setSelected(true);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOSRecycleView.setVisibility(View.VISIBLE);
            mDirectedBtn.setText(R.string.show_logo_btn_text_back);
            channelHolder.refreshGameDialog();
            channelHolder.refreshTitle();
        } else {
            view.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOSRecycleView.setVisibility(View.GONE);
            mDirectedBtn.setText(R.string.show_logo_btn_text);
        }
    }

    @OnClick(2131296425)
    public void clickAtmosphereBtn() {

        showConfirmDialog();
    }

    @OnClick(2131296430)
    public void clickAudio() {

        funcPanel.refreshState();
    }

    @OnClick(2131297104)
    public void clickDLNA() {

        dlnaHelper.toggleDlna(mDlnaBtn);
    }

    @OnClick(2131296522)
    public void clickBgBtn() {

        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.key(), true);
        // The result comes back under request code 240.
        startActivityForResult(intent, 240);
    }

    @OnClick(2131296527)
    public void clickBgDelBtn() {
        if (service != null) {
            // The delete button is hidden only when there is a service to clear the background.
            service.setBackground(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(2131296552)
    public void clickBlack() {
        if (isBlackSelected()) {
            setRecording(false);
        } else {
            setRecording(true);
        }
    }

    /**
     * 这里填写识别码
     */
    @OnClick(2131296879)
    public void clickCodeBtn() {

        // A null tag means no RTSP type is set yet, so nothing opens.
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.key(), ((RtspType) mRtspSBtn.getTag()).toString());
            startActivity(intent);
        }
    }

    @OnClick(2131296644)
    public void clickCacheRecorder() {

        if (!checkClickInterval()) {
            return;
        }

        if (service != null) {
            service.toggleCacheRecorder();
        }
    }

    @OnClick(2131298846)
    public void clickRecord() {

        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (service != null) {
            if (!isRecordSelected()) {
                if (AppConfig.isPlusEdition()) {
                    // In the Plus edition, while this preference is true (default true), the click
                    // shows a prompt and returns without recording.
                    boolean firstShow = PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true);
                    if (firstShow) {
                        showPrompt(10, null);
                        return;
                    }
                }
                startStream();
                sendRecorderCommand(LiveReporter.ReportEvent.record, null);
            } else {
                // Recording is stopped the same way it was started, through the degree path or the
                // normal path.
                if (isDegreeModeEnabled()) {
                    service.stopDegreeRecord();
                } else {
                    service.stopRecord();
                }
                updateRecordState(false);
                sendRecorderCommand(LiveReporter.ReportEvent.stopRecord, null);
            }
        }
    }

    @OnClick(2131296576)
    public void clickBoard() {

        // Turning the board off saves and clears it. The filter layout comes back only when not
        // fullscreen and active is set.
        boolean selected = !mBoardBtn.isSelected();
        mBoardBtn.setSelected(selected);
        if (selected) {
            mBoardLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            updateTouchBoard();
        } else {
            mBoardLayout.setVisibility(View.GONE);
            // The record is saved before the board is cleared.
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
            if (!isFullscreenSelected()) {
                if (active) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 点击弹幕
     *
     * 弹幕要权限
     */
    @OnClick(2131296957)
    public void clickDanmuBtn() {

        if (!LiveUtils.requireLogin(this)) {
            return;
        }

        // Login is checked first, then the VIP feature check.
        if (!VipHelper.checkVipFunc(DirectedLiveActivity8.this, FeatureType.DanmuGet)) {
            return;
        }

        DialogHelper.showDialogSafely(danmuDialog);
    }

    /**
     * top的下边的这个全屏
     */
    @OnClick(2131297327)
    public void clickFullscreenBtn() {

        setFullContainer(!isFullscreenSelected());
        if (AppConfig.isFullscreenTipEnabled()) {
            // The tip is shown only after fullscreen has been entered, not when leaving it.
            if (isFullscreenSelected()) {
                com.androidadvance.topsnackbar.d_2
                        .b(mOutsideLayout, screenSize.x, getString(R.string.toast_full_screen_outfull));
            }
        }
    }

    @OnClick(2131299167)
    public void clickShareScreen() {

        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (!LiveUtils.promptLoginIfNeeded(this)) {
            return;
        }

        if (checkClickInterval()) {
            if (isLive) {
                toggleShareScreen();
            } else {
                // When not live and no Screen source exists yet, requestProjection(234) is called
                // instead of toggling.
                if (indexOfSourceType(SourceType.Screen) != -1) {
                    toggleShareScreen();
                } else {
                    requestProjection(234);
                }
            }
        }
    }

    @OnClick(2131299185)
    public void clickSkinBtn() {
        showStatusDialog();
    }

    /**
     * HDMI输出
     */
    @OnClick(2131297420)
    public void clickHdmiOut() {

        if (isBlackSelected()) {
            setRecording(false);
            return;
        }

        if (!checkClickInterval()) {
            return;
        }
        // Each click flips HDMI output to the opposite of its selected state.
        setHdmiOut(!isHdmiSelected());
    }

    @OnClick(2131297294)
    public void clickMoreFilter() {

        // The selected state of the "more" view decides whether the filter list is visible.
        mMoreFilterView.setSelected(!mMoreFilterView.isSelected());
        if (mMoreFilterView.isSelected()) {
            mFilterRecycler.setVisibility(View.VISIBLE);
        } else {
            mFilterRecycler.setVisibility(View.GONE);
        }
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        setTransportState(!isTransportSelected());
    }
}
