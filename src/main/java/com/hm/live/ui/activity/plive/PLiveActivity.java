/*
 * Runs a single-source live session: it configures the encoder and the chosen camera or screen
 * source on the bound service, shows the preview, lets the user push to stream targets or record
 * locally, and manages on-screen overlays. Callbacks from the service and the dispatchers it
 * registers with are turned into numbered messages for one Handler, and view updates happen in
 * that Handler. A PreviewState field (loading, playing, stopped) gates most camera actions, and
 * the pushing flag gates bitrate and error displays. Three Timers (elapsed time, a clock overlay
 * each minute, a title counter each second) post to the same Handler and are cancelled before any
 * restart. onRelease cancels them, stops push and preview, removes the listeners added in
 * registerListeners, and saves the selected overlay names for the current orientation.
 */
package com.hm.live.ui.activity.plive;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import com.serenegiant.usb.USBMonitor;

import app.audio.type.AspectRatioMode;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.audio.type.SourceType;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import static app.model3.OverlayItem.getBasicItemsWithScore;
import static app.model3.OverlayItem.logo;
import static app.model3.OverlayItem.score;
import static app.model3.OverlayItem.text;
import static app.model3.OverlayItem.textGroup;
import static app.model3.OverlayItem.time;
import static app.model3.OverlayItem.title;
import static app.model3.OverlayItem.vote;
import account.StreamInfo;
import app.stream.StreamSession;
import app.stream.StreamTarget;

import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.IntentKey;
import app.model3.LiveOrientation;
import app.model3.OutputResolution;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.ui.OverlayListAdapter;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.base2.BaseCompatActivity;
import app.camera.UvcCameraController;
import app.stream2.CameraHelper;
import app.render.GlRenderThread;
import app.manager.ActivityStack;
import app.report2.ReportThirdPushStreamTask;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.MessageHub;
import app.dispatch.MessageListener;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.PlaceholderListener3;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.NetworkUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import account.ChatMessage;
import account.ControlState;
import account.ReportEvent;
import live.habit.HabitLogger;
import notification.PlayNotificationManager;
import filter.FilterType;
import app.settings.NetworkInterface2;
import app.stream.TransportRecord;
import device.DeviceHelper;
import device.ErrorHandler;
import app.dispatch.AudioCaptureListener;
import app.dispatch.FlagListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.RangeListener;
import app.dispatch.RectListener;
import app.dispatch.SizeListener;
import app.dispatch.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.VideoViewListener;

import player.Player;

import org.almenex.api.AV_ST;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the listener interfaces so it can be registered with MessageHub, ListenerRegistry,
 * EventDispatcher2, FunctionEventDispatcher and ErrorHandler in registerListeners; most overrides
 * only package their arguments into a Handler message, so their logic lives in handleMessage.
 */
public class PLiveActivity extends BaseCompatActivity
        implements
        VideoViewListener,
        HeaderCallback,
        TextListener,
        FlagListener,
        RectListener,
        ReservedListener,
        MessageListener,
        MarkerCallbackC,
        AudioCaptureListener,
        StringListener,
        RecordsListener,
        PlaceholderListener3,
        SizeListener,
        RangeListener,
        SurfaceListener,
        DeviceHelper {

    @BindView(R.id.op_layout)
    View mOpLayout;
    @BindView(R.id.right_listView)
    ListView mRightListView;
    @BindView(R.id.container_single)
    FrameLayout mContainerSingle;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.record_btn_lyt)
    View mRecordBtnLyt;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.flashlight_btn)
    ImageView mFlashlightBtn;
    @BindView(R.id.magic_btn)
    ImageView mMagicBtn;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.toggled_cam_btn)
    ImageView mToggledCamBtn;
    @BindView(R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.toggled_cam_btn_lyt)
    View mToggledCamBtnLyt;
    @BindView(R.id.toggled_cam_btn_text)
    TextView mToggledCamBtnText;
    @BindView(R.id.flashlight_btn_lyt)
    View mFlashlightBtnLyt;
    @BindView(R.id.flashlight_btn_text)
    TextView mFlashlightBtnText;
    @BindView(R.id.magic_btn_lyt)
    View mMagicBtnLyt;
    @BindView(R.id.magic_btn_text)
    TextView mMagicBtnText;
    @BindView(R.id.bg_btn_lyt)
    View mBgBtnLyt;
    @BindView(R.id.bg_btn_text)
    TextView mBgBtnText;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.text_online)
    TextView mOnlineText;
    /**
     * Shown while previewState is loading and hidden on playing or stopped by setPreviewState.
     */
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_layout)
    View mBadNetLayout;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    /**
     * Locked and hidden by resetUi until startSource calls updateSourceControls, which unlocks it
     * and shows it again.
     */
    @BindView(R.id.bottomPanel)
    SlidingDrawer mBottomSlidingDrawer;
    /**
     * Opening either drawer closes the other (see the drawer listeners in initViews), and touching
     * the preview while one is open closes both.
     */
    @BindView(R.id.rightPannel)
    MultiDirectionSlidingDrawer mRightSlidingDrawer;
    @BindView(R.id.rightPanelContent)
    LinearLayout mRightView;
    /**
     * Its max is the camera's max zoom from refreshCamState; the layout around it is shown by
     * showZoom and hidden three seconds later through message 7.
     */
    @BindView(R.id.vseekBar)
    VerticalSeekBar mZoomSeekBar;
    @BindView(R.id.zoom_seekbar_lyt)
    View mZoomSeekBarLyt;
    @BindView(R.id.container_layout)
    RelativeLayout mContainerLayout;
    /**
     * Positioned by setting RelativeLayout margins in showFocus, so its layout params must stay
     * RelativeLayout.LayoutParams.
     */
    @BindView(R.id.focus_img)
    View mFocusView;

    /**
     * The main source passed in the intent; its video input type decides the screen orientation,
     * whether camera controls, the magic filter and tap focus are offered, and whether the
     * screen-capture path is used.
     */
    private SourceRecord currentSource;
    /**
     * Always a freshly constructed, empty record from initIntent; it fills slot 2 in initData and
     * is the one started instead of currentSource when currentSource is screen capture.
     */
    private SourceRecord secondSource;
    private Animation focusAnimation;
    /**
     * Only key 0 is filled, with currentSource, in initData; the reporter reads this map through
     * getSourceMap.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    /**
     * Created in initOverlays as an OverlayListAdapter when rotated90 and a ShowOverlaysAdapter
     * otherwise; its set of selected names decides which overlays are pushed to the service and is
     * persisted per orientation in onRelease.
     */
    ShowOverlaysAdapter overlayAdapter;
    private MagicFilterPopAdapter magicFilterAdapter;
    private Timer sysTimeTimer;
    private TimerTask sysTimeTask;
    private Timer titleTimer;
    private TimerTask titleTask;
    private Dialog osDialog;
    private Dialog magicFilterDialog;
    /**
     * The list backing overlayAdapter; message 239 replaces its contents and addOverlay appends to
     * it, each time handing it back to the adapter with setItems.
     */
    private List<OverlayItem> overlayList;
    /**
     * Filled in initOsDialog; a row position in the add-overlay dialog indexes this array, so the
     * labels list and this array must stay in the same order.
     */
    private app.model3.OverlayItem[] osStyles;
    /**
     * Shows text-group overlays; its listener in initOverlays pushes a group to the service only
     * while the preview is playing and the group is selected.
     */
    private Player textGroupManager = new Player();
    private Dialog settingsDialog;
    private GameDialog gameDialog;
    private SeekBar brightnessSeekBar, contrastSeekBar, saturationSeekBar, gammaSeekBar, whiteBalanceSeekBar, hueSeekBar;
    private RadioGroup scaleRadioGroup;
    private SeekBar bitrateSeekBar;
    private TextView bitrateText;
    private BatteryReceiver batteryReceiver;
    /**
     * The clock overlay that is currently selected, if any; while set and selected, message 6
     * pushes a fresh copy of it every minute.
     */
    private SysTimeRecord sysTimeRecord;
    /**
     * The title overlay whose counter is running; the title TimerTask reads this field on each
     * tick, so setting it to null stops the increments and pushes even before the timer is
     * cancelled.
     */
    private TitleRecord titleRecord;
    /**
     * Bitrate bounds in kbps from the output resolution, set in initData; the settings seek bar
     * counts 100 kbps steps above minBitrate.
     */
    int minBitrate;
    int maxBitrate;
    OutputResolution resolution;
    /**
     * Image adjustment values keyed by SourceHelper.ImageAdjustment names, parsed only for USB
     * sources; when null the seek bar block in the settings dialog is hidden and seek bar moves
     * change nothing.
     */
    private Map<String, Integer> cameraParams;
    private String stateText;
    /**
     * Null until the first setPreviewState call; isPlaying and isLoading are both false in that
     * case.
     */
    private PreviewState previewState;
    /**
     * Millisecond timestamp string made when a push with targets starts; non-null means a start
     * state was reported, so togglePush(false) and onRelease report a matching stop and then clear
     * it.
     */
    private String sessionId;
    /**
     * Push targets from the intent; when null the screen is in record-only mode, so initData shows
     * the record button instead of the play button and onStop shows record controls in the
     * notification.
     */
    private ArrayList<StreamTarget> sourceList;
    private Timer sysTimer;
    private TimerTask sysTimerTask;
    /**
     * Seconds since recording or pushing started; the elapsed TimerTask posts it and increments
     * it, and stopElapsedTimer resets it to zero.
     */
    private long elapsedSeconds;
    /**
     * The stream metrics below use -1 for not reported yet; updateInfoText skips negative values
     * and stopElapsedTimer puts every one back to -1.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int outputFps = -1;
    private int inputBitrate2 = -1;
    private int inputFps2 = -1;
    private int outputBitrate2 = -1;
    private int outputFps2 = -1;
    private int mixFps = -1;
    private int viewerCount = -1;
    /**
     * Fixed at false here; it gates the fps and state lines in updateInfoText and whether
     * onTextPair forwards state text at all.
     */
    boolean debugInfo = false;
    private MediaProjectionManager projectionManager = null;
    /**
     * Set when the aspect ratio or image adjustments are changed through the service; onRelease
     * then calls saveSources so the change outlives this screen.
     */
    private boolean cameraSettingsChanged = false;
    private float touchX, touchY;
    /**
     * The central third of the fitted preview in container coordinates, computed in
     * updatePreviewLayout; a tap inside this box becomes a focus request.
     */
    private int focusMinX, focusMaxX, focusMinY, focusMaxY;
    /**
     * Letterbox margins between the container and the fitted preview; subtracted from touch
     * coordinates before focusing so the camera receives preview coordinates.
     */
    private int focusOffsetX, focusOffsetY;
    /**
     * Measured once on the first pre-draw pass in initData; until then it is 0 by 0, and
     * updatePreviewLayout and showFocus both depend on it.
     */
    private Point containerSize = new Point();
    /**
     * Frame size of the current source as reported by the service; used for preview fitting, the
     * info text and the reporter's getSourceSize.
     */
    private Point viewSize = new Point();
    private Point touchPoint = new Point();
    private boolean containerMeasured;
    /**
     * True when the chosen orientation is Degree90; selects the overlay adapter, the saved-logo
     * preference key, dialog widths and the swapped encoder width and height.
     */
    private boolean rotated90;
    private boolean zoomEnabled = false;
    /**
     * Set on ACTION_DOWN inside the focus box and cleared when a second finger touches, so only a
     * plain single-finger tap triggers focus on release.
     */
    private boolean focusDragging;
    /**
     * Set on ACTION_DOWN when zoom is supported; ScaleListener adjusts zoom only while it is true,
     * and it is cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean zoomGesture = false;
    /**
     * Notification buttons post messages 217 and 218 instead of acting directly, so the record and
     * play toggles run inside the Handler like the on-screen buttons.
     */
    private PlayNotificationManager.PlayNotificationListener recordPlayListener = new PlayNotificationManager.PlayNotificationListener() {
        @Override
        public void onRecordClick() {
            sendEmptyMessage(handler, 217);
        }

        @Override
        public void onPlayClick() {
            sendEmptyMessage(handler, 218);
        }
    };
    /**
     * True between togglePush(true) and togglePush(false); restorePushState also writes it after a
     * call ends.
     */
    private boolean pushing = false;
    /**
     * Call bookkeeping: phoneState keeps the previous telephony state from messages 2 to 4, and
     * pushBeforeCall remembers whether pushing was on when a call went off hook.
     */
    private boolean inCall;
    private int phoneState;
    private boolean pushBeforeCall;
    LiveReporter reporter;
    private SurfaceView previewSurface;
    private ScaleGestureDetector scaleDetector;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the activity, which is the main thread; every message code used in this class is handled in
     * this switch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Elapsed time tick from the elapsed TimerTask; msg.obj is the boxed Long value of
                // elapsedSeconds before it was incremented.
                case 1:
                    mTimeText.setText(AppUtils.formatDuration((Long) msg.obj));
                    break;
                // Off hook: onPhoneOffHook records the push state and stops preview before
                // phoneState is updated.
                case 2:
                    HmLogger.logInfo(getClassTag(), "phone offhook...");
                    onPhoneOffHook();
                    phoneState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
                // Idle only restores the flags when the previous state was off hook, so a ring
                // that ends without being answered leaves them alone; restorePushState resets the
                // flags and does not restart the stream or preview.
                case 3:
                    HmLogger.logInfo(getClassTag(), "phone idel...");
                    if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        restorePushState();
                    }
                    phoneState = TelephonyManager.CALL_STATE_IDLE;
                    break;
                // Ringing only warns the user while the preview is playing; nothing is stopped
                // until the call goes off hook.
                case 4:
                    HmLogger.logInfo(getClassTag(), "phone ring...");
                    if (isPlaying()) {
                        showToastRes(R.string.toast_phone_showlive);
                    }
                    phoneState = TelephonyManager.CALL_STATE_RINGING;
                    break;
                // Posted two seconds after a focus tap by delayDismissFocus; removed again if
                // another tap arrives first.
                case 5:
                    dismissFocus();
                    break;
                // Clock tick sent every minute by the clock TimerTask; a new SysTimeRecord copied
                // from the field is pushed, but only while the clock overlay is still selected.
                case 6:
                    if (sysTimeRecord != null && service != null) {
                        if (overlayAdapter.isSelected(sysTimeRecord.getName())) {
                            SysTimeRecord sysTimeRecord1 = new SysTimeRecord();
                            sysTimeRecord1.copyFrom(sysTimeRecord);
                            service.pushOverlayItem(sysTimeRecord1);
                        }
                    }
                    break;
                // Posted three seconds after zoom interaction by delayDismissZoom.
                case 7:
                    dismissZoomBar();
                    break;
                // Surface error text from onSurfaceError; any non-String payload is ignored.
                case 8: {
                    Object showToastObj = msg.obj;
                    if (showToastObj != null && showToastObj instanceof String) {
                        showToastTimed(String.valueOf(showToastObj), Toast.LENGTH_LONG);
                    }
                    break;
                }
                // Title tick sent every second by the title TimerTask after it has added one
                // second to titleRecord; a copy is pushed only while the title is still selected.
                case 9:
                    if (titleRecord != null && service != null) {
                        if (overlayAdapter.isSelected(titleRecord.getName())) {
                            TitleRecord titleRecord1 = new TitleRecord();
                            titleRecord1.copyFrom(titleRecord);
                            service.pushOverlayItem(titleRecord1);
                        }
                    }
                    break;
                // Push address reported as occupied by onPushAddrOccupied; shown as a red tip and
                // reported to the reporter.
                case 201: {
                    String addr = (String) msg.obj;
                    showBadNetTip(DirectedLiveActivity3.BadTipType.addrAccupy, addr, Color.RED);
                    reportPush(LiveReporter.ReportEvent.pushError, "PUSH ADDR OCCUPY");
                    break;
                }
                case 216: {
                    // flag true adds the filter preview surface, false removes it
                    boolean add = msg.getData().getBoolean(IntentKey.flag.getKey(), false);
                    SurfaceView surface = (SurfaceView) msg.obj;
                    if (add) {
                        mFilterSurfaceLyt.addView(surface, new RelativeLayout.LayoutParams(10, 10));
                    } else {
                        mFilterSurfaceLyt.removeView(surface);
                    }
                    break;
                }
                // Notification record button; afterwards the notification is refreshed with the
                // new push and record states.
                case 217:
                    clickRecord();
                    PlayNotificationManager.getInstance().refreshPlayState(pushing, mRecordBtn.isSelected());
                    break;
                // Notification play button, handled the same way as 217.
                case 218:
                    clickPlay();
                    PlayNotificationManager.getInstance().refreshPlayState(pushing, mRecordBtn.isSelected());
                    break;
                // Mixed frame rate from onRectIndex.
                case 219:
                    updateMixFps((Integer) msg.obj);
                    break;
                // Network quality index from onTextIndex, converted to a NetworkQuality once per
                // use; it updates both the reporter's primary stream status and the coloured
                // network icon.
                case 220: {
                    int level = (Integer) msg.obj;
                    setStreamStatus(SourceHelper.NetworkQuality.fromIndex(level));
                    showBadNetIcon(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(level)),
                            SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.fromIndex(level)));
                    break;
                }
                // Error text from onError, shown as a push error tip whose wording depends on
                // current connectivity.
                case 233: {
                    String badServerTag = (String) msg.obj;
                    showBadNetTip(DirectedLiveActivity3.BadTipType.pushError, badServerTag, Color.RED);
                    reportPush(LiveReporter.ReportEvent.pushError, "PUSH BAD");
                    break;
                }
                // Source frame size forwarded by onSurfaceChanged, onSize or onRangeItem in arg1
                // and arg2; stored in touchPoint before the info text is redrawn.
                case 235:
                    touchPoint.x = msg.arg1;
                    touchPoint.y = msg.arg2;
                    updateInfoText();
                    break;
                // Overlay records loaded and filtered for the current orientation in
                // onRecordsLoaded; the list view's tag marks the first load, so the saved
                // selection is restored once per activity and later loads only refresh the list.
                case 239:
                    if (msg.obj != null) {
                        List<OverlayItem> list = (List<OverlayItem>) msg.obj;
                        overlayList.clear();
                        overlayList.addAll(list);
                        overlayAdapter.setItems(overlayList);

                        if (mRightListView.getTag() == null) {
                            mRightListView.setTag(Boolean.TRUE);

                            Set<String> localSet;
                            // Landscape and portrait keep separate saved selections, matching the
                            // key chosen in onRelease.
                            if (rotated90) {
                                localSet = PrefsStore.loadSetByKey(PrefKey.p_vertical_logos.getKey());
                            } else {
                                localSet = PrefsStore.loadSetByKey(PrefKey.p_horizontal_logos.getKey());
                            }
                            if (localSet != null) {
                                // For each saved name the first overlay with that name is selected
                                // and pushed; the break after a match stops the inner loop even
                                // when the service is null and nothing was selected.
                                for (String id : localSet) {
                                    for (OverlayItem logo : list) {
                                        if (AppUtils.equalsNullSafe(id, logo.getName())) {
                                            if (service != null) {
                                                overlayAdapter.selectItem(id);
                                                service.pushOverlayItem(logo);

                                                // Restored clocks restart the minute timer, and
                                                // restored text groups are handed to
                                                // textGroupManager, mirroring what a user click does
                                                // in initOverlays.
                                                if (logo instanceof SysTimeRecord) {
                                                    sysTimeRecord = (SysTimeRecord) logo;
                                                    startSysTimer();
                                                } else if (logo instanceof TextGroupRecord) {
                                                    refreshTextGroup((TextGroupRecord) logo);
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
                case 240: {
                    Bundle bundle1 = msg.getData();
                    if (bundle1 != null) {
                        bundle1.getString("commentId");
                        bundle1.getString("openId");
                    }
                    break;
                }
                // Free text from onMessage shown as a toast.
                case 241:
                    showToast((String) msg.obj);
                    break;
                // Bad network tip dismissal.
                case 243:
                    dismissBadTip();
                    break;
                // Stream closed status from onIndexText; shown as the worst network quality.
                case 244:
                    setStreamStatus(SourceHelper.NetworkQuality.worse);
                    showBadNetIcon(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.worse),
                            SourceHelper.getNetworkColor(getApplicationContext(), SourceHelper.NetworkQuality.worse));
                    break;
                // USB connect state from onUsbConnect; arg1 is 1 for enabled, and the state is
                // only logged.
                case 245:
                    if (msg.obj != null) {
                        boolean enabled = msg.arg1 == 1;
                        InputType inputType = (InputType) msg.obj;
                        HmLogger.logDebug(getClassTag(), "UPDATE_USB_STATE type=" + inputType + ",enabled=" + enabled);
                    }
                    break;
                // Viewer count for the info text.
                case 246:
                    if (msg.obj != null) {
                        updateViewerCount((Integer) msg.obj);
                    }
                    break;
                case 247:
                    if (msg.obj != null) {
                        List list = (List) msg.obj;
                    }
                    break;
                // Bitrate and fps from onRect; pushing is checked again here because it may have
                // turned off while the message was queued.
                case 248:
                    if (pushing) {
                        Bundle bundle = msg.getData();
                        updateBitrate(
                                bundle.getInt("inputBitrate", -1),
                                bundle.getInt("inputFps", -1),
                                bundle.getInt("outputBitrate", -1),
                                bundle.getInt("outputFps", -1)
                        );
                    }
                    break;
                // Debug state text from onTextPair, only while pushing.
                case 249:
                    if (pushing) {
                        updateState((String) msg.obj);
                    }
                    break;
                // While playing, a new size is ignored; returning here has the same effect as
                // break because nothing follows the switch.
                case 250:
                    if (msg.obj != null) {
                        if (isPlaying()) {
                            return;
                        }
                        setViewSize(msg.arg1, msg.arg2);
                        updatePreviewLayout();
                    }
                    break;
                // Flashlight enabled and selected flags from onFlags, applied only while playing;
                // arg1 and arg2 are 1 for true.
                case 251:
                    if (isPlaying()) {
                        setFlashlightEnabled(msg.arg1 == 1);
                        setFlashlightSelected(msg.arg2 == 1);
                    }
                    break;
                case 252:
                    if (msg.obj != null) {
                        ChatMessage chatMessage = (ChatMessage) msg.obj;
                        if (chatMessage.getType() != ChatMessage.MessageType.chat
                                && chatMessage.getType() != ChatMessage.MessageType.gift) {
                            chatMessage.getType();
                        }
                    }
                    break;
                // Fatal playback failure: the message is shown, then push, preview and UI are
                // reset in that order so the push is stopped before the preview it reads from.
                case 254:
                    showToast((String) msg.obj);
                    togglePush(false);
                    stopPreview(false);
                    resetUi();
                    break;
                // Preview surface ready from onSurfaceCreated with its size in arg1 and arg2; a
                // view that already has a parent cannot be added to another ViewGroup, so that
                // case is treated as a playback failure through message 254.
                case 255:
                    if (msg.obj != null) {
                        SurfaceView video = (SurfaceView) msg.obj;
                        if (video.getParent() != null) {
                            HmLogger.logError(getClassTag(), "surface has parent view!!!!");
                            sendMessageWithObj(handler, 254, getString(R.string.fail_play));
                        } else {
                            setViewSize(msg.arg1, msg.arg2);
                            onPlayReady(video);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Converts a touch point in container coordinates to preview coordinates by removing the
     * letterbox offset; for example with a 1080 wide container and a 960 wide fitted preview the
     * offset is 60, so a tap at x 500 focuses at 440. Does nothing without a camera.
     */
    private void focusCamera(float x, float y) {
        HmLogger.logDebug(getClassTag(), "set focus:x=" + (x - focusOffsetX) + ",y=" + (y - focusOffsetY));
        SnService s = service;
        if (s != null) {
            if (s.getCamera() != null) {
                s.getCamera().focusAt((int) x - focusOffsetX, (int) y - focusOffsetY);
            }
        }
    }

    private void resetPreview() {

    }

    /**
     * Appends a newly created overlay to the list and persists it through the service; it is not
     * selected, so nothing is drawn on the stream until the user picks it.
     */
    private void addOverlay(OverlayItem record) {
        if (record == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "add overlay=" + record.getName());
        overlayList.add(record);
        overlayAdapter.setItems(overlayList);

        if (service != null) {
            service.saveOverlay(record);
        }
    }

    /**
     * Sets the primary stream quality on the reporter; stopElapsedTimer passes null to clear it.
     */
    private void setStreamStatus(SourceHelper.NetworkQuality status) {
        if (reporter != null) {
            reporter.setPrimaryStream(status);
        }
    }

    /**
     * Keeps a single child in mContainer and remembers the surface so updatePreviewLayout can
     * resize it.
     */
    private void showPreview(SurfaceView video) {
        mContainer.removeAllViews();
        previewSurface = video;
        mContainer.addView(video);
    }

    /**
     * Sets the secondary stream quality on the reporter; cleared with null in stopElapsedTimer.
     */
    private void setStatusHint(SourceHelper.NetworkQuality status) {
        if (reporter != null) {
            reporter.setSecondaryStream(status);
        }
    }

    /**
     * A valid group is shown at once while playing and only queued otherwise;
     * setPreviewState(playing) calls resume on the manager. An invalid group is removed by name.
     */
    private void refreshTextGroup(TextGroupRecord timedGroup) {
        if (timedGroup == null) {
            return;
        }
        if (textGroupManager != null) {
            if (Player.isValidTextGroup(timedGroup)) {
                if (isPlaying()) {
                    textGroupManager.showTextGroup(timedGroup);
                } else {
                    textGroupManager.addTextGroup(timedGroup);
                }
            } else {
                textGroupManager.removeText(timedGroup.getName());
            }
        }
    }

    /**
     * Passes the battery temperature in whole degrees from BatteryReceiver to the reporter.
     */
    private void notifyTemperature(String temperature) {
        if (reporter != null) {
            reporter.setTemperature(temperature);
        }
    }

    /**
     * Starts one source as a 1x1 mosaic. Sources other than camera, screen or none get their own
     * volume set to 5; camera, screen and none instead add the phone microphone as an audio
     * session at level 5. Ends by showing the bottom drawer and the camera-only buttons.
     */
    private void startSource(SourceRecord record) {
        if (record == null) {
            return;
        }
        // Only moves to loading from stopped or unset; a playing preview stays playing.
        if (!isPlaying() && !isLoading()) {
            setPreviewState(PreviewState.loading);
        }

        if (service != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(record.getTag());
            service.setMosaicSources(MosaicType.mosaic1x1, list);

            record.getVideoSource();
            if (record.getVideoSource() != InputType.Camera && record.getVideoSource() != InputType.Screen
                    && record.getVideoSource() != InputType.Null) {
                service.setSourceVolume(record.getTag(), 5);
            } else {
                StreamSession item = new StreamSession(DeviceType.MobilePhone);
                item.setId(DeviceType.MobilePhone.toString());
                item.setGroup(getString(R.string.audio_pick_phone));
                item.setLevel(5);
                service.addAudioSession(item);
            }

            service.refreshSources();
            updateSourceControls(record);
        }
    }

    private void setToggleCamEnabled(boolean enabled) {
        mToggledCamBtn.setEnabled(enabled);
        mToggledCamBtnText.setEnabled(enabled);
    }

    /**
     * Smooth closing animates; the non-smooth form is used from the other drawer's listeners so
     * both drawers are never open at once.
     */
    private void closeBottomDrawer(boolean smooth) {
        if (mBottomSlidingDrawer.isOpened()) {
            if (smooth) {
                mBottomSlidingDrawer.animateClose();
            } else {
                mBottomSlidingDrawer.close();
            }
        }
    }

    /**
     * Shows the tinted network quality icon in place of the text tip, but only while pushing; with
     * MULTIPLY the icon's pixels are scaled by the quality colour.
     */
    private void showBadNetIcon(int resId, int color) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + pushing);
        if (pushing) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(resId);
            mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(handler, 242);
        }
    }

    private void closeAllDrawers() {
        closeRightDrawer(true);
        closeBottomDrawer(true);
    }

    /**
     * Picks the tip text from the tip type and shows it on the given background colour, only while
     * pushing. A push error reads as an address problem when the network is connected and as a
     * network problem otherwise; netState shows msg as given.
     */
    private void showBadNetTip(DirectedLiveActivity3.BadTipType badTipType, String msg, int color) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + pushing);
        if (pushing) {
            if (badTipType == DirectedLiveActivity3.BadTipType.netError) {
                mBadNetTip.setText(R.string.net_state_2);
            } else if (badTipType == DirectedLiveActivity3.BadTipType.pushError) {
                if (NetworkUtils.isNetworkConnected(this)) {
                    mBadNetTip.setText(R.string.live_push_exception_tip_addr);
                } else {
                    mBadNetTip.setText(R.string.live_push_exception_tip_net);
                }
            } else if (badTipType == DirectedLiveActivity3.BadTipType.netState) {
                mBadNetTip.setText(msg);
            } else if (badTipType == DirectedLiveActivity3.BadTipType.addrAccupy) {
                // One fixed relay address gets its own message; any other occupied address shares
                // the generic one.
                if("rtmp://live.example/relay/ch01".equals(msg)){
                    mBadNetTip.setText(R.string.live_push_error_relay_1);
                }else {
                    mBadNetTip.setText(R.string.push_error_addr_accupy);
                }
            }
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(color);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(handler, 242);
        }
    }

    private void closeRightDrawer(boolean smooth) {
        if (mRightSlidingDrawer.isOpened()) {
            if (smooth) {
                mRightSlidingDrawer.animateClose();
            } else {
                mRightSlidingDrawer.close();
            }
        }
    }

    /**
     * Draws the focus ring centred on the tap and clamped inside the container; for example with a
     * 1080 wide container and a 200 wide ring a tap at x 50 gives left -50, clamped to 0, and a
     * tap at x 1050 gives left 950, pulled back to 880. A pending hide is cancelled first.
     */
    private void showFocus(float x, float y) {
        HmLogger.logDebug(getClassTag(), "show focus:x=" + x + ",y=" + y);
        handler.removeMessages(5);
        // Hiding, clearing the animation and showing again restarts the scale animation when a
        // second tap arrives before the first finished.
        mFocusView.setVisibility(View.GONE);
        mFocusView.clearAnimation();
        mFocusView.setVisibility(View.VISIBLE);
        int width = mFocusView.getMeasuredWidth();
        int height = mFocusView.getMeasuredHeight();
        int left = (int) (x - width / 2);
        if (left < 0) {
            left = 0;
        }
        if (left + width > containerSize.x) {
            left = containerSize.x - width;
        }
        int top = (int) (y - height / 2);
        if (top < 0) {
            top = 0;
        }
        if (top + height > containerSize.y) {
            top = containerSize.y - height;
        }

        HmLogger.logDebug(getClassTag(), "show focus:x=" + (left) + ",y=" + y);
        ((RelativeLayout.LayoutParams) mFocusView.getLayoutParams()).setMargins(left, top, 0, 0);
        if (focusAnimation == null) {
            focusAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.focus_scale_in);
        }
        mFocusView.startAnimation(focusAnimation);
    }

    /**
     * The game dialog shares ZoomSeekBarListener so its zoom bar drives the camera too; live
     * updates are pushed if the game overlay is selected, saves are persisted through
     * updateOverlay, and time edits open the time menu with request 238.
     */
    private void initGameDialog() {
        gameDialog = new GameDialog(this);
        gameDialog.setOnSeekBarChangeListener(new ZoomSeekBarListener());
        gameDialog.setGameRecordListener(new GameDialog.GameRecordListener() {
            @Override
            public void onUpdate(GameRecord record) {
                updateGameLogo(record);
            }

            @Override
            public void onSave(GameRecord record) {
                updateOverlay(record);
            }

            @Override
            public void onTimeEdit(GameRecord record) {
                Intent intent = new Intent(PLiveActivity.this, ShowGameTimeMenu.class);
                startActivityForResult(intent, 238);
            }
        });
    }

    /**
     * The dialog's zoom bar is only offered when refreshCamState found zoom support; its range and
     * position come from the camera at the moment the dialog opens.
     */
    private void showGameDialog(GameRecord record) {
        if (gameDialog != null) {
            gameDialog.setGameRecord(record);
            if (zoomEnabled) {
                gameDialog.showZoomSeekBar();
                gameDialog.setSeekBarMax(getMaxZoom());
                gameDialog.setSeekBarProgress(getZoom());
            } else {
                gameDialog.hideZoomSeekBar();
            }
            gameDialog.show();
        }
    }

    /**
     * Builds the filter picker as a horizontal list of every FilterType; in portrait the list is
     * resized to the screen width minus 30 dp, 48 dp tall and raised 100 dp from the bottom.
     */
    private void initMagicFilter() {
        magicFilterDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
        RecyclerView gridView = view.findViewById(R.id.gridView);
        if (rotated90) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gridView.getLayoutParams();
            int w = ScreenUtils.getScreenWidth(getApplicationContext()) - DensityUtils.dpToPx(getApplicationContext(), 30);
            if (params == null) {
                params = new FrameLayout.LayoutParams(w, DensityUtils.dpToPx(getApplicationContext(), 48));
            } else {
                params.width = w;
                params.height = DensityUtils.dpToPx(getApplicationContext(), 48);
            }
            params.setMargins(0, 0, 0, DensityUtils.dpToPx(getApplicationContext(), 100));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            gridView.setLayoutParams(params);
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        gridView.setLayoutManager(layoutManager);
        gridView.setAdapter(magicFilterAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values())));
        magicFilterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                FilterType type = (FilterType) item;
                // Clicking the filter already selected does nothing; otherwise the filter is
                // applied to the source tag set by showMagicDialog, if any.
                if (type == magicFilterAdapter.getSelected()) {
                    return;
                }
                magicFilterAdapter.setSelected(type);
                String selectedTag = magicFilterAdapter.getSelectedTag();
                if (service != null && selectedTag != null) {
                    service.setFilter(selectedTag, type);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
            }
        });
        magicFilterDialog.setContentView(view);
        magicFilterDialog.setCanceledOnTouchOutside(true);
        magicFilterDialog.setCancelable(true);
        DialogHelper.setDialogGravity(magicFilterDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void showLoading() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_live;
    }

    /**
     * Teardown order: timers stop before stopPush so no tick posts into a stream being shut down,
     * then the preview stops and, when a push session was reported, a stop state is reported for
     * the first target. Listeners are removed and queued messages dropped before the preview views
     * are cleared.
     */
    @Override
    public void onRelease() {
        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }

        if (AppConfig.isMultiSource()) {
            CameraHelper.prepareCamera();
        }
        stopElapsedTimer();
        cancelTitleTimer();
        cancelSysTimer();

        stopPush();

        textGroupManager.release();
        SnService s = service;
        if (s != null) {
            // Source settings are written back only when the aspect ratio or image adjustments
            // were changed on this screen.
            if (cameraSettingsChanged) {
                s.saveSources();
            }

            service.stopPreview();

            if (sessionId != null) {
                if (sourceList != null && sourceList.size() > 0) {
                    ControlState state = new ControlState();
                    state.setDeviceId(sessionId);
                    state.setRoomId(sourceList.get(0).getUrl());
                    state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                    service.reportPushState(state);
                    sessionId = null;
                }
            }

        }


        unregisterBatteryReceiver();

        releaseReporter();
        ErrorHandler.getInstance().unregister(this);
        MessageHub.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        ListenerRegistry.getInstance().unregister(this);
        EventDispatcher2.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);

        clearPreview();
        // Saves the selected overlay names under the key for the current orientation, so message
        // 239 can restore them next time; this must run before the adapter cache is cleared.
        if (rotated90) {
            PrefsStore.saveStringSet(PrefKey.p_vertical_logos.getKey(), overlayAdapter.getSelected());
        } else {
            PrefsStore.saveStringSet(PrefKey.p_horizontal_logos.getKey(), overlayAdapter.getSelected());
        }
        overlayAdapter.clearImageCache();
        dismissOsDialog();
        osDialog = null;
        dismissGameDialog();
        gameDialog = null;
        dismissSettings();
        settingsDialog = null;
        DialogHelper.dismissDialog(magicFilterDialog);
        // Pairs with hideRecordPopMenu in initIntent.
        LiveUtils.showRecordPopMenu();
    }

    /**
     * Builds the add-overlay picker once. Each kind opens its editor with a request code (logo
     * 253, text 251, score 249, title 247, time 245, text group 243, vote 241); editing an
     * existing item uses the code one lower, and onActivityResult tells new from edited by that
     * code.
     */
    private void initOsDialog() {
        if (osDialog == null) {
            osDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_os_dialog, null);
            ListView listView = (ListView) view.findViewById(R.id.audioListView);
            List<String> labels = new ArrayList<>();
            osStyles = getBasicItemsWithScore();
            for (app.model3.OverlayItem style : osStyles) {
                labels.add(getString(style.getTextRes()));
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_show_overlay_style, R.id.item_text, labels));
            osDialog.setCanceledOnTouchOutside(true);
            osDialog.setContentView(view);
            osDialog.setCancelable(true);
            DialogHelper.centerDialog(osDialog);
            ScreenUtils.setDialogWidthWrap(osDialog.getWindow(), true);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismissOsDialog();
                    // Guards against a row position beyond the style array.
                    if (position >= osStyles.length) {
                        return;
                    }
                    app.model3.OverlayItem style = osStyles[position];
                    if (style == logo) {
                        Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), rotated90);
                        startActivityForResult(intent, 253);
                    } else if (style == text) {
                        Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), rotated90);
                        startActivityForResult(intent, 251);
                    } else if (style == score) {
                        Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), rotated90);
                        startActivityForResult(intent, 249);
                    } else if (style == title) {
                        Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), rotated90);
                        startActivityForResult(intent, 247);
                    } else if (style == time) {
                        Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), rotated90);
                        startActivityForResult(intent, 245);
                    } else if (style == textGroup) {
                        Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), rotated90);
                        startActivityForResult(intent, 243);
                    } else if (style == vote) {
                        Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), rotated90);
                        startActivityForResult(intent, 241);
                    }
                }
            });
        }
    }

    /**
     * Packs encoder statistics into a bundle for message 248, only while pushing; the tag is not
     * used.
     */
    @Override
    public void onRect(String tag, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        if (pushing) {
            Bundle bundle = new Bundle();
            bundle.putInt("inputBitrate", inputBitrate);
            bundle.putInt("inputFps", inputFps);
            bundle.putInt("outputBitrate", outputBitrate);
            bundle.putInt("outputFps", outputFps);
            sendMessageWithBundle(handler, 248, null, bundle);
        }
    }

    /**
     * Chat messages go to message 252 only when AppUtils.equalsNullSafe finds the tag equal to
     * null; a null message is dropped.
     */
    @Override
    public void onHeader(String tag, ChatMessage msg) {
        if (AppUtils.equalsNullSafe(tag, null)) {
            if (msg == null) {
                return;
            }
            HmLogger.logDebug(getClassTag(), "receive dama=" + msg.toString());
            sendMessageWithObj(handler, 252, msg);
        }
    }

    /**
     * The receiver is created and registered in initViews and unregistered here from onRelease.
     */
    public void unregisterBatteryReceiver() {
        unregisterReceiver(batteryReceiver);
    }

    /**
     * Stores the source tag in the adapter first, because the filter click handler in
     * initMagicFilter applies the chosen filter to that tag.
     */
    private void showMagicDialog(String source) {
        if (magicFilterDialog != null) {
            magicFilterAdapter.setSelectedTag(source);
            if (service != null) {
                service.applyVideoFilter(source);
            }
            magicFilterDialog.show();
        }
    }

    private boolean isCameraSource() {
        return currentSource != null && currentSource.getVideoSource() == InputType.Camera;
    }

    /**
     * Called from message 219; the value is shown at the end of the info text when not -1.
     */
    private void updateMixFps(int fps) {
        HmLogger.logDebug(getClassTag(), "updateMixFps=" + fps);
        this.mixFps = fps;
        updateInfoText();
    }

    private boolean isDrawerOpen() {
        return mRightSlidingDrawer.isOpened() || mBottomSlidingDrawer.isOpened();
    }

    /**
     * updateItem reports whether the adapter held the item; only then is it re-pushed through
     * updateLogo, which in turn pushes only if it is selected. The record is persisted through the
     * service in either case.
     */
    private void updateOverlay(OverlayItem record) {
        if (record == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "update overlay=" + record.getName());
        if (overlayAdapter.updateItem(record)) {
            updateLogo(record);
        }
        if (service != null) {
            service.saveOverlay(record);
        }
    }

    private boolean isFlashlightOn() {
        return mFlashlightBtn.isSelected();
    }

    private void setPlayButton(boolean play) {
        mPlayBtn.setSelected(play);
        if (play) {
            mPlayBtnText.setText(R.string.show_play_off);
        } else {
            mPlayBtnText.setText(R.string.show_play_on);
        }
    }

    private boolean isLoading() {
        return previewState == PreviewState.loading;
    }

    /**
     * Converts the seek bar position into kbps: with minBitrate 500 and progress 12 the rate is 12
     * times 100 plus 500, or 1700 kbps. The value is shown, stored in preferences, and sent to the
     * service as a byte rate.
     */
    private void saveBitrate() {
        int rate = bitrateSeekBar.getProgress() * 100 + minBitrate;
        HmLogger.logDebug(getClassTag(), "update rate=" + rate);
        bitrateText.setText(rate + "kbps");
        PrefsStore.saveIntFor(PrefKey.P_outBitrate, rate);
        HmLogger.logDebug(getClassTag(), "save rate=" + rate);
        service.setOutBitrate(SourceHelper.toByteRate(rate));
    }

    private boolean isPlaying() {
        return previewState == PreviewState.playing;
    }

    /**
     * Recording drives the elapsed timer, so starting a recording resets the timer and stopping it
     * clears the time and metrics text.
     */
    private void setRecordButton(boolean record) {
        mRecordBtn.setSelected(record);
        if (record) {
            startElapsedTimer();
            mRecordBtnText.setText(R.string.push_state_stop_record);
        } else {
            stopElapsedTimer();
            mRecordBtnText.setText(R.string.push_state_record);
        }
    }

    /**
     * A non-null Timer means a clock or title timer is scheduled, since each cancel method nulls
     * the field.
     */
    private boolean isSysTimerRunning() {
        return sysTimeTimer != null;
    }

    /**
     * Copies the stored adjustment values into the six seek bars; nothing happens when no camera
     * parameters were parsed.
     */
    private void refreshColorSeekBars() {
        if (cameraParams != null) {
            brightnessSeekBar.setProgress(SourceHelper.getAdjustValue(cameraParams, SourceHelper.ImageAdjustment.brightness));
            contrastSeekBar.setProgress(SourceHelper.getAdjustValue(cameraParams, SourceHelper.ImageAdjustment.contrast));
            saturationSeekBar.setProgress(SourceHelper.getAdjustValue(cameraParams, SourceHelper.ImageAdjustment.saturation));
            gammaSeekBar.setProgress(SourceHelper.getAdjustValue(cameraParams, SourceHelper.ImageAdjustment.gamma));
            whiteBalanceSeekBar.setProgress(SourceHelper.getAdjustValue(cameraParams, SourceHelper.ImageAdjustment.white_balance));
            hueSeekBar.setProgress(SourceHelper.getAdjustValue(cameraParams, SourceHelper.ImageAdjustment.hue));
        }
    }

    private boolean isTitleTimerRunning() {
        return titleTimer != null;
    }

    private void updateState(String state) {
        HmLogger.logDebug(getClassTag(), "update state=" + state);
        stateText = state;
        updateInfoText();
    }

    /**
     * Sizes the preview with LayoutSizing.fitSize and centres it, deriving the tap-to-focus box.
     * For a 1080 by 1920 container and a 1080 by 608 fitted size the vertical offset is (1920
     * minus 608) over 2, 656, and the box runs from 608/3 plus 656, 858, to 608*2/3 plus 656,
     * 1061.
     */
    private void updatePreviewLayout() {
        if (previewSurface != null) {
            Point size = LayoutSizing.fitSize(viewSize, containerSize);
            focusOffsetX = (containerSize.x - size.x) / 2;
            focusOffsetY = (containerSize.y - size.y) / 2;
            focusMaxX = size.x * 2 / 3 + focusOffsetX;
            focusMinX = size.x / 3 + focusOffsetX;
            focusMaxY = size.y * 2 / 3 + focusOffsetY;
            focusMinY = size.y / 3 + focusOffsetY;
            HmLogger.logDebug(getClassTag(), "update focus xdis=" + focusOffsetX + ",ydis=" + focusOffsetY);
            HmLogger.logDebug(getClassTag(), "update focus x=(" + focusMinX + "," + focusMaxX + "),y=(" + focusMinY + "," + focusMaxY + ")");
            mContainer.getLayoutParams().width = size.x;
            mContainer.getLayoutParams().height = size.y;
            HmLogger.logDebug(getClassTag(), "update size=" + size + ",viewPoint" + viewSize + ",containerPoint" + containerSize);
            previewSurface.getHolder().setFixedSize(size.x, size.y);
        }
    }

    /**
     * Reads push targets and the main source from the intent, then fixes orientation before the
     * views are built. Screen sources use the screen-live orientation, others the phone-live one,
     * and USB sources have their stored image settings parsed.
     */
    @Override
    public void initIntent(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.hasExtra(IntentKey.path.getKey())) {
            sourceList = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.getKey());
        }
        if (intent.hasExtra(IntentKey.parcelable.getKey())) {
            currentSource = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
            if (currentSource != null && SourceHelper.isUsbSource(currentSource.getVideoSource())) {
                cameraParams = SourceHelper.parseSourceConfig(currentSource.getConfig());
            }
        }
        secondSource = new SourceRecord();

        LiveOrientation direction = LiveOrientation.getPliveDirection();
        if (currentSource != null && currentSource.getVideoSource() == InputType.Screen) {
            direction = LiveOrientation.getScreenliveDirection();
        }
        setRequestedOrientation(direction.getRotateFlag());
        rotated90 = direction == LiveOrientation.Degree90;
        resolution = OutputResolution.fromDegree(OutputResolution.getPResolutionValue());
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.D_Phone);
    }

    /**
     * Finishes the reporter and drops it; each reporter helper above checks for null, so calls
     * after release are ignored.
     */
    private void releaseReporter() {
        if (reporter != null) {
            reporter.finish();
            reporter = null;
        }
    }

    /**
     * Used for live game updates; pushes only if the game overlay is selected.
     */
    private void updateGameLogo(OverlayItem record) {
        if (overlayAdapter.isSelected(record.getName())) {
            HmLogger.logDebug(getClassTag(), "update logo = " + record.getName());
            service.pushOverlayItem(record);
        }
    }

    /**
     * Empties the preview container and forgets the surface, so updatePreviewLayout does nothing
     * until a new surface arrives.
     */
    private void clearPreview() {
        mContainer.removeAllViews();
        previewSurface = null;
    }

    private void updateViewerCount(int viewers) {
        viewerCount = viewers;
        updateInfoText();
    }

    /**
     * Removes a text group only if the manager is showing one under that name.
     */
    private void removeTextGroup(String tag) {
        if (textGroupManager != null && textGroupManager.hasText(tag)) {
            textGroupManager.removeText(tag);
        }
    }

    private void setViewSize(int width, int height) {
        viewSize.x = width;
        viewSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
    }

    private void reportPush(LiveReporter.ReportEvent event, String errAddr) {
        if (reporter != null) {
            reporter.reportEventMessage(event, errAddr);
        }
    }

    /**
     * Syncs the zoom bar with the camera only when zoom is supported.
     */
    private void refreshZoomBar() {
        if (zoomEnabled) {
            setZoomProgress(getZoom());
        }
    }

    /**
     * Ends the call state and restores the push flag saved in onPhoneOffHook.
     */
    private void restorePushState() {
        inCall = false;
        pushing = pushBeforeCall;
    }

    private void setZoomProgress(int progress) {
        mZoomSeekBar.setProgress(progress);
    }

    /**
     * The button's tag keeps the chosen image path; the delete button becomes visible so the
     * background can be removed again.
     */
    private void setBackground(String path) {
        mBgBtn.setTag(path);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if (service != null) {
            service.setBackgroundImage(path, true);
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Background);
    }

    /**
     * Toggle camera and zoom are always switched off here; refreshCamState turns them back on from
     * what the camera supports.
     */
    private void resetCamControls(boolean enable) {
        setFlashlightEnabled(enable);
        setToggleCamEnabled(false);
        zoomEnabled = false;
    }

    private void setBatteryLevel(int level) {
        if (reporter != null) {
            reporter.setBatteryLevel(level);
        }
    }

    private void setFlashlightEnabled(boolean enable) {
        mFlashlightBtn.setEnabled(enable);
        mFlashlightBtnText.setEnabled(enable);
    }

    @Override
    public void onListItems(List<TransportRecord> tracks) {
    }

    /**
     * Overlays are filtered for the current orientation, given to the service, and then posted to
     * message 239 so the list and saved selection are handled in the Handler.
     */
    @Override
    public void onRecordsLoaded(List<OverlayItem> records) {
        List<OverlayItem> filterRecords = SourceHelper.filterSourceRecords(records, rotated90);
        SnService s = service;
        if (s != null) {
            s.addOverlays(filterRecords);
        }
        sendMessageWithObj(handler, 239, filterRecords);
    }

    /**
     * Does nothing when the requested state already matches the button; the button is marked
     * before the camera call, and nothing changes without a camera.
     */
    private void toggleFlashlight(boolean on) {
        if (on == isFlashlightOn()) {
            return;
        }
        SnService s = service;
        if (s != null) {
            if (s.getCamera() != null) {
                setFlashlightSelected(on);
                s.getCamera().setFlashlight(on);
            }
        }
    }


    /**
     * A closed status is shown as the worst network quality through message 244; other codes are
     * ignored.
     */
    @Override
    public void onIndexText(int major, int minor, String desc) {
        if (major == AV_ST.AV_ST_CLOSED.swigValue()) {
            sendEmptyMessage(handler, 244);
        }
    }

    public void onCallRinging(String number) {
        sendEmptyMessage(handler, 4);
    }

    /**
     * A new preview surface goes through message 255 with its size.
     */
    @Override
    public void onSurfaceCreated(MosaicType mosaic, SurfaceView video, int width, int height) {
        sendMessageWithData(handler, 255, width, height, video, null);
    }

    @Override
    public void onTextPair(String body, int originator, String state) {
        if (debugInfo) {
            sendMessageWithObj(handler, 249, state);
        }
    }

    /**
     * Frame size reports come from here only when not in the multi-source camera case, which
     * onSize covers instead; they must match the current source's tag. USB cameras also get the
     * stored auto-focus setting, and the surface is placed in the single container on the UI
     * thread.
     */
    @Override
    public void onSurfaceChanged(SourceRecord record, SurfaceView video, int width, int height) {
        if (!AppConfig.isMultiSource() || currentSource == null || currentSource.getVideoSource() != InputType.Camera) {
            if (currentSource != null && AppUtils.equalsNullSafe(record.getTag(), currentSource.getTag())) {
                sendMessageWithData(handler, 235, width, height, null, null);
            }
        }
        if (currentSource != null && DeviceChecks.isUsbCamera(currentSource.getVideoSource())) {
            UvcCameraController.ParamSettings params = service.getCameraParamSettings(currentSource.getTag());
            if (params != null) {
                params.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainerSingle.removeAllViews();
                mContainerSingle.addView(video);
            }
        });
    }

    public void onCallOffHook(String number) {
        sendEmptyMessage(handler, 2);
    }

    /**
     * Covers the multi-source camera case skipped in onSurfaceChanged; the tag and resize flag are
     * not checked.
     */
    @Override
    public void onSize(int width, int height, String tag, boolean resize) {
        if (AppConfig.isMultiSource()) {
            if (currentSource != null && currentSource.getVideoSource() == InputType.Camera) {
                sendMessageWithData(handler, 235, width, height, null, null);
            }
        }
    }

    /**
     * Filter preview surface removed: message 216 with flag false.
     */
    @Override
    public void onItemSurface(SourceRecord item, SurfaceView surface) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getKey(), item.getTag());
        data.putBoolean(IntentKey.flag.getKey(), false);
        sendMessageWithData(handler, 216, 0, 0, surface, data);
    }

    /**
     * Filter preview surface added or changed: message 216 with flag true.
     */
    @Override
    public void onItemSurfaceChange(SourceRecord item, SurfaceView surface) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getKey(), item.getTag());
        data.putBoolean(IntentKey.flag.getKey(), true);
        sendMessageWithData(handler, 216, 0, 0, surface, data);
    }

    @Override
    public void onSurfaceError(SourceRecord item, String msg) {
        sendMessageWithObj(handler, 8, msg);
    }

    public void onCallIdle(String number) {
        sendEmptyMessage(handler, 3);
    }

    @Override
    public void onMessage(String msg) {
        sendMessageWithObj(handler, 241, msg);
    }

    /**
     * Shared by the vertical zoom bar and the game dialog's zoom bar; both set the camera zoom,
     * but only the vertical bar shows and schedules hiding of the zoom layout.
     */
    private class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic progress changes from setZoomProgress are ignored, so syncing the bar
            // never feeds back into the camera.
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                showZoom();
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
     * Each registration here has a matching removal in onRelease.
     */
    @Override
    public void registerListeners() {
        MessageHub.getInstance().addListener(this);
        ListenerRegistry.getInstance().register(this);
        EventDispatcher2.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        ErrorHandler.getInstance().register(this);
    }

    /**
     * The picked image path comes back in onActivityResult under request 237.
     */
    @OnClick(R.id.bg_btn)
    public void clickBgBtn() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), rotated90);
        startActivityForResult(intent, 237);
    }

    /**
     * Clears the background on the service; the delete button is only hidden when a service is
     * bound.
     */
    @OnClick(R.id.bg_del_btn)
    public void clickBgDelBtn() {
        if (service != null) {
            service.setBackgroundImage(null, true);
            mBgDelBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.flashlight_btn)
    public void clickFlashLight() {
        toggleFlashlight(!isFlashlightOn());
    }

    @OnClick(R.id.magic_btn)
    public void clickMagic() {
        if (currentSource != null) {
            showMagicDialog(currentSource.getTag());
        }
    }

    @OnClick(R.id.play_btn)
    public void clickPlay() {
        togglePush(!pushing);
    }


    /**
     * The button's selected state is the recording flag: unselected starts a recording at the
     * service's path with the configured file size, selected stops it, and the button then flips.
     * Without a service nothing happens.
     */
    @OnClick(R.id.record_btn)
    public void clickRecord() {
        if (service != null) {
            if (!mRecordBtn.isSelected()) {
                String recordPath = service.getRecordPath();
                service.startRecord(recordPath, ShowLiveSettings.getRecordFileSize());
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Record);
            } else {
                service.stopRecord();
            }
            setRecordButton(!mRecordBtn.isSelected());
        }
    }

    @OnClick(R.id.setting_btn)
    public void clickSettingsBtn() {
        showSettings();
    }

    /**
     * After switching, the new camera's flashlight, switch and zoom support are read again, and
     * any zoom bar or focus ring is hidden because they belonged to the previous camera.
     */
    @OnClick(R.id.toggled_cam_btn)
    public void clickToggledCam() {
        SnService s = service;
        if (s != null) {
            if (s.getCamera() != null) {
                s.getCamera().switchCamera();
            }
            refreshCamState();
            dismissZoomBar();
            dismissFocus();
        }
    }

    /**
     * Builds the picker on first use.
     */
    private void showOsDialog() {
        if (osDialog == null) {
            initOsDialog();
        }
        if (osDialog != null) {
            osDialog.show();
        }

    }

    /**
     * A selected overlay is removed from the stream only if the adapter actually removed it; an
     * unselected one is only dropped from the list. The stored copy is deleted in both cases, and
     * any running game, clock or title tied to the id is stopped and forgotten.
     */
    private void deleteOverlay(String id) {
        if (id == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "del overlay=" + id);
        if (overlayAdapter.isSelected(id)) {
            if (overlayAdapter.removeItem(id)) {
                if (service != null) {
                    service.removeOverlayById(id);
                }
            }
        } else {
            overlayAdapter.removeItem(id);
        }
        if (service != null) {
            service.deleteOverlay(id);
        }

        if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(id, gameDialog.getGameRecord().getName())) {
            if (gameDialog.isTiming()) {
                gameDialog.stopGame(false);
            }
            gameDialog.setGameRecord(null);
        } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(id, sysTimeRecord.getName())) {
            if (isSysTimerRunning()) {
                cancelSysTimer();
            }
            sysTimeRecord = null;
        } else if (titleRecord != null && AppUtils.equalsNullSafe(id, titleRecord.getName())) {
            if (isTitleTimerRunning()) {
                cancelTitleTimer();
                overlayAdapter.collapseTitle(titleRecord.getName());
            }
            titleRecord = null;
        }
    }

    /**
     * Positions the bitrate bar from the saved rate; with minBitrate 500, maxBitrate 4000 and a
     * saved 1800 kbps the bar gets 35 steps and progress 13. Integer division drops any remainder
     * below 100 kbps.
     */
    private void showSettings() {
        if (settingsDialog != null) {
            int rate = SourceHelper.getPOutBitrate();
            bitrateSeekBar.setMax((maxBitrate - minBitrate) / 100);
            bitrateSeekBar.setProgress((rate - minBitrate) / 100);
            bitrateText.setText(rate + "kbps");
            settingsDialog.show();
        }
    }

    /**
     * Restarts the two second countdown to hide the focus ring.
     */
    private void delayDismissFocus() {
        HmLogger.logDebug(getClassTag(), "delay dismiss focus");
        handler.removeMessages(5);
        sendDelayedMessage(handler, 5, 2000L);
    }

    /**
     * Cancels a pending hide first; returns whether the zoom bar is available so a caller knows
     * whether to schedule a new hide.
     */
    private boolean showZoom() {
        handler.removeMessages(7);
        if (zoomEnabled) {
            HmLogger.logDebug(getClassTag(), "show zoom");
            if (mZoomSeekBarLyt.getVisibility() != View.VISIBLE) {
                mZoomSeekBarLyt.setVisibility(View.VISIBLE);
                refreshZoomBar();
            }
            return true;
        }
        return false;
    }

    /**
     * Restarts the three second countdown to hide the zoom bar.
     */
    private void delayDismissZoom() {
        HmLogger.logDebug(getClassTag(), "delay dismiss zoom");
        handler.removeMessages(7);
        sendDelayedMessage(handler, 7, 3000L);
    }

    /**
     * Warns when pushing on mobile data, then starts the push only while the preview is playing;
     * otherwise it shows a parameter error toast.
     */
    private void startPush(boolean on) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + on);
        if (on && NetworkUtils.isMobileConnected(getApplicationContext())) {
            showToastResTimed(R.string.toast_mobile_net_push, Toast.LENGTH_LONG);
        }
        if (service != null && isPlaying()) {
            service.startPush(sourceList);
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.P_Normal);
            HabitLogger.getInstance().addResolution(resolution);
            reportPush(LiveReporter.ReportEvent.startPush, null);
        } else {
            showToastRes(R.string.param_error);
        }
    }

    /**
     * Removes any queued dismissal and hides the text tip; the icon tip is left as it is.
     */
    private void dismissBadTip() {
        handler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + pushing);
        mBadNetTip.setVisibility(View.GONE);
    }

    /**
     * Needs a clock record. Timer and TimerTask are recreated after the cancel, since a cancelled
     * Timer or TimerTask cannot be scheduled again; the first tick is immediate and later ones
     * follow every 60 seconds.
     */
    private void startSysTimer() {
        if (sysTimeRecord == null) {
            return;
        }
        cancelSysTimer();
        if (sysTimeTimer == null) {
            sysTimeTimer = new Timer();
        }
        if (sysTimeTask == null) {
            sysTimeTask = new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(handler, 6);
                }
            };
        }
        if (sysTimeTimer != null && sysTimeTask != null) {
            sysTimeTimer.schedule(sysTimeTask, 0L, 60 * 1000L);
        }
    }

    /**
     * Nulls both fields so isSysTimerRunning reports false and startSysTimer builds new objects.
     */
    private void cancelSysTimer() {
        if (sysTimeTimer != null) {
            sysTimeTimer.cancel();
            sysTimeTimer = null;
        }
        if (sysTimeTask != null) {
            sysTimeTask.cancel();
            sysTimeTask = null;
        }
    }

    private void dismissFocus() {
        HmLogger.logDebug(getClassTag(), "dismiss focus");
        handler.removeMessages(5);
        mFocusView.setVisibility(View.GONE);
    }

    /**
     * A non-null bundle means the activity is being recreated after the system destroyed it; this
     * is only logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    /**
     * The render thread is told about resume before the superclass, and any background
     * notification is removed since the screen is visible again.
     */
    @Override
    protected void onResume() {
        GlRenderThread.onUiResume();
        super.onResume();
        PlayNotificationManager.getInstance().removeNotification();
        isPlaying();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * When the whole app goes to the background, non-screen sources post a control notification.
     * Without push targets the notification shows the record control instead of the play control,
     * and the running time is passed in whole minutes, for example 125 seconds gives 2.
     */
    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            boolean showTerminal = sourceList == null;
            if (currentSource.getVideoSource() != InputType.Screen) {
                PlayNotificationManager.getInstance().showNotification(
                        pushing, showTerminal ? View.GONE : View.VISIBLE,
                        mRecordBtn.isSelected(), showTerminal ? View.VISIBLE : View.GONE, PLiveActivity.class);
                if (pushing || mRecordBtn.isSelected()) {
                    PlayNotificationManager.getInstance().updateRunningTime(elapsedSeconds / 60L);
                }
                PlayNotificationManager.getInstance().setListener(recordPlayListener);
            }
        }
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
        }
        return super.onTouchEvent(event);
    }

    /**
     * Asks for confirmation; the popup callback set in initViews finishes the activity on confirm.
     */
    @OnClick(R.id.back_btn)
    public void onBack() {
        showPopupMessage(getString(R.string.live_back_prompt));
    }

    /**
     * Back closes any open drawer, and with none open it opens the bottom drawer instead of
     * leaving.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeAllDrawers();
        } else {
            mBottomSlidingDrawer.animateOpen();
        }
    }

    /**
     * Size reports are forwarded only for the current source's tag.
     */
    @Override
    public void onRangeItem(SourceRecord source, int width, int height) {
        if (currentSource != null && AppUtils.equalsNullSafe(source.getTag(), currentSource.getTag())) {
            sendMessageWithData(handler, 235, width, height, null, null);
        }
    }

    /**
     * New overlays come back on the request codes used in initOsDialog and are added; edits come
     * back one code lower and are either updated on RESULT_OK or deleted by id on 255.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code 255 means the edited overlay was deleted
        if (requestCode == 237) {
            if (resultCode == RESULT_OK) {
                String picture = data.getStringExtra(IntentKey.path.getKey());
                if (picture != null) {
                    setBackground(picture);
                }
            }
        } else if (requestCode == 251) {
            if (resultCode == RESULT_OK && data != null) {
                TextRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        } else if (requestCode == 243) {
            if (resultCode == RESULT_OK && data != null) {
                TextGroupRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        } else if (requestCode == 241) {
            if (resultCode == RESULT_OK && data != null) {
                VoteRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        } else if (requestCode == 249) {
            if (resultCode == RESULT_OK && data != null) {
                GameRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        } else if (requestCode == 253) {
            if (resultCode == RESULT_OK && data != null) {
                PictureRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        } else if (requestCode == 247) {
            if (resultCode == RESULT_OK && data != null) {
                TitleRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        } else if (requestCode == 245) {
            if (resultCode == RESULT_OK && data != null) {
                SysTimeRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        } else if (requestCode == 250) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    TextRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 242) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    TextGroupRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 240) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    VoteRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 252) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    PictureRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 248) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    GameRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    // When the edited game is the one open in the game dialog, the dialog takes
                    // the new record; a running clock's seconds are carried into the record before
                    // the game stops, so updateOverlay saves the reached time.
                    if (gameDialog != null && gameDialog.getGameRecord() != null
                            && AppUtils.equalsNullSafe(gameDialog.getGameRecord().getName(), record.getName())) {
                        gameDialog.setGameRecord(record, false);
                        if (gameDialog.isTiming()) {
                            record.setSecond(gameDialog.getGameRecord().getSecond());
                            gameDialog.stopGame(false);
                        }
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 246) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    TitleRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    // A title whose background type changed while its timer runs is stopped and
                    // forgotten first, so the counter does not keep pushing the old style.
                    if (titleRecord != null && AppUtils.equalsNullSafe(titleRecord.getName(), record.getName())
                            && titleRecord.getBackgroundType() != record.getBackgroundType() && isTitleTimerRunning()) {
                        cancelTitleTimer();
                        overlayAdapter.collapseTitle(titleRecord.getName());
                        titleRecord = null;
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 244) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    SysTimeRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    // An edit to the running clock is copied into the live record so the next
                    // minute tick pushes the new style.
                    if (sysTimeRecord != null && AppUtils.equalsNullSafe(sysTimeRecord.getName(), record.getName())) {
                        sysTimeRecord.copyFrom(record);
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 239) {
            if (data != null && resultCode == RESULT_OK) {
                GameRecord record = data.getParcelableExtra(IntentKey.serializable.getKey());
                updateOverlay(record);
            }
        } else if (requestCode == 238) {
            if (resultCode == RESULT_OK && data != null) {
                int second = data.getIntExtra(IntentKey.data.getKey(), 0);
                if (gameDialog != null) {
                    gameDialog.updateSecond(second);
                }
            }
        } else if (requestCode == 236) {
            if (resultCode == RESULT_OK && projectionManager != null) {
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenCapture(projection, metrics.densityDpi);
                    showToast(getString(R.string.screen_record_tip));
                }
            } else {
                showToast(getString(R.string.screen_record_not_permission));
            }
        }
    }

    /**
     * Runs after views exist: measures the container once, resets the UI, builds the encoder
     * config, installs the sources and overlays, starts the preview, and half a second later
     * starts the chosen source. The reporter is created last.
     */
    @Override
    public void initData() {
        SnService s = service;
        if (s != null) {
            s.setLiveMode(true);
        }
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        // Only the first pre-draw pass stores the size; returning true lets every draw go ahead.
        mContainerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!containerMeasured) {
                    containerSize.x = mContainerLayout.getMeasuredWidth();
                    containerSize.y = mContainerLayout.getMeasuredHeight();
                    containerMeasured = true;
                    HmLogger.logDebug(getClassTag(), "get show container =" + String.valueOf(containerSize));
                }
                return true;
            }
        });
        resetUi();

        SnService s1 = service;
        if (s1 != null) {
            EncoderConfig config = s1.getEncoderConfig();
            LiveUtils.applyDefaultSettings(config);

            OutputResolution pResolution = resolution;
            // Input, crop and encode sizes are swapped for portrait, while output and preview keep
            // the resolution's own width and height; for example with a 1280 by 720 resolution in
            // portrait the input becomes 720 by 1280.
            config.setInputWidth(rotated90 ? pResolution.getHeight() : pResolution.getWidth());
            config.setInputHeight(rotated90 ? pResolution.getWidth() : pResolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set resulotion width=" + pResolution.getWidth() + ",height=" + pResolution.getHeight());
            config.setOutputHeight(pResolution.getHeight());
            config.setOutputWidth(pResolution.getWidth());
            config.setPreviewHeight(pResolution.getHeight());
            config.setPreviewWidth(pResolution.getWidth());
            HmLogger.logDebug(getClassTag(), "___set external resulotion width=" + pResolution.getWidth() + ",height=" + pResolution.getHeight());
            HmLogger.logDebug(getClassTag(), "___set usbencoder resulotion width=" + pResolution.getWidth() + ",height=" + pResolution.getHeight());

            int inParam = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getClassTag(), "___set usbEncoder in rate =" + inParam);
            boolean autoFocus = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getClassTag(), "___set phone auto focus =" + autoFocus);
            config.setAudioEnabled(autoFocus);

            int degree = LiveOrientation.getPliveDirection().getDegrees();
            HmLogger.logDebug(getClassTag(), "___set phone degree =" + degree);
            config.setRefFrames(degree);

            AudioBitrate audioOut = AudioBitrate.getDefault();
            HmLogger.logDebug(getClassTag(), "___set audioOut =" + audioOut.getBitrate());

            AudioSamplingRate audioSamplingRate = AudioSamplingRate.getSelected();
            HmLogger.logDebug(getClassTag(), "___set AudioSamplingRate =" + audioSamplingRate.getRate());


            int outFps = ShowLiveSettings.getOutFps();
            HmLogger.logDebug(getClassTag(), "___set outFps = " + outFps);
            config.setFrameRateMin(outFps);
            config.setFrameRate(1);
            // Stored for the settings dialog's bitrate bar.
            minBitrate = pResolution.getMinBitrate();
            maxBitrate = pResolution.getMaxBitrate();
            config.setBitrate(SourceHelper.getPOutBitrateBytes());

            config.setCropHeight(rotated90 ? pResolution.getWidth() : pResolution.getHeight());
            config.setCropWidth(rotated90 ? pResolution.getHeight() : pResolution.getWidth());

            config.setEncodeWidth(rotated90 ? pResolution.getHeight() : pResolution.getWidth());
            config.setEncodeHeight(rotated90 ? pResolution.getWidth() : pResolution.getHeight());
            service.applyEncoderConfig(config);
        }

        List<SourceRecord> selectedItems = new ArrayList<>();
        if (currentSource != null) {
            selectedItems.add(currentSource);
        }
        if (secondSource != null) {
            selectedItems.add(secondSource);
        }
        SnService s2 = service;
        // Slot 1 holds the main source and slot 2 the empty secondary record.
        if (s2 != null && currentSource != null) {
            s2.clearSources();
            service.setSourceSlot(1, currentSource.getTag());
            service.setSourceSlot(2, secondSource.getTag());
            service.setSourceRecords(selectedItems);
        }

        SnService s3 = service;
        if (s3 != null) {
            // Overlays start empty; loadOverlays reports back through onRecordsLoaded.
            s3.setOverlays(new ArrayList<>());
            service.loadOverlays();
            service.startPreview();
        }

        if (!isPlaying() && !isLoading()) {
            setPreviewState(PreviewState.loading);
        }
        // Record-only mode when no push targets were given.
        if (sourceList != null) {
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            mRecordBtnLyt.setVisibility(View.GONE);
        } else {
            mPlayBtnLyt.setVisibility(View.GONE);
            mRecordBtnLyt.setVisibility(View.VISIBLE);
        }

        // The delay lets the preview start before the source; screen capture starts the empty
        // secondary record and hides the operation layout. Exceptions from starting are caught and
        // only printed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (currentSource.getVideoSource() == InputType.Screen) {
                        startSource(secondSource);
                        mOpLayout.setVisibility(View.GONE);
                    } else {
                        startSource(currentSource);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500L);
        if (currentSource != null && currentSource.getVideoSource() == InputType.Screen) {
            mRightSlidingDrawer.open();
        }
        mMagicBtnLyt.setVisibility(isCameraSource() ? View.VISIBLE : View.GONE);
        if (currentSource != null) {
            sourceMap.put(0, currentSource);
        }
        initReporter();
    }

    /**
     * The anonymous source reads the activity's fields on each call, so the reporter sees current
     * push state, targets and frame size rather than values fixed at creation.
     */
    private void initReporter() {
        reporter = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {
            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                return sourceMap;
            }

            @Override
            public String getLiveName() {
                return "";
            }

            @Override
            public boolean isRtmpServiceOpen() {
                return false;
            }

            @Override
            public String getPushDetail() {
                return "";
            }

            @Override
            public String getPlayMode() {
                return MosaicType.mosaic1x1.toString();
            }

            @Override
            public List<StreamTarget> getPushTargets() {
                return sourceList;
            }

            @Override
            public String getTemperatureInfo() {
                return "[Battery]";
            }

            @Override
            public Point getSourceSize(int position) {
                return viewSize;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                if (pushing) {
                    return LiveReporter.InteractionMode.play;
                }
                return LiveReporter.InteractionMode.none;
            }

            @Override
            public Map<Integer, Integer> getSessionSourceMap() {
                return null;
            }

            @Override
            public String getMlpLinks() {
                return "";
            }

            @Override
            public boolean isRecording() {
                return false;
            }

            @Override
            public boolean isPushing() {
                return pushing;
            }

            @Override
            public boolean isRtspServiceOpen() {
                return false;
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.phone;
            }
        });
    }

    /**
     * Sets up the overlay list: text groups are pushed when shown, a footer button opens the
     * add-overlay picker, and click listeners select, edit, control games and run title timers. In
     * landscape the drawer is narrowed to 200 dp content in a 260 dp panel.
     */
    private void initOverlays() {
        textGroupManager.addListener(new Player.TextGroupListener() {
            @Override
            public void onShowTextGroup(TextGroupRecord group) {
                if (isPlaying() && overlayAdapter.isSelected(group.getName()) && service != null) {
                    service.pushOverlayItem(group);
                }
            }
        });
        View moreView = LayoutInflater.from(this).inflate(R.layout.footer_view_overlay_add_btn, null);
        moreView.findViewById(R.id.add_overlay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOsDialog();
            }
        });
        mRightListView.addFooterView(moreView);

        overlayList = new ArrayList<>();
        if (rotated90) {
            overlayAdapter = new OverlayListAdapter(this, overlayList);
        } else {
            overlayAdapter = new ShowOverlaysAdapter(this, overlayList);
            mRightView.getLayoutParams().width = DensityUtils.dpToPx(getApplicationContext(), 200);
            mRightSlidingDrawer.getLayoutParams().width = DensityUtils.dpToPx(getApplicationContext(), 260);
        }
        mRightListView.setAdapter(overlayAdapter);
        overlayAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                OverlayItem record = (OverlayItem) item;
                if (!overlayAdapter.isSelected(record.getName())) {
                    // At most ten overlays can be selected at once; deselecting is never blocked.
                    if (overlayAdapter.getSelectedCount() >= 10) {
                        showToastRes(R.string.os_max_length_toast);
                        return;
                    }
                }
                if (service != null) {
                    if (!overlayAdapter.isSelected(record.getName())) {
                        // only one game, title or clock overlay of a kind may be shown at once
                        if (record instanceof GameRecord || record instanceof TitleRecord || record instanceof SysTimeRecord) {
                            // Any selected overlay of the same logo type is first deselected and
                            // removed, stopping the game clock, clock timer or title timer tied to
                            // it.
                            for (OverlayItem logo : overlayList) {
                                if (logo.getLogoType() == record.getLogoType()) {
                                    if (overlayAdapter.isSelected(logo.getName())) {
                                        if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(logo.getName(), gameDialog.getGameRecord().getName())) {
                                            if (gameDialog.isTiming()) {
                                                gameDialog.stopGame(true);
                                            }
                                            gameDialog.setGameRecord(null);
                                        } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(logo.getName(), sysTimeRecord.getName())) {
                                            if (isSysTimerRunning()) {
                                                cancelSysTimer();
                                            }
                                            sysTimeRecord = null;
                                        } else if (titleRecord != null && AppUtils.equalsNullSafe(logo.getName(), titleRecord.getName())) {
                                            if (isTitleTimerRunning()) {
                                                cancelTitleTimer();
                                                clearTitle();
                                            }
                                            titleRecord = null;
                                        }
                                        HmLogger.logDebug(getClassTag(), "del logo = " + logo.getName());
                                        overlayAdapter.deselectItem(logo.getName());
                                        if (service != null) {
                                            service.removeOverlayById(logo.getName());
                                        }
                                    }
                                }
                            }
                        }
                        HmLogger.logDebug(getClassTag(), "add logo = " + record.getName());
                        // Clocks start the minute timer, and text groups go to textGroupManager
                        // before the item is selected and pushed.
                        if (record instanceof SysTimeRecord) {
                            sysTimeRecord = (SysTimeRecord) record;
                            startSysTimer();
                        } else if (record instanceof TextGroupRecord) {
                            refreshTextGroup((TextGroupRecord) record);
                        }
                        overlayAdapter.selectItem(record.getName());
                        service.pushOverlayItem(record);
                        HabitLogger.getInstance().addElementLog(record);
                    } else {
                        // Deselecting stops the helper tied to the overlay kind before it is
                        // removed from the stream.
                        if (record instanceof GameRecord) {
                            if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(record.getName(), gameDialog.getGameRecord().getName())) {
                                if (gameDialog.isTiming()) {
                                    gameDialog.stopGame(true);
                                }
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
                                clearTitle();
                            }
                            titleRecord = null;
                        } else if (record instanceof TextGroupRecord) {
                            removeTextGroup(record.getName());
                        }
                        HmLogger.logDebug(getClassTag(), "del logo = " + record.getName());
                        overlayAdapter.deselectItem(record.getName());
                        if (service != null) {
                            service.removeOverlayById(record.getName());
                        }
                    }
                }
            }
        });
        // Opens the editor for an existing overlay with its data; request codes are the ones one
        // lower than the create codes, as handled in onActivityResult.
        overlayAdapter.setItemListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View v, int position, Object item) {
                if (item instanceof TextRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), rotated90);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 250);
                } else if (item instanceof GameRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.direction.getKey(), rotated90);
                    startActivityForResult(intent, 248);
                } else if (item instanceof PictureRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.direction.getKey(), rotated90);
                    startActivityForResult(intent, 252);
                } else if (item instanceof TitleRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.direction.getKey(), rotated90);
                    startActivityForResult(intent, 246);
                } else if (item instanceof SysTimeRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.direction.getKey(), rotated90);
                    startActivityForResult(intent, 244);
                } else if (item instanceof TextGroupRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.direction.getKey(), rotated90);
                    startActivityForResult(intent, 242);
                } else if (item instanceof VoteRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.direction.getKey(), rotated90);
                    startActivityForResult(intent, 240);
                }
            }
        });
        overlayAdapter.setGameListener(new ShowOverlaysAdapter.ItemActionListener() {
            @Override
            public void onItemButtonClick(View v, int position, OverlayItem record) {
                // Ignores button clicks when the activity is not resumed, so the game dialog is
                // not shown over a paused screen.
                if (!isActivityResumed()) {
                    return;
                }
                if (record instanceof GameRecord) {
                    showGameDialog((GameRecord) record);
                }
                closeAllDrawers();
            }
        });
        overlayAdapter.setTitleListener(new ShowOverlaysAdapter.TitleActionListener() {
            @Override
            public void onStartClick(View v, int position, TitleRecord record) {
                overlayAdapter.expandTitle(record.getName());
                TitleRecord title = new TitleRecord();
                title.copyFrom(record);
                startTitleTimer(title);
            }

            @Override
            public void onEndClick(View v, int position, TitleRecord record) {
                overlayAdapter.collapseTitle(record.getName());
                cancelTitleTimer();
                clearTitle();
            }

            // Reset is skipped when the duration is already zero; otherwise the record is zeroed,
            // the row redrawn and, if selected, pushed again.
            @Override
            public void onClearClick(View v, int position, TitleRecord record) {
                if (record.getDurationSeconds() == 0) {
                    return;
                }
                record.setDurationSeconds(0);
                overlayAdapter.notifyDataSetChanged();
                updateLogo(record);
            }
        });
    }

    /**
     * Builds the overlay info line from debug fps and state (only when debugInfo), frame size and
     * mixed fps, and while pushing also the bitrate display. The bitrate is padded to five
     * characters and the pad positions, five minus the digit count, are painted transparent; for
     * example 850 kbps gives 2 hidden positions.
     */
    private void updateInfoText() {
        StringBuffer buffer = new StringBuffer();
        if (debugInfo) {
            if (inputFps > -1) {
                buffer.append("mixFps1:");
                buffer.append(inputFps);
                buffer.append("\n");
            }
            if (outputFps > 0) {
                buffer.append("outputFps1:");
                buffer.append(outputFps);
                buffer.append("\n");
            }
            if (inputFps2 > -1) {
                buffer.append("mixFps2:");
                buffer.append(inputFps2);
                buffer.append("\n");
            }
            if (outputFps2 > 0) {
                buffer.append("outputFps2:");
                buffer.append(outputFps2);
                buffer.append("\n");
            }

            if (stateText != null) {
                buffer.append("state:" + stateText + "\n");
            }
        }

        if (viewSize.x != 0 && viewSize.y != 0) {
            buffer.append(viewSize.x + " x " + viewSize.y);
            buffer.append("  ");
        }
        if (mixFps != -1) {
            buffer.append(mixFps);
        }

        int backgroundColor = getResources().getColor(R.color.damu_gift_back_color);
        mOnlineText.setVisibility(View.GONE);

        if (buffer.length() > 0) {
            SpannableString rate = new SpannableString(buffer.toString() + "  ");
            rate.setSpan(new BackgroundColorSpan(backgroundColor), 0, rate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mInfoText.setText(rate);
        } else {
            mInfoText.setText("");
        }
        if (pushing) {
            String rate;
            int num1;
            int num2;
            // With one target a known second bitrate replaces the first; with several targets both
            // values are shown side by side.
            if (sourceList.size() <= 1) {
                if (outputBitrate > -1) {
                    rate = SourceHelper.formatPaddedKbps(outputBitrate, 5);
                    num1 = 5 - ("" + outputBitrate).length();
                } else {
                    rate = "";
                    num1 = 0;
                }
                if (outputBitrate2 > -1) {
                    rate = SourceHelper.formatPaddedKbps(outputBitrate2, 5);
                    num1 = 5 - ("" + outputBitrate2).length();
                }
                num2 = 0;
            } else {
                if (outputBitrate > -1) {
                    rate = SourceHelper.formatPaddedKbps(outputBitrate, 5) + " ";
                    num1 = 5 - ("" + outputBitrate).length();
                } else {
                    rate = "";
                    num1 = 0;
                }
                if (outputBitrate2 > -1) {
                    rate = rate + SourceHelper.formatPaddedKbps(outputBitrate2, 5);
                    num2 = 5 - ("" + outputBitrate2).length();
                } else {
                    num2 = 0;
                }
            }


            if (!AppUtils.isBlank(rate)) {
                SpannableString ss = new SpannableString(rate);

                // hide the padding digits
                if (num1 > 0) {
                    ss.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, num1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (num2 > 0) {
                    if (num1 > 0) {
                        ss.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 10, 10 + num2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ss.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, num2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                mBitText.setText(ss);
            } else {
                mBitText.setText(null);
            }

        }
    }

    /**
     * Each dismiss helper tolerates a dialog that was never built.
     */
    private void dismissOsDialog() {
        if (osDialog != null) {
            osDialog.dismiss();
        }
    }

    private void dismissSettings() {
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
    }

    private void dismissZoomBar() {
        HmLogger.logDebug(getClassTag(), "dismiss zoom");
        handler.removeMessages(7);
        mZoomSeekBarLyt.setVisibility(View.GONE);
    }

    public void dismissLoading() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Same cancel-and-null pattern as cancelSysTimer.
     */
    private void cancelTitleTimer() {
        if (titleTimer != null) {
            titleTimer.cancel();
            titleTimer = null;
        }
        if (titleTask != null) {
            titleTask.cancel();
            titleTask = null;
        }
    }

    /**
     * Collapses the title row, redraws it with its latest values, then forgets the running title.
     */
    private void clearTitle() {
        if (titleRecord != null) {
            overlayAdapter.collapseTitle(titleRecord.getName());
            overlayAdapter.updateItem(titleRecord);
            titleRecord = null;
        }
    }

    /**
     * Cancels any earlier title timer, then counts one second per tick on the given record,
     * posting message 9 each time so a copy is pushed; the first tick is immediate.
     */
    private void startTitleTimer(TitleRecord title) {
        if (title == null) {
            return;
        }
        cancelTitleTimer();
        HmLogger.logDebug(getClassTag(), "start title timer id=" + title.getName());
        titleRecord = title;
        if (titleTimer == null) {
            titleTimer = new Timer();
        }
        if (titleTask == null) {
            titleTask = new TimerTask() {
                @Override
                public void run() {
                    TitleRecord current = titleRecord;
                    if (current != null) {
                        current.setDurationSeconds(current.getDurationSeconds() + 1);
                        sendEmptyMessage(handler, 9);
                    }
                }
            };
        }
        if (titleTimer != null && titleTask != null) {
            titleTimer.schedule(titleTask, 0L, 1000L);
        }
    }

    /**
     * Remembers whether pushing was on, stops the stream if so, and stops the preview with the
     * in-call flag set.
     */
    private void onPhoneOffHook() {
        inCall = true;
        pushBeforeCall = pushing;
        if (pushing) {
            stopPush();
        }
        stopPreview(true);
    }

    /**
     * No-op unless playing or loading. Stops the service preview, drops the surface, marks the
     * state stopped and clears the flashlight, toggle and zoom controls.
     */
    private void stopPreview(boolean inPhone) {
        if (!isPlaying() && !isLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        SnService s = service;
        if (s != null) {
            s.stopPreview();
        }
        clearPreview();
        setPreviewState(PreviewState.stopped);
        resetFlashlight();
        resetCamControls(false);
        if (!inPhone) {
            resetPreview();
        }
    }

    /**
     * Unlocks and shows the bottom drawer; flashlight and camera switch buttons appear only for a
     * camera source.
     */
    private void updateSourceControls(SourceRecord record) {
        mBottomSlidingDrawer.unlock();
        mBottomSlidingDrawer.setVisibility(View.VISIBLE);
        if (record != null && record.getVideoSource() == InputType.Camera) {
            mFlashlightBtnLyt.setVisibility(View.VISIBLE);
            mToggledCamBtnLyt.setVisibility(View.VISIBLE);
        } else {
            mFlashlightBtnLyt.setVisibility(View.GONE);
            mToggledCamBtnLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the current state again does nothing. Any change hides the focus ring and zoom bar;
     * playing also resumes queued text groups.
     */
    private void setPreviewState(PreviewState state) {
        if (previewState == state) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        previewState = state;
        dismissFocus();
        dismissZoomBar();
        switch (state) {
            case loading:
                showLoading();
                break;
            case playing:
                if (textGroupManager != null) {
                    textGroupManager.resume();
                }
                dismissLoading();
                break;
            case stopped:
                dismissLoading();
                break;
            default:
                break;
        }
    }

    private void setFlashlightSelected(boolean flashlightOn) {
        mFlashlightBtn.setSelected(flashlightOn);
        mFlashlightBtnText.setSelected(flashlightOn);
    }

    private void resetFlashlight() {
        setFlashlightSelected(false);
    }

    /**
     * Returns 0 when there is no service or camera.
     */
    private int getZoom() {
        int currentZoom;
        SnService s = service;
        if (s != null && s.getCamera() != null) {
            currentZoom = service.getCamera().getZoom();
            HmLogger.logDebug(getClassTag(), "get current zoom=" + currentZoom);
        } else {
            currentZoom = 0;
        }
        return currentZoom;
    }

    /**
     * Returns 0 when there is no service or camera; refreshCamState treats 0 or less as no zoom.
     */
    private int getMaxZoom() {
        int zoomMax;
        SnService s = service;
        if (s != null && s.getCamera() != null) {
            zoomMax = service.getCamera().getMaxZoom2();
            HmLogger.logDebug(getClassTag(), "get max zoom=" + zoomMax);
        } else {
            zoomMax = 0;
        }
        return zoomMax;
    }

    private void setZoom(int zoom) {
        HmLogger.logDebug(getClassTag(), "set zoom =" + zoom);
        SnService s = service;
        if (s != null) {
            if (s.getCamera() != null) {
                s.getCamera().setZoom(zoom);
            }
        }
    }

    private void dismissGameDialog() {
        if (gameDialog != null) {
            gameDialog.dismiss();
        }
    }

    /**
     * Bitrates are always overwritten, but an fps of -1 keeps the last known value so a missing
     * reading does not blank the display.
     */
    private void updateBitrate(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + inputBitrate + "," +
                        "inputFps=" + inputFps +
                        ",outputBitrate=" + outputBitrate +
                        ",outputFps=" + outputFps
        );
        this.inputBitrate = inputBitrate;
        if (inputFps > -1) {
            this.inputFps = inputFps;
        }
        this.outputBitrate = outputBitrate;
        if (outputFps > -1) {
            this.outputFps = outputFps;
        }
        updateInfoText();
    }

    /**
     * Reads flashlight, switch and zoom support from the current camera; zoom stays off when not
     * supported or when the max zoom is 0 or less. Non-camera sources get all three switched off.
     */
    private void refreshCamState() {
        zoomEnabled = false;
        if (isCameraSource()) {
            SnService s = service;
            if (s != null) {
                if (s.getCamera() != null) {
                    boolean flashlightEnabled = s.getCamera().isFlashlightSupported();
                    setFlashlightEnabled(flashlightEnabled);
                    boolean toggledCamEnabled = s.getCamera().isSwitchSupported();
                    setToggleCamEnabled(toggledCamEnabled);

                    if (isCameraSource()) {
                        zoomEnabled = s.getCamera().isZoomSupported();
                        HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + zoomEnabled + ",flashlightEnabled=" + flashlightEnabled + ",toggledCamEnabled=" + toggledCamEnabled);
                        if (zoomEnabled) {
                            int zoomMax = getMaxZoom();
                            int currentZoom = getZoom();
                            HmLogger.logDebug(getClassTag(), "update cam state zoomMax=" + zoomMax + ",zoom = " + currentZoom);
                            if (zoomMax <= 0) {
                                zoomEnabled = false;
                            } else {
                                mZoomSeekBar.setMax(zoomMax);
                                setZoomProgress(currentZoom);
                            }
                        }
                    }
                }
            }
        } else {
            setToggleCamEnabled(false);
            setFlashlightEnabled(false);
            zoomEnabled = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }
    }

    /**
     * Moves zoom by one step per scale event and keeps it between 0 and the camera's maximum; for
     * example at zoom 10 of max 10 an enlarge gives 11 and is ignored.
     */
    private void adjustZoom(boolean enlarge) {
        HmLogger.logDebug(getClassTag(), "set zoom:enlarge=" + enlarge);
        SnService s = service;
        if (s != null) {
            if (s.getCamera() != null) {
                int currentZoom = getZoom();
                int zoomMax = getMaxZoom();
                HmLogger.logDebug(getClassTag(), "get zoom = " + currentZoom + ",zoomMax = " + zoomMax);
                if (enlarge) {
                    currentZoom++;
                } else {
                    currentZoom--;
                }
                if (currentZoom >= 0 && currentZoom <= zoomMax) {
                    setZoom(currentZoom);
                    setZoomProgress(currentZoom);
                }
            }
        }
    }

    /**
     * Order matters: the surface must be in the container before updatePreviewLayout can resize
     * it, and resetCamControls clears the toggle and zoom before refreshCamState reads what the
     * camera supports.
     */
    private void onPlayReady(SurfaceView video) {
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        showPreview(video);
        setPreviewState(PreviewState.playing);
        updatePreviewLayout();
        resetCamControls(true);
        refreshCamState();
    }

    /**
     * Updates the reporter and the battery label with the level in percent.
     */
    private void updateBattery(int battery) {
        setBatteryLevel(battery);
        mElecText.setText(getString(R.string.text_electricity) + battery + "%");
    }

    /**
     * stopElapsedTimer resets the count and clears the metrics first, so each start counts from
     * zero; the first tick is immediate and posts 0.
     */
    private void startElapsedTimer() {
        stopElapsedTimer();
        if (sysTimer == null) {
            sysTimer = new Timer();
        }
        if (sysTimerTask == null) {
            sysTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendMessageWithObj(handler, 1, elapsedSeconds++);
                }
            };
        }
        if (sysTimer != null && sysTimerTask != null) {
            sysTimer.schedule(sysTimerTask, 0L, 1000L);
        }
    }

    /**
     * Also clears all stream metrics, the time and bitrate text, and the reporter's stream
     * statuses, then redraws the info line without them.
     */
    private void stopElapsedTimer() {
        if (sysTimer != null) {
            sysTimer.cancel();
            sysTimer = null;
        }
        if (sysTimerTask != null) {
            sysTimerTask.cancel();
            sysTimerTask = null;
        }
        elapsedSeconds = 0L;
        mInfoText.setText(null);
        mTimeText.setText(null);
        mBitText.setText(null);
        mOnlineText.setVisibility(View.GONE);
        inputBitrate = -1;
        inputFps = -1;
        outputBitrate = -1;
        outputFps = -1;
        inputBitrate2 = -1;
        inputFps2 = -1;
        outputBitrate2 = -1;
        outputFps2 = -1;
        stateText = null;
        setStreamStatus(null);
        setStatusHint(null);
        updateInfoText();
    }

    /**
     * Returns the controls to their idle state: timers and game clock stopped, camera buttons and
     * tips hidden, and the bottom drawer locked and hidden until a source starts.
     */
    private void resetUi() {
        stopElapsedTimer();
        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }

        resetPreview();
        mOnlineText.setVisibility(View.GONE);
        mFlashlightBtnLyt.setVisibility(View.GONE);
        mToggledCamBtnLyt.setVisibility(View.GONE);

        dismissFocus();
        dismissZoomBar();
        dismissLoading();
        dismissBadTip();
        mBottomSlidingDrawer.lock();
        mBottomSlidingDrawer.setVisibility(View.GONE);
    }

    /**
     * Ignores a request for the state already in effect. Starting pushes to the targets, starts
     * the timer and reports a start state for the first target under a new session id; stopping
     * reverses this and reports the stop only if a session was started.
     */
    private void togglePush(boolean start) {
        if (pushing == start) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + start);
        pushing = start;
        setPlayButton(start);
        if (start) {
            startPush(true);
            startElapsedTimer();
            if (sourceList != null && sourceList.size() > 0) {
                sessionId = "" + System.currentTimeMillis();
                ControlState state = new ControlState();
                state.setDeviceId(sessionId);
                state.setRoomId(sourceList.get(0).getUrl());
                state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                if (service != null) {
                    service.reportStreamState(state);
                }
            }
        } else {
            dismissBadTip();
            stopElapsedTimer();
            stopPush();
            mPlayBtn.setTag(null);
            mPlayBtnLyt.setVisibility(View.VISIBLE);
            if (sessionId != null) {
                if (sourceList != null && sourceList.size() > 0) {
                    ControlState state = new ControlState();
                    state.setDeviceId(sessionId);
                    state.setRoomId(sourceList.get(0).getUrl());
                    state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                    if (service != null) {
                        service.reportStreamState(state);
                    }
                }
            }
            sessionId = null;
        }
    }


    /**
     * Stops streaming on the service and reports the end of the push.
     */
    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        SnService s = service;
        if (s != null) {
            s.stopStreaming();
        }
        reportPush(LiveReporter.ReportEvent.endPush, null);
    }

    /**
     * loading is set when a source or the preview starts, playing when the preview surface
     * arrives, stopped when the preview stops.
     */
    private enum PreviewState {
        playing, stopped, loading;
    }

    /**
     * Pinch zoom applies only to a playing camera source and only while zoomGesture is set by
     * ACTION_DOWN. Factors within half a percent of 1 are ignored, so a slow pinch changes zoom by
     * at most one step per event.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isPlaying() && isCameraSource()) {
                float scaleFactor = detector.getScaleFactor();
                if (zoomGesture && scaleFactor != 1.0F) {
                    double factor = scaleFactor;
                    if (factor > 1.005) {
                        adjustZoom(true);
                        HmLogger.logVerbose(getClassTag(), "ScaleListener: +scaleFactor=" + scaleFactor);
                    } else if (factor < 0.995) {
                        adjustZoom(false);
                        HmLogger.logVerbose(getClassTag(), "ScaleListener: -scaleFactor=" + scaleFactor);
                    }
                    showZoom();
                }
            }
            return true;
        }
    }

    /**
     * Reports the battery level, with a missing level of -1 shown as 0, and passes the temperature
     * only when positive.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                if (level < 0) {
                    level = 0;
                }
                updateBattery(level);
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                if (temp > 0) {
                    // reported in tenths of a degree
                    temp = temp / 10;
                    notifyTemperature("" + temp);
                }
            }
        }
    }

    /**
     * Registered once from initViews; onRelease unregisters it.
     */
    public void registerBatteryReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentFilter);
    }

    /**
     * Mixed frame rate goes to message 219.
     */
    @Override
    public void onRectIndex(int fps) {
        sendMessageWithObj(handler, 219, fps);
    }

    /**
     * Network changes are reported from the Handler's thread.
     */
    @Override
    public void onNetworkChanged(NetworkInterface2 state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                reportPush(LiveReporter.ReportEvent.networkChange, null);
            }
        });
    }

    @Override
    public void onInfo(String text) {
    }

    @Override
    public void onString(String alias) {
    }

    /**
     * Occupied push address goes to message 201.
     */
    public void onPushAddrOccupied(String addr) {
        sendMessageWithObj(handler, 201, addr);
    }

    /**
     * Flashlight capability and state go to message 251 as 1 or 0.
     */
    @Override
    public void onFlags(boolean enabled, boolean on) {
        sendMessageWithData(handler, 251, enabled ? 1 : 0, on ? 1 : 0, null, null);
    }

    /**
     * Network quality index goes to message 220.
     */
    @Override
    public void onTextIndex(String tag, int level) {
        sendMessageWithObj(handler, 220, level);
    }

    /**
     * Error text goes to message 233.
     */
    @Override
    public void onError(String msg) {
        sendMessageWithObj(handler, 233, msg);
    }

    /**
     * USB state goes to message 245 with the input type; the ids and control block are not passed
     * on.
     */
    @Override
    public void onUsbConnect(int vendorId, int productId, boolean enabled, USBMonitor.UsbControlBlock block, InputType type) {
        sendMessageWithData(handler, 245, enabled ? 1 : 0, 0, type, null);
    }

    /**
     * Builds the overlay list, touch handling, drawers, dialogs and back-confirmation callback,
     * and registers the battery receiver.
     */
    @Override
    public void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//纵向
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        initOverlays();
        findViewById(R.id.onTouchLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event first, so pinches are tracked even when the
                // switch below returns early.
                scaleDetector.onTouchEvent(event);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                        // A tap while a drawer is open only closes the drawers; returning false
                        // also means the later events of that gesture are not delivered here.
                        if (isDrawerOpen()) {
                            closeAllDrawers();
                            return false;
                        }
                        if (!isPlaying()) {
                            return false;
                        }
                        // Tap focus and pinch zoom are only armed for a single-source camera
                        // preview.
                        if (isPlaying() && isCameraSource() && !AppConfig.isMultiSource()) {
                            touchX = event.getX();
                            touchY = event.getY();
                            // tap focus only in the centre third of the preview
                            if (touchX > focusMinX && touchX < focusMaxX &&
                                    touchY > focusMinY && touchY < focusMaxY) {
                                focusDragging = true;
                            }
                            if (zoomEnabled) {
                                zoomGesture = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                        // A focus tap on release shows the ring, schedules its hiding, shows the
                        // zoom bar if supported, and asks the camera to focus at the touch point.
                        if (focusDragging) {
                            showFocus(touchX, touchY);
                            delayDismissFocus();
                            if (showZoom()) {
                                delayDismissZoom();
                            }
                            focusCamera(touchX, touchY);
                        }
                        focusDragging = false;
                        if (zoomGesture) {
                            delayDismissZoom();
                        }
                        zoomGesture = false;
                        break;
                    // A second finger turns the gesture into a pinch, so the pending focus tap is
                    // cancelled.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                        focusDragging = false;
                        break;
                    default:
                        break;
                }
                // Returning true keeps later events of the gesture coming to this listener.
                return true;
            }
        });
        mBottomSlidingDrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
                closeRightDrawer(false);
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
                closeRightDrawer(false);
            }
        });
        mRightSlidingDrawer.setOnDrawerScrollListener(new MultiDirectionSlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
                closeBottomDrawer(false);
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
                closeBottomDrawer(false);
                dismissZoomBar();
                dismissFocus();

                // Opening the overlay drawer refreshes the rows of a running game and title so
                // their displayed times are current.
                if (gameDialog != null && gameDialog.isTiming()) {
                    updateOverlay(gameDialog.getGameRecord());
                }
                if (titleRecord != null && isTitleTimerRunning()) {
                    overlayAdapter.updateItem(titleRecord);
                }

            }
        });
        mZoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener());
        // A null click listener still makes the drawer content clickable, so taps on it are not
        // passed to the views underneath.
        findViewById(R.id.bottomPanelContent).setOnClickListener(null);
        initGameDialog();
        initSettingsDialog();
        initMagicFilter();

        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });
        batteryReceiver = new BatteryReceiver();
        registerBatteryReceiver();
    }

    /**
     * Builds the settings dialog once: aspect ratio, USB image adjustments and output bitrate.
     * Changes are applied to the service as they happen rather than on close.
     */
    private void initSettingsDialog() {
        settingsDialog = new Dialog(this, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_single_settings, null);

        settingsDialog.setCanceledOnTouchOutside(true);
        settingsDialog.setContentView(view);
        settingsDialog.setCancelable(true);
        DialogHelper.centerDialog(settingsDialog);
        ScreenUtils.setWideDialogWidth(settingsDialog.getWindow(), rotated90);

        brightnessSeekBar = view.findViewById(R.id.b_seekbar);
        contrastSeekBar = view.findViewById(R.id.c_seekbar);
        saturationSeekBar = view.findViewById(R.id.s_seekbar);
        gammaSeekBar = view.findViewById(R.id.g_seekbar);
        whiteBalanceSeekBar = view.findViewById(R.id.w_seekbar);
        hueSeekBar = view.findViewById(R.id.h_seekbar);
        scaleRadioGroup = view.findViewById(R.id.radiogroup);
        bitrateText = view.findViewById(R.id.bit_text);
        bitrateSeekBar = view.findViewById(R.id.bit_seekbar);
        // The aspect radio starts from the source's stored mode, defaulting to keep.
        int scaleRadioId = R.id.rb_keep;
        if (currentSource != null) {
            switch (currentSource.getAspectRatioType()) {
                case Crop:
                    scaleRadioId = R.id.rb_crop;
                    break;
                case Fill:
                    scaleRadioId = R.id.rb_fill;
                    break;
                default:
                    scaleRadioId = R.id.rb_keep;
                    break;
            }
        }
        scaleRadioGroup.check(scaleRadioId);
        scaleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AspectRatioMode mode = null;
                switch (checkedId) {
                    case R.id.rb_keep:
                        mode = AspectRatioMode.Keep;
                        break;
                    case R.id.rb_crop:
                        mode = AspectRatioMode.Crop;
                        break;
                    case R.id.rb_fill:
                        mode = AspectRatioMode.Fill;
                        break;
                    default:
                        break;
                }
                if (mode != null && currentSource != null && service != null) {
                    // CodecBex sources apply the mode without marking camera settings as changed;
                    // other sources mark them so onRelease saves the sources. The mode is saved
                    // either way.
                    if (currentSource.getDevType() == SourceType.CodecBex) {
                        service.applyAspectRatio(currentSource.getTag(), mode);
                    } else {
                        service.setAspectRatio(currentSource.getTag(), mode);
                        cameraSettingsChanged = true;
                    }
                    service.saveAspectRatio(currentSource.getTag(), mode);
                }
            }
        });
        refreshColorSeekBars();
        if (currentSource != null && DeviceChecks.isUsbCamera(currentSource.getVideoSource())) {
            view.findViewById(R.id.usbcam_seekbars).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.usbcam_seekbars).setVisibility(View.GONE);
        }

        // The adjustment block is shown only when settings were parsed for a USB source in
        // initIntent.
        if (cameraParams == null) {
            view.findViewById(R.id.seekbar_settings_block).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.seekbar_settings_block).setVisibility(View.VISIBLE);
        }
        // Resets the USB camera's image settings, copies the reset values back into the map and
        // the seek bars, and stores the serialized config. Gamma, white balance and hue are copied
        // only for a USB camera; with no parameter settings nothing changes.
        view.findViewById(R.id.clear_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (service != null && currentSource != null) {
                            UvcCameraController.ParamSettings params = service.getCameraParamSettings(currentSource.getTag());
                            if (params == null) {
                                return;
                            }
                            params.resetParams();
                            cameraParams.put(SourceHelper.ImageAdjustment.brightness.toString(), params.getBrightness());
                            cameraParams.put(SourceHelper.ImageAdjustment.contrast.toString(), params.getContrast());
                            cameraParams.put(SourceHelper.ImageAdjustment.saturation.toString(), params.getSaturation());
                            if (DeviceChecks.isUsbCamera(currentSource.getVideoSource())) {
                                cameraParams.put(SourceHelper.ImageAdjustment.gamma.toString(), params.getGamma());
                                cameraParams.put(SourceHelper.ImageAdjustment.white_balance.toString(), params.getWhiteBalance());
                                cameraParams.put(SourceHelper.ImageAdjustment.hue.toString(), params.getHue());
                            }
                            refreshColorSeekBars();
                            String source = SourceHelper.formatSourceConfig(cameraParams);
                            if (service != null) {
                                service.updateSourceOption(currentSource.getTag(), source);
                                cameraSettingsChanged = true;
                            }
                        }
                    }
                }
        );
        // Only user moves are applied: each bar writes its value into the map and the camera, then
        // the whole map is serialized and stored as the source option.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (service == null || currentSource == null) {
                        return;
                    }
                    UvcCameraController.ParamSettings params = service.getCameraParamSettings(currentSource.getTag());
                    switch (seekBar.getId()) {
                        case R.id.b_seekbar:
                            if (cameraParams != null) {
                                cameraParams.put(SourceHelper.ImageAdjustment.brightness.toString(), progress);
                                if (params != null) {
                                    params.setBrightness(progress);
                                }
                            }
                            break;
                        case R.id.c_seekbar:
                            if (cameraParams != null) {
                                cameraParams.put(SourceHelper.ImageAdjustment.contrast.toString(), progress);
                                if (params != null) {
                                    params.setContrast(progress);
                                }
                            }
                            break;
                        case R.id.g_seekbar:
                            if (cameraParams != null) {
                                cameraParams.put(SourceHelper.ImageAdjustment.gamma.toString(), progress);
                                if (params != null) {
                                    params.setGamma(progress);
                                }
                            }
                            break;
                        case R.id.h_seekbar:
                            if (cameraParams != null) {
                                cameraParams.put(SourceHelper.ImageAdjustment.hue.toString(), progress);
                                if (params != null) {
                                    params.setHue(progress);
                                }
                            }
                            break;
                        case R.id.s_seekbar:
                            if (cameraParams != null) {
                                cameraParams.put(SourceHelper.ImageAdjustment.saturation.toString(), progress);
                                if (params != null) {
                                    params.setSaturation(progress);
                                }
                            }
                            break;
                        case R.id.w_seekbar:
                            if (cameraParams != null) {
                                cameraParams.put(SourceHelper.ImageAdjustment.white_balance.toString(), progress);
                                if (params != null) {
                                    // Setting white balance by hand turns automatic white balance
                                    // off first.
                                    params.setAutoWhiteBalance(false);
                                    params.setWhiteBalance(progress);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    String source = SourceHelper.formatSourceConfig(cameraParams);
                    if (service != null && currentSource != null) {
                        service.updateSourceOption(currentSource.getTag(), source);
                        cameraSettingsChanged = true;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        brightnessSeekBar.setOnSeekBarChangeListener(listener);
        contrastSeekBar.setOnSeekBarChangeListener(listener);
        saturationSeekBar.setOnSeekBarChangeListener(listener);
        gammaSeekBar.setOnSeekBarChangeListener(listener);
        whiteBalanceSeekBar.setOnSeekBarChangeListener(listener);
        hueSeekBar.setOnSeekBarChangeListener(listener);
        // The plus and minus buttons move the bitrate by one 100 kbps step and save right away.
        view.findViewById(R.id.bit_seekbar_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitrateSeekBar.setProgress(bitrateSeekBar.getProgress() + 1);
                saveBitrate();
            }
        });
        view.findViewById(R.id.bit_seekbar_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitrateSeekBar.setProgress(bitrateSeekBar.getProgress() - 1);
                saveBitrate();
            }
        });
        // Dragging only updates the label; the rate is saved once the finger lifts.
        bitrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && service != null) {
                    int rate = progress * 100 + minBitrate;
                    bitrateText.setText(rate + "kbps");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveBitrate();
            }
        });
    }

    /**
     * Re-pushes an overlay only if it is selected; a selected text group is also handed to
     * textGroupManager so a changed group is shown or removed.
     */
    private void updateLogo(OverlayItem record) {
        if (overlayAdapter.isSelected(record.getName())) {
            if (service != null) {
                service.pushOverlayItem(record);
            }
            if (record instanceof TextGroupRecord) {
                refreshTextGroup((TextGroupRecord) record);
            }
        }
    }

}
