package com.hm.live.ui.activity.daobo3;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.mode.TitleRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.DialogRtspSCode;
import com.hm.live.ui.activity.daobovertical.VerticalDirectedLiveActivity;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import analytics.AnalyticsHelper;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;
import data.Analytics;
import account.ChatMessage;
import account.ControlState;
import display.LayoutMode;
import app.live.model.FeatureType;
import app.manager.HealthSportManager;
import media.SourceType;
import model.IntentKey;
import app.model3.RtspType;
import model.StreamConfig;
import app.report2.ReportThirdPushStreamTask;
import score.ScoreDialog;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.listener.AccountListener;
import app.listener.CallbackHub;
import app.listener.CallbackRegistry;
import app.listener.CamInfoNotifier;
import listener.CaptureCallback;
import app.listener.DeviceCapabilityListener;
import app.listener.DeviceListListener;
import app.listener.DeviceRegistry;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import listener.ExtraCallback;
import listener.ExtraListener;
import app.listener.FunctionEventDispatcher;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.ListenerRegistry3;
import app.listener.LiveStateListener;
import app.listener.MapListener;
import listener.MarkerListener;
import app.listener.MessageHub;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SecondaryListenerHub;
import app.listener.SoundEffectListener;
import listener.SourceListener;
import listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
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
import app.util2.ViewAnimUtils;
import app.util2.VipHelper;

import tools.AppLogger;
import app.util3.AppUtils;
import app.util3.PrefsStore;
import tools.Reporter;
import app.util3.TimerHelper;

/**
 * Activity that takes part in many callback interfaces at once. Every hub it joins in
 * registerListeners must also be left in onRelease, or the singletons keep calling a finished
 * activity.
 */
public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, LiveStateListener, MessageListener2, MarkerListener,
        AudioCaptureListener, StringListener, RecordsListener, SourceListener, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CaptureCallback,
        ExtraCallback, StateListener, ItemListener, listener.SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, ExtraListener, DeviceHelper,
        DeviceListListener, DeviceCapabilityListener, MessageListener, TripleStringCallback, app.listener.Callback {
    /**
     * Upper bound of stream slots, taken from StreamConfig rather than fixed here.
     */
    private static final int MAX_SLOTS = StreamConfig.streamCount;
    /**
     * Request codes come back through onActivityResult and must stay distinct from each other.
     */
    private static final int REQUEST_CODE_BACKGROUND_PICK = 240;
    private static final int SHARE_REQUEST_CODE = 234;
    /**
     * Message codes sent to messageHandler; each must stay unique among the codes that handler
     * receives, or one payload would be read as another.
     */
    private static final int MSG_MIC_URL = 225;
    private static final int MSG_FLOAT_VALUE = 227;
    private static final int MSG_STREAM_INFO_1 = 248;
    private static final int MSG_DAMA_4 = 252;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    RemoteControlManager cacheHelper;
    private Point touchPoint = new Point();
    private Point screenSize = new Point();
    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.directed_recyclerview)
    RecyclerView mDirectedRecyclerview;
    private ArrayList<StreamTarget> recordList = new ArrayList<>();
    @BindView(R.id.rightPannel)
    MultiDirectionSlidingDrawer mRightSlidingDrawer;
    private LiveAudioDialog funcPanel;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.board_btn)
    View mBoardBtn;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.guide_view)
    ImageView mGuideView;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    private GameDialog gameDialog;
    @BindView(R.id.face_rec_btn)
    View mFaceRecBtn;
    ScoreDialog cameraPreview;
    DanmuDialog danmuDialog;
    private Dialog confirmDialog;
    TimerHelper channelHandler;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    DirectedOsAdapter3 osAdapter;
    DlnaPresenter cacheHolder = new DlnaPresenter();
    VoteDialog voteDialog;
    boolean filterShown = false;
    private String kuaishouStreamName;
    private int bitrateIndex = -1;
    private int selectedIndex = -1;
    private boolean isMuted = false;
    private boolean isPush = false;
    private String leftNameCode;

    HealthSportManager hwButtonHelper;
    private String pendingSessionId;
    TextView hintText;
    private Timer timer;
    private boolean canTransport;

    MlpStartRequest busyChecker;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    private TitleRecord titleRecord;
    private SourceRecord currentRecord;
    private String formId;
    private long startTime;
    String currentSn;

    /**
     * Pairs with onRelease, which removes this activity from the same fifteen hubs.
     */
    @Override
    public void registerListeners() {
        CallbackHub.getInstance().addListener(this);
        CamInfoNotifier.getInstance().registerListener(this);
        ListenerRegistry2.getInstance().addListener(this);
        MessageHub.getInstance().addListener(this);
        ListenerRegistry.getInstance().addListener(this);
        EventDispatcher2.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        ListenerHub.getInstance().addListener(this);
        CallbackRegistry.getInstance().addListener(this);
        EventDispatcher3.getInstance().addListener(this);
        ListenerHub2.getInstance().addListener(this);
        SecondaryListenerHub.getInstance().addListener(this);
        ListenerRegistry3.getInstance().addListener(this);
        ErrorHandler.getInstance().addListener(this);
        DeviceRegistry.getInstance().addListener(this);
    }

    @Override
    public void onSourceListChanged(ArrayList<LiveState> sources) {
        if (AppConfig.isActive()) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkVirtualGuide();
                }
            });
        }
    }

    @Override
    public void onPairChanged(String origin, String modified) {
        Bundle bundle=new Bundle();
        bundle.putString(IntentKey.url.getKey(),origin);
        sendMessageWithBundle(messageHandler, MSG_MIC_URL, modified, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_directed_live3;
    }

    @Override
    public void onPopSurfaceRequest() {
        if (messageHandler == null || isFinishedFlag()) return;
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // The floating preview is meant only for when this screen is not in the
                // foreground, and resume state can change before the post runs, so it is checked
                // again here.
                if (isResumed()) return;
                if (AppConfig.isActive() && PrefsStore.loadBooleanForDefault(PrefKey.popSurfaceChecked, true)) {
                    // Prevents a second pop window when one already exists.
                    if (!PopSurfaceView2.getInstance(app).isCreated()) {
                        // The keys "views", "records" and "points" must match what getPreviewMap
                        // puts in, or the casts below receive null.
                        Map<String, Object> map = getPreviewMap();
                        PopSurfaceView2.getInstance(app).startPop((SurfaceView[]) map.get("views"), (SourceRecord[]) map.get("records"), (Point[]) map.get("points"),
                                VerticalDirectedLiveActivity.class, true, LayoutMode.Vertical);
                    }
                }
            }
        });
    }

    @Override
    public void onFloatValue(String sn, float value, int state) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), value);
        sendMessageWithData(messageHandler, MSG_FLOAT_VALUE, state, 0, sn, bundle);
    }

    @Override
    public void onTriple(String sn, String state, String value) {
        if (AppUtils.equalsNullSafe(sn, currentSn)) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, touchPoint.x, value);
                }
            });
        }
    }

    @Override
    public void onStatsUpdate(String title, int inputBrt, int inputFps, int outputBrt, int outputFps) {
        if (isPush || isMuted) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBrt);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBrt);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(messageHandler, MSG_STREAM_INFO_1, title, bundle);
        }
    }

    @Override
    public void onHeader(String title, ChatMessage message) {
        if (AppUtils.equalsNullSafe(title, null)) {
            if (message == null) return;
            AppLogger.logDebug(getClassTag(), "receive dama=" + message.toString());
            sendMessageWithObj(messageHandler, MSG_DAMA_4, message);
        }
    }

    @OnClick(2131296425)
    public void clickAtmosphereBtn() {
        showProgressDialog();
    }

    @OnClick(R.id.audio_btn)
    public void clickAudio() {
        funcPanel.refreshState();
    }

    @OnClick(R.id.bg_btn)
    public void clickBgBtn() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        startActivityForResult(intent, REQUEST_CODE_BACKGROUND_PICK);
    }

    @OnClick(R.id.bg_del_btn)
    public void clickBgDelBtn() {
        SnService service = this.service;
        if (service != null) {
            service.setBackground(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.black_btn)
    public void clickBlack() {
        if (isShareScreenSelected()) {
            setControlsVisible(false);
        } else {
            setControlsVisible(true);
        }
        setPanelVisible(true);
    }

    @OnClick(R.id.board_btn)
    public void clickBoard() {
        boolean isSelected = mBoardBtn.isSelected();
        isSelected = !isSelected;
        mBoardBtn.setSelected(isSelected);
        if (isSelected) {
            mBoardLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            updateTouchBoard();
            setPanelVisible(true);
            AnalyticsHelper.getInstance().recordEvent(Analytics.AnalyticsEvent.DI_Whiteboard);
        } else {
            mBoardLayout.setVisibility(View.GONE);
            // Saving must come before clearing, or the drawing is lost.
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
            if (!isFullscreen()) {
                if (filterShown) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick(R.id.cache_recorder_btn)
    public void clickCacheRecorder() {
        if(!checkClickInterval()){
            return;
        }
        if (service != null) {
            service.toggleCacheRecorder();
        }
        AnalyticsHelper.getInstance().recordEvent(Analytics.AnalyticsEvent.DI_Cache_Recorder);
    }

    @OnClick(R.id.codeBtn)
    public void clickCodeBtn() {
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.getKey(), ((RtspType) mRtspSBtn.getTag()).toString());
            startActivity(intent);
        }
    }

    @OnClick(R.id.dlna_btn)
    public void clickDLNA() {
        cacheHolder.toggleDlna(mDlnaBtn);
    }

    @OnClick(R.id.danmu_btn)
    public void clickDanmuBtn() {
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (!VipHelper.checkVipFunc(this, FeatureType.DanmuGet)) {
            return;
        }
        DialogHelper.showDialogSafely(danmuDialog);
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View btn) {
        if (!btn.isSelected()) {
            btn.setSelected(true);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOsRecyclerView.setVisibility(View.VISIBLE);
            if (gameDialog != null && gameDialog.isRunning()) {
                updateOverlay(gameDialog.getRecord());
            }
            if (titleRecord != null && isTimerRunning()) {
                osAdapter.updateItem(titleRecord);
            }
        } else {
            btn.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOsRecyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.face_rec_btn)
    public void clickFaceRec() {
        boolean inverse = !mFaceRecBtn.isSelected();
        if (inverse) {
            showPrompt(15, null);
        } else {
            setFaceRecSelected(inverse);
            if (service != null) {
                service.setFaceRecognition(inverse);
            }
        }
    }

    @OnClick(R.id.fullscreen_btn)
    public void clickFullscreenBtn() {
        setFullContainer(!isFullscreen());

        // The hint shows only after entering fullscreen, not on leaving it.
        if (AppConfig.canFullscreen() && isFullscreen()) {
            com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, screenSize.x,
                    getString(R.string.toast_full_screen_outfull));
        }
    }

    @OnClick(R.id.guide_view)
    public void clickGuideView() {
        // Disabled right away so taps during the slide-out cannot start it again. The bitmap is
        // dropped only after the animation ends, so the view does not go blank halfway through.
        mGuideView.setEnabled(false);
        ViewAnimUtils.fadeOutWithListener(this, mGuideView, android.R.anim.slide_out_right, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mGuideView.setImageBitmap(null);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @OnClick(2131298918)
    public void clickHandle() {
        if (isRightDrawerOpen()) {
            setPanelVisible(true);
        } else {
            mRightSlidingDrawer.toggle();
        }
    }

    @OnClick(R.id.hdmi_out_btn)
    public void clickHdmiOut() {
        if (isShareScreenSelected()) {
            setControlsVisible(false);
            return;
        }
        if (!checkClickInterval()) {
            return;
        }
        setHdmiOut(!isHdmiOut());
    }

    @OnClick(R.id.leftNameCode)
    public void clickLeftNameCode() {
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), leftNameCode);
        startActivity(intent);
    }

    @OnClick(R.id.filter_pop_more)
    public void clickMoreFilter() {
        mMoreFilterView.setSelected(!mMoreFilterView.isSelected());
        if (mMoreFilterView.isSelected()) {
            mFilterRecycler.setVisibility(View.VISIBLE);
        } else {
            mFilterRecycler.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.play_btn)
    public void clickPlay() {
        if (isShareScreenSelected()) {
            setControlsVisible(false);
            return;
        }
        if(!LiveUtils.checkLoginUnlessSkipped(this,canTransport)){
            return;
        }
        if (AppConfig.showPlayPrompt) {
            if (!isPush) {
                showPrompt(16, null);
            } else {
                resumePlayback();
            }
        } else {
                resumePlayback();
        }
    }

    @OnClick(R.id.record_btn)
    public void clickRecord() {
        if (isShareScreenSelected()) {
            setControlsVisible(false);
            return;
        }
        if (service != null) {
            // On the first recording with canRecord set, prompt 10 is shown and recording does not
            // start here. The flag defaults to true until the preference is stored.
            if (!isRecording()) {
                if (AppConfig.canRecord() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                    showPrompt(10, null);
                    return;
                }
                startRecord();
            } else {
                // Stop uses the side variant whenever side info is shown, then reports and resets
                // the button state.
                if (shouldShowSideInfo()) {
                    service.stopRecordSide();
                } else {
                    service.stopRecord();
                }
                report(Reporter.ReportEvent.stopRecord, null);
                setRecordState(false);
            }
        }
    }

    @OnClick(R.id.rtmp_btn)
    public void clickRtmp() {
        if (isShareScreenSelected()) {
            setControlsVisible(false);
            return;
        }
        if (mRtmpBtn.isSelected()) {
            if (service != null) {
                refreshRtmpSources(service.getRtmpSources());
            }
            DialogHelper.showDialogSafely(confirmDialog);
        } else {
            startRtmpServer();
        }
    }

    @OnClick(R.id.rtsps_btn)
    public void clickRtspS() {
        if (isShareScreenSelected()) {
            setControlsVisible(false);
            return;
        }
        if (mRtspSBtn.isSelected()) {
            stopServiceByType(((RtspType) mRtspSBtn.getTag()));
        } else {
            startRtspServer(RtspType.RtspS);
        }
    }

    @OnClick(R.id.settings_btn)
    public void clickSettingsBtn() {
        showTipDialog();
    }

    @OnClick(R.id.shareScreen)
    public void clickShareScreen() {
        if (isShareScreenSelected()) {
            setControlsVisible(false);
            return;
        }
        if(!LiveUtils.promptLoginIfNeeded(this)){
            return;
        }
        if (!checkClickInterval()) {
            return;
        }
        // With a push running, or a Screen source already present (index not -1), sharing is
        // toggled. Otherwise screen capture is requested first, and the result returns under
        // SHARE_REQUEST_CODE.
        if (isPush) {
            toggleShare();
        } else {
            int shareIndex = findSourceIndexByType(SourceType.Screen);
            if (shareIndex != -1) {
                toggleShare();
            } else {
                requestScreenCapture(SHARE_REQUEST_CODE);
            }
        }
    }

    @OnClick(R.id.skin_btn)
    public void clickSkinBtn() {
        showPreviewDialog();
    }

    @OnClick(R.id.touch_btn)
    public void clickTouch() {
        if (isShareScreenSelected()) {
            setControlsVisible(false);
            return;
        }
        if(!LiveUtils.requireLogin(this)){
            return;
        }
        if (!checkClickInterval()) {
            return;
        }
        // Tags on the other buttons are cleared first, so only the touch button is marked as the
        // trigger of this push toggle.
        resetButtonTags();
        mTouchBtn.setTag(Boolean.valueOf(true));
        togglePush(!isPush);
    }

    @OnClick(R.id.transport_btn)
    public void clickTransportBtn() {
        refreshWithFlag(!isTransportIdle());
    }

    @OnClick(R.id.volume_lock_btn)
    public void clickVolumeLockBtn() {
        funcPanel.refreshState();
    }

    private enum PlayState {
        playing, stopped, loading
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Only user drags change zoom. The zoom bar is shown and hidden only for vseekBar.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                delayDismissZoom();
            }
        }
    }

    /**
     * Releases the helpers and dialogs and unregisters this activity from all listener hubs.
     */
    @Override
    public void onRelease() {
        releasePlanDialog();
        cacheHolder.release();

        if (busyChecker != null) {
            busyChecker.release();
        }
        mBoardLayout.cancelDelay();

        if (cacheHelper != null) {
            cacheHelper.release();
        }

        // Guide, pop window and channel timer are torn down only while AppConfig is active, the
        // same condition under which they are used above.
        if (AppConfig.isActive()) {
            if (channelHandler != null) {
                channelHandler.cancel();
            }
            stopVirtualGuide();
            // Caught so that a failure here does not skip the rest of the release.
            try {
                PopSurfaceView2.getInstance(app).destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        stopKuaishouStream();
        if (hwButtonHelper != null) {
            hwButtonHelper.release(this);
            hwButtonHelper = null;
        }
        releaseResources();
        // The stop state is sent at most once: pendingSessionId is cleared afterwards. It needs a
        // service, a form id and at least one record; the room id is taken from the first record's
        // url.
        if (service != null && pendingSessionId != null && formId != null && recordList != null && recordList.size() > 0) {
            ControlState state = new ControlState();
            state.setDeviceId(pendingSessionId);
            state.setRoomId(recordList.get(0).getUrl());
            state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
            state.setMessage(formId);
            service.sendControlState(state);
            pendingSessionId = null;
        }
        releaseRecorder();

        if (funcPanel != null) {
            funcPanel.unregisterFromBus();
        }

        if (cameraPreview != null) {
            cameraPreview.release();
        }
        CallbackHub.getInstance().removeListener(this);
        CamInfoNotifier.getInstance().unregisterListener(this);

        DeviceRegistry.getInstance().unregister(this);
        ErrorHandler.getInstance().unregister(this);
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

        // A null token removes every pending callback and message. This must come before
        // clearViews so that no queued runnable touches cleared views.
        messageHandler.removeCallbacksAndMessages(null);
        clearViews();
        osAdapter.clearImageCache();
        // The selected os keys are saved on every release, so the selection is restored next time.
        PrefsStore.saveSet(osAdapter.getSelectedKeys());
        LiveUtils.release();
    }

}
