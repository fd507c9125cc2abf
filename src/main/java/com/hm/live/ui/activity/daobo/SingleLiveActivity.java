/*
 * Runs a live screen for one video source: it shows the source's preview, pushes it to one stream
 * target, records it, and manages on-screen overlays, chat and gift lists, camera controls and a
 * dimmed black mode. Engine and service callbacks are turned into numbered messages on
 * messageHandler, and its handleMessage does the UI work. Setup runs in initIntent (extras and
 * source), initViews (adapters, touch and drawer listeners, dialogs) and initData (encoder and
 * audio settings, danmu, sources, overlays), and then the source is started after a delay.
 * onRelease undoes this and removes the listeners that registerListeners added.
 */
package com.hm.live.ui.activity.daobo;

import app.crop.VideoSettingsDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.activity.FunctionUsbActivity;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.LiveSingleLeftAdapter;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import com.serenegiant.usb.USBMonitor;

import static app.net.task.DeviceType.nativeLogo;
import static app.net.task.DeviceType.usbCamera;
import static app.net.task.DeviceType.usbdevice;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MirrorMode;
import app.audio.type.MosaicType;
import app.audio.type.SourceType;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import static app.model3.OverlayItem.getItemsWithoutWoao;
import static app.model3.OverlayItem.logo;
import static app.model3.OverlayItem.score;
import static app.model3.OverlayItem.text;
import static app.model3.OverlayItem.textGroup;
import static app.model3.OverlayItem.time;
import static app.model3.OverlayItem.title;
import static app.model3.OverlayItem.vote;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.render.GlRenderThread;

import app.camera.UvcCameraController;

import app.stream2.CameraHelper;

import app.base2.BaseCompatActivity;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.config3.DirectorLayout;

import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.DamuState;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.IntentKey;
import app.model3.LegacyResolution;
import app.model3.OutputResolution;
import app.model3.CameraResolution;
import app.model3.PhoneRotation;
import app.model3.PushDirection;

import app.manager.HealthSportManager;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.callback.DeleteCallback;

import app.report2.ReportThirdPushStreamTask;

import message.MessageLevel;


import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.FileUtils2;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.NetworkUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.MessageHub;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReservedListener;

import live.habit.HabitLogger;

import account.ReportEvent;
import account.ChatMessage;
import account.ControlState;
import account.KeyValuePair;

import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.FinishListener;
import app.dispatch.FlagListener;
import app.dispatch.FloatListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.RangeListener;
import app.dispatch.RectListener;
import app.dispatch.SizeListener;
import app.dispatch.StatusListener;
import app.dispatch.StringListener;
import app.dispatch.TextListener;
import app.dispatch.VideoViewListener;

import player.Player;

import org.almenex.api.AV_ST;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements many engine listener interfaces. Most callbacks only post a message to messageHandler
 * and do no UI work themselves. onSurfaceChanged wraps its view change in runOnUiThread, which
 * shows that callbacks can arrive on a thread other than the UI thread.
 */
public class SingleLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener, FlagListener,
        RectListener, ReservedListener, FloatListener, MarkerCallbackC,
        AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, SizeListener, RangeListener, FinishListener,
        CaptureSink {

    /**
     * The engine's record status events (ListenerRegistry), in an object of their own.
     */
    private final StatusListener recordStatusListener = new StatusListener() {
        // Reached when recording space runs low. onStorageInsufficient posts message 204, and the
        // handler turns that into popup type 5 with the capacity warning.
        @Override
        public void onRecordCapacityLow() {
            onStorageInsufficient();
        }

        // Forwards to onRecordStateChanged, which packs the flag into arg1 of message 236 and
        // passes the string as the message object.
        @Override
        public void onStatus(boolean code, String message) {
            onRecordStateChanged(code, message);
        }
    };

    /**
     * The source types that updateUsbHelp checks. If the current source's input type is in this
     * array and isUsbFunctionAvailable says no, the USB guide is shown. Camera is listed so that a
     * box device's HDMI camera inputs go through the same check.
     */
    private static final InputType[] usbSourceTypes = new InputType[]{InputType.USB_Device, InputType.USB_Camera, InputType.USB_Camera2, InputType.Camera};
    @BindView(R.id.rightPannel)
    MultiDirectionSlidingDrawer mRightSlidingDrawer;
    /**
     * Holds the text groups that are drawn over the picture. setPreviewState resumes it when the
     * preview starts playing, and releaseAll releases it.
     */
    private Player liveManager = new Player();
    /**
     * The four bitrate and fps figures are -1 until onRect reports arrive through message 248, and
     * stopTimers sets them back to -1. refreshInfoText shows outputBitrate only while it is above
     * -1 and a push is running.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int outputFps = -1;
    private int outputMode = -1;
    /**
     * Set on ACTION_DOWN over a playing camera source that supports zoom, and cleared on up or
     * cancel. ZoomScaleListener changes the zoom only while this flag is set.
     */
    private boolean zoomGesture = false;
    /**
     * The finger-down position. It is kept so that on ACTION_UP the focus frame and the focus
     * point can be placed where the tap began.
     */
    private float touchX;
    private float touchY;
    /**
     * True when the finger went down inside the middle-third focus region. A second pointer clears
     * it, so a pinch does not end in tap-to-focus.
     */
    private boolean touchInRegion;
    /**
     * The bounds of the tap-to-focus region in container coordinates. updatePreviewLayout computes
     * them as the middle third of the fitted preview, shifted by the centering offsets.
     */
    private int regionLeft;
    private int regionTop;
    private int regionRight;
    private int regionBottom;
    /**
     * containerSize is measured once by the pre-draw listener in initData. viewSize is the surface
     * size taken from messages 255 and 250. sourceResolution comes from message 235 and feeds the
     * info text and the settings dialog.
     */
    private Point containerSize = new Point();
    private Point viewSize = new Point();
    private Point sourceResolution = new Point();
    /**
     * The number of whole seconds shown in mTimeText. The record timer task posts the current
     * value and then increments it. stopTimers resets it to 0.
     */
    private long elapsedSeconds;
    private Timer recordTimer;
    private TimerTask recordTimerTask;
    /**
     * Backs the left source list. initData fills it with currentSource alone.
     */
    private List<SourceRecord> leftSources;
    private DamakuAdapter damakuAdapter;
    private GiftAdapter giftAdapter;
    private LiveSingleLeftAdapter leftAdapter;
    private List<ChatMessage> giftItems;
    /**
     * Stays null until the first setPreviewState call, so isPlaying and isLoading both return
     * false before then.
     */
    private PreviewState previewState;
    /**
     * The push URL, user name and password come from intent extras and are used by startPush.
     * pushPath is also sent as the room id in the push start and stop reports.
     */
    private String pushPath;
    private String pushUser;
    private String pushPassword;
    /**
     * The danmu room address. When it is null, initData hides the danmu button and does not open a
     * danmu connection, and releaseAll skips closing one.
     */
    private String roomAddr;
    /**
     * The gap between the container and the centered, fitted preview. setFocusPoint subtracts
     * these offsets so that touch positions become preview coordinates.
     */
    private int focusXOffset;
    private int focusYOffset;
    private Animation focusAnim;
    /**
     * Parsed from the source config in initIntent, and only for USB sources.
     */
    private Map<String, Integer> sourceConfig;
    private ScaleGestureDetector scaleDetector;
    /**
     * Maps InputType.getValue() to whether that USB input is enabled. updateUsbEnabled writes it.
     * isUsbFunctionAvailable treats a missing key as not enabled.
     */
    private Map<String, Boolean> usbEnabledMap = new HashMap<String, Boolean>();
    /**
     * Mirrors the play button. setPushing keeps the two in step, and the handler uses the flag to
     * drop bitrate and stream-state reports while no push is running.
     */
    private boolean pushing = false;
    /**
     * A millisecond timestamp string taken when a push starts. It identifies the session in the
     * start and stop reports, and null means no start has been reported without a matching stop.
     */
    private String pushSessionId;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A ringing call only warns while a preview is playing. The state is remembered so
                // that the idle message can tell whether the call was answered.
                case 4: {
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isPlaying()) {
                        showErrorToastRes(R.string.toast_phone_showlive);
                    }
                    phoneState = TelephonyManager.CALL_STATE_RINGING;
                    break;
                }
                // Idle after off-hook means an answered call has ended, so resumeAfterCall
                // restores the pushing flag that onPhoneOffhook saved. Idle after ringing alone
                // only records the new state.
                case 3: {
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        resumeAfterCall();
                    }
                    phoneState = TelephonyManager.CALL_STATE_IDLE;
                    break;
                }
                // An answered call. onPhoneOffhook remembers whether a push was running, stops the
                // push, and stops the preview with reset set to true.
                case 2: {
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    onPhoneOffhook();
                    phoneState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
                }
                // Messages 5, 7 and 16 are the delayed hides. delayDismissFocus posts 5 after 2000
                // ms, delayDismissZoom posts 7 after 3000 ms, and delayDismissSettings posts 16
                // after 3000 ms.
                case 5: {
                    dismissFocus();
                    break;
                }
                case 7: {
                    dismissZoom();
                    break;
                }
                case 16: {
                    dismissSettings();
                    break;
                }
                // A tick from the system-time timer, once a minute. A new SysTimeRecord copied
                // from the current one is sent on each tick, and only while that overlay is
                // selected in the list.
                case 6: {
                    if (sysTimeRecord != null && service != null) {
                        if (overlayAdapter.isSelected(sysTimeRecord.getName())) {
                            final SysTimeRecord overlayRecord = new SysTimeRecord();
                            overlayRecord.copyFrom(sysTimeRecord);
                            service.showOverlay(overlayRecord);
                        }
                    }
                    break;
                }
                // A tick from the title timer, once a second, after the timer task has added one
                // second to titleRecord. A fresh copy is sent only while the title is selected.
                case 9: {
                    if (titleRecord != null && service != null) {
                        if (overlayAdapter.isSelected(titleRecord.getName())) {
                            final TitleRecord overlayRecord = new TitleRecord();
                            overlayRecord.copyFrom(titleRecord);
                            service.showOverlay(overlayRecord);
                        }
                    }
                    break;
                }
                // The failure path for starting the preview. It shows the message, turns pushing
                // off (which reports a stop if a session is open), stops the preview and resets
                // the controls.
                case 254:
                    showErrorToast((String) msg.obj);
                    setPushing(false);
                    stopPreview(false);
                    resetUi();
                    break;
                // Reports from onRect are dropped while not pushing, so the figures stay at
                // -1 after a stop.
                case 248:
                    if (pushing) {
                        BaseBundle bundle = msg.getData();
                        updateBitrateInfo(bundle.getInt("inputBitrate", -1), bundle.getInt("inputFps", -1), bundle.getInt("outputBitrate", -1), bundle.getInt("outputFps", -1));
                    }
                    break;
                // A size change while the preview is not playing. It stores the new view size and
                // recomputes the layout. msg.obj must be non-null for this to run, but its value
                // is not read, and the message is ignored while playing.
                case 250: {
                    if (msg.obj != null) {
                        if (isPlaying()) {
                            return;
                        }
                        updateViewSize(msg.arg1, msg.arg2);
                        updatePreviewLayout();
                    }
                    break;
                }
                case 243:
                    dismissBadTips();
                    break;
                // Posted by onTextPair when the stream closes. The warning shows only while
                // pushing, and 242 schedules its removal 12 s later. 243 is posted when the stream
                // is back and hides it at once.
                case 244:
                    showBadTips();
                    SingleLiveActivity.this.sendEmptyMessage(messageHandler, 242);
                    break;
                case 242:
                    delayDismissBadTips();
                    break;
                // Posted by onSurfaceCreated with the surface and its size. A surface that
                // already has a parent cannot be added to mContainer, so the start is treated as
                // failed through message 254.
                case 255:
                    if (msg.obj != null) {
                        SurfaceView preview = (SurfaceView) msg.obj;
                        if (preview.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(messageHandler, 254, getString(R.string.fail_play));
                        } else {
                            updateViewSize(msg.arg1, msg.arg2);
                            onPreviewReady(preview);
                        }
                    }
                    break;
                // Stores the output mode passed as an Integer object; null objects are ignored.
                case 246:
                    if (msg.obj != null) {
                        setOutputMode((Integer) msg.obj);
                    }
                    break;
                // Chat and enter messages go to the danmu list, gift messages go to the gift list,
                // and any other type is dropped.
                case 252:
                    if (msg.obj != null) {
                        ChatMessage message = (ChatMessage) msg.obj;
                        if (message.getType() == ChatMessage.MessageType.chat) {
                            appendDanmu(message);
                        } else if (message.getType() == ChatMessage.MessageType.gift) {
                            appendGift(message);
                        } else if (message.getType() == ChatMessage.MessageType.enter) {
                            appendDanmu(message);
                        }
                    }
                    break;
                // Removes one chat comment. The comment id and the open id both come from the
                // message bundle, but the removal matches on the comment id alone.
                case 240: {
                    BaseBundle bundle = msg.getData();
                    if (bundle != null) {
                        String commentId = bundle.getString("commentId");
                        String openId = bundle.getString("openId");
                        removeDanmuComment(commentId, openId);
                    }
                    break;
                }
                // A batch of chat messages. appendChats hands the whole list to the adapter at
                // once.
                case 247:
                    if (msg.obj != null) {
                        List<ChatMessage> messageList = (List<ChatMessage>) msg.obj;
                        appendChats(messageList);
                    }
                    break;
                // The overlay list arrives from onRecordsLoaded. The list view's tag is a
                // one-time flag: the selection saved by PrefsStore.saveSet in onRelease is
                // restored only the first time overlays arrive, and later reloads keep the user's
                // current selection.
                case 239:
                    if (msg.obj != null) {
                        List<OverlayItem> items = (List<OverlayItem>) msg.obj;
                        overlayItems.clear();
                        overlayItems.addAll(items);
                        overlayAdapter.setItems(overlayItems);
                        if (mRightListView.getTag() == null) {
                            mRightListView.setTag(true);
                            Set<String> selectedOverlays = PrefsStore.loadSet();
                            if (selectedOverlays != null) {
                                // For each saved id, only the first overlay whose name matches is
                                // restored, because of the inner break. Saved ids that match
                                // nothing are skipped, and nothing is restored while service is
                                // null.
                                for (String id : selectedOverlays) {
                                    for (OverlayItem serviceOverlay : items) {
                                        if (AppUtils.equalsNullSafe(id, serviceOverlay.getName())) {
                                            if (service != null) {
                                                overlayAdapter.selectItem(id);
                                                service.showOverlay(serviceOverlay);
                                                // A restored system-time overlay becomes the record
                                                // that the minute timer sends. A restored text group
                                                // is also given to the Player.
                                                if (serviceOverlay instanceof SysTimeRecord) {
                                                    sysTimeRecord = (SysTimeRecord) serviceOverlay;
                                                    startSysTimer();
                                                } else if (serviceOverlay instanceof TextGroupRecord) {
                                                    updateTextGroup((TextGroupRecord) serviceOverlay);
                                                }

                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        HmLogger.logDebug(getClassTag(), "get logos size=" + overlayAdapter.getCount());
                    }
                    break;
                // An audio level for the current source, posted by onFloat. The source id is the
                // message object, the amplitude travels in the bundle and the percent in arg1. The
                // values only reach the settings dialog.
                case 227:
                    updateAudioProgress((String) msg.obj, msg.getData().getFloat(IntentKey.data.getKey()), msg.arg1);
                    break;
                // Posted by onDualFlags. Its two flags are not read here; the message only makes
                // the USB guide be worked out again.
                case 183:
                    updateUsbHelp();
                    break;
                // Posted by onUsbConnect with isDevice in arg1. The enabled map is always updated.
                // While a USB function prompt is on screen (usbFunctionBlocked), the guide is left
                // alone so the prompt is not replaced.
                case 245:
                    if (msg.obj != null) {
                        InputType type = (InputType) msg.obj;
                        HmLogger.logDebug(getClassTag(), "UPDATE_USB_STATE type=" + type + ",enabled=" + (msg.arg1 == 1));
                        updateUsbEnabled(type, msg.arg1 == 1);
                        if (usbFunctionBlocked) {
                            break;
                        }
                        updateUsbHelp();
                    }
                    break;
                // Posted by onRecordStateChanged. A value of 1 starts the recording animation.
                // Otherwise the animation stops, and if a message string came with it, that string
                // is shown as a long toast and the record button is switched off.
                case 236:
                    if (msg.arg1 == 1) {
                        startRecordAnim();
                    } else {
                        hideRecordAnim();
                        if (msg.obj != null) {
                            showErrorToastTimed((String) msg.obj, Toast.LENGTH_LONG);
                            setRecordState(false);
                        }
                    }
                    break;
                // Source size from onSurfaceChanged, onRangeItem or onSize.
                // refreshInfoText and the settings panel read it.
                case 235:
                    sourceResolution.x = msg.arg1;
                    sourceResolution.y = msg.arg2;
                    refreshInfoText();
                    break;
                // Posted by onFlags. arg1 (isPlay) enables the flashlight button and arg2 (retry)
                // selects it. Nothing changes unless a preview is playing.
                case 251:
                    if (isPlaying()) {
                        setFlashlightEnabled(msg.arg1 == 1);
                        setFlashlightSelected(msg.arg2 == 1);
                    }
                    break;
                // Posted by onFlag for the current source, with the active flag in arg1. A flag of
                // 1 leaves the settings dialog's play button deselected, and a flag of 0 selects
                // it, but only while the dialog shows that device.
                case 234:
                    if (msg.obj != null) {
                        String deviceId = (String) msg.obj;
                        boolean muted = msg.arg1 == 1;
                        if (settingsDialog != null && settingsDialog.isShowingDevice(deviceId)) {
                            settingsDialog.playBtn.setSelected(!muted);
                        }
                    }
                    break;
                // Stream state strings are stored only while a push is running.
                case 249:
                    if (pushing) {
                        updateStreamState((String) msg.obj);
                    }
                    break;
                // A surface error from onSurfaceError. It is shown as a long toast, and objects
                // that are not a String are ignored.
                case 8: {
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof String) {
                        showErrorToastTimed(String.valueOf(obj), Toast.LENGTH_LONG);
                    }
                    break;
                }
                case 241:
                    showErrorToast((String) msg.obj);
                    break;
                case 204:
                    showPopupAction(5, null);
                    break;
                // Posted by onFinish. The exit progress shown by onBack is dismissed and
                // the activity finishes.
                case 184:
                    dismissLoading();
                    finish();
                    break;
                // A tick from the record timer carrying elapsedSeconds as a Long. For example, 75
                // is passed to AppUtils.formatDuration to fill mTimeText.
                case 1:
                    mTimeText.setText(AppUtils.formatDuration((Long) msg.obj));
                    break;
                default:
                    break;
            }
        }
    };
    @BindView(R.id.toggled_cam_btn_text)
    TextView mToggledCamBtnText;
    /**
     * Holds which overlays are selected. Every path that sends an overlay to the service first
     * checks isSelected here, and the selection is saved by onRelease.
     */
    ShowOverlaysAdapter overlayAdapter;
    @BindView(R.id.container_layout)
    RelativeLayout mContainerLayout;
    VoteDialog voteDialog;
    @BindView(R.id.code_btn)
    View mCodeBtn;
    @BindView(R.id.danmu_btn_text)
    TextView mDanmuBtnText;
    @BindView(R.id.vseekBar)
    VerticalSeekBar mZoomSeekBar;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.toggled_cam_btn_lyt)
    View mToggledCamBtnLyt;
    @BindView(R.id.zoom_seekbar_lyt)
    View mZoomSeekBarLyt;
    @BindView(R.id.usb_guide_view)
    View mUsbGuideView;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(R.id.refresh_btn)
    View mRefreshLyt;
    @BindView(R.id.leftPannel)
    MultiDirectionSlidingDrawer mLeftSlidingDrawer;
    @BindView(R.id.focus_img)
    View mFocusView;
    @BindView(R.id.text_online)
    TextView mOnlineText;
    @BindView(R.id.right_listView)
    ListView mRightListView;
    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.hw_btn)
    View mHWBtn;
    @BindView(R.id.window_btn)
    ImageView mWindowBtn;
    @BindView(R.id.usb_anim_btn_unopened)
    Button mUsbGuideUnOpendBtn;
    @BindView(R.id.skin_btn_lyt)
    View mSkinBtnLyt;
    @BindView(R.id.usb_anim_image)
    ImageView mUsbHelpAnimImageView;
    @BindView(R.id.toggled_cam_btn)
    ImageView mToggledCamBtn;
    @BindView(R.id.bottomPanel)
    SlidingDrawer mBottomSlidingDrawer;
    @BindView(R.id.flashlight_btn_lyt)
    View mFlashlightBtnLyt;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.window_btn_text)
    TextView mWindowBtnText;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.skin_btn)
    ImageView mSkinBtn;
    @BindView(R.id.flashlight_btn)
    ImageView mFlashlightBtn;
    @BindView(R.id.skin_btn_text)
    TextView mSkinBtnText;
    @BindView(R.id.left_listView)
    ListView mListView;
    @BindView(R.id.window_btn_lyt)
    View mWindowBtnLyt;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.flashlight_btn_text)
    TextView mFlashlightBtnText;
    @BindView(R.id.container_single)
    FrameLayout mContainerSingle;
    @BindView(R.id.usb_anim_lyt_unopened)
    View mUsbGuideUnOpendView;
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.black_btn_lyt)
    View mBlackBtnLyt;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.usb_anim_lyt_unopened_text)
    TextView mUsbGuideUnOpendTextView;
    @BindView(R.id.test_btn)
    View mTestBtn;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.black_btn_text)
    TextView mBlackBtnText;
    @BindView(R.id.usb_anim_text_opened2)
    TextView mUsbOpenText2;
    @BindView(R.id.usb_anim_text_opened)
    TextView mUsbGuideOpenText;
    /**
     * Set in initIntent from the serializable extra. It is the source shown in the left list and
     * the one passed to bindSourceTag.
     */
    private SourceRecord currentSource;
    /**
     * When non-null, showSourcePanels shows the window button, and window mode puts this source in
     * a picture-in-picture mosaic with currentSource.
     */
    private SourceRecord secondarySource;
    private GameDialog gameDialog;
    private boolean zoomSupported = false;
    /**
     * Set only for sources of type Drift. When the user confirms popup type 2, its id is passed to
     * rebootDrift.
     */
    private CamInfo driftCamInfo;
    /**
     * The system-time overlay that the minute timer re-sends. It is null when no such overlay is
     * selected.
     */
    private SysTimeRecord sysTimeRecord;
    /**
     * A copy of the running title, made in onStartClick. The title timer increments this copy, not
     * the adapter's item.
     */
    private TitleRecord titleRecord;
    /**
     * Whether a push was running when a call was answered. resumeAfterCall copies it back into
     * pushing when the call ends.
     */
    private boolean pushBeforeCall;
    private boolean inCall;
    /**
     * The last TelephonyManager call state seen by the handler. It lets idle after off-hook be
     * told apart from idle after ringing.
     */
    private int phoneState;
    private String streamState;
    private TimerTask sysTimerTask;
    private List<Object> damakuItems;
    private Timer sysTimer;
    private Timer titleTimer;
    private TimerTask titleTimerTask;
    /**
     * Comes from the time extra, with -1 as the default. initData forces it to -1 unless danmu
     * checking is open. Any other value makes danmu open with a log, passing the value as a
     * string.
     */
    private long recordTime;
    private List<OverlayItem> overlayItems;
    private SurfaceView previewView;
    private Dialog testDialog;
    private boolean hwEncodeSupported;
    private Dialog overlayTypeDialog;
    private VideoSettingsDialog settingsDialog;
    /**
     * Makes the pre-draw listener read the container size only on its first pass. Later passes
     * leave containerSize unchanged.
     */
    private boolean viewSizeReady;
    /**
     * Lies parallel to the rows of the overlay type dialog, so a clicked row index selects the
     * overlay type at the same index.
     */
    private app.model3.OverlayItem[] overlayTypes;
    /**
     * Given this activity and messageHandler in initData, and passed to the settings dialog as its
     * camera info provider. onRelease releases it.
     */
    DlnaPresenter dlnaPresenter;
    /**
     * The window brightness saved by dimScreen before it forces 0.01. restoreScreen writes it
     * back, and openLockScreen passes it to the lock dialog.
     */
    private float savedBrightness;
    HealthSportManager hwEncoder;
    /**
     * Set while the USB function prompt is shown and cleared when a source passes the function
     * check in selectSource. Message 245 does not refresh the guide while it is set.
     */
    private boolean usbFunctionBlocked;

    /**
     * Appends a record from an editor and persists it through the service. The new item is not
     * selected, so nothing appears on screen until the user selects it.
     */
    private void addOverlay(OverlayItem record) {
        if (record == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "add overlay=" + record.getName());
        overlayItems.add(record);
        overlayAdapter.setItems(overlayItems);
        if (service != null) {
            service.saveOverlay(record);
        }
    }

    private boolean isLoading() {
        return previewState == PreviewState.loading;
    }

    /**
     * Stores the four figures from an onRect report. refreshInfoText then shows only the output
     * bitrate, and only while a push is running.
     */
    private void updateBitrateInfo(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate = inputBitrate;
        this.inputFps = inputFps;
        this.outputBitrate = outputBitrate;
        this.outputFps = outputFps;
        refreshInfoText();
    }

    /**
     * Clears the container first, so at most one preview surface sits in it. If addView throws,
     * the error is printed and previewView still refers to the new surface.
     */
    private void attachPreview(final SurfaceView previewView) {
        clearPreview();
        this.previewView = previewView;
        try {
            mContainer.addView(previewView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否正在直播
     *
     * @return
     */
    private boolean isPlaying() {
        return previewState == PreviewState.playing;
    }

    private void setBlackBtnSelected(boolean selected) {
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }

    /**
     * A text group that Player.isValidTextGroup rejects is removed by name. A valid group is shown
     * at once while playing, and otherwise added for later. Player's TextGroupListener sends it to
     * the service only if it is still selected.
     */
    private void updateTextGroup(TextGroupRecord record) {
        if (record == null) {
            return;
        }
        if (liveManager != null) {
            if (Player.isValidTextGroup(record)) {
                if (isPlaying()) {
                    liveManager.showTextGroup(record);
                } else {
                    liveManager.addTextGroup(record);
                }
            } else {
                liveManager.removeText(record.getName());
            }
        }
    }

    /**
     * 是否正在录像
     *
     * @return
     */
    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }

    /**
     * zoomSupported is cleared first and set again only for a camera source whose maximum zoom is
     * above 0. With a maximum of 0, zoom stays off and the seek bar is left untouched. Window mode
     * counts as a camera for the flashlight and switch buttons, but not for zoom. With no service
     * or controller, the buttons keep their earlier enabled state.
     */
    private void updateCameraState() {
        zoomSupported = false;
        boolean isCamera = isCameraSource() || isWindowSelected();
        if (isCamera) {
            if (service != null && service.getCameraController() != null) {
                boolean flash = service.getCameraController().isFlashlightSupported();
                setFlashlightEnabled(flash);
                boolean toggledCam = service.getCameraController().isSwitchSupported();
                setToggledCamEnabled(toggledCam);
                if (isCameraSource()) {
                    zoomSupported = service.getCameraController().isZoomSupported();
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + zoomSupported + ",flashlightEnabled=" + flash + ",toggledCamEnabled=" + toggledCam);
                    if (zoomSupported) {
                        int zoomMax = getMaxZoom();
                        int zoom = getCurrentZoom();
                        HmLogger.logDebug(getClassTag(), "update cam state zoomMax=" + zoomMax + ",zoom = " + zoom);
                        if (zoomMax <= 0) {
                            zoomSupported = false;
                        } else {
                            mZoomSeekBar.setMax(zoomMax);
                            setZoomProgress(zoom);
                        }
                    }
                }
            }
        } else {
            setToggledCamEnabled(false);
            setFlashlightEnabled(false);
            zoomSupported = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }
    }

    /**
     * Saves the current brightness before forcing it to 0.01, so restoreScreen can put it back.
     * fullScreen true, used by the black button, also hides all three drawers and blackens the
     * service output. false, used after the lock dialog is cancelled, only dims the window.
     */
    private void dimScreen(boolean fullScreen) {
        if (service != null && fullScreen) {
            mBottomSlidingDrawer.setVisibility(View.GONE);
            mLeftSlidingDrawer.setVisibility(View.GONE);
            mRightSlidingDrawer.setVisibility(View.GONE);
            service.setBlackScreen(true);
        }
        setBlackBtnSelected(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        savedBrightness = lp.screenBrightness;
        lp.screenBrightness = 0.01f;
        getWindow().setAttributes(lp);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + lp.screenBrightness);
    }

    /**
     * 美肤是否打开
     *
     * @return
     */
    private boolean isSkinSelected() {
        return mSkinBtn.isSelected();
    }

    /**
     * 是否正在显示弹幕
     *
     * @return
     */
    private boolean isDanmuSelected() {
        return mDanmuBtn.isSelected();
    }

    private void setDanmuSelected(boolean selected) {
        mDanmuBtn.setSelected(selected);
        mDanmuBtnText.setSelected(selected);
    }

    /**
     * Removes one item per call once there are more than 50. Single appends therefore keep the
     * list at 50 or fewer, while a large batch from appendChats is trimmed by only one item.
     */
    private void trimDanmu() {
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }
    }

    private boolean isSysTimerRunning() {
        return sysTimer != null;
    }

    private void updateAudioProgress(String deviceId, float amp, int percent) {
        if (settingsDialog != null) {
            settingsDialog.updateProgress(deviceId, amp, percent);
        }
    }

    /**
     * Exceptions from selecting the source or logging it are printed and not rethrown.
     */
    private void startCurrentSource() {
        try {
            selectSource(currentSource);
            HabitLogger.getInstance().addSource(currentSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isRecordTimerRunning() {
        return recordTimer != null && recordTimerTask != null;
    }

    /**
     * 修改闪光灯的按钮样式
     *
     * @param selected
     */
    private void setFlashlightSelected(boolean selected) {
        mFlashlightBtn.setSelected(selected);
        mFlashlightBtnText.setSelected(selected);
    }

    /**
     * 点击源按钮回调
     *
     * @param leftSource
     */
    private void selectSource(SourceRecord leftSource) {
        // Selects a source from the left list or from startCurrentSource. It checks the USB
        // function, marks the source as selected, applies a one-source mosaic with its audio, and
        // shows the bottom panel.
        if (leftSource == null) {
            return;
        }
        closeLeftPanel(true);
        // The chat lists are shown the first time any source is selected, unless the danmu button
        // is hidden because there is no room. The tag makes this happen only once, and resetUi
        // clears the tag.
        if (mDanmuBtnLyt.getVisibility() != View.GONE) {
            if (mDanmuBtnLyt.getTag() == null) {
                showDanmu();
                mDanmuBtnLyt.setTag(true);
            }
        }
        // Selecting the source that is already selected does nothing beyond closing the panel.
        if (AppUtils.equalsNullSafe(leftSource.getTag(), leftAdapter.getSelectedText())) {
            return;
        }
        // USB device and USB camera sources need their service function to be Opened or Trial.
        // Other input types skip this check.
        app.net.task.DeviceType type = null;
        if (leftSource.getVideoSource() == InputType.USB_Device) {
            type = usbdevice;
        } else if (DeviceChecks.isUsbCamera(leftSource.getVideoSource())) {
            type = usbCamera;
        }
        if (type != null) {
            if (service == null) {
                return;
            }
            FunctionRecord func = service.getFunction(type);
            // A missing function or function state asks the service to fetch the functions again
            // and tells the user. The source stays unselected, so the user has to tap it again
            // later.
            if (func == null || func.getState() == null) {
                service.requestFunctions();
                showErrorToastRes(R.string.toast_msg_function_in_request);
                return;
            }
            HmLogger.logDebug(getClassTag(), "usb function=" + type + "," + func.toString());
            if (func.getState() == FunctionRecord.FunctionState.Opened || func.getState() == FunctionRecord.FunctionState.Trial) {
            } else {
                showUsbFunctionPrompt(leftSource, func);
                return;
            }
        }
        // From here the source is committed. Clearing usbFunctionBlocked lets USB connect messages
        // refresh the guide again.
        leftAdapter.setSelectedText(leftSource.getTag());
        usbFunctionBlocked = false;
        if (!isPlaying() && !isLoading()) {
            setPreviewState(PreviewState.loading);
        }
        updateUsbHelp();
        // Sends a one-source mosaic keyed by the source tag. A phone camera adds the phone's audio
        // session at level 5, and other sources set their own volume to 5. commitMosaic applies
        // the pending mosaic and audio changes together.
        if (service != null) {
            List<String> selectedKey = new ArrayList<String>();
            selectedKey.add(leftSource.getTag());
            service.setMosaic(MosaicType.mosaic1x1, selectedKey);
            if (leftSource.getVideoSource() == InputType.Camera) {
                DeviceType deviceType = DeviceType.MobilePhone;
                StreamSession session = new StreamSession(deviceType);
                session.setId(deviceType.toString());
                session.setGroup(getString(R.string.audio_pick_phone));
                session.setLevel(5);
                service.addAudioSession(session);
            } else {
                service.setSourceVolume(leftSource.getTag(), 5);
            }
            service.commitMosaic();
            showSourcePanels(leftSource);
        }
    }

    private boolean isTitleTimerRunning() {
        return titleTimer != null;
    }

    /**
     * Does nothing for an unselected item. A selected text group is sent to the service and also
     * to the Player.
     */
    private void sendOverlayIfSelected(OverlayItem item) {
        if (overlayAdapter.isSelected(item.getName())) {
            if (service != null) {
                service.showOverlay(item);
            }
            if (item instanceof TextGroupRecord) {
                TextGroupRecord tmpRecord = (TextGroupRecord) item;
                updateTextGroup(tmpRecord);
            }
        }
    }

    private void closeBottomPanel(boolean needAnimation) {
        if (mBottomSlidingDrawer.isOpened()) {
            if (needAnimation) {
                mBottomSlidingDrawer.animateClose();
            } else {
                mBottomSlidingDrawer.close();
            }
        }
    }

    /**
     * Decides whether the current input may run. A Camera on a non-box device is always allowed.
     * On a box device, a camera matching the first or second N8 type follows the matching HDMI
     * flag, or counts as available when there is no service. Every other case looks up
     * usbEnabledMap, where a missing entry means no.
     */
    private boolean isUsbFunctionAvailable(InputType type) {
        if (type == null) {
            return false;
        }
        if (type == InputType.Camera) {
            if (!AppConfig.isBoxDevice()) {
                return true;
            }
            if (currentSource != null) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), type, currentSource.getName2())) {
                    if (service != null) {
                        return service.isHdmi1Enabled();
                    }
                    return true;
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), type, currentSource.getName2())) {
                    if (service != null) {
                        return service.isHdmi2Enabled();
                    }
                    return true;
                }
            }
        }
        Boolean fEnabled = usbEnabledMap.get(type.getValue());
        return fEnabled != null && fEnabled;
    }

    /**
     * Rebuilds the info line. On a non-box device with a camera source, it shows the source
     * resolution once both sides are non-zero, for example "1920 x 1080". The bitrate text is only
     * overwritten here, for example with formatKbps(2048) while pushing; stopTimers is what clears
     * it.
     */
    private void refreshInfoText() {
        StringBuffer infoText = new StringBuffer();
        if (!AppConfig.isBoxDevice()) {
            if (currentSource.getVideoSource() == InputType.Camera) {
                if (sourceResolution.x != 0 && sourceResolution.y != 0) {
                    infoText.append(String.format(getString(R.string.ori_resulotion_s), sourceResolution.x + " x " + sourceResolution.y));
                }
            }
        }
        mOnlineText.setVisibility(View.GONE);
        mInfoText.setText(infoText.toString());
        if (outputBitrate > -1 && pushing) {
            mBitText.setText(SourceHelper.formatKbps(outputBitrate));
        }
    }

    private void closeAllPanels() {
        closeLeftPanel(true);
        closeRightPanel(true);
        closeBottomPanel(true);
    }

    private boolean isWindowSelected() {
        return mWindowBtn.isSelected();
    }

    /**
     * Called when the settings dialog changes the aspect ratio, to send the one-source mosaic for
     * currentSource again.
     */
    private void applyMosaic() {
        if (service != null) {
            List<String> selectedKey = new ArrayList<String>();
            selectedKey.add(currentSource.getTag());
            service.setMosaic(MosaicType.mosaic1x1, selectedKey);
            service.commitMosaic();
        }
    }

    private void closeLeftPanel(boolean needAnimation) {
        if (mLeftSlidingDrawer.isOpened()) {
            if (needAnimation) {
                mLeftSlidingDrawer.animateClose();
            } else {
                mLeftSlidingDrawer.close();
            }
        }
    }

    private void clearPreview() {
        mContainer.removeAllViews();
        previewView = null;
    }

    /**
     * updateItem returns true when the adapter held the item, and only then is it re-sent if
     * selected. The record is saved to the service in either case.
     */
    private void updateOverlay(OverlayItem item) {
        if (item == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "update overlay=" + item.getName());
        if (overlayAdapter.updateItem(item)) {
            sendOverlayIfSelected(item);
        }
        if (service != null) {
            service.saveOverlay(item);
        }
    }

    private void closeRightPanel(boolean needAnimation) {
        if (mRightSlidingDrawer.isOpened()) {
            if (needAnimation) {
                mRightSlidingDrawer.animateClose();
            } else {
                mRightSlidingDrawer.close();
            }
        }
    }

    private void removeTextGroup(String id) {
        if (liveManager != null) {
            if (liveManager.hasText(id)) {
                liveManager.removeText(id);
            }
        }
    }

    /**
     * Selected means a push is running. While on, the label switches to show_play_off, and
     * otherwise to show_play_on.
     */
    private void setPlayButtonState(boolean on) {
        mPlayBtn.setSelected(on);
        if (on) {
            mPlayBtnText.setText(R.string.show_play_off);
        } else {
            mPlayBtnText.setText(R.string.show_play_on);
        }
    }

    /**
     * The game dialog reuses ZoomSeekBarListener for its zoom bar. onSave persists the record.
     * onTimeEdit opens the time menu with request 238, whose result sets the dialog's seconds.
     * onUpdate re-sends the record to the screen if it is selected, without saving it.
     */
    private void initGameDialog() {
        gameDialog = new GameDialog(this);
        gameDialog.setOnSeekBarChangeListener(new ZoomSeekBarListener());
        gameDialog.setGameRecordListener(new GameDialog.GameRecordListener() {

            @Override
            public void onSave(GameRecord record) {
                updateOverlay(record);
            }

            @Override
            public void onTimeEdit(GameRecord record) {
                Intent intent = new Intent(SingleLiveActivity.this, ShowGameTimeMenu.class);
                startActivityForResult(intent, 238);
            }

            @Override
            public void onUpdate(GameRecord record) {
                updateLogoOverlay(record);
            }
        });
    }

    /**
     * Called when a call ends. It restores the pushing flag that onPhoneOffhook saved and leaves
     * the call state.
     */
    private void resumeAfterCall() {
        inCall = false;
        pushing = pushBeforeCall;
    }

    /**
     * The record timer is shared with pushing. Turning recording on leaves a running timer alone,
     * while turning it off calls stopTimers, which also clears the time and bitrate texts.
     */
    private void setRecordState(boolean on) {
        mRecordBtn.setSelected(on);
        if (on) {
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
        } else {
            stopTimers();
            mRecordBtnText.setText(R.string.push_state_record);
        }
    }

    /**
     * Built once and reused. The rows are the text resources of getItemsWithoutWoao, in array
     * order. A clicked row opens that type's editor with an "add" request code that
     * onActivityResult handles, and indexes past the end of the array are ignored.
     */
    private void initOverlayTypeDialog() {
        if (overlayTypeDialog == null) {
            overlayTypeDialog = new Dialog(this, R.style.DefaultDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialog = inflater.inflate(R.layout.view_show_live_os_dialog, null);
            ListView list = (ListView) dialog.findViewById(R.id.audioListView);
            List<String> items = new ArrayList<String>();
            overlayTypes = getItemsWithoutWoao();
            for (app.model3.OverlayItem t : overlayTypes) {
                items.add(getString(t.getTextRes()));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_show_overlay_style, R.id.item_text, items);
            list.setAdapter(adapter);
            overlayTypeDialog.setCanceledOnTouchOutside(true);
            overlayTypeDialog.setContentView(dialog);
            overlayTypeDialog.setCancelable(true);
            DialogHelper.centerDialog(overlayTypeDialog);
            ScreenUtils.setDefaultDialogSize(overlayTypeDialog.getWindow());
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                    dismissOverlayTypeDialog();
                    if (index >= overlayTypes.length) {
                        return;
                    }
                    Intent intent = null;
                    app.model3.OverlayItem item = overlayTypes[index];
                    if (item == logo) {
                        intent = new Intent(getApplicationContext(), OSPicActivity.class);
                        startActivityForResult(intent, 253);
                    } else if (item == text) {
                        intent = new Intent(getApplicationContext(), OSTextActivity.class);
                        startActivityForResult(intent, 251);
                    } else if (item == score) {
                        intent = new Intent(getApplicationContext(), OSGameActivity.class);
                        startActivityForResult(intent, 249);
                    } else if (item == title) {
                        intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                        startActivityForResult(intent, 247);
                    } else if (item == time) {
                        intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                        startActivityForResult(intent, 245);
                    } else if (item == textGroup) {
                        intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                        startActivityForResult(intent, 243);
                    } else if (item == vote) {
                        intent = new Intent(getApplicationContext(), OSVoteActivity.class);
                        startActivityForResult(intent, 241);
                    }
                }
            });
        }
    }

    /**
     * Does nothing if the black mode is already in the requested state. Leaving the mode goes
     * through the lock screen instead of restoring the screen directly.
     */
    private void setBlackMode(boolean on) {
        if (isBlackMode() == on) {
            return;
        }
        if (on) {
            dimScreen(true);
        } else {
            openLockScreen();
        }
    }

    private void setSkinSelected(boolean selected) {
        mSkinBtn.setSelected(selected);
        mSkinBtnText.setSelected(selected);
    }

    /**
     * Builds the settings dialog in single-source layout. An aspect change sends the mosaic again.
     * Becoming visible schedules an automatic dismiss 3 s later through message 16, and
     * onSettingsUpdated shows the dialog again.
     */
    private void initSettingsPanel() {
        settingsDialog = new VideoSettingsDialog(this);
        settingsDialog.setMode(DirectorLayout.Single);
        settingsDialog.setCamInfoProvider(dlnaPresenter);
        settingsDialog.setDeleteListener(new DeleteCallback() {

            @Override
            public void onDelete(String id) {
            }
        });
        settingsDialog.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onRotateRequested(String deviceId) {
            }

            @Override
            public void onRefreshStarted(String message) {
                showToast(message);
            }

            @Override
            public void onAspectChanged(String deviceId) {
                applyMosaic();
            }

            @Override
            public void onVolumeChanged() {
            }

            @Override
            public void onCropBoxChanged(String deviceId) {
            }

            @Override
            public void onSettingsVisible() {
                delayDismissSettings();
            }

            @Override
            public void onSettingsUpdated() {
                DialogHelper.showDialogSafely(settingsDialog);
            }
        });
    }

    /**
     * The flashlight button follows the flag. The camera-switch button and zoom are turned off
     * until updateCameraState works them out again, which onPreviewReady does right after calling
     * this.
     */
    private void setPreviewActive(boolean active) {
        setFlashlightEnabled(active);
        setToggledCamEnabled(false);
        zoomSupported = false;
    }

    private void updateStreamState(String state) {
        HmLogger.logDebug(getClassTag(), "update state=" + state);
        this.streamState = state;

        refreshInfoText();
    }

    /**
     * Any change made in the vote dialog goes through updateOverlay, so the record is saved and
     * re-sent if it is selected.
     */
    private void initVoteDialog() {
        voteDialog = new VoteDialog(this, R.style.DefaultUnDimDialogTheme);
        voteDialog.setOnRecordChangeListener(new VoteDialog.OnRecordChangeListener() {
            @Override
            public void onRecordChanged(VoteRecord record) {
                updateOverlay(record);
            }
        });
    }

    /**
     * A selected danmu button means the chat and gift lists are hidden, and a deselected button
     * shows them. A call with the current state does nothing.
     */
    private void setDanmuEnabled(boolean on) {
        if (on == isDanmuSelected()) {
            return;
        }
        setDanmuSelected(on);
        if (on) {
            hideDanmu();
        } else {
            showDanmu();
        }
    }

    /**
     * Fits the source size into the container and centers it. For example, with a 1920x1080
     * container and a fit of 1440x1080, the offsets are 240 and 0. The focus region is then x 720
     * to 1200 and y 360 to 720, the middle third of the picture. The container and surface are
     * resized to the fitted size.
     */
    private void updatePreviewLayout() {
        if (previewView != null) {
            Point resize = LayoutSizing.fitSize(viewSize, containerSize);
            focusXOffset = (containerSize.x - resize.x) / 2;
            focusYOffset = (containerSize.y - resize.y) / 2;
            regionRight = resize.x * 2 / 3 + focusXOffset;
            regionLeft = resize.x / 3 + focusXOffset;
            regionBottom = resize.y * 2 / 3 + focusYOffset;
            regionTop = resize.y / 3 + focusYOffset;
            HmLogger.logDebug(getClassTag(), "update focus xdis=" + focusXOffset + ",ydis=" + focusYOffset);

            HmLogger.logDebug(getClassTag(), "update focus x=(" + regionLeft + "," + regionRight + "),y=(" + regionTop + "," + regionBottom + ")");
            mContainer.getLayoutParams().width = resize.x;
            mContainer.getLayoutParams().height = resize.y;
            HmLogger.logDebug(getClassTag(), "update size=" + resize + ",viewPoint" + viewSize + ",containerPoint" + containerSize);
            previewView.getHolder().setFixedSize(resize.x, resize.y);
        }
    }

    private void removeDanmuComment(String commentId, String openId) {
        damakuAdapter.removeItemById(commentId);
    }

    /**
     * 设置当前摄像头闪光灯是否可用
     *
     * @param enabled
     */
    private void setFlashlightEnabled(boolean enabled) {
        mFlashlightBtn.setEnabled(enabled);
        mFlashlightBtnText.setEnabled(enabled);
    }

    /**
     * Re-sends a selected item to the service without saving it.
     */
    private void updateLogoOverlay(OverlayItem item) {
        if (overlayAdapter.isSelected(item.getName())) {
            HmLogger.logDebug(getClassTag(), "update logo = " + item.getName());
            service.showOverlay(item);
        }
    }

    /**
     * Removes the overlay from the list and hides it if it was selected, then deletes it in the
     * service. If the game dialog, the system-time timer or the title timer was tied to this name,
     * that one is stopped and cleared, and the method returns after the first match.
     */
    private void deleteOverlay(String id) {
        if (id == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "del overlay=" + id);
        if (overlayAdapter.isSelected(id)) {
            if (overlayAdapter.removeItem(id)) {
                if (service != null) {
                    service.hideOverlay(id);
                }
            }
        } else {
            overlayAdapter.removeItem(id);
        }
        if (service != null) {
            service.deleteOverlay(id);
        }
        if (gameDialog != null) {
            if (gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(id, gameDialog.getGameRecord().getName())) {
                if (gameDialog.isTiming()) {
                    gameDialog.stopGame(false);
                }
                gameDialog.setGameRecord(null);
                return;
            }
        }
        if (sysTimeRecord != null) {
            if (AppUtils.equalsNullSafe(id, sysTimeRecord.getName())) {
                if (isSysTimerRunning()) {
                    stopSysTimer();
                }
                sysTimeRecord = null;
                return;
            }
        }
        if (titleRecord != null) {
            if (AppUtils.equalsNullSafe(id, titleRecord.getName())) {
                if (isTitleTimerRunning()) {
                    stopTitleTimer();
                    overlayAdapter.collapseTitle(titleRecord.getName());
                }
                titleRecord = null;
                return;
            }
        }
    }

    /**
     * Does nothing if the button already has the requested state. Without a camera controller,
     * neither the button nor the light changes.
     */
    private void toggleFlashlight(boolean on) {
        if (on == isFlashlightSelected()) {
            return;
        }
        if (service != null && service.getCameraController() != null) {
            setFlashlightSelected(on);
            service.getCameraController().setFlashlight(on);
        }
    }

    /**
     * The guide is shown only while loading or playing, and only when the current source's type is
     * listed in usbSourceTypes and is not available. In every other case the guide is hidden.
     */
    private void updateUsbHelp() {
        if ((isLoading() || isPlaying()) && currentSource != null) {
            for (InputType type : usbSourceTypes) {
                if (currentSource.getVideoSource() == type) {
                    if (!isUsbFunctionAvailable(type)) {
                        showUsbGuide(type);
                        return;
                    }
                    break;
                }
            }
        }
        hideUsbHelp();
    }

    /**
     * 延时自动关闭对焦框
     */
    private void delayDismissFocus() {
        HmLogger.logDebug(getClassTag(), "delay dismiss focus");
        messageHandler.removeMessages(5);
        sendDelayedMessage(messageHandler, 5, 2000L);
    }

    /**
     * 聚焦
     *
     * @param x
     * @param y
     */
    private void setFocusPoint(float x, float y) {
        // Converts container coordinates to preview coordinates. With an x offset of 240, a tap at
        // x 900 focuses at 660.
        HmLogger.logDebug(getClassTag(), "set focus:x=" + (x - focusXOffset) + ",y=" + (y - focusYOffset));
        if (service != null && service.getCameraController() != null) {
            service.getCameraController().focusAt((int) x - focusXOffset, (int) y - focusYOffset);
        }
    }

    /**
     * @param type
     * @param enabled
     */
    private void updateUsbEnabled(InputType type, boolean enabled) {
        // Records whether an input is enabled, keyed by its value. A null type is ignored.
        if (type == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "updateUsbEnabledValue = " + type + "," + enabled);
        usbEnabledMap.put(type.getValue(), enabled);
    }

    private void delayDismissSettings() {
        messageHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    /**
     * 美肤模式
     *
     * @param mode
     */
    private void setSkinMode(boolean mode) {
        if (mode == isSkinSelected()) {
            return;
        }
        if (service != null) {
            setSkinSelected(mode);
            service.setSkinEnabled(mode);
        }
    }

    /**
     * Stores the mode and redraws the info line.
     */
    private void setOutputMode(int mode) {
        this.outputMode = mode;
        refreshInfoText();
    }

    private void delayDismissZoom() {
        HmLogger.logDebug(getClassTag(), "delay dismiss zoom");
        messageHandler.removeMessages(7);
        sendDelayedMessage(messageHandler, 7, 3000L);
    }

    private void onPreviewStopped() {
    }

    /**
     * Only stores the size. Callers call updatePreviewLayout afterwards to apply it.
     */
    private void updateViewSize(int width, int height) {
        this.viewSize.x = width;
        this.viewSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
    }

    /**
     * Removes any pending 243 first, so the warning is hidden 12 s after the most recent stream
     * close.
     */
    private void delayDismissBadTips() {
        messageHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "delay dismiss bad tips,isPush=" + pushing);
        sendDelayedMessage(messageHandler, 243, 12000L);
    }

    private void setToggledCamEnabled(boolean enabled) {
        mToggledCamBtn.setEnabled(enabled);
        mToggledCamBtnText.setEnabled(enabled);
    }

    private void setWindowSelected(boolean selected) {
        mWindowBtn.setSelected(selected);
        mWindowBtnText.setSelected(selected);
    }

    /**
     * Used when the activity exits and on release. It stops the game clock, the three timers and
     * the push, releases the Player, and stops the service preview and danmu. Box devices also
     * call CameraHelper.prepareCamera first.
     */
    private void releaseAll() {
        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }
        if (AppConfig.isBoxDevice()) {
            CameraHelper.prepareCamera();
        }
        stopTimers();
        stopTitleTimer();
        stopSysTimer();
        stopPush();
        liveManager.release();
        if (service != null) {
            service.stopPreview();
            if (roomAddr != null) {
                service.closeDanmu(null, roomAddr);
            }
        }
    }

    /**
     * Marks the window button before checking the sources, so it can end up selected even after
     * the error toast. On, it sends a picture-in-picture mosaic with currentSource first and
     * secondarySource second. Off, it sends a one-source mosaic. The camera controls are then
     * worked out again.
     */
    private void setWindowMode(boolean on) {
        if (service != null) {
            setWindowSelected(on);
            if (on) {
                if (secondarySource != null && currentSource != null) {
                    List<String> selectedKey = new ArrayList<String>();
                    selectedKey.add(currentSource.getTag());
                    selectedKey.add(secondarySource.getTag());
                    service.setMosaic(MosaicType.mosaicPIP1, selectedKey);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            } else {
                if (currentSource != null) {
                    List<String> selectedKey = new ArrayList<String>();
                    selectedKey.add(currentSource.getTag());
                    service.setMosaic(MosaicType.mosaic1x1, selectedKey);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
            updateCameraState();
        }
    }

    /**
     * Updates the seek bar from the camera's current zoom, but only while zoom is supported.
     */
    private void refreshZoomBar() {
        if (zoomSupported) {
            int zoom = getCurrentZoom();
            setZoomProgress(zoom);
        }
    }

    /**
     * Also removes any pending 243, since the warning is hidden now.
     */
    private void dismissBadTips() {
        messageHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + pushing);
        mBadNetTip.setVisibility(View.GONE);
    }

    /**
     * The warning is shown only while a push is running, because a closed stream matters only
     * then.
     */
    private void showBadTips() {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + pushing);
        if (pushing) {
            mBadNetTip.setText(R.string.bad_network_or_bad_push_url);
            mBadNetTip.setVisibility(View.VISIBLE);
        }
    }

    private void setZoomProgress(int zoom) {
        mZoomSeekBar.setProgress(zoom);
    }

    private void hideDanmu() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
    }

    private void showDanmu() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
    }

    private void dismissFocus() {
        HmLogger.logDebug(getClassTag(), "dismiss focus");
        messageHandler.removeMessages(5);
        mFocusView.setVisibility(View.GONE);
    }

    /**
     * 显示对焦框
     *
     * @param x
     * @param y
     */
    private void showFocus(float x, float y) {
        // Hiding the frame and clearing its animation first lets the scale-in animation restart on
        // each tap. The frame is centered on the tap and clamped inside the container. For
        // example, a tap at x 10 with a 100 px frame gives a left edge of -40, which is raised to
        // 0.
        HmLogger.logDebug(getClassTag(), "show focus:x=" + x + ",y=" + y);
        messageHandler.removeMessages(5);
        mFocusView.setVisibility(View.GONE);
        mFocusView.clearAnimation();
        mFocusView.setVisibility(View.VISIBLE);
        int w = mFocusView.getMeasuredWidth();
        int h = mFocusView.getMeasuredHeight();
        int left = 0;
        int top = 0;
        left = (int) (x - w / 2);
        if (left < 0) {
            left = 0;
        }
        if (left + w > containerSize.x) {
            left = containerSize.x - w;
        }
        top = (int) (y - h / 2);
        if (top < 0) {
            top = 0;
        }
        if (top + h > containerSize.y) {
            top = containerSize.y - h;
        }
        HmLogger.logDebug(getClassTag(), "show focus:x=" + left + ",y=" + y);
        ((RelativeLayout.LayoutParams) mFocusView.getLayoutParams()).setMargins(left, top, 0, 0);
        if (focusAnim == null) {
            focusAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.focus_scale_in);
        }
        mFocusView.startAnimation(focusAnim);
    }

    /**
     * 关闭分数器面板
     */
    private void dismissGameDialog() {
        if (gameDialog != null) {
            gameDialog.dismiss();
        }
    }

    /**
     * 显示分数器面板
     *
     * @param record
     */
    private void showGameDialog(GameRecord record) {
        // Shows the zoom bar inside the game dialog only when the camera supports zoom, set to the
        // current range and value.
        if (gameDialog != null) {
            gameDialog.setGameRecord(record);
            if (zoomSupported) {
                gameDialog.showZoomSeekBar();
                gameDialog.setSeekBarMax(getMaxZoom());
                gameDialog.setSeekBarProgress(getCurrentZoom());
            } else {
                gameDialog.hideZoomSeekBar();
            }
            gameDialog.show();
        }
    }

    /**
     * 关闭加载动画
     */
    private void hideLoadingView() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 显示加载动画
     */
    private void showLoadingView() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏分类选择框
     */
    private void dismissOverlayTypeDialog() {
        if (overlayTypeDialog != null) {
            overlayTypeDialog.dismiss();
        }
    }

    /**
     * 显示分类选择框
     */
    private void showOverlayTypeDialog() {
        if (overlayTypeDialog == null) {
            initOverlayTypeDialog();
        }
        if (overlayTypeDialog != null) {
            overlayTypeDialog.show();
        }
    }

    /**
     * 关闭正在录制动画
     */
    private void hideRecordAnim() {
        stopRecordAnimation();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private void showPopupAction(int type, Object data) {
        setupPopup(type, data, null);
    }

    private void dismissTestDialog() {
        if (testDialog != null && testDialog.isShowing()) {
            testDialog.dismiss();
        }
    }

    /**
     * The type is set on the popup first, so the confirm callback can read it. Type 10 creates the
     * record folder if it is missing and shows its path and free space, using 0 when the folder
     * still does not exist. Type 2 asks before a reboot. Type 1 names the AirPlay receiver. Type 5
     * warns that capacity is low. Types 10 and 1 show nothing when there is no service.
     */
    private void setupPopup(final int type, final Object data, String content) {
        getPopupDialog().setType(type);
        switch (type) {
            case 10:// 云录制：空间不足提示
                if (service != null) {
                    String path = service.getRecordPath();
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    long anQuan = 0;
                    if (new File(path).exists()) {
                        anQuan = FileUtils2.getAvailableSize(path);
                    }
                    getPopupDialog().setCanceledOnTouchOutside(false);
                    getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip), FileUtils2.toSdcardPath(path), AppUtils.formatSize(anQuan)));
                    getPopupDialog().setNegativeText(R.string.known);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    showPopup();
                }
                break;
            case 2:
                getPopupDialog().setMessage(R.string.drift_prompt_reboot);
                getPopupDialog().setPositiveVisibility(View.VISIBLE);
                getPopupDialog().setNegativeText(R.string.cancel);
                getPopupDialog().setPositiveText(R.string.confirm);
                showPopup();
                break;
            case 1:
                if (service != null) {
                    getPopupDialog().setMessage(getString(R.string.airplay_open_tip, service.getAirplayName()));
                    getPopupDialog().setNegativeText(R.string.i_known);
                    getPopupDialog().setPositiveVisibility(View.GONE);
                    showPopup();
                }
                break;
            case 5:// 空间不足
                getPopupDialog().setCanceledOnTouchOutside(false);
                getPopupDialog().setMessage(getString(R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setNegativeText(R.string.known);
                getPopupDialog().setPositiveText(R.string.confirm);
                getPopupDialog().setPositiveVisibility(View.GONE);
                showPopup();
                break;
        }
    }

    /**
     * Also clears the image from the animation view.
     */
    private void hideUsbHelp() {
        HmLogger.logDebug(getClassTag(), "dismiss usb help view");
        mUsbGuideView.setVisibility(View.GONE);
        mUsbHelpAnimImageView.setVisibility(View.GONE);
        mUsbHelpAnimImageView.setImageBitmap(null);
    }

    private void startRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnimation();
    }

    private void dismissSettings() {
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
    }

    private void showTestDialog() {
        if (testDialog == null) {
            createTestDialog();
        }
        if (testDialog != null) {
            testDialog.show();
        }
    }

    private void dismissZoom() {
        HmLogger.logDebug(getClassTag(), "dismiss zoom");
        messageHandler.removeMessages(7);
        mZoomSeekBarLyt.setVisibility(View.GONE);
    }

    /**
     * Shows the USB guide in its "not available" form. USB cameras get the camera picture and
     * text. A box Camera gets the HDMI picture and keeps its open text hidden. Everything else
     * gets the USB device text and the second hint line.
     */
    private void showUsbGuide(InputType type) {
        mUsbGuideUnOpendView.setVisibility(View.GONE);
        mUsbGuideView.setVisibility(View.VISIBLE);
        mUsbHelpAnimImageView.setVisibility(View.VISIBLE);
        mUsbGuideOpenText.setVisibility(View.GONE);
        if (DeviceChecks.isUsbCamera(type)) {
            LiveUtils.setImageResourceSafely(mUsbHelpAnimImageView, R.drawable.show_usbcam_bg);
            mUsbGuideOpenText.setText(getString(R.string.show_usb_no_prompt, getString(R.string.live_source_usbcam)));
            mUsbOpenText2.setVisibility(View.GONE);
        } else if (type == InputType.Camera && AppConfig.isBoxDevice()) {
            LiveUtils.setImageResourceSafely(mUsbHelpAnimImageView, R.drawable.show_hdmi_bg);
            mUsbOpenText2.setVisibility(View.GONE);
        } else {
            LiveUtils.setImageResourceSafely(mUsbHelpAnimImageView, R.drawable.show_usbcam_bg);
            mUsbGuideOpenText.setText(getString(R.string.show_usb_no_prompt, getString(R.string.live_source_usb)));
            mUsbOpenText2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels the Timer and the task and sets both to null, so isSysTimerRunning returns false and
     * the next start builds new ones.
     */
    private void stopSysTimer() {
        if (sysTimer != null) {
            sysTimer.cancel();
            sysTimer = null;
        }
        if (sysTimerTask != null) {
            sysTimerTask.cancel();
            sysTimerTask = null;
        }
    }

    /**
     * 显示投票面板
     */
    private void showVoteDialog(VoteRecord record) {
        if (voteDialog != null) {
            voteDialog.setRecord(record);
            voteDialog.show();
        }
    }

    /**
     * Stops the shared record timer and resets everything it drives: the elapsed seconds, the
     * time, info and bitrate texts, the four bitrate figures and the stream state. refreshInfoText
     * then rebuilds the info line from the reset values.
     */
    private void stopTimers() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
        elapsedSeconds = 0;
        mInfoText.setText(null);
        mTimeText.setText(null);
        mBitText.setText(null);
        mOnlineText.setVisibility(View.GONE);
        inputBitrate = -1;
        inputFps = -1;
        outputBitrate = -1;
        outputFps = -1;
        streamState = null;
        refreshInfoText();
    }

    /**
     * Always cancels a pending hide. The bar is shown and its progress is refreshed only when it
     * was not already visible. The return value tells callers whether to schedule a hide.
     */
    private boolean showZoomBar() {
        messageHandler.removeMessages(7);
        if (zoomSupported) {
            HmLogger.logDebug(getClassTag(), "show zoom");
            if (mZoomSeekBarLyt.getVisibility() != View.VISIBLE) {
                mZoomSeekBarLyt.setVisibility(View.VISIBLE);
                refreshZoomBar();
            }
            return true;
        }
        return false;
    }

    private void stopTitleTimer() {
        if (titleTimer != null) {
            titleTimer.cancel();
            titleTimer = null;
        }
        if (titleTimerTask != null) {
            titleTimerTask.cancel();
            titleTimerTask = null;
        }
    }

    /**
     * Warns on mobile data when noticeMobile is set. The push is started only while a preview is
     * playing, with one target built from the intent credentials; otherwise the user sees a
     * parameter error.
     */
    private void startPush(boolean noticeMobile) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + noticeMobile);
        if (noticeMobile) {
            if (NetworkUtils.isMobileConnected(getApplicationContext())) {
                showErrorToastResTimed(R.string.toast_mobile_net_push, Toast.LENGTH_LONG);
            }
        }
        if (service != null && isPlaying()) {
            StreamTarget info = new StreamTarget();
            info.setUrl(pushPath);
            info.setUser(pushUser);
            info.setPassword(pushPassword);
            List<StreamTarget> targets = new ArrayList<StreamTarget>();
            targets.add(info);
            service.startPush(targets);
        } else {
            showErrorToastRes(R.string.param_error);
        }
    }

    /**
     * 当前变焦值
     */
    private int getCurrentZoom() {
        int zoom = 0;
        if (service != null && service.getCameraController() != null) {
            zoom = service.getCameraController().getZoom();
            HmLogger.logDebug(getClassTag(), "get current zoom=" + zoom);
        }
        return zoom;
    }

    /**
     * Records to the service's record path, using the file size limit from settings. Then it logs
     * the event and switches the record button on.
     */
    private void startRecording() {
        String path = service.getRecordPath();
        service.startRecord(path, ShowLiveSettings.getRecordFileSize());
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Record);
        setRecordState(true);
    }

    /**
     * 最大变焦值
     */
    private int getMaxZoom() {
        int zoomMax = 0;
        if (service != null && service.getCameraController() != null) {
            zoomMax = service.getCameraController().getMaxZoom2();
            HmLogger.logDebug(getClassTag(), "get max zoom=" + zoomMax);
        }
        return zoomMax;
    }

    /**
     * 开始录像动画
     */
    private void startRecordAnimation() {
        // Exceptions thrown by start are ignored, and frame 0 is selected after the start.
        AnimationDrawable frameDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (frameDrawable != null) {
            try {
                frameDrawable.start();
            } catch (Exception e) {
            }
            frameDrawable.selectDrawable(0);
        }
    }

    private void setZoom(int x) {
        HmLogger.logDebug(getClassTag(), "set zoom =" + x);
        if (service != null && service.getCameraController() != null) {
            service.getCameraController().setZoom(x);
        }
    }

    /**
     * stopSysTimer runs first, so the null checks below always create a new Timer and task.
     * java.util.Timer cannot reuse a cancelled Timer or schedule a task twice. The first tick
     * fires at once, then one every 60000 ms.
     */
    private void startSysTimer() {
        if (sysTimeRecord == null) {
            return;
        }
        stopSysTimer();
        if (sysTimer == null) {
            sysTimer = new Timer();
        }
        if (sysTimerTask == null) {
            sysTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(messageHandler, 6);
                }
            };
        }
        if (sysTimer != null && sysTimerTask != null) {
            sysTimer.schedule(sysTimerTask, 0, 60 * 1000);
        }
    }

    /**
     * Moves the zoom one step. A step that leaves the range 0 to max is dropped, so at zoom 10
     * with a maximum of 10, zooming in does nothing.
     */
    private void adjustZoom(boolean plus) {
        HmLogger.logDebug(getClassTag(), "set zoom:enlarge=" + plus);
        if (service != null && service.getCameraController() != null) {
            int zoom = getCurrentZoom();
            int zoomMax = getMaxZoom();
            HmLogger.logDebug(getClassTag(), "get zoom = " + zoom + ",zoomMax = " + zoomMax);
            if (plus) {
                zoom++;
            } else {
                zoom--;
            }
            if (zoom < 0 || zoom > zoomMax) {
                return;
            }
            setZoom(zoom);
            setZoomProgress(zoom);
        }
    }

    /**
     * stopTimers runs first, which sets elapsedSeconds to 0 and clears the bitrate figures. The
     * task posts the value and then increments it, so the display shows 0 at once, then 1 after a
     * second.
     */
    private void startRecordTimer() {
        stopTimers();
        if (recordTimer == null) {
            recordTimer = new Timer();
        }
        if (recordTimerTask == null) {
            recordTimerTask = new TimerTask() {

                @Override
                public void run() {
                    sendMessageWithObj(messageHandler, 1, elapsedSeconds++);
                }

            };
        }
        if (recordTimer != null && recordTimerTask != null) {
            recordTimer.schedule(recordTimerTask, 0, 1000);
        }
    }

    /**
     * The order matters. The surface is attached before the state becomes playing, the layout
     * needs previewView set, and updateCameraState recomputes the controls that setPreviewActive
     * turned off.
     */
    private void onPreviewReady(SurfaceView view) {
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        attachPreview(view);
        setPreviewState(PreviewState.playing);
        updatePreviewLayout();
        setPreviewActive(true);
        updateCameraState();
    }

    /**
     * Replaces any running title timer and makes the given record the one that counts up. The
     * first tick runs at once and adds a second before sending.
     */
    private void startTitleTimer(final TitleRecord record) {
        if (record == null) {
            return;
        }
        stopTitleTimer();
        HmLogger.logDebug(getClassTag(), "start title timer id=" + record.getName());
        this.titleRecord = record;
        if (titleTimer == null) {
            titleTimer = new Timer();
        }
        if (titleTimerTask == null) {
            titleTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Reads the field once into a local. The UI thread can set titleRecord to null
                    // between the check and the use.
                    TitleRecord current = titleRecord;
                    if (current != null) {
                        current.setDurationSeconds(current.getDurationSeconds() + 1);
                        sendEmptyMessage(messageHandler, 9);
                    }
                }
            };
        }
        if (titleTimer != null && titleTimerTask != null) {
            titleTimer.schedule(titleTimerTask, 0, 1000);
        }
    }

    private void resetFlashlight() {
        setFlashlightSelected(false);
    }

    /**
     * Does nothing unless a preview is playing or loading. reset true, used when a call is
     * answered, skips onPreviewStopped.
     */
    private void stopPreview(boolean reset) {
        if (isPlaying() || isLoading()) {
        } else {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        if (service != null) {
            service.stopPreview();
        }
        clearPreview();
        setPreviewState(PreviewState.stopped);
        resetFlashlight();
        setPreviewActive(false);
        if (!reset) {
            onPreviewStopped();
        }
    }

    /**
     * Wires the right-hand overlay list. The footer button opens the type dialog, row clicks
     * toggle selection, item taps open editors, and there are game, vote and title buttons. It
     * also makes the Player forward text groups to the service while they are selected.
     */
    private void setupOverlayList() {
        liveManager.addListener(new Player.TextGroupListener() {
            @Override
            public void onShowTextGroup(TextGroupRecord textGroupRecord) {
                if (isPlaying()) {
                    if (overlayAdapter.isSelected(textGroupRecord.getName())) {
                        if (service != null) {
                            service.showOverlay(textGroupRecord);
                        }
                    }
                }
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        View footer = inflater.inflate(R.layout.footer_view_overlay_add_btn, null);
        footer.findViewById(R.id.add_overlay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverlayTypeDialog();
            }
        });
        mRightListView.addFooterView(footer);
        overlayItems = new ArrayList<>();
        overlayAdapter = new ShowOverlaysAdapter(this, overlayItems);
        mRightListView.setAdapter(overlayAdapter);
        overlayAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int positon, Object tag) {
                OverlayItem record = (OverlayItem) tag;
                // At most 10 overlays can be selected. Deselecting is always allowed.
                if (!overlayAdapter.isSelected(record.getName()) && overlayAdapter.getSelectedCount() >= 10) {
                    showErrorToastRes(R.string.os_max_length_toast);
                    return;
                }
                if (service != null) {
                    if (!overlayAdapter.isSelected(record.getName())) {
                        // Only one game, title or system-time overlay of a given logo type may be
                        // shown. Any other selected item of the same type is deselected and
                        // hidden, and its game clock or timer is stopped, before the new one is
                        // selected.
                        if (record instanceof GameRecord || record instanceof TitleRecord || record instanceof SysTimeRecord) {
                            for (OverlayItem item : overlayItems) {
                                if (item.getLogoType() == record.getLogoType()) {
                                    if (overlayAdapter.isSelected(item.getName())) {
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                                if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(item.getName(), gameDialog.getGameRecord().getName())) {
                                    if (gameDialog.isTiming()) {
                                        gameDialog.stopGame(true);
                                    }
                                    gameDialog.setGameRecord(null);
                                } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(item.getName(), sysTimeRecord.getName())) {
                                    if (isSysTimerRunning()) {
                                        stopSysTimer();
                                    }
                                    sysTimeRecord = null;
                                } else if (titleRecord != null && AppUtils.equalsNullSafe(item.getName(), titleRecord.getName())) {
                                    if (isTitleTimerRunning()) {
                                        stopTitleTimer();
                                        removeTitleOverlay();
                                    }
                                    titleRecord = null;
                                }
                                HmLogger.logDebug(getClassTag(), "del logo = " + item.getName());
                                overlayAdapter.deselectItem(item.getName());
                                if (service != null) {
                                    service.hideOverlay(item.getName());
                                }
                            }
                        }
                        HmLogger.logDebug(getClassTag(), "add logo = " + record.getName());
                        if (record instanceof SysTimeRecord) {
                            sysTimeRecord = (SysTimeRecord) record;
                            startSysTimer();
                        } else if (record instanceof TextGroupRecord) {
                            updateTextGroup((TextGroupRecord) record);
                        }
                        overlayAdapter.selectItem(record.getName());
                        service.showOverlay(record);
                    } else {
                        if (record instanceof GameRecord) {
                            if (gameDialog != null) {
                                if (gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(record.getName(), gameDialog.getGameRecord().getName())) {
                                    if (gameDialog.isTiming()) {
                                        gameDialog.stopGame(true);
                                    }
                                    gameDialog.setGameRecord(null);
                                }
                            }
                        } else if (record instanceof SysTimeRecord) {
                            if (isSysTimerRunning()) {
                                stopSysTimer();
                            }
                            HmLogger.logDebug(getClassTag(), "end sys timer = " + record.getName());
                            sysTimeRecord = null;
                        } else if (record instanceof TitleRecord) {
                            if (isTitleTimerRunning()) {
                                stopTitleTimer();
                                removeTitleOverlay();
                            }
                            titleRecord = null;
                        } else if (record instanceof TextGroupRecord) {
                            removeTextGroup(record.getName());
                        }
                        HmLogger.logDebug(getClassTag(), "del logo = " + record.getName());
                        overlayAdapter.deselectItem(record.getName());
                        if (service != null) {
                            service.hideOverlay(record.getName());
                        }
                    }
                }
            }
        });
        // Tapping an item opens its editor with an edit request code. onActivityResult treats
        // RESULT_OK as an update and result code 255 as a delete.
        overlayAdapter.setItemListener(new OnItemSelectListener() {

            @Override
            public void onItemSelected(View view, int positon, Object tag) {
                Intent intent = null;
                if (tag instanceof TextRecord) {
                    intent = new Intent(getApplicationContext(), OSTextActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) tag);
                    startActivityForResult(intent, 250);
                } else if (tag instanceof GameRecord) {
                    intent = new Intent(getApplicationContext(), OSGameActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) tag);
                    startActivityForResult(intent, 248);
                } else if (tag instanceof PictureRecord) {
                    intent = new Intent(getApplicationContext(), OSPicActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) tag);
                    startActivityForResult(intent, 252);
                } else if (tag instanceof TitleRecord) {
                    intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) tag);
                    startActivityForResult(intent, 246);
                } else if (tag instanceof SysTimeRecord) {
                    intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) tag);
                    startActivityForResult(intent, 244);
                } else if (tag instanceof TextGroupRecord) {
                    intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) tag);
                    startActivityForResult(intent, 242);
                } else if (tag instanceof VoteRecord) {
                    intent = new Intent(getApplicationContext(), OSVoteActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) tag);
                    startActivityForResult(intent, 240);
                }
            }
        });
        // Ignored unless the activity is resumed. It opens the game or vote dialog and closes the
        // panels.
        overlayAdapter.setGameListener(new ShowOverlaysAdapter.ItemActionListener() {
            @Override
            public void onItemButtonClick(View view, int pos, OverlayItem item) {
                if (!isActivityResumed()) {
                    return;
                }
                if (item instanceof GameRecord) {
                    showGameDialog((GameRecord) item);
                } else if (item instanceof VoteRecord) {
                    showVoteDialog((VoteRecord) item);
                }
                closeAllPanels();
            }
        });
        overlayAdapter.setTitleListener(new ShowOverlaysAdapter.TitleActionListener() {
            // Starts the timer on a copy, so the adapter's item keeps its own duration until
            // removeTitleOverlay passes the copy back.
            @Override
            public void onStartClick(View v, int pos, TitleRecord titleRecord) {
                overlayAdapter.expandTitle(titleRecord.getName());
                TitleRecord copy = new TitleRecord();
                copy.copyFrom(titleRecord);
                startTitleTimer(copy);
            }

            @Override
            public void onEndClick(View v, int pos, TitleRecord titleRecord) {
                overlayAdapter.collapseTitle(titleRecord.getName());
                stopTitleTimer();
                removeTitleOverlay();
            }

            // Nothing is done when the duration is already 0. Otherwise the item's duration is set
            // to 0, the list is redrawn, and the item is re-sent if selected.
            @Override
            public void onClearClick(View v, int pos, TitleRecord titleRecord) {
                if (titleRecord.getDurationSeconds() == 0) {
                    return;
                }
                titleRecord.setDurationSeconds(0);
                overlayAdapter.notifyDataSetChanged();
                sendOverlayIfSelected(titleRecord);
            }
        });
    }

    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (service != null) {
            service.stopPush();
        }
    }

    private void setupTestButton() {
        findViewById(R.id.test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllPanels();
                showTestDialog();
            }
        });
    }

    private void stopRecordAnimation() {
        AnimationDrawable frameDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (frameDrawable != null) {
            try {
                frameDrawable.stop();
            } catch (Exception e) {
            }
            frameDrawable.selectDrawable(0);
        }
    }

    /**
     * All nine test buttons share one listener. The dialog is created once and kept in testDialog.
     */
    private void createTestDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialog = inflater.inflate(R.layout.dialog_show_live_test, null);
        View.OnClickListener listener = new TestButtonListener();
        dialog.findViewById(R.id.test_btn1).setOnClickListener(listener);
        dialog.findViewById(R.id.test_btn2).setOnClickListener(listener);
        dialog.findViewById(R.id.test_btn3).setOnClickListener(listener);
        dialog.findViewById(R.id.test_btn4).setOnClickListener(listener);
        dialog.findViewById(R.id.test_btn5).setOnClickListener(listener);
        dialog.findViewById(R.id.test_btn6).setOnClickListener(listener);
        dialog.findViewById(R.id.test_btn7).setOnClickListener(listener);
        dialog.findViewById(R.id.test_btn8).setOnClickListener(listener);
        dialog.findViewById(R.id.test_btn9).setOnClickListener(listener);
        testDialog = DialogHelper.createUnDimDialog(this, dialog);
    }

    /**
     * Collapses the title row and passes the timer's copy to updateItem, so the list shows the
     * final duration. Then it clears titleRecord.
     */
    private void removeTitleOverlay() {
        if (titleRecord != null) {
            overlayAdapter.collapseTitle(titleRecord.getName());
            overlayAdapter.updateItem(titleRecord);
            titleRecord = null;
        }
    }

    /**
     * Does nothing unless the activity is resumed. The brightness is restored before the lock
     * dialog opens, and that dialog is given the saved value. Its result, request 237, either
     * leaves black mode or dims again.
     */
    private void openLockScreen() {
        if (!isActivityResumed()) {
            return;
        }
        restoreScreen(false);
        Intent intent = new Intent(SingleLiveActivity.this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), savedBrightness);
        startActivityForResult(intent, 237);
    }

    /**
     * Saves the push state so it can be restored when the call ends.
     */
    private void onPhoneOffhook() {
        inCall = true;
        pushBeforeCall = pushing;
        if (pushBeforeCall) {
            stopPush();
        }
        stopPreview(true);
    }

    /**
     * Finds the function type of the current USB source, opens the USB function screen with it,
     * and finishes this activity. Sources of other types only log a warning.
     */
    private void openUsbFunction() {
        app.net.task.DeviceType type = null;
        if (currentSource.getVideoSource() == InputType.USB_Device) {
            type = usbdevice;
        }
        if (type == null) {
            if (DeviceChecks.isUsbCamera(currentSource.getVideoSource())) {
                type = usbCamera;
            }
        }
        if (type == null) {
            HmLogger.logWarning(getClassTag(), "intentToUsbFunc functionType == null");
            return;
        }
        startActivity(new Intent(this, FunctionUsbActivity.class).putExtra(IntentKey.data.getKey(), type.toString()));
        finish();
    }

    /**
     * Stops the preview and shows the "not opened" guide for the source while marking it as
     * selected. It also locks and hides the bottom panel. Disabled hides the open button. Expired
     * and NotOpen show it with their own text, and other states leave the guide text unchanged.
     */
    private void showUsbFunctionPrompt(SourceRecord leftSource, FunctionRecord func) {
        usbFunctionBlocked = true;
        HmLogger.logDebug(getClassTag(), "toggledNoFunction...");
        stopPreview(false);
        showUsbGuide(leftSource.getVideoSource());
        mUsbGuideOpenText.setVisibility(View.GONE);
        mUsbGuideUnOpendView.setVisibility(View.VISIBLE);
        leftAdapter.setSelectedText(leftSource.getTag());
        mBottomSlidingDrawer.lock();
        mBottomSlidingDrawer.setVisibility(View.GONE);
        switch (func.getState()) {
            case Disabled:
                mUsbGuideUnOpendBtn.setVisibility(View.GONE);
                mUsbGuideUnOpendTextView.setText(getString(R.string.usb_function_propmt_2, leftSource.getName2()));
                break;
            case Expired:
                mUsbGuideUnOpendBtn.setVisibility(View.VISIBLE);
                mUsbGuideUnOpendTextView.setText(getString(R.string.usb_function_propmt_1, leftSource.getName2()));
                break;
            case NotOpen:
                mUsbGuideUnOpendBtn.setVisibility(View.VISIBLE);
                mUsbGuideUnOpendTextView.setText(getString(R.string.usb_function_propmt_3, leftSource.getName2()));
                break;
            default:
                break;
        }
    }

    private boolean isBlackMode() {
        return mBlackBtn.isSelected();
    }

    /**
     * Returns the controls to the stopped state. The timers and the game clock stop, the camera
     * and chat controls are hidden, the one-time danmu tag is cleared so the next selection shows
     * chat again, and the bottom panel is locked and hidden.
     */
    private void resetUi() {
        stopTimers();
        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }
        onPreviewStopped();
        mOnlineText.setVisibility(View.GONE);
        mFlashlightBtnLyt.setVisibility(View.GONE);
        mToggledCamBtnLyt.setVisibility(View.GONE);
        dismissFocus();
        hideDanmu();
        mDanmuBtnLyt.setTag(null);
        dismissZoom();
        hideLoadingView();
        dismissBadTips();
        hideUsbHelp();
        mBottomSlidingDrawer.lock();
        mBottomSlidingDrawer.setVisibility(View.GONE);
    }

    private boolean isCameraSource() {
        return currentSource.getVideoSource() == InputType.Camera;
    }

    /**
     * Does nothing if the state is unchanged. Turning on starts the push and the shared timer,
     * then reports a start under a new session id. Turning off stops both, and reports a stop only
     * when a session id exists, then clears it.
     */
    private void setPushing(boolean on) {
        if (pushing == on) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + on);
        pushing = on;
        setPlayButtonState(on);
        if (on) {
            startPush(true);
            startRecordTimer();
            pushSessionId = "" + System.currentTimeMillis();
            ControlState state = new ControlState();
            state.setDeviceId(pushSessionId);
            state.setRoomId(pushPath);
            state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
            service.reportPushState(state);
        } else {
            dismissBadTips();
            stopTimers();
            stopPush();
            if (pushSessionId != null) {
                ControlState state = new ControlState();
                state.setDeviceId(pushSessionId);
                state.setRoomId(pushPath);
                state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                service.reportPushState(state);
                pushSessionId = null;
            }
        }
    }

    /**
     * Scrolls to the end after each append and keeps the list at about 50 items.
     */
    private void appendDanmu(Object item) {
        damakuAdapter.addItem(item);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimDanmu();
    }

    /**
     * 设置预览状态
     *
     * @param state
     */
    private void setPreviewState(PreviewState state) {
        if (previewState == state) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        previewState = state;
        dismissFocus();
        dismissZoom();
        switch (state) {
            case loading:
                showLoadingView();
                break;
            case playing:
                if (liveManager != null) {
                    liveManager.resume();
                }
                hideLoadingView();
                break;
            case stopped:
                hideLoadingView();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the whole batch to the adapter with its second argument set to true. Only one old
     * item is trimmed afterwards.
     */
    private void appendChats(List<ChatMessage> items) {
        damakuAdapter.setItems(items, true);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimDanmu();
    }

    private boolean isAnyPanelOpen() {
        return mLeftSlidingDrawer.isOpened() || mRightSlidingDrawer.isOpened() || mBottomSlidingDrawer.isOpened();
    }

    /**
     * Unlocks and shows the bottom panel. The window button appears only when there is a second
     * source. The flashlight and camera-switch buttons appear only for a phone camera on a non-box
     * device.
     */
    private void showSourcePanels(SourceRecord leftSource) {
        mBottomSlidingDrawer.unlock();
        mBottomSlidingDrawer.setVisibility(View.VISIBLE);
        if (secondarySource == null) {
            mWindowBtnLyt.setVisibility(View.GONE);
        } else {
            mWindowBtnLyt.setVisibility(View.VISIBLE);
        }
        if (leftSource != null && leftSource.getVideoSource() == InputType.Camera && !AppConfig.isBoxDevice()) {
            mFlashlightBtnLyt.setVisibility(View.VISIBLE);
            mToggledCamBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mFlashlightBtnLyt.setVisibility(View.GONE);
            mToggledCamBtnLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Gifts are kept one per gift name. A known name is updated in place. A new name is added, and
     * when five are already listed, the oldest is dropped first: with A to E listed, F removes A.
     */
    private void appendGift(ChatMessage message) {
        for (ChatMessage item : giftItems) {
            if (AppUtils.equalsNullSafe(item.getGiftName(), message.getGiftName())) {
                item.copyFrom(message);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }
        if (giftAdapter.getCount() < 5) {
            giftItems.add(message);
            giftAdapter.setItems(giftItems);
        } else {
            giftItems.remove(0);
            giftItems.add(message);
            giftAdapter.setItems(giftItems);
        }
    }

    private boolean isFlashlightSelected() {
        return mFlashlightBtn.isSelected();
    }

    /**
     * Puts back the brightness that dimScreen saved. exitFullScreen true also shows the drawers
     * again and turns off the service's black screen.
     */
    private void restoreScreen(boolean exitFullScreen) {
        if (service != null && exitFullScreen) {
            mBottomSlidingDrawer.setVisibility(View.VISIBLE);
            mLeftSlidingDrawer.setVisibility(View.VISIBLE);
            mRightSlidingDrawer.setVisibility(View.VISIBLE);
            service.setBlackScreen(false);
        }
        setBlackBtnSelected(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = savedBrightness;
        getWindow().setAttributes(lp);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + lp.screenBrightness);
    }

    @Override
    public void onListItems(List<TransportRecord> list) {
    }

    public void onStorageInsufficient() {
        sendMessageWithObj(messageHandler, 204, null);
    }

    /**
     * prepared becomes arg1 of message 236, and path is the object that the handler shows as an
     * error toast when prepared is false.
     */
    public void onRecordStateChanged(boolean prepared, String path) {
        sendMessageWithData(messageHandler, 236, prepared ? 1 : 0, 0, path, null);
    }

    /**
     * Filtered by SourceHelper.filterSourceRecords with false, then passed to the handler as
     * message 239.
     */
    @Override
    public void onRecordsLoaded(List<OverlayItem> str) {
        List<OverlayItem> filtered = SourceHelper.filterSourceRecords(str, false);
        sendMessageWithObj(messageHandler, 239, filtered);
    }

    @Override
    public void onIndexText(int i, int i1, String s1) {

    }

    /**
     * The mosaic type is not used. The surface goes to the handler with its width in arg1 and its
     * height in arg2.
     */
    @Override
    public void onSurfaceCreated(MosaicType mosaicType, SurfaceView surfaceView, int w, int h) {
        sendMessageWithData(messageHandler, 255, w, h, surfaceView, null);
    }

    public void onCallRinging(String s1) {
        sendEmptyMessage(messageHandler, 4);
    }

    /**
     * A stream state sends 243 to hide the network warning, a closed state sends 244 to show it,
     * and other values are ignored.
     */
    @Override
    public void onTextPair(String s, int av, String s1) {
        if (av == AV_ST.AV_ST_STREAM.swigValue()) {
            sendEmptyMessage(messageHandler, 243);
        } else if (av == AV_ST.AV_ST_CLOSED.swigValue()) {
            sendEmptyMessage(messageHandler, 244);
        }
    }

    /**
     * Posts the new size when it belongs to the current source. For USB cameras it applies the
     * autofocus setting to the camera parameters. The surface is then put into mContainerSingle on
     * the UI thread, but only if it has no parent.
     */
    @Override
    public void onSurfaceChanged(final SourceRecord source, final SurfaceView surfaceView, int w, int h) {
        if (currentSource != null) {
            if (AppUtils.equalsNullSafe(source.getTag(), currentSource.getTag())) {
                sendMessageWithData(messageHandler, 235, w, h, null, null);
            }
        }
        if (DeviceChecks.isUsbCamera(currentSource.getVideoSource())) {
            UvcCameraController.ParamSettings settings = service.getCameraParams(currentSource.getTag());
            if (settings != null) {
                settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (surfaceView != null) {
                    if (surfaceView.getParent() == null) {
                        try {
                            mContainerSingle.removeAllViews();
                            mContainerSingle.addView(surfaceView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPairText(String s, String s1) {

    }

    public void onCallOffhook(String s1) {
        sendEmptyMessage(messageHandler, 2);
    }

    /**
     * Only box devices playing a Camera source report their size through this callback.
     */
    @Override
    public void onSize(int i, int i1, String s, boolean b) {
        if (AppConfig.isBoxDevice()) {
            if (currentSource.getVideoSource() == InputType.Camera) {
                sendMessageWithData(messageHandler, 235, i, i1, null, null);
            }
        }
    }

    @Override
    public void onDualFlags(boolean prepared, boolean duplicate) {
        sendMessageWithData(messageHandler, 183, prepared ? 1 : 0, duplicate ? 1 : 0, null, null);
    }

    @Override
    public void onSurfaceError(SourceRecord record, String value) {
        sendMessageWithObj(messageHandler, 8, value);
    }

    public void onCallIdle(String s1) {
        sendEmptyMessage(messageHandler, 3);
    }

    @Override
    public void onError(String s1) {
        sendMessageWithObj(messageHandler, 241, s1);
    }

    /**
     * Tears everything down. The hardware encoder, presenter, push, timers and service streaming
     * are released. An open push session is reported as stopped. The same five listeners added in
     * registerListeners are removed, and queued messages are dropped so no delayed hide runs
     * afterwards. The overlay selection is saved for the next visit's message 239, and the dialogs
     * are closed.
     */
    @Override
    public void onRelease() {
        if (hwEncoder != null) {
            hwEncoder.release(this);
            hwEncoder = null;
        }
        dlnaPresenter.release();
        releaseAll();
        if (service != null) {
            service.stopStreaming();
            if (pushSessionId != null && pushPath != null) {
                ControlState state = new ControlState();
                state.setDeviceId(pushSessionId);
                state.setRoomId(pushPath);
                state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                service.reportPushState(state);
                pushSessionId = null;
            }
        }
        MessageHub.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        ListenerRegistry.getInstance().removeListener(this);
        ListenerRegistry.getInstance().removeListener(recordStatusListener);
        EventDispatcher2.getInstance().removeListener(this);
        messageHandler.removeCallbacksAndMessages(null);
        clearPreview();
        overlayAdapter.clearImageCache();
        PrefsStore.saveSet(overlayAdapter.getSelected());
        dismissOverlayTypeDialog();
        overlayTypeDialog = null;
        dismissGameDialog();
        gameDialog = null;
        dismissTestDialog();
        testDialog = null;
        DialogHelper.dismissDialogSafely(voteDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * The figures travel in a bundle. The handler drops them while no push is running.
     */
    @Override
    public void onRect(String sourceId, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        Bundle bundle = new Bundle();
        bundle.putInt("inputBitrate", inputBitrate);
        bundle.putInt("inputFps", inputFps);
        bundle.putInt("outputBitrate", outputBitrate);
        bundle.putInt("outputFps", outputFps);
        sendMessageWithBundle(messageHandler, 248, null, bundle);
    }

    /**
     * Only levels for the current source are passed on.
     */
    @Override
    public void onFloat(String source, float amp, int percent) {
        if (currentSource != null && AppUtils.equalsNullSafe(source, currentSource.getTag())) {
            Bundle data = new Bundle();
            data.putFloat(IntentKey.data.getKey(), amp);
            sendMessageWithData(messageHandler, 227, percent, 0, source, data);
        }
    }

    /**
     * Records that are null are dropped. The others reach the handler as message 252.
     */
    @Override
    public void onHeader(String roomAddress, ChatMessage record) {
        if (AppUtils.equalsNullSafe(roomAddress, null)) {
            if (record == null) {
                return;
            }
            HmLogger.logDebug(getClassTag(), "receive dama=" + record.toString());
            sendMessageWithObj(messageHandler, 252, record);
        }
    }

    /**
     * Each dispatcher added here must be removed again in onRelease. The record status listener is
     * a separate object registered with ListenerRegistry.
     */
    @Override
    public void registerListeners() {
        MessageHub.getInstance().addListener(this);
        ListenerRegistry.getInstance().addListener(this);
        ListenerRegistry.getInstance().addListener(recordStatusListener);
        EventDispatcher2.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
    }

    @OnClick(R.id.audio_conf_btn)
    public void clickAudio() {
        Intent intent = new Intent(SingleLiveActivity.this, DialogSingleVolumeCtrl.class);
        startActivity(intent);
    }

    /**
     * Turning black mode on also closes every panel. Turning it off goes through the lock screen.
     */
    @OnClick(R.id.black_btn)
    public void clickBlack() {
        if (isBlackMode()) {
            setBlackMode(false);
        } else {
            setBlackMode(true);
            closeAllPanels();
        }
    }

    /**
     * Does nothing when nothing is selected. Otherwise it sends the service an empty overlay list,
     * clears the selection, and stops the game clock and both timers, so no tick re-shows a
     * cleared overlay.
     */
    @OnClick(R.id.clear_overlays_btn)
    public void clickClearOverlays() {
        if (overlayAdapter.getSelectedCount() == 0) {
            return;
        }
        if (service != null) {
            service.setOverlays(new ArrayList<>());
        }
        overlayAdapter.clearSelection();
        if (gameDialog != null) {
            if (gameDialog.isTiming()) {
                gameDialog.stopGame(true);
            }
            gameDialog.setGameRecord(null);
        }
        if (isSysTimerRunning()) {
            stopSysTimer();
        }
        sysTimeRecord = null;
        if (isTitleTimerRunning()) {
            stopTitleTimer();
            removeTitleOverlay();
        }
        titleRecord = null;
    }

    @OnClick(R.id.code_btn)
    public void clickCodeBtn() {
    }

    @OnClick(R.id.danmu_btn)
    public void clickDanmuBtn() {
        setDanmuEnabled(!isDanmuSelected());
    }

    /**
     * While black mode is on, this tap only leaves black mode, as do the play, record and
     * camera-switch buttons.
     */
    @OnClick(R.id.flashlight_btn)
    public void clickFlashLight() {
        if (isBlackMode()) {
            setBlackMode(false);
        } else {
            toggleFlashlight(!isFlashlightSelected());
        }
    }

    @OnClick(2131299665)
    public void clickOpenUsb() {
        openUsbFunction();
    }

    @OnClick(R.id.play_btn)
    public void clickPlay() {
        if (isBlackMode()) {
            setBlackMode(false);
        } else {
            setPushing(!pushing);
        }
    }

    /**
     * On box devices, while the plusFirstRecord preference is true (its default), the first tap
     * shows the record location popup instead of recording. Stopping tells the service and
     * switches the button off.
     */
    @OnClick(R.id.record_btn)
    public void clickRecord() {
        if (isBlackMode()) {
            setBlackMode(false);
        } else {
            if (service != null) {
                if (!isRecording()) {
                    if (AppConfig.isBoxDevice() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                        showPopupAction(10, null);
                        return;
                    }
                    startRecording();
                } else {
                    service.stopRecord();
                    setRecordState(false);
                }
            }
        }
    }

    /**
     * Opens the settings for the current source with the last reported source resolution.
     */
    @OnClick(R.id.settings_btn)
    public void clickSettingsBtn() {
        if (settingsDialog != null) {
            settingsDialog.showSettings(currentSource, sourceResolution);
        }
    }

    @OnClick(R.id.skin_btn)
    public void clickSkinBtn() {
        setSkinMode(!isSkinSelected());
    }

    /**
     * After switching cameras, the flashlight, switch and zoom support are worked out again, and
     * the zoom bar and focus frame are hidden.
     */
    @OnClick(R.id.toggled_cam_btn)
    public void clickToggledCam() {
        if (isBlackMode()) {
            setBlackMode(false);
        } else {
            if (service != null) {
                if (service.getCameraController() != null) {
                    service.getCameraController().switchCamera();
                }
                updateCameraState();
                dismissZoom();
                dismissFocus();
            }
        }
    }

    @OnClick(R.id.window_btn)
    public void clickWindow() {
        setWindowMode(!isWindowSelected());
    }

    /**
     * Configures everything before the source starts. Order matters: the encoder settings are
     * applied before the sources are bound, and the overlays are loaded before startCurrentSource
     * runs 500 ms later through the handler.
     */
    @Override
    public void initData() {
        if (AppConfig.RECORD_ENABLED) {
            mRecordBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mRecordBtnLyt.setVisibility(View.GONE);
        }
        dlnaPresenter = new DlnaPresenter();
        dlnaPresenter.init(this, messageHandler);
        if (service != null) {
            service.setLiveMode(true);
        }
        if (AppConfig.isBoxDevice() && currentSource != null && currentSource.getVideoSource() == InputType.Camera) {
            mRefreshLyt.setVisibility(View.VISIBLE);
        } else {
            mRefreshLyt.setVisibility(View.GONE);
        }
        findViewById(R.id.director_btn).setVisibility(View.GONE);
        PhoneRotation rotation = PhoneRotation.getDefault();
        setRequestedOrientation(rotation.getFlag());
        // The native logo is turned off only when its function is Opened, and turned on otherwise,
        // including when the function is missing.
        if (service != null) {
            FunctionRecord func = service.getFunction(nativeLogo);
            service.setShowLogo(false);
            if (func != null && func.getState() == FunctionRecord.FunctionState.Opened) {
                service.setNativeLogo(false);
            } else {
                service.setNativeLogo(true);
            }
        }
        if (AppConfig.isTestMode()) {
            mTestBtn.setVisibility(View.VISIBLE);
            setupTestButton();
        } else {
            mTestBtn.setVisibility(View.GONE);
        }
        List<SourceRecord> selectedSources = new ArrayList<SourceRecord>();
        selectedSources.add(currentSource);
        leftSources.clear();
        leftSources.addAll(selectedSources);
        leftAdapter.setItems(leftSources);
        scaleDetector = new ScaleGestureDetector(this, new ZoomScaleListener());
        // Measured sizes are valid only after layout, so the container size is read on the first
        // pre-draw pass and kept.
        mContainerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!viewSizeReady) {
                    containerSize.x = mContainerLayout.getMeasuredWidth();
                    containerSize.y = mContainerLayout.getMeasuredHeight();
                    viewSizeReady = true;
                    HmLogger.logDebug(getClassTag(), "get show container =" + containerSize);
                }
                return true;
            }
        });
        resetUi();
        OutputResolution resolution = OutputResolution.degree0;
        LegacyResolution camResolution = LegacyResolution.loadSaved();
        ExternalResolution uvcResolution = ExternalResolution.getExternalResolution();
        EncoderResolution encResolution = EncoderResolution.loadSaved();
        HmLogger.logDebug(getClassTag(), "___get resolution=" + getString(resolution.getSettingValue().getTitleRes()));
        HmLogger.logDebug(getClassTag(), "___get USB resolution=" + getString(camResolution.getOption().getTitleRes()));
        HmLogger.logDebug(getClassTag(), "___get External resolution=" + getString(uvcResolution.getSettingValue().getTitleRes()));
        HmLogger.logDebug(getClassTag(), "___get USBEncoder resolution=" + getString(encResolution.getOption().getTitleRes()));
        // The encoder input size comes from OutputResolution.degree0, the output size from the
        // saved encoder resolution, and the preview size from the external resolution. Each setter
        // below receives the setting read beside it, so trace a value by the call it is passed to.
        if (service != null) {
            EncoderConfig encoderConfig = service.getEncoderConfig();
            LiveUtils.applyDefaultSettings(encoderConfig);
            encoderConfig.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
            if (AppConfig.isHwEncodeDevice()) {
                encoderConfig.setUsbEncode(false);
            }
            encoderConfig.setProfileLevel(MirrorMode.Default);
            encoderConfig.setInputWidth(resolution.getWidth());
            encoderConfig.setInputHeight(resolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + resolution.getWidth() + ",height=" + resolution.getHeight());
            encoderConfig.setOutputHeight(encResolution.getHeight());
            encoderConfig.setOutputWidth(encResolution.getWidth());
            encoderConfig.setPreviewHeight(uvcResolution.getHeight());
            encoderConfig.setPreviewWidth(uvcResolution.getWidth());
            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + uvcResolution.getWidth() + ",height=" + uvcResolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + encResolution.getWidth() + ",height=" + encResolution.getHeight());
            int inRate = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + inRate);
            boolean isPhoneAutoFocus = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + isPhoneAutoFocus);
            encoderConfig.setAudioEnabled(isPhoneAutoFocus);
            if (AppConfig.isRotateSupported()) {
                int degrees = rotation.getDegrees();
                HmLogger.logDebug(getClassTag(), "___set phone degree =" + degrees);
                encoderConfig.setRefFrames(degrees);
            }
            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            encoderConfig.setFrameRateMin(outFps);
            encoderConfig.setFrameRate(1);
            encoderConfig.setTwoPass(PushDirection.getDefault() == PushDirection.vertical ? true : false);
            if (AppConfig.isBoxDevice()) {
                CameraResolution pResolution = CameraResolution.loadResolution();
                encoderConfig.setDisplayWidth(pResolution.getWidth());
                encoderConfig.setDisplayHeight(pResolution.getHeight());
                HmLogger.logDebug(getClassTag(), "___set resulotion Camera2Width=" + pResolution.getWidth() + ",Camera2Height=" + pResolution.getHeight());
            }
            encoderConfig.setBitrate(SourceHelper.toKilobyteBytes(resolution.getSecondaryBitrate()));
            // Applied once with the shared settings, then again after the encode size has been
            // chosen for the source type. A Camera and most types use the output resolution, and a
            // USB device uses the encoder resolution.
            service.setEncoderConfig(encoderConfig);
            if (currentSource != null) {
                switch (currentSource.getVideoSource()) {
                    case Camera:
                        encoderConfig.setEncodeHeight(resolution.getHeight());
                        encoderConfig.setEncodeWidth(resolution.getWidth());
                        break;
                    case USB_Device:
                        encoderConfig.setEncodeHeight(encResolution.getHeight());
                        encoderConfig.setEncodeWidth(encResolution.getWidth());
                        break;
                    default:
                        encoderConfig.setEncodeWidth(resolution.getWidth());
                        encoderConfig.setEncodeHeight(resolution.getHeight());
                        break;
                }
            }
            service.setEncoderConfig(encoderConfig);
            StreamSettings settings = service.getStreamSettings();
            if (settings != null) {
                AudioBitrate bitrate = AudioBitrate.getDefault();
                HmLogger.logDebug(getClassTag(), "___set audioOut =" + bitrate.getValue());
                settings.setBitrate(bitrate.getValue());
                AudioSamplingRate samplingRate = AudioSamplingRate.getSelected();
                HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + samplingRate.getValue());
                settings.setSampleRate(samplingRate.getValue());
                settings.setEnabled(true);
                service.setStreamSettings(settings);
            }
            if (roomAddr != null) {
                // Danmu logging needs the check state to be open and a time extra. Without both,
                // the plain connection is opened. A failed open adds a warning line to the chat
                // list.
                if (DamuState.fromValue(DamuState.getDamuCheckState()) != DamuState.open) {
                    recordTime = -1;
                }
                boolean success;
                if (recordTime != -1) {
                    File dir = FileUtils2.getDlogDir(getApplicationContext());
                    success = service.openDanmuWithLog(getApplicationContext(), null, roomAddr, dir.getAbsolutePath(), "" + recordTime);
                } else {
                    HmLogger.logWarning(getClassTag(), "not save log");
                    success = service.openDanmu(getApplicationContext(), null, roomAddr);
                }
                if (!success) {
                    appendDanmu(new KeyValuePair(MessageLevel.warn.getValue(), getString(R.string.error_open_danmu)));
                }
            }
            // Seeds the USB enabled map for all five USB inputs. Later changes arrive through
            // message 245.
            updateUsbEnabled(InputType.USB_Device, service.isUsbDeviceEnabled());
            updateUsbEnabled(InputType.USB_Camera, service.isUsbCameraEnabled());
            updateUsbEnabled(InputType.USB_Camera2, service.isUsbInputEnabled(InputType.USB_Camera2));
            updateUsbEnabled(InputType.USB_Camera3, service.isUsbInputEnabled(InputType.USB_Camera3));
            updateUsbEnabled(InputType.USB_Camera4, service.isUsbInputEnabled(InputType.USB_Camera4));
            setSkinSelected(service.isSkinEnabled());
        }
        List<SourceRecord> realSources = new ArrayList<SourceRecord>();
        realSources.add(currentSource);
        if (secondarySource != null) {
            realSources.add(secondarySource);
        }
        if (currentSource != null && currentSource.getVideoSource() == InputType.AirPlay) {
            showPopupAction(1, null);
        }
        // The service's sources are cleared first. Then the current source is bound to slot 1, and
        // the current and any second source are registered.
        if (service != null) {
            service.clearSources();
            service.bindSourceTag(1, currentSource.getTag());
            service.setSourceRecords(realSources);
        }
        if (roomAddr == null) {
            mDanmuBtnLyt.setVisibility(View.GONE);
        }
        mCodeBtn.setVisibility(View.GONE);
        if (service != null) {
            // Clears whatever the service still shows, then asks it to load the saved overlays.
            // They arrive through onRecordsLoaded as message 239.
            service.setOverlays(new ArrayList<>());
            service.loadOverlays();
        }
        if (!isPlaying() && !isLoading()) {
            setPreviewState(PreviewState.loading);
        }
        messageHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startCurrentSource();
            }
        }, 500L);
        mBottomSlidingDrawer.animateOpen();
    }

    @Override
    public void onRectIndex(int state) {

    }

    /**
     * Reads the push credentials, the danmu room, the time and the source from the extras. Drift
     * sources take their camera info from the data extra. USB cameras log an event when the flag
     * extra is true.
     */
    @Override
    public void initIntent(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pushPath = intent.getStringExtra(IntentKey.path.getKey());
        pushUser = intent.getStringExtra(IntentKey.username.getKey());
        pushPassword = intent.getStringExtra(IntentKey.password.getKey());
        recordTime = intent.getLongExtra(IntentKey.time.getKey(), -1);
        if (intent.hasExtra(IntentKey.roomAddr.getKey())) {
            roomAddr = intent.getStringExtra(IntentKey.roomAddr.getKey());
        }
        currentSource = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
        if (SourceHelper.isUsbSource(currentSource.getVideoSource())) {
            sourceConfig = SourceHelper.parseSourceConfig(currentSource.getConfig());
        }
        hwEncodeSupported = false;
        if (currentSource != null) {
            if (currentSource.getDevType() == SourceType.Drift) {
                if (intent.hasExtra(IntentKey.data.getKey())) {
                    driftCamInfo = (CamInfo) intent.getParcelableExtra(IntentKey.data.getKey());
                }
            } else {
                if (LiveUtils.isUsbCamera(currentSource)) {
                    if (intent.getBooleanExtra(IntentKey.flag.getKey(), false)) {
                        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_USBCamera);
                    }
                }
            }
        }
    }

    @Override
    public void onInfo(String s1) {

    }

    @Override
    public void onFlags(boolean isPlay, boolean retry) {
        sendMessageWithData(messageHandler, 251, isPlay ? 1 : 0, retry ? 1 : 0, null, null);
    }

    /**
     * hwEncodeSupported is set to false in initIntent, so the hardware button row is hidden here.
     */
    @Override
    public void initViews() {
        if (hwEncodeSupported) {
            hwEncoder = HealthSportManager.getInstance(service);
            findViewById(R.id.hw_btn_lyt).setVisibility(View.VISIBLE);
            final TextView hwText = (TextView) findViewById(R.id.hw_btn_text);
            findViewById(R.id.hw_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        hwEncoder.stopSport(SingleLiveActivity.this);
                        hwText.setText(R.string.hw_text_start);
                    } else {
                        hwEncoder.startRecording(SingleLiveActivity.this);
                        hwText.setText(R.string.hw_text_end);
                    }
                    v.setSelected(!v.isSelected());
                }
            });
        } else {
            findViewById(R.id.hw_btn_lyt).setVisibility(View.GONE);
        }
        leftSources = new ArrayList<SourceRecord>();
        leftAdapter = new LiveSingleLeftAdapter(this, leftSources);
        mListView.setAdapter(leftAdapter);
        leftAdapter.setActivityListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View view, int positon, Object tag) {
                selectSource((SourceRecord) tag);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        damakuItems = new ArrayList<>();
        damakuAdapter = new DamakuAdapter(this, (ArrayList<Object>) damakuItems);
        mRecyclerView.setAdapter(damakuAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            // Every touch is consumed. ACTION_DOWN leaves black mode, or closes all panels when
            // black mode is off.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isBlackMode()) {
                        setBlackMode(false);
                        return true;
                    }
                    closeAllPanels();
                }
                return true;
            }
        });
        giftItems = new ArrayList<ChatMessage>();
        giftAdapter = new GiftAdapter(this, giftItems);
        mGiftListView.setAdapter(giftAdapter);
        setupOverlayList();
        // The scale detector sees every event first, so pinches are tracked even when the tap
        // logic returns early. A down event leaves black mode or closes the open panels first.
        // Tap-to-focus and pinch zoom are armed only while a phone camera is playing.
        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        if (isBlackMode()) {
                            setBlackMode(false);
                            return true;
                        }
                        if (isAnyPanelOpen()) {
                            closeAllPanels();
                            return false;
                        }
                        if (!isPlaying()) {
                            return false;
                        }
                        if (isPlaying() && isCameraSource() && !AppConfig.isBoxDevice()) {
                            touchX = event.getX();
                            touchY = event.getY();
                            if (touchX > regionLeft && touchX < regionRight && touchY > regionTop && touchY < regionBottom) {
                                touchInRegion = true;
                            }
                            if (zoomSupported) {
                                zoomGesture = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        touchInRegion = false;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        if (touchInRegion) {
                            showFocus(touchX, touchY);
                            delayDismissFocus();
                            if (showZoomBar()) {
                                delayDismissZoom();
                            }
                            setFocusPoint(touchX, touchY);
                        }
                        touchInRegion = false;
                        if (zoomGesture) {
                            delayDismissZoom();
                        }
                        zoomGesture = false;
                        break;
                }
                return true;
            }
        });
        // Opening or dragging any drawer closes the other two. Starting a drag also leaves black
        // mode.
        mBottomSlidingDrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {

            @Override
            public void onScrollStarted() {
                if (isBlackMode()) {
                    setBlackMode(false);
                }
                closeLeftPanel(false);
                closeRightPanel(false);
            }

            @Override
            public void onScrollEnded() {
            }
        });
        mBottomSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
            }
        });
        mBottomSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                closeLeftPanel(false);
                closeRightPanel(false);
            }
        });
        mLeftSlidingDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                closeBottomPanel(false);
                closeRightPanel(false);
            }
        });
        mLeftSlidingDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
            }
        });
        mLeftSlidingDrawer.setOnDrawerScrollListener(new MultiDirectionSlidingDrawer.OnDrawerScrollListener() {

            @Override
            public void onScrollStarted() {
                if (isBlackMode()) {
                    setBlackMode(false);
                }
                closeBottomPanel(false);
                closeRightPanel(false);
            }

            @Override
            public void onScrollEnded() {
            }
        });
        mRightSlidingDrawer.setOnDrawerScrollListener(new MultiDirectionSlidingDrawer.OnDrawerScrollListener() {

            @Override
            public void onScrollStarted() {
                if (isBlackMode()) {
                    setBlackMode(false);
                }
                closeBottomPanel(false);
                closeLeftPanel(false);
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

            // Opening the right panel updates a running game and the running title in the list, so
            // the rows show their current values.
            @Override
            public void onDrawerOpened() {
                closeBottomPanel(false);
                closeLeftPanel(false);
                dismissZoom();
                dismissFocus();
                if (gameDialog != null) {
                    if (gameDialog.isTiming()) {
                        updateOverlay(gameDialog.getGameRecord());
                    }
                }
                if (titleRecord != null && isTitleTimerRunning()) {
                    overlayAdapter.updateItem(titleRecord);
                }
            }
        });
        mZoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener());
        findViewById(R.id.bottomPanelContent).setOnClickListener(null);
        initGameDialog();
        initVoteDialog();
        initSettingsPanel();
        // Only popup type 2 acts on confirm: it reboots the drift camera when its info is known.
        // Cancel only dismisses the popup.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object tag) {
                dialog.dismiss();
                if (getPopupDialog().getType() == 2) {
                    if (service != null && driftCamInfo != null) {
                        service.rebootDrift(driftCamInfo.getId());
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object tag) {
                dialog.dismiss();
                getPopupDialog().getType();
            }
        });
    }

    @Override
    public void onRangeItem(SourceRecord record, int w, int h) {
        if (currentSource != null) {
            if (AppUtils.equalsNullSafe(record.getTag(), currentSource.getTag())) {
                sendMessageWithData(messageHandler, 235, w, h, null, null);
            }
        }
    }

    /**
     * Add requests (253, 251, 249, 247, 245, 243, 241) add the returned record on RESULT_OK. Edit
     * requests (250, 248, 252, 246, 244, 242, 240) update on RESULT_OK and delete by id on result
     * code 255. 239 updates a game record, 238 sets the game time, and 237 is the lock screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 251) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((TextRecord) data.getParcelableExtra(IntentKey.data.getKey()));
            }
        } else if (requestCode == 243) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((TextGroupRecord) data.getParcelableExtra(IntentKey.data.getKey()));
            }
        } else if (requestCode == 241) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((VoteRecord) data.getParcelableExtra(IntentKey.data.getKey()));
            }
        } else if (requestCode == 249) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((GameRecord) data.getParcelableExtra(IntentKey.data.getKey()));
            }
        } else if (requestCode == 253) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((PictureRecord) data.getParcelableExtra(IntentKey.data.getKey()));
            }
        } else if (requestCode == 247) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((TitleRecord) data.getParcelableExtra(IntentKey.data.getKey()));
            }
        } else if (requestCode == 245) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((SysTimeRecord) data.getParcelableExtra(IntentKey.data.getKey()));
            }
        } else if (requestCode == 250) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((TextRecord) data.getParcelableExtra(IntentKey.data.getKey()));
                } else if (resultCode == 255) {
                    deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
                }
            }
        } else if (requestCode == 242) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((TextGroupRecord) data.getParcelableExtra(IntentKey.data.getKey()));
                } else if (resultCode == 255) {
                    deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
                }
            }
        } else if (requestCode == 240) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((VoteRecord) data.getParcelableExtra(IntentKey.data.getKey()));
                } else if (resultCode == 255) {
                    deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
                }
            }
        } else if (requestCode == 252) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((PictureRecord) data.getParcelableExtra(IntentKey.data.getKey()));
                } else if (resultCode == 255) {
                    deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
                }
            }
        } else if (requestCode == 248) {
            // When the dialog holds this game, it gets the edited record. If the clock is running,
            // the dialog's seconds are copied onto the edited record before the clock stops.
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    GameRecord gameRecord = (GameRecord) data.getParcelableExtra(IntentKey.data.getKey());
                    if (gameDialog != null) {
                        if (gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(gameDialog.getGameRecord().getName(), gameRecord.getName())) {
                            //同正直播间分数板同步
                            gameDialog.setGameRecord(gameRecord, false);
                            if (gameDialog.isTiming()) {
                                gameRecord.setSecond(gameDialog.getGameRecord().getSecond());
                                gameDialog.stopGame(false);
                            }
                        }
                    }
                    updateOverlay(gameRecord);
                } else if (resultCode == 255) {
                    deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
                }
            }
        } else if (requestCode == 246) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    TitleRecord record = (TitleRecord) data.getParcelableExtra(IntentKey.data.getKey());
                    // Changing the background of the running title stops its timer and clears it.
                    // The edited record is then saved as usual.
                    if (titleRecord != null) {
                        if (AppUtils.equalsNullSafe(titleRecord.getName(), record.getName()) && titleRecord.getBackgroundType() != record.getBackgroundType()) {
                            if (isTitleTimerRunning()) {
                                stopTitleTimer();
                                overlayAdapter.collapseTitle(titleRecord.getName());
                                titleRecord = null;
                            }
                        }
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
                }
            }
        } else if (requestCode == 244) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    SysTimeRecord record = (SysTimeRecord) data.getParcelableExtra(IntentKey.data.getKey());
                    // Copies the edits into the record that the minute timer sends, so the next
                    // tick shows them.
                    if (sysTimeRecord != null) {
                        if (AppUtils.equalsNullSafe(sysTimeRecord.getName(), record.getName())) {
                            sysTimeRecord.copyFrom(record);
                        }
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    deleteOverlay(data.getStringExtra(IntentKey.id.getKey()));
                }
            }
        } else if (requestCode == 239) {
            if (data != null && resultCode == RESULT_OK) {
                GameRecord logoRecord = (GameRecord) data.getParcelableExtra(IntentKey.serializable.getKey());
                updateOverlay(logoRecord);
            }
        } else if (requestCode == 238) {
            if (resultCode == RESULT_OK && data != null) {
                int time = data.getIntExtra(IntentKey.data.getKey(), 0);
                if (gameDialog != null) {
                    gameDialog.updateSecond(time);
                }
            }
        } else if (requestCode == 237) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK leaves black mode for good. Any other result dims the screen again
                // without hiding the drawers. dimScreen saves again the brightness that
                // restoreScreen had just put back.
                restoreScreen(true);
            } else {
                dimScreen(false);
            }
        }
    }

    /**
     * Shows the exit progress and releases everything. The activity finishes when onFinish posts
     * message 184.
     */
    @OnClick(R.id.back_btn)
    public void onBack() {
        if (isBlackMode()) {
            setBlackMode(false);
            return;
        }
        showLoadingProgress(R.string.exiting);
        releaseAll();
    }

    /**
     * The back key never leaves the activity. It leaves black mode, closes the open panels, or
     * otherwise opens the left panel.
     */
    @Override
    public void onBackPressed() {
        if (isBlackMode()) {
            setBlackMode(false);
            return;
        }
        if (isAnyPanelOpen()) {
            closeAllPanels();
        } else {
            mLeftSlidingDrawer.animateOpen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state only gets a log line, and nothing is restored from it.
        if (savedInstanceState != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    protected void onResume() {
        // GlRenderThread.onUiResume runs before super.onResume. The hardware encoder check applies
        // only when that feature is on and its button is selected.
        GlRenderThread.onUiResume();
        super.onResume();
        if (hwEncodeSupported && mHWBtn.isSelected() && !hwEncoder.isRunning()) {
            hwEncoder.checkDataAuth(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
    }

    /**
     * A down event anywhere not handled by a child only leaves black mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            if (isBlackMode()) {
                setBlackMode(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextIndex(String ip, int port) {
    }

    @Override
    public void onString(String sourceId) {
    }

    /**
     * Asks the service to refresh the current source. The refresh button is shown only for a
     * Camera source on a box device.
     */
    @OnClick(R.id.refresh_camera_btn)
    public void refrehsSource() {
        if (currentSource != null) {
            if (service != null) {
                service.refreshSource(currentSource.getTag());
            }
        }
    }

    /**
     * Only the device type and the isDevice flag are passed on, through message 245. The vendor
     * and product ids and the control block are not used.
     */
    @Override
    public void onUsbConnect(int vid, int pid, boolean isDevice, USBMonitor.UsbControlBlock control, InputType type) {
        sendMessageWithData(messageHandler, 245, isDevice ? 1 : 0, 0, type, null);
    }

    /**
     * Only flags for the current source are passed on, through message 234.
     */
    @Override
    public void onFlag(String sourceId, boolean active) {
        if (currentSource != null) {
            if (AppUtils.equalsNullSafe(sourceId, currentSource.getTag())) {
                sendMessageWithData(messageHandler, 234, active ? 1 : 0, 0, sourceId, null);
            }
        }
    }

    @Override
    public void onFinish() {
        sendEmptyMessage(messageHandler, 184);
    }

    private enum PreviewState {// 预览状态
        playing, stopped, loading
    }

    /**
     * Shared by the zoom seek bar and the game dialog's zoom bar. Any change the user makes sets
     * the camera zoom, but showing and hiding the bar happens only for the main vseekBar.
     */
    private class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {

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
     * Pinch zoom moves one step per event. Factors above 1.005 zoom in and factors below 0.995
     * zoom out, and the zoom bar is shown for any factor other than 1.0. It acts only while
     * zoomGesture is set and a camera source is playing.
     */
    private class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!isPlaying() || !isCameraSource()) {
                return true;
            }
            float factor = detector.getScaleFactor();
            if (zoomGesture) {
                if (factor != 1.0f) {
                    if (factor > 1.005) {
                        adjustZoom(true);
                        HmLogger.logVerbose(getClassTag(), "ScaleListener: +scaleFactor=" + factor);
                    } else if (factor < 0.995) {
                        adjustZoom(false);
                        HmLogger.logVerbose(getClassTag(), "ScaleListener: -scaleFactor=" + factor);
                    }
                    showZoomBar();
                }
            }
            return true;
        }
    }

    /**
     * Only the first test button does anything: it cancels the test dialog. Nothing happens while
     * there is no service.
     */
    private class TestButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (service == null) {
                return;
            }
            if (v.getId() == R.id.test_btn1) {
                testDialog.cancel();
            }
        }
    }
}
