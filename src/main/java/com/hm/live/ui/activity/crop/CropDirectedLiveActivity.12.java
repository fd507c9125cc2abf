package com.hm.live.ui.activity.crop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.DialogRtspSCode;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.InputType;
import java.util.ArrayList;

import app.stream.StreamTarget;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import model.IntentKey;
import app.model3.RtspType;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import log.ChangeListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ListChangeListener;
import app.dispatch.ListenerRegistry;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import log.SizeChangeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import log.TitleListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import support.DeviceHelper;
import support.ErrorHandler;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.RemoteControlManager;
import app.util2.VipHelper;

import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.CallbackRegistry;
import app.listener.CamInfoNotifier;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import listener.LifecycleListener2;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.ListenerRegistry3;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageHub;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.ProgressListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SecondaryListenerHub;
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

import account.Analytics;
import account.ChatMessage;
import account.ControlState;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import cropbox.CropBoxDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.live.model.FeatureType;
import live.habit.HabitLogger;
import app.callback.OverlayController;
import app.report2.ReportThirdPushStreamTask;

/**
 * Screen for cropped directed live output. Buttons toggle pushing, recording, RTMP, RTSP, HDMI
 * out, the whiteboard and filters. Callbacks from the singleton hubs go through messageHandler
 * instead of touching views directly.
 */
public class CropDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
        TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener,
        FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeChangeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener,
        IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ProgressListener, LifecycleListener2, ChangeListener, SizeListener, TripleListener, TitleListener,
        HdmiListener, CaptureSink, KeyEventListener, TextKeyTypeListener, DeviceHelper {

    CropBoxDialog cropBoxPicker;

    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;

    @BindView(com.hm.live.R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(com.hm.live.R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;

    @BindView(com.hm.live.R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(com.hm.live.R.id.board_btn)
    View mBoardBtn;
    @BindView(com.hm.live.R.id.btn_change_os_mode)
    TextView mDirectedBtn;
    @BindView(com.hm.live.R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(com.hm.live.R.id.os_recycleView)
    RecyclerView mOSRecycleView;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;

    @BindView(com.hm.live.R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(com.hm.live.R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(com.hm.live.R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(com.hm.live.R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(com.hm.live.R.id.filter_pop_layout)
    View mFilterLayout;
    private String errorMessage;
    private String pendingSessionId;

    DanmuDialog danmuDialog;
    RemoteControlManager cropMenu;
    MlpStartRequest gateChecker;
    private VideoSettingsDialog liveStreamer;
    OverlayController boardAdapter;
    PptSettingsDialog listAdapterHelper;

    boolean filterVisible;
    private Dialog rtmpDialog;
    private LiveAudioDialog audioPanel;

    private boolean activityVisible = false;
    private boolean isBoardVisible = false;
    /**
     * Only the first entry is read on release, where its URL becomes the room id of the stop
     * report.
     */
    private ArrayList<StreamTarget> sourceItems = new ArrayList<>();
    private Point containerSize = new Point();
    DlnaPresenter mediaController = new DlnaPresenter();

    @Override
    public void release() {
        mediaController.release();
        if (gateChecker != null) {
            gateChecker.release();
        }
        mBoardLayout.cancelDelay();

        if (null != cropMenu) {
            cropMenu.release();
        }
        releaseResources();
        // The stop state is reported only when a service, a session id, an error message and at
        // least one source all exist. The first source's URL is sent as the room id, and clearing
        // pendingSessionId afterwards keeps a second release from reporting again.
        if (service != null && pendingSessionId != null && errorMessage != null && sourceItems != null && sourceItems.size() > 0) {
            ControlState status = new ControlState();
            status.setDeviceId(pendingSessionId);
            status.setRoomId(sourceItems.get(0).getUrl());
            status.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
            status.setMessage(errorMessage);
            service.reportPushState(status);
            pendingSessionId = null;
        }

        releaseTimers();
        if (null != liveStreamer) {
            liveStreamer.cropReset();
        }

        if (null != audioPanel) {
            audioPanel.unregisterFromBus();
        }

        CamInfoNotifier.getInstance().unregisterListener(this);
        ErrorHandler.getInstance().unregister(this);
        EventDispatcher3.getInstance().unregister(this);
        // These removals mirror registerListeners one for one. A hub added there must be removed
        // here, or its singleton keeps a reference to this activity.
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
        // Passing null drops every pending message and callback, so stats, float values, URLs and
        // danmaku queued earlier never reach the handler after release.
        messageHandler.removeCallbacksAndMessages(null);
        releaseHandlers();
        LiveUtils.clearLiveState();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_line6_director;
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isScaleEnabled && !isDirectedMode()) {
                float scale = detector.getScaleFactor();
                // The band between 0.99 and 1.01 is ignored. For example, a factor of 1.05 enters
                // the full container, 0.97 leaves it, and 1.005 does nothing.
                if (scale != 1.0f && scale > 1.01) {
                    setFullContainer(true);
                } else if (scale != 1.0f && scale < 0.99) {
                    setFullContainer(false);
                }
            }

            // Returning true even when scaling is disabled marks the event handled, so movement
            // does not build up across events.
            return true;
        }
    }

    @Override
    public void onStreamStats(String streamId, int inputBitrateKbps, int inputFps, int outputBitrateKbps, int outputFps) {
        // Stats are forwarded only while activityVisible is true. Everything else is dropped
        // before any Bundle is built.
        if (activityVisible) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrateKbps);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrateKbps);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(messageHandler, 248, streamId, bundle);
        }
    }

    @Override
    public void onFloatValue(String key, float value, int arg) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), value);
        // The value travels in the bundle under the data key, arg goes as the first int and the
        // second int is always 0.
        sendMessageWithData(messageHandler, 227, arg, 0, key, bundle);
    }

    @Override
    public void onDanmaku(String tag, ChatMessage danmaku) {
        // Only danmaku whose tag matches null are handled. A null message returns before toString
        // is called on it.
        if (AppUtils.equalsNullSafe(tag, null)) {
            if (danmaku == null) {
                return;
            }
            HmLogger.logDebug(getClassTag(), "receive dama=" + danmaku.toString());
            sendMessageWithObj(messageHandler, 252, danmaku);
        }
    }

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
        ErrorHandler.getInstance().register(this);
    }

    @Override
    public void onUrlSet(String url, String key) {
        Bundle argsBundle = new Bundle();
        argsBundle.putString(IntentKey.url.getKey(), url);
        sendMessageWithBundle(messageHandler, 225, key, argsBundle);
    }

    @OnClick({R.id.atmosphere_btn})
    public void clickAtmosphereBtn() {
        showDialog();
    }

    @OnClick({R.id.audio_btn})
    public void clickAudio() {
        audioPanel.refreshState();
    }

    @OnClick({R.id.bg_btn})
    public void clickBgBtn() {
        Intent i = new Intent(this, BmpImagePickActivity.class);
        i.putExtra(IntentKey.flag.getKey(), true);
        // The picked image returns through onActivityResult with request code 240.
        startActivityForResult(i, 240);
    }

    @OnClick(2131296527)
    public void clickBgDelBtn() {
        // The delete button stays visible when there is no service, since nothing was cleared.
        if (service != null) {
            service.setBackgroundImage(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.black_btn})
    public void clickBlack() {
        // Whenever the black screen is on, this and the other buttons only call
        // startPreview(false) and skip their own action, so a second press is needed.
        if (isBlackScreenOn()) {
            startPreview(false);
        } else {
            startPreview(true);
        }
    }

    @OnClick({R.id.board_btn})
    public void clickBoard() {
        boolean targetSelected = !mBoardBtn.isSelected();
        mBoardBtn.setSelected(targetSelected);
        // Showing the board hides the filter layout so the two never show at once.
        if (targetSelected) {
            mBoardLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            adjustTouchBoard();
            HabitLogger.getInstance().addLog(Analytics.AnalyticsEvent.DI_Whiteboard);
        } else {
            mBoardLayout.setVisibility(View.GONE);
            // The drawing is saved before clearBoard wipes it. Reversing the order would store an
            // empty board.
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
            // The filter layout comes back only outside fullscreen, and only if it was visible
            // before.
            if (!isFullscreenSelected()) {
                if (filterVisible) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick(2131296644)
    public void clickCacheRecorder() {
        // Throttled clicks return before anything is logged. Once past the throttle, the event is
        // logged even without a service.
        if (!checkClickInterval()) {
            return;
        }
        if (service != null) {
            service.toggleCacheRecorder();
        }
        HabitLogger.getInstance().addLog(Analytics.AnalyticsEvent.DI_Cache_Recorder);
    }

    @OnClick(2131296879)
    public void clickCodeBtn() {
        // The tag holds the current RtspType and stays null until one is set, so nothing opens
        // until then.
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.getKey(), ((RtspType) mRtspSBtn.getTag()).toString());
            startActivity(intent);
        }
    }

    @OnClick({R.id.dlna_btn})
    public void clickDLNA() {
        mediaController.toggleDlna(mDlnaBtn);
    }

    // 弹幕功能
    @OnClick(2131296957)
    public void clickDanmuBtn() {
        // Login is checked before VIP status, so a logged-out user never sees the VIP prompt.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (!VipHelper.checkVipFunc(this, FeatureType.DanmuGet)) {
            return;
        }
        DialogHelper.showDialogSafely(danmuDialog);
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View v) {
        if (!v.isSelected()) {
            v.setSelected(true);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOSRecycleView.setVisibility(View.VISIBLE);

            mDirectedBtn.setText(R.string.show_logo_btn_text_back);
            // 刷新游戏列表 && 标题
            boardAdapter.refreshGameDialog();
            boardAdapter.refreshTitle();
        } else {
            v.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOSRecycleView.setVisibility(View.GONE);

            mDirectedBtn.setText(R.string.show_logo_btn_text);
        }
    }

    @OnClick({R.id.fullscreen_btn})
    public void clickFullscreenBtn() {
        setFullContainer(!isFullscreenSelected());
        // isFullscreenSelected is read after setFullContainer, so it already holds the new state
        // and the hint shows only when entering fullscreen.
        if (AppConfig.isFullscreenAllowed() && isFullscreenSelected()) {
            com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, containerSize.x, getString(R.string.toast_full_screen_outfull));
        }
    }

    @OnClick({R.id.hdmi_out_btn})
    public void clickHdmiOut() {
        // The black-screen check comes before the click throttle, so leaving the black screen is
        // never throttled.
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        if (!checkClickInterval()) {
            return;
        }
        toggleHdmiOut(!isHdmiOutSelected());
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

    @OnClick({R.id.play_btn})
    public void clickPlay() {
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        if (!LiveUtils.checkLoginUnlessSkipped(this, isBoardVisible)) {
            return;
        }
        if (checkClickInterval()) {
            releaseTimers2();
            // The tag marks the play button as the origin of this toggle. clickTouch tags
            // mTouchBtn the same way before calling setPushing.
            mPlayBtn.setTag(true);
            // activityVisible also serves as the current push state here, and setPushing flips it.
            setPushing(!activityVisible);
        }
    }

    @OnClick({R.id.record_btn})
    public void clickRecord() {
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        if (service == null) {
            return;
        }
        if (!isRecording()) {
            // The first-record prompt (showPrompt 10) replaces recording while the feature is
            // enabled and the plusFirstRecord preference is still true, which is also its default.
            if (!AppConfig.isPlusFirstRecordEnabled() || !PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                toggleRecord();
                logEvent(LiveReporter.ReportEvent.record, null);
            } else {
                showPrompt(10, null);
            }
        } else {
            // Directed mode needs its own stop call, and the button is reset only on this stop
            // path.
            if (isDirectedMode()) {
                service.stopDirectedRecord();
            } else {
                service.stopRecord();
            }
            setRecordButtonState(false);
            logEvent(LiveReporter.ReportEvent.stopRecord, null);
        }
    }

    @OnClick({R.id.rtmp_btn})
    public void clickRtmp() {
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        // A selected button means RTMP is already running, so targets are refreshed from the
        // service before the dialog lists them.
        if (mRtmpBtn.isSelected()) {
            if (service != null) {
                refreshRtmpSources(service.getRtmpTargets());
            }
            DialogHelper.showDialogSafely(rtmpDialog);
        } else {
            startRtmpServer();
        }
    }

    @OnClick({R.id.rtsps_btn})
    public void clickRtspS() {
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        if (mRtspSBtn.isSelected()) {
            // Stopping uses the type kept in the button's tag rather than assuming RtspS.
            stopRtspSource((RtspType) mRtspSBtn.getTag());
        } else {
            toggleRtspServer(RtspType.RtspS);
        }
    }

    @OnClick({R.id.settings_btn})
    public void clickSettingsBtn() {
        showPopup2();
    }

    @OnClick(2131299167)
    public void clickShareScreen() {
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        if (!LiveUtils.promptLoginIfNeeded(this))
            return;
        if (checkClickInterval()) {
            if (activityVisible) {
                onShareScreenClick();
            } else {
                // If a Screen source already exists, the share proceeds without asking for capture
                // again. Otherwise the capture result returns with request code 234.
                int index = findSourceIndex(InputType.Screen);
                if (index != -1) {
                    onShareScreenClick();
                    return;
                }
                requestScreenCapture(234);
            }
        }
    }

    @OnClick({R.id.skin_btn})
    public void clickSkinBtn() {
        showSkinDialog();
    }

    @OnClick({R.id.touch_btn})
    public void clickTouch() {
        if (isBlackScreenOn()) {
            startPreview(false);
            return;
        }
        // Unlike clickPlay, this always requires login and has no skip for board visibility.
        if (!LiveUtils.requireLogin(this))
            return;
        if (checkClickInterval()) {
            releaseTimers2();
            mTouchBtn.setTag(true);
            setPushing(!activityVisible);
        }
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        refreshSlotState(!isTransportHidden());
    }

    @OnClick({R.id.crop_btn})
    public void crop() {
        DialogHelper.showDialogSafely(cropBoxPicker);
    }
}
