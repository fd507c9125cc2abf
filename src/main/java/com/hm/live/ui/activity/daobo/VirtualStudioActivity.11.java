package com.hm.live.ui.activity.daobo;
import android.graphics.Color;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.DirectedOsAdapter;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.stream.OverlayItem;
import app.stream.SourceRecord;

import app.base2.BaseCompatActivity;

import app.model3.HotKey;
import model3.ListUtils;
import app.model3.NumpadKey;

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

import device.DeviceHelper;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.listener.MapListener;
import app.listener.ModeRecordListener;
import listener.SizeChangeListener;
import app.listener.StateListener;
import app.listener.MarkerCallbackC;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import listener.PreviewCallback;
import listener.StreamCallback;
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
import app.listener.TripleStringCallback;
import listener.LiveCallback;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.LiveReporter;
import app.util3.DeviceChecks;

import app.config2.AppConfig;
import app.audio.type.SourceType;
import app.scene.SceneConfig;
import app.ui.SceneAdapter;
import app.crop.CacheRecorder;

/**
 * Screen for directing a live stream. It maps keyboard, numpad and hardware keys to scenes,
 * overlays, audio and scoreboard actions, and keeps the overlay list, the source icons and the
 * button states in step.
 */
public class VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, KeyEventListener, TextListener,
        FlagListener, RectListener, ReservedListener, MessageListener2, HeaderCallback, AudioCaptureListener, StringListener,
        RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener,
        SoundEffectListener, PairListener3, TripleStringCallback, IntTextListener, PairListener2, StateListener,
        MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener,
        SizeListener, StreamCallback, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener,
        ReportListener2, ListChangeListener, IndexedListener, SizeChangeListener, ModeRecordListener, FinishListener,
        HdmiListener, CaptureSink, MarkerCallbackC, TextKeysListener, CallbackD, DeviceHelper, ItemListener,
        PreviewCallback, ItemListCallback, MessageListener, LiveCallback {

    @BindView(com.hm.live.R.id.container_outside_layout) FrameLayout mOutsideLayout;
    @BindView(com.hm.live.R.id.fullscreen_bg_layout) View mScreenBgLayout;

    @BindView(com.hm.live.R.id.flashlight_btn) ImageView mFlashlightBtn;
    @BindView(com.hm.live.R.id.flashlight_btn_text) TextView mFlashlightBtnText;

    @BindView(com.hm.live.R.id.fullscreen_btn) ImageView mFullscreenBtn;
    @BindView(com.hm.live.R.id.fullscreen_btn_text) TextView mFullscreenBtnText;

    @BindView(com.hm.live.R.id.touchboard) TouchBoardLayout mBoardLayout;

    @BindView(com.hm.live.R.id.rtmp_tag) TextView mRtmpTag;
    @BindView(com.hm.live.R.id.rtsps_tag) TextView mRtspsTag;

    private com.hm.live.ui.widgets.func.LiveAudioDialog funcPanel;

    private Timer checkTimer;
    private SysTimeRecord sysTimeRecord;
    private TitleRecord titleRecord;
    /**
     * Stored by updateHdmiEnabled on hardware devices. They decide whether each HDMI slot shows
     * the camera icon or the placeholder background.
     */
    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    valvivik.WoaoScoreDialog woaoHelper;
    VoteDialog voteDialog;

    private DamakuAdapter damakuAdapter;


    private GameDialog gameDialog;

    private int focusMinY;

    private int batteryLevel;


    DirectedOsAdapter osAdapter;

    private SceneAdapter audioController;

    LiveReporter infoReporter;

    private CacheRecorder bitrateController;

    /**
     * Names of overlays currently active. updateScreenBg shows the fullscreen background only
     * while this list is not empty.
     */
    List<String> activeOverlays = new ArrayList<>();

    /**
     * Keyed by the index passed to getViewHolder, so each entry's key also identifies its view
     * holder.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private Point screenSize = new Point();

    /**
     * Does nothing unless the service and config both exist and the play mode is a custom one. A
     * default mode looks up its record by mode id in audioController; any other mode uses the
     * record carried in the config.
     */
    private void applyCustomMode(SceneConfig modeConfig) {
        if (service != null && modeConfig != null) {
            if (ListUtils.isCustomPlayMode(modeConfig.getPlayMode())) {
                CustomPlayModeRecord record;

                if (modeConfig.isDefaultMode()) {
                    record = audioController.findModeRecord(modeConfig.getModeConfig().getModeId());
                } else {
                    record = modeConfig.getCustomPlayModeRecord();
                }
                // A missing record is only logged, and the service keeps its current play mode.
                if (record != null) {
                    service.applyPlayMode(modeConfig.getPlayMode(), record.getBoxes());
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
        }

    }

    private void dismissRtmpTag() {
        // The animation starts only while the tag is visible, so calls on an already hidden tag do
        // nothing.
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            startRtmpAnimation();

        }

    }

    private void setFlashlightSelected(boolean selected) {
        // Icon and label always take the same selected state.
        mFlashlightBtn.setSelected(selected);
        mFlashlightBtnText.setSelected(selected);
    }


    private void showVoteDialog() {
        // Builds a new dialog on every call, replacing any dialog already held in voteDialog.
        // Every record change is forwarded to updateOverlay.
        voteDialog = new VoteDialog(this, com.hm.live.R.style.DefaultUnDimDialogTheme);
        voteDialog.setOnRecordChangeListener(new VoteDialog.OnRecordChangeListener() {
            @Override
            public void onRecordChanged(VoteRecord record) {
                updateOverlay(record);
            }
        });
    }


    /**
     * Linear scan over sourceMap, returning the holder of the first source whose tag matches key.
     * HashMap order is unspecified, so if two sources share a tag, either may be returned. Returns
     * null when nothing matches.
     */
    private DirectedLiveViewHolder findHolderByKey(String key) {
        for (Integer index : sourceMap.keySet()) {
            SourceRecord sourceRecord = sourceMap.get(index);
            if (sourceRecord != null) {
                if (AppUtils.equalsNullSafe(key, sourceRecord.getTag())) {
                    return getViewHolder(index);
                }
            }
        }
        return null;

    }


    private void onNumPadKey(final HotKey type) {
        HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + type.toString());
        // Every scoreboard case calls bindGameRecord() before changing the dialog, so each change
        // is made with the game record bound. Keep that order in new cases.
        switch (type) {
            case LocalVolumeSub:
                decreaseLocalVolume();
                break;
            case LocalVolumeAdd:
                clearVolumes();
                break;
            case GameTiming:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.toggleTimer();
                }
                break;
            case OS4:
                // OS4..OS7 select adapter items 3..6, so the item index is the OS number minus
                // one. Items 0..2 are reached through the slash, multiply and minus keys in
                // handleKeyDown.
                selectAdapterItem(3);
                break;
            case OS5:
                selectAdapterItem(4);
                break;
            case OS6:
                selectAdapterItem(5);
                break;
            case OS7:
                selectAdapterItem(6);
                break;

            case LockScreen:
                if (isScreenLocked()) {
                    switchState(false, true);
                } else {
                    switchState(true, true);
                }
                break;
            case Replays:
                if (bitrateController != null && bitrateController.isCacheRecorderChecked()) {
                    clickCacheRecorder();
                }
                break;
            case VolumeLock:
                funcPanel.refreshState();
                break;


            case Bgm:
                funcPanel.openBgmPicker();
                break;
            case changeBall:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.switchTeams();
                }
                break;


            case timeValSub:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.decrementTime();
                }
                break;

            case timeValAdd:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.addTime();
                }
                break;

            case HomeAdd2Value:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.addHomeTwoPoints();
                }
                break;
            case HomeAdd3Value:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.addHomeThreePoints();
                }
                break;
            case AwayAdd2Value:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.addAwayTwoPoints();
                }
                break;
            case AwayAdd3Value:
                if (gameDialog != null) {
                    bindGameRecord();
                    gameDialog.addAwayThreePoints();
                }
                break;
            case Mute1:
                adjustAudio(0, app.crop.VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute2:
                adjustAudio(1, app.crop.VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute3:
                adjustAudio(2, app.crop.VideoSettingsDialog.ControlAction.mute);
                break;
            case FullScreen:
                clickFullscreenBtn();
                break;
            case Background:
                clickBgBtn();
                break;
            case Mode7:
                onSceneSelected(audioController.getItem(6));
                break;
            case Mode8:
                onSceneSelected(audioController.getItem(7));
                break;
            case Mode9:
                onSceneSelected(audioController.getItem(8));
                break;
            case Mode10:
                onSceneSelected(audioController.getItem(9));
                break;
            default:
                break;
        }
    }


    private void setOverlayActive(boolean active) {
        // Returns early when the state would not change, so the hide and show of views never runs
        // twice in a row.
        if (active == isDanmuBtnSelected()) {
            return;
        }
        setDanmuBtnSelected(active);

        if (active) {
            hideContentViews();
        } else {
            showRecycleViews();
        }

    }



    private void dismissRtspsTag() {
        // The animation starts only while the tag is visible, so calls on an already hidden tag do
        // nothing.
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            startRtspsAnimation();
        }

    }



    private void dispatchRecord(OverlayItem box) {
        // Boxes that are not selected in osAdapter are ignored. Text group records get local
        // handling even when the service is not connected.
        if (osAdapter.isSelected(box.getName())) {
            if (service != null) {
                service.sendOverlay(box);
            }
            if (box instanceof TextGroupRecord) {
                TextGroupRecord record = (TextGroupRecord) box;
                handleTextRecord(record);

            }
        }
    }


    private void addDanmakuText(String text, String type) {

        damakuAdapter.removeItemById(text);
    }


    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        // While the screen is locked, any key only unlocks it and is consumed. The key's own
        // action does not run until it is pressed again.
        if (isScreenLocked()) {
            applyState(false);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                // The top-row 0 key also needs the screen to be in the foreground. The numpad 0
                // below only needs isVolumeKey.
                if (isVolumeKey(event) && isForeground()) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_0));
                }
                // Each listed key returns true even when its guard fails. The key is consumed
                // either way, so it never falls through to default handling.
                return true;
            case KeyEvent.KEYCODE_NUMPAD_0:
                if (isVolumeKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_0));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_1:
                if (isVolumeKey(event)) {
                    // Numpad 1..6 select scene items 0..5, so the item index is the key number
                    // minus one. Mode7..Mode10 in onNumPadKey continue the same pattern with items
                    // 6..9.
                    onSceneSelected(audioController.getItem(0));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_2:
                if (isVolumeKey(event)) {
                    onSceneSelected(audioController.getItem(1));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_3:
                if (isVolumeKey(event)) {
                    onSceneSelected(audioController.getItem(2));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_4:
                if (isVolumeKey(event)) {
                    onSceneSelected(audioController.getItem(3));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_5:
                if (isVolumeKey(event)) {
                    onSceneSelected(audioController.getItem(4));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_6:
                if (isVolumeKey(event)) {
                    onSceneSelected(audioController.getItem(5));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_7:
                if (isVolumeKey(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.incrementHomeScore();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if (isVolumeKey(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.decrementHomeScore();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if (isVolumeKey(event) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.addAwayOnePoint();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                if (isVolumeKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_DOT));
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (isVolumeKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_NUMPAD_ENTER));
                }
                return true;
            case KeyEvent.KEYCODE_DEL:
                if (isVolumeKey(event)) {
                    onNumPadKey(NumpadKey.loadAction(NumpadKey.KEYCODE_DEL));
                }
                return true;
            case KeyEvent.KEYCODE_SLASH:
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                // && binds tighter than ||. On a hardware device that is not a compact model these
                // keys act without the isVolumeKey check; elsewhere isVolumeKey must pass.
                if (AppConfig.isHardwareDevice() && !AppConfig.isCompactModel()
                        || isVolumeKey(event)) {
                    selectAdapterItem(0);
                }
                return true;
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                if (AppConfig.isHardwareDevice() && !AppConfig.isCompactModel()
                        || isVolumeKey(event)) {
                    selectAdapterItem(1);
                }
                return true;
            case KeyEvent.KEYCODE_MINUS:
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                if (AppConfig.isHardwareDevice() && !AppConfig.isCompactModel()
                        || isVolumeKey(event)) {
                    selectAdapterItem(2);
                }
                return true;
            case KeyEvent.KEYCODE_EQUALS:
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                // The parentheses make the gameDialog null check apply to both branches of the ||,
                // so the hardware path cannot reach a null dialog.
                if ((AppConfig.isHardwareDevice() && !AppConfig.isCompactModel()
                        || isVolumeKey(event)) && gameDialog != null) {
                    bindGameRecord();
                    gameDialog.addHomeOnePoint();
                }
                return true;
            // These navigation and editing keys are swallowed with no action, so focus movement
            // and text editing never start from them on this screen.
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


        }
        // Only keys not listed above reach here and go on to default handling.
        return false;

    }



    private void onScreenModeChanged(boolean isNormal) {

    }

    private void updateScreenBg() {
        // Outside fullscreen the background view is left as it is. In fullscreen it is shown only
        // while at least one overlay is active.
        if (isFullScreenMode()) {
            if (activeOverlays.size() > 0) {
                mScreenBgLayout.setVisibility(View.VISIBLE);
            } else {
                mScreenBgLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setFullscreenState(boolean isFullscreen) {
        mFullscreenBtn.setSelected(isFullscreen);
        mFullscreenBtnText.setSelected(isFullscreen);
        // The board follows isFullScreenMode() rather than the argument. The mode must already be
        // switched before this call if the button and the board are to agree.
        if (mBoardLayout != null) {
            mBoardLayout.setFullScreen(isFullScreenMode());

        }
    }

    /**
     * A null name is ignored. Any other name is removed from the adapter, hidden and deleted on
     * the service, and any local record that holds it is released.
     */
    private void removeOverlay(String name) {
        if (name == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "del overlay=" + name);
        // A selected overlay is hidden on the service only when the adapter actually held and
        // removed it. An unselected one is just dropped from the adapter.
        if (osAdapter.isSelected(name)) {
            if (osAdapter.removeRecord(name)) {
                if (service != null) {
                    service.hideOverlay(name);
                }
            }
        } else {
            osAdapter.removeRecord(name);
        }

        // The service delete runs whether or not the adapter knew the name, so a stale overlay on
        // the service side is still removed.
        if (service != null) {
            service.deleteOverlay(name);
        }
        // Only the first matching record in this else-if chain is cleared. The game timer is reset
        // before the record is detached, so the timer never keeps running for a deleted overlay.
        if (gameDialog != null && gameDialog.getRecord() != null && AppUtils.equalsNullSafe(name, gameDialog.getRecord().getName())) {

            if (gameDialog.isRunning()) {
                gameDialog.resetGame(false);
            }


            gameDialog.setRecord(null);
        } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(name, sysTimeRecord.getName())) {
            // The check timer is stopped before sysTimeRecord is cleared, so the timer never runs
            // against a null record.
            if (isCheckTimerActive()) {
                stopCheckTimer();
            }

            sysTimeRecord = null;
        } else if (titleRecord != null && AppUtils.equalsNullSafe(name, titleRecord.getName())) {
            // The title's ended mark is removed from the adapter only when a refresh was active.
            // The name is read before titleRecord is set to null.
            if (isRefreshActive()) {
                stopTitleRefresh();
                osAdapter.unmarkTitleEnded(titleRecord.getName());
            }

            titleRecord = null;

        } else if (woaoHelper != null && AppUtils.equalsNullSafe("WOAO_ID", name)) {
            woaoHelper.cancelTimer();
            woaoHelper.resetRecord();
        }
        logStats();

    }

    private boolean handleKeyShortcut(int keyCode, KeyEvent event) {
        // Returns false on other devices so the caller can try its own handling. The hardware
        // shortcuts below never apply there.
        if (!AppConfig.isHardwareDevice()) {
            return false;
        }
        if (isScreenLocked()) {
            applyState(false);
            return true;
        }

        if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    // Actions run only on key-down. The matching key-up still returns true, so
                    // neither half of the press reaches other handlers.
                    if (isActionDown(event)) {
                        clickBgBtn();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (isActionDown(event)) {
                        funcPanel.openBgmPicker();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_EJECT:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.toggleTimer();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_RECORD:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.addHomeOnePoint();
                    }
                    return true;
                case KeyEvent.KEYCODE_F2:
                    if (isActionDown(event)) {
                        clickPlay();
                    }
                    return true;
                case KeyEvent.KEYCODE_F3:
                    if (isActionDown(event)) {
                        if (isScreenLocked()) {
                            switchState(false, true);
                        } else {
                            switchState(true, true);
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_1:
                    if (isActionDown(event)) {
                        onSceneSelected(audioController.getItem(0));
                    }
                    return true;
                case KeyEvent.KEYCODE_2:
                    if (isActionDown(event)) {
                        onSceneSelected(audioController.getItem(1));
                    }
                    return true;
                case KeyEvent.KEYCODE_3:
                    if (isActionDown(event)) {
                        onSceneSelected(audioController.getItem(2));
                    }
                    return true;
                case KeyEvent.KEYCODE_4:
                    if (isActionDown(event)) {
                        onSceneSelected(audioController.getItem(3));
                    }
                    return true;
                case KeyEvent.KEYCODE_5:
                    if (isActionDown(event)) {
                        onSceneSelected(audioController.getItem(4));
                    }
                    return true;
                case KeyEvent.KEYCODE_6:
                    if (isActionDown(event)) {
                        onSceneSelected(audioController.getItem(5));
                    }
                    return true;
                case KeyEvent.KEYCODE_A:
                    if (isActionDown(event)) {
                        selectAdapterItem(0);
                    }
                    return true;
                case KeyEvent.KEYCODE_B:
                    if (isActionDown(event)) {
                        selectAdapterItem(1);
                    }
                    return true;
                case KeyEvent.KEYCODE_C:
                    if (isActionDown(event)) {
                        selectAdapterItem(2);
                    }
                    return true;
                case KeyEvent.KEYCODE_D:
                    if (isActionDown(event)) {
                        selectAdapterItem(3);
                    }
                    return true;
                case KeyEvent.KEYCODE_E:
                    if (isActionDown(event)) {
                        selectAdapterItem(4);
                    }
                    return true;
                case KeyEvent.KEYCODE_F:
                    if (isActionDown(event)) {
                        selectAdapterItem(5);
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.addAwayOnePoint();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (isActionDown(event)) {
                        clickRecord();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (isActionDown(event)) {
                        funcPanel.refreshState();
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_RED:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.addHomeTwoPoints();
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.addHomeThreePoints();
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.addAwayTwoPoints();
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_BLUE:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.addAwayThreePoints();
                    }
                    return true;
                default:
                    // Unmatched key codes get one more try as F4..F12 audio controls. Anything
                    // else falls out of the switch and returns false.
                    if (handleVolumeKey(keyCode, event)) {
                        return true;
                    }
                    break;
            }
        } else {
            // Keys without a key code are told apart by their hardware scan code
            int scanCode = event.getScanCode();
            // Each scan code here triggers the same action as one of the key codes above. 183
            // matches MEDIA_PREVIOUS, 184 MEDIA_NEXT, 185 MEDIA_PLAY, 186 MEDIA_PAUSE, 187
            // MEDIA_STOP, 188 MEDIA_EJECT and 189 MEDIA_RECORD, and 398..401 match
            // PROG_RED..PROG_BLUE. Change both tables together to keep the pairs.
            switch (scanCode) {
                case 183:
                    if (isActionDown(event)) {
                        funcPanel.refreshState();
                    }
                    return true;
                case 184:
                    if (isActionDown(event)) {
                        clickRecord();
                    }
                    return true;
                case 185:
                    if (isActionDown(event)) {
                        clickBgBtn();
                    }
                    return true;
                case 186:
                    if (isActionDown(event)) {
                        funcPanel.openBgmPicker();
                    }
                    return true;
                case 187:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.addAwayOnePoint();
                    }
                    return true;
                case 188:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.toggleTimer();
                    }
                    return true;
                case 189:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.addHomeOnePoint();
                    }
                    return true;
                case 398:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.addHomeTwoPoints();
                    }
                    return true;
                case 399:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.addHomeThreePoints();
                    }
                    return true;
                case 400:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.addAwayTwoPoints();
                    }
                    return true;
                case 401:
                    if (isActionDown(event) && gameDialog != null) {
                        bindGameRecord();
                        gameDialog.addAwayThreePoints();
                    }
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * The parameter shadows the batteryLevel field. Only the reporter receives the value, and the
     * field is left unchanged. Nothing is sent while infoReporter is null.
     */
    private void sendVolume(int batteryLevel) {
        if (infoReporter != null) {
            infoReporter.setBatteryLevel(batteryLevel);
        }
    }


    private void showLowSysTips() {
        // The tip appears only when DeviceChecks reports old firmware and is attached to
        // mOutsideLayout.
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.c_2 tipsBarConfiguration = new com.androidadvance.topsnackbar.c_2()
                    .r(Color.RED).v(Color.YELLOW)
                    .u(getString(com.hm.live.R.string.low_sys_tips)).t(ScreenUtils.getScreenWidth(this) / 2).w(0);
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, tipsBarConfiguration);
        }
    }

    private void updateHdmiEnabled(boolean hdmi1Enabled, boolean hdmi2Enabled) {
        // Non-hardware devices ignore HDMI state entirely. The flags are stored before the holder
        // lookups, so they are kept even when no source slot is found.
        if (AppConfig.isHardwareDevice()) {
            HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + hdmi1Enabled + ",hdmi2Enabled=" + hdmi2Enabled);
            this.hdmi1Enabled = hdmi1Enabled;
            this.hdmi2Enabled = hdmi2Enabled;
            int firstIndex = findReachableSourceIndex();
            // -1 means no matching source, so that slot's image is not touched. HDMI 1 status goes
            // to the first reachable source and HDMI 2 status to the first valid one.
            if (firstIndex != -1) {
                DirectedLiveViewHolder firstHolder = getViewHolder(firstIndex);
            // When enabled, the camera icon is set first and the image is then hidden. When
            // disabled, the image shows the HDMI placeholder background.
            if (this.hdmi1Enabled) {
                SourceHelper.setSourceTypeIcon(getApplicationContext(), firstHolder.image, SourceType.Camera, null);
                firstHolder.image.setVisibility(View.GONE);
            } else {
                firstHolder.image.setVisibility(View.VISIBLE);
                LiveUtils.setImageResourceSafely(firstHolder.image, com.hm.live.R.drawable.show_hdmi_bg);
            }
            }
            int secondIndex = findValidSourceIndex();
            if (secondIndex != -1) {
                DirectedLiveViewHolder secondHolder = getViewHolder(secondIndex);
            if (this.hdmi2Enabled) {
                SourceHelper.setSourceTypeIcon(getApplicationContext(), secondHolder.image, SourceType.Camera, null);
                secondHolder.image.setVisibility(View.GONE);
            } else {
                secondHolder.image.setVisibility(View.VISIBLE);
                LiveUtils.setImageResourceSafely(secondHolder.image, com.hm.live.R.drawable.show_hdmi_bg);
            }
            }
        }
    }

    private void scheduleFocusDismiss() {
        HmLogger.logDebug(getClassTag(), "delay dismiss focus");
        // The pending message 5 is removed before posting, so repeated calls restart the 2000 ms
        // delay instead of queuing several dismissals. Focus is dismissed 2 s after the last call.
        messageHandler.removeMessages(5);
        sendDelayedMessage(messageHandler, 5, 2000L);
    }

    private int getTouchZoneWidth() {
        // One third of the screen width, with integer division. For example, 1920 gives 640 and
        // 1000 gives 333. Returns 0 while screenSize is still the initial empty Point.
        return screenSize.x / 3;
    }

    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        // Checked again here because this method can be called on its own, not only from
        // handleKeyShortcut.
        if (!AppConfig.isHardwareDevice()) {
            return false;
        }

        // F4..F12 cover three audio channels in groups of three: mute, add, sub. For example, F7
        // mutes channel 1 and F12 lowers channel 2.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F4:
                if (isActionDown(event)) {
                    adjustAudio(0, app.crop.VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F5:
                if (isActionDown(event)) {
                    adjustAudio(0, app.crop.VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F6:
                if (isActionDown(event)) {
                    adjustAudio(0, app.crop.VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case KeyEvent.KEYCODE_F7:
                if (isActionDown(event)) {
                    adjustAudio(1, app.crop.VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F8:
                if (isActionDown(event)) {
                    adjustAudio(1, app.crop.VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F9:
                if (isActionDown(event)) {
                    adjustAudio(1, app.crop.VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case KeyEvent.KEYCODE_F10:
                if (isActionDown(event)) {
                    adjustAudio(2, app.crop.VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case KeyEvent.KEYCODE_F11:
                if (isActionDown(event)) {
                    adjustAudio(2, app.crop.VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case KeyEvent.KEYCODE_F12:
                if (isActionDown(event)) {
                    adjustAudio(2, app.crop.VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            default:
                return false;
        }
    }

    private void setFlashlightEnabled(boolean enabled) {
        // Icon and label are always enabled or disabled together.
        mFlashlightBtn.setEnabled(enabled);
        mFlashlightBtnText.setEnabled(enabled);
    }

    private enum ErrorKind {
        netError,
        pushError,
        netState,
        addrAccupy;
    }


}
