package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnItemActionListener;
import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.base2.BaseCompatActivity;
import app.camera.util.DeviceSourceManager;
import app.config2.PrefKey;
import app.crop.CacheRecorder;
import app.crop.PptSettingsDialog;
import app.device.model.DevRecord;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.StatusCallback;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import app.model3.AddSourceKind;
import app.model3.FrameRate;
import app.model3.IntentKey;
import app.model3.OutputResolution;
import app.modelist.ModeStateBinder;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.FrescoUtils;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import filter.FilterType;

import helper.DeviceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import app.model3.ActionCode;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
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
import log.ListUtils;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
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

/**
 * 横版导播页面
 */
public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2,
        MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener, MapListener, log.ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener, app.listener.ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD,
        StatusCallback, StateListener, ItemListener, app.listener.SizeListener, TripleListener, FinishListener, ListUtils, ActionCode, DeviceHelper, app.listener.NoticeListener, TextKeyTypeListener {

    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;

    private int bitrate = -1;
    private int lastSlot = -1;
    private Map<Integer, SourceRecord> dlnaDevices = new HashMap<>();
    private Map<Integer, V88ViewHolder> viewHolderMap = new HashMap<>();
    private Point screenSize = new Point();
    private Point previewSize = new Point();
    boolean busy = false;
    private boolean camReady = false;
    private boolean pendingRestart = false;
    private SourceRecord currentSource;
    private SourceRecord currentItem;
    private List<SourceRecord> allStreams = new ArrayList<>();
    private List<DevRecord> addedSources = new ArrayList<>();
    private Set<String> cacheRecordIds = new HashSet<>();
    private Set<Integer> cacheLogoIndexes = new HashSet<>();
    DlnaPresenter dlnaController = new DlnaPresenter();

    private String danmuAddress;
    private long lastTickTime;
    int selectedIndex;

    private LiveAudioDialog funcPanel;

    private SourceListItemDialog sourceListDialog;

    /**
     * The dialog is built once and reused. Its list copies addedSources and then allStreams at
     * that moment, so devices come before streams, and entries added to either list later do not
     * appear in it.
     */
    private void showSourcePicker() {
        if (sourceListDialog == null) {
            List list = new ArrayList();
            list.addAll(addedSources);
            list.addAll(allStreams);
            sourceListDialog = DialogHelper.createSourceItemListDialog(this, list, new OnItemActionListener() {
                @Override
                public void onItemClick(View v, final int pos, final Object entity) {
                    // The target slot is read from the dialog tag on every click, so one cached
                    // dialog serves whichever slot it was last tagged with.
                    final Integer slot = (Integer) sourceListDialog.getTag();
                    // A failed login check returns before the dismissal at the end, so the list
                    // stays open.
                    if (!LiveUtils.checkLoginForSource(V88HorizontalDirectedLiveActivity.this, entity)) {
                        return;
                    }
                    if (entity instanceof SourceRecord) {
                        final SourceRecord sourceItem = (SourceRecord) entity;
                        // Word and image sources open a picker (request codes 235 and 233) that
                        // gets the slot, instead of being applied here. The list then closes
                        // through the shared dismissal below.
                        if (sourceItem.getVideoSource() == InputType.Word || sourceItem.getVideoSource() == InputType.Word_HM) {
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), slot);
                            intent.putExtra(IntentKey.type.getKey(), sourceItem.getVideoSource().getValue());
                            startActivityForResult(intent, 235);
                        } else if (sourceItem.getVideoSource() == InputType.Image) {
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), slot);
                            startActivityForResult(intent, 233);
                        } else {
                            // Delete and edit both return early and keep the list open. Edit pages
                            // use request code 230, while pages opened to add a new source use
                            // 231.
                            if (v.getId() == R.id.item_delete) {
                                sendStatus(24, sourceItem);
                                return;
                            } else if (v.getId() == R.id.item_edit) {
                                // Only local records, RTMP inputs and MP4 sources have an edit
                                // page. Any other source hits the return with nothing opened.
                                if (((SourceRecord) entity).getDevType() == SourceType.Record) {//跳到本地视频页面
                                    Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputAddRecordActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(), true);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceItem);
                                    startActivityForResult(intent, 230);
                                } else if (((SourceRecord) entity).getVideoSource() == InputType.Rtmp) {//跳到Rtmp页面
                                    Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputAddRtmpActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(), true);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceItem);
                                    startActivityForResult(intent, 230);
                                } else if (((SourceRecord) entity).getDevType() == SourceType.Mp4) {
                                    Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputAddVideoActivity.class);
                                    intent.putExtra(IntentKey.flag.getKey(), true);
                                    intent.putExtra(IntentKey.parcelable.getKey(), sourceItem);
                                    startActivityForResult(intent, 230);
                                }
                                return;
                            } else {
                                // A plain tap on any other source binds it to the tagged slot and
                                // falls through to close the list.
                                applySource(slot, sourceItem);
                            }
                        }
                    } else if (entity instanceof DevRecord) {
                        DevRecord ip = (DevRecord) entity;
                        // The loading dialog is given the slot and device before selectDevice is
                        // called, so the pending slot is already set when the service acts on the
                        // selection.
                        getLoadingDialog().setSlot(slot);
                        getLoadingDialog().setDevice(ip);
                        if (service != null) {
                            service.selectDevice(ip.getDisplayIp());
                        }
                        // The progress indicator is shown even when service is null.
                        showLoadingProgress(R.string.processing);
                    } else if (DeviceSourceManager.isKnownSource(entity)) {
                        dismissLoading();
                        // A known source is bound to the slot only when interceptConnect returns
                        // true. Otherwise the list just closes.
                        boolean intercept = dlnaController.interceptConnect(slot, entity);
                        if (intercept) {
                            final SourceRecord sd = SourceHelper.createSourceItem(entity);
                            applySource(slot, sd);
                        }
                    } else if (entity instanceof AddSourceKind) {
                        AddSourceKind type = (AddSourceKind) entity;
                        // 以下跳转页面时不关闭列表对话框
                        if (AddSourceKind.record == type) {//跳到本地视频页面
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputAddRecordActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.recordscreen == type) {
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, RecordScreenPickActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.rtmp == type) {//跳到Rtmp页面
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputAddRtmpActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.video == type) {
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, InputAddVideoActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.dlna == type) {
                            // DLNA and interactive entries fall through to the shared dismissal,
                            // unlike the add pages above.
                            clickDLNA();
                        } else if (AddSourceKind.interactive == type) {
                            // Without a login the method returns early, so the list stays open.
                            if (!LiveUtils.requireLogin(V88HorizontalDirectedLiveActivity.this)) {
                                return;
                            }
                            interactController.showInteractiveDialog();
                        }
                    }
                    DialogHelper.dismissDialogSafely(sourceListDialog);
                }
            });
            // Only RTMP and File inputs count as editable. Every other object, including
            // non-SourceRecord entries, is reported as not editable.
            sourceListDialog.setEditableChecker(new SourceListItemDialog.ListDialogAdapter.EditableChecker() {
                @Override
                public boolean isEditable(Object o) {
                    if (o instanceof SourceRecord) {
                        SourceRecord sourceItem = (SourceRecord) o;
                        if (sourceItem.getVideoSource() == InputType.Rtmp || sourceItem.getVideoSource() == InputType.File) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
            });
            // The DLNA entry starts unchecked.
            sourceListDialog.setChecked(AddSourceKind.dlna.toString(), false);
            DialogHelper.applyV88Layout(sourceListDialog.getWindow(), getLayoutType());
        }
    }

    private OverlayItem[] cacheRecorders;
    View beautyItemView;

    private void initFilterPanel() {
        filterVisible = true;
        // The filter strip is hidden only for degree0, degree3 or degree4 output at a saved rate
        // of 30 fps. The adapter below is still built in that case, so filterAdapter is never null
        // after this method.
        if ((degree == OutputResolution.degree0 || degree == OutputResolution.degree3 || degree == OutputResolution.degree4) && FrameRate.getSavedFps() == FrameRate.fps30) {
            mFilterLayout.setVisibility(View.GONE);
            filterVisible = false;
        }
        mMoreFilterView.setAlpha(0.7f);
        View filterLayout = findViewById(R.id.filter_pop1);
        // This local is never read. The beauty click handler declares its own filterType.
        FilterType filterType = FilterType.NONE;

        SimpleDraweeView simpleDraweeView = filterLayout.findViewById(R.id.item_image);
        TextView textView = filterLayout.findViewById(R.id.item_text);
        simpleDraweeView.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));
        beautyItemView = textView;
        // Beauty is a separate item outside the recycler, so its selected state has to be kept in
        // step with filterAdapter by hand. It is set here and cleared by the list click handler.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterType filterType = FilterType.BEAUTY;
                // Tapping the filter that is already selected does nothing, so the service is not
                // sent the same filter twice.
                if (filterType == filterAdapter.getSelected()) {
                    return;
                }
                filterAdapter.setSelected(filterType);
                if (service != null) {
                    service.setVideoFilter(null, filterType);
                }
                beautyItemView.setSelected(true);
                updateInfoText();
            }
        });
        filterLayout.setAlpha(0.7f);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(linearLayoutManager);
        List<FilterType> messages = new ArrayList<>();
        FilterType[] filterTypeList = FilterType.values();

        // BEAUTY is left out of the strip because the standalone item above already covers it.
        for (FilterType theFilterType : filterTypeList) {
            if (theFilterType != FilterType.BEAUTY) {
                messages.add(theFilterType);
            }
        }
        filterAdapter = new MagicFilterRecyclerAdapter(this, messages);
        filterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                FilterType filterType = (FilterType) item;
                if (filterType == filterAdapter.getSelected()) {
                    return;
                }
                filterAdapter.setSelected(filterType);
                if (service != null) {
                    service.setVideoFilter(null, filterType);
                }
                beautyItemView.setSelected(false);
                updateInfoText();
            }
        });

        mFilterRecycler.setAdapter(filterAdapter);
        // This only marks NONE in the adapter. No setVideoFilter call is made here.
        filterAdapter.setSelected(FilterType.NONE);
    }

    private void removeUserView(int id) {
        // -1 means no slot, so nothing is released.
        if (id == -1) {
            return;
        }
        // The video filter of the last slot is stopped before the slot's record and holder are
        // cleared.
        if (isLastSlot(id)) {
            stopVideoFilter(id, true);
        }
        SourceRecord record = findSourceRecord(id);
        if (record != null && service != null) {
            // Service slots are numbered one higher than the index. For example, index 0 is
            // notified as service slot 1, with a null source and the record's tag.
            int index = getIndexForSlot(id);
            service.notifySlot(index + 1, null);
            service.setSlotTag(index + 1, record.getTag());
        }
        resetViewHolder(id);
        dlnaDevices.remove(id);
        // If the slot can no longer be used, the live mode is reselected with the force flag set.
        if (isSlotUnavailable(id)) {
            selectMode(adapter.getLiveItem(), true);
        }
        if (record != null) {
            // Each input type releases its own resource: PPT stops the PPT and recorder, Image
            // releases the overlay, and DLNA notifies the controller.
            if (record.getVideoSource() == InputType.Word) {
                stopPptAndRecorder();
            } else if (record.getVideoSource() == InputType.Image) {
                releaseOverlay();
            } else if (record.getVideoSource() == InputType.DLNA) {
                dlnaController.onReleased();
            }

            if (filterManager != null) {
                filterManager.onWordReleased(record);
            }

        }

        // The slot leaves the live config last, even when no record was found for it.
        getLiveConfig().removeSource(id);
    }

    private void updateDelayPublishText() {
        // The delay label shows only while play or touch is on and the reported delay is above 0
        // ms. If service is null, the visibility is left as it was.
        if (!isPlayButtonOn() && !isTouchButtonOn()) {
            mDelayPublishText.setVisibility(View.GONE);
        } else {
            if (service != null) {
                if (service.getStats().getDelayMs() <= 0) {
                    mDelayPublishText.setVisibility(View.GONE);
                } else {
                    mDelayPublishText.setVisibility(View.VISIBLE);
                    updateDelayText(service.getStats().getDelayMs());
                }
            }
        }
    }

    private void setCacheRecorderLogoEnabled(boolean use) {
        // The preference is saved first, so the choice persists whichever branch runs.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, use);
        if (use) {
            collectActiveHolders();
        } else {
            removeAllCacheRecorderLogos();
        }
    }

    private void updateCacheRecorderLogos(Set<Integer> slotSet) {
        // If any input is missing, or the logo option is unchecked, every logo is removed rather
        // than updated.
        if (slotSet == null || cacheRecorders == null || atmosphereDialog2 == null || !atmosphereDialog2.isCacheRecorderLogoChecked()) {
            removeAllCacheRecorderLogos();
            return;
        }
        // Slots 0 to 9 are checked. A slot shows a logo only while it is playing and its tag is a
        // cached record id. For example, if slot 3 is playing with a tag in cacheRecordIds, it
        // gains a logo. If slot 3 then stops, the logo is removed.
        for (int i = 0; i < 10; i++) {
            String tag = getSlotTag(i);
            boolean isCacheRecorderTag = tag != null && cacheRecordIds.contains(tag);
            boolean hasCacheRecoderLogo = cacheLogoIndexes.contains(i);
            boolean isPlaying = slotSet.contains(i);
            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i + ",isPlaying=" + isPlaying + ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecoderLogo);
            if (!isPlaying) {
                if (hasCacheRecoderLogo) {
                    removeCacheRecorderLogo(i);
                }
            } else {
                if (isCacheRecorderTag) {
                    if (!hasCacheRecoderLogo) {
                        addCacheRecorderLogo(i);
                    }
                } else {
                    if (hasCacheRecoderLogo) {
                        removeCacheRecorderLogo(i);
                    }
                }
            }
        }
    }

    private void releaseRecorder() {
        // The field is nulled after finish, so repeat calls do nothing.
        if (networkMonitor != null) {
            networkMonitor.finish();
            networkMonitor = null;
        }
    }

    PptSettingsDialog cameraHelper;
    private Dialog filterDialog;
    private MagicFilterPopAdapter magicFilterAdapter;
    OutputResolution degree;

    private void initFilterDialog() {
        filterDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
        RecyclerView recyclerView = view.findViewById(R.id.gridView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Unlike the strip, this dialog lists every FilterType, including BEAUTY. Its selection is
        // tracked in magicFilterAdapter, apart from filterAdapter.
        recyclerView.setAdapter(magicFilterAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values())));
        magicFilterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                FilterType filterType = (FilterType) item;
                if (filterType == magicFilterAdapter.getSelected()) {
                    return;
                }
                magicFilterAdapter.setSelected(filterType);
                if (service != null) {
                    service.setVideoFilter(null, filterType);
                }
            }
        });
        filterDialog.setContentView(view);
        filterDialog.setCanceledOnTouchOutside(true);
        filterDialog.setCancelable(true);
        DialogHelper.setDialogGravity(filterDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void createImageItem() {
        currentSource = new SourceRecord();
        // The image item is stored in currentSource, while the PPT item below is stored in
        // currentItem.
        currentSource.setName2(getString(SourceType.Image.getDevType()));
        currentSource.setVideoSource(InputType.Image);
        currentSource.setDevType(SourceType.Image);
    }

    private void createPptItem() {
        currentItem = new SourceRecord();
        currentItem.setName2(getString(SourceType.PPT.getDevType()));
        currentItem.setVideoSource(InputType.Word);
        currentItem.setDevType(SourceType.PPT);
        // The PPT size comes from cameraHelper, which must be set before this is called.
        currentItem.setWidth(cameraHelper.getWidth());
        currentItem.setHeight(cameraHelper.getHeight());
    }

    LiveReporter networkMonitor;

    private void showPreviewViews() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    private ModePickDialog3 modePickDialog;

    private CacheRecorder atmosphereDialog2;
    Timer refreshTimer2;

    private SurfaceView previewSurface;

    private void clearPreviews() {
        // Removing the container's views also drops the preview surface, so the reference is
        // cleared along with it.
        mContainer.removeAllViews();
        previewSurface = null;
        for (Integer index : viewHolderMap.keySet()) {
            V88ViewHolder holder = viewHolderMap.get(index);
            // Each slot loses its video view, and its image is shown again in that slot's place.
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    private void noop() {}

    RemoteControlManager filterManager;

    ModeStateBinder<V88ViewHolder> adapter;

    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();

    InteractRoomController interactController;

    boolean filterVisible;
    MagicFilterRecyclerAdapter filterAdapter;

    private enum PlayState {playing, stopped, loading}

    private void updateCamState() {
        // The flag is reset first, so it stays false when the camera is not ready, the control is
        // missing, or a read throws.
        pendingRestart = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");
        if (camReady) {
            if (service != null && service.getCamControl() != null) {
                //摄像头是否便利定焦和闪光灯.
                try {
                    // The flashlight and toggle values are only logged. If either read throws,
                    // isZoomEnabled is never called.
                    boolean isInFlash = service.getCamControl().isFlashlightEnabled();
                    boolean isOnToggleCam = service.getCamControl().isToggledCamEnabled();
                    // pendingRestart ends up holding the zoom-enabled result.
                    pendingRestart = service.getCamControl().isZoomEnabled();
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + pendingRestart + ",flashlightEnabled=" + isInFlash + ",toggledCamEnabled=" + isOnToggleCam);
                } catch (Exception err) {
                    // 读取摄像头状态失败时忽略
                }
            }
        } else {
            pendingRestart = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }
    }
}
