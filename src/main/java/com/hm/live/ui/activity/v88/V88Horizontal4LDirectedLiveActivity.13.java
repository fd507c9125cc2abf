package com.hm.live.ui.activity.v88;

import account.ChatMessage;
import account.ControlState;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import butterknife.BindView;
import butterknife.OnClick;
import app.callback.OverlayController;
import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.DialogRtspSCode;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import app.config2.AppConfig;
import app.config2.DeviceCommand;
import app.config2.PrefKey;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import live.protocol.LiveEvent;

import app.live.model.FeatureType;

import helper.DeviceHelper;
import helper.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.CallbackRegistry;
import app.listener.CamInfoNotifier;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.ListenerRegistry3;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageHub;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import listener.NoticeCallback;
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
import app.listener.SoundEffectListener;
import listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import listener.ViewSizeListener;

import app.model3.ActionCode;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import log.ChangeListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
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

import media.SourceType;

import model.IntentKey;
import app.model3.PlatformType;
import app.model3.RtspType;

import app.modelist.ModeStateBinder;

import notice.NoticeInfo;

import app.config.ResourceCache;

import app.report2.ReportThirdPushStreamTask;

import app.stream.EncoderConfig;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import util.FilterChecker;
import app.util2.LiveUtils;
import util.MlpLauncher;
import app.util2.VipHelper;

/**
 * Most callbacks below do no view work themselves. They forward to uiHandler with an integer
 * message code, and the view work happens in that handler. Every dispatcher that registerListeners
 * adds this activity to must also drop it in onRelease.
 */
public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ProgressListener, StateListener, ChangeListener, ViewSizeListener, TripleListener, FinishListener, HdmiListener, ActionCode, DeviceHelper, NoticeCallback, TextKeyTypeListener {

    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;

    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;

    @BindView(R.id.btn_change_os_mode)
    TextView mDirectedBtn;

    @BindView(R.id.os_recycleView)
    RecyclerView mOSRecycleView;

    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;

    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;

    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;

    @BindView(R.id.board_btn)
    View mBoardBtn;

    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;

    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;

    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;

    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;

    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;

    @BindView(R.id.dlna_btn)
    View mDlnaBtn;

    private static enum PlayState {
        playing,
        stopped,
        loading,
    }

    DirectorLayout modeConfig;
    private LiveAudioDialog funcPanel;
    private Dialog loadingDialog7;
    private Point screenSize = new Point();
    private List<DirectorScene> sourceList = new ArrayList<>();
    private List<TransportRecord> activeItems = new ArrayList<>();
    ResourceCache dataManager = new ResourceCache();
    private int bitrate0 = -1;
    private int selectedIndex = -1;
    private String leftNameCode;
    private int bitrate3 = -1;
    private boolean audioEnabled;
    private ArrayList<StreamTarget> fileList = new ArrayList<>();
    private long startTime;
    private Point previewSize2 = new Point();
    private Point containerSize = new Point();
    private String pendingUrl;
    private String pushSessionId;
    private String currentTag;
    private String pushUrl;
    boolean dialogPending;
    boolean filterEnabled;
    /**
     * Gates stream stats and decides whether play resets playback or starts a URL.
     */
    private boolean isPushing = false;
    FilterChecker filterChecker;
    LiveStatusDialog liveStatusDialog;
    DlnaPresenter dlnaManager = new DlnaPresenter();
    /**
     * Together with isFeatureEnabled, this gates stream events and login results sent to the UI.
     */
    boolean canSendEvents = false;
    DanmuDialog danmuDialog;
    MlpLauncher mlpLauncher;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    OverlayController chatAdapter;

    @Override
    public void onSessionList(ArrayList<SessionInfo> streamList, SessionInfo activeStream) {
        sendMessageWithObj(uiHandler, 200, streamList);
    }

    @Override
    public void onInfo(String scene) {
        sendEmptyMessage(uiHandler, 2);
    }

    @Override
    public void onTextKeysByType(TextKey.Type type, List<TextKey> data) {
        // Only changes to push addresses refresh the status dialog. The refresh is posted so it
        // runs on the handler's thread.
        if (type == TextKey.Type.push_addr) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateLiveStatusDialog();
                }
            });
        }
    }

    @Override
    public void onHdmiStateChanged(boolean connected, boolean resolutionChanged) {
        // Message fields take ints, so each boolean travels as 1 for true and 0 for false in the
        // two int arguments.
        sendMessageWithData(uiHandler, 182, connected ? 1 : 0, resolutionChanged ? 1 : 0, null, null);
    }

    /**
     * No action for this screen.
     */
    @Override
    public void onIdle() {

    }

    @Override
    public void onInfoPair(String key, String val) {

    }

    @Override
    public void onSignalLost() {

    }

    @Override
    public void onSignalBack() {

    }

    @Override
    public void onResolutionChanged(int w, int h, String s, boolean deinterlace) {
        // the size is only collected into a bundle here, nothing is sent on
        if (AppConfig.isPlusVersion()) {
            Bundle data = new Bundle();
            data.putInt("width", w);
            data.putInt("height", h);
        }
    }

    @Override
    public void onPushStarted(String s) {
        // A start command is sent only when the device is ready, a service exists and a push URL
        // is known. Otherwise the callback is dropped without any message.
        if (DeviceChecks.isReady() && service != null) {
            if (pushUrl != null) {
                service.sendCommand(DeviceCommand.start, pushUrl);
            }
        }
    }

    /**
     * Muted and unmuted previews share message 207. Only the boolean flag in the bundle tells them
     * apart.
     */
    @Override
    public void onPreviewStart(SourceRecord sign, SurfaceView sv) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.key(), sign.getTag());
        data.putBoolean(IntentKey.flag.key(), false);
        sendMessageWithData(uiHandler, 207, 0, 0, sv, data);
    }

    @Override
    public void onPreviewStartMuted(SourceRecord sign, SurfaceView sv) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.key(), sign.getTag());
        data.putBoolean(IntentKey.flag.key(), true);
        sendMessageWithData(uiHandler, 207, 0, 0, sv, data);
    }

    @Override
    public void onSurfaceChanged(SourceRecord sign, SurfaceView sv, int w, int h) {
        Bundle data = new Bundle();
        data.putSerializable(IntentKey.parcelable.key(), sign);
        sendMessageWithData(uiHandler, 237, w, h, sv, data);
    }

    /**
     * sign may be null. The bundle then carries no id, and the error text still goes out.
     */
    @Override
    public void onSurfaceError(SourceRecord sign, String s) {
        Bundle data = new Bundle();
        if (sign != null) {
            data.putString(IntentKey.id.key(), sign.getTag());
        }
        sendMessageWithBundle(uiHandler, 232, s, data);
    }

    /**
     * Only a header whose msg compares equal to null is forwarded. A null payload is dropped
     * before logging, so toString is never called on null.
     */
    @Override
    public void onHeader(String msg, final ChatMessage data) {
        if (AppUtils.isEqual(msg, null)) {
            if (data == null) {
                return;
            }
            HmLogger.debug(getClassTag(), "receive dama=" + data.toString());
            sendMessageWithObj(uiHandler, 252, data);
        }
    }

    @Override
    public void onError(String s) {
        sendEmptyMessage(uiHandler, 3);
    }

    @Override
    public void onPushError(String s) {
        sendMessageWithObj(uiHandler, 213, s);
    }

    /**
     * The two checks are independent. One event can be queued as both 193 and 191 when the feature
     * is on and a dialog is pending.
     */
    @Override
    public void onStreamEvent(LiveEvent event) {
        if (isFeatureEnabled() && canSendEvents) {
            sendMessageWithObj(uiHandler, 193, event);
        }
        if (dialogPending) {
            sendMessageWithObj(uiHandler, 191, event);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_directed_live_v88_4line;
    }

    /**
     * The dialog is built once and then reused. Later calls do nothing while the field is set, so
     * listener and layout changes here apply only on first creation.
     */
    public void showStatusDialog() {
        if (liveStatusDialog == null) {
            liveStatusDialog = new LiveStatusDialog(this, R.style.DefaultDialogTheme, false);
            liveStatusDialog.setPushListener(new LiveStatusDialog.PushListener() {

                @Override
                public void onPushDeleted(String addr) {
                    showPromptDialog(22, addr);
                }

                @Override
                public void onPushAdded() {
                    Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, PushAddrActivity.class);
                    intent.putExtra(IntentKey.flag.key(), true);
                    startActivity(intent);
                }

                @Override
                public void onPushStopped() {
                    dismissStatusDialog();
                }

                @Override
                public void onPushStateChanged(String data, boolean flag) {
                    if (liveStatusDialog != null) {
                        if (flag) {
                            // A fourth checked push address is refused before the item changes
                            // state. Unchecking is never blocked, so the count can always go down.
                            if (liveStatusDialog.getCheckedCount() >= 3) {
                                showToastRes(R.string.tips_push_addr_max_line);
                                return;
                            }
                        }
                        // The checked state is stored before the stream is removed or the cached
                        // file is played. Those calls then run against the updated selection.
                        liveStatusDialog.setItemChecked(data, flag);
                        if (flag) {
                            removeStream(data);
                        } else {
                            playCachedFile(data);
                        }
                    }
                }
            });
            // otherContainer is captured by the posted runnables. Attach, switch and detach all
            // act on the same container instance.
            if (AppConfig.useOtherContainer) {
                FrameLayout otherContainer = findViewById(R.id.othercontainer);
                liveStatusDialog.setViewListener(new LiveStatusDialog.ViewListener() {
                    @Override
                    public void onViewAttached(View view) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mFilterLayout.setVisibility(View.GONE);
                                mFullscreenBtnLyt.setVisibility(View.GONE);
                                otherContainer.setVisibility(View.VISIBLE);
                                otherContainer.addView(view);
                            }
                        });
                    }

                    @Override
                    public void onSwitchChanged(boolean checked) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                otherContainer.setVisibility(checked ? View.GONE : View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onViewDetached() {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The filter bar comes back only outside fullscreen and only when
                                // filters are enabled. The fullscreen buttons always return.
                                if (!isFullscreenSelected()) {
                                    if (filterEnabled) {
                                        mFilterLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                mFullscreenBtnLyt.setVisibility(View.VISIBLE);
                                otherContainer.removeAllViews();
                            }
                        });
                    }
                });
                DialogHelper.applyV88Layout(liveStatusDialog.getDouyinSwitch().getWindow(), modeConfig);
            }
            updateLiveStatusDialog();
            DialogHelper.applyV88Layout(liveStatusDialog.getWindow(), modeConfig);
        }
    }

    /**
     * Stats are dropped while not pushing, so the handler never sees numbers for an idle stream.
     */
    @Override
    public void onStreamStats(String tag, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        if (isPushing) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrate);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrate);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(uiHandler, 248, tag, bundle);
        }
    }

    @Override
    public void onAudioLevel(String tag, float data, int level) {
        Bundle bundle = new Bundle();
        bundle.putFloat(IntentKey.data.key(), data);
        sendMessageWithData(uiHandler, 227, level, 0, tag, bundle);
    }

    @Override
    public void onNoticeText(String data) {
        sendMessageWithObj(uiHandler, 210, data);
    }

    @Override
    public void onRtspStatus(String status) {
        sendMessageWithObj(uiHandler, 241, status);
    }

    @Override
    public void onNoticeObject(NoticeInfo data) {
        sendMessageWithObj(uiHandler, 179, data);
    }

    @Override
    public void onPairChanged(String tag, String data) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.url.key(), tag);
        sendMessageWithBundle(uiHandler, 225, data, bundle);
    }

    @Override
    public void onLoginResult(String tag, String errMessage) {
        // Login results reach the UI only under the same two conditions as stream events in
        // onStreamEvent.
        if (isFeatureEnabled() && canSendEvents) {
            sendMessageWithObj(uiHandler, 196, errMessage);
        }
    }

    @Override
    public void onTipText(String data) {
        sendMessageWithObj(uiHandler, 8, data);
    }

    @Override
    public void onRelease() {
        if (liveStatusDialog != null) {
            liveStatusDialog.releaseResources();
        }
        dlnaManager.release();
        if (mlpLauncher != null) {
            mlpLauncher.release();
        }
        mBoardLayout.cancelDelay();
        if (filterChecker != null) {
            filterChecker.release();
        }
        // The field is nulled after clearing, so a repeated release skips it instead of clearing
        // twice.
        if (dataManager != null) {
            dataManager.clear();
            dataManager = null;
        }
        stopKuaishouStream();
        releaseResources();
        // The stop report needs a service, a session id, a tag and source records all at once.
        // pushSessionId is cleared afterwards, so a second release cannot send the stop report
        // again.
        if (service != null && pushSessionId != null && currentTag != null && hasSourceRecords()) {
            ControlState controlState = new ControlState();
            controlState.setDeviceId(pushSessionId);
            controlState.setRoomId(fileList.get(0).getUrl());
            controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
            controlState.setMessage(currentTag);
            service.reportPushState(controlState);
            pushSessionId = null;
        }
        releasePushHelper();
        if (funcPanel != null) {
            funcPanel.unregisterFromBus();
        }
        // This list mirrors registerListeners one to one. Add or remove a dispatcher in both
        // places, or it will keep calling back into a released activity.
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
        // This runs only after every dispatcher has dropped this activity. A callback that slips
        // in before the unregistering can still queue a message, and this call discards it.
        // Calling it earlier would leave a gap where a late message reaches released views.
        uiHandler.removeCallbacksAndMessages(null);
        clearViewHolders();
        LiveUtils.reset();
        getRecorderHelper().resetInit();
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

    @OnClick(2131296879)
    public void clickCodeBtn() {
        // With no tag on the button, no RTSP type is known, so no code dialog opens.
        if (mRtspSBtn.getTag() != null) {
            Intent intent = new Intent(this, DialogRtspSCode.class);
            intent.putExtra(IntentKey.data.key(), ((RtspType) (mRtspSBtn.getTag())).toString());
            startActivity(intent);
        }
    }

    @OnClick(2131298223)
    public void clickLeftNameCode() {
        Intent intent = new Intent(this, DialogQRCode.class);
        intent.putExtra(IntentKey.url.key(), leftNameCode);
        startActivity(intent);
    }

    @OnClick(2131296647)
    public void clickDirectedNextBtn(View view) {
        // The selected state means the OS list is showing. Each tap swaps the two lists and the
        // button text. Entering the OS list also resets and reloads its adapter.
        if (!view.isSelected()) {
            view.setSelected(true);
            mDirectedRecyclerview.setVisibility(View.GONE);
            mOSRecycleView.setVisibility(View.VISIBLE);
            mDirectedBtn.setText(R.string.show_logo_btn_text_back);
            chatAdapter.resetSelection();
            chatAdapter.refreshList();
        } else {
            view.setSelected(false);
            mDirectedRecyclerview.setVisibility(View.VISIBLE);
            mOSRecycleView.setVisibility(View.GONE);
            mDirectedBtn.setText(R.string.show_logo_btn_text);
        }
    }

    @OnClick(2131297294)
    public void clickMoreFilter() {
        // The selected state is flipped first, and the filter list's visibility then follows that
        // new state.
        mMoreFilterView.setSelected(!mMoreFilterView.isSelected());
        if (mMoreFilterView.isSelected()) {
            mFilterRecycler.setVisibility(View.VISIBLE);
        } else {
            mFilterRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * While the black screen is on, this button only leaves the black screen. Play and push do not
     * change on that click. The same guard leads the record, HDMI, RTSP, RTMP, touch and share
     * handlers.
     */
    @OnClick(2131298574)
    public void clickPlay() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            // With no source records there is nothing to push, so the status dialog opens for
            // choosing addresses.
            if (hasSourceRecords()) {
                if (isPushing) {
                    resetPlayback();
                } else {
                    playUrl(false);
                }
            } else {
                updateLiveStatusDialog();
                DialogHelper.showDialogSafely(liveStatusDialog);
            }
        }
    }

    @OnClick(2131299157)
    public void clickSettingsBtn() {
        showBitrateDialog();
    }

    @OnClick(2131298846)
    public void clickRecord() {
        if (isBlackScreen()) {
            setPlaying(false);
            return;
        }
        if (service != null) {
            if (!isRecording()) {
                // On the plus version the first record shows a prompt instead of recording. The
                // preference defaults to true, so the prompt appears until something stores false.
                if (AppConfig.isPlusVersion() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                    showPromptDialog(10, null);
                } else {
                    startStreaming();
                    dispatchRemote(LiveReporter.ReportEvent.record, null);
                }
            } else {
                // The stop call must match the recorder in use: a switch record is stopped with
                // stopSwitchRecord, a plain one with stopRecord.
                if (canSwitch()) {
                    service.stopSwitchRecord();
                } else {
                    service.stopRecord();
                }
                updateRecordButton(false);
                dispatchRemote(LiveReporter.ReportEvent.stopRecord, null);
            }
        }
    }

    @OnClick(2131297327)
    public void clickFullscreenBtn() {
        setFullscreen(!isFullscreenSelected());
        if (AppConfig.isFullscreenTipEnabled() && isFullscreenSelected()) {
            com.androidadvance.topsnackbar.d_2.b(mOutsideLayout, previewSize2.x / 2,
                    getString(R.string.toast_full_screen_outfull));
        }
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        refreshPreviewState(!isTransportHidden());
    }

    @OnClick(2131296576)
    public void clickBoard() {
        // Closing the board saves its record before clearing it. Reversing these two calls would
        // save an empty board.
        boolean selected = !mBoardBtn.isSelected();
        mBoardBtn.setSelected(selected);
        if (selected) {
            mBoardLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            updateBoardLayout();
        } else {
            mBoardLayout.setVisibility(View.GONE);
            mBoardLayout.saveRecord();
            mBoardLayout.clearBoard();
            // The filter bar is reshown only outside fullscreen with filters enabled. It also
            // stays hidden while the status dialog has Douyin selected. Before the dialog exists,
            // nothing can be selected, so the bar is shown.
            if (!isFullscreenSelected()) {
                if (filterEnabled) {
                    if (liveStatusDialog != null) {
                        if (!liveStatusDialog.isDouyinSelected(PlatformType.douyin)) {
                            mFilterLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mFilterLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @OnClick(2131297420)
    public void clickHdmiOut() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            // The HDMI toggle is skipped while checkClickInterval refuses, so rapid taps do not
            // flip the output twice.
            if (checkClickInterval()) {
                setHdmiOut(!isHdmiOutSelected());
            }
        }
    }

    @OnClick(2131296425)
    public void clickAtmosphereBtn() {
        showAtmosphereDialog();
    }

    @OnClick(2131296430)
    public void clickAudio() {
        funcPanel.refreshState();
    }

    @OnClick(2131296644)
    public void clickCacheRecorder() {
        // A refused click returns before the service is touched, so the cache recorder is switched
        // at most once per allowed click.
        if (!checkClickInterval()) {
            return;
        }
        if (service != null) {
            service.switchCacheRecorder();
        }
    }

    @OnClick(2131298971)
    public void clickRtspS() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            // The server is stopped with the type stored in the button tag. This is the same tag
            // clickCodeBtn reads.
            if (mRtspSBtn.isSelected()) {
                stopRtspServer((RtspType) mRtspSBtn.getTag());
            } else {
                startRtspServer(RtspType.RtspS);
            }
        }
    }

    @OnClick(2131298956)
    public void clickRtmp() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            // When RTMP is already on, the session list is reloaded if a service exists. The
            // loading dialog opens either way.
            if (mRtmpBtn.isSelected()) {
                if (service != null) {
                    loadRtmpSources(service.getSessionList());
                }
                DialogHelper.showDialogSafely(loadingDialog7);
            } else {
                startRtmpServer();
            }
        }
    }

    @OnClick(2131296522)
    public void clickBgBtn() {
        Intent bmpPickMediaIntent = new Intent(this, BmpImagePickActivity.class);
        bmpPickMediaIntent.putExtra(IntentKey.flag.key(), true);
        // Request code 240 marks this pick in the result callback.
        startActivityForResult(bmpPickMediaIntent, 240);
    }

    @OnClick(2131296527)
    public void clickBgDelBtn() {
        if (service != null) {
            // The delete button hides only when a service took the change. The recorder helper
            // drops its background image in every case.
            service.setBackgroundImage(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
        getRecorderHelper().setBackgroundImage(null);
    }

    @OnClick(2131296552)
    public void clickBlack() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            setPlaying(true);
        }
    }

    @OnClick(2131296957)
    public void clickDanmuBtn() {
        // Login is checked before VIP, and each check ends the click on failure. The danmu dialog
        // opens only when both pass.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (!VipHelper.checkVipFunc(V88Horizontal4LDirectedLiveActivity.this, FeatureType.DanmuGet)) {
            return;
        }
        DialogHelper.showDialogSafely(danmuDialog);
    }

    @OnClick(2131297104)
    public void clickDLNA() {
        dlnaManager.toggleDlna(mDlnaBtn);
    }

    @OnClick(2131299622)
    public void clickTouch() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            if (!LiveUtils.requireLogin(this)) {
                return;
            }
            if (checkClickInterval()) {
                // All button tags are cleared before the touch button is marked. Exactly one
                // button then carries the TRUE tag for this push change.
                clearButtonTags();
                mTouchBtn.setTag(Boolean.TRUE);
                setPushing(!isPushing);
            }
        }
    }

    @OnClick(2131299167)
    public void clickShareScreen() {
        if (isBlackScreen()) {
            setPlaying(false);
        } else {
            if (!LiveUtils.promptLoginIfNeeded(this)) {
                return;
            }
            if (checkClickInterval()) {
                if (isPushing) {
                    showShareScreen();
                } else {
                    // findIndexByType returns -1 when no screen source exists yet. Only then is a
                    // new screen capture requested.
                    if (findIndexByType(SourceType.Screen) != -1) {
                        showShareScreen();
                    } else {
                        startScreenCapture(234);
                    }
                }
            }
        }
    }


    @OnClick(2131299185)
    public void clickSkinBtn() {
        showInfoDialog();
    }

    /**
     * When isUpdateMode is true, service is used without a null check. Only pass true while the
     * service is connected.
     */
    public void setVideoFilterUiOff(int index, boolean isUpdateMode) {
        HmLogger.debug(getClassTag(), "setVideoFilterUIOff:index=" + index + ",isUpdateMode=" + isUpdateMode);
        setVideoFilterChecked(index, false);
        clearPlayingIndex(index);
        if (isUpdateMode) {
            // The default transition is set to None and written back before the live item is
            // updated. The refresh then uses the new encoder config.
            EncoderConfig config = service.getEncoderConfig();
            config.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(config);
            updateWithRecord(holderAdapter.getLiveItem(), true);
        }
    }
}
