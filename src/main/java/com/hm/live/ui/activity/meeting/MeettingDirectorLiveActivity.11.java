package com.hm.live.ui.activity.meeting;

import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.v20.V20PushAddrActivity;
import com.hm.live.ui.activity.v88.SourceListItemDialog;
import com.hm.live.ui.activity.v88.V88ViewHolder;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import app.audio.type.InputType;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import source.SDKParam;
import app.stream.SourceRecord;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;

import model.IntentKey;
import app.model3.OutputResolution;
import app.model3.VideoCodec;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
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
import app.dispatch.FileListener;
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

import helper.DeviceHelper;
import util.DialogUtils;
import util.DimenUtils;
import app.util2.KeyUtils;
import app.util2.LiveUtils;
import util.PopupInterceptor;
import app.util2.ScreenUtils;

import app.listener.MapListener;
import listener.SizeChangeListener;
import listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.ItemListCallback;
import app.listener.ListCallback;
import app.listener.HeaderCallback;
import listener.MarkerCallback;
import app.listener.ModeRecordListener;
import listener.RoomCallback;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.TextKeyTypeListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import listener.LayoutListener;
import app.listener.RtmpListener2;
import listener.PreviewCallback;

import account.ReportEvent;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import app.device.model.DeviceInfo2;

import mode.DeviceViewManager;
import mode.ModeViewManager;

import app.callback.OverlayController;

import app.config3.DirectorLayout;
import director.ModeBundle2;

import live.habit.HabitLogger;

import notification.PlayNotificationManager;

import app.render.GlRenderThread;

/**
 * Meeting director screen. Callbacks from other threads are mostly forwarded as numbered messages
 * to uiHandler, so views are only touched on the UI thread.
 */
public class MeettingDirectorLiveActivity extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, DeviceHelper, MessageListener2, MarkerCallback, AudioCaptureListener,
        StringListener, RecordsListener, LayoutListener, TextListener2, StatusListener,
        ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener, ListCallback, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener,
        UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener,
        ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener,
        AccountListener, RtmpListener2, PreviewCallback, RoomCallback, StateListener, ItemListener,
        SizeChangeListener, TripleListener, FinishListener, HdmiListener, CaptureSink,
        FileListener, TextKeyTypeListener, MessageListener {

    MeetingVideoModeDialog videoModeDialog;//演播模式选择弹框
    MeetingInteractPresenter conferenceController;

    @BindView(com.hm.live.R.id.text_temp)
    TextView mTempTextView;
    
    private SourceListItemDialog sourceListDialog;
    private LiveAudioDialog funcDialog;//功能弹框
    boolean autoLoad = true;
    private boolean isFullscreen;
    private float pinchScale;
    private float scaleStartY;
    private boolean zoomEnabled;
    private ScaleGestureDetector scaleDetector;
    private SourceRecord cameraDialog;
    OverlayController deviceInfo;
    private VideoSettingsDialog loadingDialog4;
    private boolean isDualScreen;
    private SourceRecord backupSource;
    TimerTask timerTask;
    PicsDialog imageHelper;
    private List<ModeBundle2> modeList2 = new ArrayList<>();
    private long lastActionTime;
    private boolean fullscreenMode = false;
    private int selectedIndex = -1;
    OutputResolution encoderConfig;
    private MediaProjectionManager projectionManager = null;
    private int focusRight;
    private int focusLeft;
    private int focusBottom;
    private int focusTop;
    boolean inPlay;
    private boolean isFrozen = false;
    DirectorLayout layoutMode = DirectorLayout.Meeting4Line;
    DeviceViewManager leftPanel;
    DeviceViewManager rightPanel;
    VideoCodec recordController;
    private String extraData;
    private ArrayList<SDKParam> modeList = new ArrayList<>();
    /**
     * Matches the default Meeting4Line layout: 4 channels on the left and 10 - 4 = 6 source slots
     * on the right. initIntentData recomputes both.
     */
    int channelCount = 10 - 6;
    int initialSourceCount = 6;
    private boolean flagB = false;
    private boolean flagA = false;
    private boolean badNetTipsEnabled = false;
    private long startTime;
    ModeViewManager modeViewManager;
    SourceRecord selectedSource;
    PopupInterceptor cacheSettings;

    private List<SourceRecord> sourceItems = new ArrayList<>();

    /**
     * Maps numeric-keypad keys to director actions. Returns true when the key is consumed. Returns
     * false for an invalid event, a repeat inside the click interval, or an unmapped key, so
     * onKeyUp passes it to the superclass.
     */
    public boolean  handleNumPad(int keyCode, KeyEvent event) {
        if (!KeyUtils.isValidEvent(event)) {
            return false;
        }
        if (!checkClickInterval()) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                clickHdmiOut();
                break;
            case KeyEvent.KEYCODE_DEL:
                // DEL selects the third mode entry, NUMPAD_5 the first and NUMPAD_6 the second.
                // The ready key is set only if the mode manager still holds that mode.
                ModeBundle2 pendingVideoSettings1 = modeList2.get(2);
                if (pendingVideoSettings1 != null && modeViewManager.containsMode(pendingVideoSettings1.toKey())){
                    modeViewManager.setReadyKey(pendingVideoSettings1.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                // NUMPAD_ENTER is consumed with no action so it never reaches the superclass.
                break;
            case KeyEvent.KEYCODE_NUMPAD_0:
                clickContainerFullscreenBtn();
                break;
            case KeyEvent.KEYCODE_NUMPAD_1:
                // NUMPAD_1 to NUMPAD_4 select left-panel slots 0 to 3. An empty slot leaves the
                // ready key unchanged.
                Line6ViewHolder holder0 = leftPanel.hasDevice(0)
                        ? leftPanel.getViewHolder(0)
                        : null;
                if (holder0 != null){
                    modeViewManager.setReadyKey(holder0.volumeLayer.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_2:
                Line6ViewHolder holder1 = leftPanel.hasDevice(1)
                        ? leftPanel.getViewHolder(1)
                        : null;
                if (holder1 != null){
                    modeViewManager.setReadyKey(holder1.volumeLayer.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_3:
                Line6ViewHolder holder2 = leftPanel.hasDevice(2)
                        ? leftPanel.getViewHolder(2)
                        : null;
                if (holder2 != null){
                    modeViewManager.setReadyKey(holder2.volumeLayer.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_4:
                Line6ViewHolder holder3 = leftPanel.hasDevice(3)
                        ? leftPanel.getViewHolder(3)
                        : null;
                if (holder3 != null){
                    modeViewManager.setReadyKey(holder3.volumeLayer.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_5:
                ModeBundle2 pendingVideoSettings = modeList2.get(0);
                if (pendingVideoSettings != null && modeViewManager.containsMode(pendingVideoSettings.toKey())){
                    modeViewManager.setReadyKey(pendingVideoSettings.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_6:
                ModeBundle2 parentFragment = modeList2.get(1);
                if (parentFragment != null && modeViewManager.containsMode(parentFragment.toKey())){
                    modeViewManager.setReadyKey(parentFragment.toKey());
                    stopPlayback();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_7:
                //增加音量
                funcDialog.increaseBgmVolume();
                break;
            case KeyEvent.KEYCODE_NUMPAD_8:
                //减少音量
                funcDialog.decreaseBgmVolume();
                break;
            case KeyEvent.KEYCODE_NUMPAD_9:
                //暂停播放
                funcDialog.pauseBgm();
                break;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                applyMode(0);
                break;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                applyMode(1);
                break;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                applyMode(2);
                break;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                //开始播放
                funcDialog.resumeBgm();
                break;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                videoModeDialog.fireRecordClick();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Reads launch options. This must run before onCreate2 because the panel sizes come from
     * channelCount and initialSourceCount.
     */
    @Override
    public void initIntentData(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without a time extra, the start time is the moment the screen opens.
        this.startTime = intent.getLongExtra(IntentKey.time.getKey(),System.currentTimeMillis());
        this.recordController= VideoCodec.getInstance();
        this.encoderConfig= OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        IntentKey type = IntentKey.type ;
        if(intent.hasExtra(type.getKey())){
            // The extra must be an exact DirectorLayout constant name. An unknown name makes
            // valueOf throw IllegalArgumentException.
            this.layoutMode= DirectorLayout.valueOf(intent.getStringExtra(type.getKey()));
        }
        // Meeting6Line gets 6 channels and every other layout gets 4.
        if(this.layoutMode == DirectorLayout.Meeting6Line){
            this.channelCount = 6 ;
        }else{
            this.channelCount = 4 ;
        }
        // The two panels share 10 slots: 6 channels leave 4 sources, and 4 channels leave 6.
        this.initialSourceCount = 10 - this.channelCount ;
        IntentKey key= IntentKey.path;
        if(intent.hasExtra(key.getKey())){
            this.modeList =(ArrayList<SDKParam>) intent.getSerializableExtra(key.getKey());
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_4LineMeetting);
    }

    @Override
    public void onCreate2() {
        // The right panel holds the sources and the left panel holds the channels, sized by the
        // counts fixed in initIntentData.
        rightPanel = new DeviceViewManager(this, initialSourceCount);
        leftPanel = new DeviceViewManager(this, channelCount);
        cameraDialog = new SourceRecord();
        backupSource = new SourceRecord();
        if (service != null){
            service.initService();
        }
        modeViewManager = new ModeViewManager(this, DimenUtils.getDimenPx(this, com.hm.live.R.dimen.directed_mode_width3)
                , DimenUtils.getDimenPx( this, com.hm.live.R.dimen.directed_mode_height3));
        refreshLeftScrollViews();
        initOverlayController();
        // Records the touch-down point and whether it falls inside the focus area
        findViewById(com.hm.live.R.id.onTouchLyt).setOnTouchListener((v, event) -> {
            // Every event goes to the scale detector first, including those ignored below, so
            // pinch tracking sees the whole gesture.
            scaleDetector.onTouchEvent(event);
            final int action = event.getAction();
            // ACTION_MASK strips the pointer index, so ACTION_POINTER_DOWN matches whichever extra
            // finger lands.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                    isFrozen = false;
                    zoomEnabled = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                    // A second finger cancels the fullscreen hit recorded on the first touch.
                    isFullscreen = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                    // Returning false on ACTION_DOWN means this view receives no further events of
                    // the gesture while nothing is playing.
                    if (!this.isPlaying()) return false;
                    zoomEnabled = true;
                    if (this.isPlaying() && flagA && !AppConfig.isLicensed()) {
                        pinchScale = event.getX();
                        scaleStartY = event.getY();
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN x=" + pinchScale + ",y=" + scaleStartY);
                        // The bounds are strict, so a touch exactly on a focus edge does not count
                        // as inside.
                        if (pinchScale > focusLeft && pinchScale < focusRight
                                && scaleStartY > focusTop && scaleStartY < focusBottom) {
                            isFullscreen = true;
                        }
                        // isFrozen is set only when flagB is on, and it is cleared again on
                        // ACTION_UP or ACTION_CANCEL.
                        if (flagB) isFrozen = true;
                    }
                    break;
            }

            return true;
        });
        showModePickDialog();
        initFunctionPanel();
        showMeetingDialog();
        ensureSettingsDialog();
        startTempTimer();
        getPopupDialog().setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog dialog,Object data) {
                dialog.dismiss();
            }
        });
        getPopupDialog().setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog dialog,Object data) {
                dialog.dismiss();
            }
        });
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                // cacheSettings gets the first chance at the click. When it handles the click,
                // this listener returns without dismissing the dialog.
                if (cacheSettings != null
                        && cacheSettings.onTimeoutCancelClick(dialog, data)) {
                    return;
                }
                // The popup type set when the dialog was shown decides what confirming means.
                int type = getPopupDialog().getType();
                switch (type) {
                    case 0:
                        // The GL render thread is stopped before release starts so that no frame
                        // is drawn into resources being freed.
                        GlRenderThread.onUiStop();
                        dialog.dismiss();
                        showLoadingProgress(com.hm.live.R.string.exiting);
                        releaseAll();
                        break;
                    case 1:
                        // For type 1, data is a device tag. A match in the right panel is removed
                        // by view index; otherwise a match in the left panel is removed as a
                        // source. An unknown tag does nothing.
                        String flag = (String) data;
                        int index = rightPanel.findDeviceIndex(flag);
                        if (index == -1) {
                            index = leftPanel.findDeviceIndex(flag);
                            if (index != -1){
                                removeSource(index);
                            }
                        } else {
                            removeViewAt(index);
                        }
                        break;
                    case 23:
                        // With no third-party push address stored, the address screen opens first.
                        // Its result under code 229 starts pushing only when the returned flag is
                        // true.
                        if (AppUtils.isBlank(getThrPushAddr())){
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, V20PushAddrActivity.class);
                            intent.putExtra(IntentKey.fullscreen.getKey(), true);
                            intent.putExtra(IntentKey.direction.getKey(), false);
                            startActivityForResult(intent, 229);
                        }else{
                            startPushing();
                        }
                        break;
                    case 13:
                        SourceRecord sourceBundle = (SourceRecord) data;
                        if (service != null && sourceBundle != null) {
                            service.showSourceByTag(sourceBundle.getTag());
                            V88ViewHolder holder1 = leftPanel.findViewHolder(sourceBundle.getTag());
                            // The progress view is shown only if the source is already bound to a
                            // left-panel holder.
                            if (holder1 != null) holder1.progressView.setVisibility(View.VISIBLE);
                        }
                        DialogUtils.dismissDialogSafely(loadingDialog4);
                        break;
                    case 15:
                        SourceRecord item = (SourceRecord) data;
                        if (service != null) {
                            // The loop breaks right after the remove. Continuing to iterate
                            // sourceItems after a structural change would throw
                            // ConcurrentModificationException.
                            for (SourceRecord item1 : sourceItems) {
                                if (AppUtils.equalsNullSafe(item1.getTag(), item.getTag())) {
                                    sourceItems.remove(item1);
                                    if (sourceListDialog.isShowing()){
                                        // The list dialog keeps its index as an Integer tag and is
                                        // redrawn at that index after the removal.
                                        showSourceListAt((Integer) sourceListDialog.getTag());
                                    }
                                    break;
                                }
                            }
                            // The service is told to remove the tag even when no local item
                            // matched.
                            service.removeSourceByTag(item.getTag());
                        }
                        break;
                }
                // Every confirm path that gets here dismisses the dialog. For type 0 this is a
                // second dismiss.
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                if (cacheSettings != null
                        && cacheSettings.onTimeoutHelpClick(dialog, data)) {
                    return;
                }
                // In contrast to confirm, cancel dismisses before acting.
                dialog.dismiss();
                int type = getPopupDialog().getType();
                switch (type) {
                    case 23:
                        // On cancel, the address screen opens only when an address already exists,
                        // which is the reverse of the confirm branch.
                        if (!AppUtils.isBlank(getThrPushAddr())){
                            Intent intent = new Intent(MeettingDirectorLiveActivity.this, V20PushAddrActivity.class);
                            intent.putExtra(IntentKey.fullscreen.getKey(), true);
                            intent.putExtra(IntentKey.direction.getKey(), false);
                            startActivityForResult(intent, 229);
                        }
                        break;
                    case 10:
                        // The preference is written before recording starts.
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
                        startRecord();
                       break;
                    default:
                        break;
                }

            }
        });
    }

    @OnClick(2131296673)
    public void onBack() {
        handleAction(0, null);
    }



    @Override
    public void onStreamStatus(boolean rotateEnabled, boolean previewMode) {
        sendMessageWithData(uiHandler, 251, rotateEnabled ? 1 : 0, previewMode ? 1 : 0, null, null);
    }

    @Override
    public void onPairObject(String ip, DeviceInfo2 device) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), ip);
        sendMessageWithBundle(uiHandler, 230, device, bundle);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> obj) {
        sendMessageWithObj(uiHandler, 228, obj);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay controller gets the first chance at every result. If it claims the result,
        // no request code below is checked.
        if (deviceInfo.onActivityResult(requestCode, resultCode, data)) return;
        if (requestCode == 229) {
            if (resultCode == RESULT_OK && data != null) {
                boolean locked = data.getBooleanExtra(IntentKey.flag.getKey(),false);
                if (locked)startPushing();
            }
        } else if (requestCode == 241) {
            if (resultCode == RESULT_OK) {
                // A successful result without a path list is reported as a parameter error instead
                // of clearing the playlist.
                ArrayList<String> paths = data.getStringArrayListExtra(IntentKey.path.getKey());
                if (paths != null) {
                    funcDialog.setBgmPlaylist(paths);
                } else {
                    showErrorToastRes(com.hm.live.R.string.param_error);
                }
            }

        } else if (requestCode == 240) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                if (path != null)playBackgroundSource(path);
            }
        } else if (requestCode == 236) {
            if (resultCode == RESULT_OK && projectionManager != null) {
                // Codes 236 and 234 both hand the projection and the screen density to the
                // service. Only 236 shows a tip on success.
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.setMediaProjection(projection, metrics.densityDpi);
                    showErrorToast(getString(com.hm.live.R.string.screen_record_tip));
                }
            } else {
                // When screen capture is refused under 236, the screen source already added to the
                // right panel is removed again.
                int index = rightPanel.findIndexByType(InputType.Screen);
                if (index != -1) {
                    removeViewAt(index);
                }
                showErrorToast(getString(com.hm.live.R.string.screen_record_not_permission));
            }
        } else if (requestCode == 234) {
            if (resultCode == RESULT_OK && projectionManager != null) {
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.setMediaProjection(projection, metrics.densityDpi);
                }
            } else {
                showErrorToast(getString(com.hm.live.R.string.screen_record_not_permission));
            }
        } else if (requestCode == 235) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra(IntentKey.path.getKey());
                int index = data.getIntExtra(IntentKey.index.getKey(), -1);
                String type = data.getStringExtra(IntentKey.type.getKey());
                if (index != -1) {
                    // Word_HM results go to the PPT manager. Every other type renames the word
                    // source at the returned index.
                    if (InputType.Word_HM.getValue().equals(type)) {
                        if (cacheSettings!=null&&cacheSettings.getPptManager()!=null)
                            cacheSettings.getPptManager().setItemPath(index, path);
                    } else {
                        renameWordSource(index, path);
                    }
                }else{
                    postErrorToastRes(uiHandler, com.hm.live.R.string.param_error);
                }
            }
        } else if (requestCode == 233) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> podKeys = data.getStringArrayListExtra(IntentKey.path.getKey());
                int index = data.getIntExtra(IntentKey.index.getKey(), -1);
                // With no state extra the result counts as single, which replaces the source list.
                // Otherwise the tags apply at the returned index.
                boolean single = data.getBooleanExtra(IntentKey.state.getKey(), true);
                if (index != -1){
                    if (single) updateSourceList(podKeys);
                    else applySourceTags(index, podKeys);
                }else{
                    postErrorToastRes(uiHandler, com.hm.live.R.string.param_error);
                }
            }
        } else if (requestCode == 231) {
            if (resultCode == RESULT_OK) {
                Object config = data.getStringExtra(IntentKey.data.getKey());
                this.extraData=(String)config;
                service.refreshSources();

            }
        } else if (requestCode == 230) {
            if (resultCode == RESULT_OK) service.refreshSources();
        }

    }

    /**
     * System back is ignored on purpose. Leaving goes through the back button handler, which calls
     * handleAction.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayNotificationManager.getInstance().removeNotification();
        // The pending source is cleared before the service is stopped.
        clearPendingSource();
        stopSnService();
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keypad shortcuts fire on key up only. onKeyDown passes every key straight to the
        // superclass.
        if (handleNumPad(keyCode, event)) {
            // The focus request follows every consumed shortcut.
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(), "keyUpNumPad:" + KeyEvent.keyCodeToString(
                    keyCode) + ",action="+event.getAction()+",event="
                    + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onHdmiInSourceRestart(int channel, int status) {
        sendEmptyMessage(uiHandler, 183);
    }

    @Override
    public void onSourceUpdated(String tag){
        sendEmptyMessage(uiHandler, 214);
    }

    @Override
    public void onSourceLabelChanged(String tag) {

    }
    @Override
    public void onFullscreenRequested() {
        // Only the first request posts message 212. This class never clears fullscreenMode again.
        if (fullscreenMode) return;
        fullscreenMode = true;
        sendMessageWithObj(uiHandler, 212, null);
    }

    @Override
    public void onTime(long millis) {
        sendMessageWithObj(uiHandler, 205, millis);
    }

    @Override
    public void onBatteryState(int batteryLevel, int rawTemperature){
        // This is posted to the UI handler because it updates views.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!autoLoad){
                    // Temperature arrives in tenths of a degree and integer division drops the
                    // fraction: 365 shows as "36℃". Readings of zero or below leave the label
                    // unchanged.
                    if (rawTemperature > 0) {
                        String temperature = rawTemperature / 10 + "";
                        mTempTextView.setText(temperature + "℃");
                        updateTemperature(temperature + "");
                    }
                }
                // The battery level is updated whether or not the temperature was shown.
                setBatteryLevel(batteryLevel);
            }
        });
    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> items) {
        sendMessageWithObj(uiHandler, 238, items);
    }


    @Override
    public void onLogout(String message) {

    }

    @Override
    protected void onResume() {
        // The render thread resumes before the superclass onResume runs.
        GlRenderThread.onUiResume();
        super.onResume();
    }

    @Override
    public void onSourceRemoved(String tag){
        // Removal sends the same message 214 as an update, so both trigger the same refresh.
        sendEmptyMessage(uiHandler, 214);
    }

    @Override
    public void onRtmpEvent(RtmpRecord record, String obj) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onSourceProgress(SourceRecord source, int current, int total) {
        // Current and total go in the integer arguments and the source tag goes as the object. A
        // null source throws here, on the caller's thread.
        sendMessageWithData(uiHandler, 203, current, total, source.getTag(), null);
    }

}
