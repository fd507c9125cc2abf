package com.hm.live.ui.activity.crop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.base2.BaseCompatActivity;
import app.camera.ImageSlidePlayer;
import com.volcengine.zeus.wrapper.CodeType;
import device.DeviceInfo;
import dialog.AudioMixDialog;
import app.crop.PicsDialog;
import app.config3.DirectorLayout;
import event.PushEvent;
import app.audio.type.InputType;
import layout.SceneProvider;
import app.listener.AccountListener;
import app.listener.CallbackD;
import listener.CallbackE;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import live.ResultCodes;
import app.base.LiveManager;
import media.MediaItem;
import app.model3.RtspType;
import app.manager.IntentHelper;
import app.report2.ReportThirdPushStreamTask;
import account.PushReport;
import scene.SceneController;
import scene.SourceSelectListener;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import usbnet.UsbNetManager;
import app.util2.DialogHelper;
import app.util2.KeyUtils;
import util.MixerState;
import app.util2.ScreenUtils;
import util.StartRequest;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.FunctionMenu;
import com.sn.stream.model.SubSourceBoxRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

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
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

/**
 * Live screen for the crop and directed layouts. It drives play, share-screen and touch pushing,
 * the RTSP/SIP and RTMP services, HDMI out, danmu and the audio mix panel. Most service calls are
 * skipped while snService is null.
 */
public class CropDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2,
        MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeChangeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener,
        RtmpListener2, CallbackD, CallbackE, StateListener, ItemListener, SizeListener, TripleListener,
        FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeyTypeListener, CodeType {

    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;

    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;

    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.loadding_layout)
    View mLoadingView;

    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;

    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;

    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;

    @BindView(R.id.danmu_content)
    TextView mDanmuContent;

    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;

    @BindView(R.id.share_screen_btn_lyt)
    View mShareScreenBtnLyt;

    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;

    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;

    DanmuDialog danmuDialog;

    private AudioMixDialog audioDialog;
    private boolean isPaused;
    /**
     * Set by pauseLive to whether a push was running when the pause began.
     */
    private boolean wasPushing;
    private FunctionMenu functionMenu;
    private DamakuAdapter damakuAdapter;
    private Timer elapsedTimer;
    private TimerTask elapsedTimerTask;
    private String pushSessionId;
    private SourceRecord picsSource;
    private String extraSourceId;
    boolean isTransportReady;
    boolean isTransportStarted;
    private boolean isThirdPartyPush;
    LiveReporter liveReporter;
    private boolean isThirdPartyReady;
    private String formId;
    private LiveManager liveManager;
    PicsDialog picsDialog;
    boolean isTouchSupported;
    private Dialog rtspDialog;
    ReportThirdPushStreamTask pushStreamTask;
    Timer refreshTimer;
    StartRequest startRequest;
    int screenCount;
    SceneController sceneController;
    private SceneProvider sceneProvider;
    private PlayState playState;
    List<CustomPlayModeRecord> customPlayModes = new ArrayList<>();
    /**
     * -1 until a slot is assigned.
     */
    private int currentSlot = -1;
    private int lastSlot = -1;
    private Set<Integer> enabledSlots = new HashSet<>();
    private ArrayList<StreamTarget> pushTargets = new ArrayList<>();
    private Map<InputType, Boolean> inputStates = new HashMap<>();
    private boolean isPlaybackLocked = false;
    /**
     * Changed only through setPushing, which returns early when the value would not change.
     */
    private boolean isPushing = false;

    /**
     * The isLoading and isPlaying checks compare against these values.
     */
    private enum PlayState {
        playing, stopped, loading
    }

    /**
     * Pinch-out fills the container and pinch-in leaves it. Directed mode ignores pinches.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isScaleEnabled && !isDirectedMode()) {
                float scale = detector.getScaleFactor();
                // Factors between 0.99 and 1.01 are a dead zone, so small jitter does not toggle
                // the container.
                if (scale == 1.0f) {
                } else if (scale > 1.01) {
                    setFullContainer(true);
                } else if (scale < 0.99) {
                    setFullContainer(false);
                }
            }
            // Returns true even when scaling is disabled, so the detector reports each step
            // against the previous one and does not keep accumulating.
            return true;
        }
    }

    private List<SourceRecord> sources = new ArrayList<>();
    private List<MediaItem> mediaItems = new ArrayList<>();
    private List<SourceRecord> selectedSources = new ArrayList<>();
    private Set<String> sourceIds = new HashSet<>();
    private Set<Integer> pendingSlots = new HashSet<>();
    MixerState mixerState = new MixerState();
    ArrayList<StreamTarget> transportTargets = new ArrayList<>();
    int rtmpTotal = 0;
    int rtmpStarted = 0;
    boolean isRtmpStarting = false;

    /**
     * Built once. The USB-net check below runs only on first creation, so the extra entry reflects
     * the state at that time.
     */
    private void initRtspDialog() {
        if (rtspDialog == null) {
            rtspDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView listView = (ListView) view.findViewById(R.id.audioListView);
            List list = new ArrayList<>();
            RtspType[] types = RtspType.values();
            // List positions follow the enum order, which lets a click position map back through
            // RtspType.fromIndex.
            for (RtspType type : types) {
                list.add(getString(type.getNameRes()));
            }
            // without USB networking an extra entry leads to its settings
            if (!DeviceInfo.isUsbNetOpen()) {
                list.add(getString(R.string.rtsps_usb_net_open_tips));
            }
            listView.setAdapter(new ArrayAdapter(this, R.layout.item_show_overlay_style,
                    R.id.item_text, list));
            rtspDialog.setCanceledOnTouchOutside(true);
            rtspDialog.setContentView(view);
            rtspDialog.setCancelable(true);
            rtspDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.applyDialogWindow(rtspDialog.getWindow());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    RtspType type = RtspType.fromIndex(position);
                    // A null type is expected for the entry appended after the enum values, and
                    // that entry opens the USB network settings.
                    if (type != null) {
                        dismissProgressDialog();
                        toggleRtspServer(type);
                    } else {
                        IntentHelper.openUsbNetSettings(getApplicationContext());
                    }
                }
            });
        }
    }

    private boolean isKeyDown(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    private void setBlackScreen(boolean on, boolean restore) {
        // Does nothing when the screen is already in the requested state. Turning it off restores
        // the screen when restore is set and opens the lock screen otherwise.
        if (isBlackScreenOn() == on) {
            return;
        }
        if (on) {
            showBlackScreen(true);
        } else if (restore) {
            restoreScreen(true);
        } else {
            openLockScreen();
        }
    }

    private void stopPush() {
        HmLogger.d(logTag(), "stop push....");
        if (snService != null) {
            // Directed mode has a single stop call. The other mode also stops the push timer.
            if (isDirectedMode()) {
                snService.stopDirectedPush();
            } else {
                snService.stopPush();
                snService.stopPushTimer();
            }
        }
        // The end-push report and the view refresh run even when snService is null.
        sendReport(LiveReporter.ReportEvent.endPush, null);
        updatePushViews();
    }

    private void adjustVolume(int index, AudioMixDialog.VolumeAction action) {
        SourceRecord source = getSource(findSlotByIndex(index));
        if (source == null) {
            return;
        }
        // When the panel already shows this source, the pending hide (message 16) is cancelled,
        // the action is applied, and the three-second hide is restarted. Any other source reopens
        // the panel for that source, anchored to its slot view.
        if (audioDialog.isShowingSource(source.getId())) {
            messageHandler.removeMessages(16);
            switch (action) {
                case add:
                    audioDialog.volumeUp();
                    break;
                case mute:
                    audioDialog.toggleMute();
                    break;
                case sub:
                    audioDialog.volumeDown();
                    break;
                default:
                    break;
            }
            scheduleVolumeHide();
        } else {
            audioDialog.showForSource(source, getViewHolder(index).anchorView, action);
        }
    }

    private void initAudioDialog() {
        audioDialog = new AudioMixDialog(this);
        audioDialog.setLayout(DirectorLayout.Crop);
        audioDialog.setMixerState(mixerState);
        audioDialog.setOnSourceSelectedListener(new SourceSelectListener() {
            @Override
            public void onSelected(String id) {
                sendMessage(1, id);
                dismissLoadingDialog();
            }
        });
        audioDialog.setCallback(new AudioMixDialog.Callback() {
            @Override
            public void onSourceOpened(String id) {}

            @Override
            public void onMessage(String message) {
                showMessage(message);
            }

            @Override
            public void onSourceSelected(String id) {
                // The current scene is reapplied only when the chosen source sits in an enabled
                // slot.
                if (isSlotEnabled(findSlotBySourceId(id))) {
                    applyScene(sceneProvider.getCurrentScene(), true);
                }
            }

            @Override
            public void onMuteChanged() {
                updateVolumeIndicators();
                updateMuteButtons();
            }

            @Override
            public void onSourceClosed(String id) {}

            @Override
            public void onTouched() {
                scheduleVolumeHide();
            }

            @Override
            public void onShowRequested() {
                DialogHelper.show(audioDialog);
            }
        });
        audioDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                HmLogger.d(logTag(), "Dialog onKeyDown:" + keyCode + ",action=" + event.getAction());
                // The dialog consumes every key. A key-down it does not use as a volume key closes
                // it and is passed on to the activity's onKeyDown. Key-ups are swallowed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && !handleVolumeKey(keyCode, event)) {
                    dialog.dismiss();
                    onKeyDown(keyCode, event);
                }
                return true;
            }
        });
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    private void unlockPlayback(boolean enabled) {
        // Clears the lock whatever the value of enabled. Enabled only decides the button state.
        isPlaybackLocked = false;
        setPlaybackButtonsEnabled(enabled);
    }

    private void stopRecordAnim() {
        AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {}
            // Rewinds to the first frame so the stopped animation shows its idle image. The same
            // pattern is used for the RTMP and RTSPS tags.
            drawable.selectDrawable(0);
        }
    }

    private void addDanmu(String content, String user) {
        damakuAdapter.addMessage(content);
    }

    private boolean isRemoteKey(KeyEvent event) {
        return KeyUtils.isRemoteKey(event);
    }

    private void openSubSource(int index, SourceRecord source) {
        // Only SUB_HDMI sources open here. Without a sub-source record the source is opened as a
        // plain HDMI source by id.
        if (source.getType() == InputType.SUB_HDMI && snService != null) {
            SubSourceBoxRecord record = buildSubSourceRecord(index);
            if (record != null) {
                snService.openSubSource(record);
            } else {
                snService.openHdmiSource(source.getId());
            }
        }
    }

    private void stopRtmpService() {
        if (snService != null) {
            mRtmpBtn.setTag(null);
            setRtmpState(false);
            snService.stopRtmpService();
            refreshRtmpSources(null);
            sendReport(LiveReporter.ReportEvent.rtmpServiceClose, null);
        }
    }

    private void startRtmpPush(List<RtmpRecord> list) {
        if (snService != null) {
            // rtmpTotal takes the list size and rtmpStarted restarts at 0 for each call. An empty
            // list goes to the RTMP recording start instead.
            int count = rtmpTotal = list.size();
            rtmpStarted = 0;
            if (count > 0) {
                for (RtmpRecord record : list) {
                    int result = snService.startRtmpPush(record.getUrl());
                    // Stops at the first URL that fails and shows its error. URLs already started
                    // earlier in the loop are not stopped here.
                    if (!ResultCodes.isSuccess(result)) {
                        hideProgress();
                        showError(result);
                        return;
                    }
                }
            } else {
                startRtmpRecord();
            }
        }
    }

    private boolean isPlaySelected() {
        // A null tag counts as not selected. The share-screen and touch checks follow the same
        // rule.
        return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
    }

    private void toggleDanmu(boolean enabled) {
        if (enabled == isDanmuSelected()) {
            return;
        }
        setDanmuSelected(enabled);
        // The selected state hides the danmu views and the unselected state shows them.
        if (enabled) {
            hideDanmuViews();
        } else {
            showDanmuViews();
        }
    }

    private void stopRtmpTagAnim() {
        AnimationDrawable background = (AnimationDrawable) mRtmpTag.getBackground();
        if (background != null) {
            try {
                background.stop();
            } catch (Exception e) {}
            background.selectDrawable(0);
        }
    }

    // hides the volume panel after three seconds
    private void scheduleVolumeHide() {
        messageHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    private boolean isTouchSelected() {
        return mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag();
    }

    private void updateSmoothButton(boolean enabled) {}

    private void stopRtspService(RtspType type) {
        if (snService != null && type != null) {
            mRtspSBtn.setTag(null);
            // The RTSP state is set to the opposite of the button's current selection, and the
            // close report goes out before the service stops. Types other than RtspS and Sip only
            // reset the button and report.
            setRtspState(!mRtspSBtn.isSelected());
            sendReport(LiveReporter.ReportEvent.rtspServiceClose, null);
            switch (type) {
                case RtspS:
                    snService.stopRtspsService();
                    break;
                case Sip:
                    snService.stopSipService();
                    break;
                default:
                    break;
            }
        }
    }

    private void releaseAll() {
        DanmuDialog dialog = danmuDialog;
        if (dialog != null) {
            dialog.stop();
            DialogHelper.dismiss(danmuDialog);
        }
        ReportThirdPushStreamTask task = this.pushStreamTask;
        if (task != null) {
            task.stop();
            this.pushStreamTask = null;
        }
        // Order matters here. Reports and USB networking are closed first, then the scene and
        // display. The push is stopped before the capture or directed pipeline is released. The
        // extra source is closed last.
        if (DeviceInfo.isUsbNetOpen()) {
            UsbNetManager.close();
        }
        sceneController.release();
        resetDisplay(true);
        stopPush();
        if (snService != null) {
            // Only the RTSPS service is stopped here, and only when its button is selected.
            if (mRtspSBtn.isSelected()) {
                snService.stopRtspsService();
            }
            snService.setPreviewEnabled(false);
            // The release call matches the mode used by stopPush above.
            if (isDirectedMode()) {
                snService.releaseDirected();
            } else {
                snService.releaseCapture();
            }
            String sourceId = extraSourceId;
            if (sourceId != null) {
                snService.closeSource(null, sourceId);
            }
        }
        cancelTimers();
        DialogHelper.dismiss(audioDialog);
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    private void reportState(int state) {
        LiveReporter reporter = liveReporter;
        if (reporter != null) {
            reporter.updateState(state);
        }
    }

    private void stopRtspsTagAnim() {
        AnimationDrawable background = (AnimationDrawable) mRtspsTag.getBackground();
        if (background != null) {
            try {
                background.stop();
            } catch (Exception e) {}
            background.selectDrawable(0);
        }
    }

    private void dismissBadNetTip() {
        messageHandler.removeMessages(243);
        HmLogger.d(logTag(), "dismiss bad tips,isPush=" + isPushing);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private boolean isSlotEnabled(int index) {
        // An explicitly enabled slot wins. Otherwise the slot counts as enabled only when its
        // mapped mode is enabled and it holds a source.
        boolean contains = enabledSlots.contains(index);
        return !contains ? isModeEnabled(getMappedIndex(index)) && hasSource(index) : contains;
    }

    private void setHdmiOut(boolean enabled) {
        SnService service = this.snService;
        if (service != null) {
            if (enabled) {
                // When starting fails, a toast is shown and the button keeps its previous state.
                if (!service.startHdmiOut(this)) {
                    showToast(R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.stopHdmiOut();
            }
            updateHdmiOutButton(enabled);
        }
    }

    private void pauseLive() {
        isPaused = true;
        // The assignment records whether a push was running before it is stopped, so that state
        // survives the pause.
        if (wasPushing = isPushing) {
            stopPush();
        }
        stopPreview(true);
    }

    private void hideDanmuViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }

    private void updateHdmiOutButton(boolean enabled) {
        mHdmiOutBtn.setSelected(enabled);
        if (enabled) {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
        }
    }

    private void resetViews() {
        disableScreenSwitch();
        emptyHandler();
        hideDanmuViews();
        mDanmuBtnLyt.setTag(null);
        hideLoadingView();
        dismissBadNetTip();
        functionMenu.resetState();
        functionMenu.hideMenu();
    }

    private void hideDelayPublishText() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private boolean isShareScreenSelected() {
        return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
    }

    private void updatePics(int index, ArrayList<String> list) {
        // list must not be empty while picsDialog exists, because the first image becomes the
        // selected one.
        picsSource.setImages(list);
        SnService service = this.snService;
        if (service != null) {
            service.updateSource(picsSource);
        }
        PicsDialog dialog = picsDialog;
        if (dialog != null) {
            dialog.setSourceId(picsSource.getId());
            picsDialog.setSourceName(picsSource.getName());
            picsDialog.setImages(list);
            picsDialog.setSelectedImage(list.get(0));
        }
        switchInput(index, picsSource);
        SnService service1 = this.snService;
        if (service1 != null) {
            ImageSlidePlayer.Slides slides = service1.getSlidePlayer(picsSource.getId());
            if (slides != null) {
                slides.setImages(list);
                // The slide player is reset to index 0 so it matches the image selected in the
                // dialog.
                slides.setIndex(0);
            }
        }
        DialogHelper.show(picsDialog);
    }

    private void setPushing(boolean pushing) {
        // Repeating the current state is a no-op, so start and stop side effects run once per
        // change.
        if (this.isPushing == pushing) {
            return;
        }
        if (pushing) {
            // In third-party mode, a push that is not ready is only prepared. isPushing stays
            // false, and a start already in flight is left to finish.
            if (isThirdPartyPush) {
                if (!isThirdPartyReady) {
                    prepareThirdPartyPush(true);
                    return;
                }
                StartRequest request = this.startRequest;
                if (request != null && request.isRunning()) {
                    return;
                }
            }
            // In touch mode, starting goes through several stages. With no transport targets it
            // starts recording. Before the transport is ready it queues a pending item. Before the
            // transport has started it starts the RTMP record. Each stage returns without marking
            // the push as running.
            if (isTouchSelected()) {
                if (transportTargets.size() == 0) {
                    startRecordIfNeeded(true);
                    return;
                }
                if (!isTransportReady) {
                    pushPendingItem(true);
                    return;
                }
                if (!isTransportStarted) {
                    startRtmpRecord2();
                    return;
                }
                StartRequest request = this.startRequest;
                if (request != null && request.isRunning()) {
                    return;
                }
            }
        }
        HmLogger.d(logTag(), "toggled push state .isPush=" + pushing);
        this.isPushing = pushing;
        // Only the active push button follows the new state. The other two button layouts are
        // hidden.
        if (isPlaySelected()) {
            updatePlayButton(pushing);
            mShareScreenBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isShareScreenSelected()) {
            setShareScreenSelected(pushing);
            mPlayBtnLyt.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if (isTouchSelected()) {
            updateTouchButton(pushing);
            mPlayBtnLyt.setVisibility(View.GONE);
            mShareScreenBtnLyt.setVisibility(View.GONE);
        }
        if (pushing) {
            startPushing(true);
            if (!isElapsedTimerRunning()) {
                startElapsedTimer();
            }
            startPushAnimation();
            // The session id is the current time in milliseconds as a decimal string. It is taken
            // again below when targets exist, so the report carries the later value.
            pushSessionId = "" + System.currentTimeMillis();
            ArrayList<StreamTarget> list = pushTargets;
            if (list != null && list.size() > 0) {
                pushSessionId = "" + System.currentTimeMillis();
                PushReport report = new PushReport();
                report.setSessionId(pushSessionId);
                // Only the first push target is reported. With no targets, no report is sent and
                // the third-party task is not started.
                report.setTargetId(pushTargets.get(0).getId());
                report.setAction(PushEvent.Action.start);
                String form = formId;
                // A form id switches the report to the form variant and also logs it.
                if (form != null) {
                    report.setFormId(form);
                    snService.reportFormPush(report);
                    sendReport(LiveReporter.ReportEvent.report, "start formId=" + formId);
                } else {
                    snService.reportPush(report);
                }
                ReportThirdPushStreamTask task = this.pushStreamTask;
                if (task != null) {
                    task.start(snService, pushSessionId);
                }
            }
        } else {
            if (isTouchSelected()) {
                mTransportBtnLyt.setVisibility(View.GONE);
            }
            dismissBadNetTip();
            disableScreenSwitch();
            hideDelayPublishText();
            stopPush();
            clearViewTags();
            // Stopping always shows the play button layout again. The touch layout returns only on
            // devices that support touch.
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            if (isTouchSupported) {
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
            // A stop report is sent only for a session that was started, and it reuses that
            // session's id.
            if (pushSessionId != null) {
                ArrayList<StreamTarget> list = pushTargets;
                if (list != null && list.size() > 0) {
                    PushReport report = new PushReport();
                    report.setSessionId(pushSessionId);
                    report.setTargetId(pushTargets.get(0).getId());
                    report.setAction(PushEvent.Action.stop);
                    String form = formId;
                    if (form != null) {
                        report.setFormId(form);
                        snService.reportFormPush(report);
                        sendReport(LiveReporter.ReportEvent.report, "stop formId=" + formId);
                    } else {
                        snService.reportPush(report);
                    }
                    ReportThirdPushStreamTask task = this.pushStreamTask;
                    if (task != null) {
                        task.stop();
                    }
                }
            }
            // Cleared so that a later stop without a new start sends no report.
            pushSessionId = null;
        }
    }

    private void hideLoadingView() {
        HmLogger.d(logTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private boolean isElapsedTimerRunning() {
        // Running means both the timer and its task are set. A half-set pair counts as stopped.
        return elapsedTimer != null && elapsedTimerTask != null;
    }
}
