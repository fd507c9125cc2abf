package com.hm.live.ui.activity.v88;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.DialogRtspSCode;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.InputType;

import app.config.ResourceCache;
import java.util.ArrayList;

import app.stream.StreamTarget;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import app.model3.IntentKey;
import app.model3.PlatformType;
import app.model3.RtspType;
import app.model4.TaskState;
import app.live.model.FeatureType;

import app.dispatch.VideoViewListener;
import app.dispatch.UserViewListener;
import app.dispatch.ListenerRegistry;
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
import app.listener.ResetListener;

import qb.DeviceHelper;
import qb.ErrorHandler;

import app.util2.RemoteControlManager;
import app.util2.LiveUtils;
import app.util2.DialogHelper;
import app.util2.VipHelper;
import app.util2.DlnaPresenter;
import app.util2.MlpStartRequest;

import app.listener.CamInfoNotifier;
import app.listener.MapListener;
import app.listener.LifecycleListener2;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.CallbackRegistry;
import app.listener.MarkerCallbackC;
import app.listener.MessageHub;
import app.listener.ModeRecordListener;
import app.listener.ProgressListener;
import app.listener.AccountListener;
import app.listener.ListenerHub;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.ListenerHub2;
import app.listener.SecondaryListenerHub;
import app.listener.ListenerRegistry2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.CallbackD;
import app.listener.ListenerRegistry3;
import app.listener.EventDispatcher3;
import app.listener.TextKeyTypeListener;
import app.listener.MessageListener2;

import account.ChatMessage;
import account.ControlState;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import app.report2.ReportThirdPushStreamTask;

import app.callback.OverlayController;

public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener,
        RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener,
        MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener,
        RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ProgressListener, LifecycleListener2, ItemListener, app.listener.SizeListener, TripleListener, FinishListener, HdmiListener,
        CaptureSink, DeviceHelper, app.listener.NoticeListener, TextKeyTypeListener {
    @BindView(R.id.board_btn)
    View mBoardBtn;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;

    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.btn_change_os_mode)
    TextView mDirectedBtn;
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.os_recycleView)
    RecyclerView mOSRecycleView;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;

    LiveStatusDialog statusDialog;
    private Dialog exitDialog;

    ResourceCache cacheManager = new ResourceCache();

    RemoteControlManager filterManager;
    MlpStartRequest interactHandler;
    /**
     * The URL of the first item is used as the room id in the stop report at teardown.
     */
    private ArrayList<StreamTarget> directedItems = new ArrayList<>();
    private Point screenSize2 = new Point();
    private LiveAudioDialog funcPanel;

    /**
     * Set while directing. It decides whether play stops or starts, whether stats are forwarded,
     * and which share-screen path is taken.
     */
    private boolean directing = false;
    private TaskState liveConfig;
    private String currentTitle;
    private String formId;

    /**
     * Held until teardown, where it is sent as the device id of the stop report and then cleared.
     */
    private String pendingStreamId;
    DanmuDialog danmuDialog;


    DlnaPresenter dlnaController = new DlnaPresenter();
    OverlayController controller;
    boolean filterVisible;

    @Override
    public int getBitrate() {
        return R.layout.activity_directed_live_v88;
    }

    /**
     * Stream statistics are forwarded only while directing; otherwise they are dropped.
     */
    @Override
    public void onStreamStats(String tag, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        if (directing) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrate);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrate);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(messageHandler, 248, tag, bundle);
        }
    }

    @Override
    public void onFloatValue(String tag, float value, int index) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), value);
        sendMessageWithData(messageHandler, 227, index, 0, tag, bundle);
    }

    @Override
    public void onHeader(String tag, ChatMessage message) {
        if (AppUtils.equalsNullSafe(tag, null)) {
            // A null message is dropped before logging, so toString() is never called on null.
            if (message == null)
                return;
            HmLogger.logDebug(getClassTag(), "receive dama=" + message.toString());
            sendMessageWithObj(messageHandler, 252, message);
        }
    }


    @Override
    public void onCreate2() {
        if (statusDialog != null) {
            statusDialog.releaseResources();
        }
        dlnaController.release();
        if (interactHandler != null)
            interactHandler.release();

        mBoardLayout.cancelDelay();//取消延迟
        if (filterManager != null) {
            filterManager.release();
        }
        // The field is nulled after clearing, so repeating this teardown skips the clear.
        if (cacheManager != null) {
            cacheManager.clear();
            cacheManager = null;
        }
        stopKuaishouStream();
        releaseResources();
        // The stop report goes out only when a service, stream id, form id and playlist all exist,
        // and hasPlaylist() is checked before directedItems.get(0) is read. Clearing
        // pendingStreamId afterwards means a second pass through here sends no second stop.
        if (service != null && pendingStreamId != null && formId != null && hasPlaylist()) {
            ControlState controlState = new ControlState();
            controlState.setDeviceId(pendingStreamId);
            controlState.setRoomId(directedItems.get(0).getUrl());
            controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
            controlState.setMessage(formId);
            service.sendRequest(controlState);
            pendingStreamId = null;
        }
        releaseRecorder();
        if (funcPanel != null) {
            funcPanel.unregisterFromBus();
        }
        CamInfoNotifier.getInstance().unregisterListener(this);
        ErrorHandler.getInstance().unregister(this);

        // Each registry added in getId() must also be removed here. A hub missed in either place
        // keeps a reference to this activity.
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
        // This runs after every hub has dropped this listener, so no callback can queue a new
        // message once the queue is emptied. Queued messages posted by the callbacks above are
        // discarded rather than handled on a torn-down screen.
        messageHandler.removeCallbacksAndMessages(null);


        clearPreviews();
        LiveUtils.release();
        getLiveConfig().resetInit();
    }


    /**
     * Registers this activity with every hub that onCreate2() later unregisters; keep the two
     * lists matching.
     */
    @Override
    public void getId() {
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
    public void onPairChanged(String url, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.url.getKey(), url);
        sendMessageWithBundle(messageHandler, 225, tag, bundle);
    }


    @OnClick(R.id.atmosphere_btn)
    public void clickAtmosphereBtn() {
        showAtmosphereDialog();
    }

    @OnClick(R.id.audio_btn)
    public void clickAudio() {
        funcPanel.refreshState();
    }

    @OnClick(R.id.bg_btn)
    public void clickBgBtn() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        // 240 is the request code for this result; the flag extra is set to true.
        startActivityForResult(intent, 240);
    }

    @OnClick(R.id.bg_del_btn)
    public void clickBgDelBtn() {
        // The delete button is hidden only when a service exists, but the stored background key is
        // cleared in every case.
        if (service != null) {
            service.setBackground(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
        getLiveConfig().setBgKey(null);
    }

    @OnClick(R.id.black_btn)
    public void clickBlack() {
        // Pressing this while black is selected turns playback off; otherwise it turns it on.
        if (isBlackSelected()) {
            setPlayingState(false);
        } else {
            setPlayingState(true);
        }
    }

    @OnClick(R.id.board_btn)
    public void clickBoard() {
        boolean selected = !mBoardBtn.isSelected();
        mBoardBtn.setSelected(selected);
        if (selected) {
            mBoardLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            updateBoardLayout();
        } else {
            mBoardLayout.setVisibility(View.GONE);
            // The drawing is saved before the board is cleared; swapping these two calls would
            // save an empty board.
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
            // The filter bar comes back only when not fullscreen, filters were visible, and the
            // status dialog is absent or douyin is not selected there.
            if (!isFullscreenSelected() && filterVisible && (statusDialog == null || !statusDialog.isDouyinSelected(PlatformType.douyin)))
                mFilterLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.cache_btn)
    public void clickCacheRecorder() {
        // Rapid repeat presses are ignored before the cache recorder is toggled.
        if (!checkClickInterval())
            return;
        if (service != null) {
            service.toggleCacheRecorder();
        }
    }


    @OnClick(R.id.code_btn)
    public void clickCodeBtn() {
        // The tag is set only while an RTSP type is active and is cast to RtspType, so anything
        // else stored in it fails here.
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.getKey(), ((RtspType) mRtspSBtn.getTag()).toString());
            startActivity(intent);
        }
    }

    @OnClick(R.id.dlna_btn)
    public void clickDLNA() {
        dlnaController.toggleDlna(mDlnaBtn);
    }

    @OnClick(R.id.danmu_btn)
    public void clickDanmuBtn() {
        // Login is checked first, then the DanmuGet VIP feature. Either failing stops the dialog
        // from opening.
        if (!LiveUtils.requireLogin(this))
            return;
        if (!VipHelper.checkVipFunc(this, FeatureType.DanmuGet))
            return;
        DialogHelper.showDialogSafely(danmuDialog);
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View view) {
        // The view's selected state records which list is showing. Selected means the OS list is
        // visible and the game dialog and title are refreshed.
        if (!view.isSelected()) {
            view.setSelected(true);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOSRecycleView.setVisibility(View.VISIBLE);
            mDirectedBtn.setText(R.string.show_logo_btn_text_back);
            controller.refreshGameDialog();
            controller.refreshTitle();
        } else {
            view.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOSRecycleView.setVisibility(View.GONE);
            mDirectedBtn.setText(R.string.show_logo_btn_text);
        }
    }

    @OnClick(R.id.fullscreen_btn)
    public void clickFullscreenBtn() {
        setFullContainer(!isFullscreenSelected());
        // isFullscreenSelected() is read after the toggle, so the hint appears only when entering
        // fullscreen, not when leaving it.
        if (AppConfig.isFullscreenHintEnabled() && isFullscreenSelected()) {
            com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, screenSize2.x / 2, getString(R.string.toast_full_screen_outfull));
        }
    }

    @OnClick(R.id.hdmiout_btn)
    public void clickHdmiOut() {
        // As in the other stream buttons, a press while black is selected only leaves that state.
        // The HDMI toggle is also throttled by checkClickInterval().
        if (isBlackSelected()) {
            setPlayingState(false);
        } else if (checkClickInterval())
            setHdmiOutEnabled(!isHdmiOutSelected());
    }

    @OnClick(R.id.name_code)
    public void clickLeftNameCode() {
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), currentTitle);
        startActivity(intent);
    }

    @OnClick(R.id.filter_pop_more)
    public void clickMoreFilter() {
        mMoreFilterView.setSelected(!mMoreFilterView.isSelected());
        // The filter list's visibility follows the new selected state of the more-filter view.
        if (mMoreFilterView.isSelected()) {
            mFilterRecycler.setVisibility(View.VISIBLE);
        } else {
            mFilterRecycler.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.playback_btn)
    public void clickPlay() {
        // While black is selected, any press of this button only leaves that state and does
        // nothing else.
        if (isBlackSelected()) {
            setPlayingState(false);
            return;
        }
        if (hasPlaylist()) {
            if (directing)
                stopLive();
            else
                startPlayback(false);
        } else {
            // With no playlist the status dialog is refreshed and shown, so a target can be set
            // before starting.
            updateStatusDialog();
            DialogHelper.showDialogSafely(statusDialog);
        }
    }

    @OnClick(R.id.record_btn)
    public void clickRecord() {
        if (isBlackSelected()) {
            setPlayingState(false);
            return;
        }
        if (service != null) {
            if (!isRecordingActive()) {
                // Without a stored value the preference counts as true, so the first record press
                // goes through sendStatus(10) instead of starting the recording. Only a stored
                // false skips that step.
                if (AppConfig.isPlusRecordEnabled() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true))
                    sendStatus(10, null);
                else {
                    startRecordingStream();
                    reportStatus(LiveReporter.ReportEvent.record, null);
                }
            } else {
                // The stop call depends on canSwitchSource(). Either way the button is reset and
                // the stop is reported right after.
                if (canSwitchSource())
                    service.stopRecordingDirect();
                else
                    service.stopRecordingSafe();
                updateRecordButton(false);
                reportStatus(LiveReporter.ReportEvent.stopRecord, null);
            }
        }
    }

    @OnClick(R.id.rtmp_btn)
    public void clickRtmp() {
        if (isBlackSelected()) {
            setPlayingState(false);
            return;
        }
        // When RTMP is already on, the source list is refreshed from the service, if present,
        // before the dialog opens. When it is off, the press starts RTMP.
        if (mRtmpBtn.isSelected()) {
            if (service != null)
                updateSourceList(service.getRtmpList());
            DialogHelper.showDialogSafely(exitDialog);
        } else {
            startRtmp();
        }
    }

    @OnClick(R.id.rtsps_btn)
    public void clickRtspS() {
        if (isBlackSelected()) {
            setPlayingState(false);
            return;
        }
        if (mRtspSBtn.isSelected()) {
            // The active RtspType is taken from the button tag, so stopping always uses the same
            // type that started.
            stopRtsp((RtspType) mRtspSBtn.getTag());
        } else {
            startRtsp(RtspType.RtspS);
        }
    }


    @OnClick(R.id.settings_btn)
    public void clickSettingsBtn() {
        showBitrateDialog();
    }

    @OnClick(R.id.share_screen_btn)
    public void clickShareScreen() {
        if (isBlackSelected()) {
            setPlayingState(false);
            return;
        }
        if (!LiveUtils.promptLoginIfNeeded(this))
            return;
        if (checkClickInterval()) {
            if (directing) {
                showShareScreen();
            } else {
                // -1 means no screen input exists yet. Capture permission is asked with request
                // code 234 only in that case and only while not directing.
                int index = findIndexByType(InputType.Screen);
                if (index != -1) {
                    showShareScreen();
                } else {
                    requestScreenCapture(234);
                }
            }
        }
    }

    @OnClick(R.id.skin_btn)
    public void clickSkinBtn() {
        showModePopup();
    }

    @OnClick(R.id.touch_btn)
    public void clickTouch() {
        if (isBlackSelected()) {
            setPlayingState(false);
            return;
        }
        if (!LiveUtils.requireLogin(this))
            return;
        if (checkClickInterval()) {
            // The other button tags are cleared so that only the touch button carries the tag
            // before pushing is toggled.
            clearButtonTags();
            mTouchBtn.setTag(true);
            // Pushing is turned on when not directing and off when directing.
            setPushing(!directing);
        }
    }

    @OnClick(R.id.transport_btn)
    public void clickTransportBtn() {
        refreshViews(!isTransportCollapsed());
    }

    private enum PlayState {
        playing,
        stopped,
        loading;
    }

}
