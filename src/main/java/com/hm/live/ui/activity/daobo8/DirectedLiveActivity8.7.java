package com.hm.live.ui.activity.daobo8;

import app.media.PrefsStore;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.androidadvance.topsnackbar.c_2;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.widgets.func.FuncMenuView;

import app.audio.type.InputType;
import app.audio.type.MosaicType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stream.StreamTarget;
import app.stream.SourceRecord;

import app.config2.PrefKey;
import app.config2.AppConfig;

import app.base2.BaseCompatActivity;

import app.model3.OutputResolution;
import app.model3.ReservedStore;
import app.model3.RtspType;

import app.event.ActionListener;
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
import log.OutputListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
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
import app.dispatch.AudioCaptureListener;
import app.dispatch.HdmiListener;
import app.dispatch.CaptureSink;
import app.listener.RangeListener;

import app.device.DeviceHelper;
import app.util2.UrlUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.DensityUtils;
import app.util2.LayoutSizing;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.MlpStartRequest;
import app.listener.MapListener;
import app.listener.SizeListener;
import app.listener.RecordsListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.TextListener2;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.PlaceholderListener3;
import app.listener.CallbackD;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.StreamStatusListener;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.DeviceChecks;
import app.util3.PrefReader;

import app.camera.UvcCameraController;

import app.config3.DirectorScene;
import app.config3.DirectorLayout;

import app.crop.PptSettingsDialog;
import app.crop.CacheRecorder;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;

import app.callback.OverlayController;

/**
 * 导播模式
 */
public class DirectedLiveActivity8 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC,
        AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener,
        ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, TripleListener, CaptureSink, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, ReportListener2, ListChangeListener, NoticeListener,
        IndexedListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, StreamStatusListener,
        StateListener, ItemListener, SizeListener, FinishListener, HdmiListener, OutputListener, RangeListener,
        DeviceHelper {
    private FuncMenuView funcMenu;
    private float savedBrightness;
    private String currentSource;
    private SourceRecord currentItem;
    private boolean danmuEnabled;
    private boolean connecting;
    PptSettingsDialog mediaController;
    OutputResolution beautyLevel;
    private boolean cameraHdmiReady;
    private boolean camera2HdmiReady;
    private SurfaceView surfaceView;
    private CacheRecorder cacheRecorder;
    boolean previewPlaying;
    MlpStartRequest displayOverlay;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.code_btn)
    View mCodeBtn;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.control_layout)
    View mControlLayout;
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.holder_layout)
    ScrollView mHolderLayout;
    @BindView(R.id.os_recycleView)
    RecyclerView mOSRecycleView;
    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.skin_btn)
    ImageView mSkinBtn;
    @BindView(R.id.skin_btn_text)
    TextView mSkinBtnText;
    int topHeight;
    int controlHeight;
    int holderHeight;
    int holderWidth;
    ModeStateBinder<Line6ViewHolder> holderAdapter;
    OverlayController channelHolder;
    private ModeListAdapter listAdapter;
    private List<DirectorScene> channelItems = new ArrayList<>();
    private List<DirectorScene> backupRecordList = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    /**
     * -1 means no index.
     */
    private int selectedIndex = -1;
    private int lastSelectedIndex = -1;
    private int pendingIndex = -1;
    private boolean firstPlay = true;
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private MediaProjectionManager mediaProjectionManager = null;
    private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();
    /**
     * Replaced in layoutViews and never below 1 after that.
     */
    private int visibleItemCount = 5;
    private ArrayList<StreamTarget> activeChannels = new ArrayList<>();
    /**
     * An absent entry is treated as no signal.
     */
    private Map<InputType, Boolean> inputSignalMap = new HashMap<>();
    private Point previewSize = new Point();
    private Point viewSize = new Point();
    private Point screenSize = new Point();
    boolean layoutReady = false;
    private boolean isLive = false;
    DlnaPresenter dlnaHelper = new DlnaPresenter();
    boolean hasPending = false;

    private enum PlayState {
        playing,
        stopped,
        loading;
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch only switches layouts when scaling is enabled and degree mode is off. Factors
            // between 0.99 and 1.01 are a dead band, so a reading of 1.005 changes nothing.
            // Spreading past 1.01 fills the container and pinching below 0.99 restores it.
            // Returning true tells ScaleGestureDetector the event was handled, so each factor is
            // measured from the last event rather than accumulated.
            if (scaleEnabled && !isDegreeModeEnabled()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0f) {
                    if (scaleFactor > 1.01) {
                        setFullContainer(true);
                    } else if (scaleFactor < 0.99) {
                        setFullContainer(false);
                    }
                }
            }
            return true;
        }
    }

    /**
     * The code button and tag are visible only while selected, and deselecting refreshes the
     * transport. The tag text comes from the button's RtspType tag. A null tag leaves the old
     * text.
     */
    private void setRtspsState(boolean selected) {
        mRtspSBtn.setSelected(selected);
        mCodeBtn.setVisibility(selected ? View.VISIBLE : View.GONE);
        mRtspsTag.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (!selected) {
            refreshTransport();
        }
        RtspType record = (RtspType) mRtspSBtn.getTag();
        if (record != null) {
            mRtspsTag.setText(record.getTitle());
        }
    }

    /**
     * Nothing happens without a controller. The source name is set only when an item is current.
     */
    private void addOverlayView(String flag, View addView) {
        if (mediaController != null) {
            mediaController.addPreview(flag, addView);
            reselectHighlighted();
            if (currentItem != null) {
                mediaController.setSourceName(currentItem.getName2());
            }
            DialogHelper.showDialogSafely(mediaController);
        }
    }

    private void initExtraViews() {}

    private void stopRecordingService() {
        if (service != null) {
            service.stopRecord();
            dlnaHelper.pauseScan();
        }
    }

    /**
     * Prompt 14 appears only at degree0 with the second-record preference on.
     */
    private void handleSecondRecord() {
        if (beautyLevel == OutputResolution.degree0) {
            if (PrefsStore.readBoolean(PrefsStore.PrefKey.isSecondRecord)) {
                showPrompt(14, null);
            }
        }
    }

    private void setShareScreenSelected(boolean selected) {
        mShareScreenBtn.setSelected(selected);
    }

    /**
     * Clearing the container first keeps exactly one preview surface in it.
     */
    private void setPreviewSurface(SurfaceView surfaceView) {
        mContainer.removeAllViews();
        this.surfaceView = surfaceView;
        mContainer.addView(surfaceView);
    }

    /**
     * The surface must be attached before updateSurfaceSize, which does nothing while surfaceView
     * is null.
     */
    private void startPreview(SurfaceView view) {
        previewPlaying = true;
        HmLogger.logDebug(getClassTag(), "inPlay ....");
        setPreviewSurface(view);
        setPreviewState(PlayState.playing);
        updateSurfaceSize();
        applyPushState(true);
        updateMuteButtons();
        // only applied on the first playback
        if (firstPlay && !isDegreeModeEnabled()) {
            // In degree mode firstPlay stays true, so the check is applied on the first later
            // playback outside degree mode.
            firstPlay = false;
            cacheRecorder.setCheckEnabled(PrefReader.read(PrefKey.setCahceRecorderCheck));
        }
    }

    /**
     * Only the first channel with an MLP URL is started. danmuEnabled is set even when the service
     * is missing, but connecting is set only once the stream was actually requested. A null list
     * or one with no MLP URL does nothing.
     */
    private void startPendingRecord(boolean showPolling) {
        if (activeChannels != null) {
            for (StreamTarget record : activeChannels) {
                if (record != null && UrlUtils.isMlpUrl(record.getUrl())) {
                    danmuEnabled = true;
                    if (service != null) {
                        service.startStream(record.getUrl());
                        connecting = true;
                        if (showPolling) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    break;
                }
            }
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnim();
    }

    private void setSkinSelected(boolean selected) {
        mSkinBtn.setSelected(selected);
        mSkinBtnText.setSelected(selected);
    }

    /**
     * The placeholder image is hidden first and shown again only when the slot's input has no
     * signal. refreshHolderStates runs for every source type, including ones no branch matches.
     */
    private void bindHolderSurface(int index, SourceRecord item, SurfaceView view, int width, int height) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + index + ",width=" + width + ",height=" + height);
        Line6ViewHolder holder = getHolder4(index);
        holder.container.removeAllViews();
        holder.image.setVisibility(View.GONE);
        holder.container.addView(view);
        updateHolderSize(holder, width, height);
        if (item.getVideoSource() == InputType.File) {
            SnService service = this.service;
            if (service != null) {
                boolean mute = !service.isFileMuted(item.getTag());
                if (!isSelectedIndex(index)) {
                    this.service.setFileMuted(item.getTag(), mute);
                }
            }
        } else if (DeviceChecks.isUvcInput(item.getVideoSource())) {
            UvcCameraController.Session session = this.service.getUvcCamera(item.getTag());
            if (session != null) {
                session.setPreviewFormat(SourceHelper.getPreviewFormat());
            }
            // A missing map entry counts the same as no signal, so the USB placeholder is shown
            // until a signal is reported.
            Boolean signal = inputSignalMap.get(item.getVideoSource());
            if (signal == null || !signal) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (item.getVideoSource() == InputType.USB_Device) {
            Boolean signal = inputSignalMap.get(item.getVideoSource());
            if (signal == null || !signal) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (item.getVideoSource() == InputType.Camera && AppConfig.isHdmiBox()) {
            // On HDMI boxes each camera type checks its own ready flag. A camera matching neither
            // type keeps its live surface.
            if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                if (!cameraHdmiReady) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    holder.image.setVisibility(View.VISIBLE);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())
                    && !this.camera2HdmiReady) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                holder.image.setVisibility(View.VISIBLE);
            }
        }
        refreshHolderStates();
    }

    private void initExtraListeners() {}

    /**
     * hasPending is set only when startLive returns a normal status. Any other code is posted and
     * prompt 7 is shown instead.
     */
    private void toggleRecording() {
        if (service != null) {
            int statusCode = service.startLive();
            if (DeviceChecks.isNotSpecialState(statusCode)) {
                showLoading();
                hasPending = true;
            } else {
                postSubmitFailure(messageHandler, statusCode);
                showPrompt(7, null);
            }
        }
    }

    private void hideRtmpTag() {
        if (mRtmpTag.getVisibility() == View.VISIBLE) {
            startRtmpTagAnimation();
        }
    }

    /**
     * Binds only the first slot whose record tag matches the item's tag. The compare is null-safe,
     * so two null tags also match. The map is a HashMap, so when several slots share a tag, which
     * one wins is not defined. With no match, nothing is bound.
     */
    private void bindMatchingHolder(SourceRecord item, SurfaceView view, int width, int height) {
        for (Integer key : sourceMap.keySet()) {
            SourceRecord record = sourceMap.get(key);
            if (record != null && AppUtils.equalsNullSafe(item.getTag(), record.getTag())) {
                bindHolderSurface(key, item, view, width, height);
                return;
            }
        }
    }

    /**
     * The current brightness is saved before dimming to 0.05 so it can be put back later. A second
     * call while already dimmed would save 0.05 over it. The surface is released only when
     * releaseSurface is true and the service exists.
     */
    private void enterBlackScreen(boolean releaseSurface) {
        if (service != null && releaseSurface) {
            service.setScreenOff(true);
        }
        mBlackLayout.setVisibility(View.VISIBLE);
        setBlackButtonState(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        savedBrightness = lp.screenBrightness;
        lp.screenBrightness = 0.05f;
        getWindow().setAttributes(lp);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + lp.screenBrightness);
    }

    /**
     * The mode list is a horizontal grid two rows high. holderAdapter is assigned before the click
     * listeners that use it can fire.
     */
    private void setupModeLists() {
        playModeRecords.clear();
        playModeRecords.addAll(ReservedStore.getCustomPlayModes());
        channelHolder = new OverlayController(this, service, mOSRecycleView);
        channelHolder.setSource(10);
        channelHolder.setHandler(messageHandler);
        channelHolder.init(R.layout.item_live6_overlays, false);
        backupRecordList.addAll(ReservedStore.getBackupScenes());

        holderAdapter = new ModeStateBinder<>();
        channelItems.clear();
        channelItems.addAll(ReservedStore.getDirectorScenes());
        listAdapter = new ModeListAdapter(this, channelItems);
        listAdapter.addRecords(playModeRecords);
        mDirectedRecyclerview.setAdapter(listAdapter);
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(layoutManager);
        // A template scene is saved as a new mode, and any other scene is staged as the ready
        // mode.
        listAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                DirectorScene record = (DirectorScene) data;
                if (record.isTemplate()) {
                    saveModeRecord(record);
                } else {
                    holderAdapter.setReadyMode(record);
                }
            }
        });
        // Long-pressing a non-template scene prompts for it unless its mode is one of the five
        // listed mosaics, which long-press ignores.
        listAdapter.setOnItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object data) {
                DirectorScene record = (DirectorScene) data;
                if (record.isTemplate()) {
                    saveModeRecord(record);
                } else if (record.getMode() != MosaicType.mosaic1p8_17
                        && record.getMode() != MosaicType.mosaic1p6
                        && record.getMode() != MosaicType.mosaic1p6A
                        && record.getMode() != MosaicType.mosaic1p8A
                        && record.getMode() != MosaicType.mosaic1p8) {
                    showPrompt(13, record);
                }
            }
        });
        holderAdapter.setHolders(holderMap);
        holderAdapter.setModeSource(listAdapter);
        holderAdapter.setItems(backupRecordList);
    }

    /**
     * MediaProjection exists from API 21. Any exception while requesting capture is reported as a
     * permission failure, and the grant arrives in onActivityResult under the given request code.
     */
    @TargetApi(21)
    private void requestProjection(int request) {
        try {
            mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), request);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void hideRtspsTag() {
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            startRtspsTagAnimation();
        }
    }

    private void setState(String state) {
        HmLogger.logDebug(getClassTag(), "update state=" + state);
        this.currentSource = state;
        updateInfoText();
    }

    /**
     * Sizes the four panes from screenSize. The preview sits right-aligned under the top bar, and
     * the overlay-mode list sits bottom-right beneath it. The holder list and control bar share
     * the remaining left width. Example: a 1920x1080 screen with a 594px preview height, top 80
     * and control 100 gives preview 1056x594, holderWidth 864, holderHeight 900 and an
     * overlay-mode height of 406.
     */
    private void layoutViews() {
        this.topHeight = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.line6_top_height);
        controlHeight = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.line6_control_height);
        // the preview takes 55% of the screen width
        previewSize.x = (int) (screenSize.x * 0.55F);
        previewSize.y = (int) SourceHelper.scaleWidthPx(previewSize.x);
        int osModeWidth = previewSize.x;
        holderWidth = screenSize.x - osModeWidth;
        holderHeight = screenSize.y - topHeight - controlHeight;
        int osModeHeight = screenSize.y - topHeight - previewSize.y;
        FrameLayout.LayoutParams lpL = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        // Margins and gravity are set only when a view has no params yet. Later calls change width
        // and height only.
        if (lpL == null) {
            lpL = new FrameLayout.LayoutParams(previewSize.x, previewSize.y);
            lpL.setMargins(0, topHeight, 0, 0);
            lpL.gravity = Gravity.RIGHT;
        } else {
            lpL.width = previewSize.x;
            lpL.height = previewSize.y;
        }
        mOutsideLayout.setLayoutParams(lpL);
        FrameLayout.LayoutParams lpT = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
        if (lpT == null) {
            lpT = new FrameLayout.LayoutParams(holderWidth, holderHeight);
            lpT.setMargins(0, topHeight + controlHeight, 0, 0);
        } else {
            lpT.width = holderWidth;
            lpT.height = holderHeight;
        }
        mHolderLayout.setLayoutParams(lpT);
        FrameLayout.LayoutParams lpI = (FrameLayout.LayoutParams) mControlLayout.getLayoutParams();
        if (lpI == null) {
            lpI = new FrameLayout.LayoutParams(holderWidth, controlHeight);
            lpI.setMargins(0, topHeight, 0, 0);
        } else {
            lpI.width = holderWidth;
            lpI.height = controlHeight;
        }
        mControlLayout.setLayoutParams(lpI);
        FrameLayout.LayoutParams lpM = (FrameLayout.LayoutParams) mOsModeLayout.getLayoutParams();
        if (lpM == null) {
            lpM = new FrameLayout.LayoutParams(osModeWidth, osModeHeight);
            lpM.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else {
            lpM.width = osModeWidth;
            lpM.height = osModeHeight;
        }
        mOsModeLayout.setLayoutParams(lpM);
        // Rows that fit beside the preview are (preview height - 60dp) / 55dp, floored and never
        // below 1. At density 1 with a 594px preview, (594 - 60) / 55 = 9.
        visibleItemCount = (previewSize.y - DensityUtils.dp2px(getApplicationContext(), 60.0F))
                / DensityUtils.dp2px(getApplicationContext(), 55.0F);
        if (visibleItemCount <= 0) {
            visibleItemCount = 1;
        }
        if (surfaceView != null) {
            HmLogger.logDebug(getClassTag(), "update size after______________");
            updateSurfaceSize();
        }
    }

    private void setupModeSwitcher() {
        displayOverlay = new MlpStartRequest(this, DirectorLayout.Horizontal, 10);
        displayOverlay.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onOk() {
                // isLive is read when the callback runs, so this flips whatever the state is at
                // that moment.
                setPushing(!isLive);
            }
        });
        // Results are posted through messageHandler so the loading dialog and toasts are touched
        // on its thread. If the handler is null, the result is dropped and the loading view stays
        // up.
        displayOverlay.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(List<RtmpRecord> selection) {
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            setPushing(!isLive);
                        }
                    });
                }
            }

            @Override
            public void onRtmpError(String s) {
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            clearViewTags();
                            showErrorToast(s);
                        }
                    });
                }
            }
        });
    }

    /**
     * A failure is reported only when showLoading is true. Otherwise a bad status passes silently.
     */
    private void checkRecordStatus(boolean showLoading) {
        if (service != null) {
            int statusCode = service.prepareLive();
            if (DeviceChecks.isNotSpecialState(statusCode)) {
                if (showLoading) {
                    showLoading();
                }
            } else {
                if (showLoading) {
                    postSubmitFailure(messageHandler, statusCode);
                }
            }
        }
    }

    /**
     * Shown only on old firmware.
     */
    private void showLowSysTips() {
        if (DeviceChecks.isOldFirmware()) {
            String lowSysTips = getString(R.string.low_sys_tips);
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, new c_2()
                    .r(Color.RED)
                    .v(Color.YELLOW)
                    .u(lowSysTips)
                    .t(ScreenUtils.getScreenWidth(this) / 2)
                    .w(0)
            );
        }
    }

    /**
     * The same computed size is applied to both the container and the surface buffer, so they stay
     * in step. Fullscreen fits against the whole screen, and otherwise against the preview box.
     */
    private void updateSurfaceSize() {
        if (surfaceView != null) {
            Point containerPoint;
            Point viewPoint = viewSize;
            if (isFullscreenSelected()) {
                containerPoint = ScreenUtils.getSizeByOrientation(this, false);
            } else {
                containerPoint = previewSize;
            }
            Point resultPoint = LayoutSizing.calcSize(viewPoint, containerPoint, isFullscreenSelected());
            mContainer.getLayoutParams().width = resultPoint.x;
            mContainer.getLayoutParams().height = resultPoint.y;
            HmLogger.logDebug(getClassTag(), "update size=" + resultPoint + ",viewPoint" + viewPoint + ",containerPoint" + containerPoint);
            surfaceView.getHolder().setFixedSize(resultPoint.x, resultPoint.y);
        }
    }

    /**
     * Slots 0 to 9 are checked. Mapped positions go into a set, so duplicates collapse. With no
     * selection an empty set is passed on.
     */
    private void collectActiveIndices() {
        Set<Integer> mosaicIndexes = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            if (isSelectedIndex(i)) {
                mosaicIndexes.add(getMappedPosition(i));
            }
        }
        updateCacheRecorderLogos(mosaicIndexes);
    }
}
