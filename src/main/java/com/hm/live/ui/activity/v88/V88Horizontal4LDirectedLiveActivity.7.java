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

import account.ChatMessage;
import app.adapter.OnItemActionListener;
import app.base2.BaseCompatActivity;
import box.BoxInfo;
import butterknife.BindView;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener;
import app.listener.NoticeListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.ProgressListener;
import app.listener.RangeListener;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import com.hm.live.R;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import app.config.ModeAdapter;
import config.StatusCenter;
import app.crop.PptSettingsDialog;
import com.volcengine.zeus.wrapper.CodeType;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import dlna.DlnaDevices;
import filter.FilterType;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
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
import app.dispatch.ListChangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ReportListener2;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StateListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import log.ViewSizeListener;
import media.DevType;
import media.SourceType;
import app.model3.AddSourceKind;
import model.IntentKey;
import app.modelist.ModeStateBinder;
import app.config2.PrefKey;
import push.PushChannel;
import app.camera.CaptureBase;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

/**
 * Screen that implements many callback interfaces at once; slot state lives in the index-keyed
 * maps below, which the reporter built in initStatusReporter reads directly.
 */
public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ViewSizeListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ProgressListener, StateListener, ItemListener, TripleListener, FinishListener, HdmiListener, CaptureSink, CodeType, TextKeyTypeListener, NoticeListener2 {
    PptSettingsDialog effectDialog;
    LiveStatusDialog liveStatusDialog;
    LiveReporter listener;
    DirectorLayout modeConfig;

    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;

    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;

    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.danmu_btn_text)
    TextView mDanmuBtnText;

    Timer timer;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    RemoteControlManager filterChecker;
    /** 是不是cpu模式 */
    boolean cpuMode = true;
    private List<DirectorScene> defaultModes = new ArrayList<>();

    private ModeAdapter directedAdapter;
    private int bitrate0 = -1;
    private Dialog infoDialog;
    private int selectedIndex = -1;
    private List<TransportRecord> activeItems = new ArrayList<>();
    private Map<Integer, SourceRecord> slotItems = new HashMap<>();
    private List<ChatMessage> giftItems;
    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();
    private Map<Integer, Integer> holderIndexes = new HashMap<>();
    private Point previewSize2 = new Point();
    private Point containerSize = new Point();
    private boolean cameraReady = false;
    private boolean recordingStarted = false;
    InteractRoomController interactPanel;
    private SurfaceView previewSurface;
    private boolean isPushing = false;
    private boolean hasRecords;
    private boolean audioEnabled;
    private boolean featureEnabled;
    private PushChannel channelManager;
    private String pendingUrl;
    private String lastPlayUrl;
    private List<SourceRecord> selectedSources = new ArrayList<>();
    private MagicFilterPopAdapter magicFilterAdapter;
    private List<BoxInfo> boxList = new ArrayList<>();
    private SourceRecord pptItem;
    private SourceRecord backupSource;
    private String dataPath;
    private SourceListItemDialog sourceListDialog;
    DlnaPresenter dlnaManager = new DlnaPresenter();
    int expectedCount = 0;
    boolean canSendEvents = false;

    private void initStatusReporter() {
        // The reporter gets the start time once, here; the ReportSource below reads the activity's
        // fields on every call, so it always sees the current values and the same map objects.
        listener = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {
            @Override
            public Map<Integer, SourceRecord> getSlotItems() {
                return slotItems;
            }

            @Override
            public String getExtraInfo() {
                // Extra info exists only while pushing and only with records or touch mode;
                // otherwise null. Error text is appended after a ';' only when audio is enabled
                // and a channel exists, e.g. "stats;error".
                if (isPushing) {
                    if (hasRecords || isTouchChecked()) {
                        String stats = LiveReporter.formatNetworkStats(activeItems);
                        return audioEnabled && channelManager != null ? stats + ";" + LiveReporter.formatErrorMessage(channelManager) : stats;
                    }
                }
                return null;
            }

            @Override
            public boolean isRecording() {
                return V88Horizontal4LDirectedLiveActivity.this.isRecording();
            }

            @Override
            public String getSubtitle() {
                return "";
            }

            @Override
            public String getStatusKey() {
                // Null until the directed adapter is set.
                return directedAdapter != null ? LiveReporter.formatStatusWith(directedAdapter.getKey(), directedAdapter.getModeName()) : null;
            }

            @Override
            public List<CaptureBase> getSources() {
                // Always null for this screen.
                return null;
            }

            @Override
            public String getModeLabel() {
                // Yields "[CPU]" when cpuMode is true, else "[Battery]".
                return "[" + (cpuMode ? "CPU" : "Battery") + "]";
            }

            @Override
            public Point getSlotPosition(int index) {
                // Null when no holder exists for the index.
                Line6ViewHolder holder = getViewHolder(index);
                return holder != null ? holder.point : null;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // The order of the checks decides precedence: play wins over share screen, which
                // wins over touch.
                if (isPlayChecked()) {
                    return LiveReporter.InteractionMode.play;
                } else if (isShareScreenChecked()) {
                    return LiveReporter.InteractionMode.shareScreen;
                } else if (isTouchChecked()) {
                    return LiveReporter.InteractionMode.touch;
                }

                return LiveReporter.InteractionMode.none;
            }

            @Override
            public Map<Integer, Integer> getSlotIndexes() {
                return holderIndexes;
            }

            @Override
            public String getLastUrl() {
                // Never returns null; an empty string stands for no URL played yet.
                if (lastPlayUrl != null) {
                    return lastPlayUrl;
                } else {return "";}
            }

            @Override
            public boolean isRtmpSelected() {
                // False while the button is not bound.
                return mRtmpBtn != null ? mRtmpBtn.isSelected() : false;
            }

            @Override
            public boolean isPushing() {
                return isPushing;
            }

            @Override
            public boolean isRtspSelected() {
                // False while the button is not bound.
                return mRtspSBtn != null ? mRtspSBtn.isSelected() : false;
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                // Always reports the line8 layout.
                return LiveReporter.ScreenLayout.line8;
            }
        });
    }

    private void updateDelayText() {
        // The delay label is visible only in play or touch mode with a delay above zero. If
        // service is null in those modes, the label keeps its current visibility.
        if (isPlayChecked() || isTouchChecked()) {
            if (service != null) {
                int delaySeconds = service.getPublishConfig().getDelaySeconds();
                if (delaySeconds > 0) {
                    mDelayPublishText.setVisibility(View.VISIBLE);
                    showDelaySeconds(service.getPublishConfig().getDelaySeconds());
                } else {
                    mDelayPublishText.setVisibility(View.GONE);
                }
            }
        } else {
            mDelayPublishText.setVisibility(View.GONE);
        }
    }

    /** 清空viewholder相关。 */
    private void clearViewHolders() {
        // Container views go first, and the preview surface reference is dropped with them.
        mContainer.removeAllViews();
        previewSurface = null;

        // Each holder's inner container is emptied and its image made visible again as the
        // placeholder.
        for (Integer index : viewHolders.keySet()) {
            Line6ViewHolder holder = viewHolders.get(index);
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    private enum PlayState {playing, stopped, loading}

    private void showMagicFilterPopup() {
        infoDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
        RecyclerView gridView = (RecyclerView) view.findViewById(R.id.gridView);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Children are returned to the recycled pool when the RecyclerView is detached from the
        // window.
        manager.setRecycleChildrenOnDetach(true);
        gridView.setLayoutManager(manager);
        // One entry per FilterType value, in enum order.
        magicFilterAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values()));
        gridView.setAdapter(magicFilterAdapter);

        magicFilterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object model) {
                FilterType filterType = (FilterType) model;
                // Clicking the filter that is already selected does nothing, so the service is not
                // asked to apply it again.
                if (filterType == magicFilterAdapter.getSelected()) {
                    return;
                }
                magicFilterAdapter.setSelected(filterType);
                // The selection updates even without a service; the filter is applied only when
                // the service exists.
                if (service != null) service.setFilter(null, filterType);
            }
        });

        infoDialog.setContentView(view);
        infoDialog.setCanceledOnTouchOutside(true);
        infoDialog.setCancelable(true);
        DialogHelper.setDialogGravity(infoDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void showSourcePickerDialog() {
        // Built once and then reused. The list is a snapshot taken here, boxes first and sources
        // after, so entries added to either list later do not appear in it.
        if (sourceListDialog == null) {
            List<Object> listObj = new ArrayList<>();
            listObj.addAll(boxList);
            listObj.addAll(selectedSources);
            sourceListDialog = DialogHelper.createSourceItemListDialog(this, listObj, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    // The slot index travels as the dialog's tag and must be set before the dialog
                    // is shown.
                    Integer index = (Integer) sourceListDialog.getTag();
                    // Every item click is gated by the login check before any branch runs.
                    boolean result = LiveUtils.checkLoginForSource(V88Horizontal4LDirectedLiveActivity.this, model);
                    if (!result) {
                        return;
                    }
                    if (model instanceof SourceRecord) {
                        SourceRecord sourceRecord = (SourceRecord) model;
                        // Picker request codes: 235 for Word/Word_HM, 233 for images, 230 for
                        // editing, 231 for adding. The result handling has to use the same
                        // numbers.
                        if (sourceRecord.getVideoSource() == SourceType.Word || sourceRecord.getVideoSource() == SourceType.Word_HM) {
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), index);
                            intent.putExtra(IntentKey.type.getKey(), sourceRecord.getVideoSource().getValue());
                            startActivityForResult(intent, 235);
                        } else if (sourceRecord.getVideoSource() == SourceType.Image) {
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), index);
                            startActivityForResult(intent, 233);
                        } else {
                            // Delete and edit return early, so the list dialog stays open behind
                            // the prompt or editor.
                            if (view.getId() == R.id.item_delete) {
                                showPromptDialog(24, sourceRecord);
                                return;
                            } else if (view.getId() == R.id.item_edit) {
                                // Record devices are checked before the Rtmp source type, so a
                                // record that also has an Rtmp source opens the record editor.
                                // Types matching none of the three launch nothing but still
                                // return.
                                if (sourceRecord.getDevType() == DevType.Record) {
                                    Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputAddRecordActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(), true);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                                    startActivityForResult(intent, 230);
                                } else if (sourceRecord.getVideoSource() == SourceType.Rtmp) {
                                    Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputAddRtmpActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(), true);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                                    startActivityForResult(intent, 230);
                                } else if (sourceRecord.getDevType() == DevType.Mp4) {
                                    Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputAddVideoActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(), true);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceRecord);
                                    startActivityForResult(intent, 230);
                                }
                                return;
                            } else {
                                bindSource(index, sourceRecord);
                            }
                        }
                    } else if (model instanceof BoxInfo) {
                        BoxInfo box = (BoxInfo) model;
                        // The loading dialog carries the slot index and the box before the box is
                        // selected, so the reply can be tied to that slot.
                        getLoadingDialog().setIndex(index);
                        getLoadingDialog().setBox(box);
                        if (service != null) {
                            service.selectBox(box.getId());
                        }
                        showLoadingProgress(R.string.processing);
                    } else if (DlnaDevices.isDlnaDevice(model)) {
                        // For DLNA the slot is bound only when interceptConnect returns true.
                        dismissLoading();
                        boolean connect = dlnaManager.interceptConnect(index, model);
                        if (connect) {
                            SourceRecord rtsp = SourceHelper.createSourceItem(model);
                            bindSource(index, rtsp);
                        }
                    } else if (model instanceof AddSourceKind) {
                        AddSourceKind from = (AddSourceKind) model;
                        // Each add entry launches its screen with request code 231 and returns,
                        // leaving the list dialog open.
                        if (AddSourceKind.record == from) {
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputAddRecordActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.recordscreen == from) {
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, RecordScreenPickActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.rtmp == from) {
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputAddRtmpActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.video == from) {
                            Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, InputAddVideoActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.dlna == from) {
                            clickDLNA();
                        } else if (AddSourceKind.interactive == from) {
                            // Without login the method returns and the list dialog stays open.
                            boolean login = LiveUtils.requireLogin(V88Horizontal4LDirectedLiveActivity.this);
                            if (!login) {
                                return;
                            }
                            interactPanel.showInteractiveDialog();
                        }
                    }
                    // Reached only by the plain bind, box, DLNA, dlna-add and interactive paths.
                    DialogHelper.dismissDialogSafely(sourceListDialog);
                }
            });
            sourceListDialog.setEditableChecker(new SourceListItemDialog.ListDialogAdapter.EditableChecker() {
                @Override
                public boolean isEditable(Object model) {
                    if (model instanceof SourceRecord) {
                        SourceRecord record = (SourceRecord) model;
                        // Only Rtmp and File records count as editable.
                        return record.getVideoSource() == SourceType.Rtmp || record.getVideoSource() == SourceType.File;
                    }
                    return false;
                }
            });
            // The DLNA entry starts unchecked.
            sourceListDialog.setChecked(AddSourceKind.dlna.toString(), false);

            DialogHelper.applyV88Layout(sourceListDialog.getWindow(), modeConfig);

        }
    }

    private void createImageItem() {
        backupSource = new SourceRecord();
        backupSource.setName2(getString(DevType.Image.getNameRes()));
        backupSource.setVideoSource(SourceType.Image);
        backupSource.setDevType(DevType.Image);
    }

    /**
     * Releases one slot. The order matters: the filter stops first, then the service slot is
     * cleared, then the view and the map entry, then the resources tied to the source type, and
     * the recorder last.
     */
    private void removeItem(int index) {
        //没有可移除的
        if (index == -1) {return;}
        boolean selectedSlot = isSelectedSlot(index);
        if (selectedSlot) {
            stopVideoFilter(index, true);
        }

        SourceRecord item = getSourceAt(index);
        if (item != null && service != null) {
            // Service slots are one-based: offset 0 maps to service slot 1.
            int offset = getIndexSlot(index);
            service.setSlotSource(offset + 1, null);
            // The tag is set after the source is cleared, so the slot keeps the old item's tag.
            service.setSlotTag(offset + 1, item.getTag());
        }
        //清理
        resetViewHolder(index);
        slotItems.remove(index);

        // The scene is rebuilt only after the map entry is gone, so the update sees the slot as
        // empty.
        if (isSlotAvailable(index)) {
            DirectorScene scene = holderAdapter.getLiveItem();
            updateWithRecord(scene, true);
        }

        //修改状态
        if (item != null) {
            // Only plain Word clears the PPT source; Word_HM is not handled in this chain.
            if (item.getVideoSource() == SourceType.Word) {
                clearPptSource();
            } else if (item.getVideoSource() == SourceType.Image) {
                releaseRecordDialog();
            } else if (item.getVideoSource() == SourceType.DLNA) {
                dlnaManager.onReleased();
            }

            if (filterChecker != null) {
                filterChecker.onWordReleased(item);
            }
        }
        getRecorderHelper().removeSource(index);
    }

    private void updateRecorderLogo(boolean show) {
        // The preference is stored before the UI is updated, for both values.
        PrefsStore.saveBooleanFor2(PrefKey.setCahceRecorderLogoCheck, show);
        if (show) {
            updateActiveSet();
        } else {
            applyPendingIndexes();
        }
    }

    private void createPptItem() {
        pptItem = new SourceRecord();
        pptItem.setName2(getString(DevType.PPT.getNameRes()));
        pptItem.setVideoSource(SourceType.Word);
        pptItem.setDevType(DevType.PPT);
        // Requires effectDialog to be set already; the PPT item copies its width and height.
        pptItem.setWidth(effectDialog.getWidth());
        pptItem.setHeight(effectDialog.getHeight());
    }

    private void updateCamState() {
        // Reset first, so a missing camera or a failed query leaves the flag false.
        recordingStarted = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");
        if (cameraReady) {
            if (service != null && service.getCamera() != null) {
                try {
                    boolean flashable = service.getCamera().isFlashlightEnabled();
                    boolean hDRMode = service.getCamera().isToggleCamEnabled();
                    boolean zoomable = service.getCamera().isZoomEnabled();
                    // The flag holds the camera's zoom capability. It is set only after all three
                    // queries succeed.
                    recordingStarted = zoomable;
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + recordingStarted + ",flashlightEnabled=" + flashable + ",toggledCamEnabled=" + hDRMode);
                } catch (Exception e) {
                    //ignore
                }
            }
        } else {
            recordingStarted = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }
    }

    private void noOp() {

    }

    private void updateLiveStatus(String status) {
        // The field is read once, so the null check and the call use the same dialog.
        LiveStatusDialog dialog = liveStatusDialog;
        if (dialog != null) {
            dialog.showStatus(status);
        }
        // The status center is always updated, even when no status dialog exists.
        StatusCenter.getInstance().setStatus(status);
    }

    private void showHdmiSnackbar() {
        // containerSize stays at 0,0 until it is measured, so calling this earlier passes 0 as its
        // half width.
        com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, new com.androidadvance.topsnackbar.c_2().r(Color.WHITE).v(Color.BLACK)
                .u(getString(R.string.tsnackbar_hdmi_msg)).t(containerSize.x / 2).w(0));
    }

    private void setDanmuSelected(boolean selected) {
        // The button and its label are always kept in the same selected state.
        mDanmuBtn.setSelected(selected);
        mDanmuBtnText.setSelected(selected);
    }
}
