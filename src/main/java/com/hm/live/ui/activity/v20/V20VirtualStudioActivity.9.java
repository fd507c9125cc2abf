package com.hm.live.ui.activity.v20;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Parcelable;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.VideoFilterDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import com.hm.live.ui.widgets.woao.WOAOOSActivity;

import app.audio.type.InputType;
import source.SourceType;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.crop.CacheRecorder;
import app.crop.PptSettingsDialog;
import app.device.model.DevRecord;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import callback.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import callback.SlotListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import callback.LayoutSizeListener;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import app.listener.KeyEventListener;
import callback.ExtraCallback;
import callback.ControlCallback;
import callback.PreviewCallback;
import app.manager.VirtualGuideHelper;
import model.FilterItem;
import model.IntentKey;
import app.model3.LiveConfig;
import app.model4.TaskState;
import stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream2.CameraHelper;
import app.ui.ModeListAdapterApi;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.LayoutSizing;
import app.util2.UrlUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import util.ResultCodes;
import textgroup.Player;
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
import app.dispatch.MessageListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import helper.DeviceHelper;

import valvivik.WoaoScoreDialog;

/**
 * Screen that drives a virtual studio: it keeps the overlay strip, opens a per-type editor for
 * each overlay record, and feeds a LiveReporter with its current state.
 */
public class V20VirtualStudioActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener,
        SlotListener, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2,
        SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeListener, PreviewCallback, UserViewListener,
        SurfaceListener, TimeListener, FlagIndexListener, RangeListener,
        ReportListener2, ListChangeListener, IndexedListener, StateListener, LayoutSizeListener,
        FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener,
        ExtraCallback, DeviceHelper, ItemListener, ControlCallback, TripleStringCallback, MessageListener {

    /**
     * The overlay dialogs and the WOAO editor are given this count as their source value.
     */
    private final static int MAX_PREVIEW_COUNT = LiveConfig.streamCount;
    /**
     * This is the last preview slot, so with a streamCount of 4 it is index 3; streamCount must be
     * at least 1 or this becomes -1.
     */
    private final static int PREVIEW_INDEX = MAX_PREVIEW_COUNT - 1;


    boolean autoStart = true;

    private Player textGroupManager = new Player();

    PptSettingsDialog sourceAdapter;
    WoaoScoreDialog liveController;
    InteractRoomController interactController;

    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;


    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;

    DirectedOsAdapter3 osAdapter;
    private List<OverlayItem> overlays;

    private boolean isRunning = false;

    private int currentIndex = -1;

    private List<TransportRecord> overlayList = new ArrayList<TransportRecord>();
    private Map<Integer, SourceRecord> itemsBySlot = new HashMap<>();

    private FilterItem[] filterArray;

    private SysTimeRecord sysTimeRecord;

    private boolean hasExtra;
    private TaskState filterConfig;
    private SourceRecord currentItem;

    private TitleRecord activeTitle;
    private MediaProjectionManager projectionManager = null;

    private Point containerSize = new Point();
    private Point containerSize2 = new Point();
    private ArrayList<StreamTarget> cameraSources = new ArrayList<>();


    LiveReporter player;

    VoteDialog voteDialog;
    private GameDialog gameDialog;
    private Point containerPoint = new Point();
    boolean touchRequested;
    private boolean isFilterShown = false;
    private boolean isClipEnabled;

    VideoFilterDialog videoFilterDialog;
    private ModeListAdapterApi deviceManager;
    private long lastUpdateTime = 0;
    boolean isVertical;

    private List<DevRecord> boxes = new ArrayList<>();

    private Dialog dialog;

    private SourceRecord selectedSource;

    private Set<Integer> activeIndexes = new HashSet<>();
    ArrayList<StreamTarget> mlpSources = new ArrayList<>();
    private int bottomMargin;
    private String sessionTag;
    private long elapsedSeconds;
    private String key;
    private CacheRecorder leftPanel;
    private Timer hideTimer;


    /**
     * A null key does nothing. Otherwise the key is dropped from the strip and the service, and
     * then whichever single tied state matches it is reset.
     */
    private void removeOverlay(String key) {
        if (key == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "del overlay=" + key);
        // A selected overlay is hidden from the output only if the adapter reports that it removed
        // the item.
        if (osAdapter.isSelected(key)) {
            if (osAdapter.removeItem(key)) {
                if (service != null) {
                    service.hideOverlay(key);
                }
            }
        } else {
            osAdapter.removeItem(key);
        }

        // The service copy is removed whether or not the overlay was selected.
        if (service != null) {
            service.removeOverlay(key);
        }

        // Only the first matching branch runs, in this order: game, system time, title, then WOAO.
        if (gameDialog != null && gameDialog.getRecord() != null &&
                AppUtils.equalsNullSafe(key, gameDialog.getRecord().getId())) {
            // A running game is reset before its record is detached.
            if (gameDialog.isRunning()) {
                gameDialog.resetGame(false);
            }
            gameDialog.setRecord(null);

        } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(key, sysTimeRecord.getId())) {
            if (isRecordTimerRunning()) {
                stopExtraTimer(); // stop timer
            }
            sysTimeRecord = null;

        } else if (activeTitle != null && AppUtils.equalsNullSafe(key, activeTitle.getId())) {
            // The finished mark is cleared only while the title timer is still running.
            if (isCacheTimerRunning()) {
                cancelCacheTimer();
                osAdapter.removeFinishedKey(activeTitle.getId());
            }
            activeTitle = null;

        } else if (liveController != null && AppUtils.equalsNullSafe("WOAO_ID", key)) {
            liveController.cancelTimer();
            liveController.resetRecord();
        }
    }

    private void onIdleTick() {
    }

    private void onRelease() {
    }

    private enum PanelType {
        GONE,
        None,
        Video,
        Mode,
        Bg,
        Overlay
    }
    /**
     * MediaProjection needs API 21, so callers must check the SDK level. The result comes back
     * through onActivityResult with the given code. Any failure shows a toast instead of throwing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenCapture(int code) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(
                    MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, code);

        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    /**
     * A null holder is ignored. The holder keeps the requested size in point, while its container
     * gets that size fitted into containerSize.
     */
    private void updateHolderSize(DirectedLiveViewHolder3 holder, int with, int height) {
        if (holder == null) {
            return;
        }
        Point pt = new Point();
        pt.x = with;
        pt.y = height;
        holder.point = pt;
        Point sizePoint = LayoutSizing.fitSize(pt, containerSize);
        holder.container.getLayoutParams().width = sizePoint.x;
        holder.container.getLayoutParams().height = sizePoint.y;

        HmLogger.logDebug(getClassTag(), "update holder size=" + sizePoint + ",viewPoint" + pt + ",containerPoint" + containerSize);
        if (holder.container.getChildCount() > 0) {
            View childAt = holder.container.getChildAt(0);
            if (childAt instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) childAt;
                // Sets the surface buffer to the fitted size. Only a SurfaceView that is the first
                // child is resized.
                surfaceView.getHolder().setFixedSize(sizePoint.x, sizePoint.y);
                // toggling visibility makes the surface pick up the new size
                childAt.setVisibility(View.INVISIBLE);
                childAt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void scheduleTick() {
        // Each call queues another message 16 three seconds later. Earlier pending ones are not
        // replaced.
        uiHandler.sendEmptyMessageDelayed(16, 3000);
    }

    /**
     * Must run before removeOverlay, updateLogo or any other code that uses osAdapter, and after
     * isVertical is set, because isVertical fixes the item size.
     */
    private void initOverlayViews() {

        liveController = new WoaoScoreDialog(this);
        liveController.setService(service);
        liveController.setHandler(uiHandler);
        // The source value and request code 229 match what the WOAO editor launch below passes, so
        // its result is routed the same way.
        liveController.setSourceType(MAX_PREVIEW_COUNT);
        liveController.setRequestCode(229);
        liveController.setScoreCallback(new WoaoScoreDialog.ScoreCallback() {
            @Override
            public boolean hasOverlay(String key) {
                OverlayItem findItem = osAdapter.findItem(key);
                return findItem != null;
            }

            @Override
            public void onRecordUpdate(OverlayItem recordAdapter) {
                showOverlay(recordAdapter);
            }
        });

        textGroupManager.setListener(new Player.TextGroupListener() {
            @Override
            public void onTextGroupChanged(TextGroupRecord record) {
                // Text group changes reach the service only while live and only for the selected
                // item.
                if (!isLiving()) {
                    return;
                }
                if (osAdapter.isSelected(record.getId())) {
                    if (service != null) {
                        service.updateOverlay(record);
                    }
                }
            }
        });
        overlays = new ArrayList<>();
        osAdapter = new DirectedOsAdapter3(this, overlays);
        osAdapter.setMatchWidth(false);
        int height = DensityUtils.dpToPx(getApplicationContext(), 96);
        int width = DensityUtils.dpToPx(getApplicationContext(), 54);
        // Landscape items are 96 by 54 dp, a 16:9 tile. Vertical mode swaps them to 54 by 96 dp.
        osAdapter.setItemSize(isVertical ? width : height, isVertical ? height : width);
        osAdapter.setMargins(DensityUtils.dpToPx(getApplicationContext(), 10), 0, 0, 0);
        LinearLayoutManager osLayoutManager = new LinearLayoutManager(this);
        osLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Child views go back to the shared pool when the RecyclerView is detached.
        osLayoutManager.setRecycleChildrenOnDetach(true);
        mOsRecyclerView.setLayoutManager(osLayoutManager);
        mOsRecyclerView.setAdapter(osAdapter);

        osAdapter.setItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position, Object item) {
                toggleLogo(item);
            }

        });

        // A long press opens the editor for the record's type. Each type has its own request code
        // so the result can be told apart. Items of any other type do nothing.
        osAdapter.setItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(View view, int position, Object item) {
                if (item instanceof TextRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 250);
                } else if (item instanceof GameRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 248);
                } else if (item instanceof PictureRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 252);
                } else if (item instanceof TitleRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 246);
                } else if (item instanceof SysTimeRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 244);
                } else if (item instanceof TextGroupRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 242);
                } else if (item instanceof VoteRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    startActivityForResult(intent, 222);
                } else if (item instanceof WoaoLogoRecord) {
                    Intent intent = new Intent(getApplicationContext(), WOAOOSActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), isVertical);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    // Only the WOAO editor also receives the source value.
                    intent.putExtra(IntentKey.source.getKey(), MAX_PREVIEW_COUNT);
                    startActivityForResult(intent, 229);
                }
            }
        });

        osAdapter.setGameListener(new ShowOverlaysAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View view, int position, OverlayItem recordAdapter) {
                // Clicks inside the throttle interval are dropped.
                if (!checkClickInterval()) {
                    return;
                }
                if (recordAdapter instanceof GameRecord) {
                    showGameDialog((GameRecord) recordAdapter);
                } else if (recordAdapter instanceof VoteRecord) {
                    showVoteDialog((VoteRecord) recordAdapter);
                }
            }
        });
        osAdapter.setTitleListener(new ShowOverlaysAdapter.TitleActionListener() {
            @Override
            public void onStartClick(View view, int position, TitleRecord recordAdapter) {
                osAdapter.selectItem(recordAdapter.getId());
                // The timer gets a separate copy of the record, not the list item itself.
                TitleRecord newRecord = new TitleRecord();
                newRecord.copyFrom(recordAdapter);
                startTitleTimer(newRecord);
            }

            @Override
            public void onStopClick(View view, int position, TitleRecord record) {
                osAdapter.removeFinishedKey(record.getId());
                cancelCacheTimer();
                clearPendingRecord();
            }

            @Override
            public void onClearDuration(View view, int position, TitleRecord record) {
                // A zero duration is left as is, which avoids a needless refresh and re-handling.
                if (record.getDurationSeconds() == 0) {
                    return;
                }
                record.setDurationSeconds(0);
                osAdapter.notifyDataSetChanged();
                handleRecord(record);
            }
        });
    }

    /**
     * Sets up selectedSource using the size held by sourceAdapter, so sourceAdapter must be
     * non-null here.
     */
    private void addPptOverlay() {
        selectedSource = new SourceRecord();
        selectedSource.setName2(getString(SourceType.PPT.getDevType()));
        selectedSource.setVideoSource(InputType.Word);
        selectedSource.setDevType(SourceType.PPT);
        selectedSource.setWidth(sourceAdapter.getWidth());
        selectedSource.setHeight(sourceAdapter.getHeight());
    }

    /**
     * 添加Image source
     */
    private void addImageOverlay() {
        // Fills currentItem rather than selectedSource, and leaves the size unset.
        currentItem = new SourceRecord();
        currentItem.setName2(getString(SourceType.Image.getDevType()));
        currentItem.setVideoSource(InputType.Image);
        currentItem.setDevType(SourceType.Image);
    }

    /**
     * Only a selected overlay is pushed. service must be set when this is called.
     */
    private void updateLogo(OverlayItem item) {
        if (osAdapter.isSelected(item.getId())) {
            // replace
            HmLogger.logDebug(getClassTag(), "update logo = " + item.getId());
            service.updateOverlay(item);
        }
    }

    VirtualGuideHelper mediaPlayer;

    /**
     * Tears down the session. mediaPlayer and interactController are set to null, so a second call
     * skips them, but the game reset and the filter dialog dismiss run again.
     */
    private void stopAll() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
        if (gameDialog != null) {
            gameDialog.resetGame(false);
        }
        if (videoFilterDialog != null) {
            videoFilterDialog.unregister();
            DialogHelper.dismissDialog(videoFilterDialog);
        }

        if (AppConfig.isCameraEnabled()) {
            CameraHelper.prepareCamera();
        }

        // clear
        resetSessionState(true);
        cancelCacheTimer();
        stopExtraTimer();
        stopPush();
        textGroupManager.clear();

        if (interactController != null) {
            interactController.destroy();
            interactController = null;
        }

        if (service != null) {
            // Streaming is switched off before the session is stopped.
            service.setStreaming(false);
            service.stopSession();
        }

        // Status polling stops last, after the service session has ended.
        stopStreamStatusPolling();
    }

    /**
     * Does nothing without a service. When showResult is false, both the success callback and the
     * error display are skipped.
     */
    private void requestStartLive(boolean showResult) {
        if (service != null) {
            HmLogger.logDebug(getClassTag(), "requestStartLive:" + showResult);
            int code = service.startLive();
            if (ResultCodes.isSuccess(code)) {
                if (showResult) {
                    onLiveStarted();
                }
            } else if (showResult) {
                showStartError(uiHandler, code);
            }
        }
    }

    private void showVideoFilter(SourceRecord recordAdapter) {
        if (videoFilterDialog != null) {
            // Surface sizes are refreshed before the sizes below are read.
            updateSurfaceSize();
            videoFilterDialog.setSnService(service);
            // Uses the requested size stored by updateHolderSize for the last slot, so that holder
            // must exist and have its point set.
            Point videoSize = getViewHolder(PREVIEW_INDEX).point;
            videoFilterDialog.setVideoSize(videoSize.x, videoSize.y);
            videoFilterDialog.setFilterItem(recordAdapter);
            // The video layout is hidden before the dialog takes over the sized area.
            hideVideoLayout();
            videoFilterDialog.setSize(containerPoint.x, containerPoint.y, containerSize2.x, containerSize2.y,
                    bottomMargin);
            videoFilterDialog.show();
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }

    private void onStateChanged(boolean pushing) {

    }

    private void dismissProgress() {
        if (leftPanel != null) {
            leftPanel.dismiss();
        }
    }

    private void createStatusReporter() {
        // The reporter's clock starts now. Each callback reads the current fields when it is
        // called, not a snapshot taken here.
        player = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {

            @Override
            public Map<Integer, SourceRecord> getSources() {
                // Returns the live map itself.
                return itemsBySlot;
            }

            @Override
            public String getCameraStatus() {
                String data = null;
                // Null unless the filter is shown and either clipping or an overlay is active.
                // When hasExtra and filterConfig are set, the error text is appended after ";".
                if (isFilterShown) {
                    if (isClipEnabled || isOverlayActive()) {
                        // Network info
                        data = LiveReporter.formatNetworkStats(overlayList);
                        if (hasExtra && filterConfig != null) {
                            data += ";" + LiveReporter.formatErrorMessage(filterConfig);
                        }
                    }
                }
                return data;
            }

            @Override
            public boolean isLocalRecording() {
                return isRecording();
            }

            @Override
            public String getExtraInfo() {
                return "";
            }

            @Override
            public String getDeviceStatus() {
                return deviceManager == null ? null : LiveReporter.formatStatus(deviceManager.getKey());
            }

            @Override
            public List<StreamTarget> getStreamTargets() {
                // MLP targets are reported while an overlay is active, camera targets otherwise.
                return isOverlayActive() ? mlpSources : cameraSources;
            }

            @Override
            public String getPowerMode() {
                // The result is either "[CPU]" or "[Battery]".
                return "[" + (autoStart ? "CPU" : "Battery") + "]";
            }

            @Override
            public Point getViewSize(int index) {
                DirectedLiveViewHolder3 holder = getViewHolder(index);
                return holder == null ? null : holder.point;
            }

            @Override
            public Map<Integer, Integer> getExtraMap() {
                return null;
            }

            @Override
            public String getSessionTag() {
                // A null tag is reported as an empty string.
                return sessionTag == null ? "" : sessionTag;
            }

            @Override
            public boolean isPlaybackPaused() {
                return false;
            }

            @Override
            public boolean isMirror() {
                return false;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // Priority runs play, then shareScreen, then touch, then none.
                LiveReporter.InteractionMode focus = LiveReporter.InteractionMode.none;
                if (isPlaying()) {
                    focus = LiveReporter.InteractionMode.play;
                } else if (isPreviewFrozen()) {
                    focus = LiveReporter.InteractionMode.shareScreen;
                } else if (isOverlayActive()) {
                    focus = LiveReporter.InteractionMode.touch;
                }
                return focus;
            }

            @Override
            public boolean isCameraOpen() {
                return isFilterShown;
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return isVertical ? LiveReporter.ScreenLayout.verticalVirtual : LiveReporter.ScreenLayout.virtual;
            }

        });
    }

    /*
     * Asks the service for touch control on the first MLP source.
     */
    private void requestTouchMlp(boolean isShowLoading) {
        if (cameraSources != null) {
            for (StreamTarget struct : mlpSources) {
                // Null entries and non-MLP URLs are skipped.
                if (struct == null || !UrlUtils.isMlpUrl(struct.getUrl())) {
                    continue;
                }
                if (service != null) {
                    HmLogger.logDebug(getClassTag(), "requestTouchMLP");
                    service.requestTouch(struct.getUrl());
                    // The flag and the loading progress are set only when a service is present.
                    touchRequested = true;
                    if (isShowLoading) {
                        showLoadingProgress(R.string.processing);
                    }
                }
                // The loop stops at the first MLP entry even without a service, so at most one
                // request is sent.
                break;
            }
        }
    }

    private enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy;
    }

}
