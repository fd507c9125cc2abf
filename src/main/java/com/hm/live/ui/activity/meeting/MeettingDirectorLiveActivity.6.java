package com.hm.live.ui.activity.meeting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.v88.SourceListItemDialog;
import com.hm.live.ui.activity.v88.V88ViewHolder;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import app.audio.type.InputType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.TransportRecord;
import app.stream.SourceRecord;
import app.stream.OverlayItem;

import app.base2.BaseCompatActivity;
import model.IntentKey;
import app.model3.AddSourceKind;
import model.ScaleMode;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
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
import app.dispatch.FileListener;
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

import helper.DeviceHelper;
import app.util2.RemoteControlManager;

import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.ListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.SoundEffectListener;
import listener.StateListener;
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
import listener.ConnectCallback;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.config2.AppConfig;
import app.camera.UvcCameraController;
import mode.ModeViewManager;
import mode.DeviceViewManager;
import app.crop.PptSettingsDialog;
import app.util2.LiveUtils;
import app.util2.LayoutSizing;
import app.util2.SourceHelper;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;

/**
 * Meeting director screen. Incoming sources are drawn into two holder sets: a tag already in
 * activeHolders is drawn there, and any other goes to layoutStore.
 */
public class MeettingDirectorLiveActivity extends BaseCompatActivity
        implements VideoViewListener,
        HeaderCallback,
        TextListener,
        FlagListener,
        RectListener,
        ReservedListener,
        DeviceHelper,
        MessageListener2,
        MarkerCallbackC,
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
        ListCallback,
        MapListener,
        ResetListener,
        ClearListener,
        TextOnlyListener,
        ActionListener,
        ReadyListener,
        DeviceListener,
        SizeListener,
        UserViewListener,
        SurfaceListener,
        FlagIndexListener,
        TimeListener,
        RangeListener,
        ReportListener2,
        ListChangeListener,
        IndexedListener,
        NoticeListener,
        RtmpListener,
        AccountListener,
        RtmpListener2,
        CallbackD,
        ConnectCallback,
        StateListener,
        ItemListener,
        listener.SizeListener,
        TripleListener,
        FinishListener,
        HdmiListener,
        CaptureSink,
        FileListener,
        TextKeyTypeListener,
        MessageListener {

    @BindView(R.id.container)
    FrameLayout mContainer;

    @BindView(R.id.container_layout)
    RelativeLayout mContainerLayout;

    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;

    @BindView(R.id.loadding_layout)
    View mLoadingView;

    @BindView(R.id.help_image)
    ImageView mHelpImageView;

    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;

    ModeViewManager cameraConfig;
    boolean initSourceReady;

    private boolean autoFocus = true;

    private String currentMode;
    private int fullscreenIndex = -1;
    private int localIndex = -1;

    DirectorLayout layoutMode = DirectorLayout.Meeting4Line;

    private int connectionState = -1;
    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    private List<TransportRecord> recorderSource = new ArrayList<>();

    private Point boardSize = new Point();
    private Point resolution = new Point();
    private Point centerTouchPoint = new Point();

    int initialSourceCount = 6;
    /**
     * Evaluates to 4. It sets the channel count passed to LiveAudioDialog and the slot range
     * scanned in refreshLocalSlots.
     */
    int channelCount = 10 - 6;
    private SurfaceView previewSurface;

    private int focusRight;
    private int focusBottom;
    private int focusLeft;
    private int focusTop;
    private int focusXOffset;
    private int focusYOffset;
    private int fullModeIndex = -1;

    private Timer elapsedTimer;
    private TimerTask refreshTask;
    private boolean isFullscreen;

    boolean ready;
    boolean fullscreenAttached;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    private PlayState playState;

    private void showLoadingView() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    /**
     * Both the timer and its task must exist to count as running.
     */
    private boolean isTimerRunning() {
        return elapsedTimer != null && refreshTask != null;
    }

    private boolean isReady() {
        return ready;
    }

    /**
     * A null holder is ignored. The requested size is stored unchanged on the holder, while the
     * container gets the size fitted to containerSize. A surface's fixed size is updated only when
     * the first child is a SurfaceView.
     */
    private void setHolderSize(V88ViewHolder viewHolder, int width, int height) {
        if (viewHolder == null) {
            return;
        }
        Point point = new Point();
        point.x = width;
        point.y = height;
        viewHolder.size = point;
        Point resize = LayoutSizing.fitSize(point, containerSize);
        viewHolder.container.getLayoutParams().width = resize.x;
        viewHolder.container.getLayoutParams().height = resize.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + resize + ",viewPoint" + point + ",containerPoint" + containerSize);
        if (viewHolder.container.getChildCount() > 0) {
            View view = viewHolder.container.getChildAt(0);
            if (view instanceof SurfaceView) {
                ((SurfaceView) view).getHolder().setFixedSize(resize.x, resize.y);
            }
        }
    }

    MeetingInteractPresenter conferenceController;

    private void updateBoardLayout() {
        LayoutSizing.updateBoardSize(mBoardLayout, resolution, centerTouchPoint, boardSize, isFullscreenSelected());
    }

    // device info collection
    DlnaPresenter displayController = new DlnaPresenter();

    private boolean badNetTipsEnabled = false;

    @BindView(R.id.play_btn)
    TextView mPlayBtn;

    @BindView(R.id.bad_new_tips_one_layout)
    View mBadNetOneLayout;

    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.bad_network_tip_icon1)
    ImageView mBadNetTipIcon1;
    @BindView(R.id.bad_network_tip_icon2)
    ImageView mBadNetTipIcon2;
    @BindView(R.id.bad_network_tip_icon3)
    ImageView mBadNetTipIcon3;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;

    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.container_fullscreen_btn)
    ImageView mContainerFullscreenBtn;

    private List<SourceRecord> sourceItems = new ArrayList<>();

    private List<SourceRecord> cacheRecords = new ArrayList<>();
    private Set<String> cacheIds = new HashSet<>();

    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;

    private String deviceName;
    private long startTime;

    @BindView(R.id.usb_volume)
    VolumeView mLocalUsbVolume;
    private SourceRecord cameraSource;

    RemoteControlManager cacheSettings;
    private Set<Integer> cacheLogoIndexes = new HashSet<>();

    private Point containerSize = new Point();

    MeetingVideoModeDialog videoModeDialog;

    DeviceViewManager activeHolders;
    DeviceViewManager layoutStore;

    private LiveAudioDialog funcDialog;

    private SourceListItemDialog sourceListDialog;
    private OverlayItem[] cacheLogos;

    private Map<InputType, Boolean> deviceEnabledMap = new HashMap<>();

    private void showBadNetIcon(int netQuality, int iconId, int colorId) {
        if (!badNetTipsEnabled) {
            return;
        }
        // When the single-icon layout is visible, netQuality is ignored and only the first icon
        // changes. Otherwise netQuality 0, 1 or 2 picks the icon. Any other value changes no icon
        // but still runs the timing logic below.
        if (mBadNetOneLayout.getVisibility() == View.VISIBLE) {
            mBadNetTipIcon.setImageResource(iconId);
            mBadNetTipIcon.setColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
        } else {
            if (netQuality == 0) {
                mBadNetTipIcon1.setImageResource(iconId);
                mBadNetTipIcon1.setColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
                mBadNetTipIcon1.setVisibility(View.VISIBLE);
            } else if (netQuality == 1) {
                mBadNetTipIcon2.setImageResource(iconId);
                mBadNetTipIcon2.setColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
                mBadNetTipIcon2.setVisibility(View.VISIBLE);
            } else if (netQuality == 2) {
                mBadNetTipIcon3.setImageResource(iconId);
                mBadNetTipIcon3.setColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
                mBadNetTipIcon3.setVisibility(View.VISIBLE);
            }
        }

        // startTime is set by showBadNetTip. Within 2000 ms of that call, message 180 is re-posted
        // with a 2000 ms delay. Later calls hide the tip at once. Removing 180 first keeps at most
        // one delayed 180 pending. Before any showBadNetTip call, startTime is 0, so the tip is
        // hidden.
        long current = System.currentTimeMillis();
        uiHandler.removeMessages(180);
        if (current - startTime < 2 * 1000) {
            sendDelayedMessage(uiHandler, 180, 2 * 1000);
        } else {
            mBadNetTip.setVisibility(View.GONE);
        }
    }

    private SourceRecord selectedSource;

    private void addLocalSurface(int selected, SourceRecord source, SurfaceView surfaceV, int viewWidth, int viewHeight) {
        HmLogger.logDebug(getClassTag(), "addLocalViewHolderSurface:index=" + selected + ",width=" + viewWidth + ",height=" + viewHeight);
        V88ViewHolder viewHolder = activeHolders.getViewHolder(selected);
        viewHolder.container.removeAllViews();
        viewHolder.image.setVisibility(View.GONE);
        viewHolder.container.addView(surfaceV);
        resizeHolder(viewHolder, viewWidth, viewHeight);
        //init file play status
        if (source.getVideoSource() == InputType.File) {
            if (service != null) {
                boolean data = !service.isFileRunning(source.getTag());
                if (!activeHolders.isSelected(selected)) {
                    service.setFileRunning(source.getTag(), data);
                }
            }
        } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            UvcCameraController.ParamSettings params = service.getUvcParams(source.getTag());
            if (params != null) {
                params.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
            Boolean hasUsb = deviceEnabledMap.get(source.getVideoSource());
            if (hasUsb == null || !hasUsb) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        } else if (source.getVideoSource() == InputType.USB_Device) {
            Boolean hasUsb = deviceEnabledMap.get(source.getVideoSource());
            if (hasUsb == null || !hasUsb) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        } else if (source.getVideoSource() == InputType.Camera && AppConfig.isCameraSupported()) {
            boolean cam1 = LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getDeviceName());
            if (cam1) {
                if (!hdmi1Enabled) {
                    LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg);
                    viewHolder.image.setVisibility(View.VISIBLE);
                }
            } else {
                boolean cam2 = LiveUtils.isCamera2N8Type(getApplicationContext(), source.getVideoSource(), source.getDeviceName());
                if (cam2) {
                    if (!hdmi2Enabled) {
                        LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg);
                        viewHolder.image.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        updateMuteButtons();
    }

    /**
     * A LocalMix source always goes into layoutStore slot 0 and returns here. Other sources go to
     * activeHolders when their tag is already there, and to layoutStore otherwise.
     */
    private void attachSurface(SourceRecord source, SurfaceView surfaceV, int viewWidth, int viewHeight) {
        if (source.getVideoSource() == InputType.LocalMix) {
            addRemoteSurface(0, source, surfaceV, viewWidth, viewHeight);

            // With no layout mode key yet, slot 0's scene becomes the ready key and playback stops
            // before the play mode is applied.
            if (getLayoutConfig().getModeKey() == null) {
                cameraConfig.setReadyKey(activeHolders.getViewHolder(0).scene.toKey());
                stopPlayback();
            }
            videoModeDialog.selectFirst();
            // clearSelection runs before addSelection, so afterwards this source's tag is the only
            // selection in the dialog.
            videoModeDialog.clearSelection();
            videoModeDialog.addSelection(source.getTag());
            applyPlayMode(videoModeDialog.getCurrentItem(), true);
            conferenceController.hideInteractiveDialog();
            return;
        }

        if (activeHolders.hasDeviceNamed(source.getTag())) {
            addLocalSurface(activeHolders.findDeviceIndex(source.getTag()), source, surfaceV, viewWidth, viewHeight);
        } else {
            addRemoteSurface(layoutStore.findDeviceIndex(source.getTag()), source, surfaceV, viewWidth, viewHeight);
        }
    }


    private void addRemoteSurface(int selected, SourceRecord source, SurfaceView surfaceV, int viewWidth, int viewHeight) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + selected + ",width=" + viewWidth + ",height=" + viewHeight);
        V88ViewHolder viewHolder = layoutStore.getViewHolder(selected);
        if (viewHolder == null) {
            return;
        }

        // initSourceReady must be set before dealInitSource runs so that it sees the mix source as
        // ready.
        if (source.getVideoSource() == InputType.LocalMix) {
            initSourceReady = true;
            dealInitSource();
        }

        // Any previous surface in the slot is removed first, so each holder's container holds at
        // most one child. setHolderSize relies on that child being at index 0.
        viewHolder.container.removeAllViews();
        viewHolder.image.setVisibility(View.GONE);
        viewHolder.container.addView(surfaceV);
        setHolderSize(viewHolder, viewWidth, viewHeight);
        // For file sources, the running state is written as the inverse of its current value. This
        // happens only when the slot is not selected. Without a service, nothing changes.
        if (source.getVideoSource() == InputType.File) {
            if (service != null) {
                boolean data = !service.isFileRunning(source.getTag());
                if (!layoutStore.isSelected(selected)) {
                    service.setFileRunning(source.getTag(), data);
                }
            }
        } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            UvcCameraController.ParamSettings params = service.getUvcParams(source.getTag());
            if (params != null) {
                params.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }

            // The USB placeholder image shows when deviceEnabledMap has no entry for this input
            // type or the entry is false.
            Boolean hasUsb = deviceEnabledMap.get(source.getVideoSource());
            if (hasUsb == null || !hasUsb) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        } else if (source.getVideoSource() == InputType.USB_Device) {
            Boolean hasUsb = deviceEnabledMap.get(source.getVideoSource());
            if (hasUsb == null || !hasUsb) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        } else if (source.getVideoSource() == InputType.Camera && AppConfig.isCameraSupported()) {
            boolean cam1 = LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getDeviceName());
            if (cam1) {
                if (!hdmi1Enabled) {
                    LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg);
                    viewHolder.image.setVisibility(View.VISIBLE);
                }
            } else {
                boolean cam2 = LiveUtils.isCamera2N8Type(getApplicationContext(), source.getVideoSource(), source.getDeviceName());
                if (cam2) {
                    if (!hdmi2Enabled) {
                        LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg);
                        viewHolder.image.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    PptSettingsDialog documentSource;

    private void setPreviewView(String tag, View capturePreview) {
        // Without a document dialog the preview is dropped. The source name is set only if a
        // source is still selected after the refresh.
        if (documentSource != null) {
            documentSource.addPreview(tag, capturePreview);
            refreshSelectedSource();
            if (selectedSource != null)
            documentSource.setSourceName(selectedSource.getDeviceName());
            DialogHelper.showDialogSafely(documentSource);
        }
    }

    private boolean isPlayButtonChecked() {
        // The play button's tag holds a Boolean. A null tag, set by clearPlayTag, means unchecked.
        return mPlayBtn.getTag() != null && (boolean) mPlayBtn.getTag();
    }

    /**
     * startTime is recorded after message 242 is sent; showBadNetIcon measures its 2 second window
     * from this moment.
     */
    private void showBadNetTip(int warringIndex, String tipsStrId, int colorId) {
        if (!badNetTipsEnabled) {
            return;
        }
        mBadNetTip.setText(tipsStrId);
        mBadNetTip.setBackgroundColor(colorId);
        mBadNetTip.setVisibility(View.VISIBLE);
        sendEmptyMessage(uiHandler, 242);
        startTime = System.currentTimeMillis();
    }

    private void hideDelayPublishText() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private void showHdmiHelpImage() {
        mHelpImageView.setImageResource(R.drawable.show_hdmi_bg);
        mHelpImageView.setVisibility(View.VISIBLE);
    }

    private void clearPlayTag() {
        mPlayBtn.setTag(null);
    }

    private void resizeSurfaceById(String devId, int viewWidth, int viewHeight) {
        // Tags in activeHolders resize there. Any other tag is looked up in layoutStore.
        if (activeHolders.hasDeviceNamed(devId)) {
            V88ViewHolder viewHolder = activeHolders.findViewHolder(devId);
            resizeHolder(viewHolder, viewWidth, viewHeight);
        } else {
            V88ViewHolder viewHolder = layoutStore.findViewHolder(devId);
            resizeHolder(viewHolder, viewWidth, viewHeight);
        }
    }

    /**
     * Replaces whatever preview was attached before. The surface is kept in previewSurface for
     * updateFocusLayout. fullscreenAttached is only ever set to true here.
     */
    private void attachFullscreenSurface(SurfaceView surfaceV) {
        mContainer.removeAllViews();
        previewSurface = surfaceV;
        mContainer.addView(surfaceV);
        if(!fullscreenAttached){
            fullscreenAttached = true;
        }
    }


    /**
     * Centres the preview inside its container and derives the focus area as the middle third of
     * the viewport. Example: a 1920x1080 container with a 1440x1080 viewport gives xOffset 240 and
     * yOffset 0, then left 720, right 1200, top 360, bottom 720. Integer division truncates each
     * value. Does nothing until attachFullscreenSurface has set previewSurface.
     */
    private void updateFocusLayout() {
        if (previewSurface != null) {
            Point containerPoint = isFullscreenSelected() ?centerTouchPoint:boardSize;
            Point currentViewport = LayoutSizing.calcSize(resolution, containerPoint, isFullscreenSelected());
            focusXOffset =(containerPoint.x - currentViewport.x) / 2;
            focusYOffset = (containerPoint.y - currentViewport.y) / 2;

            if (ScaleMode.getScaleMode() == ScaleMode.Crop) {

                if(isFullscreenSelected()){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainerFullscreenBtn.getLayoutParams();

                    // In crop mode the viewport can be larger than the touch area. Half the
                    // overflow becomes the button margin so the button stays inside the visible
                    // part. Example: viewport width 2000 against 1800 gives a right margin of 100.
                    // Negative results are clamped to 0 below.
                    int rightMargin =  (currentViewport.x - centerTouchPoint.x)/ 2;
                    int bottomMargin =  (currentViewport.y - centerTouchPoint.y)/ 2;
                    layoutParams.setMargins( 0,0, rightMargin > 0?rightMargin:0, bottomMargin > 0? bottomMargin: 0);
                    mContainerFullscreenBtn.setLayoutParams(layoutParams);
                }else{
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainerFullscreenBtn.getLayoutParams();

                    layoutParams.setMargins( 0,0, 0, 0);
                    mContainerFullscreenBtn.setLayoutParams(layoutParams);
                }
            }

            focusRight = currentViewport.x * 2 / 3 + focusXOffset;
            focusLeft = currentViewport.x * 1 / 3 + focusXOffset;
            focusBottom = currentViewport.y * 2 / 3 + focusYOffset;
            focusTop = currentViewport.y * 1 / 3 + focusYOffset;
            HmLogger.logDebug(getClassTag(), "update focus xdis=" + focusXOffset + ",ydis=" + focusYOffset );
            HmLogger.logDebug(getClassTag(), "update focus x=(" + focusLeft + "," + focusRight + "),y=(" + focusTop + "," + focusBottom + ")");
            mContainer.getLayoutParams().width = currentViewport.x;
            mContainer.getLayoutParams().height = currentViewport.y;


            mContainerLayout.getLayoutParams().width = currentViewport.x;
            mContainerLayout.getLayoutParams().height = currentViewport.y;

            HmLogger.logDebug(getClassTag(),"update size="+currentViewport+",viewPoint"+resolution+",containerPoint"+containerPoint);

            previewSurface.getHolder().setFixedSize(currentViewport.x, currentViewport.y);

        }

    }

    private void setSourceTag(String tag) {
        currentMode = tag;
        updateInfoText();
    }
    /**
     * The parameter shadows the field, hence the qualified access. A null list leaves the field
     * empty. The records are copied, so later changes to the caller's list do not affect this
     * field.
     */
    private void setSourceList(List<TransportRecord> recorderSource) {
        MeettingDirectorLiveActivity.this.recorderSource.clear();
        if (recorderSource != null) {
            MeettingDirectorLiveActivity.this.recorderSource.addAll(recorderSource);
        }
        updateInfoText();
    }

    private void setSelectedIndex(int recorderIndex) {
        connectionState = recorderIndex;
        updateInfoText();
    }

    private boolean isFunctionEnabled(int index) {
        return funcDialog.isSourceVolumeLocked(index);
    }

    private void clickLocalMode(DirectorScene plainScene,boolean useConfig) {
        if(plainScene == null){
            return;
        }
        //记录目前的选中
        DirectorScene existing = cameraConfig.getMode(plainScene.toKey());
        // Re-clicking the current mode is ignored unless useConfig forces it to be applied again.
        if (!useConfig && AppUtils.equalsNullSafe(plainScene.toKey(), cameraConfig.getModeKey())) {
            return;
        }
        HmLogger.logDebug(getClassTag(),"clickLocalMode:"+plainScene.toKey());

        // Three outcomes: a scene with a mode is applied directly. An unset index falls back to
        // the mosaic layout. Any other scene opens prompt action 3 and leaves the mode keys
        // unchanged.
        if(plainScene.getMode()!= null){
            cameraConfig.setModeKey(plainScene.toKey());
            applyLocalMode(existing, true);
            getLayoutConfig().setModeKey(plainScene.toKey());
        }else{
            if(plainScene.getIndex() == DirectorScene.UNSET_MODE){
                applyMosaicLayout();
                cameraConfig.setModeKey(plainScene.toKey());
                getLayoutConfig().setModeKey(plainScene.toKey());
            }else {
                handleAction(3, null);
            }
        }
    }

    private void handleAction(int menuActionId,Object action) {
        showPromptDialog(menuActionId,action, null);
    }

    private void openSourceList(int index) {
        showSourceList(index, true);
    }

    private void showSourceList(int index, boolean refresh) {
        SourceListItemDialog dialog = sourceListDialog;
        if (dialog != null) {
            dialog.setSlotIndex(index);
            // List order is: display devices, then sourceItems not already in activeHolders, then
            // cached records not in activeHolders, then the add-source options.
            List<Object> list = new ArrayList<>();
            displayController.addDevices(list);
            for (SourceRecord item : sourceItems) {
                if (!activeHolders.hasDeviceNamed(item.getTag())) {
                    // a source requested in advance is placed directly into the slot
                    if (deviceName != null && AppUtils.equalsNullSafe(item.getTag(), deviceName)) {
                        // The pending name is consumed on the first match. The source goes
                        // straight into the slot and the method returns before refreshSourceItems
                        // and before the list is shown.
                        deviceName = null;
                        setLocalSource(index, item);
                        sourceListDialog.dismiss();
                        return;
                    }
                    list.add(item);
                }
            }
            for (SourceRecord item : cacheRecords) {
                if (!activeHolders.hasDeviceNamed(item.getTag())) {
                    list.add(item);
                }
            }
            AddSourceKind[] kinds = AddSourceKind.OPTIONS;
            for (AddSourceKind kind : kinds) {
                list.add(kind);
            }
            if (refresh) {
                refreshSourceItems();
            }
            // Cleared on every path, so a pending name applies to one opening of the list only.
            deviceName = null;
            if (list.size() == 0) {
                showToast(R.string.toast_no_more_source);
                return;
            }
            sourceListDialog.setItems(list);
            sourceListDialog.show();
        }
    }

    private void initFunctionPanel() {
        funcDialog = new LiveAudioDialog(this, false, channelCount);
        funcDialog.setService(service);
        funcDialog.applyTheme(layoutMode);
        funcDialog.hideLockLayout();
        funcDialog.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onAudioSourceChanged(boolean enabled) {
                if (funcDialog.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolume.setVisibility(View.GONE);
                }
                if (funcDialog.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);
                    mLocalUsbVolume.setCurrent(0);
                } else {
                    mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isSlotSelected(int index) {
                return layoutStore.isSelected(index);
            }

            @Override
            public void onPickBgm(ArrayList<String> path) {
                Intent intent = new Intent(MeettingDirectorLiveActivity.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.getKey(), path);
                // Request code 241 identifies the background-music pick result.
                startActivityForResult(intent, 241);

            }

            @Override
            public void onDismissed(Dialog dialog) {
                dialog.dismiss();

                // After the panel closes, the current scene is applied again when it has an index.
                // Otherwise the mosaic layout is restored. The holders are then refreshed.
                DirectorScene modeConfig = cameraConfig.getCurrentMode();
                if (modeConfig != null && modeConfig.getIndex() != DirectorScene.UNSET_MODE) {
                    applyLocalMode(cameraConfig.getCurrentMode(), false);
                } else {
                    applyMosaicLayout();
                }
                refreshViewHolders();
            }
        });

        funcDialog.hideRightView();

        funcDialog.setOnKeyListener(keyListener);
    }

    private void refreshLocalSlots() {
        Set<Integer> indexes = new HashSet<>();
        // Only indexes 0 to channelCount - 1 are checked. Selected activeHolders slots beyond that
        // range are not passed on.
        for (int idx  = 0;idx <channelCount;idx++){
            if(activeHolders.isSelected(idx)){
                indexes.add(idx);
            }
        }

        updateCacheRecorderLogos(indexes);
    }

    private boolean isBoardHidden() {
        return false;
    }
}
