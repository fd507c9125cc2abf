package com.hm.live.ui.activity.conference;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.mode.conf.ConferenceRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.ListItemDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.stream.StreamTarget;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.EncoderConfig;

import app.base2.BaseCompatActivity;

import app.model3.OutputResolution;
import model.PhoneResolution;
import model.IntentKey;
import app.model3.BitMode;
import com.volcengine.zeus.wrapper.MediaTypes;
import app.model3.PhoneRotation;
import model.ThreadConfig;

import app.dispatch.ChatMessageListener;
import app.dispatch.UserViewListener;
import app.dispatch.EventDispatcher;
import app.dispatch.VideoViewListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.ItemListener;
import events.FrameListener;
import events.BaseActivity;
import app.dispatch.FlagIndexListener;
import app.listener.MediaListener;
import app.listener.StringListener;
import com.volcengine.zeus.wrapper.CodeType;
import app.event.ActionListener;
import com.volcengine.zeus.wrapper.Logger3;
import app.dispatch.IntTextListener;
import app.dispatch.MixerCallback;
import app.dispatch.FinishListener;
import app.listener.ImageListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import events.SourceType;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import events.CameraListener;
import app.dispatch.HdmiListener;
import app.dispatch.AudioCaptureListener;
import r5.FoundTips;
import app.listener.RangeListener;
import app.listener.KeyListener;
import events.UserListener;
import events.ConnectionListener;

import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import app.util2.DialogHelper;
import app.util2.MlpStartRequest;

import app.listener.CamInfoListener;
import app.listener.CamInfoNotifier;
import app.listener.TextKeyListener;
import app.listener.CallbackRegistry;
import app.listener.ModeRecordListener;
import app.listener.ProgressListener;
import app.listener.MessageHub;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.ListenerHub2;
import app.listener.SecondaryListenerHub;
import app.listener.ListenerRegistry2;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.CallbackD;
import app.listener.ListenerRegistry3;
import app.listener.EventDispatcher3;
import app.listener.ListenerHub;
import listener.LiveListener;
import listener.StatsListener;

import account.ContentInfo;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.PrefsStore;
import app.util3.LiveReporter;

import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;

import app.settings.NetworkInterface2;

import app.conference2.ConferenceModeItem;
import app.conference2.ConferenceVideoSettingsDialog;

import app.callback.OverlayController;

import app.manager.VirtualGuideHelper;

import app.model4.TaskState;

import app.crop.VideoSettingsDialog;

import app.audio.type.VideoQuality;
import app.audio.type.InputType;
import media.StreamEvent;

import flow.FlowItem;

import device.DeviceHelper;
import device.ErrorHandler;

/**
 * Conference screen. Listener callbacks only pack their arguments into a message and post it to
 * uiHandler. The views change where those messages are handled.
 */
@Deprecated
public class ConferenceActivity extends BaseCompatActivity implements VideoViewListener, TextListener, RectListener, AudioCaptureListener, PairListener2, CameraListener, StringListener, TextListener2, CallbackD, RecordsListener, FloatListener, SourceType, FoundTips, UserViewListener, ModeRecordListener, IntTextListener, ProgressListener, ActionListener, SizeListener, MediaListener, Logger3, FlagIndexListener, ChatMessageListener, ConnectionListener, KeyListener, FrameListener, UserListener, ItemListener, ImageListener, CodeType, LiveListener, FinishListener, HdmiListener, CaptureSink, TextKeyListener, RangeListener, MixerCallback, BaseActivity, StatsListener, DeviceHelper, CamInfoListener {

    @BindView(R.id.mode_recycler)
    RecyclerView mModeRecyclerView;
    @BindView(R.id.os_recycleView)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.ctrl_btn_lyt)
    View mCtrlLyt;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLayout;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.danmu_btn)
    View mDanmuBtn;
    @BindView(R.id.text_name)
    TextView mTopNameTextView;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.danmu_recycleview)
    RecyclerView mDanmuRecyclerView;
    @BindView(R.id.code_btn_lyt)
    View mCodeView;
    @BindView(R.id.touch_btn_lyt)
    View mTouchBtnLyt;


    /**
     * Lowest bitrate of the output resolution, set in getIp.
     */
    private int selectedIndex = 0;


    /**
     * Highest bitrate of the output resolution, set in getIp.
     */
    private int bitrateEnd = 0;
    String conferenceId, conferenceId2;
    long lastAccessTime, extraTime;
    boolean isAdmin;
    private ArrayList<StreamTarget> mainPushList = new ArrayList<>();
    ConferenceRecord conferenceRecord;
    OutputResolution degree;

    private ConferenceSettingsDialog bitrateReporter;
    private SourceRecord draftItem;
    private SourceRecord layoutStream, audioStream;

    VirtualGuideHelper player;

    int marginRight;
    private AddViewDialog authDialog;
    private ListItemDialog listDialog;
    private ConferenceAudioDialog audioController;
    Point screenSize = new Point();
    VideoQuality conferenceType = VideoQuality.Default;
    MlpStartRequest connectionState;
    ArrayList<StreamTarget> contactList = new ArrayList<>();

    private boolean hasAudioInfo;
    private TaskState audioInfo;
    private boolean connected;
    private String mainPendingId;
    boolean audioEnabled;
    boolean codeEnabled;
    boolean isDanmuOn;
    String cameraName;
    private int inputFps = -1;
    private int bitrate2 = -1;
    private VideoSettingsDialog videoModeDialog;
    private ConferenceVideoSettingsDialog authHolder;
    public boolean hdmi1Enabled;
    public boolean hdmi2Enabled;
    /**
     * Per-input connected flags, filled in getIp from the service's USB and camera checks.
     */
    public Map<InputType, Boolean> enabledStates = new HashMap<>();
    private List<SourceRecord> menuItems = new ArrayList<>();

    private PlayState playState;
    private boolean isPlaying = false;
    boolean isLoading;
    List<ConferenceModeItem> danmuList = new ArrayList<>();
    ConferenceDamuAdapter danmuAdapter;
    OverlayController messageDelegate;
    SourceRecord currentStream;
    private int currentToScreenMode;

    /**
     * Teardown order matters. The handshake in connectionState stops and the activity leaves every
     * hub before stopLive and releaseStreamer run, so events raised while stopping never reach
     * this activity.
     */
    @Override
    public void onCreate2() {
        if (connectionState != null) {
            connectionState.stop();
        }
        messageDelegate.release();

        CamInfoNotifier.getInstance().removeListener(this);
        ErrorHandler.getInstance().removeListener(this);
        EventDispatcher.getInstance().removeListener(this);
        EventDispatcher3.getInstance().removeListener(this);
        ListenerRegistry2.getInstance().removeListener(this);
        MessageHub.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        ListenerRegistry.getInstance().removeListener(this);
        EventDispatcher2.getInstance().removeListener(this);
        ListenerHub.getInstance().removeListener(this);
        CallbackRegistry.getInstance().removeListener(this);
        ListenerHub2.getInstance().removeListener(this);
        SecondaryListenerHub.getInstance().removeListener(this);
        ListenerRegistry3.getInstance().removeListener(this);


        stopLive();
        if (authHolder != null) {
            authHolder.setCallback(null);
        }
        releaseStreamer();
        DialogHelper.dismissDialog(videoModeDialog);
        DialogHelper.dismissDialog(authHolder);
        DialogHelper.dismissDialog(audioController);
        DialogHelper.dismissDialog(authDialog);
        clearContainer();

        // Drops every pending message and runnable, including the delayed trial-end runnable
        // posted in getIp, so leaveConference cannot run after teardown.
        uiHandler.removeCallbacksAndMessages(null);
        LiveUtils.release();
    }

    @Override
    public void onUrlShared(String conferenceId, String conferenceName) {
        Bundle data = new Bundle();
        data.putString(IntentKey.url.getKey(), conferenceId);
        sendWithData(uiHandler, 225, conferenceName, data);
    }

    @Override
    public void onPlayUrl(String url) {
        sendObject(uiHandler, 91, url);
    }

    @Override
    public void onUrlNotice(String url) {
        sendObject(uiHandler, 8, url);
    }

    @Override
    public void onControlledNameChanged(String playerId) {
        sendObject(uiHandler, 95, playerId);
    }

    /**
     * A null record still posts the error, just without an id in the Bundle.
     */
    @Override
    public void onSurfaceError(SourceRecord record, String desc) {
        Bundle data = new Bundle();
        if (record != null) {
            data.putString(IntentKey.id.getKey(), record.getTag());
        }
        sendWithData(uiHandler, 232, desc, data);
    }

    @Override
    public void onUserUrl(String userName, String url) {
        sendObject(uiHandler, 90, url);
    }

    @Override
    public void onStreamUrlChanged(String streamName, String url) {

    }

    @Override
    public void onRtmpRecordState(RtmpRecord vpsistatus, String streamName, String reason) {
        sendObject(uiHandler, 188, reason);
    }

    /**
     * Registers this activity with fourteen hubs. onCreate2 removes it from the same fourteen, so
     * any hub added or dropped here must change there too.
     */
    @Override
    public void getId() {

        CamInfoNotifier.getInstance().addListener(this);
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
        EventDispatcher.getInstance().addListener(this);

        ErrorHandler.getInstance().addListener(this);
    }

    /**
     * Reads the launch extras. The push list is first built from the saved third-party address,
     * then replaced outright, not merged, when the intent carries a path extra.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setupWindow(getWindow());
        LiveUtils.prepare();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        conferenceId = intent.getStringExtra(IntentKey.id.getKey());
        String ip = PrefsStore.loadStringFor(PrefKey.thrPushAddr);
        if (!AppUtils.isBlank(ip)) {
            mainPushList.clear();
            StreamTarget item = new StreamTarget();
            item.setUrl(ip);
            // Credentials are attached only when the username key is present. The password is then
            // read as well, even though only the username key was checked.
            if (PrefsStore.getPreferences().contains(PrefKey.thrUsername.getKey())) {
                String tCount = PrefsStore.loadStringFor(PrefKey.thrUsername);
                String pwd = PrefsStore.loadStringFor(PrefKey.thrPwd);
                // The stored password is Base64 without line wrapping. Null or empty values are
                // kept as they are. A value that is not valid Base64 makes decode throw
                // IllegalArgumentException.
                if (pwd != null && !"".equals(pwd)) {
                    pwd = new String(Base64.decode(pwd, Base64.NO_WRAP));
                }
                item.setUser(tCount);
                item.setPassword(pwd);
            }
            mainPushList.add(item);
        }
        // The extra may hold null. getIp treats a null or empty list as having no push target.
        if (intent.hasExtra(IntentKey.path.getKey())) {
            mainPushList = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.getKey());
        }

        conferenceRecord = intent.getParcelableExtra(IntentKey.parcelable.getKey());

        // The conference-code button stays visible only for a conference that has not started yet.
        codeEnabled = !conferenceRecord.hasStarted();
        conferenceId2 = intent.getStringExtra(IntentKey.name.getKey());
        extraTime = intent.getLongExtra(IntentKey.time.getKey(), -1);
        // -1 means the time extra was absent, and the current time is used instead.
        lastAccessTime = (extraTime == -1) ? System.currentTimeMillis() : extraTime;
        if (conferenceRecord != null) {
            // Admin means the stored user name equals the record's subject, null-safe. Admins are
            // exempt from the trial timer.
            isAdmin = AppUtils.equalsNullSafe(PrefsStore.loadUserName(), conferenceRecord.getSubject());
        }
        if (intent.hasExtra(IntentKey.desc.getKey())) {
            // valueOf throws IllegalArgumentException when the string is not the name of a
            // VideoQuality constant.
            conferenceType = VideoQuality.valueOf(intent.getStringExtra(IntentKey.desc.getKey()));
        }
        degree = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
    }

    /**
     * Returns the layout resource that this screen inflates.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_conference;
    }

    /**
     * Stats are dropped unless pushing is active or audioEnabled is set. The four rates travel in
     * a Bundle with the id as the message object.
     */
    @Override
    public void onStreamStats(String id, int irate, int ifps, int orate, int ofps) {
        if (isPlaying || audioEnabled) {
            Bundle data = new Bundle();
            data.putInt("inputBitrate", irate);
            data.putInt("inputFps", ifps);
            data.putInt("outputBitrate", orate);
            data.putInt("outputFps", ofps);
            sendWithData(uiHandler, 248, id, data);
        }
    }


    /**
     * Danmu items are forwarded only while isDanmuOn is set. It is switched on in getIp for Plus
     * RTMP pushes.
     */
    @Override
    public void onFlowItem(FlowItem bean) {
        if (isDanmuOn)
            sendObject(uiHandler, 191, bean);
    }

    /**
     * The two flags travel as 1 or 0 in the message's two int arguments.
     */
    @Override
    public void onDocState(boolean docEnabled, boolean reqSuccess) {
        sendWithArgs(uiHandler, 182, docEnabled ? 1 : 0, reqSuccess ? 1 : 0, null, null);
    }

    @Override
    public void onProgress(int progress) {
        sendObject(uiHandler, 219, progress);
    }

    @Override
    public void onCodeReceived(String codeId) {

        sendObject(uiHandler, 241, codeId);
    }

    @Override
    public void onRawMessage(String message, int what, String rawMessage) {

    }

    @Override
    public void onDeviceSource(String deviceId, StreamSettings.InputSource source) {

    }

    @Override
    public void onStopped() {
        sendEmpty(uiHandler, 94);
    }

    @Override
    public void onSourceMediaChanged(String sourceId, String mediaId) {

    }

    /**
     * The surface view is the message object and the width and height are the int arguments. The
     * source goes in the Bundle, so it must be Serializable.
     */
    @Override
    public void onSurfaceChanged(SourceRecord source, SurfaceView surfaceView, int width, int height) {

        Bundle data = new Bundle();
        data.putSerializable(IntentKey.parcelable.getKey(), source);
        sendWithArgs(uiHandler, 237, width, height, surfaceView, data);
    }

    @Override
    public void onResolutionChanged(int width, int height, String desc, boolean reserved) {
        if (AppConfig.isPlusVersion()) {
            Bundle data = new Bundle();
            data.putInt("width", width);
            data.putInt("height", height);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        sendObject(uiHandler, 87, status);
    }

    /**
     * The source index is the first int argument, the stream name the object, and the level a
     * float in the Bundle.
     */
    @Override
    public void onAudioLevel(String streamName, float level, int index) {
        Bundle data = new Bundle();
        data.putFloat(IntentKey.data.getKey(), level);
        sendWithArgs(uiHandler, 227, index, 0, streamName, data);

    }

    @Override
    public void onStreamUser(String streamName, String userId) {
        sendObject(uiHandler, 93, streamName);
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    @Override
    public void onStreamEvent(StreamEvent event, String desc) {
        sendObject(uiHandler, 78, desc);
    }

    /**
     * The network-change report is sent from uiHandler rather than from the caller of this
     * listener.
     */
    @Override
    public void onNetworkChanged(NetworkInterface2 info) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                sendPushEvent(LiveReporter.ReportEvent.networkChange, null);
            }
        });

    }

    @Override
    public void onSourceChanged(StreamSettings.InputSource source) {
        sendObject(uiHandler, 86, source);
    }

    @Override
    public void onStreamUrl(String url) {

    }

    @Override
    public void onError(int errCode) {
        sendObject(uiHandler, 85, errCode);
    }

    @OnClick(2131296879)
    public void clickCode() {
        Intent intent = new Intent(this, DialogConferenceCode.class);
        intent.putExtra(IntentKey.url.getKey(), conferenceRecord.getRoomId());
        intent.putExtra(IntentKey.desc.getKey(), getString(R.string.conference_code));
        startActivity(intent);
    }

    @OnClick(2131299637)
    public void clickTransportBtn() {
        applyTransportState(!isTransportHidden());
    }

    /**
     * Nothing is posted when no controlled name is available.
     */
    @OnClick(2131296950)
    public void clickCtrl() {
        String playerId = service.getLocControlledName();
        HmLogger.logDebug(getClassTag(), "getLocControlledName:" + playerId);
        if (playerId != null) {
            sendObject(uiHandler, 95, playerId);
        }
    }

    /**
     * Only the pressed button carries a TRUE tag, which records which of the two buttons issued
     * the toggle. Both buttons flip the same push state.
     */
    @OnClick(2131298574)
    public void clickPlay() {
        if (isServiceReady()) {
            clearButtonTags();
            mPlayBtn.setTag(Boolean.TRUE);
            setPushState(!isPlaying);
        }
    }


    /**
     * Same toggle as clickPlay. Only the tag differs.
     */
    @OnClick(2131299622)
    public void clickTouch() {
        if (isServiceReady()) {
            clearButtonTags();
            mTouchBtn.setTag(Boolean.TRUE);
            setPushState(!isPlaying);
        }
    }

    /**
     * Selected shows the danmu list and unselected hides it. The selection itself is not changed
     * here.
     */
    @OnClick(2131296957)
    public void clickDanmu() {
        if (mDanmuBtn.isSelected()) {
            showDanmuList();
        } else {
            hideDanmu();
        }
    }

    /**
     * Main setup. audioController and bitrateReporter are dereferenced below without null checks,
     * so they must already exist when the service block and the push-list check run.
     */
    @Override
    public void getIp() {
        initDirectorSwitcher();

        player = new VirtualGuideHelper();


        showLowSysTips();
        mDanmuRecyclerView.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ConferenceActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mDanmuRecyclerView.setLayoutManager(layoutManager);
        danmuAdapter = new ConferenceDamuAdapter(this, danmuList);
        mDanmuRecyclerView.setAdapter(danmuAdapter);
        mDanmuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTopNameTextView.setText(conferenceId2);
        initSettingsDialog();
        showModePicker();
        initTextRecords();
        showPptPicker();
        showImagePicker();
        createImageItem();
        createPptItem();
        if (service != null) {
            updateEnabledState(InputType.USB_Device, service.isUsbDeviceConnected());
            updateEnabledState(InputType.USB_Camera, service.isUsbCameraConnected());
            updateEnabledState(InputType.USB_Camera2, service.isCameraConnected(InputType.USB_Camera2));
            updateEnabledState(InputType.USB_Camera3, service.isCameraConnected(InputType.USB_Camera3));
            updateEnabledState(InputType.USB_Camera4, service.isCameraConnected(InputType.USB_Camera4));
            hdmi1Enabled = service.isHdmi1Enabled();
            hdmi2Enabled = service.isHdmi2Enabled();
        }
        showConferenceDialog();
        createItemEditDialog();
        initVolumeHelper();
        initAuthDialog();
        setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        startNetworkCheck();
        // The temperature view is hidden only when SnService is not running and the config does
        // not ask for temperature.
        if (!SnService.isServiceRunning() && !AppConfig.showTemperature()) {
            mTempTextView.setVisibility(View.GONE);
        }
        LiveState liveState;
        if (service != null) {
            liveState = service.getLiveState();
            // isLoading is set only for an Expired or Opened live state, and only when
            // AppConfig.checkLiveState is on. Once true, nothing here resets it.
            if (liveState != null)
                if (LiveState.StateCode.Expired == liveState.getStatus() || LiveState.StateCode.Opened == liveState.getStatus()) {
                    if (AppConfig.checkLiveState)
                        isLoading = true;
                }
        }

        screenSize = ScreenUtils.getScreenSize(getApplicationContext());
        currentStream = new SourceRecord();
        if (service != null) {
            ContentInfo contentInfo = service.getContentInfo();
            if (contentInfo != null) {
                currentStream.setName2(contentInfo.getTitle());
            }
            EncoderConfig config = service.getEncoderConfig();
            // The conference quality from the intent is applied to the encoder before the full
            // encoder setup below.
            config.setResolution(conferenceType);
            service.setEncoderConfig(config);
            service.setFilePauseCheck(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));
        }

        currentStream.setVideoSource(InputType.LocalMix);
        if (service != null) {
            EncoderConfig encoderConfig = service.getEncoderConfig();
            LiveUtils.applyConfig(encoderConfig);
            encoderConfig.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
            OutputResolution outRes = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
            // selectedIndex and bitrateEnd hold the lowest and highest bitrate allowed for the
            // current output resolution.
            selectedIndex = outRes.getMinBitrate();
            bitrateEnd = outRes.getMaxBitrate();
            encoderConfig.setBitrate(SourceHelper.getBitrate());
            HmLogger.logDebug(getClassTag(), "setOutputWidth =" + outRes.getWidth() + ", outresolution.getHeight()=" + outRes.getHeight());
            encoderConfig.setEncodeWidth(outRes.getWidth());
            encoderConfig.setEncodeHeight(outRes.getHeight());
            // The input size is always taken from PhoneResolution.degree0, whatever the output
            // resolution is.
            PhoneResolution degree0 = PhoneResolution.degree0;
            encoderConfig.setInputWidth(degree0.getWidth());
            encoderConfig.setInputHeight(degree0.getHeight());
            encoderConfig.setProfile(MediaTypes.getSelected().getProfile());
            encoderConfig.setRateControl(BitMode.getSelected().getMode());
            encoderConfig.setThreadCount(ThreadConfig.getSelected().getCount());
            service.setEncoderConfig(encoderConfig);
            StreamSettings outSet = service.getStreamSettings();
            outSet.setEnabled(true);
            service.setStreamSettings(outSet);
            setBorderCheck();

            // Any source other than HDMI1, HDMI2 or USB, including null, selects phone audio.
            StreamSettings.InputSource mSource = service.getInputSource();
            if (mSource == StreamSettings.InputSource.HDMI1) {
                audioController.selectHdmi1();
            } else if (mSource == StreamSettings.InputSource.HDMI2) {
                audioController.selectHdmi2();
            } else if (mSource == StreamSettings.InputSource.USB) {
                audioController.selectUsb();
            } else {
                audioController.selectPhone();
            }

        }

        initLayout();
        // With no push target, play, touch and the bitrate readout are all hidden.
        if (mainPushList == null || mainPushList.size() == 0) {
            mPlayBtnLayout.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
            bitrateReporter.hideBitrate(ConferenceSettingsDialog.VolumeKind.bitrate);
        } else {
            mPlayBtnLayout.setVisibility(View.VISIBLE);
            bitrateReporter.showBitrate(ConferenceSettingsDialog.VolumeKind.bitrate);
            // Touch and danmu need the Plus build, an RTMP first target and isLoading all at once.
            // Only the first target's URL is checked.
            if (AppConfig.isPlusVersion() && UrlUtils.isRtmpUrl(mainPushList.get(0).getUrl()) && isLoading) {
                isDanmuOn = true;
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
        }
        // Called whether or not any push target exists.
        startPushPrimary(false);

        if (connected || hasAudioInfo) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }

        if (!codeEnabled) {
            mCodeView.setVisibility(View.GONE);
        }
        mCtrlLyt.setVisibility(View.GONE);

        if (service != null) {
            service.resetPushState();
            service.resetRecordState();
            service.resetStreamState();
            service.setConnected(true);
            service.setConnected(false);
        }


        // Only a non-admin in a conference that has already started gets a time limit. When it
        // runs out they leave the conference and see a prompt.
        if (conferenceRecord.hasStarted()) {
            if (!isAdmin) {
                HmLogger.logDebug(getClassTag(), "NOT ADMIN");
                //Test PERIOD of this conference;
                long delay = conferenceRecord.getJoinTime();
                if (delay <= 0) {
                    // A join time of zero or less falls back to 15 * 60 * 1000 = 900,000 ms,
                    // fifteen minutes. The trailing l keeps the product a long.
                    delay = 15 * 60 * 1000l;
                }

                // Runs on uiHandler, so the removeCallbacksAndMessages(null) in onCreate2 cancels
                // it if the activity is torn down first.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HmLogger.logDebug(getClassTag(), "PROMPT_ROOM_TEST_END");
                        leaveConference();
                        showPrompt(21, null);
                    }
                }, delay);
            } else {
                HmLogger.logDebug(getClassTag(), "IS ADMIN");
            }
        }
        initStatsReporter();
    }

    @OnClick(2131299157)
    public void clickSettingsBtn() {
        showRecorderDialog();
    }

    @OnClick(2131299811)
    public void clickAudio() {
        if (audioController != null)
            audioController.openDialog();
    }

    @OnClick(2131296916)
    public void clickContainerFullscreenBtn() {
        setFullContainer(!isFullscreen());
    }

    @OnClick(2131297420)
    public void clickHdmiOut() {
        if (isServiceReady()) {
            setHdmiOut(!isHdmiOut());
        }
    }

    /**
     * On Plus builds, the first start of a recording shows a prompt instead, while plusFirstRecord
     * is still true, which is its default. Stopping is never gated.
     */
    @OnClick(2131298846)
    public void clickRecord() {
        if (service != null) {

            if (!isRecording()) {
                if (AppConfig.isPlusVersion() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                    showPrompt(10, null);
                } else {
                    startLive();
                    sendPushEvent(LiveReporter.ReportEvent.record, null);
                }
            } else {
                service.stopRecord();
                setRecordState(false);
                sendPushEvent(LiveReporter.ReportEvent.stopRecord, null);
            }
        }
    }

    /**
     * The view's selected state tracks which list is shown. The dialog and title are refreshed
     * only when switching to the os list.
     */
    @OnClick(2131296647)
    public void clickDirectedNextBtn(View v) {
        if (!v.isSelected()) {
            v.setSelected(true);
            mModeRecyclerView.setVisibility(View.GONE);
            mOsRecyclerView.setVisibility(View.VISIBLE);
            messageDelegate.refreshGameDialog();
            messageDelegate.refreshTitle();
        } else {
            v.setSelected(false);
            mModeRecyclerView.setVisibility(View.VISIBLE);
            mOsRecyclerView.setVisibility(View.GONE);
        }
    }

}
