package com.hm.live.ui.activity.v68;

import app.crop.CacheRecorder;
import app.crop.VideoSettingsDialog;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.func.GameDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.render.AnimatedBitmap;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.base2.BaseCompatActivity;
import app.model3.HotKey;
import app.model3.LiveConfig;
import model.ListUtils;
import app.model3.NumpadKey;
import app.config2.AppConfig;
import app.config3.DirectorScene;
import app.scene.SceneConfig;
import app.scene.SceneFactory;
import app.manager.ActivityStack;
import playlist.PlaylistController;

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
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceChangeListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import device.DeviceHelper;

import app.util2.DeviceInfo2;
import app.util2.LayoutSizing;
import app.util2.ScreenUtils;
import app.listener.AccountListener;
import app.listener.CallbackD;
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
import app.listener.PlaybackListener;
import app.listener.ProgressListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import listener.ViewSizeListener;

import app.util3.AppUtils;
import app.util3.LiveReporter;
import common.LogUtils;

/**
 * Directed live screen. The key handlers here map numpad, media and external keypad keys onto play
 * modes, overlays, volume, recording and scoreboard actions.
 */
public class V68DirectedLiveActivity2 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ProgressListener, StateListener, ItemListener, ViewSizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, PlaybackListener, DeviceHelper, SurfaceChangeListener {

    private enum PlayState {playing, stopped, loading}

    public enum NetEvent {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private static final int channelCount = LiveConfig.streamCount;
    /**
     * The channel count doubles as the "no filter" value. A filter equal to it means every play
     * mode is listed.
     */
    private static final int DEFAULT_FILTER_MODE = channelCount;

    @BindView(R.id.container)
    FrameLayout mContainer;

    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;

    @BindView(R.id.play_btn)
    ImageView mPlayBtn;

    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;

    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;

    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;

    private SurfaceView previewSurface;
    Timer refreshTimer2;
    TimerTask heartbeatTask;
    boolean active = true;
    private CacheRecorder bitrateController;
    private PlaylistController modeManager;
    private AudioSettingsPanel player;
    private boolean filterEnabled;
    private LiveAudioPanel audioSwitcher;
    private List<SceneConfig> allItems = new ArrayList<>();
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();

    private Point screenSize = new Point();

    private Timer refreshTimer;
    private TimerTask refreshTimerTask;

    private int boxLeft;//取景框上下左右

    private int boxRight;
    private int boxTop;
    private int boxBottom;

    private int focusOffsetX;//没填满，左右剩下的像素
    private int focusOffsetY;//上下
    private DamakuAdapter giftAdapter;
    private List<OverlayItem> sourceList;
    private ArrayList<StreamTarget> activeItems = new ArrayList<>();
    /**
     * Starts at the no-filter value. loadPlayModeList only filters when this differs from
     * channelCount.
     */
    private int defaultFilter = channelCount;
    private OverlayItem[] sourceArray;
    private Point containerSize = new Point();
    private Point viewSize = new Point();
    private GameDialog gameDialog;
    private String ipAddress;
    private String formId;
    private String backupUrl;
    LiveReporter eventListener;
    V68OsAdapter osAdapter;

    /**
     * Which check applies depends on the platform. Capable devices ask the audio switcher (channel
     * not volume-locked and selected); others ask the player's source lock. A missing panel on the
     * active path reads as unavailable.
     */
    private boolean isChannelAvailable(int ch) {
        if (isPlatformCapable()) {
            return audioSwitcher != null && !audioSwitcher.isVolumeLocked() && audioSwitcher.isChannelSelected(ch);
        } else {
            return player != null && player.isLockedSource(ch);
        }
    }

    private void onPlaybackChanged(boolean running) {
    }

    /**
     * A null background leaves the tag untouched. After starting, frame 0 is selected so the blink
     * always begins from the first frame. A failed start is ignored, and the frame is still reset.
     */
    private void startRtspsBlink() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mRtspsTag.getBackground();// 获取 AnimationDrawable 对象
        if (animationDrawable != null) {
            try {
                animationDrawable.start();
            } catch (Exception e) {
                // 捕获可能的异常
            }
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Sizes the preview to the fitted area and puts the focus box in its middle third on both
     * axes. Example: a 1920x1080 container with a fit of 1440x1080 gives focusOffsetX 240, boxLeft
     * 240+480=720 and boxRight 240+960=1200. It also gives focusOffsetY 0, boxTop 360 and
     * boxBottom 720.
     */
    private void updateSurfaceSize() {
        if (previewSurface != null) {
            // This local shadows the field. While isFeatureEnabled() holds, the screen size for
            // the current orientation replaces the stored container size.
            Point containerSize = isFeatureEnabled() ? ScreenUtils.getSizeByOrientation(this, false) : this.containerSize;

            Point fitPoint = LayoutSizing.fitSize(viewSize, containerSize);
            // 计算抠图的区域范围
            focusOffsetX = (containerSize.x - fitPoint.x) / 2;
            focusOffsetY = (containerSize.y - fitPoint.y) / 2;
            // Multiplying before dividing keeps 2/3 from truncating to 0 in integer division.
            boxRight = focusOffsetX + fitPoint.x * 2 / 3;
            boxLeft = focusOffsetX + fitPoint.x / 3;
            boxBottom = focusOffsetY + fitPoint.y * 2 / 3;
            boxTop = focusOffsetY + fitPoint.y / 3;
            LogUtils.logDebug(getClassTag(), "update focus xdis=" + focusOffsetX + ",ydis=" + focusOffsetY);
            LogUtils.logDebug(getClassTag(), "update focus x=(" + boxLeft + "," + boxRight + "),y=(" + boxTop + "," + boxBottom + ")");

            ViewGroup.LayoutParams containerLP = mContainer.getLayoutParams();
            containerLP.width = fitPoint.x;
            containerLP.height = fitPoint.y;
            LogUtils.logDebug(getClassTag(), "update size=" + fitPoint + ",viewPoint" + this.viewSize + ",containerPoint" + containerSize);
            // The surface buffer gets the same size as the container so the two match.
            previewSurface.getHolder().setFixedSize(fitPoint.x, fitPoint.y);
        }
    }

    /**
     * Each onScale call steps the zoom at most once. Factors between 0.99 and 1.01 count as jitter
     * and are ignored.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            if (zoomEnabled && !isZoomAllowed()) {
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                if (scaleFactor != 1f) {
                    if (scaleFactor > 1.01) {//放大
                        adjustZoom(true);
                    } else if (scaleFactor < 0.99) {//缩小
                        adjustZoom(false);
                    }
                }
            }
            // Returning true makes the detector measure the next factor from this event. A long
            // pinch therefore gives one step per event, not one growing cumulative factor.
            return true;
        }
    }

    /**
     * Drops only the oldest item per call. The list stays at 30 only if this runs after every
     * single addition; two additions between calls leave 31.
     */
    private void trimDamakuList() {
        if (giftAdapter.getItemCount() > 30) {
            giftAdapter.removeFirstItem();
        }
    }

    /**
     * Turns saved play modes into scenes, filtering only when defaultFilter differs from
     * channelCount. A special scene is always appended last, so allItems is never empty, even with
     * no records.
     */
    private void loadPlayModeList(List<CustomPlayModeRecord> records) {
        List<DirectorScene> viewModes = ListUtils.toDirectorScenes(records);
        if (defaultFilter != channelCount) {
            LogUtils.logDebug(getClassTag(), "filter mode list");
            viewModes = ListUtils.filterByMode(viewModes, defaultFilter);
        }
        List list = new ArrayList<>();
        for (DirectorScene activeMode : viewModes) {
            list.add(SceneFactory.createDefaultScene(activeMode));
        }
        list.add(SceneFactory.createSpecialSceneH());
        // Replaces rather than appends, so repeated loads don't duplicate scenes.
        this.allItems.clear();
        this.allItems.addAll(list);
    }


    /**
     * Handles actions from the numpad mapping. Scoreboard actions run only when a game dialog
     * exists, and ensureGameDialog binds a record first. Names are 1-based and indexes 0-based:
     * OS4 selects item 3, Mode7 item 6, and Mute1 channel 0.
     */
    private void onNumPadKey(HotKey actionType) {
        LogUtils.logDebug(getClassTag(), "keyDownNumPad:" + actionType.toString());
        switch (actionType) {
            case changeBall:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.switchTeams();
                }
                break;
            case Replays:
                // Replay acts only while the cache recorder option is checked.
                if (bitrateController != null && bitrateController.isCacheRecorderChecked()) {
                    clickCacheRecorder();
                }
                break;
            case OS4:
                selectOsItem(3);
                break;
            case OS5:
                selectOsItem(4);
                break;
            case OS6:
                selectOsItem(5);
                break;
            case OS7:
                selectOsItem(6);
                break;
            case Mode7:
                onModeClick(modeManager.getItem(6));
                break;
            case Mode8:
                onModeClick(modeManager.getItem(7));
                break;
            case Mode9:
                onModeClick(modeManager.getItem(8));
                break;
            case Mode10:
                onModeClick(modeManager.getItem(9));
                break;
            case Mute1:
                handleVolumeAction(0, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute2:
                handleVolumeAction(1, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute3:
                handleVolumeAction(2, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute4:
                handleVolumeAction(3, VideoSettingsDialog.ControlAction.mute);
                break;
            case LocalVolumeAdd:
                increaseVolume();
                break;
            case LocalVolumeSub:
                resetPlayer();
                break;
            case Background:
                // Background, BGM, lock screen and volume lock actions are ignored while the app
                // isn't in the foreground.
                if (ActivityStack.isAppInForeground(getApplicationContext())) {
                    clickBgBtn();
                }
                break;
            case FullScreen:
                ActivityStack.isAppInForeground(getApplicationContext());
                break;
            case Bgm:
                if (ActivityStack.isAppInForeground(getApplicationContext())) {
                    player.openBgmPicker();
                }
                break;
            case LockScreen:
                if (ActivityStack.isAppInForeground(getApplicationContext())) {
                    // Toggles: leaves live mode when isBlackButtonSelected() holds, enters it
                    // otherwise.
                    if (isBlackButtonSelected()) {
                        switchLiveMode(false, true);
                    } else {
                        switchLiveMode(true, true);
                    }
                }
                break;
            case VolumeLock:
                if (ActivityStack.isAppInForeground(getApplicationContext())) {
                    player.refreshState();
                }
                break;
            case GameTiming:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.toggleTimer();
                }
                break;
            case HomeAdd2Value:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.addHomeTwoPoints();
                }
                break;
            case HomeAdd3Value:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.addHomeThreePoints();
                }
                break;
            case AwayAdd2Value:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.addAwayTwoPoints();
                }
                break;
            case AwayAdd3Value:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.addAwayThreePoints();
                }
                break;
            case timeValAdd:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.addTime();
                }
                break;
            case timeValSub:
                if (gameDialog != null) {
                    ensureGameDialog();
                    gameDialog.decrementTime();
                }
                break;
            default:
                break;
        }
    }


    /**
     * No-op until an event listener exists. The index is passed on as the battery level.
     */
    private void notifyIndex(int index) {
        if (eventListener != null) {
            eventListener.setBatteryLevel(index);
        }
    }

    /**
     * Cancels the push timers first. It then sends message 6 to messageHandler at once and every
     * 60 s. The task runs on the Timer thread, so it only posts a message and leaves the work to
     * the handler.
     */
    private void startPollTimer() {
        cancelPushTimers();
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTimerTask == null) {
            refreshTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(messageHandler, 6);
                }
            };
        }

        if (refreshTimer != null && refreshTimerTask != null)
            refreshTimer.schedule(refreshTimerTask, 0, 60 * 1000);
    }

    /**
     * A null holder is ignored. Stores the requested size in holder.point and fits it to
     * screenSize. The fit goes to the container and to its first child only when that child is a
     * SurfaceView; other children keep their buffer size.
     */
    private void updateHolderSize(DirectedLiveViewHolder3 holder, int width, int height) {
        if (holder == null) {
            return;
        }

        Point viewPoint = new Point();
        viewPoint.x = width;
        viewPoint.y = height;
        holder.point = viewPoint;
        Point fitPoint = LayoutSizing.fitSize(viewPoint, screenSize);

        ViewGroup.LayoutParams containerLP = holder.container.getLayoutParams();
        containerLP.width = fitPoint.x;
        containerLP.height = fitPoint.y;
        LogUtils.logDebug(getClassTag(), "update holder size=" + fitPoint + ",viewPoint" + viewPoint + ",containerPoint" + screenSize);

        if (holder.container.getChildCount() > 0) {
            View sfv = holder.container.getChildAt(0);
            if (sfv instanceof SurfaceView) {
                ((SurfaceView) sfv).getHolder().setFixedSize(fitPoint.x, fitPoint.y);
            }
        }
    }

    /**
     * Focusable in touch mode is needed as well; otherwise requestFocus fails while the device is
     * in touch mode.
     */
    private void focusFilterSurface() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    /**
     * Null when no source is mapped to ch.
     */
    private SourceRecord getChannel(int ch) {
        return sourceMap.get(ch);
    }

    /**
     * While isBlackButtonSelected() holds, any key only leaves that mode and is consumed. Listed
     * keys return true even when the media check fails, so only unlisted keys return false.
     */
    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                // Only KEYCODE_0 is also debounced by checkClickInterval.
                if (isMediaKey(event) && checkClickInterval()) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_0));
                }
                return true;
            // Navigation and editing keys are consumed without any action.
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_FORWARD_DEL:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            case KeyEvent.KEYCODE_INSERT:
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (isMediaKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_ENTER));
                }
                return true;
            case KeyEvent.KEYCODE_DEL:
                if (isMediaKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_DEL));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_0:
                if (isMediaKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_0));
                }
                return true;
            // Numpad 1 to 6 select play modes 0 to 5. Numpad 7 and 9 add a point for home and
            // away; 8 and + take one away.
            case KeyEvent.KEYCODE_NUMPAD_1:
                if (isMediaKey(event)) {
                    onModeClick(modeManager.getItem(0));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_2:
                if (isMediaKey(event)) {
                    onModeClick(modeManager.getItem(1));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_3:
                if (isMediaKey(event)) {
                    onModeClick(modeManager.getItem(2));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_4:
                if (isMediaKey(event)) {
                    onModeClick(modeManager.getItem(3));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_5:
                if (isMediaKey(event)) {
                    onModeClick(modeManager.getItem(4));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_6:
                if (isMediaKey(event)) {
                    onModeClick(modeManager.getItem(5));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_7:
                if (isMediaKey(event)) {
                    if (gameDialog != null) {
                        ensureGameDialog();
                        gameDialog.addHomeOnePoint();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if (isMediaKey(event)) {
                    if (gameDialog != null) {
                        ensureGameDialog();
                        gameDialog.decrementHomeScore();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if (isMediaKey(event)) {
                    if (gameDialog != null) {
                        ensureGameDialog();
                        gameDialog.addAwayOnePoint();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                if (isMediaKey(event)) {
                    selectOsItem(0);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                if (isMediaKey(event)) {
                    selectOsItem(1);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                if (isMediaKey(event)) {
                    selectOsItem(2);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                if (isMediaKey(event)) {
                    if (gameDialog != null) {
                        ensureGameDialog();
                        gameDialog.decrementAwayScore();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                if (isMediaKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_DOT));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Precondition: gameDialog is non-null, which every caller checks. An existing record is left
     * alone. Otherwise it binds the first GameRecord in sourceList whose media id is selected in
     * osAdapter. If none matches, the record stays null and the caller's action still runs.
     */
    private void ensureGameDialog() {
        if (gameDialog.getRecord() != null) {
            return;
        }
        // sourceList must be set before any scoreboard key arrives, since a null list throws here.
        for (AnimatedBitmap m : sourceList) {
            if (m instanceof GameRecord) {
                if (osAdapter.isSelected(m.getMediaId())) {
                    gameDialog.updateRecord((GameRecord) m, true);
                    LogUtils.logDebug(getClassTag(), "find game record and set GameDialog");
                    break;
                }
            }
        }

    }

    /**
     * Cancels the background timers, then reads the CPU temperature at once and every 60 s. The
     * read and text update are posted to messageHandler so they run on its thread, not the Timer
     * thread. A blank reading cancels the timers and clears active, so a device with no reading
     * stops polling after the first try.
     */
    private void startStatusTimer() {
        cancelBackgroundTimers();
        if (refreshTimer2 == null) {
            refreshTimer2 = new Timer();
        }
        if (heartbeatTask == null) {
            heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String cpuTem = DeviceInfo2.getCpuTemperature();
                            if (!AppUtils.isBlank(cpuTem)) {
                                setTempText(cpuTem);
                                active = true;
                            } else {
                                cancelBackgroundTimers();
                                active = false;
                            }
                        }
                    });
                }
            };
        }
        if (refreshTimer2 != null && heartbeatTask != null) {
            refreshTimer2.schedule(heartbeatTask, 0, 60 * 1000);

        }
    }

    /**
     * The two checks are independent: an item both selected and finished is shown and then hidden
     * in the same call.
     */
    private void updateLogo(OverlayItem item) {
        if (osAdapter.isSelected(item.getMediaId())) {
            LogUtils.logDebug(getClassTag(), "update logo = " + item.getMediaId());
            service.showLogo(item);
        }
        if (osAdapter.isFinished(item.getMediaId())) {
            service.hideLogo(item);
        }
    }

    private void clearViewTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    /**
     * Returns the first channel whose tag matches, or -1. HashMap iteration order is unspecified,
     * so with duplicate tags any matching channel may be returned. Every mapped record must be
     * non-null.
     */
    private int findChannelIndex(String tag) {
        for (int c : sourceMap.keySet()) {
            if (AppUtils.equalsNullSafe(sourceMap.get(c).getTag(), tag)) {
                return c;
            }
        }
        return -1;
    }

    /**
     * Shortcut table for external keypads, active only while AppConfig is enabled. Events
     * reporting keyCode 0 are matched by scan code. The two tables reuse numbers with different
     * meanings: as key codes 183 to 186 add two or three points for home or away. As scan codes
     * they refresh the player, record, toggle background and open the BGM picker.
     */
    private boolean handleKeyShortcut(int keyCode, KeyEvent event) {
        if (!AppConfig.isEnabled()) {
            return false;
        }
        if (isBlackButtonSelected()) {
            setLiveMode(false);
            return true;
        }
        if (keyCode != 0) {
            // Each case acts only when isKeyDown(event) holds, but consumes the event either way.
            switch (keyCode) {
                case 88:
                    if (isKeyDown(event)) {
                        player.refreshState();
                    }
                    return true;
                case 87:
                    if (isKeyDown(event)) {
                        clickRecord();
                    }
                    return true;
                case 86:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.addAwayOnePoint();
                        }
                    }
                    return true;
                case 129:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.toggleTimer();
                        }
                    }
                    return true;
                case 130:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.decrementAwayScore();
                        }
                    }
                    return true;
                case 126:
                    if (isKeyDown(event)) {
                        clickBgBtn();
                    }
                    return true;
                case 127:
                    if (isKeyDown(event)) {
                        player.openBgmPicker();
                    }
                    return true;
                case 132:
                    if (isKeyDown(event)) {
                        clickPlay();
                    }
                    return true;
                case 133:
                    if (isKeyDown(event)) {
                        if (isBlackButtonSelected()) {
                            switchLiveMode(false, true);
                        } else {
                            switchLiveMode(true, true);
                        }
                    }
                    return true;
                case 29:
                    if (isKeyDown(event)) {
                        selectOsItem(0);
                    }
                    return true;
                case 30:
                    if (isKeyDown(event)) {
                        selectOsItem(1);
                    }
                    return true;
                case 31:
                    if (isKeyDown(event)) {
                        selectOsItem(2);
                    }
                    return true;
                case 32:
                    if (isKeyDown(event)) {
                        selectOsItem(3);
                    }
                    return true;
                case 33:
                    if (isKeyDown(event)) {
                        selectOsItem(4);
                    }
                    return true;
                case 34:
                    if (isKeyDown(event)) {
                        selectOsItem(5);
                    }
                    return true;
                case 8:
                    if (isKeyDown(event)) {
                        onModeClick(modeManager.getItem(0));
                    }
                    return true;
                case 9:
                    if (isKeyDown(event)) {
                        onModeClick(modeManager.getItem(1));
                    }
                    return true;
                case 10:
                    if (isKeyDown(event)) {
                        onModeClick(modeManager.getItem(2));
                    }
                    return true;
                case 11:
                    if (isKeyDown(event)) {
                        onModeClick(modeManager.getItem(3));
                    }
                    return true;
                case 12:
                    if (isKeyDown(event)) {
                        onModeClick(modeManager.getItem(4));
                    }
                    return true;
                case 13:
                    if (isKeyDown(event)) {
                        onModeClick(modeManager.getItem(5));
                    }
                    return true;
                case 183:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.addHomeTwoPoints();
                        }
                    }
                    return true;
                case 184:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.addHomeThreePoints();
                        }
                    }
                    return true;
                case 185:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.addAwayTwoPoints();
                        }
                    }
                    return true;
                case 186:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.addAwayThreePoints();
                        }
                    }
                    return true;
                // Unlisted key codes get one more chance as volume keys; otherwise the event is
                // passed on.
                default:
                    if (handleVolumeKey(keyCode, event)) {
                        return true;
                    }
                    break;
            }
        } else {
            // events without a key code are matched by their scan code
            switch (event.getScanCode()) {
                case 398:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.addHomeTwoPoints();
                        }
                    }
                    return true;
                case 399:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.addHomeThreePoints();
                        }
                    }
                    return true;
                case 400:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.addAwayTwoPoints();
                        }
                    }
                    return true;
                case 401:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.addAwayThreePoints();
                        }
                    }
                    return true;
                case 188:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.toggleTimer();
                        }
                    }
                    return true;
                case 187:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.addAwayOnePoint();
                        }
                    }
                    return true;
                case 189:
                    if (isKeyDown(event)) {
                        if (gameDialog != null) {
                            ensureGameDialog();
                            gameDialog.decrementAwayScore();
                        }
                    }
                    return true;
                case 185:
                    if (isKeyDown(event)) {
                        clickBgBtn();
                    }
                    return true;
                case 186:
                    if (isKeyDown(event)) {
                        player.openBgmPicker();
                    }
                    return true;
                case 184:
                    if (isKeyDown(event)) {
                        clickRecord();
                    }
                    return true;
                case 183:
                    if (isKeyDown(event)) {
                        player.refreshState();
                    }
                    return true;
                default:
                    break;
            }
        }
        // Reached for any unmatched key or scan code.
        return false;
    }
}
