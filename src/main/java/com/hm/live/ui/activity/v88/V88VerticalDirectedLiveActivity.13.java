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
import com.hm.live.service.SnService;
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
import model.IntentKey;
import app.model3.PlatformType;
import app.model3.RtspType;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.TimeListener;
import callback.StatusListener;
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
import app.listener.ResetListener;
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

import support.DeviceHelper;
import support.ErrorHandler;

import util.ActionHandler;
import util.DialogUtils;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.VipHelper;

import app.listener.CamInfoNotifier;
import app.listener.MapListener;
import listener.LayoutSizeListener;
import listener.StateListener;
import app.listener.AlertListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.CallbackRegistry;
import listener.MarkerCallback;
import app.listener.ModeRecordListener;
import app.listener.MessageHub;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.TextKeyTypeListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordListener;
import app.listener.RecordsListener;
import listener.StreamEventListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.SecondaryListenerHub;
import app.listener.ListenerRegistry2;
import app.listener.PairListener3;
import app.listener.SignalListener;
import app.listener.RtmpListener2;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import listener.DisplayCallback;
import app.listener.ListenerRegistry3;
import app.listener.EventDispatcher3;

import account.ChatMessage;
import account.ControlState;

import app.util3.AppUtils;
import common.LogUtils;
import app.util3.PrefsStore;
import account.ReportEvent;

import helper.LiveHelper;
import app.callback.OverlayController;
import push.ThirdPush.ThirdPushStreamState;
import app.live.model.FeatureType;

/**
 * Screen for vertical directed live. It receives engine, stream and UI events through many
 * listener interfaces. Each hub it joins in registerListeners is left again in onRelease.
 */
public class V88VerticalDirectedLiveActivity extends BaseCompatActivity
        implements VideoViewListener,
        HeaderCallback,
        TextListener,
        FlagListener,
        RectListener,
        ReservedListener,
        TextKeyListener,
        MessageListener2,
        MarkerCallback,
        AudioCaptureListener,
        StringListener,
        RecordsListener,
        SignalListener,
        TextListener2,
        StatusListener,
        ValueListener,
        FloatListener,
        ItemListCallback,
        PairListener3,
        ModeRecordListener,
        IntTextListener,
        PairListener2,
        SoundEffectListener,
        MapListener,
        ResetListener,
        ClearListener,
        TextOnlyListener,
        ActionListener,
        ReadyListener,
        DeviceListener,
        SizeListener,
        UserViewListener,
        SurfaceListener,
        FlagIndexListener,
        TimeListener,
        RangeListener,
        ReportListener2,
        ListChangeListener,
        IndexedListener,
        NoticeListener,
        RecordListener,
        AccountListener,
        RtmpListener2,
        DisplayCallback,
        StreamEventListener,
        StateListener,
        ItemListener,
        LayoutSizeListener,
        TripleListener,
        FinishListener,
        HdmiListener,
        CaptureSink,
        DeviceHelper,
        AlertListener,
        TextKeyTypeListener {
    private String leftCode;
    private Dialog rtmpDialog;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.os_recycleView)
    RecyclerView mOSRecycleView;
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.btn_change_os_mode)
    TextView mDirectedBtn;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;

    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.dlna_btn)
    View mDlnaBtn;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(R.id.board_btn)
    View mBoardBtn;

    private String formId;
    boolean filterEnabled;
    DanmuDialog danmuDialog;

    RemoteControlManager remoteControl;
    ActionHandler actionHandler;
    OverlayController chatPresenter;

    private ResourceCache eventBus = new ResourceCache();
    private ArrayList<StreamTarget> actionList = new ArrayList<>();
    private Point screenSize2 = new Point();
    private LiveAudioDialog audioController;
    private LiveHelper liveHelper;
    private String cachedPath;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;

    LiveStatusDialog liveStatusDialog;

    private enum PlayState {
        playing, stopped, loading
    }

    private boolean isPush = false;
    DlnaPresenter dlnaPresenter = new DlnaPresenter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_directed_live_vertical_v88;
    }

    @Override
    public void onStreamStats(String obj, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        // Stats are forwarded only while pushing. Message 248 carries the source tag and the four
        // rates in a bundle.
        if (this.isPush) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrate);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrate);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(uiHandler, 248, obj, bundle);
        }
    }

    @Override
    public void onFloatValue(String str, float value, int i2) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.getKey(), value);
        // The float goes in the bundle under the data key, and i2 travels with message 227.
        sendMessageWithData(uiHandler, 227, i2, 0, str, bundle);
    }

    @Override
    public void onHeader(String key, ChatMessage message) {
        // Only a key that equalsNullSafe matches with null is handled. A null message is dropped.
        if (AppUtils.equalsNullSafe(key, null)) {
            if (message == null) {
                return;
            }
            LogUtils.logDebug(getClassTag(), "receive dama=" + message.toString());
            sendMessageWithObj(uiHandler, 252, message);
        }
    }

    @Override
    public void registerListeners() {
        // Every registration here has a matching removal in onRelease. Keep the two lists in step
        // when adding a hub.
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
    public void onPairChanged(String str, String text) {
        Bundle bundle = new Bundle();
        // The first string goes in the bundle under the url key, and the second rides as the
        // message object.
        bundle.putString(IntentKey.url.getKey(), str);
        sendMessageWithBundle(uiHandler, 225, text, bundle);
    }

    @OnClick(2131296425)
    public void clickAtmosphereBtn() {
        showAtmosphereDialog();
    }

    @OnClick(R.id.audio_btn)
    public void clickAudio() {
        this.audioController.refreshState();
    }

    @OnClick(R.id.bg_btn)
    public void clickBgBtn() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        // The result returns under request code 240, with the flag extra set to true.
        startActivityForResult(intent, 240);
    }

    @OnClick(R.id.bg_del_btn)
    public void clickBgDelBtn() {
        if (this.service != null) {
            this.service.setBackgroundImage(null, true);
            this.mBgDelBtn.setVisibility(View.GONE);
        }
        // The stream config's background key is cleared even without a service. In that case the
        // delete button stays visible.
        createStreamConfig().setBgKey(null);
    }

    @OnClick(R.id.black_btn)
    public void clickBlack() {
        // While the screen is black, the same button leaves that state. Otherwise it enters it.
        if (isBlackScreen()) {
            updatePlayState(false);
        } else {
            updatePlayState(true);
        }
    }

    @OnClick(R.id.board_btn)
    public void clickBoard() {
        boolean boardOn = !this.mBoardBtn.isSelected();
        this.mBoardBtn.setSelected(boardOn);
        if (boardOn) {
            this.mBoardLayout.setVisibility(View.VISIBLE);
            this.mFilterLayout.setVisibility(View.GONE);
            updateBoardLayout();
            return;
        }
        this.mBoardLayout.setVisibility(View.GONE);
        // The drawing is saved before the board is cleared, so the record is taken first.
        this.mBoardLayout.saveRecord();
        this.mBoardLayout.clearBoard();
        // The filter bar comes back only outside fullscreen, with filters enabled, and when douyin
        // is not selected in the status dialog (or there is no dialog).
        if (!isFullscreen() && this.filterEnabled) {
            LiveStatusDialog statusDialog = this.liveStatusDialog;
            if (statusDialog == null || !statusDialog.isDouyinSelected(PlatformType.douyin)) {
                this.mFilterLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.cache_recorder)
    public void clickCacheRecorder() {
        // Repeated taps inside the click interval are ignored.
        if (!checkClickInterval()) {
            return;
        }
        SnService service = this.service;
        if (service != null) {
            service.saveCacheRecord();
        }
    }

    @OnClick(2131296879)
    public void clickCodeBtn() {
        // The tag holds the RtspType of the running server. With no tag there is no code to show.
        if (this.mRtspSBtn.getTag() == null) {
            return;
        }
        Intent intent = new Intent(this, DialogRtspSCode.class);
        intent.putExtra(IntentKey.data.getKey(), ((RtspType) this.mRtspSBtn.getTag()).toString());
        startActivity(intent);
    }

    @OnClick(R.id.dlna_btn)
    public void clickDLNA() {
        this.dlnaPresenter.toggleDlna(this.mDlnaBtn);
    }

    @OnClick(2131296957)
    public void clickDanmuBtn() {
        // Danmu needs a login first and then the DanmuGet VIP feature.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (!VipHelper.checkVipFunc(this, FeatureType.DanmuGet)) {
            return;
        }
        DialogUtils.showSafely(this.danmuDialog);
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View view) {
        // The button's selected flag records which list is showing: selected means the OS list,
        // unselected means the directed list.
        if (!view.isSelected()) {
            view.setSelected(true);
            this.mDirectedRecyclerview.setVisibility(View.GONE);
            this.mOSRecycleView.setVisibility(View.VISIBLE);
            this.mDirectedBtn.setText(R.string.show_logo_btn_text_back);
            this.chatPresenter.refreshGameDialog();
            this.chatPresenter.refreshTitle();
            return;
        }
        view.setSelected(false);
        this.mDirectedRecyclerview.setVisibility(View.VISIBLE);
        this.mOSRecycleView.setVisibility(View.GONE);
        this.mDirectedBtn.setText(R.string.show_logo_btn_text);
    }

    @OnClick(R.id.fullscreen_btn)
    public void clickFullscreenBtn() {
        setFullContainer(!isFullscreen());
        // The tip appears only after entering fullscreen. It is placed at half the screen width,
        // e.g. 540 on a 1080-wide screen.
        if (AppConfig.shouldShowFullScreenTip() && isFullscreen()) {
            com.androidadvance.topsnackbar.d_2.b(this.mOutsideLayout, this.screenSize2.x / 2,
                    getString(R.string.toast_full_screen_outfull));
        }
    }

    @OnClick(R.id.hdmi_out)
    public void clickHdmiOut() {
        // While the screen is black, the first press only leaves that state. HDMI toggling is also
        // rate-limited.
        if (isBlackScreen()) {
            updatePlayState(false);
        } else if (checkClickInterval()) {
            toggleHdmiOut(!isHdmiOutOn());
        }
    }

    @OnClick(R.id.left_name_code)
    public void clickLeftNameCode() {
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.getKey(), this.leftCode);
        startActivity(intent);
    }

    @OnClick(R.id.filter_pop_more)
    public void clickMoreFilter() {
        this.mMoreFilterView.setSelected(!this.mMoreFilterView.isSelected());
        if (this.mMoreFilterView.isSelected()) {
            this.mFilterRecycler.setVisibility(View.VISIBLE);
        } else {
            this.mFilterRecycler.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.play_btn)
    public void clickPlay() {
        // As in the other stream buttons, a black screen swallows the press and only calls
        // updatePlayState(false).
        if (isBlackScreen()) {
            updatePlayState(false);
            return;
        }
        // With pushes pending, a press stops them: push mode releases devices, otherwise
        // playUrl(false) runs. With none pending, the config is applied and the status dialog
        // opens.
        if (hasPendingPushes()) {
            if (this.isPush) {
                releaseDevices();
            } else {
                playUrl(false);
            }
        } else {
            applyLiveConfig();
            DialogUtils.showSafely(this.liveStatusDialog);
        }
    }

    @OnClick(R.id.record_btn)
    public void clickRecord() {
        if (isBlackScreen()) {
            updatePlayState(false);
            return;
        }
        if (this.service == null) {
            return;
        }
        if (!isRecording()) {
            // On a Plus build, the first recording (the pref defaults to true) posts message 10
            // instead of starting.
            if (AppConfig.isPlus() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                sendMessage(10, null);
                return;
            } else {
                startRecording();
                recordStat(ReportEvent.record, null);
                return;
            }
        }
        // Stopping has to match how recording was started: a screen record or a plain record.
        if (isScreenRecordingAllowed()) {
            this.service.stopScreenRecord();
        } else {
            this.service.stopRecord();
        }
        setRecordState(false);
        recordStat(ReportEvent.stopRecord, null);
    }

    @OnClick(R.id.rtmp_btn)
    public void clickRtmp() {
        if (isBlackScreen()) {
            updatePlayState(false);
        } else if (this.mRtmpBtn.isSelected()) {
            SnService service = this.service;
            if (service != null) {
                rebuildSourceList(service.getSourceList());
            }
            DialogUtils.showSafely(this.rtmpDialog);
        } else {
            startRtmpServer();
        }
    }

    @OnClick(R.id.rtsps_btn)
    public void clickRtspS() {
        if (isBlackScreen()) {
            updatePlayState(false);
        } else if (this.mRtspSBtn.isSelected()) {
            closeRtspServer((RtspType) this.mRtspSBtn.getTag());
        } else {
            openRtspServer(RtspType.RtspS);
        }
    }

    @OnClick(R.id.settings_btn)
    public void clickSettingsBtn() {
        showBitrateDialog();
    }

    @OnClick(R.id.share_screen)
    public void clickShareScreen() {
        if (isBlackScreen()) {
            updatePlayState(false);
            return;
        }
        if (!LiveUtils.promptLoginIfNeeded(this)) {
            return;
        }
        if (checkClickInterval()) {
            // In push mode, or when a Screen input already exists, sharing is enabled directly.
            // Otherwise a capture request is started with code 234.
            if (this.isPush) {
                enableShareScreen();
            } else if (findIndexByType(InputType.Screen) != -1) {
                enableShareScreen();
            } else {
                startScreenCapture(234);
            }
        }
    }

    @OnClick(2131299185)
    public void clickSkinBtn() {
        refreshFilterInfo();
    }

    @OnClick(R.id.touch_btn)
    public void clickTouch() {
        if (isBlackScreen()) {
            updatePlayState(false);
            return;
        }
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (checkClickInterval()) {
            // Other buttons' tags are cleared first so that only the touch button is marked when
            // push mode flips.
            clearButtonTags();
            this.mTouchBtn.setTag(Boolean.TRUE);
            setPushing(!this.isPush);
        }
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        applyViewVisibility(!isTransportHidden());
    }

    @Override
    public void onRelease() {
        // Dialogs, presenters and helpers are released before the stop notice and the listener
        // removal below.
        LiveStatusDialog statusDialog = liveStatusDialog;
        if (statusDialog != null) {
            statusDialog.releaseResources();
        }
        this.dlnaPresenter.release();
        ActionHandler actionHandler = this.actionHandler;
        if (actionHandler != null) {
            actionHandler.release();
        }
        this.mBoardLayout.cancelDelay();
        RemoteControlManager remoteControl = this.remoteControl;
        if (remoteControl != null) {
            remoteControl.release();
        }
        ResourceCache eventBus = this.eventBus;
        if (eventBus != null) {
            eventBus.clear();
            // Nulling the cache after clearing it lets a second onRelease skip it.
            this.eventBus = null;
        }
        stopKuaishouStream();
        // Tells the third-party push side that the stream stopped. This is sent only when a
        // service, a device path and a form id are all known and pushes are still pending.
        releaseResources();
        // Tell the third-party push side that this stream has stopped
        if (this.service != null && this.cachedPath != null && this.formId != null) {
            if (hasPendingPushes()) {
                ControlState controlStateVo = new ControlState();
                controlStateVo.setDeviceId(this.cachedPath);
                // The room id is the first target's URL, so actionList must hold at least one
                // entry whenever hasPendingPushes is true.
                controlStateVo.setRoomId((this.actionList.get(0)).getUrl());
                controlStateVo.setState(ThirdPushStreamState.stop);
                controlStateVo.setMessage(this.formId);
                this.service.sendControlState(controlStateVo);
                // Clearing cachedPath makes the stop notice go out once, even if onRelease runs
                // again.
                this.cachedPath = null;
            }
        }
        releaseRecorderHelper();
        LiveAudioDialog audioDialog = this.audioController;
        if (audioDialog != null) {
            audioDialog.unregisterFromBus();
        }
        CamInfoNotifier.getInstance().unregisterListener(this);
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
        // Queued UI messages are dropped after the listeners are removed, so nothing already
        // posted runs against a torn-down screen.
        this.uiHandler.removeCallbacksAndMessages(null);
        clearViews();
        LiveUtils.reset();
        createStreamConfig().resetInit();
    }
}
