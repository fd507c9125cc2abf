package com.hm.live.ui.activity.daobo;

import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.DirectedOsAdapter;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.serenegiant.usb.USBMonitor;

import app.base2.BaseCompatActivity;
import app.camera.model.StreamRecordSettings;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.crop.CacheRecorder;
import app.danmu.DanmuController;
import app.device.model.DevRecord;
import app.config3.DirectorLayout;
import app.errors.SipErrorMessages;
import floater.PopSurfaceChecker;
import helper.DeviceHelper;
import app.manager.ActivityStack;
import model.IntentKey;
import notification.PlayNotificationManager;
import app.util2.KeyUtils;
import app.util2.RemoteControlManager;
import app.render.GlRenderThread;
import app.stream.OverlayItem;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.audio.type.InputType;
import app.stream.SourceRecord;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import valvivik.WoaoScoreDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import app.listener.Callback;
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
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.SoundEffectListener;
import listener.StateListener;
import listener.StreamStateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import app.listener.VolumeListener;

import app.model3.ActionCode;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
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
import app.dispatch.MessageListener;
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
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

/**
 * Most listener callbacks do not touch views. They pass their arguments to messageHandler under a
 * numeric message code, and the handler does the work.
 */
public class VirtualStudioActivity extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, StreamStateListener, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, StateListener, listener.SizeListener, FinishListener, HdmiListener, ActionCode, KeyEventListener, TextKeysListener, CallbackD, DeviceHelper, ItemListener, VolumeListener, TripleStringCallback, MessageListener, Callback {
    boolean filterVisible;
    TimerTask timerTask;
    RemoteControlManager contentChecker;
    TextView remoteText;
    DirectedOsAdapter osAdapter;
    WoaoScoreDialog woaoHelper;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    private CacheRecorder bitrateController;
    private GameDialog gameDialog;
    private SysTimeRecord sysTimeRecord;
    private TitleRecord titleRecord;
    private boolean guideFinished = false;
    private int activeIndex3 = -1;
    private long lastTapTime = 0L;
    private int tapCount = 0;
    private boolean debugEnabled = false;
    private LiveAudioDialog funcPanel;
    private SourceRecord directedSelected;
    private String pendingPath;
    private MediaProjectionManager projectionManager = null;
    private List<Object> atmosphereItems = new ArrayList<>();
    private int giftCount = 5;
    private SurfaceView previewSurface;
    /**
     * Notification buttons never act directly: record posts 217 and play posts 218 to
     * messageHandler.
     */
    private PlayNotificationManager.PlayNotificationListener recordListener = new PlayNotificationManager.PlayNotificationListener() {

        @Override
        public void onRecordClick() {
            sendEmptyMessage(messageHandler, 217);
        }

        @Override
        public void onPlayClick() {
            sendEmptyMessage(messageHandler, 218);
        }
    };

    private long recordElapsed;
    private boolean liveStarted = false;
    /**
     * Starting at 0 means the first back press always only arms the timer.
     */
    private long lastBackTime = 0L;
    private Set<Integer> selectedIndexes = new HashSet<>();

    /**
     * Overlay editors come in add/edit request-code pairs: text 251/250, text group 243/242, vote
     * 223/222, game 249/248, picture 253/252, title 247/246, system time 245/244, logo 228/229. An
     * edit returning result code 255 means delete, and the overlay id is in the id extra.
     * DanmuController sees every result first, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 226) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    PngsInfo pngsInfo = (PngsInfo) data.getSerializableExtra(IntentKey.serializable.getValue());
                    boolean output = data.getBooleanExtra(IntentKey.flag.getValue(), false);
                    if (pngsInfo != null && bitrateController != null) {
                        bitrateController.savePngsInfo(pngsInfo, output);
                        bitrateController.show();
                    }
                }
            }
        } else if (requestCode == 227) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    boolean liveStart = data.getBooleanExtra(IntentKey.flag.getValue(), false);
                    if (liveStart) {
                        startPlay();
                    }
                }
            }
        } else if (requestCode == 228) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    WoaoLogoRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    woaoHelper.updateRecord(record);
                    addOverlay(record);
                }
            }
        } else if (requestCode == 229) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    WoaoLogoRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    woaoHelper.updateRecord(record);
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 230) {
            triggerSnAction();
        } else if (requestCode == 251) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    TextRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    addOverlay(record);
                }
            }
        } else if (requestCode == 243) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    TextGroupRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    // Here data is checked before resultCode, so a delete (255) is only applied
                    // when the result carries an Intent with the id.
                    addOverlay(record);
                }
            }
        } else if (requestCode == 223) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    VoteRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    addOverlay(record);
                }
            }
        } else if (requestCode == 249) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    GameRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    addOverlay(record);
                }
            }
        } else if (requestCode == 253) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    PictureRecord pictureRecord = data.getParcelableExtra(IntentKey.data.getValue());
                    addOverlay(pictureRecord);
                }
            }
        } else if (requestCode == 247) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    TitleRecord titleRecord = data.getParcelableExtra(IntentKey.data.getValue());
                    addOverlay(titleRecord);
                }
            }
        } else if (requestCode == 245) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    SysTimeRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    addOverlay(record);
                }
            }
        } else if (requestCode == 250) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    TextRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 242) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    TextGroupRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 222) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    VoteRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 252) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    PictureRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 248) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    GameRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    // The running dialog is only touched when the edited game has the same name as
                    // the dialog's record. Any other game edit only updates its overlay, and a
                    // timer for a different game is left alone.
                    if (gameDialog != null && gameDialog.getRecord() != null && AppUtils.equalsNullSafe(gameDialog.getRecord().getName(), record.getName())) {
                        gameDialog.updateRecord(record, false);
                        if (gameDialog.isRunning()) {
                            // 如果计时器在运行，需要保持时间的同步
                            record.setSecond(gameDialog.getRecord().getSecond());
                            gameDialog.resetGame(false);
                        }
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 246) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    TitleRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    OverlayItem overlay = titleRecord;
                    if (overlay != null && AppUtils.equalsNullSafe(overlay.getName(), record.getName())) {
                        // When an edited title overlay changes background type while a refresh is
                        // active, the old title state is cleared and the reference dropped, so the
                        // following updateOverlay starts from the new record instead of the old
                        // one. The title must be unmarked in the adapter before titleRecord is
                        // nulled, because the name is read from it.
                        if (titleRecord.getBackgroundType() != record.getBackgroundType()) {
                            if (isRefreshActive()) {
                                clearTitleState();

                                osAdapter.unmarkTitleEnded(titleRecord.getName());
                                titleRecord = null;
                            }
                        }
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 244) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    SysTimeRecord record = data.getParcelableExtra(IntentKey.data.getValue());
                    OverlayItem overlay = sysTimeRecord;
                    if (overlay != null && AppUtils.equalsNullSafe(overlay.getName(), record.getName())) {
                        // The existing sysTimeRecord instance is updated in place with copyFrom
                        // rather than replaced, so other holders of that object see the new
                        // settings.
                        sysTimeRecord.copyFrom(record);
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getValue());
                    removeOverlay(id);
                }
            }
        } else if (requestCode == 239) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    // This result carries its GameRecord under the serializable key, unlike the
                    // other overlay results, which use the data key.
                    GameRecord game = data.getParcelableExtra(IntentKey.serializable.getValue());
                    updateOverlay(game);
                }
            }
        } else if (requestCode == 238) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing value arrives as 0 and is still sent to the game dialog.
                int newValue = data.getIntExtra(IntentKey.data.getValue(), 0);
                if (gameDialog != null) {
                    gameDialog.sendTimeUpdate(newValue);
                }
            }
        } else if (requestCode == 237) {
            if (resultCode == RESULT_OK) {
                restoreBrightness(true);
            } else {
                setPendingRequest(false);
            }
        } else if (requestCode == 241) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> selectedItems = data.getStringArrayListExtra(IntentKey.path.getValue());
                if (selectedItems != null) {
                    funcPanel.setBgmPlaylist(selectedItems);
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (requestCode == 240) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> selectedItems = data.getStringArrayListExtra(IntentKey.path.getValue());
                if (selectedItems != null) {
                    updateSourceList(selectedItems);
                }
            }
        } else if (requestCode == 236) {
            // If screen-capture permission is refused, or there is no projection manager, the
            // Screen source already in the list is removed so no dead capture slot stays. A -1
            // index means no Screen source exists.
            if (resultCode != RESULT_OK || projectionManager == null) {
                int videoIndex = findIndexByDevice(InputType.Screen);
                if (videoIndex != -1) {
                    removeSourceAt(videoIndex);
                }
                showErrorToast(getString(R.string.screen_record_not_permission));
            } else {
                // Capture is sized with the default display's densityDpi. If service is null, the
                // granted projection is not used and no tip is shown.
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenRecord(projection, metrics.densityDpi);

                    showErrorToast(getString(R.string.screen_record_tip));
                }
            }
        } else if (requestCode == 234) {
            // Unlike 236, a refusal here removes no source. Screen sharing starts only after
            // screen recording was started on the service.
            if (resultCode != RESULT_OK || projectionManager == null) {
                showErrorToast(getString(R.string.screen_record_not_permission));
            } else {
                MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenRecord(projection, metrics.densityDpi);

                    startShareScreen();
                }
            }
        } else if (requestCode == 235) {
            if (resultCode == RESULT_OK) {
                String newTitle = data.getStringExtra(IntentKey.path.getValue());
                int currentIndex = data.getIntExtra(IntentKey.index.getValue(), -1);
                String deviceId = data.getStringExtra(IntentKey.type.getValue());
                // A -1 index means the index extra was missing and is shown as a parameter error.
                // Sources whose type is Word_HM are renamed through the PPT manager, and all
                // others through renameSource.
                if (currentIndex != -1) {
                    if (InputType.Word_HM.getValue().equals(deviceId)) {
                        RemoteControlManager manager = contentChecker;
                        if (manager != null && manager.getPptManager() != null) {
                            contentChecker.getPptManager().updateSource(currentIndex, newTitle);
                        }
                    } else {
                        renameSource(currentIndex, newTitle);
                    }
                } else {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 233) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> channels = data.getStringArrayListExtra(IntentKey.path.getValue());
                int currentIndex = data.getIntExtra(IntentKey.index.getValue(), -1);
                // A missing state extra counts as overwrite, so all channel names get replaced.
                // The index must still be present (not -1) even though the overwrite path does not
                // use it.
                boolean overwrite = data.getBooleanExtra(IntentKey.state.getValue(), true);
                if (currentIndex != -1) {
                    if (overwrite) {
                        applyChannelNames(channels);
                    } else {
                        updateSourceAt(currentIndex, channels);
                    }
                } else {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        } else if (requestCode == 231) {
            if (resultCode == RESULT_OK) {
                pendingPath = data.getStringExtra(IntentKey.data.getValue());
                service.startPresentation();
            }

        }
    }

    @OnClick(R.id.backBtn)
    public void onBack() {
        if (hasPendingChange()) {
            applyState(false);
        } else {
            showPrompt(0, null);
        }
    }

    @Override
    public void onBackPressed() {
        if (hasPendingChange()) {
            applyState(false);
        } else if (isSidePanelShown()) {
            toggleRightDrawer(true);
        } else {
            long now = System.currentTimeMillis();
            if (now - lastBackTime > 1500L) {
                lastBackTime = now;
            } else {
                showPrompt(0, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system recreated the activity. It is only logged, and no
        // state is restored from it.
        if (savedInstanceState != null) {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }

    @Override
    protected void onDestroy() {
        // The service is stopped after the framework's own teardown.
        super.onDestroy();
        stopSnService();
    }

    @Override
    public void onHdmiInSourceRestart(int port, int hahdVersion) {
        sendEmptyMessage(messageHandler, 183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys taken by the shortcut handler are consumed. Number-pad keys are consumed as well
        // and clear the typed key input, so neither reaches the default key handling.
        if (handleKeyShortcut(keyCode, event)) {
            HmLogger.logDebug(getClassTag(), "keyDownRC:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        } else if (KeyUtils.isNumPadKey(keyCode)) {
            clearKeyInput();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A key-up handled here also clears the typed key input before being consumed.
        if (handleKeyDown(keyCode, event)) {
            clearKeyInput();
            HmLogger.logDebug(getClassTag(), "keyUpNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        GlRenderThread.onUiResume();
        super.onResume();
        PlayNotificationManager.getInstance().removeNotification();

        // The floating window's surfaces are taken back on return. views and points are parallel
        // arrays indexed by source slot, and slot i is only reattached if it still has a view
        // holder. removeWindow runs whether or not anything was reattached, so the floating window
        // is closed once the activity is back.
        if (PopSurfaceChecker.canShowPopSurface()) {
            Map<String, Object> map = PopSurfaceView2.getInstance(app).detachSurfaces();
            if (guideFinished && mContainer != null && map != null) {
                SurfaceView[] views = (SurfaceView[]) map.get("views");
                Point[] points = (Point[]) map.get("points");
                SurfaceView mainView = (SurfaceView) map.get("mainView");
                if (mainView != null) {
                    setPreviewSurface(mainView);
                    updatePreviewLayout();
                }
                for (int i = 0; i < views.length; i++) {
                    if (views[i] != null && getViewHolder(i) != null) {
                        SourceRecord item = getItemAt(i);
                        addPopSurface(i, item, views[i], points[i].x, points[i].y, true);
                    }
                }
            }
            PopSurfaceView2.getInstance(app).removeWindow();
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
        // The floating window and notification appear only when the whole app has gone to the
        // background, not when another activity of the app covers this one. The pop surface also
        // needs both the app config switch and the user preference, which defaults to on.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            if (AppConfig.isPopSurfaceEnabled() && PrefsStore.loadBooleanForDefault(PrefKey.popSurfaceChecked, true)) {
                Map<String, Object> map = collectSurfaceState();
                // 如果开启浮动窗口，则显示浮动窗口
                PopSurfaceView2.getInstance(app).startPop((SurfaceView[]) map.get("views"), (SourceRecord[]) map.get("records"), (Point[]) map.get("points"), VirtualStudioActivity.class, false, DirectorLayout.Virtual);
            }
            PlayNotificationManager.getInstance()
                    .showNotificationSimple(liveStarted, mRecordBtn.isSelected(), VirtualStudioActivity.class);
            if (liveStarted) {
                // recordElapsed / 60 is integer division, so 125 becomes 2 and 59 becomes 0.
                PlayNotificationManager.getInstance().updateRunningTime(recordElapsed / 60L);
            }
            PlayNotificationManager.getInstance().setListener(recordListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down while a change is pending dismisses the change and consumes the touch, so
        // the tap does not reach anything else.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            if (hasPendingChange()) {
                applyState(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> map) {
        sendMessageWithObj(messageHandler, 215, map);
    }

    @Override
    public void onStatusText(String msg, int type) {
        sendMessageWithData(messageHandler, 220, type, 0, msg, null);
    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void onPair(String firstInput, String secondInput) {

    }

    @Override
    public void onUserViewReady(SourceRecord record, View userView) {
        // The record's tag travels in the bundle under the id key, and the view as the message
        // object.
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getValue(), record.getTag());
        sendMessageWithData(messageHandler, 208, 0, 0, userView, bundle);
    }

    @Override
    public void onPairText(String ip, String channelName) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getValue(), ip);
        sendMessageWithBundle(messageHandler, 229, channelName, bundle);
        // The service field is read once into a local, so the null check and the call use the same
        // reference. getBgmState and setCacheActive follow the same pattern.
        SnService service = this.service;
        if (service != null) {
            service.refreshStream();
        }
    }

    @Override
    public void onTextSubmitted(String text) {
        sendMessageWithObj(messageHandler, 211, text);
    }

    public LiveAudioDialog.BgmState getBgmState() {
        LiveAudioDialog panel = funcPanel;
        // With no panel the state reports none instead of failing.
        if (panel != null) {
            return panel.getBgmState();
        }
        return LiveAudioDialog.BgmState.none;
    }

    @Override
    public void onSourcePicked(String file) {
        sendMessageWithObj(messageHandler, 235, file);
    }

    public int getLocalVolumeVisibility() {
        return mLocalVolume.getVisibility();
    }

    @Override
    public void onStreamError(int code, String msg) {
        String message = SipErrorMessages.getMessage(getApplicationContext(), code, msg);
        // In general error mode every stream error goes to message 8. Otherwise it goes to 226,
        // and only SIP codes 408 (Request Timeout) and 481 (Call/Transaction Does Not Exist) also
        // stop streaming.
        if (AppConfig.generalErrorMode) {
            sendMessageWithObj(messageHandler, 8, message);
        } else {
            sendMessageWithObj(messageHandler, 226, message);
            if (code == 408 || code == 481) {
                stopStreaming(false);
            }
        }
    }

    @Override
    public void onUsbDeviceState(int id, int port, boolean connected, USBMonitor.UsbControlBlock block, InputType type) {
        // Only the connection flag (as 1/0) and the input type are forwarded. id, port and the
        // control block are dropped.
        sendMessageWithData(messageHandler, 245, connected ? 1 : 0, 0, type, null);
    }

    @Override
    public void onShareStarted(MediaRecord record, String name) {
        // Only video shares are forwarded, and a null record is ignored. onShareStopped filters
        // the same way.
        if (record != null && record.getShareType() == ShareType.VideoShare) {
            sendMessageWithObj(messageHandler, 186, name);
        }
    }

    @OnClick(2131296531)
    public void upBg() {
        changeBackground();
    }

    @Override
    public void onShareStopped(MediaRecord record) {
        if (record != null && record.getShareType() == ShareType.VideoShare) {
            sendEmptyMessage(messageHandler, 187);
        }
    }

    @Override
    public void onSourceStateChanged(String name, boolean enabled) {
        sendMessageWithData(messageHandler, 234, enabled ? 1 : 0, 0, name, null);
    }

    // More than 10 taps, each within 600 ms of the previous one, enable debug mode
    public void countTap() {
        long now = System.currentTimeMillis();
        // A gap longer than 600 ms restarts counting, so that tap counts as the first of a new
        // run.
        if (now - lastTapTime > 600L) {
            tapCount = 0;
        }
        lastTapTime = now;
        if (++tapCount > 10) {
            debugEnabled = true;
        }
    }

    public void setCacheActive(boolean active) {
        CacheRecorder recorder = bitrateController;
        if (recorder != null) {
            recorder.setActive(active);
        }
    }

    @Override
    public void onSourceRefresh() {
        sendEmptyMessage(messageHandler, 184);
    }

    @Override
    public void onRecordStateChanged(SourceRecord record, int state, boolean enabled) {
        // The message carries state as arg1, enabled as arg2 (1/0) and the source key as its
        // object. The record must have a source.
        sendMessageWithData(messageHandler, 204, state, enabled ? 1 : 0, record.getSource().getKey(), null);
    }

    @Override
    public void onDevicesFound(List<DevRecord> list) {
        // A null list is ignored, but an empty list is still posted. Each posted entry is a new
        // DevRecord filled by copyFrom, not the caller's object.
        if (list == null) {
            return;
        }
        List<Object> copies = new ArrayList<>();
        for (DevRecord device : list) {
            copies.add(new DevRecord().copyFrom(device));
        }
        sendMessageWithObj(messageHandler, 231, copies);
    }

    private enum PlayState {
        playing,

        stopped,

        loading,
    }

    private enum ErrorKind {
        netError, pushError, netState, addrAccupy
    }
}
