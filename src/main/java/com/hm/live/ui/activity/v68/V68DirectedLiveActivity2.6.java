package com.hm.live.ui.activity.v68;

import app.base2.BaseCompatActivity;
import callbacks.RemoteKeyListener;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.PrefKey;
import control.PlaylistController;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.adapter.SwipeTouchListener;
import model.IntentKey;
import app.model3.OutputResolution;
import app.model3.ResolutionLevel;
import playback.Player;
import records.FuncRecord;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.scene.SceneConfig;
import session.LiveSession;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import types.SourceType;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import valvivik.WoaoScoreDialog;

import listeners.AudioLevelListener;
import listeners.BatteryListener;
import listeners.CameraListener;
import listeners.DelayListener;
import app.listener.DeviceListener;
import app.listener.ErrorListener;
import listeners.GameListener;
import app.dispatch.HdmiListener;
import listeners.MixListener;
import listeners.MlcStateListener;
import app.listener.NetworkListener;
import listeners.OverlayChangeListener;
import listeners.PreviewListener;
import listeners.PublishListener;
import app.listener.RecordListener;
import listeners.RtmpStateListener;
import listeners.SceneChangeListener;
import listeners.ServiceStateListener;
import listeners.SourceChangeListener;
import listeners.TimerListener;
import app.listener.UploadListener;
import listeners.UsbListener;
import app.listener.VolumeListener;
import listeners.VoteListener;

import views.AudioView;
import views.BatteryView;
import views.BlackScreenView;
import views.CameraStateView;
import views.DelayPublishView;
import views.FilterView;
import views.GameView;
import views.HdmiView;
import views.ImageSourceView;
import views.LockView;
import views.MlcView;
import views.MosaicView;
import views.NetStateView;
import views.OverlayView;
import views.PlaylistView;
import views.PreviewView;
import views.RecordStateView;
import views.RemoteControlView;
import views.RtmpView;
import views.SceneView;
import views.SourceListView;
import views.StreamStateView;
import views.SubtitleView;
import views.SysTimeView;
import views.TitleView;
import views.UsbDeviceView;
import views.VolumeView;
import views.VoteView;
import views.WoaoView;
import views.WordSourceView;
import views.ZoomView;

import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.VoteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

public class V68DirectedLiveActivity2 extends BaseCompatActivity implements SourceListView, ServiceStateListener,
        SceneView, OverlayView, StreamStateView, PublishListener, PreviewListener, RecordListener, RecordStateView,
        BatteryView, SourceChangeListener, OverlayChangeListener, AudioLevelListener, DelayPublishView,
        CameraStateView, FilterView, CameraListener, BatteryListener, NetworkListener, ZoomView, DelayListener,
        RtmpStateListener, MlcStateListener, AudioView, VolumeView, GameView, VoteView, TitleView, SysTimeView,
        WoaoView, HdmiView, UsbDeviceView, MosaicView, LockView, BlackScreenView, UsbListener, RtmpView, MlcView,
        PreviewView, HdmiListener, SceneChangeListener, VolumeListener, GameListener, VoteListener, TimerListener,
        NetStateView, ErrorListener, SubtitleView, PlaylistView, ImageSourceView, WordSourceView, UploadListener,
        DeviceListener, MixListener, RemoteKeyListener, RemoteControlView {

    private static final int DEFAULT_FILTER_MODE = V68DirectedLiveActivity2.DIRECTED_FILTER_MODE;

    WoaoScoreDialog woaoDialog;
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    PptSettingsDialog bmpPicker;
    PicsDialog channelNames;
    boolean active = true;
    boolean awaitingMlp;
    private boolean hasPermission;
    /*tsnackbar*/
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.source_layout)
    RelativeLayout mSourceLayout;
    @BindView(R.id.help_image)
    ImageView mHelpImageView;
     @BindView(R.id.text_delay_publish)  TextView mDelayPublishText;
     @BindView(R.id.text_electricity)
    TextView mElecText;

    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.preview)
    FrameLayout mPreview;

    private List<FuncRecord> funcRecords;
    private FuncRecord[] funcRecordArray;
    private List<SceneConfig> pendingItems = new ArrayList<>();
    private List<SceneConfig> allItems = new ArrayList<>();
    OutputResolution  degreeState;
    private boolean filterEnabled;
    private Player modeState = new Player();
    V68OsAdapter osAdapter;
    private int selectedIndex = -1;

    private int minBitrate = 0;

    private Map<Integer, DirectedLiveViewHolder3> holderMap = new HashMap<>();
    private Map<Integer, Integer> indexMap = new HashMap<>();

    private Point screenSize = new Point();
    private int gridColumns = 0;
    private int columnCount = 0;
    private ArrayList<StreamTarget> activeItems = new ArrayList<>();
    private int defaultFilter = V68DirectedLiveActivity2.DIRECTED_FILTER_MODE;

    private Map<InputType, Boolean> permissionMap = new HashMap<>();

    private AudioSettingsPanel player;
    private Point containerSize = new Point();
    TimerTask heartbeatTask;
    private Point anchorPoint = new Point();
    private boolean isCamReady = false;
    private boolean boxEnabled = false;

    MagicFilterRecyclerAdapter filterAdapter;
    private List<SourceRecord> channelList = new ArrayList<>();

    private Set<String> overlayNameSet = new HashSet<>();
    DlnaPresenter dlnaPresenter = new DlnaPresenter();

    private VideoSettingsDialog abstract_multi_tab;

    RemoteControlManager dialogInterceptor;
    LiveReporter eventListener;
    VoteDialog voteDialog;
    private float savedBrightness;
     private boolean customOutput;
    private boolean isPreviewing2;
    private GameDialog gameDialog;
    private PlaylistController modeManager;
    private TimerTask pollTask;
    private SysTimeRecord sysTimeRecord;
    private TitleRecord titleRecord;
    private SurfaceView previewSurface;
    private SurfaceView overlaySurface;
    private LiveSession liveSession;

    private String currentAddress;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    public enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private void initSourceViews() {
        OutputResolution.setOutResolution(OutputResolution.getOutResolutionValue());
        if (customOutput) {
            ResolutionLevel.setLevel(ResolutionLevel.getLevel());
        }
        int screenWidth = anchorPoint.x;
        columnCount = DensityUtils.dimenToPx(getApplicationContext
                (), R.dimen.directed_bottom_itemAllW3);
        // padding between the source items
        gridColumns = (screenWidth - columnCount * DEFAULT_FILTER_MODE) / (DEFAULT_FILTER_MODE + 1);
        boolean collapsed = false;
        HmLogger.logDebug(getClassTag(), "itemW=" + columnCount + ",screenW=" + screenWidth + ",padding=" + gridColumns);
        // A negative gap means the items at their designed width do not fit. The gap is then fixed
        // at 5 dp and the item width shrinks to fill the rest. For example, with 4 slots, a 720 px
        // screen and a 10 px gap: (720 - 50) / 4 = 167 px.
        if (gridColumns < 0) {
            collapsed = true;
            gridColumns = DensityUtils.dpToPx(getApplicationContext(), 5.0f);
            columnCount = (screenWidth - gridColumns * (DEFAULT_FILTER_MODE + 1)) / DEFAULT_FILTER_MODE;
        }
        mSourceLayout.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Every slot is inflated, even ones that start hidden, so holderMap and indexMap always
        // have an entry for each index below DEFAULT_FILTER_MODE. indexMap starts as the identity
        // mapping.
        for (int index = 0; index < DEFAULT_FILTER_MODE; index++) {
            final View view = inflater.inflate(R.layout.item_directed_live_source3, null);
            final LinearLayout outLayout = (LinearLayout) view.findViewById(R.id.out_layout);
            final DirectedLiveViewHolder3 holder = new DirectedLiveViewHolder3(view);
            holder.viewType = index;
            holderMap.put(index, holder);
            indexMap.put(index, index);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (columnCount, ViewGroup.LayoutParams.MATCH_PARENT);
            mSourceLayout.addView(view, layoutParams);
            // The holder is only told its width when it was shrunk. Otherwise it keeps the width
            // from its layout.
            if (collapsed) {
                holder.setItemWidth(columnCount);
            }

            // All slots share one width, so the first slot alone sets screenSize. point refers to
            // the screenSize field itself, so these writes update the field.
            if (index == 0) {
                int previewWidth = (int)SourceHelper.scaleWidthPx( columnCount);
                Point point = screenSize;
                point.x = columnCount;
                point.y = previewWidth;
            }
            outLayout.setGravity(Gravity.CENTER_VERTICAL);
            setItemMargin(index, holder.rootView);
            deselectIndex(index);
            selectIndex(index);
            updateIndexLabels();

            final SwipeTouchListener swipeListener = new SwipeTouchListener();
            // The tag carries the slot index into the swipe callback. Only upward swipes of at
            // least 70 dp count.
            swipeListener.setTag(holder.viewType);
            swipeListener.setThreshold(DensityUtils.dpToPx(getApplicationContext(), 70.0F));
            swipeListener.setDirection(SwipeTouchListener.SwipeListener.Direction.top);
            swipeListener.setListener(new SwipeTouchListener.SwipeListener() {
                @Override
                public void onSwipe(SwipeTouchListener.SwipeListener.Direction direction) {
                    int viewType = (Integer) swipeListener.getTag();
                    // A slot with no source assigned ignores the gesture.
                    SourceRecord source = getChannel(viewType);
                    if (source != null) {
                        handleSourceTag(1, source.getTag());
                    }
                }
            });
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord currentSource = getChannel(holder.viewType);
                    if (currentSource != null) {
                        SceneConfig activeScene = modeManager.getCurrentScene();
                        // Tapping a slot only changes the picture in the default mode. Other
                        // scenes ignore the tap.
                        if (activeScene != null && activeScene.isDefaultMode()) {
                            if (activeScene.getModeConfig().getMosaicType() == MosaicType.mosaic1x1) {
                                int targetIndex = holder.viewType;
                                SceneConfig sceneRef = modeManager.findScene(activeScene.getCacheKey());
                                // This assumes the 1x1 scene has at least one index. If the tapped
                                // slot is already the one shown, the scene is left alone rather
                                // than re-applied.
                                if (((Integer) sceneRef.getModeConfig().getIndexes().get(0)).intValue() == targetIndex) {
                                    return;
                                }
                                // The stored scene is not edited in place. A copy with only the
                                // tapped index replaces it under the same cache key. The scene is
                                // then looked up again, so applySceneItem gets the stored
                                // instance.
                                SceneConfig clone = new SceneConfig();
                                clone.copyFrom(sceneRef);
                                clone.getModeConfig().getIndexes().clear();
                                clone.getModeConfig().getIndexes().add(Integer.valueOf(targetIndex));
                                modeManager.replaceScene(activeScene.getCacheKey(), clone);
                                applySceneItem(modeManager.findScene(activeScene.getCacheKey()), true);
                            } else {
                                // With several windows in the mosaic the target window is
                                // ambiguous, so the choice goes through a dialog.
                                SceneConfig sceneRef = modeManager.findScene(activeScene.getCacheKey());
                                updateModeChangeDialog(activeScene.getCacheKey(), sceneRef, holder.viewType, currentSource.getName2());
                            }
                        }

                    }
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addSource(holder.viewType);
                }
            });
            holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord currentSource = getChannel(holder.viewType);
                    if (currentSource != null) {
                        // The interceptor gets the first chance at the click. If it consumes it,
                        // no settings dialog opens.
                        if (dialogInterceptor != null && dialogInterceptor.handleWordKeyEvent(currentSource)) {
                            return;
                        }

                        if (currentSource.getVideoSource() == InputType.Word) {
                            bmpPicker.setSourceName(currentSource.getName2());
                            DialogHelper.showDialogSafely(bmpPicker);
                        } else if (currentSource.getVideoSource() == InputType.Image) {
                            DialogHelper.showDialogSafely(channelNames);
                        } else if (abstract_multi_tab != null) {
                            abstract_multi_tab.showSettings(currentSource, holder.point);
                        }
                    }
                }
            });
            holder.muteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final SourceRecord innerSource = getChannel(holder.viewType);
                    if (innerSource != null) {
                        final String tag = innerSource.getTag();
                        if (tag != null) {
                            // The button state flips before the call, so the service receives the
                            // new state. The service is only told when the button carries an
                            // Integer tag. Without one, only the button changes.
                            holder.muteBtn.setSelected(!holder.muteBtn.isSelected());
                            if (holder.muteBtn.getTag() != null && holder.muteBtn.getTag() instanceof Integer) {
                                service.setSourceSelected(tag, holder.muteBtn.isSelected(), (Integer) holder.muteBtn.getTag());
                            }
                        }
                    }
                }
            });
            holder.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int viewType = holder.viewType;
                    // The new lock state is the inverse of the button's current state.
                    boolean newLocked = !view.isSelected();
                    holder.volumeLockBtn.setSelected(newLocked);
                    // The player works with source indexes, so the slot index is converted first.
                    int mlcIndex = toSourceIndex(viewType);
                    player.setSourceLock(mlcIndex, newLocked);
                    SceneConfig activeScene = modeManager.getActiveScene();
                    // The active scene is re-applied to pick up the lock. For the third special
                    // mode, the preview is restarted instead.
                    if (activeScene != null && !activeScene.isSpecialModeThird()) {
                        applySceneState(modeManager.findSceneByKey(modeManager.getActiveScene().getCacheKey()), false);
                    } else {
                        startPreview();
                    }
                }
            });
            holder.changeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showIndexPopup(holder.viewType);
                }
            });


            // defaultFilter starts equal to DEFAULT_FILTER_MODE, so initially no slot is hidden.
            // It controls how many slots are visible.
            if (index >= defaultFilter) {
                view.setVisibility(View.GONE);
            }
            holder.changeBtn.setVisibility(View.GONE);

        }
    }

    private void clearPreviews() {
        mContainer.removeAllViews();
        mPreview.removeAllViews();
        // The surfaces are dropped together with their containers, so whatever attaches a preview
        // next has to create new ones.
        previewSurface = null;
        overlaySurface = null;
        for (Integer key : holderMap.keySet()) {
            DirectedLiveViewHolder3 dirHolder = holderMap.get(key);
            dirHolder.container.removeAllViews();
            // Each slot falls back to its placeholder image while it has no live view.
            dirHolder.image.setVisibility(View.VISIBLE);
        }
    }

    private void updateDelayText() {
        // The delay label only appears while RTMP or MLP output is active and the delay is
        // positive. If the service is not bound yet, the label keeps its current visibility.
        if (!isRtmpActive() && !isMlpActive()) {
            mDelayPublishText.setVisibility(View.GONE);
        } else {
            if (this.service != null) {
                if (this.service.getDelayInfo().getDelayMs() <= 0) {
                    mDelayPublishText.setVisibility(View.GONE);
                } else {
                    this.mDelayPublishText.setVisibility(View.VISIBLE);
                    this.setDelayText(this.service.getDelayInfo().getDelayMs());
                }
            }
        }
    }

    private void updateCamState() {
        // Reset first, so a missing camera, missing state or thrown exception all leave zoom
        // disabled.
        boxEnabled = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");
        if (isCamReady) {
            if (service != null && service.getCamState() != null) {
                try {
                    boolean flashlightState = service.getCamState().isFlashlightEnabled();
                    boolean camToggleState = service.getCamState().isToggledCamEnabled();
                    boxEnabled = service.getCamState().isZoomEnabled();
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + boxEnabled + ",flashlightEnabled=" + flashlightState + ",toggledCamEnabled=" + camToggleState);
                } catch (Exception e) {
                }
            }
        } else {
            boxEnabled = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }
    }

    private void showVoteDialog() {
        voteDialog = new VoteDialog(this, R.style.DefaultUnDimDialogTheme);
        voteDialog.setOnRecordChangeListener(new VoteDialog.OnRecordChangeListener() {
            @Override
            public void onRecordChanged(VoteRecord record) {
                applyVoteRecord(record);
            }
        });
    }

    private void openLockScreen() {
        // This is debounced so repeated taps do not launch the lock screen twice.
        if (!checkClickInterval()) {
            return;
        }
        restoreBrightness(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), savedBrightness);
        // This request code has to match the one checked when the lock screen returns its result.
        startActivityForResult(intent, 237);
    }


    private void removeOverlayRecord(String id) {
        if (modeState != null && modeState.hasRecord(id)) {
            modeState.removeRecord(id);
        }
    }


    private void showGameDialog(GameRecord record) {
        if (gameDialog != null) {
            gameDialog.setRecord(record);
            if (boxEnabled) {
                gameDialog.hideZoomSeekbar();
            } else {
                gameDialog.hideZoomSeekbar();
            }
            gameDialog.show();
        }
    }

    private void setDelayText(int delaySeconds) {
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delaySeconds + "s");
    }
    private void deleteOverlay(String id) {
        if (id == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "del overlay=" + id);
        // Teardown order: the live source goes first if the overlay is selected, then its RTMP
        // push if one is pending, then the adapter entry, and finally the service-side overlay.
        if (osAdapter.isSelected(id)) {
            if (service != null) {
                service.removeSource(id);
            }
        }
        if (osAdapter.isPending(id)) {
            if (service != null) {
                service.removeRtmp(id);
            }
        }
        osAdapter.removeItem(id);
        if (service != null) {
            service.removeOverlay(id);
        }
        // Only one function record can match an id, so at most one of these branches runs. Each
        // stops its running timer or game before the record is cleared.
        if (gameDialog != null && gameDialog.getRecord() != null
                && AppUtils.equalsNullSafe(id, gameDialog.getRecord().getId())) {
            if (gameDialog.isRunning()) {
                gameDialog.resetGame(false);
            }
            gameDialog.setRecord(null);
        } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(id, sysTimeRecord.getId())) {
            if (isPushTimerRunning()) {
                cancelPushTimers();
            }
            sysTimeRecord = null;
        } else if (titleRecord != null && AppUtils.equalsNullSafe(id, titleRecord.getId())) {
            if (isHideTimerRunning()) {
                cancelHideTimers();
                osAdapter.removeFinishedKey(titleRecord.getId());
            }
            titleRecord = null;
        } else if (woaoDialog != null && AppUtils.equalsNullSafe("WOAO_ID", id)) {
            woaoDialog.cancelTimer();
            woaoDialog.resetRecord();
        }
    }

    private boolean isZoomAllowed() {
        // Zoom needs all three: the user setting not disabled, degree4 output, and device support.
        return !AppConfig.disableZoom && degreeState == OutputResolution.degree4 && AppConfig.isZoomSupported();
    }

    private void notifyOverlayEffect(LiveReporter.ReportEvent event, String layoutToken) {
        if (eventListener != null) {
            eventListener.reportEventMessage(event, layoutToken);
        }
    }
    private void showHdmiHelp() {
        mHelpImageView.setImageResource(R.drawable.show_hdmi_bg);
        mHelpImageView.setVisibility(View.VISIBLE);
    }

    private void updateBorderCheck() {
        boolean isNeedVCropCheck = PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false);
        service.applyBorderCheck(isNeedVCropCheck);
    }

    int expectedCount = 0;
    int completedCount = 0;

    private void handleRtmpList(List<RtmpRecord> rtmpItems) {
        if (service != null) {
            // The counters restart on every call, so results from an earlier list are not mixed
            // in.
            expectedCount = rtmpItems.size();
            completedCount = 0;
            if (expectedCount > 0) {
                for (RtmpRecord item : rtmpItems) {
                    int urlValidationResult = service.checkRtmpUrl(item.getUrl());
                    // Validation stops at the first bad URL. The loading indicator is closed, and
                    // the error for that URL is shown.
                    if (!DeviceChecks.isNotSpecialState(urlValidationResult)) {
                        dismissLoading();
                        showSubmitFailure(urlValidationResult);
                        return;
                    }
                }
            } else {
                startRtmpPush();
            }
        }
    }
    private boolean isBlackButtonSelected(){
       return   mBlackBtn.isSelected();
    }

    private void stopPreviewSession() {
        if (service != null) {
            service.stopPreview();
            dlnaPresenter.pauseScan();
        }
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            if (zoomEnabled && !isZoomAllowed()) {
                float zoomFactor = scaleGestureDetector.getScaleFactor();
                // Factors between 0.99 and 1.01 are treated as jitter. Each gesture event moves
                // the zoom at most one step, whatever the size of the factor.
                if (zoomFactor != 1.0F) {
                    if ((double) zoomFactor > 1.01) {
                        adjustZoom(true);
                    } else if ((double) zoomFactor < 0.99) {
                        adjustZoom(false);
                    }
                }
            }

            // Returning true marks the event as handled, so the detector restarts its factor from
            // the current span instead of accumulating movement.
            return true;
        }
    }

    private void showHdmiSnackbar() {
        com.androidadvance.topsnackbar.d_2.a(this.mOutsideLayout, new com.androidadvance.topsnackbar.c_2().r(-1).v(-16777216).u(this.getString(R.string.tsnackbar_hdmi_msg)).t(this.containerSize.x).w(0));
    }


    private void setElectricity(int percent) {
        notifyIndex(percent);
        mElecText.setText(getString(R.string.text_electricity) + percent + "%");
    }
    private void postRetryMessage() {
        // The retry message fires 3000 ms later on the activity's handler.
        messageHandler.sendEmptyMessageDelayed(16, 3000);
    }

    private boolean isFeatureEnabled() {
        return false; // Feature disabled
    }

    private void playNextRtmp(boolean retry) {
        if (activeItems != null) {
            // Only the first MLP target in the list is played. Non-MLP targets and null entries
            // are skipped.
            for (StreamTarget item : activeItems) {
                if (item!= null&& UrlUtils.isMlpUrl(item.getUrl())) {
                    // The flag is set even when the service is not bound and nothing plays.
                    filterEnabled = true;
                    if (service != null) {
                        service.playUrl(item.getUrl());
                        isPreviewing2 = true;
                        // The progress dialog is shown only for retries.
                        if (retry) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    break;
                }
            }
        }
    }

    private void addSource(int index) {
        refreshSourceList(index, true);
    }

    private void setSourceEnabled(InputType inputType, boolean z) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + z + ",type=" + inputType);
        // The permission state is recorded even if no slot currently holds this input type.
        this.permissionMap.put(inputType, Boolean.valueOf(z));
        int findSlotByType = findSlotByType(inputType);
        // A result of -1 means no slot holds this input type, so there is no view to update.
        if (findSlotByType != -1) {
            DirectedLiveViewHolder3 viewHolder = getViewHolder(findSlotByType);
            // When the input is enabled, the type icon is set and then the placeholder is hidden,
            // because live video takes its place.
            if (z) {
                if (inputType == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), viewHolder.image, SourceType.UsbDev, null);
                } else if (DeviceChecks.isUsbCamera(inputType)) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), viewHolder.image, SourceType.UsbCamera, null);
                }
                viewHolder.image.setVisibility(View.GONE);
                return;
            }
            // When the input is disabled, both USB kinds show the same background, and the
            // placeholder is made visible.
            if (inputType == InputType.USB_Device) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
            } else if (DeviceChecks.isUsbCamera(inputType)) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
            }
            viewHolder.image.setVisibility(View.VISIBLE);
        }
    }

}
