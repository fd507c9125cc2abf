package com.hm.live.ui.activity.crop;
import android.app.Dialog;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.conference.ModePickDialog;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.sn.stream.model.CustomBoxRecord;

import app.audio.type.MosaicType;
import types.SourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stream.SourceRecord;

import app.config2.PrefKey;
import app.config2.AppConfig;

import app.base2.BaseCompatActivity;

import model.ListUtils;
import model.LiveSession;

import org.json.JSONException;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.event.ActionListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.IntTextListener;
import app.listener.FlagListener;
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
import app.listener.MapListener;
import listener.ResizeListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.TextKeyTypeListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.CallbackD;
import listener.HolderCallback;

import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import app.util3.DeviceChecks;

import app.util2.DensityUtils;
import app.util2.MlpStartRequest;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import helper.MediaScanController;

import app.crop.CacheRecorder;
import app.camera.UvcCameraController;
import app.scene.SceneFactory;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;
import app.callback.OverlayController;
import cropbox.CropBoxHelper;
import filter.FilterType;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

public class CropDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener,
        HeaderCallback,
        TextListener,
        FlagListener,
        RectListener,
        ReservedListener, TextKeyListener,
        MessageListener2, MarkerCallbackC,
        AudioCaptureListener,
        StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener,
        ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener,
        MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener,
        DeviceListener, SizeListener,
        UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener,
        RangeListener, ReportListener2, ListChangeListener,
        IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, HolderCallback, StateListener, ItemListener, ResizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeyTypeListener, DeviceHelper {

    private Dialog confirmDialog;
    private MagicFilterPopAdapter magicFilterPopAdapter;
    private LiveAudioDialog audioPanel;
    private float bright;
    private SourceRecord extraSourceA;
    private boolean isBoardVisible;
    LiveReporter eventLogger;
    LiveSession liveSession;
    private boolean hdmiSignalB;
    private boolean cropEnabled;
    private SurfaceView previewSurface;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.control_layout)
    View mControlLayout;
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.holder_layout)
    LinearLayout mHolderLayout;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.os_recycleView)
    RecyclerView mOSRecycleView;
    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    private CacheRecorder cacheRecorder;
    boolean autoStart;
    private ModePickDialog modePickDialog;
    MlpStartRequest gateChecker;
    int activeCount;
    int titleBarHeight;
    /**
     * 板块选择列表
     */
    ModeStateBinder<Line6ViewHolder> holderAdapter;
    int selectedIndex;
    OverlayController boardAdapter;
    private SourceRecord[] sourceRecords;
    int pageIndex;
    private ModeListAdapter boxAdapter;
    /**
     * 模式列表
     */
    private List<DirectorScene> sourceItems2 = new ArrayList<>();
    /**
     * 板块区列表
     */
    private List<DirectorScene> sourceItems3 = new ArrayList<>();
    /**
     * 播放模式
     */
    List<CustomPlayModeRecord> modeRecords = new ArrayList<>();
    private List<CropBox> cropBoxes = new ArrayList<>();
    /**
     * These indexes start at -1 until set.
     */
    private int remountIndex = -1;
    private int pendingIndex = -1;
    private int stopIndex = -1;
    private boolean isRetryEnabled = true;
    private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();
    /**
     * Recomputed from the preview height by updateLayout, and always at least 1 after that.
     */
    private int maxItems = 5;
    /**
     * A source type missing from this map is treated as disabled.
     */
    private Map<SourceType, Boolean> sourceEnabled = new HashMap<>();
    private Point anchorPoint = new Point();
    private Point containerSize = new Point();
    private boolean activityVisible = false;
    MediaScanController mediaController = new MediaScanController();

    private enum PlayState {playing, stopped, loading;}

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isScaleEnabled) {
                if (!isDirectedMode()) {
                    float factor = detector.getScaleFactor();
                    if (factor != 1.0f) {
                        // The 0.99 to 1.01 dead band keeps tiny pinch jitter from toggling the
                        // full container. Scaling only applies outside directed mode and while
                        // isScaleEnabled is set.
                        if(factor > 1.01){
                            setFullContainer(true);
                        }else if(factor < 0.99){
                            setFullContainer(false);
                        }
                    }
                }
            }

            // Returning true makes the detector measure the next factor from this event, so each
            // step is a small relative change.
            return true;
        }
    }

    private void applyScene(DirectorScene scene, boolean flag) {
        if (scene == null) {
            scene = SceneFactory.defaultScene();
        }
        Set<Integer> sourceIndexes = new HashSet<>();
        ArrayList<String> tags = new ArrayList<>();
        List<SourceRecord> activeSources = new ArrayList<>();
        clearSourceBindings();
        ArrayList<CustomBoxRecord> customBoxes = new ArrayList<>();
        boolean customMode = ListUtils.isCustomMosaic(scene.getMode());
        // A custom mosaic that is not built in takes its boxes from the saved record. A scene
        // whose record is missing binds no source here, and the missing record is only logged
        // further down.
        if (customMode && !isBuiltInScene(scene)) {
            CustomPlayModeRecord record = boxAdapter.findRecord(scene.getIndex());
            if (record != null && record.getBoxes() != null) {
                List<CustomBoxRecord> boxes = new ArrayList<>();
                int listIndex;
                // Modes other than mosaicCustom and mosaicCrossCustom get an extra first box bound
                // to the scene's first source, so the template boxes start at list entry 1.
                // Example: a record with 3 boxes uses list entries 0 to 3 and yields 4 boxes. The
                // scene list must have an entry for every box.
                if (scene.getMode() != MosaicType.mosaicCustom && scene.getMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord firstBox = new CustomBoxRecord();
                    firstBox.setSourceIndex(scene.getList().get(0));
                    boxes.add(firstBox);
                    listIndex = 1;
                } else {
                    listIndex = 0;
                }
                // copy each template box and bind it to the scene's next source
                for (CustomBoxRecord templateBox : record.getBoxes()) {
                    CustomBoxRecord box = new CustomBoxRecord();
                    try {
                        // The JSON round trip gives each box its own copy, so setting the source
                        // index never touches the record's template. A box that fails to parse is
                        // dropped, and listIndex stays put, so the next template box takes that
                        // source instead.
                        box.fromJson(templateBox.toJson());
                        box.setSourceIndex(scene.getList().get(listIndex));
                        boxes.add(box);
                        // Only the template copies go to the service. The extra first box is bound
                        // to a slot below but is left out of customBoxes, so 3 template boxes send
                        // 3 boxes.
                        customBoxes.add(box);
                        listIndex++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (CustomBoxRecord box : boxes) {
                    int sourceIndex = box.getSourceIndex();
                    int slot = toSlotIndex(sourceIndex);
                    if (hasSource(slot)) {
                        SourceRecord source = getSource(slot);
                        activeSources.add(source);
                        tags.add(source.getTag());
                        sourceIndexes.add(sourceIndex);
                        bindSource(slot, source);
                    } else {
                        // A slot without a source still adds its tag when the index lies within
                        // sourceRecords. An index outside it adds no tag, so tags can hold fewer
                        // entries than the scene has sources.
                        if (sourceIndex < sourceRecords.length) {
                            tags.add(sourceRecords[sourceIndex].getTag());
                        }
                    }
                    // Every slot the scene names is refreshed, bound or not.
                    refreshSlot(slot);
                }
            }
        } else {
            for (Integer sourceIndex : scene.getList()) {
                int slot = toSlotIndex(sourceIndex);
                if (hasSource(slot)) {
                    SourceRecord source = getSource(slot);
                    activeSources.add(source);
                    tags.add(source.getTag());
                    sourceIndexes.add(sourceIndex);
                    bindSource(slot, source);
                } else {
                    if (sourceIndex < sourceRecords.length) {
                        tags.add(sourceRecords[sourceIndex].getTag());
                    }
                }
                refreshSlot(slot);
            }
        }
        updateCacheRecorderLogos(sourceIndexes);
        if (service != null) {
            if (ListUtils.isCustomMosaic(scene.getMode())) {
                if (boxAdapter.findRecord(scene.getIndex()) != null) {
                    service.setCustomModeBoxes(scene.getMode(), customBoxes);
                } else {
                    HmLogger.logInfo(getClassTag(), "custom mode record  == null");
                }
            }
            if (audioPanel.isMixEnabled()) {
                ArrayList<String> audioTags = new ArrayList<>();
                // Audio tags come only from the first six slots that are selected and whose mapped
                // source carries audio. They are independent of which sources the scene shows.
                for (int i = 0; i < 6; i++) {
                    if (isSlotSelected(i)) {
                        int slot = toSlotIndex(i);
                        if (hasSource(slot)) {
                            SourceRecord source = getSource(slot);
                            if (hasAudio(source.getVideoSource())) {
                                audioTags.add(source.getTag());
                            }
                        }
                    }
                }
                service.applyModeWithSelection(scene.getMode(), tags, audioTags, flag);
            } else {
                service.applyMode(scene.getMode(), tags, flag);
            }
            // The mode is committed only after the custom boxes and the mode with its tags have
            // been set.
            service.commitMode();
        }
        // Active sources are updated even when no service is connected.
        updateActiveSources(activeSources);
    }

    private void attachPreview(SurfaceView view) {
        mContainer.removeAllViews();
        this.previewSurface = view;
        mContainer.addView(view);
    }

    private void noopInit() {}

    private void clearPreviews() {
        mContainer.removeAllViews();
        previewSurface = null;
        // Each slot loses its surface and shows its placeholder image again.
        for (Integer i : holderMap.keySet()) {
            Line6ViewHolder holder = holderMap.get(i);
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void refreshExtraSource() {
        if (extraSourceA != null)
            canPlaySource(findSlotBySourceId(extraSourceA.getTag()));
    }

    private void addViewHolderSurface(int index, SourceRecord record, SurfaceView view, int width, int height) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + index + ",width=" + width + ",height=" + height);

        // A slot without a view holder gets no surface, and its mute buttons are not updated
        // either.
        Line6ViewHolder showBoxHolder = getViewHolder(index);
        if (showBoxHolder == null) {
            return;
        }
        showBoxHolder.container.removeAllViews();
        showBoxHolder.image.setVisibility(View.GONE);
        showBoxHolder.container.addView(view);
        updateHolderSize(showBoxHolder, width, height);

        // File sources set their loading state only when the slot cannot play, and pass on whether
        // the service reports the file as not yet loaded.
        if (record.getVideoSource() == SourceType.File) {
            SnService service = this.service;
            if (service != null) {
                boolean notLoaded = !service.isFileLoaded(record.getTag());
                if (!canPlaySource(index)) {
                    this.service.setFileLoading(record.getTag(), notLoaded);
                }
            }
        } else if (DeviceChecks.isUsbCamType(record.getVideoSource())) {
            UvcCameraController.ParamSettings settings = service.getCameraSettings(record.getTag());
            if (settings != null) {
                settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
            // A source type with no entry in sourceEnabled counts as disabled and keeps the USB
            // camera placeholder shown over its surface.
            Boolean sourceEnabledBoolean = sourceEnabled.get(record.getVideoSource());
            if (sourceEnabledBoolean == null || !sourceEnabledBoolean) {
                LiveUtils.loadImage(showBoxHolder.image, R.drawable.show_usbcam_bg);
                showBoxHolder.image.setVisibility(View.VISIBLE);
            }

        } else if (record.getVideoSource() == SourceType.USB_Device) {
            Boolean sourceEnabledBoolean = sourceEnabled.get(record.getVideoSource());
            if (sourceEnabledBoolean == null || !sourceEnabledBoolean) {
                LiveUtils.loadImage(showBoxHolder.image, R.drawable.show_usbcam_bg);
                showBoxHolder.image.setVisibility(View.VISIBLE);
            }

        } else if (record.getVideoSource() == SourceType.Camera && AppConfig.hasHdmiInput()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), record.getVideoSource(), record.getName2())) {
                if (!hdmiSignalB) {
                    LiveUtils.loadImage(showBoxHolder.image, R.drawable.show_hdmi_bg);
                    showBoxHolder.image.setVisibility(View.VISIBLE);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), record.getVideoSource(), record.getName2()) && !cropEnabled) {
                LiveUtils.loadImage(showBoxHolder.image, R.drawable.show_hdmi_bg);
                showBoxHolder.image.setVisibility(View.VISIBLE);
            }
        }
        updateMuteButtons();
    }

    private void onInPlay(SurfaceView view) {
        autoStart=true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        attachPreview(view);
        setPreviewState(PlayState.playing);
        updatePreviewSize();
        resetPendingStart(true);
        updateCamState();
        // The saved cache-recorder state is applied once, on the first play outside directed mode.
        // Play events in directed mode leave the flag set so a later play can still apply it.
        if (isRetryEnabled && !isDirectedMode()) {
            isRetryEnabled = false;
            cacheRecorder.setCacheRecorderChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        }
    }

    private void reportEvent(LiveReporter.ReportEvent event, String msg) {
        if (eventLogger != null)
            eventLogger.reportEventMessage(event, msg);
    }

    private void showMagicFilterPopup() {
        // The popup shows only when both the dialog and the service exist, with its selection
        // synced to the service's current filter.
        if (confirmDialog != null) {
            SnService service = this.service;
            if (service != null) {
                FilterType type = service.getFilterType(null);
                magicFilterPopAdapter.setSelected(type);
                confirmDialog.show();
            }
        }
    }

    private void updatePlayButtons(boolean rtmpPush) {
        mPlayBtn.setSelected(rtmpPush);
        if (rtmpPush) {
            // In directed mode, refresh and audio controls are hidden while pushing and shown
            // again when it stops.
            if (isDirectedMode()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(R.string.show_play_off);
        } else {
            if (isDirectedMode()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            if (isBoardVisible)
                mPlayBtnText.setText(R.string.show_touch_on);
            else
                mPlayBtnText.setText(R.string.show_play_on);
        }
    }

    private void dimScreen(boolean stopRecord) {
        // The service blacks its output only when asked to stop recording. The black overlay and
        // buttons are set either way.
        if (service != null && stopRecord) service.setScreenBlack(true);
        mBlackLayout.setVisibility(View.VISIBLE);
        setBlackButtonsSelected(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The current brightness is saved before it is lowered so it can be restored.
        // screenBrightness runs from 0 to 1, so 0.05 is near-dark without turning the screen off.
        bright = params.screenBrightness;
        params.screenBrightness = 0.05F;
        getWindow().setAttributes(params);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + params.screenBrightness);
    }

    private void noopRelease() {}

    private void loadSubSourceBoxes() {
        if (service != null)
            service.requestTextKeys(TextKey.Type.sub_source_box);
    }

    private void handleBoxClick(DirectorScene position, boolean isQA) {
        // Non-template scenes are ignored here.
        if (position.isTemplate()) {
            modePickDialog.showFor(position, isQA, modeRecords);
        }
    }

    private void updateRecordButtons(boolean isRecord) {
        mRecordBtn.setSelected(isRecord);
        if (isRecord) {
            // The elapsed timer is started only if it is not already running, so repeated record
            // updates do not restart it.
            if(!isTimerRunning()){
                startElapsedTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
            if (isDirectedMode()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            disableScreenSwitch();
            mRecordBtnText.setText(R.string.push_state_record);
            if (isDirectedMode()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateLayout() {
        activeCount = DensityUtils.getDimensionPx(getApplicationContext(), R.dimen.line6_top_height);
        titleBarHeight = DensityUtils.getDimensionPx(getApplicationContext(), R.dimen.line6_control_height);
        // The right preview takes 55% of the container width, and its height is derived from that
        // width. Example: a width of 1920 gives a preview 1056 wide and leaves 864 for the left
        // column.
        anchorPoint.x = (int) (containerSize.x * 0.55f);
        anchorPoint.y = (int) (SourceHelper.scaleWidthPx(anchorPoint.x));
        pageIndex = containerSize.x - anchorPoint.x;
        // The left slot list gets the height left after the top bar and the control bar.
        selectedIndex = containerSize.y - activeCount - titleBarHeight;
        // The bottom-right mode list gets the height below the top bar and the right preview.
        int extraIndex = containerSize.y - activeCount - anchorPoint.y;

        FrameLayout.LayoutParams params10 = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        // Margins and gravity are set only when the params are first created. Later passes change
        // only width and height.
        if (params10 == null) {
            params10 = new FrameLayout.LayoutParams(anchorPoint.x, anchorPoint.y);
            params10.setMargins(0, activeCount, 0, 0);
            params10.gravity = Gravity.RIGHT;
        } else {
            params10.width = anchorPoint.x;
            params10.height = anchorPoint.y;
        }
        mOutsideLayout.setLayoutParams(params10);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
        if (params2 == null) {
            params2 = new FrameLayout.LayoutParams(pageIndex, selectedIndex);
            params2.setMargins(0, activeCount + titleBarHeight, 0, 0);
        } else {
            params2.width = pageIndex;
            params2.height = selectedIndex;
        }
        mHolderLayout.setLayoutParams(params2);

        FrameLayout.LayoutParams params6 = (FrameLayout.LayoutParams) mControlLayout.getLayoutParams();
        if (params6 == null) {
            params6 = new FrameLayout.LayoutParams(pageIndex, titleBarHeight);
            params6.setMargins(0, activeCount, 0, 0);
        } else {
            params6.width = pageIndex;
            params6.height = titleBarHeight;
        }
        mControlLayout.setLayoutParams(params6);

        FrameLayout.LayoutParams params12 = (FrameLayout.LayoutParams) mOsModeLayout.getLayoutParams();
        if (params12 == null) {
            params12 = new FrameLayout.LayoutParams(anchorPoint.x, extraIndex);
            params12.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        } else {
            params12.width = anchorPoint.x;
            params12.height = extraIndex;
        }
        mOsModeLayout.setLayoutParams(params12);

        // The row count is the preview height minus 60dp, divided by 55dp and rounded down, and it
        // is at least 1. Example: at 1px per dp, a height of 594 gives (594 - 60) / 55 = 9.
        maxItems = (anchorPoint.y - DensityUtils.dpToPx(getApplicationContext(), 60.0f)) / DensityUtils.dpToPx(getApplicationContext(), 55.0f);
        if (maxItems <= 0) {
            maxItems = 1;
        }
        // The preview is resized only while a surface is attached, since layout can run before
        // playback starts.
        if (previewSurface != null) {
            HmLogger.logDebug(getClassTag(), "update size after______________");
            updatePreviewSize();
        }
    }

    private void setupViews() {
        initPopupViews();

        modeRecords.clear();
        // Play modes must be filled before boxAdapter.addRecords, which receives this list.
        modeRecords.addAll(ListUtils.defaultPlayModes());
        modeRecords.addAll(CropBoxHelper.createDefaultPlayModes());
        boardAdapter = new OverlayController(this, service, mOSRecycleView);
        boardAdapter.setSource(6);
        boardAdapter.setHandler(messageHandler);
        boardAdapter.init(R.layout.item_live6_overlays, false);
        sourceItems3.addAll(ListUtils.overlayScenes());

        holderAdapter = new ModeStateBinder<>();

        sourceItems2.clear();
        sourceItems2.addAll(ListUtils.directedScenes());
        boxAdapter = new ModeListAdapter(this, sourceItems2);
        boxAdapter.addRecords(modeRecords);
        mDirectedRecyclerview.setAdapter(boxAdapter);

        // Two rows that scroll horizontally.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(manager);


        boxAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View itemView, int position, Object data) {
                // Template scenes open the mode picker, and any other scene becomes the ready
                // mode.
                DirectorScene record = (DirectorScene) data;
                if (record.isTemplate()) handleBoxClick(record, false);
                else holderAdapter.setReadyMode(record);
            }
        });

        boxAdapter.setOnItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View itemView, int position, Object data) {
                DirectorScene record = (DirectorScene) data;
                if (record.isTemplate()) handleBoxClick(record, false);
                else if ((record.getMode() != MosaicType.mosaic2x2 && record.getMode() != MosaicType.mosaic1p6 && record.getMode() != MosaicType.mosaic1p6A)
                        || record.getIndex() != 20000L) {
                    // Non-template scenes open prompt 13 unless they are a 2x2, 1p6 or 1p6A scene
                    // with index 20000. Those built-in scenes never get the prompt.
                    promptFor(13, record);
                }
            }
        });
        holderAdapter.setHolders(holderMap);
        holderAdapter.setModeSource(boxAdapter);
        holderAdapter.setItems(sourceItems3);
    }

    private void stopPlayback() {
        SnService service = this.service;
        // Scanning pauses only when a service was present to stop.
        if (service != null) {
            service.stopAll();
            mediaController.pauseScan();
        }
    }

    private void promptFor(int i, Object object) {
        showPrompt(i, object, null);
    }

    private void updateRtmpButton(boolean rtmpPush) {
        mRtmpBtn.setSelected(rtmpPush);
        // The RTMP tag is shown only while pushing.
        mRtmpTag.setVisibility(rtmpPush ? View.VISIBLE : View.GONE);
        if (rtmpPush) {
            resetRtmpIfVisible();
        }else {
            dismissInputPicker();
        }
    }

    private void refreshSelectedSlots() {
        Set<Integer> selectedSlots = new HashSet<>();
        // Only the first six slots are checked. The mapped index of each playable slot is
        // collected, so the logos follow the mapped sources, not the slot positions.
        for (int i = 0; i < 6; i++) {
            if (canPlaySource(i))
                selectedSlots.add(getMappedIndex(i));
        }
        updateCacheRecorderLogos(selectedSlots);
    }

    private void setupGateChecker() {
        gateChecker = new MlpStartRequest(this, DirectorLayout.Horizontal, 5);
        gateChecker.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onOk() {
                CropDirectedLiveActivity activity = CropDirectedLiveActivity.this;
                // The push flag is the inverse of whether the activity is visible.
                activity.setPushing(!activity.activityVisible);
            }
        });
        gateChecker.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(List<RtmpRecord> list) {
                if (CropDirectedLiveActivity.this.messageHandler != null) {
                    // Callbacks are posted to messageHandler before touching views. Without a
                    // handler the result is dropped, and the loading view stays up.
                    CropDirectedLiveActivity.this.messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CropDirectedLiveActivity.this.dismissLoading();
                            CropDirectedLiveActivity activity = CropDirectedLiveActivity.this;
                            activity.setPushing(!activity.activityVisible);
                        }
                    });
                }
            }

            @Override
            public void onRtmpError(final String error) {
                if (CropDirectedLiveActivity.this.messageHandler != null) {
                    CropDirectedLiveActivity.this.messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CropDirectedLiveActivity.this.dismissLoading();
                            CropDirectedLiveActivity.this.clearViewTags();
                            CropDirectedLiveActivity.this.showErrorToast(error);
                        }
                    });
                }
            }
        });
    }
}
