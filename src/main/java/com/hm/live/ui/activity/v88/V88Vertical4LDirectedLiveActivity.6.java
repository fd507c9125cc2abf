package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.InputType;
import type.SourceType;

import app.adapter.OnItemActionListener;

import app.camera.util.DeviceSourceManager;

import app.config.PushManager;
import app.config.VerticalModeAdapter;

import app.config2.PrefKey;

import app.config3.DirectorLayout;

import app.crop.PptSettingsDialog;

import app.device.model.DevRecord;

import app.model3.AddSourceKind;
import model.IntentKey;

import app.model4.TaskState;

import app.modelist.ModeStateBinder;

import app.base2.BaseCompatActivity;

import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;

import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import filter.FilterType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.dispatch.AudioCaptureListener;
import app.event.ActionListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import app.listener.ReadyListener;
import app.listener.ResetListener;
import callbacks.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.ValueListener;
import app.dispatch.HdmiListener;

import hardware.DeviceHelper;

import app.listener.AccountListener;
import app.listener.CallbackD;
import listener.ControlListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import app.listener.ReservedListener;
import app.event.StreamListener;

public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2,
        MarkerCallbackC, AudioCaptureListener, StringListener,
        RecordsListener, PlaceholderListener3, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener,
        callbacks.SizeListener,
        UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener,
        ReportListener2, ListChangeListener, IndexedListener, NoticeListener,
        RtmpListener, AccountListener, RtmpListener2, CallbackD,
        StreamListener, StateListener,
        ItemListener, SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper,
        TextKeyTypeListener, ControlListener {

    private enum PlayState {playing, stopped, loading}

    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.danmu_btn_text)
    TextView mDanmuBtnText;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    private long startTime;

    private SurfaceView previewSurface;

    LiveStatusDialog liveStatusDialog;
    private boolean pendingStart;

    private Dialog magicFilterDialog;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    private SourceListItemDialog sourceListDialog;
    DirectorLayout anchorInfo;
    private LiveAudioDialog funcPanel;
    LiveReporter callback;
    RemoteControlManager cameraSwitcher;
    private VerticalModeAdapter currentSource2;
    PptSettingsDialog pptSettingsDialog;
    InteractRoomController interactHelper;
    Timer refreshTimer;
    private MagicFilterPopAdapter magicFilterAdapter;
    boolean autoScroll = true;
    private String captureName;
    private SourceRecord currentRecorder;
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();

    private int lastIndex = -1;
    private int recordIndex = -1;
    private List<TransportRecord> feedList = new ArrayList<>();
    private TaskState cameraSettings;
    private Map<Integer, SourceRecord> sourceByIndex = new HashMap<>();
    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();
    private Map<Integer, Integer> holderIds = new HashMap<>();
    private Map<InputType, Boolean> deviceBgShown = new HashMap<>();
    private Point screenSize2 = new Point();
    private boolean cameraOpened = false;
    private boolean isScanning = false;
    private boolean isPush = false;
    private boolean canTransport;
    private List<SourceRecord> allSources = new ArrayList<>();
    private List<DevRecord> cameraInfos = new ArrayList<>();

    DlnaPresenter liveConfig = new DlnaPresenter();
    private SourceRecord currentSource;

    int retryCount = 0;
    boolean resumed4 = false;

    private void showSourceListDialog() {
        if (sourceListDialog == null) {
            List totalInfos = new ArrayList<>();
            totalInfos.addAll(cameraInfos);
            totalInfos.addAll(allSources);
            // The combined list is built only when the dialog is first created, with devices
            // before sources, so later changes to cameraInfos or allSources do not reach an
            // already built dialog.
            sourceListDialog = DialogHelper.createSourceItemListDialog(this, totalInfos, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    // The slot index travels as the dialog's tag and must be set to an Integer
                    // before the dialog is shown.
                    Integer idx = (Integer) sourceListDialog.getTag();
                    // A source that needs a login stops here, and the dialog stays open.
                    if (!LiveUtils.checkLoginForSource(V88Vertical4LDirectedLiveActivity.this, model)) {
                        return;
                    }
                    if (model instanceof SourceRecord) {
                        SourceRecord itemModel = (SourceRecord) model;

                        // Word and Image sources open their pickers whatever view in the row was
                        // tapped, so their edit and delete buttons act like a plain tap. Request
                        // codes: 235 is the PPT pick, 233 the image pick, 230 edits an existing
                        // source and 231 adds a new one.
                        if (itemModel.getVideoSource() == InputType.Word || itemModel.getVideoSource() == InputType.Word_HM) {
                            Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.key(), idx);
                            intent.putExtra(IntentKey.type.key(), itemModel.getVideoSource().getValue());
                            startActivityForResult(intent, 235);
                        } else if (itemModel.getVideoSource() == InputType.Image) {
                            Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.key(), idx);
                            startActivityForResult(intent, 233);
                        } else {
                            if (view.getId() == R.id.item_delete) {
                                // Deleting goes through a prompt and returns early, so the list
                                // dialog stays open behind it.
                                showPrompt(24, itemModel);
                                return;
                            }
                            if (view.getId() == R.id.item_edit) {
                                // Record is matched on getRealLoss before Rtmp is matched on the
                                // video source, so a record whose video source is Rtmp opens the
                                // record editor. A type with no branch here does nothing but still
                                // returns.
                                if (itemModel.getRealLoss() == SourceType.Record) {
                                    Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, InputAddRecordActivity.class);
                                    intent.putExtra(IntentKey.flag.key(), true);
                                    intent.putExtra(IntentKey.parcelable.key(), itemModel);
                                    startActivityForResult(intent, 230);
                                } else if (itemModel.getVideoSource() == InputType.Rtmp) {
                                    Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, InputAddRtmpActivity.class);
                                    intent.putExtra(IntentKey.flag.key(), true);
                                    intent.putExtra(IntentKey.parcelable.key(), itemModel);
                                    startActivityForResult(intent, 230);
                                } else if (itemModel.getRealLoss() == SourceType.Mp4) {
                                    Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, InputAddVideoActivity.class);
                                    intent.putExtra(IntentKey.flag.key(), true);
                                    intent.putExtra(IntentKey.parcelable.key(), itemModel);
                                    startActivityForResult(intent, 230);
                                }
                                return;
                            }
                            assignSource(idx, itemModel);
                        }
                    } else if (model instanceof DevRecord) {
                        DevRecord info = (DevRecord) model;
                        // The target slot is set before the device so the controller knows where
                        // to place the device once the connection made by IP completes. The
                        // loading state is shown while that happens.
                        getCameraController().setTargetIndex(idx);
                        getCameraController().setDevice(info);
                        if (service != null) {
                            service.connectDevice(info.getDisplayIp());
                        }
                        showLoadingProgress(R.string.processing);
                    } else if (DeviceSourceManager.isKnownSource(model)) {
                        dismissLoading();
                        // interceptConnect can refuse the source, and then nothing is assigned to
                        // the slot.
                        if (liveConfig.interceptConnect(idx, model)) {
                            SourceRecord sourceItem = SourceHelper.createSourceItem(model);
                            assignSource(idx, sourceItem);
                        }
                    } else if (model instanceof AddSourceKind) {
                        AddSourceKind value = (AddSourceKind) model;
                        // The record, recordscreen, rtmp and video choices return before the
                        // dismiss at the end, so the list stays open under the add screen. dlna
                        // and interactive fall through and close it.
                        if (AddSourceKind.record == value) {
                            Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, InputAddRecordActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.recordscreen == value) {
                            Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, RecordScreenPickActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.rtmp == value) {
                            Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, InputAddRtmpActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.video == value) {
                            Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, InputAddVideoActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.dlna == value) {
                            clickDLNA();
                        } else if (AddSourceKind.interactive == value) {
                            // Without a login this returns before the dismiss, so the list stays
                            // open.
                            if(!LiveUtils.requireLogin(V88Vertical4LDirectedLiveActivity.this)) {
                                return;
                            }
                            interactHelper.showInteractiveDialog();
                        }
                    }
                    DialogHelper.dismissDialogSafely(sourceListDialog);
                }
            });
            sourceListDialog.setEditableChecker(new SourceListItemDialog.ListDialogAdapter.EditableChecker() {

                @Override
                public boolean isEditable(Object model) {
                    // 能编辑的类型
                    if (model instanceof SourceRecord) {
                        SourceRecord sourceItem = (SourceRecord) model;
                        if (sourceItem.getVideoSource() == InputType.Rtmp || sourceItem.getVideoSource() == InputType.File) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            sourceListDialog.setChecked(AddSourceKind.dlna.toString(), false);
            DialogHelper.applyV88Layout(sourceListDialog.getWindow(), anchorInfo);
        }
    }

    /**
     * 创建一个照片源
     */
    private void createImageItem() {
        // Only fills currentSource. The record is not placed into any slot here.
        currentSource = new SourceRecord();
        currentSource.setName2(getString(SourceType.Image.getDevType()));
        currentSource.setVideoSource(InputType.Image);
        currentSource.setDevType(SourceType.Image);
    }

    private void removeItem(int idx) {
        // -1 means no slot, so there is nothing to remove.
        if (idx == -1) {
            return;
        }
        // The filter is stopped while the slot still holds its source.
        if (isFocused(idx)) {
            stopVideoFilter(idx, true);
        }
        SourceRecord sourceItem = getSource(idx);
        if (sourceItem != null && service != null) {
            // Service inputs are numbered from 1, so position 0 maps to input 1. The input source
            // is cleared before the input is removed.
            int index = getIndexOf(idx) + 1;
            service.setInputSource(index, null);
            service.removeInput(index, sourceItem.getTag());
        }
        // The holder is reset before the map entry goes, while the slot can still be looked up.
        resetHolder(idx);
        // 从映射中移除其信息
        sourceByIndex.remove(idx);
        // A locked slot makes the play mode for the live item be applied again, now that the slot
        // is empty.
        if (isSlotLocked(idx)) {
            applyPlayMode(holderAdapter.getLiveItem(), true);
        }
        // Each type releases its own helper. The switcher is told about every removed source, not
        // only Word.
        if (sourceItem != null) {
            if (sourceItem.getVideoSource() == InputType.Word) {
                releaseResources();
            } else if (sourceItem.getVideoSource() == InputType.Image) {
                releaseHelper();
            } else if (sourceItem.getVideoSource() == InputType.DLNA) {
                liveConfig.onReleased();
            }
            if (cameraSwitcher != null) {
                cameraSwitcher.onWordReleased(sourceItem);
            }
        }
        // The player is detached last, after the service and the maps have let go of the slot.
        getPlayerWrapper().removeSource(idx);
    }

    private void updateDelayText() {
        // The delay text is shown only while play or touch is on and the delay is above 0. With no
        // service, the visibility is left unchanged.
        if (!(isPlayButtonOn() || isTouchButtonOn())) {
            mDelayPublishText.setVisibility(View.GONE);
        } else {
            if (service != null) {
                if (service.getDelayConfig().getDelay() <= 0) {
                    mDelayPublishText.setVisibility(View.GONE);
                } else {
                    mDelayPublishText.setVisibility(View.VISIBLE);
                    updateDelayText(service.getDelayConfig().getDelay());
                }
            }
        }
    }

    private void setRecorderLogoCheck(boolean b) {
        // The choice is saved before the indexes are collected or flushed.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, b);
        if (b) {
            collectActiveIndexes();
        } else {
            flushPendingIndexes();
        }
    }

    private void createPptItem() {
        currentRecorder = new SourceRecord();
        currentRecorder.setName2(getString(SourceType.PPT.getDevType()));
        currentRecorder.setVideoSource(InputType.Word);
        currentRecorder.setDevType(SourceType.PPT);
        // Width and height come from the PPT settings dialog, which must exist by the time this
        // runs.
        currentRecorder.setWidth(pptSettingsDialog.getWidth());
        currentRecorder.setHeight(pptSettingsDialog.getHeight());
    }

    private void clearPreviewViews() {
        mContainer.removeAllViews();
        previewSurface = null;
        // Every holder in viewHolders must be non-null. Each one gets its image shown again as a
        // placeholder once its preview view is gone.
        for (Integer key : viewHolders.keySet()) {
            V88ViewHolder holder = viewHolders.get(key);
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    private void placeholder2() {

    }

    private void updateCameraState() {
        // Resetting first means an early exception, or a closed camera, leaves isScanning false.
        // The flash and toggle values are only logged.
        isScanning = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");
        if (this.cameraOpened) {
            if (service != null && service.getCameraControl() != null) {
                // Exceptions from the camera control are swallowed, so any value already read is
                // kept.
                try {
                    boolean flash = service.getCameraControl().isFlashlightEnabled();
                    boolean cam = service.getCameraControl().isToggleCamEnabled();
                    isScanning = service.getCameraControl().isZoomEnabled();
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled="
                            + isScanning + ",flashlightEnabled=" + flash + ",toggledCamEnabled=" + cam);
                } catch (Exception ex) {

                }
            }
        } else {
            isScanning = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }
    }

    private void showMagicFilterDialog() {
        // Each call builds a new dialog and adapter and replaces the previous ones. Showing the
        // dialog is left to the caller.
        magicFilterDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
        RecyclerView gridView = (RecyclerView) contentView.findViewById(R.id.gridView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        gridView.setLayoutManager(layoutManager);
        magicFilterAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values()));
        gridView.setAdapter(magicFilterAdapter);
        magicFilterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object model) {
                FilterType itemModel = (FilterType) model;
                // Tapping the filter that is already selected does nothing, so the service never
                // gets the same filter twice in a row.
                if (itemModel == magicFilterAdapter.getSelected()) {
                    return;
                }
                magicFilterAdapter.setSelected(itemModel);
                if (service != null) {
                    service.setFilter(null, itemModel);
                }
            }
        });
        magicFilterDialog.setContentView(contentView);
        magicFilterDialog.setCanceledOnTouchOutside(true);
        magicFilterDialog.setCancelable(true);
        DialogHelper.setDialogGravity(magicFilterDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void initStatsReporter() {
        // The reporter's start time is taken now, when it is built.
        callback = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {

            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                // This returns the live map itself, so the reporter sees later slot changes.
                return sourceByIndex;
            }

            @Override
            public String getSourceSummary() {
                // Stats are reported only while pushing and either a start is pending or touch is
                // on. The error part is added only when canTransport is true and cameraSettings
                // exists, separated by ";".
                if (isPush && (pendingStart || isTouchButtonOn())) {
                    String src = LiveReporter.formatNetworkStats(
                            feedList);
                    return canTransport && cameraSettings != null ? src + ";" + LiveReporter.formatErrorMessage(cameraSettings) : src;
                } else {
                    return null;
                }
            }

            @Override
            public String getRemoteInfo() {
                return "";
            }

            @Override
            public String getPlayerInfo() {
                if (currentSource2 != null) {
                    return LiveReporter.formatStatusWith(currentSource2.getKey(), currentSource2.getReadyKey());
                }
                return null;
            }

            @Override
            public String getPowerSource() {
                // autoScroll true gives "[CPU]", false gives "[Battery]".
                return "[" + (autoScroll ? "CPU" : "Battery") + "]";
            }

            @Override
            public Point getHolderPosition(int idx) {
                V88ViewHolder holder = getHolder8(idx);
                if (holder != null) {
                    return holder.point;
                }
                return null;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // Play takes priority over share screen, and share screen over touch.
                if (isPlayButtonOn()) {
                    return LiveReporter.InteractionMode.play;
                } else if (isShareScreenOn()) {
                    return LiveReporter.InteractionMode.shareScreen;
                } else if (isTouchButtonOn()) {
                    return LiveReporter.InteractionMode.touch;
                }
                return LiveReporter.InteractionMode.none;
            }

            @Override
            public Map<Integer, Integer> getHolderIds() {
                return holderIds;
            }

            @Override
            public String getCaptureName() {
                // Never returns null. An unset name becomes "".
                if (captureName != null) {
                    return captureName;
                }
                return "";
            }

            @Override
            public boolean isRtmpSelected() {
                // The null check covers calls that arrive before the views are bound.
                return mRtmpBtn != null ? mRtmpBtn.isSelected() : false;
            }

            @Override
            public boolean isPushActive() {
                return isPush;
            }

            @Override
            public boolean isRtspSelected() {
                return mRtspSBtn != null ? mRtspSBtn.isSelected() : false;
            }

            @Override
            public List<StreamTarget> getSourceStreams() {
                return null;
            }

            @Override
            public boolean isRecording() {
                return V88Vertical4LDirectedLiveActivity.this.isRecording();
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.line8;
            }

        });
    }

    private void updateLiveStatus(String addr) {
        if (liveStatusDialog != null) {
            // The address is always removed from PushManager, even when no status dialog exists.
            liveStatusDialog.removeUrl(addr);
        }
        PushManager.getInstance().removeAddrUrl(addr);
    }

    private void showHdmiSnackbar() {
        com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, new com.androidadvance.topsnackbar.c_2()
                .r(Color.WHITE)
                .v(0xFF000000)
                .u(getString(R.string.tsnackbar_hdmi_msg))
                .t(screenSize2.x / 2).w(0));

    }

    /**
     * 设置弹幕状态
     */
    private void setDanmuSelected(boolean selected) {
        mDanmuBtn.setSelected(selected);
        mDanmuBtnText.setSelected(selected);
    }
}
