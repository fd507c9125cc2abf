/*
 * Runs a record-only screen: a cast-in source goes into index 0, an optional camera into index 1
 * as picture-in-picture, and the service composes them, shows overlays and records to file.
 * Listener callbacks arrive from engine threads and only post numbered messages to uiHandler,
 * which updates views on the main thread. The shared state is sourcesByIndex (index to source,
 * service slot index + 1), mutedSources (indexes in the current layout), previewState, the overlay
 * adapter's selection and three timers. initViews must run before initData, because initData uses
 * emptySource, playController and osAdapter, which initViews creates. Every registry joined in
 * registerListeners is left again in onRelease.
 */
package com.hm.live.ui.activity.plive;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import com.hm.live.ui.adapter.daobo3.VerticalOverlayAdapter;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.sn.stream.model.CustomBoxRecord;

import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.MosaicType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import static app.media.FileUtils2.getAvailableSizeKb;
import static app.model3.OverlayItem.getBasicItemsWithScore;
import static app.model3.OverlayItem.logo;
import static app.model3.OverlayItem.score;
import static app.model3.OverlayItem.text;
import static app.model3.OverlayItem.time;
import static app.model3.OverlayItem.title;
import app.stream.StreamSettings;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;

import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.CustomModeStore;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import app.model3.IntentKey;
import app.model3.LegacyResolution;
import app.model3.ListUtils;
import app.model3.LiveOrientation;
import app.model3.OutputResolution;
import app.model3.CameraResolution;
import app.model3.PreviewFps;
import app.model3.H264Profile;
import model.ThreadSetting;
import app.model3.PushDirection;
import app.model3.RoomType;

import widget.picker.ListPicker;

import app.dispatch.ActionListener;
import app.dispatch.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.ItemListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.RangeListener;
import app.dispatch.ReadyListener;
import app.dispatch.StatusListener;
import app.dispatch.StringListener;
import app.dispatch.TimeListener;
import app.dispatch.VideoViewListener;

import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.FileUtils2;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.ViewAnimUtils;
import app.util2.VipHelper;

import app.danmu.DanmuController;
import app.danmu.DanmuMessageHelper;

import app.listener.CallbackHub;
import app.listener.CallbackRegistry;
import app.listener.CamInfoNotifier;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import app.listener.HeaderCallback;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.CircleEventBus;
import app.listener.MessageHub;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.SecondaryListenerHub;
import app.listener.StateListener;
import app.listener.TextListener2;

import device.ErrorHandler;

import account.ChatMessage;
import account.KeyValuePair;
import account.ReportEvent;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import app.render.GlRenderThread;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;

import app.scene.SceneConfig;
import app.scene.SceneFactory;

import app.live.model.FeatureType;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.camera.util.DeviceSourceManager;

import app.stream2.CameraHelper;


import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import live.habit.HabitLogger;

public class DlnaRecordActivity extends BaseCompatActivity implements VideoViewListener, MessageListener2, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ModeRecordListener, ActionListener, ReadyListener, DeviceListener,
        TimeListener, FlagIndexListener, RangeListener, HeaderCallback, StateListener, FinishListener,
        ItemListener {
    /**
     * Its selected state mirrors whether cache recording is on; setCacheRecording sets it and
     * clickCache reads it to toggle.
     */
    @BindView(R.id.cache_btn_lyt)
    View mCacheBtn;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.danmu_btn_text)
    TextView mDanmuBtnText;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.container)
    FrameLayout mContainer;
    /**
     * Danmu chat list; appendDanmu adds to it and trimDanmuList keeps it at no more than 50 rows
     * after each add.
     */
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    /**
     * Gift rows; addGiftItem limits them to giftColumns entries.
     */
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    /**
     * Danmu rows; trimDanmuList removes the oldest once there are more than 50.
     */
    private DamakuAdapter damakuAdapter;
    private List<Object> damakuList;
    private GiftAdapter giftAdapter;
    /**
     * Backing list for giftAdapter; addGiftItem edits it and then hands it back through setItems.
     */
    private List<ChatMessage> giftList;
    /**
     * Row cap for the gift list; initViews recomputes it from the screen height, so 5 only holds
     * until then.
     */
    private int giftColumns = 5;

    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    /**
     * USB audio meter; the lock toggle shows it or hides it, and updateVolume feeds it for USB
     * audio tags.
     */
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    /**
     * Meter for the source at index 0; setSource shows it for index 0 and removeSource hides it
     * when a DLNA source goes.
     */
    @BindView(R.id.local_dlna_volume)
    HorizontalVolumeView mLocalDlnaVolume;

    /**
     * Its selected state is the recording flag that clickRecord, the timer tick and
     * resetRecordTimer all read.
     */
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    /**
     * Holds a frame animation that startRecordAnim plays when the service reports ready.
     */
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.pip_btn)
    View mPip1Btn;
    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    /**
     * Visible, with its tag set to Boolean.TRUE, only while setCacheRecording has the cache
     * recorder on.
     */
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.dlna_btn_lyt)
    View mDlnaBtn;
    @BindView(R.id.camera_btn_lyt)
    View mCameraBtn;
    /**
     * Overlay list that initOsRecycler sizes; it slides in and out together with mRightView.
     */
    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.right_view)
    View mRightView;
    /**
     * Holds the per-source surfaces added by addSurfaceHolder; the composed preview goes into
     * mContainer instead.
     */
    @BindView(R.id.filter_surface_container)
    FrameLayout frameLayout;
    VipHolder vipHolder;
    /**
     * Set in initIntent from the saved orientation; it decides which width and height get swapped
     * and which overlays and modes are loaded.
     */
    boolean vertical;
    OutputResolution outputResolution;
    private TitleRecord titleRecord;
    private SysTimeRecord sysTimeRecord;
    /**
     * The title timer and its task are created together, cancelled together and nulled together,
     * because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer titleTimer;
    private TimerTask titleTimerTask;
    /**
     * Fires message 6 once a minute while a system time overlay is selected.
     */
    private Timer sysTimeTimer;
    private TimerTask sysTimeTimerTask;
    private LiveAudioDialog playController;
    private GameDialog gameDialog;
    private ListSourceItemDialog sourceDialog;
    private List<OverlayItem> osOverlays;
    private SurfaceView previewSurface;
    RemoteControlManager dlnaController;
    private String pendingPath;
    /**
     * initData fills outWidth with the output resolution's minimum bitrate and outHeight with its
     * maximum.
     */
    private int outWidth = 0;
    private int outHeight = 0;
    /**
     * Last call state seen, so that idle only clears the call pause when it follows an off-hook
     * state.
     */
    private int phoneState;

    DanmuDialog danmuDialog;
    /**
     * Time of the last back press in milliseconds; starts at 0, so the first press is always
     * treated as the first of a pair.
     */
    private long lastBackTime = 0L;
    /**
     * True while the overlay menu animates; clickContainer ignores taps meanwhile so the menu
     * cannot toggle halfway.
     */
    boolean animating;

    /**
     * Created with the no-argument Handler constructor while the activity is built, so it is bound
     * to the main looper; every engine callback posts here by message code to touch views safely.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Record timer tick carrying a boxed Long of seconds; it is dropped once the
                // record button is no longer selected, so a late tick cannot bring back text that
                // was cleared.
                case 1:
                    if (isRecordSelected()) {
                        long time = (Long) msg.obj;
                        mTimeText.setText(AppUtils.formatDuration(time));
                    }
                    break;
                // Posted by onInfo and handled as call off-hook; stopPreview(true) stops the
                // preview but keeps the screen.
                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    pauseForCall();
                    phoneState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
                // Posted by onError and handled as call idle; pausedByCall is cleared only after
                // off-hook, so going from ringing straight to idle leaves the flag as it was.
                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        clearPhoneCall();
                    }
                    phoneState = TelephonyManager.CALL_STATE_IDLE;
                    break;
                // Posted by onWarning and handled as ringing; the user is warned only while a
                // preview is playing.
                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isPlaying()) {
                        showErrorToastRes(R.string.toast_phone_showlive);
                    }
                    phoneState = TelephonyManager.CALL_STATE_RINGING;
                    break;
                // Minute tick of the system time timer; the service gets a new SysTimeRecord
                // filled by copyFrom, and only while that overlay is still selected.
                case 6: {
                    if (sysTimeRecord != null && service != null) {
                        if (osAdapter.isSelected(sysTimeRecord.getName())) {
                            SysTimeRecord record = new SysTimeRecord();
                            record.copyFrom(sysTimeRecord);
                            service.showOverlay(record);
                        }
                    }
                }
                break;
                // Text from onAction; anything that is not a String is ignored.
                case 8:
                    if (msg.obj != null && msg.obj instanceof String) {
                        showErrorToast(String.valueOf(msg.obj));
                    }
                    break;
                // Sent once a second by the title task after it raises the duration; like case 6,
                // the service gets a copy, and only while the title is selected.
                case 9: {
                    if (titleRecord != null && service != null) {
                        if (osAdapter.isSelected(titleRecord.getName())) {
                            TitleRecord record = new TitleRecord();
                            record.copyFrom(titleRecord);
                            service.showOverlay(record);
                        }
                    }
                }
                break;
                // Delayed hide of the enter-message line that showEnterMessage schedules 5 s
                // ahead.
                case 159:
                    mDanmuContent.setVisibility(View.GONE);
                    break;
                // Auto-hide of the overlay menu, 10 s after scheduleAutoHideOsMenu.
                case 183:
                    hideOsMenu();
                    break;
                // Posted by onFinish; this is where the exit that exitApp starts actually ends.
                case 184:
                    dismissLoading();
                    finish();
                    break;
                // Share failure from onStateMessage; it only acts while the loading view from
                // showSharePrompt is still up, so stray results are ignored.
                case 186: {
                    if (isLoadingShowing()) {
                        showErrorToast((String) msg.obj);
                        dismissLoading();
                    }
                }
                break;
                case 187: {
                    if (isLoadingShowing()) {
                        showErrorToastRes(R.string.successful_share);
                        dismissLoading();
                    }
                }
                break;
                // Per-source frame size from onRangeItem, stored by source tag.
                case 203:
                    storeViewSize((String) msg.obj, msg.arg1, msg.arg2);
                    break;
                case 204: {
                    // The engine's volume report can come from its thread as the screen is
                    // released (onRelease drops the volume controller): it has no meter left.
                    if (playController != null) {
                        boolean play = msg.arg2 == 1;
                        updateVolume((String) msg.obj, msg.arg1, play);
                    }
                }
                break;
                case 205:
                    showDialogOfType(5, null);
                    break;
                // Capacity alarm from onTime; the Long in obj is the number put into the prompt.
                case 206: {
                    Object object = msg.obj;
                    if (object != null && object instanceof Long) {
                        showDialogWithText(4, null, String.format(getString(R.string.show_capacity_alarm_prompt),
                                "" + ((Long) msg.obj).longValue()));
                    }
                }
                break;
                case 210:
                    showErrorToastTimed((String) msg.obj, Toast.LENGTH_LONG);
                    break;
                // Path of a finished clip from onString, offered for sharing.
                case 211: {
                    if (msg.obj != null) {
                        String path = (String) msg.obj;
                        new File(path);
                        showSharePrompt(path);
                    }
                }
                break;
                // Custom mode list from onModeRecords; the filtered list in obj only gates the
                // rebuild, because buildModeRecords reads the modes from CustomModeStore itself.
                case 228:
                    if (msg.obj != null) {
                        buildModeRecords();
                        refreshModeList();
                    }
                    break;
                // Surface error from onSurfaceError; when the bundle's tag is a known source, the
                // toast names its 1-based position (index 0 shows as 1), otherwise the bare
                // message is shown.
                case 232: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        String msgText = (String) obj;
                        Bundle bundle = msg.getData();
                        if (bundle != null && bundle.containsKey(IntentKey.id.key())) {
                            int index = indexOfSource(bundle.getString(IntentKey.id.key()));
                            if (index != -1) {
                                showErrorToastTimed(getString(R.string.toast_source_num_error,
                                        index + 1 + "", msgText), Toast.LENGTH_LONG);
                                // Returning here leaves handleMessage, which has the same effect
                                // as the break below.
                                return;
                            }
                            showErrorToastTimed(msgText, Toast.LENGTH_LONG);
                        } else {
                            showErrorToastTimed(msgText, Toast.LENGTH_LONG);
                        }
                    }
                }
                break;
                // Status from onStatus, with arg1 1 for ready; a failure that carries a message
                // also clears the recording state and its timer.
                case 236:
                    if (msg.arg1 == 1) {
                        startRecordAnim();
                    } else {
                        stopRecordAnim();
                        if (msg.obj != null) {
                            showErrorToastTimed((String) msg.obj, Toast.LENGTH_LONG);
                            setRecordingState(false);
                        }
                    }
                    break;
                // Per-source surface from onSurfaceChanged; it is attached only when it has no
                // parent, because adding a view that already has a parent throws.
                case 237: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        SurfaceView surfaceView = (SurfaceView) obj;
                        if (surfaceView.getParent() == null) {
                            SourceRecord source = (SourceRecord) msg.getData()
                                    .getSerializable(IntentKey.parcelable.key());
                            attachSourceSurface(source, surfaceView, msg.arg1, msg.arg2);
                        }
                    }
                }
                break;
                // Device list from onItemsLoaded2; it replaces allSources, creates the source
                // dialog on first use and refreshes it if it is open.
                case 238: {
                    if (msg.obj != null) {
                        allSources.clear();
                        List<SourceRecord> result = (List<SourceRecord>) msg.obj;
                        allSources.addAll(result);
                        initSourceDialog();
                        if (sourceDialog.isShowing()) {
                            showSourceDialog();
                        }
                    }
                }
                break;
                // Overlays from onRecordsLoaded, already filtered by orientation and type, replace
                // the adapter's items.
                case 239: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        List<OverlayItem> list = (List<OverlayItem>) obj;
                        osOverlays.clear();
                        osOverlays.addAll(list);
                        osAdapter.setItems(osOverlays);
                        HmLogger.logDebug(getClassTag(), "get logos size=" + (osAdapter.getItemCount() - 1));
                    }
                }
                break;
                case 241:
                    showErrorToast((String) msg.obj);
                    break;
                // Size change of the composed view; ignored while playing, applied otherwise.
                case 250:
                    if (msg.obj != null) {
                        if (isPlaying()) return;
                        updateViewSize(msg.arg1, msg.arg2);
                        updatePreviewSize();
                    }
                    break;
                // Danmu traffic from onHeader, dispatched by message type; types not listed are
                // dropped.
                case 252: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        ChatMessage message = (ChatMessage) obj;
                        if (message.getType() == ChatMessage.MessageType.chat) {
                            appendDanmu(message);
                        } else if (message.getType() == ChatMessage.MessageType.gift) {
                            addGiftItem(message);
                        } else if (message.getType() == ChatMessage.MessageType.enter) {
                            showEnterMessage(message);
                        } else if (message.getType() == ChatMessage.MessageType.status) {
                            showStatusMessage(message);
                        }
                    }
                }
                break;
                case 253: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        KeyValuePair message = (KeyValuePair) obj;
                        appendDanmu(message);
                    }
                }
                break;
                // Playback failure: a toast, then a full stop of the preview with the screen
                // released.
                case 254:
                    showErrorToast((String) msg.obj);
                    stopPreview(false);
                    break;
                // Main composed surface from onSurfaceCreated; a surface that already has a parent
                // turns into a failure message 254 instead of being added.
                case 255: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        SurfaceView surfaceView = (SurfaceView) obj;
                        if (surfaceView.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(uiHandler, 254, getString(R.string.fail_play));
                        } else {
                            updateViewSize(msg.arg1, msg.arg2);
                            startPlayingPreview(surfaceView);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Overlay list adapter; its selected keys decide which overlays the service is told to show.
     */
    VerticalOverlayAdapter osAdapter;

    private Dialog osMenuDialog;

    /**
     * Filled when the overlay menu dialog is built; a clicked list position indexes into it.
     */
    private app.model3.OverlayItem[] osStyles;

    /**
     * Game dialog callbacks: live edits only refresh the shown overlay, while a save also writes
     * to the service store.
     */
    private GameDialog.GameRecordListener osListener = new GameDialog.GameRecordListener() {

        @Override
        public void onUpdate(GameRecord record) {
            updateLogoRecord(record);
        }

        @Override
        public void onSave(GameRecord record) {
            updateOverlay(record);
        }

        @Override
        public void onTimeEdit(GameRecord record) {
            // Result code 238 comes back to onActivityResult, which passes the picked seconds to
            // gameDialog.
            Intent intent = new Intent(DlnaRecordActivity.this, ShowGameTimeMenu.class);
            startActivityForResult(intent, 238);
        }
    };
    /**
     * Lets the source dialog offer deletion only for sources that LiveUtils.isRtmpOrFileSource
     * accepts.
     */
    private ListSourceItemDialog.ListDialogAdapter.DeleteChecker deleteChecker = new ListSourceItemDialog.ListDialogAdapter.DeleteChecker() {

        @Override
        public boolean canDelete(Object source) {
            return LiveUtils.isRtmpOrFileSource(source);
        }
    };
    private Timer recordTimer;
    private TimerTask recordTimerTask;
    /**
     * Seconds counter of the record timer; it is raised on the Timer thread and reset to 0 by
     * resetRecordTimer.
     */
    private long recordSeconds;
    private List<SceneConfig> shownModes = new ArrayList<>();
    /**
     * Scenes in pip picker order: entry 0 is the preset single-view scene and the custom modes
     * follow; buildModeRecords refills it.
     */
    private List<SceneConfig> modeRecords = new ArrayList<>();

    /**
     * Makes onReady act only once.
     */
    private boolean requestedOnce = false;

    ListPicker pipController;

    /**
     * True between touch down and up on the danmu list, so new items do not scroll it under the
     * user's finger.
     */
    boolean isTouching = false;

    /**
     * The saved cache recorder choice is applied only on the first playing preview and not on
     * later restarts.
     */
    private boolean firstPreview = true;

    /**
     * Lock toggles reset the meters shown to 0 and hide those whose source is switched off.
     */
    private LiveAudioDialog.VolumeLockCallback volumeListener = new LiveAudioDialog.VolumeLockCallback() {
        @Override
        public void onVolumeLockToggled(boolean isLocked) {
            if (playController.isLocalSourceEnabled()) {
                HmLogger.logDebug(getClassTag(), "show localVolume");
                mLocalVolume.setVisibility(View.VISIBLE);
                mLocalVolume.setCurrent(0);
            } else {
                HmLogger.logDebug(getClassTag(), "gone localVolume");
                mLocalVolume.setVisibility(View.GONE);
            }
            if (playController.isUsbChecked()) {
                HmLogger.logDebug(getClassTag(), "show usbVolume");
                mLocalUsbVolume.setVisibility(View.VISIBLE);
                mLocalUsbVolume.setCurrent(0);
            } else {
                HmLogger.logDebug(getClassTag(), "gone usbVolume");
                mLocalUsbVolume.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean isVolumeLockedAt(int index) {
            // Lock state of an index follows isSourceActive, so a source in the current layout
            // counts as locked.
            return isSourceActive(index);
        }

        @Override
        public void onBgmListChanged(ArrayList<String> playList) {
            // Result code 241 brings back the chosen playlist, which onActivityResult passes to
            // playController.
            Intent intent = new Intent(DlnaRecordActivity.this, BgmPickActivity.class);
            intent.putExtra(IntentKey.direction.key(), vertical);
            intent.putExtra(IntentKey.path.key(), playList);
            startActivityForResult(intent, 241);
        }

        @Override
        public void onLockConfirmed(Dialog dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Index 0 holds the cast source and index 1 the camera; the service slot for each index is
     * index + 1.
     */
    private Map<Integer, SourceRecord> sourcesByIndex = new HashMap<>();

    /**
     * Source frame sizes by tag, written by storeViewSize.
     */
    private Map<String, Point> viewSizes = new HashMap<>();

    private MediaProjectionManager projectionManager = null;

    /**
     * Indexes used by the current layout; collectSourceIds clears indexes 0 and 1 and fills the
     * set again on each rebuild, and isSourceActive treats any member as active.
     */
    private Set<Integer> mutedSources = new HashSet<>();

    /**
     * Surfaces added to frameLayout, keyed by source tag so removeSurfaceForSource can find them.
     */
    Map<String, SurfaceView> surfaceViews = new HashMap<String, SurfaceView>();

    enum PreviewState {
        playing,
        stopped,
        loading
    }

    /**
     * Starts as null, which counts as neither playing nor loading, so the first prepareLoading
     * moves it to loading.
     */
    private PreviewState previewState;

    private Point viewSize = new Point();

    private Point containerSize = new Point();

    /**
     * Custom modes by id; default scenes look them up with the text form of their mode index, so
     * that index has to equal the record id.
     */
    Map<String, CustomPlayModeRecord> customModes = new HashMap<>();

    private List<SourceRecord> allSources = new ArrayList<>();

    /**
     * Does not finish the activity itself: the loading view stays until case 184, posted from
     * onFinish, dismisses it and calls finish.
     */
    private void exitApp() {
        GlRenderThread.onUiStop();
        showLoadingProgress(R.string.exiting);
        stopAllLive();
    }

    /**
     * Tears down in order: danmu, game timing, camera prep on box devices, then all three timers,
     * and last the service preview.
     */
    private void stopAllLive() {
        if (danmuDialog != null) {
            danmuDialog.releaseDanmu();
            DialogHelper.dismissDialog(danmuDialog);
        }
        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }
        if (AppConfig.isBoxDevice()) {
            CameraHelper.prepareCamera();
        }
        // The true flag forces the reset even while the record button is still selected.
        resetRecordTimer(true);
        cancelTitleTimer();
        cancelSysTimer();
        if (service != null) service.stopPreview();
    }

    /**
     * Builds the ordered source tags for the service's layout and, on the way, resets mutedSources
     * to the indexes used. Example: a preset with index list [0, 1], both set, gives [tag0, tag1]
     * and muted {0, 1}; if index 0 is empty, emptySource's tag keeps the main position, and any
     * other missing index is skipped but still marked muted.
     */
    private ArrayList<String> collectSourceIds(SceneConfig record) {
        ArrayList<String> list = new ArrayList<>();
        List<SourceRecord> sources = new ArrayList<>();
        unmuteAllIndexes();
        if (record != null) {
            // Preset layouts read their index list from the mode config; custom mosaics read their
            // boxes instead.
            if (!ListUtils.isCustomMosaic(record.getPlayMode()) && record.getModeConfig() != null) {
                for (Integer index : record.getModeConfig().getList()) {
                    SourceRecord source;
                    if (hasSourceAt(index)) {
                        source = getSourceAt(index);
                        sources.add(source);
                        list.add(source.getTag());
                    } else if (index == 0) {
                        list.add(emptySource.getTag());
                    }
                    muteIndex(index);
                }
            } else {
                // A default scene takes its boxes from customModes by mode index; a scene that
                // already carries a custom record uses that record.
                CustomPlayModeRecord modeRecord = null;
                if (record.isDefaultMode()) {
                    modeRecord = customModes.get("" + record.getModeConfig().getIndex());
                } else if (record.getCustomPlayModeRecord() != null) {
                    modeRecord = record.getCustomPlayModeRecord();
                }
                if (modeRecord != null && modeRecord.getBoxes() != null) {
                    List<CustomBoxRecord> customBoxRecords = new ArrayList<>();
                    // non-custom layouts always keep the main slot as the first box
                    if (record.getPlayMode() != MosaicType.mosaicCustom && record.getPlayMode() != MosaicType.mosaicCrossCustom) {
                        CustomBoxRecord box = new CustomBoxRecord();
                        box.setSourceIndex(0);
                        customBoxRecords.add(box);
                    }
                    customBoxRecords.addAll(modeRecord.getBoxes());
                    for (CustomBoxRecord box : customBoxRecords) {
                        SourceRecord source;
                        int sourceIndex = box.getSourceIndex();
                        if (hasSourceAt(sourceIndex)) {
                            source = getSourceAt(sourceIndex);
                            sources.add(source);
                            list.add(source.getTag());
                        } else if (sourceIndex == 0) {
                            list.add(emptySource.getTag());
                        }
                        muteIndex(sourceIndex);
                    }
                }
            }
        }
        // Moves the preview to loading before the service switches layout, and refreshes the
        // volume lock.
        prepareLoading(sources);
        return list;
    }

    /**
     * A null record falls back to a single-view 1x1 scene with an unset mode index.
     */
    private void applyModeRecord(SceneConfig record, boolean isSwitch) {
        if (record == null) {
            record = new SceneConfig();
            MosaicType type = MosaicType.mosaic1x1;
            record.setPlayMode(type);
            DirectorScene playMode = new DirectorScene();
            playMode.setMode(type);
            playMode.setIndex(DirectorScene.UNSET_MODE);
            record.setModeConfig(playMode);
        }

        // Runs even without a service, so mutedSources and the preview state are updated in any
        // case.
        ArrayList<String> sources = collectSourceIds(record);

        if (service != null) {
            // Custom boxes have to reach the service before startCustomPlay uses the mosaic type,
            // and commitMosaic then applies the layout.
            applyCustomMode(record);
            service.startCustomPlay(record.getPlayMode(), sources, collectPlayingSources(), isSwitch);
            service.commitMosaic();
        }
    }

    /**
     * Finds the scene whose cache key equals currentPlayModeId, or returns null, in which case
     * applyModeRecord falls back to 1x1.
     */
    private SceneConfig currentModeRecord() {
        for (SceneConfig record : modeRecords) {
            if (AppUtils.equalsNullSafe(record.getCacheKey(), getCurrentPlayModeId())) {
                return record;
            }
        }
        return null;
    }

    /**
     * Lists the audio sources among indexes 0 and 1. With the volume lock on, a source counts when
     * its audio is on; otherwise when it is active. Cameras and USB cameras are always left out.
     */
    private ArrayList<String> collectPlayingSources() {
        ArrayList<String> playList = new ArrayList<>();
        if (playController.isVolumeLocked()) {
            for (int i = 0; i < 2; i++) {
                if (isAudioOn(i) && hasSourceAt(i)) {
                    SourceRecord source = getSourceAt(i);
                    if (isCapturable(source.getVideoSource()))
                        playList.add(source.getTag());
                }
            }
        } else {
            for (int i = 0; i < 2; i++) {
                if (hasSourceAt(i) && isSourceActive(i)) {
                    SourceRecord source = getSourceAt(i);
                    if (isCapturable(source.getVideoSource()))
                        playList.add(source.getTag());
                }
            }
        }
        return playList;
    }

    /**
     * Only indexes 0 and 1 exist here, so clearing these two empties the set.
     */
    private void unmuteAllIndexes() {
        for (int i = 0; i < 2; i++) {
            unmuteIndex(i);
        }
    }

    private void initPlayController() {
        // The controller manages two sources; the lock layout, the right-hand view and the USB
        // views are hidden for this screen.
        playController = new LiveAudioDialog(DlnaRecordActivity.this, false, 2, vertical);
        playController.setService(service);
        playController.hideRightView();
        playController.hideLockLayout();
        playController.hideUsbViews();
        playController.setVolumeLockCallback(volumeListener);
    }

    /**
     * Turns a 0–100 level into a 0.0–1.0 meter value, so 45 becomes 0.45. Special device tags go
     * to the USB or local meter, and show 0 when lock indexes exist but none of them is active or
     * has audio on. Any other tag only moves the index 0 meter, and only if it matches that
     * source's tag.
     */
    private void updateVolume(String tag, int per, boolean play) {
        float fCurrent = Float.valueOf(per) / 100.0F;
        boolean locked;
        if (DeviceChecks.isSpecialDevice(tag)) {
            List<Integer> list = playController.getVolumeLockIndexes();
            if (list != null && list.size() > 0) {
                locked = false;
                for (Integer index : list) {
                    if (isSourceActive(index) || isAudioOn(index)) {
                        locked = true;
                        break;
                    }
                }
                if (!locked) {
                    fCurrent = 0.0F;
                }
            }
            if (DeviceChecks.isUsbAudio(tag)) {
                mLocalUsbVolume.setPlay(play);
                mLocalUsbVolume.setPer(fCurrent);
            } else {
                mLocalVolume.setPlay(play);
                mLocalVolume.setPer(fCurrent);
            }
        } else {
            SourceRecord record = getSourceAt(0);
            if (record != null && AppUtils.equalsNullSafe(record.getTag(), tag)) {
                mLocalDlnaVolume.setPlay(play);
                mLocalDlnaVolume.setPer(fCurrent);
            }
        }
    }

    private void clearPhoneCall() {
        pausedByCall = false;
    }

    private void pauseForCall() {
        pausedByCall = true;
        stopPreview(true);
    }

    /**
     * Returns false once onRelease has dropped the controller.
     */
    private boolean isAudioOn(int index) {
        if (playController != null) {
            return playController.isSourceVolumeLocked(index);
        }
        return false;
    }

    /**
     * Set.remove takes the int boxed as an Integer, so unmuteIndex removes that value and not a
     * position.
     */
    private void muteIndex(int indexOfPlaceholder) {
        mutedSources.add(indexOfPlaceholder);
    }

    private void unmuteIndex(int indexOfPlaceholder) {
        mutedSources.remove(indexOfPlaceholder);
    }

    /**
     * Called at the start of initData so the controller starts from clean flags before the encoder
     * is configured.
     */
    private void releaseControllers() {
        stopRecordTimer();
        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }
        onPreviewStopped();
        playController.resetSourceFlags();
        playController.dismiss();
    }

    private void dismissGameDialog() {
        if (gameDialog != null) {
            gameDialog.dismiss();
        }
    }

    /**
     * Puts the composed surface in place, marks playing, fits its size and enables recording; a
     * null surface is ignored.
     */
    private void startPlayingPreview(SurfaceView surfaceView) {
        if (surfaceView == null) return;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        showPreviewSurface(surfaceView);
        setPreviewState(PreviewState.playing);
        updatePreviewSize();
        setRecordEnabled(true);
        if (firstPreview) {
            firstPreview = false;
            setCacheRecording(PrefsStore.getBoolean(PrefKey.setCahceRecorderCheck));
        }
    }

    private void onPreviewStopped() {

    }

    /**
     * Does nothing unless playing or loading. Clearing the surface and disabling recording always
     * happen; keepScreen only skips onPreviewStopped.
     */
    private void stopPreview(boolean keepScreen) {
        if (isPlaying() || isLoading()) {
            HmLogger.logDebug(getClassTag(), "stop preview....");
            if (service != null) service.stopPreview();
            clearPreviewSurface();
            setPreviewState(PreviewState.stopped);
            onPreviewCleanup();
            setRecordEnabled(false);
            if (!keepScreen) {
                onPreviewStopped();
            }
        }
    }

    private void onPreviewCleanup() {

    }

    /**
     * Moves only from stopped or null to loading, so a running preview is not downgraded while its
     * layout changes.
     */
    private void prepareLoading(List<SourceRecord> sourcesInSettings) {
        if (!isLoading() && !isPlaying()) {
            setPreviewState(PreviewState.loading);
        }
        playController.refreshVolumeLock();
    }

    private void onBeforeRecordStart() {

    }

    private void setRecordButtonEnabled(boolean enabled) {
        mRecordBtn.setEnabled(enabled);
    }

    private boolean pausedByCall = false;

    /**
     * Cameras carry no capturable audio, so they never enter the play lists.
     */
    private boolean isCapturable(InputType source) {
        return source != InputType.Camera && !DeviceChecks.isUsbCamera(source);
    }

    /**
     * Returns the first index whose source has the given input type, or -1.
     */
    private int indexOfSourceType(InputType target) {
        for (Integer key : sourcesByIndex.keySet()) {
            if (sourcesByIndex.get(key).getVideoSource() == target) {
                return key;
            }
        }
        return -1;
    }

    /**
     * Only attaches surfaces whose tag belongs to a source in sourcesByIndex; surfaces for other
     * tags are dropped.
     */
    private void attachSourceSurface(SourceRecord source, SurfaceView surfaceView, int width, int height) {
        for (Integer index : sourcesByIndex.keySet()) {
            SourceRecord record = sourcesByIndex.get(index);
            if (record != null && AppUtils.equalsNullSafe(source.getTag(), record.getTag())) {
                addSurfaceHolder(index, source, surfaceView, width, height);
                break;
            }
        }
    }

    /**
     * Registers the surface under the source tag, adds it to frameLayout and asks the service to
     * keep that source's aspect ratio.
     */
    private void addSurfaceHolder(int index, SourceRecord source, SurfaceView surfaceView, int width, int height) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:" + "index=" + index
                + ",width=" + width + ",height=" + height);

        surfaceViews.put(source.getTag(), surfaceView);
        frameLayout.addView(surfaceView);
        if (service != null) {
            service.setAspectRatio(source.getTag(), AspectRatioMode.Keep);
        }
    }

    /**
     * -1 is ignored. The service slot index + 1 has its tag cleared and is then removed; the
     * layout is rebuilt when the index was part of it, which mutedSources still records after the
     * map entry is gone.
     */
    public void removeSource(int index) {
        if (index == -1) return;
        SourceRecord record = getSourceAt(index);
        if (record != null) {
            if (service != null) {
                int slot = index + 1;
                service.setSourceTag(slot, null);
                service.removeSourceSlot(slot, record.getTag());
            }
            removeSurfaceForSource(record.getTag());
        }
        sourcesByIndex.remove(Integer.valueOf(index));
        if (isSourceActive(index)) {
            applyModeRecord(currentModeRecord(), true);
        }
        // Removing the DLNA source releases the picker so a new device can be chosen, and hides
        // its meter.
        if (record.getVideoSource() == InputType.DLNA) {
            sourcePicker.onReleased();
            mLocalDlnaVolume.setVisibility(View.GONE);
        }
    }

    /**
     * An index is active when it is in the current layout, or, outside it, when its audio is on
     * and a source exists. Example: camera at 1, not in the layout but with audio on, gives true.
     */
    private boolean isSourceActive(int index) {
        return mutedSources.contains(index) ? true : isAudioOn(index) && hasSourceAt(index);
    }

    /**
     * The id is stored before applying so that later currentModeRecord calls find this scene; a
     * scene without a play mode only changes the id.
     */
    public void selectModeRecord(SceneConfig record) {
        if (record == null) return;
        scheduleAutoHideOsMenu();
        setCurrentPlayModeId(record.getCacheKey());

        if (record.getPlayMode() != null) {
            applyModeRecord(record, true);
        }
    }

    private void setRecordEnabled(boolean enabled) {
        setRecordButtonEnabled(enabled);
    }

    /**
     * The preset single-view scene comes first, then one scene per custom mode in the chosen
     * orientation; null scenes are skipped, so later positions move up. customModes is filled on
     * the way, and modeRecords is replaced.
     */
    private List<SceneConfig> buildModeRecords() {
        List<SceneConfig> list = new ArrayList<>();

        List<DirectorScene> modes = new ArrayList<>();

        modes.add(vertical ? CustomModeStore.getVerticalMode(CustomModeStore.mode1) : ListUtils.getScene(ListUtils.mode1));
        List<CustomPlayModeRecord> records = new ArrayList<>();
        records.addAll(CustomModeStore.getCustomModes());
        for (CustomPlayModeRecord record : CustomModeStore.getCustomModes()) {
            modes.add(vertical ? CustomModeStore.toVerticalScene(record) : ListUtils.toScene(record));
            customModes.put(record.getId(), record);
        }

        for (DirectorScene mode : modes) {
            if (mode != null) {
                list.add(SceneFactory.createDefaultScene(mode));
            }
        }
        modeRecords.clear();
        modeRecords.addAll(list);
        return list;
    }

    public String getCurrentPlayModeId() {
        return currentPlayModeId;
    }

    /**
     * Playing and loading are the two states in which stopPreview acts.
     */
    private boolean isPlaying() {
        return previewState == PreviewState.playing;
    }

    private boolean hasSourceAt(int index) {
        return getSourceAt(index) != null;
    }

    /**
     * Returns null for an index that has no source.
     */
    private SourceRecord getSourceAt(int index) {
        return sourcesByIndex.get(index);
    }

    private boolean isLoading() {
        return previewState == PreviewState.loading;
    }

    private void setPreviewFlag(boolean enabled) {

    }

    /**
     * The list is 100 dp wide in portrait and 150 dp in landscape. Items are 72 dp wide by 128 dp
     * high in portrait, and 128 by 72 in landscape.
     */
    private void initOsRecycler() {
        int oswidth = DensityUtils.dpToPx(getApplicationContext(), vertical ? 100.0F : 150.0F);
        FrameLayout.LayoutParams rightLayoutParams = (FrameLayout.LayoutParams) mOsRecyclerView.getLayoutParams();
        if (rightLayoutParams != null) {
            rightLayoutParams.width = oswidth;
        } else {
            rightLayoutParams = new FrameLayout.LayoutParams(oswidth, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        mOsRecyclerView.setLayoutParams(rightLayoutParams);

        ArrayList<OverlayItem> overlays = new ArrayList<>();
        osOverlays = overlays;

        osAdapter = new VerticalOverlayAdapter(this, overlays);
        osAdapter.setMatchWidth(true);
        int width = DensityUtils.dpToPx(getApplicationContext(), 72.0F);
        int height = DensityUtils.dpToPx(getApplicationContext(), 128.0F);
        osAdapter.setItemSize(vertical ? width : (float) height, vertical ? height : (float) width);
        osAdapter.setMargins(0, DensityUtils.dpToPx(getApplicationContext(), 10.0F), 0, 0);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager1.setRecycleChildrenOnDetach(true);
        mOsRecyclerView.setLayoutManager(linearLayoutManager1);
        mOsRecyclerView.setAdapter(osAdapter);

        // A tap toggles the overlay's selection through onOverlayClicked.
        osAdapter.setItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                onOverlayClicked(data);
            }
        });

        // A long press opens the editor for the record's type under request codes 250, 248, 252,
        // 246 or 244; onActivityResult then updates the overlay, or deletes it when the result
        // code is 255.
        osAdapter.setItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object item) {
                if (item instanceof TextRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                    intent.putExtra(IntentKey.direction.key(), vertical);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    startActivityForResult(intent, 250);
                } else if (item instanceof GameRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
                    intent.putExtra(IntentKey.direction.key(), vertical);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    startActivityForResult(intent, 248);
                } else if (item instanceof PictureRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                    intent.putExtra(IntentKey.direction.key(), vertical);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    startActivityForResult(intent, 252);
                } else if (item instanceof TitleRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                    intent.putExtra(IntentKey.direction.key(), vertical);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    startActivityForResult(intent, 246);
                } else if (item instanceof SysTimeRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                    intent.putExtra(IntentKey.direction.key(), vertical);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    startActivityForResult(intent, 244);
                }
            }
        });

        // The game button is throttled by checkClickInterval before the game dialog opens.
        osAdapter.setGameListener(new ShowOverlaysAdapter.ItemActionListener() {
            @Override
            public void onItemButtonClick(View view, int position, OverlayItem item) {
                if (!checkClickInterval()) return;
                if (item instanceof GameRecord) {
                    showGameDialog((GameRecord) item);
                }
            }
        });

        osAdapter.setTitleListener(new ShowOverlaysAdapter.TitleActionListener() {
            @Override
            public void onStartClick(View view, int position, TitleRecord record) {
                // The timer gets a copy, so ticks raise the copy's duration and not the adapter's
                // item.
                osAdapter.addFinishedKey(record.getName());
                TitleRecord tRecord = new TitleRecord();
                tRecord.copyFrom(record);
                startTitleTimer(tRecord);
            }

            @Override
            public void onEndClick(View view, int position, TitleRecord record) {
                osAdapter.removeFinishedKey(record.getName());
                cancelTitleTimer();
                clearTitleRecord();
            }

            // A zero duration returns at once; otherwise the duration is reset and the overlay is
            // pushed again if it is shown.
            @Override
            public void onClearClick(View view, int position, TitleRecord record) {
                if (record.getDurationSeconds() == 0) return;
                record.setDurationSeconds(0);
                osAdapter.notifyDataSetChanged();
                refreshOverlayInService(record);
            }
        });
    }

    private void initGameDialog() {
        // The dialog is created once here and reused; onRelease drops it.
        gameDialog = new GameDialog(this, -1, -1);
        gameDialog.setGameRecordListener(osListener);
    }

    private void showGameDialog(GameRecord record) {
        if (gameDialog != null) {
            gameDialog.setGameRecord(record);
            gameDialog.show();
        }
    }

    private boolean isSysTimerRunning() {
        return sysTimeTimer != null;
    }

    /**
     * Removes the finished mark and refreshes the adapter row before dropping the reference.
     */
    private void clearTitleRecord() {
        if (titleRecord != null) {
            osAdapter.removeFinishedKey(titleRecord.getName());
            osAdapter.updateItem(titleRecord);
            titleRecord = null;
        }
    }

    /**
     * Cancels any earlier timer first, so there is only ever one. The task reads titleRecord on
     * every tick, so clearing the field stops the counting. With a 0 delay the first tick runs at
     * once, and the duration goes up by 1 each second.
     */
    private void startTitleTimer(TitleRecord record) {
        if (record == null) return;
        cancelTitleTimer();
        HmLogger.logDebug(getClassTag(), "start title timer id=" + record.getName());
        titleRecord = record;
        if (titleTimer == null) {
            titleTimer = new Timer();
        }
        if (titleTimerTask == null) {
            titleTimerTask = new TimerTask() {
                @Override
                public void run() {
                    TitleRecord current = titleRecord;
                    if (current != null) {
                        current.setDurationSeconds(current.getDurationSeconds() + 1);
                        sendEmptyMessage(uiHandler, 9);
                    }
                }
            };
        }
        if (titleTimer != null && titleTimerTask != null) {
            titleTimer.schedule(titleTimerTask, 0L, 1000L);
        }
    }

    /**
     * Both objects are nulled, so the next start builds new ones instead of rescheduling cancelled
     * ones.
     */
    private void cancelTitleTimer() {
        if (titleTimer != null) {
            titleTimer.cancel();
            titleTimer = null;
        }
        if (titleTimerTask != null) {
            titleTimerTask.cancel();
            titleTimerTask = null;
        }
    }

    private boolean isTitleTimerRunning() {
        return titleTimer != null;
    }

    /**
     * Ticks once a minute, the first one at once; each tick only posts message 6, and the handler
     * does the work on the main thread.
     */
    private void startSysTimer() {
        cancelSysTimer();

        if (sysTimeTimer == null) {
            sysTimeTimer = new Timer();
        }
        if (sysTimeTimerTask == null) {
            sysTimeTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(uiHandler, 6);
                }
            };
        }

        if (sysTimeTimer != null && sysTimeTimerTask != null) {
            sysTimeTimer.schedule(sysTimeTimerTask, 0L, 60000L);
        }
    }

    private void cancelSysTimer() {
        if (sysTimeTimer != null) {
            sysTimeTimer.cancel();
            sysTimeTimer = null;
        }
        if (sysTimeTimerTask != null) {
            sysTimeTimerTask.cancel();
            sysTimeTimerTask = null;
        }
    }

    /**
     * Placeholder source created in initViews and set as the service's only initial record; its
     * tag holds the main position whenever index 0 has no source.
     */
    private SourceRecord emptySource;

    /**
     * Callers check that service is not null. The record path and size limit come from the service
     * and settings, and the button state then starts the counting.
     */
    private void startRecord() {
        onBeforeRecordStart();
        String filePath = service.getRecordPath();
        service.startRecord(filePath, ShowLiveSettings.getRecordFileSize());
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Record);
        setRecordingState(true);
    }

    /**
     * Searches the device list; returns null until onItemsLoaded2 has delivered a camera.
     */
    private SourceRecord findCameraSource() {
        for (SourceRecord source : allSources) {
            if (source.getVideoSource() == InputType.Camera) {
                return source;
            }
        }
        return null;
    }

    String currentPlayModeId;

    /**
     * Called after each add, so removing one row is enough: 51 rows go back to 50.
     */
    private void trimDanmuList() {
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }
    }

    /**
     * Only custom mosaics need boxes; a missing custom record is logged and the service keeps its
     * earlier boxes.
     */
    private void applyCustomMode(SceneConfig record) {
        if (service != null && record != null &&
                ListUtils.isCustomMosaic(record.getPlayMode())) {
            CustomPlayModeRecord modeRecord;
            if (record.isDefaultMode()) {
                modeRecord = customModes.get("" + record.getModeConfig().getIndex());
            } else {
                modeRecord = record.getCustomPlayModeRecord();
            }
            if (modeRecord != null) {
                service.setCustomBoxes(record.getPlayMode(), modeRecord.getBoxes());
            } else {
                HmLogger.logWarning(getClassTag(), "custom mode record  == null");
            }
        }
    }

    /**
     * shownModes gets a separate copy of the list, so later changes to modeRecords do not reach
     * it.
     */
    private void refreshModeList() {
        shownModes.clear();
        shownModes.addAll(copyModeRecords());
    }

    private List<SceneConfig> copyModeRecords() {
        List<SceneConfig> records = new ArrayList<>();
        records.addAll(modeRecords);
        return records;
    }

    private void updateViewSize(int width, int height) {
        viewSize.x = width;
        viewSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
    }

    /**
     * LayoutSizing.calcSize derives the size from the view size and the container size; both
     * mContainer and the surface buffer take that size. Without a surface this does nothing.
     */
    private void updatePreviewSize() {
        if (previewSurface != null) {
            Point size = LayoutSizing.calcSize(viewSize, containerSize, true);
            mContainer.getLayoutParams().width = size.x;
            mContainer.getLayoutParams().height = size.y;
            HmLogger.logDebug(getClassTag(), "update size=" + size + ",viewPoint" + viewSize
                    + ",containerPoint" + containerSize);
            previewSurface.getHolder().setFixedSize(size.x, size.y);
            // toggle visibility so the surface is laid out again with the new size
            previewSurface.setVisibility(View.INVISIBLE);
            previewSurface.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The container holds only one preview, so any earlier view is removed first.
     */
    private void showPreviewSurface(SurfaceView sv) {
        mContainer.removeAllViews();
        previewSurface = sv;
        mContainer.addView(sv);
    }

    private void clearPreviewSurface() {
        mContainer.removeAllViews();
        previewSurface = null;
    }

    private void storeViewSize(String tag, int width, int height) {
        Point point = new Point();
        point.x = width;
        point.y = height;
        viewSizes.put(tag, point);
    }

    /**
     * Only when sharing is enabled. The action requires login; if shareMedia returns a normal
     * state, the loading view stays until case 186 or 187 ends it, otherwise the failure for that
     * result is shown.
     */
    private void showSharePrompt(String path) {
        if (AppConfig.shareEnabled) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2().r(Color.WHITE).v(Color.BLACK)
                            .u(getString(R.string.cache_recorder_tag_share_text))
                            .q(getString(R.string.share_vhub_circle))
                            .p(getResources().getColor(R.color.default_color)).t(containerSize.x)
                            .s(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!LiveUtils.requireLogin(DlnaRecordActivity.this)) {
                                        return;
                                    }
                                    if (service != null) {
                                        MediaRecord.VideoShare videoShare = new MediaRecord.VideoShare();
                                        videoShare.setLocalFilePath(path);
                                        MediaRecord mediaRecord = new MediaRecord();
                                        mediaRecord.setType(ShareType.VideoShare);
                                        mediaRecord.setVideoShareInfo(videoShare);
                                        int result = service.shareMedia(mediaRecord);
                                        if (DeviceChecks.isNotSpecialState(result)) {
                                            showLoadingProgress(R.string.saving);
                                        } else {
                                            showSubmitFailure(result);
                                        }
                                    }
                                }
                            }));
        }
    }

    /**
     * The selected state set by setDanmuEnabled; while it is set, the chat views are hidden and
     * enter messages are not shown.
     */
    private boolean isDanmuOn() {
        return mDanmuBtn.isSelected();
    }

    private void setDanmuSelected(boolean selected) {
        mDanmuBtn.setSelected(selected);
        mDanmuBtnText.setSelected(selected);
    }

    /**
     * Repeating the same state returns early, so only real changes are logged.
     */
    private void setPreviewState(PreviewState state) {
        if (previewState == state) return;
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        previewState = state;
        switch (state) {
            case stopped:

                break;
            case playing:

                break;
            case loading:

                break;
        }
    }

    /**
     * Starts a 1x1 mosaic on the placeholder alone. With the volume lock on, the capturable audio
     * sources among indexes 0 and 1 go along as the play list; otherwise the plain mosaic is
     * started.
     */
    private void startLivePush() {
        unmuteAllIndexes();
        if (service != null) {
            ArrayList<String> sources = new ArrayList<>();
            sources.add(emptySource.getTag());
            if (playController.isVolumeLocked()) {
                ArrayList<String> playList = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    if (isAudioOn(i) && hasSourceAt(i)) {
                        SourceRecord source = getSourceAt(i);
                        if (isCapturable(source.getVideoSource()))
                            playList.add(source.getTag());
                    }
                }
                service.startCustomPlay(MosaicType.mosaic1x1, sources, playList, false);
            } else {
                service.startMosaic(MosaicType.mosaic1x1, sources);
            }
            service.commitMosaic();
        }
        prepareLoading(null);
    }

    /**
     * Built once. When danmu stops, the chat views are hidden and the danmu, gifts and status text
     * are cleared; when it starts, the views are shown.
     */
    private void initDanmuDialog() {
        if (danmuDialog == null) {
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this, true);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onDanmuChanged(boolean isStart, String roomUrl) {
                    if (!isStart) {
                        setDanmuEnabled(true);
                        damakuAdapter.clearItems();
                        giftList.clear();
                        giftAdapter.setItems(giftList);
                        mDanmuStatusText.setText(null);
                    } else {
                        setDanmuEnabled(false);
                    }
                }

                @Override
                public void onInfoSaveChanged(boolean isSuccess) {

                }
            });
        }
    }

    /**
     * Returns early if the state is unchanged, so view visibility is only switched on real
     * changes.
     */
    private void setDanmuEnabled(boolean enabled) {
        if (enabled == isDanmuOn()) return;
        setDanmuSelected(enabled);
        if (enabled) {
            hideOverlayViews();
        } else {
            showOverlayViews();
        }
    }

    private void refreshVipState() {
        VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
    }

    /**
     * A selected overlay is hidden in the service before it is deleted from the store. Then the
     * single matching owner is let go: the game dialog's record, the system time timer or the
     * title timer.
     */
    private void removeOverlayById(String id) {
        if (id == null) return;
        HmLogger.logDebug(getClassTag(), "del overlay=" + id);

        boolean isSelected = osAdapter.isSelected(id);
        if (isSelected) {
            if (osAdapter.removeItem(id)) {
                if (service != null) service.hideOverlay(id);
            }
        } else {
            osAdapter.removeItem(id);
        }
        if (service != null) {
            service.deleteOverlay(id);
        }
        if (gameDialog != null && gameDialog.getGameRecord() != null
                && AppUtils.equalsNullSafe(id, gameDialog.getGameRecord().getName())) {

            if (gameDialog.isTiming()) gameDialog.stopGame(false);
            gameDialog.setGameRecord(null);
        } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(id, sysTimeRecord.getName())) {
            if (isSysTimerRunning()) {
                cancelSysTimer();
            }

            sysTimeRecord = null;
        } else if (titleRecord != null && AppUtils.equalsNullSafe(id, titleRecord.getName())) {
            if (isTitleTimerRunning()) {
                cancelTitleTimer();
                osAdapter.removeFinishedKey(titleRecord.getName());
            }
            titleRecord = null;
        }
    }

    /**
     * Without a service nothing happens, not even the button state. Turning it on starts recording
     * into the service's clip path for the configured time.
     */
    private void setCacheRecording(boolean isChecked) {
        if (service != null) {
            if (isChecked) {
                service.startCacheRecorder(service.getDotVideoPath(), ShowLiveSettings.getCacheRecorderTime());
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
                mCacheRecorderBtn.setTag(Boolean.TRUE);
            } else {
                service.stopCacheRecorder();
                mCacheRecorderBtn.setVisibility(View.GONE);
                mCacheRecorderBtn.setTag(null);
            }
            mCacheBtn.setSelected(isChecked);
        }
    }

    private void applyBorderSetting() {
        boolean enabled = PrefsStore.getBoolean(PrefKey.setBoarderCheck, false);
        service.setBorderEnabled(enabled);
    }

    /**
     * Six logo types are kept; onRecordsLoaded drops any other type.
     */
    private boolean isDisplayableOverlay(OverlayItem record) {
        return record.getLogoType() == OverlayItem.LogoType.logo || record.getLogoType() == OverlayItem.LogoType.logotext
                || record.getLogoType() == OverlayItem.LogoType.gif || record.getLogoType() == OverlayItem.LogoType.mov
                || record.getLogoType() == OverlayItem.LogoType.title || record.getLogoType() == OverlayItem.LogoType.time;
    }

    /**
     * Only selected overlays reach the service, so edits to hidden ones are only saved.
     */
    private void refreshOverlayInService(OverlayItem record) {
        if (osAdapter.isSelected(record.getName())) {
            if (service != null) {
                service.showOverlay(record);
            }
        }
    }

    /**
     * A null record is only logged. WoaoLogoRecord is not saved to the overlay store but is still
     * loaded into the service. Adding always slides the menu in.
     */
    private void addOverlay(OverlayItem record) {
        if (record == null) {
            HmLogger.logDebug(getClassTag(), "add overlay==null");
            return;
        }
        HmLogger.logDebug(getClassTag(), "add overlay=" + record.getName());
        osOverlays.add(record);
        osAdapter.setItems(osOverlays);
        if (service != null) {
            if (!(record instanceof WoaoLogoRecord)) {
                service.saveOverlay(record);
            }
            List<OverlayItem> list = new ArrayList<>();
            list.add(record);
            service.addOverlays(list);
        }
        slideInOsMenu();
    }

    /**
     * showOverlayViews does not bring mDanmuContent back; enter messages control that view alone.
     */
    private void hideOverlayViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    /**
     * The list scrolls to the end only when the user is not touching it.
     */
    private void appendDanmu(Object object) {
        damakuAdapter.addItem(object);
        if (!isTouching) {
            mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        }
        trimDanmuList();
    }

    private void showOverlayViews() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    /**
     * The button is set before the timer changes, because stopRecordTimer only resets once the
     * button is no longer selected; a timer already running keeps its count.
     */
    private void setRecordingState(boolean isRecording) {
        mRecordBtn.setSelected(isRecording);
        if (isRecording) {
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }
        } else {
            stopRecordTimer();
        }
    }

    private boolean isRecordSelected() {
        return mRecordBtn.isSelected();
    }

    private boolean isRecordTimerRunning() {
        return recordTimer != null && recordTimerTask != null;
    }

    /**
     * Does nothing while the record button is selected.
     */
    private void stopRecordTimer() {
        resetRecordTimer(false);
    }

    /**
     * The first tick comes after 1 s and sends the old value, so the clock reads 0 s, 1 s, 2 s at
     * the 1, 2 and 3 second marks.
     */
    private void startRecordTimer() {
        stopRecordTimer();

        if (recordTimer == null) {
            recordTimer = new Timer();
        }
        if (recordTimerTask == null) {
            recordTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendMessageWithObj(uiHandler, 1, recordSeconds++);
                }
            };
        }

        if (recordTimer != null && recordTimerTask != null) {
            recordTimer.schedule(recordTimerTask, 1000L, 1000L);
        }
    }

    /**
     * Acts only when recording is off or reset is true; it cancels both objects, zeroes the count
     * and blanks the clock.
     */
    private void resetRecordTimer(boolean reset) {
        if (!isRecordSelected() || reset) {
            if (recordTimer != null) {
                recordTimer.cancel();
                recordTimer = null;
            }
            if (recordTimerTask != null) {
                recordTimerTask.cancel();
                recordTimerTask = null;
            }
            recordSeconds = 0L;
            mTimeText.setText(null);
        }
    }

    DlnaPresenter sourcePicker = new DlnaPresenter(true, false, false, false);

    /**
     * Only the ready event does work, refreshing the VIP badge.
     */
    RemoteControlManager.RemoteSessionListener modeListener = new RemoteControlManager.RemoteSessionListener() {
        @Override
        public void onRemoteReady() {
            refreshVipState();
        }

        @Override
        public void onModeSelected(DirectorScene record) {

        }

        @Override
        public void onStreamTimeout() {

        }

        @Override
        public void onDialogCancel() {

        }
    };

    /**
     * Any pending auto-hide is dropped first, so a hide already under way is not repeated 10 s
     * later.
     */
    private void hideOsMenu() {
        uiHandler.removeMessages(183);
        ViewAnimUtils.fadeOut(getApplicationContext(),
                mRightView, R.anim.slide_right_out);
        ViewAnimUtils.fadeOutWithListener(getApplicationContext(),
                mOsRecyclerView, R.anim.slide_left_out, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
    }

    /**
     * The auto-hide is scheduled from onAnimationEnd, so the 10 s count starts after the slide
     * finishes.
     */
    private void slideInOsMenu() {
        ViewAnimUtils.fadeIn(getApplicationContext(),
                mRightView, R.anim.slide_right_in);
        ViewAnimUtils.fadeInWithListener(getApplicationContext(),
                mOsRecyclerView, R.anim.slide_left_in, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        scheduleAutoHideOsMenu();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
    }

    /**
     * Earlier pending hides are removed, so only one is ever queued.
     */
    private void scheduleAutoHideOsMenu() {
        uiHandler.removeMessages(183);
        sendDelayedMessage(uiHandler, 183, 10000L);
    }

    /**
     * Built once from allSources; later lists arrive through setItems in showSourceDialog. Only
     * taps on the item layout count, the target index is always 0, and the picker may turn the
     * connection down.
     */
    private void initSourceDialog() {
        if (sourceDialog == null) {
            List<Object> temp = new ArrayList<>();
            temp.addAll(allSources);
            sourceDialog = DialogHelper.createSourceListDialog(this,
                    false, temp, new OnItemActionListener() {
                        @Override
                        public void onItemClick(View view, int position, Object item) {
                            if (view.getId() == R.id.item_layout) {
                                Integer index = 0;
                                if (DeviceSourceManager.isKnownSource(item)) {
                                    dismissLoading();
                                    if (sourcePicker.interceptConnect(index, item)) {
                                        SourceRecord sourceRecord = SourceHelper.createSourceItem(item);
                                        setSource(index, sourceRecord);
                                    }
                                }
                                DialogHelper.dismissDialogSafely(sourceDialog);
                            }
                        }
                    });
            sourceDialog.setDeleteChecker(deleteChecker);
        }
    }

    private void refreshSourceDialog() {
        if (sourceDialog != null && sourceDialog.isShowing()) {
            showSourceDialog();
        }
    }

    /**
     * The list comes from sourcePicker with its filter; an empty list gives a toast and the dialog
     * stays closed.
     */
    private void showSourceDialog() {
        if (sourceDialog != null) {
            List<Object> temp = new ArrayList<>();
            sourcePicker.addDevicesFiltered(temp, false);
            if (temp.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_dlna);
                return;
            }
            sourceDialog.setItems(temp);
            sourceDialog.show();
        }
    }

    /**
     * Shown only while the danmu views are not hidden; each new message restarts the 5 s hide.
     */
    private void showEnterMessage(final ChatMessage message) {
        if (!isDanmuOn()) {
            uiHandler.removeMessages(159);
            DanmuMessageHelper.showDanmuText(mDanmuContent, message);
            mDanmuContent.setVisibility(View.VISIBLE);
            uiHandler.sendEmptyMessageDelayed(159, 5000L);
        }
    }

    private void showStatusMessage(final ChatMessage message) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, message);
    }

    /**
     * A gift with a name already listed updates that row. When the list is full, the first row
     * that isReady is replaced, the new one going at the end; if none is ready the new gift is
     * dropped. Example: giftColumns 3 with three gifts still running means a fourth is discarded.
     */
    private void addGiftItem(final ChatMessage message) {
        for (ChatMessage gift : giftList) {
            if (AppUtils.equalsNullSafe(gift.getGiftName(), message.getGiftName())) {
                gift.copyFrom(message);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }

        if (giftAdapter.getCount() >= giftColumns) {
            // the list is full: replace the first finished gift, or drop the new one
            ChatMessage finished = null;
            for (ChatMessage gift : giftList) {
                if (gift.isReady()) {
                    finished = gift;
                    break;
                }
            }
            if (finished == null) {
                return;
            }
            giftList.remove(finished);
            giftList.add(message);
            giftAdapter.setItems(giftList);
            return;
        }
        giftList.add(message);
        giftAdapter.setItems(giftList);
    }

    @OnClick(2131296430)
    public void clickAudio() {
        // Refreshes the controller's state.
        playController.refreshState();
    }

    /**
     * The button's selected state decides whether this starts or stops; stopping also clears the
     * timer and the clock.
     */
    @OnClick(2131298846)
    public void clickRecord() {
        if (service != null) {
            if (!isRecordSelected()) {
                startRecord();
            } else {
                service.stopRecord();
                setRecordingState(false);
            }
        }
    }

    /**
     * The source picker opens only when index 0 already has a source; otherwise a toast is shown.
     */
    @OnClick(2131297105)
    public void clickDLNA() {
        if (hasSourceAt(0)) {
            showSourceDialog();
        } else {
            showErrorToastRes(R.string.toast_no_more_dlna);
        }
    }

    @OnClick(2131296791)
    public void clickCamera() {
        // Switching cameras needs a camera in the device list and a camera controller on the
        // service.
        if (findCameraSource() != null) {
            if (service != null && service.getCameraController() != null) {
                service.getCameraController().switchCamera();
            }
        }
    }

    @OnClick(2131296957)
    public void clickDanmuBtn() {
        // Login and the DanmuGet feature check both have to pass before the dialog opens.
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        if (!VipHelper.checkVipFunc(this, FeatureType.DanmuGet)) {
            return;
        }

        DialogHelper.showDialogSafely(danmuDialog);
    }

    @OnClick(2131296783)
    public void clickCache() {
        boolean isChecked = !mCacheBtn.isSelected();
        setCacheRecording(isChecked);
    }

    @OnClick(2131298570)
    public void clickPip1() {
        pipController.show();
    }

    @OnClick(2131296644)
    public void clickCacheRecorder() {
        // Throttled by checkClickInterval so quick taps do not toggle twice.
        if (!checkClickInterval())
            return;
        if (service != null) {
            service.toggleCacheRecorder();
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Cache_Recorder);
    }

    @OnClick(2131296919)
    public void clickContainer() {
        // Taps during the slide are ignored, and mRightView's visibility decides which way the
        // menu goes.
        if (animating) return;
        if (mRightView.getVisibility() == View.VISIBLE) {
            hideOsMenu();
        } else {
            slideInOsMenu();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 251, 249, 253, 247 and 245 come from the overlay menu and add a record; 250, 252,
        // 248, 246 and 244 come from long-press editing, where result code 255 deletes the overlay
        // by id.
        if (requestCode == 251) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((TextRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 249) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((GameRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 253) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((PictureRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 247) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((TitleRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 245) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((SysTimeRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 250) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((TextRecord) data.getParcelableExtra(IntentKey.data.key()));
                } else if (resultCode == 255) {
                    removeOverlayById(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 252) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((PictureRecord) data.getParcelableExtra(IntentKey.data.key()));
                } else if (resultCode == 255) {
                    removeOverlayById(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 248) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    // If the game dialog holds the same game, it takes the edited record, and a
                    // running clock keeps its seconds before the game is stopped.
                    GameRecord record = (GameRecord) data.getParcelableExtra(IntentKey.data.key());
                    if (gameDialog != null && gameDialog.getGameRecord() != null &&
                            AppUtils.equalsNullSafe(gameDialog.getGameRecord().getName(), record.getName())) {
                        gameDialog.setGameRecord(record, false);
                        if (gameDialog.isTiming()) {
                            record.setSecond(gameDialog.getGameRecord().getSecond());
                            gameDialog.stopGame(false);
                        }
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    removeOverlayById(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 246) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    // If the running title's background type changes, its timer stops and its
                    // finished mark is cleared before the update.
                    TitleRecord record = (TitleRecord) data.getParcelableExtra(IntentKey.data.key());
                    OverlayItem current = titleRecord;
                    if (current != null && AppUtils.equalsNullSafe(current.getName(), record.getName())
                            && titleRecord.getBackgroundType() != record.getBackgroundType() && isTitleTimerRunning()) {
                        cancelTitleTimer();
                        osAdapter.removeFinishedKey(titleRecord.getName());
                        titleRecord = null;
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    removeOverlayById(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 244) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    // Copying into the live sysTimeRecord means the next minute tick sends the new
                    // style.
                    SysTimeRecord record = (SysTimeRecord) data.getParcelableExtra(IntentKey.data.key());
                    OverlayItem current = sysTimeRecord;
                    if (current != null && AppUtils.equalsNullSafe(current.getName(), record.getName())) {
                        sysTimeRecord.copyFrom(record);
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    removeOverlayById(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 239) {
            if (data != null && resultCode == RESULT_OK) {
                // Here the record comes under the serializable key and not under the data key.
                updateOverlay((GameRecord) data.getParcelableExtra(IntentKey.serializable.key()));
            }
        } else if (requestCode == 238) {
            if (resultCode == RESULT_OK && data != null) {
                int second = data.getIntExtra(IntentKey.data.key(), 0);
                if (gameDialog != null) {
                    gameDialog.updateSecond(second);
                }
            }
        } else if (requestCode == 241) {
            if (resultCode == RESULT_OK) {
                // A result without a list gives the parameter error toast.
                ArrayList<String> selectedList = data.getStringArrayListExtra(IntentKey.path.key());
                if (selectedList != null) {
                    playController.setBgmPlaylist(selectedList);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (requestCode == 236) {
            // On a grant the service gets the projection and the screen density. Without one, any
            // screen source is removed and a permission toast is shown.
            if (resultCode == RESULT_OK && projectionManager != null) {
                MediaProjection mediaProjection = projectionManager.
                        getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.setMediaProjection(mediaProjection, metrics.densityDpi);
                    showErrorToast(getString(R.string.screen_record_tip));
                }
                return;
            }
            int index = indexOfSourceType(InputType.Screen);
            if (index != -1) {
                removeSource(index);
            }
            showErrorToast(getString(R.string.screen_record_not_permission));
        } else if (requestCode == 231 && resultCode == RESULT_OK) {
            // Stores the returned path, then asks the service to list devices again.
            pendingPath = data.getStringExtra(IntentKey.data.key());
            service.refreshDevices();
        }
    }

    /**
     * When the adapter knows the record, it is pushed if shown. An unknown WoaoLogoRecord is added
     * and toggled on. Every record except a WoaoLogoRecord is then saved.
     */
    private void updateOverlay(OverlayItem record) {
        if (record == null) return;
        HmLogger.logDebug(getClassTag(), "update overlay=" + record.getName());
        if (osAdapter.updateItem(record)) {
            refreshOverlayInService(record);
        } else if (record instanceof WoaoLogoRecord) {
            addOverlay(record);
            onOverlayClicked(record);
        }
        if (service != null && !(record instanceof WoaoLogoRecord)) {
            service.saveOverlay(record);
        }
    }

    /**
     * Anything that is not an overlay opens the add menu. At most 10 overlays can be selected, and
     * selecting an eleventh gives a toast.
     */
    public void onOverlayClicked(Object item) {
        if (item instanceof OverlayItem) {
            OverlayItem record = (OverlayItem) item;
            if (!osAdapter.isSelected(record.getName()) && osAdapter.getSelectedCount() >= 10) {
                showErrorToastRes(R.string.os_max_length_toast);
                return;
            }
            // Without a service nothing is toggled.
            if (service != null) {
                if (!osAdapter.isSelected(record.getName())) {
                    // only one overlay of this kind may be shown at a time
                    if (SourceHelper.isSpecialRecord(record)) {
                        for (OverlayItem record1 : osOverlays) {
                            if (record1.getLogoType() == record.getLogoType() && osAdapter.isSelected(record1.getName())) {
                                if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(record1.getName(), gameDialog.getGameRecord().getName())) {
                                    if (gameDialog.isTiming()) gameDialog.stopGame(true);
                                    gameDialog.setGameRecord(null);
                                } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(record1.getName(), sysTimeRecord.getName())) {
                                    if (isSysTimerRunning()) {
                                        cancelSysTimer();
                                    }

                                    sysTimeRecord = null;
                                } else if (titleRecord != null && AppUtils.equalsNullSafe(record1.getName(), titleRecord.getName())) {
                                    if (isTitleTimerRunning()) {
                                        cancelTitleTimer();
                                        clearTitleRecord();
                                    }
                                    titleRecord = null;
                                }
                                HmLogger.logDebug(getClassTag(), "del logo = " + record1.getName());
                                osAdapter.deselectItem(record1.getName());
                                if (service != null) service.hideOverlay(record1.getName());
                            }
                        }
                    }

                    // The timer's first tick fires at once, but it only posts message 6, which the
                    // main thread runs after sysTimeRecord has been assigned here.
                    HmLogger.logDebug(getClassTag(), "add logo = " + record.getName());
                    if (record instanceof SysTimeRecord) {
                        startSysTimer();
                        sysTimeRecord = (SysTimeRecord) record;
                    }
                    osAdapter.selectItem(record.getName());
                    service.showOverlay(record);
                    HabitLogger.getInstance().addElementLog(record);
                } else {
                    // Deselecting lets go of whatever the overlay drove: the game clock, the
                    // minute timer or the title timer.
                    if (record instanceof GameRecord) {
                        if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(record.getName(), gameDialog.getGameRecord().getName())) {
                            if (gameDialog.isTiming()) gameDialog.stopGame(true);
                            gameDialog.setGameRecord(null);
                        }
                    } else if (record instanceof SysTimeRecord) {
                        if (isSysTimerRunning()) {
                            cancelSysTimer();
                        }
                        HmLogger.logDebug(getClassTag(), "end sys timer = " + record.getName());
                        sysTimeRecord = null;
                    } else if (record instanceof TitleRecord) {
                        if (isTitleTimerRunning()) {
                            cancelTitleTimer();
                            clearTitleRecord();
                        }
                        HmLogger.logDebug(getClassTag(), "end title timer = " + record.getName());
                        titleRecord = null;
                    }
                    HmLogger.logDebug(getClassTag(), "del logo = " + record.getName());
                    osAdapter.deselectItem(record.getName());
                    if (service != null) service.hideOverlay(record.getName());
                }
            }
        } else {
            showOsMenu();
        }
    }

    /**
     * Built once; the labels follow getBasicItemsWithScore, and a picked style opens its editor
     * under 253, 251, 249, 247 or 245.
     */
    private void initOsMenuDialog() {
        if (osMenuDialog == null) {
            osMenuDialog = new Dialog(DlnaRecordActivity.this, R.style.DefaultDialogStyle);
            View rootView = LayoutInflater.from(DlnaRecordActivity.this).inflate(R.layout.view_show_live_os_dialog, null);
            ListView songListView = (ListView) rootView.findViewById(R.id.audioListView);
            List<String> temp = new ArrayList<>();
            osStyles = getBasicItemsWithScore();
            for (app.model3.OverlayItem style : osStyles) {
                temp.add(getString(style.getTextRes()));
            }
            ArrayAdapter<String> audioAdapter = new ArrayAdapter<String>(DlnaRecordActivity.this, R.layout.item_show_overlay_style,
                    R.id.item_text, temp);
            songListView.setAdapter(audioAdapter);

            osMenuDialog.setCanceledOnTouchOutside(true);
            osMenuDialog.setContentView(rootView);
            osMenuDialog.setCancelable(true);
            osMenuDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDialogWidthWrap(osMenuDialog.getWindow(), vertical);
            songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismissOsMenu();
                    // Positions past the style array are ignored.
                    if (position >= osStyles.length) return;
                    app.model3.OverlayItem style = osStyles[position];
                    if (style == logo) {
                        Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                        intent.putExtra(IntentKey.direction.key(), vertical);
                        startActivityForResult(intent, 253);
                    } else if (style == text) {
                        Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                        intent.putExtra(IntentKey.direction.key(), vertical);
                        startActivityForResult(intent, 251);
                    } else if (style == score) {
                        Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
                        intent.putExtra(IntentKey.direction.key(), vertical);
                        startActivityForResult(intent, 249);
                    } else if (style == title) {
                        Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                        intent.putExtra(IntentKey.direction.key(), vertical);
                        startActivityForResult(intent, 247);
                    } else if (style == time) {
                        Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                        intent.putExtra(IntentKey.direction.key(), vertical);
                        startActivityForResult(intent, 245);
                    }
                }
            });
        }
    }

    private void dismissOsMenu() {
        if (osMenuDialog != null) {
            osMenuDialog.dismiss();
        }
    }

    /**
     * Builds the dialog on first use.
     */
    private void showOsMenu() {
        if (osMenuDialog == null) {
            initOsMenuDialog();
        }
        if (osMenuDialog != null) {
            osMenuDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state is only logged; nothing is restored from it.
        if (savedInstanceState != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // The render thread is told about resume and stop, the same way exitApp does on exit.
        GlRenderThread.onUiResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The first press only records the time. Presses at 0 s and 1.2 s open the exit dialog;
     * presses at 0 s and 2 s do not, and the second one becomes the new first press.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // a second press within 1.5 s asks for confirmation to exit
        if (currentTime - lastBackTime > 1500L) {
            lastBackTime = currentTime;
            return;
        }
        showDialogOfType(0, null);
    }

    /**
     * The back button opens the exit dialog at once, with no double press.
     */
    @OnClick(2131296673)
    public void onBack() {
        showDialogOfType(0, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dlna_record;
    }

    @Override
    public void initIntent(Intent intent) {
        // Sets full screen, keeps the screen on, reads the orientation and output resolution, and
        // applies the orientation.
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        vertical = LiveOrientation.getDlnaRecordDirection() == LiveOrientation.Degree90;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        outputResolution = OutputResolution.getDlnaResolution();
        applyOrientation(vertical, true);
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_DlanRecord);

        HmLogger.logDebug(getClassTag(), "isVertical=" + vertical + ",mOutresolution=" + outputResolution);
    }

    @Override
    public void initViews() {
        // Created before anything reads it: startLivePush and initData use its tag.
        emptySource = new SourceRecord();
        if (service != null) {
            service.clearSources();
        }

        // Container size includes the navigation bar, in the chosen orientation.
        containerSize = ScreenUtils.getSizeWithNavBar(getApplicationContext(), vertical);
        HmLogger.logDebug(getClassTag(), "fullscreen =" + containerSize);

        initOsRecycler();
        initGameDialog();
        initPlayController();

        // Tab 0 removes the camera at index 1; any other tab adds the first camera from the device
        // list if index 1 is empty. The scene at the same position is then applied, so modeRecords
        // needs an entry for every tab.
        pipController = new ListPicker(this, mPip1Btn, vertical, Arrays.asList(getResources().getStringArray(R.array.PIP1Tabs)), true,
                new OnItemActionListener() {
                    @Override
                    public void onItemClick(View view, int position, Object item) {
                        if (position == 0) {
                            if (hasSourceAt(1)) {
                                removeSource(1);
                            }
                        } else if (!hasSourceAt(1)) {
                            setSource(1, findCameraSource());
                        }
                        selectModeRecord(modeRecords.get(position));
                        mPip1Btn.setSelected(position != 0);
                        mCameraBtn.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    }
                });

        getPopupDialog().setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog dialog, Object tag) {
                dialog.dismiss();
            }
        });
        // Confirm acts by popup type: 0 exits, 1 removes the source whose tag was passed, and 16
        // deletes a device from allSources and from the service.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                dialog.dismiss();
                int type = getPopupDialog().getType();
                if (type == 0) {
                    dialog.dismiss();
                    exitApp();
                } else if (type == 1) {
                    String tag1 = (String) tag;
                    int index = indexOfSource(tag1);
                    removeSource(index);
                } else if (type == 16 && service != null) {
                    SourceRecord record = (SourceRecord) tag;
                    // Breaking right after the removal keeps the loop from reading the list after
                    // it changed, which would throw ConcurrentModificationException.
                    for (SourceRecord aRecord : allSources) {
                        if (AppUtils.equalsNullSafe(aRecord.getTag(), record.getTag())) {
                            allSources.remove(aRecord);
                            if (sourceDialog.isShowing()) {
                                showSourceDialog();
                            }
                            break;
                        }
                    }
                    service.removeSource(record.getTag());
                }
            }

            // Cancelling the type 10 dialog marks the first-record prompt as seen and starts
            // recording.
            @Override
            public void onCancel(Dialog dialog, Object tag) {
                dialog.dismiss();
                if (getPopupDialog().getType() == 10) {
                    PrefsStore.putBoolean(PrefKey.plusFirstRecord, false);
                    startRecord();
                }
            }
        });

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager2.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(linearLayoutManager2);
        ArrayList<Object> danmus = new ArrayList<>();
        damakuList = danmus;

        damakuAdapter = new DamakuAdapter(this, danmus);
        mRecyclerView.setAdapter(damakuAdapter);
        DefaultItemAnimator animator = new DefaultItemAnimator();

        mRecyclerView.setItemAnimator(animator);
        // Returns false so the list still scrolls; the flag only pauses auto-scroll.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isTouching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isTouching = false;
                        break;
                }
                return false;
            }
        });

        giftList = new ArrayList<>();
        giftAdapter = new GiftAdapter(this, giftList);
        mGiftListView.setAdapter(giftAdapter);

        // Rows fit in the height minus 60 dp, at 55 dp each. Example at density 3 with 1080 px:
        // (1080 − 180) / 165 = 5. The result is never below 1.
        giftColumns = (containerSize.y - DensityUtils.dpToPx(getApplicationContext(), 60.0F))
                / DensityUtils.dpToPx(getApplicationContext(), 55.0F);
        if (giftColumns <= 0) {
            giftColumns = 1;
        }

        // Danmu views stay hidden unless danmu is enabled in the config.
        mDanmuBtnLyt.setVisibility(View.GONE);
        hideOverlayViews();

        if (AppConfig.danmuEnabled) {
            mDanmuBtnLyt.setVisibility(View.VISIBLE);
            setDanmuEnabled(true);
            // Delayed by 500 ms so the views have been laid out before their widths are adjusted.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DanmuMessageHelper.adjustDanmuWidth(containerSize, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                }
            }, 500L);
            if (getIntent().hasExtra(IntentKey.pushRoomType.key())) {
                // RoomType.valueOf throws IllegalArgumentException for a name it does not know.
                RoomType type = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.key()));
                HmLogger.logDebug(getClassTag(), "pushRoomType=" + type);
                DanmuController.getInstance().setPlatform(type);
            }
            initDanmuDialog();
        }
    }

    @Override
    public void initData() {
        // The picker may only pick while index 0 is empty. A pick goes into index 0 and applies
        // the first scene if none has been chosen yet.
        sourcePicker.setDeviceSelector(new DlnaPresenter.DeviceSelector() {
            @Override
            public void refresh() {
                refreshSourceDialog();
            }

            @Override
            public boolean isAvailable() {
                return !hasSourceAt(0);
            }

            @Override
            public boolean contains(String tag) {
                return hasSourceId(tag);
            }

            @Override
            public void remove(String tag) {
                int index = indexOfSource(tag);
                if (index != -1) {
                    removeSource(index);
                }
            }

            @Override
            public boolean select(SourceRecord record) {
                setSource(0, record);
                if (currentPlayModeId == null) {
                    selectModeRecord(modeRecords.get(0));
                }
                return true;
            }
        });
        sourcePicker.setCallback(new DlnaPresenter.Callback() {
            @Override
            public View getAnchorView() {
                return mDlnaBtn;
            }

            @Override
            public Map<Integer, SourceRecord> getSources() {
                return sourcesByIndex;
            }

            // Indexes are collected first and removed afterwards, so the map is not changed while
            // it is iterated; it returns whether anything was removed.
            @Override
            public boolean stopCast() {
                List<Integer> list = new ArrayList<>();
                for (Integer index : sourcesByIndex.keySet()) {
                    if (SourceHelper.isDlnaUrlTag(sourcesByIndex.get(index).getTag())) {
                        list.add(index);
                    }
                }
                refreshSourceDialog();
                if (list.size() > 0) {
                    for (Integer index : list) {
                        removeSource(index);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onDlnaToggled() {
            }

            // Cancelling the picker exits the same way as the exit dialog.
            @Override
            public void onCancel() {
                exitApp();
            }
        });
        sourcePicker.init(this, uiHandler);
        sourcePicker.setMode(DlnaPresenter.Mode.DlanRecord);
        refreshVipState();

        // Scene control is limited to one mode with a vertical screen type, and its ready event
        // goes to modeListener.
        dlnaController = new RemoteControlManager(this);
        dlnaController.setUseNewModes(true);
        dlnaController.attach(uiHandler);
        dlnaController.setMaxMode(1);
        dlnaController.setScreenType(DirectorLayout.Vertical);
        dlnaController.setPlayModeListener(modeListener);

        mLocalDlnaVolume.setHasNoColor(true);
        mLocalDlnaVolume.setStyle(HorizontalVolumeView.COLORS_PEACH);
        mLocalUsbVolume.setStyle(HorizontalVolumeView.COLORS_PEACH);
        mLocalUsbVolume.setHasNoColor(true);
        mLocalVolume.setHasNoColor(true);

        // The service runs record-only, with live and director modes off.
        if (service != null) {
            service.setLiveMode(false);
            service.setDirectorMode(false);
            service.setRecordOnlyMode(true);
        }
        releaseControllers();
        CameraResolution pResolution = CameraResolution.loadResolution();
        LegacyResolution usbResolution = LegacyResolution.loadSaved();
        ExternalResolution externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution encoderResolution = EncoderResolution.loadSaved();
        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(pResolution.getResolution().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(usbResolution.getOption().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(externalResolution.getSettingValue().getNameRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(encoderResolution.getOption().getNameRes()));

        // Input and encode sizes swap in portrait: 1920×1080 becomes 1080 wide by 1920 high. Crop,
        // output and preview sizes do the reverse, keeping width and height in portrait and
        // swapping them in landscape.
        if (service != null) {
            OutputResolution resolution = outputResolution;

            EncoderConfig param = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(param);
            param.setInterlaced(PrefsStore.getBoolean(PrefKey.rtspUseTcp, true));

            if (AppConfig.isCcVersion()) {
                param.setLowLatency(true);
            }
            EncoderConfig.TransitionType type = SourceHelper.getTransitionType();
            param.setTransitionType(type);
            HmLogger.logDebug(getClassTag(), "_setTransition = " + type.toString());
            CameraResolution camera1Resolution = CameraResolution.loadResolution();
            param.setCropWidth(vertical ? camera1Resolution.getWidth() : camera1Resolution.getHeight());
            param.setCropHeight(vertical ? camera1Resolution.getHeight() : camera1Resolution.getWidth());
            HmLogger.logDebug(getClassTag(), "_setScreenResolution = " + getString(camera1Resolution.getResolution().getNameRes()));
            param.setInputWidth(vertical ? resolution.getHeight() : resolution.getWidth());
            param.setInputHeight(vertical ? resolution.getWidth() : resolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + pResolution.getWidth() + ",height=" + pResolution.getHeight());

            param.setOutputWidth(vertical ? encoderResolution.getWidth() : encoderResolution.getHeight());
            param.setOutputHeight(vertical ? encoderResolution.getHeight() : encoderResolution.getWidth());
            param.setPreviewWidth(vertical ? externalResolution.getWidth() : externalResolution.getHeight());
            param.setPreviewHeight(vertical ? externalResolution.getHeight() : externalResolution.getWidth());

            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + externalResolution.getWidth() + ",height=" + externalResolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + encoderResolution.getWidth() + ",height=" + encoderResolution.getHeight());

            int inRate = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + inRate);

            boolean autoFocus = SourceHelper.isAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + autoFocus);
            param.setAudioEnabled(autoFocus);

            outWidth = resolution.getMinBitrate();
            outHeight = resolution.getMaxBitrate();

            int outBitrate = SourceHelper.getOutBitrate();

            // The chosen output bitrate is converted by toByteRate before the encoder gets it.
            param.setBitrate(SourceHelper.toByteRate(outBitrate));
            param.setEncodeWidth(vertical ? resolution.getHeight() : resolution.getWidth());
            param.setEncodeHeight(vertical ? resolution.getWidth() : resolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set outbit=" + outBitrate + ",width="
                    + resolution.getWidth() + ",height=" + resolution.getHeight());

            // Only when FEC is supported; key frames and delta frames get the same rate.
            if (AppConfig.isFecSupported()) {
                FecRate rate = FecRate.getCurrent();
                param.setKeyFecRate(rate.getValue());
                param.setDeltaFecRate(rate.getValue());
            }

            // The minimum frame rate comes from the output fps setting, and the frame rate from
            // the preview fps.
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);

            param.setFrameRateMin(outFps);
            int preFps = PreviewFps.getPreviewFps().getFps();
            HmLogger.logDebug(getClassTag(), "___set previewFps = " + preFps);
            param.setFrameRate(preFps);
            setPreviewFlag(true);

            param.setTwoPass(PushDirection.getDefault() == PushDirection.vertical);
            if (AppConfig.isBoxDevice()) {
                CameraResolution.load();
                param.setDisplayWidth(resolution.getWidth());
                param.setDisplayHeight(resolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + pResolution.getWidth() + ",Camera2Height=" + pResolution.getHeight());
            }
            param.setHardwareEncode(ShowLiveSettings.isAutoBitChecked());

            param.setProfile(H264Profile.load().getProfile());
            param.setRateControl(BitMode.getSelected().getMode());
            param.setThreadCount(ThreadSetting.getCurrent().getValue());
            service.setEncoderConfig(param);

            // Audio bitrate and sample rate come from the saved choices; skipped when the service
            // has no settings.
            StreamSettings settings = service.getAudioSettings();
            if (settings != null) {
                AudioBitrate audio = AudioBitrate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + audio.getValue());
                settings.setBitrate(audio.getValue());
                AudioSamplingRate rate = AudioSamplingRate.getCurrent();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + rate.getValue());
                settings.setSampleRate(rate.getValue());
                settings.setEnabled(true);
                service.applyAudioSettings(settings);
            }
            boolean isFilePause = PrefsStore.getBoolean(PrefKey.filePauseCheck);
            service.setFilePauseCheck(isFilePause);

            applyBorderSetting();
        }
        // The service starts with the placeholder as its only source and no overlays; the loads it
        // asks for come back through onItemsLoaded2, onRecordsLoaded and onModeRecords.
        if (service != null) {
            List<SourceRecord> placeholders = new ArrayList<>();
            placeholders.add(emptySource);
            service.setSourceRecords(placeholders);
            service.setOverlays(new ArrayList<OverlayItem>());
            service.loadCustomModes();
            service.refreshDevices();
            service.loadOverlays();
        }

        // On box devices the service's input source picks the controller's audio input; USB picks
        // the phone input in USB audio mode and the USB box otherwise. Any other device always
        // uses the phone input.
        if (AppConfig.isBoxDevice()) {
            if (service != null) {
                StreamSettings.InputSource inputSource = service.getInputSource();
                if (inputSource == StreamSettings.InputSource.HDMI1) {
                    playController.selectHdmi1(true);
                } else if (inputSource == StreamSettings.InputSource.HDMI2) {
                    playController.selectHdmi2(true);
                } else if (inputSource == StreamSettings.InputSource.USB) {
                    if (AppConfig.isUsbAudioMode()) {
                        playController.selectPhone(true);
                    } else {
                        playController.setUsbChecked(true);
                    }
                } else {
                    playController.selectPhone(true);
                }
            }
        } else {
            playController.selectPhone(true);
        }
        if (service != null) {
            service.setCapacityAlarm(ShowLiveSettings.getCapacityAlarmSize());
        }
        // The placeholder mosaic starts before the DLNA toggle, so a picked source joins a running
        // service.
        startLivePush();

        sourcePicker.toggleDlna(mDlnaBtn);
        scheduleAutoHideOsMenu();
    }

    @Override
    public void registerListeners() {
        // Fourteen registries; onRelease leaves each of them.
        CallbackHub.getInstance().addListener(this);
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
        CircleEventBus.getInstance().register(this);
        ErrorHandler.getInstance().register(this);
    }

    /**
     * Runs on an engine thread; the audio source record's id becomes the tag updateVolume
     * compares, and play travels as arg2 1 or 0.
     */
    @Override
    public void onFlagIndex(SourceRecord owner, int per, boolean play) {
        sendMessageWithData(uiHandler, 204,
                per, play ? 1 : 0, owner.getAudioSrcRecord().getId(), null);
    }

    @Override
    public void onHeader(String sourceId, ChatMessage data) {
        // Only messages whose source id is null are forwarded.
        if (AppUtils.equalsNullSafe(sourceId, null)) {
            if (data == null) return;
            HmLogger.logDebug(getClassTag(), "receive dama=" + data.toString());
            sendMessageWithObj(uiHandler, 252, data);
        }
    }

    @Override
    public void onRangeItem(SourceRecord key, int width, int height) {
        sendMessageWithData(uiHandler, 203, width, height, key.getTag(), null);
    }

    /**
     * onWarning, onInfo and onError stand for ringing, off-hook and idle in the handler.
     */
    @Override
    public void onWarning(String state) {
        sendEmptyMessage(uiHandler, 4);
    }

    @Override
    public void onInfo(String state) {
        sendEmptyMessage(uiHandler, 2);
    }

    @Override
    public void onError(String state) {
        sendEmptyMessage(uiHandler, 3);
    }

    /**
     * A null item makes the surface lay itself out again by toggling visibility on the UI thread.
     */
    @Override
    public void onItem(SourceRecord item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (item == null && previewSurface != null) {
                    previewSurface.setVisibility(View.INVISIBLE);
                    previewSurface.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> items) {
        sendMessageWithObj(uiHandler, 238, items);
    }

    @Override
    public void onSurfaceCreated(MosaicType type, SurfaceView surfaceView, int width, int height) {
        sendMessageWithData(uiHandler, 255, width, height, surfaceView, null);
    }

    /**
     * The source travels in the message bundle, because obj carries the surface.
     */
    @Override
    public void onSurfaceChanged(SourceRecord item, SurfaceView surfaceView, int width, int height) {
        Bundle data = new Bundle();
        data.putSerializable(IntentKey.parcelable.key(), item);
        sendMessageWithData(uiHandler, 237, width, height, surfaceView, data);
    }

    @Override
    public void onState(MediaRecord mediaRecord) {
        // Only video shares end the share loading view.
        if (mediaRecord != null && mediaRecord.getType() == ShareType.VideoShare) {
            sendEmptyMessage(uiHandler, 187);
        }
    }

    @Override
    public void onStateMessage(MediaRecord mediaRecord, String msg) {
        if (mediaRecord != null && mediaRecord.getType() == ShareType.VideoShare) {
            sendMessageWithObj(uiHandler, 186, msg);
        }
    }

    @Override
    public void onStatus(boolean ready, String msg) {
        // ready travels as arg1, 1 or 0, and the message as obj.
        sendMessageWithData(uiHandler, 236,
                ready ? 1 : 0, 0, msg, null);
    }

    @Override
    public void onReady() {
        // Only the first call posts 212; later calls return early.
        if (requestedOnce) return;
        requestedOnce = true;
        sendMessageWithObj(uiHandler, 212, null);
    }

    @Override
    public void onFinish() {
        sendEmptyMessage(uiHandler, 184);
    }

    @Override
    public void onRecordCapacityLow() {
        sendMessageWithObj(uiHandler, 205, null);
    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void onString(String text) {
        sendMessageWithObj(uiHandler, 211, text);
    }

    @Override
    public void onDeviceText(String text) {
        sendMessageWithObj(uiHandler, 210, text);
    }

    /**
     * Keeps overlays that are not null, match the orientation and pass isDisplayableOverlay. They
     * go to the service on the calling thread, and to the adapter through message 239.
     */
    @Override
    public void onRecordsLoaded(List<OverlayItem> items) {
        List<OverlayItem> temp = new ArrayList<>();
        if (items != null) {
            for (OverlayItem item : items) {
                if (item != null && item.isVerticalScreen() == vertical) {
                    if (isDisplayableOverlay(item)) {
                        temp.add(item);
                    }
                }
            }
        }
        if (service != null && temp.size() > 0) {
            service.addOverlays(temp);
        }
        sendMessageWithObj(uiHandler, 239, temp);
    }

    /**
     * Custom modes are filtered to the orientation before being posted.
     */
    @Override
    public void onModeRecords(List<CustomPlayModeRecord> customModes) {
        sendMessageWithObj(uiHandler, 228, SourceHelper.filterCustomRecords(customModes, vertical));
    }

    @Override
    public void onTime(long size) {
        sendMessageWithObj(uiHandler, 206, size);
    }

    /**
     * The type picks texts and buttons, and tag is stored as data so onConfirm and onCancel can
     * read it back. Type 2 leaves the message unchanged for inputs other than the two device
     * kinds. Type 4 falls back to the saved alarm size when msg is null.
     */
    private void showDialogWithText(int type, Object tag, String msg) {
        getPopupDialog().setType(type);
        getPopupDialog().setTitleVisibility(View.GONE);
        switch (type) {
            case 0:
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.prompt_exit_s, getString(R.string.dlna_tag)));
                getPopupDialog().setData(tag);
                showPopup();
                break;
            case 1:
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                getPopupDialog().setData(tag);
                showPopup();
                break;
            case 2: {
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                SourceRecord data = (SourceRecord) tag;
                getPopupDialog().setData(tag);
                if (data.getVideoSource() == InputType.USB_Device) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission,
                            data.getName2(),
                            getString(R.string.coding_device)));
                } else if (DeviceChecks.isUsbCamera(data.getVideoSource())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, data.getName2(),
                            getString(R.string.live_source_usbcam)));
                }
                showPopup();
                break;
            }
            case 3:
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setData(tag);
                showPopup();
                break;
            case 4:
                getPopupDialog().setCanceledOnTouchOutside(false);
                if (msg == null) {
                    msg = getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize());
                }
                getPopupDialog().setMessage(msg);
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 5:
                getPopupDialog().setCanceledOnTouchOutside(false);
                getPopupDialog().setMessage(getString(R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 6:
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, service.getAirplayName()));
                getPopupDialog().setNegativeText(R.string.i_known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 10:
                // Creates the record directory if needed; the free space is read only when it
                // exists, so it shows 0 otherwise.
                if (service != null) {
                    String filePath = service.getRecordPath();
                    File file = new File(filePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    long availableSpace = 0L;
                    if (new File(filePath).exists()) {
                        availableSpace = getAvailableSizeKb(filePath);
                    }
                    getPopupDialog().setCanceledOnTouchOutside(false);
                    getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip),
                            FileUtils2.toSdcardPath(filePath), AppUtils.formatSize(availableSpace)));
                    getPopupDialog().setNegativeText(R.string.known);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    showPopup();
                }
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
            case 16: {
                getPopupDialog().setCanceledOnTouchOutside(false);
                getPopupDialog().setData(tag);
                SourceRecord source = (SourceRecord) tag;
                getPopupDialog().setMessage(getString(R.string.prompt_delete, source.getName2() != null ?
                        source.getName2() : ""));
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setNegativeText(R.string.cancel);
                showPopup();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the dialog with no custom text.
     */
    private void showDialogOfType(int type, Object tag) {
        showDialogWithText(type, tag, null);
    }

    private void startRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordFrames();
    }

    /**
     * Exceptions from start are swallowed; afterwards the first frame is selected.
     */
    private void startRecordFrames() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animationDrawable != null) {
            try {
                animationDrawable.start();
            } catch (Exception e) {

            }
            animationDrawable.selectDrawable(0);
        }
    }

    private void stopRecordAnim() {
        stopRecordFrames();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private void stopRecordFrames() {
        // Exceptions from stop are swallowed, and the first frame is shown again.
        AnimationDrawable animationDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animationDrawable != null) {
            try {
                animationDrawable.stop();
            } catch (Exception e) {

            }
            animationDrawable.selectDrawable(0);
        }
    }

    @Override
    public void onAction(String msg) {
        sendMessageWithObj(uiHandler, 8, msg);
    }

    /**
     * Without a source the bundle stays empty, and case 232 shows only the message.
     */
    @Override
    public void onSurfaceError(SourceRecord data, String msg) {
        Bundle bundle = new Bundle();
        if (data != null) {
            bundle.putString(IntentKey.id.key(), data.getTag());
        }
        sendMessageWithBundle(uiHandler, 232, msg, bundle);
    }

    /**
     * Only a selected overlay is pushed, so live game edits appear only while shown.
     */
    private void updateLogoRecord(OverlayItem record) {
        if (osAdapter.isSelected(record.getName())) {
            HmLogger.logDebug(getClassTag(), "update logo = " + record.getName());
            service.showOverlay(record);
        }
    }

    @Override
    public void onDeviceAlt(String msg) {
        sendMessageWithObj(uiHandler, 241, msg);
    }

    /**
     * Teardown: DLNA and picker first, then stopAllLive and leaving every registry. Pending
     * messages are cleared so no late post touches released views, and the selected overlay keys
     * are saved. playController is nulled last, and case 204 checks for that.
     */
    @Override
    public void onRelease() {
        if (dlnaController != null) {
            dlnaController.release();
        }
        sourcePicker.release();
        stopAllLive();
        if (playController != null) {
            playController.unregisterFromBus();
        }
        CallbackHub.getInstance().removeListener(this);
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
        CircleEventBus.getInstance().unregister(this);

        uiHandler.removeCallbacksAndMessages(null);
        clearPreviewSurface();
        osAdapter.clearImageCache();
        PrefsStore.saveSet(osAdapter.getSelectedKeys());
        dismissOsMenu();
        osMenuDialog = null;
        dismissGameDialog();
        gameDialog = null;
        pipController.dismiss();
        DialogHelper.dismissDialog(sourceDialog);
        playController = null;

        LiveUtils.showRecordPopMenu();
    }

    public void setCurrentPlayModeId(String currentPlayModeId) {
        this.currentPlayModeId = currentPlayModeId;
    }

    /**
     * A null record is ignored, and the same tag at that index changes nothing. With a service, a
     * replaced source loses its slot and surface. The new record then goes into slot index + 1 and
     * the map, and the layout is rebuilt if the index is active.
     */
    public void setSource(int index, SourceRecord record) {
        if (record == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "setSource:" + index + "," + record.getName2());
        if (hasSourceAt(index)) {
            SourceRecord source = getSourceAt(index);
            if (AppUtils.equalsNullSafe(source.getTag(), record.getTag())) {
                return;
            }
            if (service != null) {
                service.removeSourceSlot(index + 1, source.getTag());
                removeSurfaceForSource(source.getTag());
            }
        }
        if (service != null) {
            service.addSourceSlot(index + 1, record);
        }
        HabitLogger.getInstance().addSource(record);
        sourcesByIndex.put(index, record);
        if (isSourceActive(index)) {
            applyModeRecord(currentModeRecord(), true);
        }
        if (index == 0) {
            mLocalDlnaVolume.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares each source's tag until one matches.
     */
    private boolean hasSourceId(String tag) {
        for (Integer index : sourcesByIndex.keySet()) {
            if (AppUtils.equalsNullSafe(sourcesByIndex.get(index).getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first index whose tag matches, or -1; callers treat -1 as "not found".
     */
    private int indexOfSource(String sourceId) {
        for (Integer index : sourcesByIndex.keySet()) {
            if (AppUtils.equalsNullSafe(sourcesByIndex.get(index).getTag(), sourceId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The map entry is dropped even when no view is stored for the tag.
     */
    private void removeSurfaceForSource(String tag) {
        SurfaceView view = surfaceViews.get(tag);
        if (view != null) {
            frameLayout.removeView(view);
        }
        surfaceViews.remove(tag);
    }
}
