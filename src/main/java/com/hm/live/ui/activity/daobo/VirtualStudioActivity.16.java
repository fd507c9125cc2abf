package com.hm.live.ui.activity.daobo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.v20.V20PushAddrActivity;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.DirectedOsAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.PicsAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.StreamTarget;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import app.model3.OutputResolution;
import model.IntentKey;
import app.model3.VideoCodec;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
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

import hardware.DeviceHelper;

import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.UrlUtils;
import app.util2.MlpStartRequest;
import app.util2.DlnaPresenter;

import app.listener.MapListener;
import listener.SizeCallback;
import listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.TripleStringCallback;
import app.listener.MarkerCallbackC;
import listener.ExtraListener;
import listener.ExtraListener2;
import app.listener.MessageListener2;
import app.listener.TextKeysListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.CallbackD;
import app.listener.ModeRecordListener;
import app.listener.Callback;

import app.device.model.DeviceInfo2;

import account.ChatMessage;
import account.ReportEvent;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.PrefsStore;
import app.util3.LiveReporter;

import app.settings.NetworkInterface2;

import app.audio.type.OpenState;

import app.ui.SceneAdapter;

import app.scene.SceneFactory;
import app.scene.SceneConfig;

import app.model4.TaskState;

import live.habit.HabitLogger;

import app.render.GlRenderThread;

/**
 * Screen for the virtual studio live session. Most listener callbacks hand their data to
 * messageHandler under a numeric message code rather than changing views themselves, so each code
 * sent here must match a case the handler handles.
 */
public class VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, ExtraListener2, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, StateListener, SizeCallback, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, CallbackD, DeviceHelper, ItemListener, ExtraListener, TripleStringCallback, MessageListener, Callback {

    private long extraTime;
    private long liveId;

    DirectedOsAdapter osAdapter;

    private List<OverlayItem> items;

    private boolean audioAllowed;

    private Dialog dialog;

    private String lastTitle;
    private String leftNameCode;
    private String description;

    String activeCode;
    OutputResolution playMode;

    private LiveAudioDialog funcPanel;

    private Timer timer;

    private SourceRecord currentConfig;
    private SourceRecord currentItem;
    private SourceRecord currentItem2;

    private boolean touchActive;

    RemoteControlManager contentChecker;

    MlpStartRequest listener;

    TextView mFPSText;

    private ScaleGestureDetector scaleDetector;

    private boolean dragging2;
    private float touchDownX;
    private float touchDownY;
    private int focusMinX;
    private int focusMaxX;

    private boolean focusLocked;

    private int focusMinY;
    private int focusMaxY;

    @BindView(R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(R.id.bg_btn2)
    View mBgBtn2;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.local_usb_volume)
    VolumeView mLocalUsbVolume;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.rightPanelHandle)
    ImageView mRightPanelHanlde;
    @BindView(R.id.rightPannel)
    MultiDirectionSlidingDrawer mRightSlidingDrawer;
    @BindView(R.id.rtmp_btn_lyt)
    View mRtmpBtnLyt;
    @BindView(R.id.skin_btn_lyt)
    View mSkinBtnLyt;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.vseekBar)
    VerticalSeekBar mZoomSeekBar;

    private TaskState taskState;

    TimerTask pollTask;

    PicsAdapter picsAdapter;
    private DamakuAdapter damakuAdapter;
    private OverlayItem[] adLayers;
    private List<Object> mixedList;
    private GiftAdapter giftAdapter;
    private List<ChatMessage> giftList;

    private SceneAdapter audioController;

    private String pushUrl;

    boolean enabled = true;

    private List<SceneConfig> modeList = new ArrayList<>();
    private List<SceneConfig> allModes = new ArrayList<>();

    private boolean guideFinished = false;

    private int outputFps2 = -1;
    private int lastIndex2 = -1;

    private String fpsText = "";

    List<String> activeOverlays = new ArrayList<>();

    private List<SourceRecord> allItems = new ArrayList<>();

    private boolean autoPlay = false;

    private ArrayList<StreamTarget> cameraList = new ArrayList<>();

    private boolean camReady = false;
    private boolean focusOnDrag = false;

    private List<SourceRecord> sourceList = new ArrayList<>();
    private List<SourceRecord> extraItems = new ArrayList<>();

    DlnaPresenter dlnaController = new DlnaPresenter();

    private class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only user drags change the zoom, so setting the bar's progress from code does not
            // call setZoom again.
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            // The id check limits zoom bar show and hide to the vertical zoom seek bar.
            if (seekBar.getId() == R.id.vseekBar)
                showZoomBar();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if (seekBar.getId() == R.id.vseekBar)
                delayDismissZoom();
        }
    }

    private enum ErrorKind {
        netError, pushError, netState, addrAccupy
    }

    @Override
    public void onStatusCode(int code) {

        sendMessageWithObj(messageHandler, 219, code);
    }

    public Set<String> getSelectedTags() {
        return osAdapter.getSelectedTags();
    }

    @Override
    public void onNetworkChanged(NetworkInterface2 networkInterface) {

        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                showNetworkEvent(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    @OnClick(R.id.bg_btn)
    public void editBg() {
        openBgEditor();
    }

    @Override
    public void onRtmpSelected(RtmpRecord record, String tag, String code) {

        sendMessageWithObj(messageHandler, 188, code);
    }

    @Override
    public void onChannelState(int index, OpenState openState) {

        if (openState == OpenState.OPENED) {
            sendMessageWithObj(messageHandler, 8, getString(R.string.rtmp_channel_state_opened, "" + index));
        } else {
            sendMessageWithObj(messageHandler, 8, getString(R.string.rtmp_channel_state_closed, "" + index));
        }

        if (service != null) {
            sendMessageWithObj(messageHandler, 200, service.getStatus());
        }
    }

    public List<SceneConfig> getSecondaryList() {

        return allModes;
    }

    @Override
    public void onNewIntent2(Intent intent) {

        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // When the intent has no such extra, cameraList becomes null and the empty list from the
        // field initialiser is lost.
        cameraList = (ArrayList) intent.getSerializableExtra(IntentKey.path.getKey());

        IntentKey key = IntentKey.roomAddr;
        // Without a room address extra, pushUrl keeps its earlier value.
        if (intent.hasExtra(key.getKey())) {
            pushUrl = intent.getStringExtra(key.getKey());
        }

        // -1 marks a missing time extra. In that case liveId falls back to the current time in
        // milliseconds, otherwise it equals the supplied time.
        long extraTime = intent.getLongExtra(IntentKey.time.getKey(), -1);
        this.extraTime = extraTime;
        this.liveId = extraTime == -1 ? System.currentTimeMillis() : extraTime;
        this.lastTitle = intent.getStringExtra(IntentKey.name.getKey());
        this.leftNameCode = intent.getStringExtra(IntentKey.url.getKey());
        playMode = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        this.description = intent.getStringExtra(IntentKey.desc.getKey());
        this.activeCode = intent.getStringExtra(IntentKey.streamId.getKey());

        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_HorizontalVir);
    }

    public List<OverlayItem> getItems() {
        return items;
    }

    @Override
    public void onTextChange(String text) {
    }

    @Override
    public void onCloseRequest() {

        // This guard makes sure message 212 is sent at most once for each activity instance.
        if (guideFinished)
            return;

        guideFinished = true;

        sendMessageWithObj(messageHandler, 212, null);
    }

    public SceneConfig getCurrentItem() {
        return audioController.getSelectedItem();
    }

    @Override
    public void onLiveDuration(long duration) {

        sendMessageWithObj(messageHandler, 206, duration);
    }

    @Override
    public void onPairObject(String hdmi, DeviceInfo2 person) {

        Bundle bundle = new Bundle();
        // The hdmi string is stored under the ip key and sent together with the device info.
        bundle.putString(IntentKey.ip.getKey(), hdmi);
        sendMessageWithBundle(messageHandler, 230, person, bundle);
    }

    @Override
    public void onDualStateChanged(boolean leftOn, boolean rightOn) {

        // The two booleans travel as 1 or 0 in the message's two int slots.
        sendMessageWithData(messageHandler, 251, leftOn ? 1 : 0, rightOn ? 1 : 0, null, null);
    }

    @Override
    public void initListeners() {

        // Each init starts with fresh, empty source records.
        currentConfig = new SourceRecord();
        currentItem = new SourceRecord();
        currentItem2 = new SourceRecord();
        // With no service yet, studio preparation is skipped.
        if (service != null) {
            service.prepareStudio();
        }
        initGestureDetector();
        initControlPanel();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mixedList = new ArrayList<>();
        damakuAdapter = new DamakuAdapter(VirtualStudioActivity.this, mixedList);
        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Every event is consumed, so the list never gets touches for its own scrolling. A DOWN
        // while a panel is shown only closes the panel; any other event toggles the right drawer.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isPanelShown()) {
                    applyState(false);
                    return true;
                }

                toggleRightDrawer(true);
                return true;
            }
        });

        giftList = new ArrayList<>();
        giftAdapter = new GiftAdapter(VirtualStudioActivity.this, giftList);
        mGiftListView.setAdapter(giftAdapter);

        initGiftPanel();

        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The scale detector is fed before the switch so it also sees the events the cases
                // below return early on.
                scaleDetector.onTouchEvent(event);

                // Masking drops the pointer index, so a second finger arrives as
                // ACTION_POINTER_DOWN instead of an unknown action.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        countTap();
                        // These checks run in priority order. Closing a shown panel wins over the
                        // overlay check, which wins over the playback check.
                        if (isPanelShown()) {
                            applyState(false);
                            return true;
                        }
                        if (isOverlayTouched()) {
                            toggleRightDrawer(true);
                            return false;
                        }

                        // Returning false on DOWN tells the view system not to send the rest of
                        // this gesture here, so touchActive stays false.
                        if (!isPlaying()) {
                            return false;
                        }

                        touchActive = true;

                        // Without a ready camera, or with touch locked, the gesture is consumed
                        // but no focus point is recorded.
                        if (!isPlaying() || !camReady)
                            return true;

                        if (AppConfig.isTouchLocked()) {
                            return true;
                        }

                        touchDownX = event.getX();
                        touchDownY = event.getY();

                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN x=" + touchDownX + ",y=" + touchDownY);
                        // a tap inside the focus area starts a focus gesture
                        if (touchDownX > focusMinX && touchDownX < focusMaxX && touchDownY > focusMinY && touchDownY < focusMaxY) {

                            dragging2 = true;
                        }

                        if (focusOnDrag) {
                            autoPlay = true;
                        }

                        return true;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        // A second finger means a pinch, so the pending tap-to-focus is dropped.
                        dragging2 = false;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");

                        // Focus is applied on release but at the DOWN coordinates, not at the
                        // release point.
                        if (dragging2) {
                            showFocusAt(touchDownX, touchDownY);
                            scheduleFocusDismiss();
                            if (showZoomBar()) {
                                delayDismissZoom();
                            }
                            setFocus(touchDownX, touchDownY);
                        }
                        dragging2 = false;
                        // autoPlay was set on DOWN only when focusOnDrag is on. It makes the zoom
                        // bar hide after every such gesture, even when no focus was set.
                        if (autoPlay)
                            delayDismissZoom();

                        autoPlay = false;

                        touchActive = false;
                        break;
                }
                return true;
            }
        });

        mZoomSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener());

        initGameDialog();
        showVoteDialog();

        initVideoFilterDialog();

        if (AppConfig.rightPanelEnabled) {
            mRightSlidingDrawer.expand();
            mRightPanelHanlde.setImageResource(R.drawable.ic_right_panel_handle);
        }

        mRightSlidingDrawer.setOnDrawerScrollListener(new MultiDirectionSlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {

                // Starting to drag the drawer closes any shown panel first.
                if (isPanelShown()) {
                    applyState(false);
                }
            }

            @Override
            public void onScrollEnded() {
            }

        });
        mRightSlidingDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
            }
        });
        mRightSlidingDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // An open drawer would cover the zoom bar and focus marker, so both are hidden.
                dismissZoomBar();
                dismissFocus();
            }
        });

        initVolumeDialog();

        initSourcePicker();

        initSettingsPanel();

        initPlayModeDialog();

        mRtmpBtnLyt.setVisibility(View.VISIBLE);

        initRtmpCodeDialog();

        createAtmosphereDialog();

        mSkinBtnLyt.setVisibility(View.GONE);

        mFilterLayout.setVisibility(View.VISIBLE);

        initFilterViews();

        initFilterDialog();

        if (!AppConfig.isGuideDone()) {
            showGuide();
        }

        startPullTimer();

        // The temperature text stays visible when either the service is running or temp text is
        // enabled.
        if (!SnService.isServiceRunning() && !AppConfig.isTempTextEnabled()) {
            mTempTextView.setVisibility(View.GONE);
        }

        // The neutral button only closes the dialog. No action code is read.
        getPopupDialog().setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog d, Object o) {
                d.dismiss();
            }
        });
        setPopupCallback(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm(Dialog d, Object o) {

                // contentChecker gets the first chance at the click. When it returns true, the
                // dialog stays open and the action switch is skipped.
                if (contentChecker != null && contentChecker.onTimeoutCancelClick(d, o)) {
                    return;
                }

                d.dismiss();

                // The action code stored on the popup tells which prompt was confirmed. Each case
                // below handles one prompt kind.
                int action = getPopupDialog().getAction();
                switch (action) {
                    case 0: {

                        // Rendering is stopped before the loading indicator is shown and the
                        // dialogs are released.
                        GlRenderThread.onUiStop();
                        d.dismiss();
                        showLoadingProgress(R.string.exiting);
                        releaseDialogs();
                    }
                    break;

                    case 16:// 弹出三方推流
                        // With no stored third-party push address, the address screen opens with
                        // request code 227. Otherwise pushing starts right away.
                        if (AppUtils.isBlank(PrefsStore.loadThirdPartyPushAddr())) {
                            Intent intent = new Intent(VirtualStudioActivity.this, V20PushAddrActivity.class);
                            intent.putExtra(IntentKey.fullscreen.getKey(), true);
                            intent.putExtra(IntentKey.direction.getKey(), false);
                            startActivityForResult(intent, 227);
                        } else {
                            startPlay();
                        }
                        break;

                    case 1://直播画面 移除视频源
                        // For this action the popup object is the name of the source to remove.
                        String name2 = (String) o;
                        int index2 = findIndexByName(name2);
                        removeSourceAt(index2);
                        break;

                    case 2:
                        break;

                    case 12: {
                        // Confirming switches output to H264. The codec label then becomes the
                        // info text before the screen mode refresh.
                        VideoCodec codec = VideoCodec.H264;
                        VideoCodec.setCurrent(codec);
                        EncoderConfig encoderConfig = service.getEncoderConfig();
                        encoderConfig.setCodec(codec.getCodeType());
                        if (service != null) {
                            service.applyEncoderConfig(encoderConfig);
                        }
                        fpsText = codec.getLabel();
                        refreshInfoText();
                        onScreenModeChanged(true);
                    }
                    break;
                    case 15:
                        // Confirming this prompt selects face recognition and mutes the service
                        // when it exists.
                        setFaceRecSelected(true);
                        if (service != null)
                            service.setMuted(true);
                        break;

                    default:
                        // Codes not handled here go to listener, if one is set.
                        if (listener != null) {
                            listener.onConfirm(action);
                        }
                        break;
                }

            }

            @Override
            public void onCancel(Dialog d, Object o) {

                if (contentChecker != null && contentChecker.onTimeoutHelpClick(d, o)) {
                    return;
                }

                d.dismiss();

                int action = getPopupDialog().getAction();
                switch (action) {
                    case 10:
                        // The first-record flag is cleared before recording starts.
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                        startRecord();
                        break;

                    case 16:// 弹出三方推流
                        // On cancel the address screen opens only when an address is already
                        // stored. With none stored, cancel does nothing more.
                        if (!AppUtils.isBlank(PrefsStore.loadThirdPartyPushAddr())) {
                            Intent intent = new Intent(VirtualStudioActivity.this, V20PushAddrActivity.class);
                            intent.putExtra(IntentKey.fullscreen.getKey(), true);
                            intent.putExtra(IntentKey.direction.getKey(), false);
                            startActivityForResult(intent, 227);
                        }
                        break;

                    default:
                        if (listener != null) {
                            listener.onCancel(action);
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void onSourcePosition(SourceRecord record, int x, int y) {

        // The position goes as the two int arguments, with the record's tag alongside.
        sendMessageWithData(messageHandler, 203, x, y, record.getTag(), null);
    }

    @Override
    public void onSourceDeleted(String tag) {

        sendEmptyMessage(messageHandler, 214);
    }

    /**
     * Builds a new list in this order: DLNA devices, allItems, device sources from sourceList,
     * then extraItems. Any record whose tag is already shown is left out.
     */
    public List<Object> buildMixedList() {
        List<Object> items = new ArrayList<>();
        dlnaController.addDevicesFiltered(items, false);
        for (SourceRecord item : allItems) {
            if (!containsSource(item.getTag()))
                items.add(item);
        }
        for (SourceRecord item : sourceList) {
            if (!containsSource(item.getTag()) && LiveUtils.isDeviceSource(item))
                items.add(item);
        }
        for (SourceRecord item : extraItems) {
            if (!containsSource(item.getTag()))
                items.add(item);
        }

        return items;
    }

    public void applyBackground(String path) {

        mBgDelBtn.setVisibility(View.VISIBLE);
        picsAdapter.setSelectedPath(path);
        mBgBtn.setTag(path);

        // The second background button is shown only while at least one overlay is active.
        if (activeOverlays.size() == 0) {
            mBgBtn2.setVisibility(View.GONE);
        } else {
            mBgBtn2.setVisibility(View.VISIBLE);
        }

        if (service != null) {
            service.setBackground(path, true);
        }

        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Background);
    }

    @Override
    public void onLevel(int left, int right) {

        messageHandler.post(new Runnable() {
            @Override
            public void run() {

                // The right level is shown divided by ten with integer division, e.g. 257 shows
                // "25". It is shown only while enabled is false and the level is above zero.
                if (!enabled && right > 0) {
                    setTempText("" + right / 10);
                }

                setElectricity(left);
            }
        });
    }

    public boolean isFuncPanelShowing() {
        return funcPanel.isUsbChecked();
    }

    @Override
    public void onStreamUrl(String url) {

        // Non-HTTP URLs are ignored, and so is any URL while no stream code is active.
        if (!UrlUtils.isHttpAnyUrl(url) || AppUtils.isBlank(activeCode)) {
            return;
        }

        if (service != null)
            service.setStreamUrl(activeCode, url);
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> items) {

        sendMessageWithObj(messageHandler, 238, items);
    }

    @Override
    public void onNameChanged(String tag) {

        sendEmptyMessage(messageHandler, 214);
    }

    @Override
    public void onTextKeysLoaded(List<TextKey> items) {

        // Text keys become scene configs here, before they are passed to the handler.
        List<SceneConfig> list = SceneFactory.toScenes(items);

        sendMessageWithObj(messageHandler, 181, list);
    }

    public int getFuncPanelValue() {
        // Returns 0 until the function panel has been created.
        return funcPanel != null ? funcPanel.getUsbVolume() : 0;
    }

    public boolean isItemSelectedAt(int index) {

        SourceRecord item = getItemAt(index);
        // An index with no item counts as not selected.
        if (item != null)
            return isSourceOnline(item.getTag());
        return false;
    }

    @Override
    public void onRtmpRemoved(RtmpRecord record, String tag) {

        sendEmptyMessage(messageHandler, 189);
    }

    @Override
    public void onPlayModesLoaded(List<CustomPlayModeRecord> list) {

        sendMessageWithObj(messageHandler, 228, SourceHelper.convertPlayModes(list, false));
    }

    public int getVolumeVisibility() {
        return mLocalUsbVolume.getVisibility();
    }
}
