package com.hm.live.ui.activity.v20;

import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.projection.MediaProjectionManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import app.camera.ImageSlidePlayer;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.PopBgAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;

import app.net.task.SourceType;

import app.audio.type.InputType;
import app.audio.type.MosaicType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;

import app.base2.BaseCompatActivity;

import app.ui.ModeListAdapterApi;

import app.model3.KeyAction;
import app.model3.CustomModeStore;
import app.model3.ListUtils;
import app.model3.LiveConfig;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;

import app.config2.AppConfig;
import app.config2.LiveState;

import app.scene.SceneConfig;
import app.scene.SceneFactory;

import app.manager.VirtualGuideHelper;

import app.report2.ReportActionTask;
import app.report2.ReportThirdPushStreamTask;

import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.LiveUtils;

import account.ControlState;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;

import app.device.model.DevRecord;

import qb.DeviceHelper;

import app.dispatch.VideoViewListener;
import app.dispatch.TextListener;
import app.listener.FlagListener;
import app.dispatch.RectListener;
import app.dispatch.AudioCaptureListener;
import app.listener.StringListener;
import listener.StatusListener;
import app.dispatch.ValueListener;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
import listener.StartListener;
import app.dispatch.ClearListener;
import app.dispatch.TextOnlyListener;
import app.event.ActionListener;
import app.listener.ReadyListener;
import app.listener.DeviceListener;
import app.listener.SizeListener;
import app.dispatch.UserViewListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TimeListener;
import listener.LifecycleListener3;
import app.listener.RangeListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.dispatch.CaptureSink;
import listener.PlayerCallback;
import listener.TouchListener;

import app.listener.HeaderCallback;
import app.listener.ReservedListener;
import app.listener.MessageListener2;
import callback.MarkerCallback;
import app.listener.RecordsListener;
import app.listener.PlaceholderListener3;
import app.listener.TextListener2;
import app.listener.ItemListCallback;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.SoundEffectListener;
import app.listener.MapListener;
import callback.ViewStateListener;
import app.listener.ReportListener2;
import app.listener.StateListener;
import callback.SizeListener2;
import app.listener.KeyEventListener;
import callback.ControlCallback;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.listener.TripleStringCallback;

/**
 * Virtual studio screen: it drives pushing, preview slots, backgrounds, overlays and the game
 * dialog, and it receives callbacks through the listener interfaces it implements.
 */
public class V20VirtualStudioActivity extends BaseCompatActivity implements
        VideoViewListener,
        HeaderCallback,
        TextListener,
        FlagListener,
        RectListener,
        ReservedListener,
        MessageListener2,
        MarkerCallback,
        AudioCaptureListener,
        StringListener,
        RecordsListener,
        PlaceholderListener3,
        TextListener2,
        StatusListener,
        ValueListener,
        FloatListener,
        ItemListCallback,
        PairListener3,
        ModeRecordListener,
        IntTextListener,
        PairListener2,
        SoundEffectListener,
        MapListener,
        StartListener,
        ClearListener,
        TextOnlyListener,
        ActionListener,
        ReadyListener,
        DeviceListener,
        SizeListener,
        ViewStateListener,
        UserViewListener,
        SurfaceListener,
        TimeListener,
        LifecycleListener3,
        RangeListener,
        ReportListener2,
        ListChangeListener,
        IndexedListener,
        StateListener,
        SizeListener2,
        FinishListener,
        HdmiListener,
        CaptureSink,
        KeyEventListener,
        ControlCallback,
        ItemListener,
        DeviceHelper,
        PlayerCallback,
        MessageListener,
        TripleStringCallback,
        TouchListener {


    private enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private enum PanelType {
        GONE, None, Video, Mode, Bg, Overlay
    }

    /**
     * The last slot index follows the stream count. For example, a count of 4 gives PREVIEW_INDEX
     * 3. When the layout reserves the preview slot, that index is held back from the normal slots.
     */
    private static final int MAX_PREVIEW_COUNT = LiveConfig.streamCount;
    private static final int PREVIEW_INDEX = V20VirtualStudioActivity.MAX_PREVIEW_COUNT - 1;

    @BindView(R.id.hdmiout_btn_lyt)
    View mHDMIOutBtn;
    @BindView(R.id.text_online)
    TextView mOnlineText;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.play_btn_lyt)
    View mPlayBtnLyt;
    @BindView(R.id.push_layout)
    View mPushInfoLayout;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;

    boolean isVertical;
    boolean isDualMode;
    boolean pendingPush;
    boolean autoStart = true;
    DirectorLayout directorLayout;
    private Timer cacheTimer, delayTimer, monitorTimer;
    private TimerTask refreshTask, pollTask;
    Timer timer;
    TimerTask timerTask;
    private List<SceneConfig> modeItems = new ArrayList<>();
    private ModeListAdapterApi deviceManager;
    private boolean stopRequested;
    private boolean isMuted;
    private boolean isClipEnabled;
    private boolean callActive;
    private int activeIndex = -1, lastIndex = -1;
    private int targetIndex = -1;
    List<Object> bgList = new ArrayList<>();
    PopBgAdapter bgAdapter;
    private SourceRecord defaultBg;
    private SourceRecord bgSource;
    private SourceRecord selectedSource;
    private TitleRecord pendingTitle;
    private List<SourceRecord> cacheItems = new ArrayList<>();
    private List<DevRecord> boxes = new ArrayList<>();
    private List<SourceRecord> cacheRecordings = new ArrayList<>();
    private Set<String> cacheIds = new HashSet<>();
    private Set<Integer> activeIndexes = new HashSet<>();
    private CacheRecorder cacheRecorder;
    PicsDialog audioMixer;

    private long startTime = 0L;
    private GameDialog gameDialog;

    VoteDialog voteDialog;
    DlnaPresenter bottomMenu = new DlnaPresenter();
    ArrayList<StreamTarget> mlpSources = new ArrayList<>();

    private long lastClickTime4;
    private String currentTitle;

    VirtualGuideHelper mediaPlayer;

    DirectedOsAdapter3 osAdapter;
    private LiveAudioDialog bgItemAdapterHolder;

    private MediaProjectionManager projectionManager = null;

    private ArrayList<StreamTarget> cameraSources = new ArrayList<>();

    private Point containerPoint = new Point();

    private boolean isFilterShown = false;

    private long lastUpdateTime = 0L;

    private List<OverlayItem> overlays;


    /**
     * Both fields are nulled so that isCacheTimerRunning reports false afterwards. A repeated call
     * does nothing.
     */
    private void cancelCacheTimer() {
        if (this.cacheTimer != null) {
            this.cacheTimer.cancel();
            this.cacheTimer = null;
        }

        if (this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }
    }

    /**
     * Running means only that delayTimer is non-null, so it has to be nulled when cancelled.
     */
    private boolean isRecordTimerRunning() {
        return this.delayTimer != null;
    }

    /**
     * Only custom play modes push boxes. Default scenes look up their record by background
     * resource, while the others carry their own record. A missing record is only logged.
     */
    private void pushModeRecord(final SceneConfig scene) {
        if (this.service != null && scene != null) {
            if (ListUtils.isCustomMode(scene.getPlayMode())) {
                CustomPlayModeRecord customPlayModeRecord = null;
                if (scene.isDefaultMode()) {
                    customPlayModeRecord = deviceManager.findRecord(scene.getModeConfig().getBgRes());
                } else {
                    customPlayModeRecord = scene.getCustomPlayModeRecord();
                }
                if (customPlayModeRecord != null) {
                    service.setCustomMode(scene.getPlayMode(), customPlayModeRecord.getBoxes());
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
        }
    }

    /**
     * The live stream is stopped before the stream is released. The endPush report and the session
     * reset run even when there is no service.
     */
    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (this.service != null) {
            this.service.stopLiveStream();
            this.service.releaseStream();
        }

        this.sendToPlayer(LiveReporter.ReportEvent.endPush, null);//推流结束

        this.resetPushSession();

    }


    /**
     * Keeps directories and JPEG or PNG files. A null input gives an empty list.
     */
    private List<File> filterBgFiles(List<File> list) {
        List<File> fs = new ArrayList<File>();
        if (list != null) {
            for (File file : list) {
                if (file.isDirectory()) {
                    fs.add(file);
                } else if (FileTypes.isJpegOrPng(file.getAbsolutePath())) {
                    fs.add(file);
                }
            }
        }
        return fs;
    }


    /**
     * Counts as running only when both the timer and its task are set.
     */
    private boolean isPollRunning() {
        return this.monitorTimer != null && this.pollTask != null;
    }


    private void applyBgState(boolean enabled) {


    }

    /**
     * The drawable must be an AnimationDrawable or null, otherwise the cast throws. An exception
     * from stop is swallowed so that the first frame is still restored.
     */
    private void stopRecordAnim() {
        AnimationDrawable animationDrawable = (AnimationDrawable) (this.mRecordAnimImageView
                .getDrawable());
        if (animationDrawable != null) {
            try {
                animationDrawable.stop();
            } catch (Exception e) {
            }
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Two selection rules. With the volume locked, every present, selected slot of a supported
     * type counts. Otherwise, selected and active slots count, and the reserved last slot counts
     * only while its filter is started. bgItemAdapterHolder must be non-null here, and a selected
     * slot must have a source item.
     */
    private ArrayList<String> collectPushNames() {
        ArrayList<String> list = new ArrayList<>();

        boolean volumeLocked = bgItemAdapterHolder.isVolumeLocked();
        if (volumeLocked) {
            for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
                if (this.isSlotPresent(i) && this.isSourceSelected(i)) {
                    SourceRecord source = this.getSourceItem(i);
                    if (this.isSupportedSourceType(source.getVideoSource())) {
                        list.add(source.getId());
                    }
                }
            }
        } else {
            for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
                if (this.isSourceSelected(i) && this.isActiveIndex(i)) {
                    SourceRecord source = this.getSourceItem(i);
                    if (this.isSupportedSourceType(source.getVideoSource())) {
                        if (this.isLastSlotVirtual(i)) {
                            if (this.isItemOnline(source.getId())) {
                                list.add(source.getId());
                            }
                        } else {
                            list.add(source.getId());
                        }
                    }
                }
            }
        }

        return list;
    }


    private boolean isCacheTimerRunning() {
        return this.cacheTimer != null;
    }

    /**
     * Binds only when the dialog has no record yet. The first selected overlay that is a
     * GameRecord wins, and overlays must be non-null.
     */
    private void bindGameRecord() {
        if (this.gameDialog.getRecord() == null) {
            for (OverlayItem item : overlays) {
                if (osAdapter.isSelected(item.getName()) && item instanceof GameRecord) {
                    this.gameDialog.updateRecord((GameRecord) item, true);
                    HmLogger.logDebug(getClassTag(), "find game record and set GameDialog");
                    break;
                }
            }
        }
    }

    /**
     * Once the pending title is handled and cleared, later calls do nothing.
     */
    private void clearPendingRecord() {
        if (this.pendingTitle != null) {
            this.osAdapter.removeFinishedKey(this.pendingTitle.getName());
            this.osAdapter.updateItem(this.pendingTitle);
            this.pendingTitle = null;
        }
    }

    /**
     * On a failed start the method returns before the button is updated, so the button keeps its
     * previous state. With no service, nothing changes.
     */
    private void setHdmiOut(boolean enabled) {
        if (this.service != null) {
            if (enabled) {
                if (!this.service.startHdmiOut(this)) {
                    this.showErrorToastRes(R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                this.service.stopHdmiOut();
            }

            this.setHdmiSelected(enabled);
        }
    }

    private void stopVirtualGuide() {
        if (this.service != null) {
            // The click time, turned into a string, serves as the report id.
            service.reportVirtualGuide("" + this.lastClickTime4, SourceType.VirtualGuide, ReportActionTask.ActionState.stop);
        }
    }

    /**
     * The files are listed on a worker thread and the result is published on uiHandler. If
     * uiHandler is null when the listing finishes, nothing is posted.
     */
    private void loadBackgrounds() {
        new Thread() {
            @Override
            public void run() {
                final List<File> files = filterBgFiles(FileUtils2.getImageFiles(SnApplication.getInstance().getApplicationContext()));
                if (files != null && uiHandler != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Two marker entries always come before the files. For example, 3
                            // images give 5 items.
                            List<Object> lst = new ArrayList<Object>();
                            lst.add("NONE");
                            lst.add("PATH_PICK");
                            lst.addAll(files);

                            HmLogger.logDebug(getClassTag(), "getBgs:" + lst.size());

                            // bgList is refilled in place so that the adapter and bgList keep
                            // pointing to the same list.
                            bgList.clear();
                            bgList.addAll(lst);
                            bgAdapter.setItems(bgList);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * With the feature disabled, the virtual guide always counts as opened. Otherwise it needs a
     * service whose VirtualGuide state is Opened.
     */
    private boolean isVirtualGuideOpened() {
        if (!AppConfig.isFeatureEnabled()) {
            return true;
        }
        if (this.service != null) {
            LiveState liveState = this.service.getLiveState(SourceType.VirtualGuide);
            if (liveState != null && liveState.getStatus() == LiveState.StateCode.Opened) {
                return true;
            }
            return false;
        }
        return false;
    }


    private void setHdmiSelected(boolean selected) {
        this.mHDMIOutBtn.setSelected(selected);
    }


    /**
     * callActive captures whether a push was running, so the push is stopped only in that case.
     * The preview is stopped either way.
     */
    private void requestStop() {
        this.stopRequested = true;
        this.callActive = this.isFilterShown;

        if (this.callActive) {
            this.stopPush();
        }

        this.stopPreview(true);
    }




    /**
     * An item is online only when the service has a filter for the id and that filter is started.
     * A missing service or filter gives false.
     */
    private boolean isItemOnline(String str) {

        if (this.service != null) {
            VideoFilterRecord filterRecord = this.service.getVideoFilter(str);
            if (filterRecord != null) {
                return filterRecord.isStart();
            }
        }

        return false;
    }

    /**
     * The list must not be empty, because list.get(0) throws on an empty list. The service gets
     * the updated source before the dialog and the slot do, and the publisher's slideshow restarts
     * from the first image.
     */
    private void applyPushItem(int index, ArrayList<String> list) {
        this.selectedSource.setFilePathList(list);

        if (this.service != null) {
            this.service.updateSource(this.selectedSource);
        }

        if (this.audioMixer != null) {
            this.audioMixer.setSourceIdValue(this.selectedSource.getId());//设置sourceid值
            this.audioMixer.setSourceNameText(this.selectedSource.getName2());//设置sourceName
            this.audioMixer.setPics(list);
            this.audioMixer.setCurrentPic(list.get(0));
        }

        this.selectSource(index, this.selectedSource);
        if (this.service != null) {
            ImageSlidePlayer.ImageListController controller = this.service.getPublisher(this.selectedSource.getId());
            if (controller != null) {
                controller.setImages(list);
                controller.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(audioMixer);
    }



    private void resetStage() {
        this.bgItemAdapterHolder.decreaseLocalVolume();
    }

    /**
     * True only for the last index, and only when the layout reserves the preview slot.
     */
    private boolean isLastSlotVirtual(int index) {
        return directorLayout.isPreviewSlotReserved() && index == PREVIEW_INDEX;
    }

    /**
     * The default background is always the first layer, so defaultBg must be non-null. With the
     * volume locked, all present, selected, supported slots go on top of it. With a reserved
     * preview slot, only that slot is layered, and only if it is selected and supported. Otherwise
     * the background shows alone. applyChanges commits whichever mosaic was set.
     */
    private void applyMosaic() {
        this.refreshFilters();

        if (this.service != null) {
            ArrayList<String> bgSources = new ArrayList<>();
            bgSources.add(defaultBg.getId());
            if (bgItemAdapterHolder.isVolumeLocked()) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < MAX_PREVIEW_COUNT; i++) {
                    if (this.isSlotPresent(i) && this.isSourceSelected(i)) {
                        SourceRecord source = this.getSourceItem(i);
                        if (this.isSupportedSourceType(source.getVideoSource())) {
                            list.add(source.getId());
                        }
                    }
                }
                this.service.setMosaicSources(MosaicType.mosaic1x1, bgSources, list);
            } else if (directorLayout.isPreviewSlotReserved()) {
                int index = PREVIEW_INDEX;
                if (isSourceSelected(index)) {
                    ArrayList<String> list = new ArrayList<>();
                    SourceRecord source = this.getSourceItem(index);
                    if (this.isSupportedSourceType(source.getVideoSource())) {
                        list.add(source.getId());
                    }
                    if (list.size() == 0) {
                        this.service.setMosaicSingle(MosaicType.mosaic1x1, bgSources);
                    } else {
                        this.service.setMosaicSources(MosaicType.mosaic1x1, bgSources, list);
                    }
                } else {
                    this.service.setMosaicSingle(MosaicType.mosaic1x1, bgSources);
                }
            } else {
                this.service.setMosaicSingle(MosaicType.mosaic1x1, bgSources);
            }
            this.service.applyChanges();
        }

        this.updateSourceList(null);
        this.refreshVolumeIndicators();
    }

    /**
     * The tag is cleared and then set to true to mark this click. The source list is reset only
     * when a push is about to start, and the call then toggles the push state.
     */
    private void onPushButtonClick() {
        this.clearPlayBtnTag();
        this.mPlayBtn.setTag(true);
        if (!this.isFilterShown) {
            this.resetSourceList();
        }

        this.setPushState(!this.isFilterShown);
    }


    /**
     * For example, 4 streams with a reserved preview slot give 3 slots.
     */
    private int getSlotCount() {
        return directorLayout.isPreviewSlotReserved() ? MAX_PREVIEW_COUNT - 1 : MAX_PREVIEW_COUNT;
    }

    /**
     * A missing holder means no slot is present.
     */
    private boolean isSlotPresent(int index) {
        return this.bgItemAdapterHolder != null ? this.bgItemAdapterHolder.isSourceVolumeLocked(index) : false;
    }

    /**
     * The path doubles as the source of the display name. Nothing happens when there is no
     * bgSource.
     */
    private void updateBgItem(int index, String name) {
        if (this.bgSource != null) {
            this.bgSource.setFilePath(name);
            this.bgSource.setName2(AppUtils.getFileNameWithoutExtension(name));

            if (this.service != null) {
                this.service.updateSource(this.bgSource);
            }
            this.selectSource(index, this.bgSource);
        }
    }



    /**
     * Timers are cleared before the game and the views are reset. Finally the background music add
     * entry is shown and its layout is hidden.
     */
    private void resetSession() {
        clearPushTimers();

        if (gameDialog != null) {
            gameDialog.resetGame(false);
        }

        emptyHook();
        mOnlineText.setVisibility(View.GONE);

        this.clearSourceViews();
        this.clearStatusViews();

        this.bgItemAdapterHolder.showBgmAdd();
        this.bgItemAdapterHolder.hideBgmLayout();
    }

    /**
     * Vertical layouts build their scenes through CustomModeStore and the others through
     * ListUtils. The id map lets the scene list resolve records, and for duplicate ids the last
     * record wins. Null scenes are skipped.
     */
    private List<SceneConfig> buildModeItems(List<CustomPlayModeRecord> list) {
        List<SceneConfig> list1 = new ArrayList<>();

        List<DirectorScene> list2 = this.isVertical ? CustomModeStore.buildDirectorScenes(list, true) : ListUtils.toDirectorScenes(list);
        Map<String, CustomPlayModeRecord> map = new HashMap<>();
        for (CustomPlayModeRecord item : list) {
            map.put(item.getId(), item);
        }

        for (DirectorScene scene : ListUtils.buildSceneList(list2, map, getSlotCount())) {
            if (scene != null) {
                list1.add(SceneFactory.createDefaultScene(scene));
            }
        }

        DirectorScene unsetScene = new DirectorScene();
        unsetScene.setIndex(DirectorScene.UNSET_MODE);
        // The empty scene goes in at position getSlotCount(). This throws
        // IndexOutOfBoundsException if fewer scenes than that were built.
        list1.add(getSlotCount(), SceneFactory.createEmptyScene());
        // modeItems is refilled in place, so anything holding this list sees the new scenes.
        this.modeItems.clear();
        this.modeItems.addAll(list1);

        return list1;
    }

    /**
     * Mode7 to Mode10 map to adapter positions 6 to 9. Mute1 to Mute3 map to mics 0 to 2, and OS4
     * to OS7 map to overlays 3 to 6. Game keys bind a record first, so that a dialog without one
     * picks up the selected game overlay.
     */
    private void onKeyNumPad(KeyAction action) {
        HmLogger.logDebug(this.getClassTag(), "keyDownNumPad:" + action.toString());

        switch (action) {
            case Replays: // 重播视频
                // Replay only acts when the cache recorder exists and is checked.
                if (this.cacheRecorder != null && this.cacheRecorder.isCacheRecorderChecked()) {
                    this.clickCacheRecorder();
                }
                break;
            case changeBall:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.switchTeams();
                }
                break;
            case timeValAdd:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.addTime();
                }
                break;
            case timeValSub:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.decrementTime();
                }
                break;
            case AwayAdd2Value:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.addAwayTwoPoints();
                }
                break;
            case AwayAdd3Value:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.addAwayThreePoints();
                }
                break;
            case Background:
                this.clickBgBtn();
                break;
            case GameTiming:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.toggleTimer();
                }
                break;
            case HomeAdd2Value:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.addHomeTwoPoints();
                }
                break;
            case HomeAdd3Value:
                if (this.gameDialog != null) {
                    this.bindGameRecord();//绑定数据
                    this.gameDialog.addHomeThreePoints();
                }
                break;
            case LocalVolumeAdd:
                this.releaseControls();
                break;
            case LocalVolumeSub:
                resetStage();
                break;
            case Mode7:
                switchMode(deviceManager.getItem(6));
                break;
            case Mode8:
                switchMode(deviceManager.getItem(7));
                break;
            case Mode9:
                switchMode(deviceManager.getItem(8));
                break;
            case Mode10:
                switchMode(deviceManager.getItem(9));
                break;
            case Mute1:
                handleMicAction(0, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute2:
                handleMicAction(1, VideoSettingsDialog.ControlAction.mute);
                break;
            case Mute3:
                handleMicAction(2, VideoSettingsDialog.ControlAction.mute);
                break;
            case OS4:
                selectOverlay(3);
                break;
            case OS5:
                selectOverlay(4);
                break;
            case OS6:
                selectOverlay(5);
                break;
            case OS7:
                selectOverlay(6);
                break;
            case Bgm:
                bgItemAdapterHolder.openBgmPicker();
                break;
            case VolumeLock:
                bgItemAdapterHolder.refreshState();
                break;
            default:
                break;
        }
    }


    private void setControlsEnabled(boolean enabled) {
        this.mPlayBtn.setEnabled(enabled);
        this.mRecordBtn.setEnabled(enabled);
    }


    /**
     * Returns at once when the requested state is already current. When starting, several branches
     * hand off to another path and return without changing isFilterShown, so the switch completes
     * later: a clip that is enabled and not muted, an active overlay with no mlp sources, an
     * active overlay outside dual mode, or dual mode without a pending push. Only dual mode with
     * pendingPush falls through here.
     */
    private void setPushState(boolean push) {
        if (this.isFilterShown == push) {
            return;
        }

        if (push) {
            if (this.isClipEnabled && !this.isMuted) {
                this.startPendingSource(true);
                return;
            }

            if (this.isOverlayActive()) {
                if (mlpSources.size() == 0) {
                    requestStartLive(true);
                    return;
                }
                if (!isDualMode) {
                    requestTouchMlp(true);
                    return;
                }
                if (!this.pendingPush) {
                    pushRtmpRecord();
                    return;
                }
            }
        }

        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + push);

        this.isFilterShown = push;

        if (this.isPlaying()) {
            this.setPlayButtonSelected(push);
        } else if (this.isPreviewFrozen()) {
            this.updateRecordState(push);
            this.mPlayBtnLyt.setVisibility(View.GONE);
        } else if (this.isOverlayActive()) {
            this.onStateChanged(push);
            this.mPlayBtnLyt.setVisibility(View.GONE);
        }

        if (push) {
            this.setPushPanelVisible(true);
            if (!this.isPollRunning()) {
                this.startTimeTimer();
            }

            this.mPushInfoLayout.setVisibility(View.VISIBLE);
            this.startRecordAnim();

            // The start report uses the current time as its id and the first camera source's URL.
            // The stop branch reuses that id, so currentTitle must stay set while pushing.
            if (cameraSources != null && cameraSources.size() > 0) {
                this.currentTitle = System.currentTimeMillis() + "";
                ControlState controlState = new ControlState();
                controlState.setDeviceId(currentTitle);
                controlState.setRoomId(cameraSources.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                service.reportControlState(controlState);

                if (mediaPlayer != null) {
                    mediaPlayer.start(service, currentTitle);
                }
            }
        } else {
            this.mPushInfoLayout.setVisibility(View.GONE);
            this.clearStatusViews();
            this.clearPushTimers();
            this.clearPushStats();

            this.stopPush();
            this.clearPlayBtnTag();
            this.mPlayBtnLyt.setVisibility(View.VISIBLE);

            // A stop report is sent only if a start report set currentTitle. currentTitle is
            // cleared afterwards, so a second stop sends nothing.
            if (this.currentTitle != null && cameraSources != null && cameraSources.size() > 0) {
                ControlState controlState = new ControlState();
                controlState.setDeviceId(currentTitle);
                controlState.setRoomId(cameraSources.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                service.reportControlState(controlState);

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }

            }
            this.currentTitle = null;
        }
    }


    /**
     * Wraps a recorded file as an MP4 file source and tracks it in cacheRecordings, with its id in
     * cacheIds.
     */
    private void addCacheRecording(final String nameWithPath) {
        SourceRecord source = new SourceRecord();
        source.setDevType(app.audio.type.SourceType.Mp4);
        source.setFilePath(nameWithPath);

        File file = new File(nameWithPath);
        source.setName2("[" + this.getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName());
        source.setVideoSource(InputType.File);

        this.cacheRecordings.add(source);
        this.cacheIds.add(source.getId());

        if (AppConfig.isShareEnabled) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2()
                            .r(Color.WHITE)
                            .v(Color.BLACK)
                            .u(getString(R.string.cache_recorder_tag_share_text))
                            .q(getString(R.string.share_vhub_circle))
                            .p(getResources().getColor(R.color.default_color))
                            .t(containerPoint.x)
                            .s(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Sharing requires a logged-in user. Without one, the click
                                    // does nothing further.
                                    if (!LiveUtils.requireLogin(V20VirtualStudioActivity.this)) {
                                        return;
                                    }
                                    if (service != null) {
                                        MediaRecord.VideoShare videoShare = new MediaRecord.VideoShare();
                                        videoShare.setLocalFilePath(nameWithPath);
                                        MediaRecord mediaRecord = new MediaRecord();
                                        mediaRecord.setType(ShareType.VideoShare);
                                        mediaRecord.setVideoShareInfo(videoShare);
                                        int result = service.shareMedia(mediaRecord);
                                        // A non-special result shows progress, and any other
                                        // result is reported as a failure.
                                        if (DeviceChecks.isNotSpecialState(result)) {
                                            showLoadingProgress(R.string.saving);
                                        } else {
                                            showSubmitFailure(result);
                                        }
                                    }
                                }
                            }));
        }

        // The recording goes into the active slot if there is one. Otherwise an empty slot is
        // cleared and used. If neither exists, the source stays only in the cache lists.
        final int index = this.findActiveSlot();
        if (index != -1) {
            this.selectSource(index, source);
        } else {
            final int index2 = this.findEmptySlot();
            if (index2 != -1) {
                this.removeSource(index2);
                this.selectSource(index2, source);
            }
        }
    }
}
