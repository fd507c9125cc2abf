package com.hm.live.ui.activity.daobo;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.camera.UvcCameraController;
import com.hm.live.R;
import com.hm.live.mode.TitleRecord;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.DirectedOsAdapter;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import task.SourceType;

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
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;

import app.base2.BaseCompatActivity;

import model.IntentKey;
import app.model3.RtspType;

import callback.OnBlackScreenListener;
import callback.OnCacheRecordListener;
import callback.OnDanmuListener;
import callback.OnDrawerListener;
import callback.OnEffectListener;
import callback.OnFileProgressListener;
import callback.OnFilterListener;
import callback.OnHdmiListener;
import callback.OnImagePickListener;
import callback.OnLiveInfoListener;
import callback.OnLockListener;
import callback.OnNetworkListener;
import callback.OnPlayStateListener;
import callback.OnRecordStateListener;
import callback.OnRtspListener;
import callback.OnSceneListener;
import callback.OnShareScreenListener;
import callback.OnSipListener;
import callback.OnSourceAddListener;
import callback.OnSourceRemoveListener;
import callback.OnSurfaceListener;
import callback.OnTitleClickListener;
import callback.OnTouchModeListener;
import callback.OnUsbListener;
import callback.OnVideoFilterListener;
import callback.OnVolumeChangeListener;
import callback.OnZoomListener;
import app.listener.SizeListener;
import app.dispatch.VideoViewListener;

import device.DeviceHelper;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.LayoutSizing;
import app.listener.Callback;
import app.listener.ModeRecordListener;
import listener.OnAccountListener;
import listener.OnAudioListener;
import listener.OnAudioMixListener;
import listener.OnCameraListener;
import listener.OnConnectListener;
import listener.OnDeviceListener;
import listener.OnEncoderListener;
import listener.OnFocusListener;
import listener.OnGuideListener;
import listener.OnInputListener;
import listener.OnLayoutListener;
import listener.OnLiveListener;
import listener.OnMediaListener;
import listener.OnOverlayListener;
import listener.OnPreviewListener;
import listener.OnPushListener;
import listener.OnServiceListener;
import listener.OnStatusListener;
import listener.OnStreamListener;
import listener.OnTransitionListener;
import listener.OnWebSocketListener;

import common.LogUtils;
import app.util3.LiveReporter;
import app.util3.DeviceChecks;
import app.report2.ReportActionTask;
import app.config2.AppConfig;
import app.matting.MattingStarter;
import floater.PopSurfaceChecker;
import player.Player;
import app.ui.SceneAdapter;

public class VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, OnLiveListener,
        OnImagePickListener, OnShareScreenListener, OnSceneListener, OnPushListener, OnAccountListener,
        OnMediaListener, OnUsbListener, OnLockListener, OnPreviewListener, OnStatusListener, OnInputListener,
        OnSourceRemoveListener, OnRtspListener, OnDrawerListener, OnEncoderListener, OnServiceListener,
        ModeRecordListener, OnVideoFilterListener, OnLayoutListener, OnConnectListener, OnAudioMixListener,
        OnLiveInfoListener, OnTouchModeListener, OnHdmiListener, OnSipListener, OnEffectListener,
        OnFilterListener, SizeListener, OnGuideListener, OnRecordStateListener, OnPlayStateListener,
        OnSourceAddListener, OnBlackScreenListener, OnZoomListener, OnStreamListener, OnTitleClickListener,
        OnDanmuListener, OnCameraListener, OnAudioListener, OnCacheRecordListener, OnNetworkListener,
        OnSurfaceListener, OnDeviceListener, OnTransitionListener, OnOverlayListener, DeviceHelper,
        OnFileProgressListener, OnFocusListener, OnWebSocketListener, OnVolumeChangeListener, Callback {

    private int bottomOffset;
    private int leftOffset;
    private float savedBrightness;
    private Point boardStart = new Point();
    private Point boardEnd = new Point();
    private TitleRecord titleRecord;
    private String liveState;
    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
    /**
     * A missing entry is treated the same as false.
     */
    private Map<InputType, Boolean> enabledStates = new HashMap<>();
    private SceneAdapter audioController;
    /**
     * -1 marks an index or rate not known yet.
     */
    private int activeIndex = -1;
    private int focusedIndex = -1;
    private int lastIndex = -1;
    private Set<Integer> videoFilterIndexes = new HashSet<>();
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int mixFps2 = -1;
    private int bitrate2 = -1;
    private int outputFps2 = -1;
    private int thirdInputBitrate = -1;
    private int mixFps3 = -1;
    private int lastIndex2 = -1;
    private int outputFps3 = -1;
    private int activeIndex3 = -1;
    private List<TransportRecord> danmuList = new ArrayList<>();
    private long liveId;
    private boolean focusOnDrag = false;
    private boolean liveStarted = false;
    List<String> activeOverlays = new ArrayList<>();
    private long recordElapsed;
    private Timer pollTimer;
    private TimerTask pollTask;
    private Map<Integer, SourceRecord> sourceMap = new HashMap<Integer, SourceRecord>();
    private Map<Integer, DirectedLiveViewHolder> holderMap = new HashMap<Integer, DirectedLiveViewHolder>();
    private SurfaceView previewSurface;
    private Timer checkTimer;
    private TimerTask checkTimerTask;
    private Timer refreshTimer;
    private TimerTask titleTask;
    Timer heartbeatTimer2;
    TimerTask pollTask2;
    private boolean wasFocusLocked;
    private DamakuAdapter damakuAdapter;
    private Player effectConfig = new Player();
    boolean filterVisible;
    private LiveAudioDialog funcPanel;
    private boolean focusLocked;
    DirectedOsAdapter osAdapter;
    LiveReporter infoReporter;
    MattingStarter mattingStarter = new MattingStarter();
    @BindView(R.id.bad_network_layout)
    View mBadNetLayout;
    @BindView(R.id.text_bit)
    TextView mBitText;
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.bottom_view)
    LinearLayout mBottomView;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(R.id.local_usb_volume)
    VolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(R.id.text_online)
    TextView mOnlineText;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.right_info_layout)
    View mRightInfoLayout;
    @BindView(R.id.rightPanelHandle)
    ImageView mRightPanelHanlde;
    @BindView(R.id.rightPannel)
    MultiDirectionSlidingDrawer mRightSlidingDrawer;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.text_time)
    TextView mTimeText;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;


    private enum ErrorKind {
        netError, pushError, netState, addrAccupy
    }

    /**
     * The given list is copied, and null clears the list.
     */
    private void setDanmuList(List<TransportRecord> danmuList) {
        this.danmuList.clear();
        if (danmuList != null) {
            this.danmuList.addAll(danmuList);
        }
        refreshInfoText();
    }

    private void addSurfaceToHolder(int index, SourceRecord record, SurfaceView surfaceView, int sourceWidth, int sourceHeight) {
        addViewHolderSurface(index, record, surfaceView, sourceWidth, sourceHeight, false);
    }

    /**
     * Both the Timer and the TimerTask are cancelled and nulled. A cancelled Timer cannot schedule
     * again, so a later start must create new ones.
     */
    private void cancelCheckTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }

        if (checkTimerTask != null) {
            checkTimerTask.cancel();
            checkTimerTask = null;
        }
    }

    private void openMediaPicker() {
        Intent intent = new Intent(this, BmpMoreImagePickActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        // The paths are copied into an ArrayList because putStringArrayListExtra takes only an
        // ArrayList. The extra is then a snapshot of activeOverlays at launch.
        paths.addAll(activeOverlays);
        intent.putExtra(IntentKey.fullscreen.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), false);
        intent.putStringArrayListExtra(IntentKey.path.getKey(), paths);
        // Request code 0xF0 marks this picker's result.
        startActivityForResult(intent, 0xF0);

        toggleRightDrawer(true);
    }

    private void releaseInfoReporter() {
        if (infoReporter != null) {
            infoReporter.finish();
            infoReporter = null;
        }
    }

    private void stopRtspsTagAnimation() {
        // The tag's background must be an AnimationDrawable or null. Errors from stop are ignored,
        // and the first frame is always selected afterwards.
        AnimationDrawable d = (AnimationDrawable) mRtspsTag.getBackground();
        if (d != null) {
            try {
                d.stop();
            } catch (Exception e) {
            }
            d.selectDrawable(0);
        }
    }

    private void resizePreviewSurface() {
        if (previewSurface != null) {
            // Hides the controls around the preview; restoreMainLayout shows them again.
            mContainerLayout.setBackgroundColor(Color.GRAY);
            mRightPanelHanlde.setImageBitmap(null);
            mBottomView.setVisibility(View.GONE);
            mLeftInfoLayout.setVisibility(View.GONE);
            mRightInfoLayout.setVisibility(View.GONE);
            mBadNetLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);

            // The source size in boardStart is fitted into the board minus the touch zone on the
            // right and bottomOffset at the bottom.
            int containerWidth = boardEnd.x - getTouchZoneWidth();
            int containerHeight = boardEnd.y - bottomOffset;
            Point curViewSize = new Point(containerWidth, containerHeight);
            Point point = LayoutSizing.fitSize(boardStart, curViewSize);

            // The left margin puts the preview's right edge on the board's right edge. For
            // example, a board 1920 wide and a fitted width of 1600 give a margin of 320.
            int containerLeft = boardEnd.x - point.x;

            // The cast assumes mOutsideLayout sits in a FrameLayout; any other parent throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams p = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            p.setMargins(containerLeft, 0, 0, bottomOffset);
            mOutsideLayout.setLayoutParams(p);

            mContainer.getLayoutParams().width = point.x;
            mContainer.getLayoutParams().height = point.y;

            // The surface buffer is pinned to the fitted size so it matches the container set
            // above.
            previewSurface.getHolder().setFixedSize(point.x, point.y);
            // hiding and showing again makes the surface pick up the new size
            previewSurface.setVisibility(View.INVISIBLE);
            previewSurface.setVisibility(View.VISIBLE);
        }
    }

    private void addViewHolderSurface(int index, SourceRecord record, SurfaceView holderView, int width, int height, boolean force) {
        // When not forced and the pop surface can be shown, the surface goes to PopSurfaceView2
        // and nothing below runs: no slot update, no ratio, no mute-button refresh. Passing force
        // skips this and always uses the slot.
        if (!force && PopSurfaceChecker.canShowPopSurface()) {
            PopSurfaceView2.getInstance(application).addSurface(index, record, holderView, width, height);
        } else {
            LogUtils.logDebug(getClassTag(), "addViewHolderSurface:index=" + index + ",width=" + width + ",height=" + height);
            DirectedLiveViewHolder holder = getViewHolder(index);
            // A missing holder drops the surface silently.
            if (holder == null) {
                return;
            }
            // The container is cleared first so the surface is its only child; collectSurfaceViews
            // reads child 0.
            holder.container.removeAllViews();
            holder.image.setVisibility(View.GONE);
            holder.container.addView(holderView);
            updateHolderSize(holder, width, height);

            if (record.getVideoSource() == InputType.File) {
                if (service != null && !force) {
                    boolean play = !service.isPaused(record.getTag());
                    // A file source's play state is pushed to the service only when its slot is
                    // hidden and it is not slot 2. The state comes from the service's own paused
                    // flag, so this re-applies it rather than changing it.
                    if (!isSlotVisible(index) && index != 2) {
                        service.setPlaying(record.getTag(), play);
                    }
                }
            } else if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
                UvcCameraController.ParamSettings settings = service.getCameraParams(record.getTag());
                if (settings != null) {
                    settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
                }
                Boolean enabled = enabledStates.get(record.getVideoSource());
                if (enabled == null || !enabled) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                    holder.image.setVisibility(View.VISIBLE);
                }
            } else if (record.getVideoSource() == InputType.USB_Device) {
                Boolean enabled = enabledStates.get(record.getVideoSource());
                if (enabled == null || !enabled) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                    holder.image.setVisibility(View.VISIBLE);
                }
            } else if (record.getVideoSource() == InputType.Camera && AppConfig.isHdmiBox()) {
                boolean cameraN8Type = LiveUtils.isCameraN8Type(getApplicationContext(), record.getVideoSource(), record.getName());
                if (cameraN8Type) {
                    if (hdmi1Enabled == false) {
                        holder.image.setVisibility(View.VISIBLE);
                    }
                } else {
                    boolean camera2N8Type = LiveUtils.isCamera2N8Type(getApplicationContext(), record.getVideoSource(), record.getName());
                    if (camera2N8Type) {
                        if (hdmi2Enabled == false) {
                            holder.image.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            // HDMI-box camera sources never get the ratio label.
            if (!AppConfig.isHdmiBox() || record.getVideoSource() != InputType.Camera) {
                showRatio(holder, width, height);
            }

            // Slot 2 is the only slot that shows the video filter layout (see bindSourceHolder),
            // so only it gets a default filter.
            if (index == 2) {
                if (service != null) {
                    VideoFilterRecord videoFilterRecord = service.getVideoFilter(record.getTag());
                    // A default filter is created only when the service has none for this tag, so
                    // an existing filter is never overwritten here.
                    if (videoFilterRecord == null) {
                        // scale the default filter to the source's aspect ratio, relative to 1280x720
                        videoFilterRecord = new VideoFilterRecord();
                        float aspectRatio = Float.valueOf(width) / Float.valueOf(height);
                        // Scales the default filter by 1280/720 divided by the source's aspect
                        // ratio. A 1920x1080 source (ratio 1.78) keeps the default scale; a
                        // 640x480 source (ratio 1.33) gets 1.33 times it. A height of 0 makes the
                        // ratio infinite and the scale 0.
                        float scale = videoFilterRecord.getScale() * 1280f / aspectRatio / 720f;
                        videoFilterRecord.setScale(scale);
                        LogUtils.logDebug(getClassTag(), "reset videoFilter = " + scale);
                        service.setVideoFilter(record.getTag(), videoFilterRecord);
                    }
                }
            }

            updateMuteButtons();
        }
    }

    private void cancelHeartbeat() {
        if (heartbeatTimer2 != null) {
            heartbeatTimer2.cancel();
            heartbeatTimer2 = null;
        }

        if (pollTask2 != null) {
            pollTask2.cancel();
            pollTask2 = null;
        }
    }

    private void openLockDialog() {
        if (!checkClickInterval()) {
            return;
        }

        // Brightness is restored before savedBrightness is read and passed to the lock dialog.
        restoreBrightness(false);

        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), savedBrightness);
        startActivityForResult(intent, 237);
    }

    private void releaseTitleRecord() {
        if (titleRecord != null) {
            osAdapter.unmarkTitleEnded(titleRecord.getTitle());
            osAdapter.updateRecord(titleRecord);
            titleRecord = null;
        }
    }

    private void setActiveIndex3(int activeIndex3) {
        this.activeIndex3 = activeIndex3;
        refreshInfoText();
    }

    private void enterBlackScreen(boolean shouldSync) {
        // With shouldSync false, only the local overlay, button and brightness change; the service
        // is not told.
        if (service != null && shouldSync) {
            service.setBlackScreen(true);
        }
        mBlackLayout.setVisibility(View.VISIBLE);
        setBlackBtnSelected(true);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The current brightness is saved before dimming so it can be restored later. A second
        // call while already black would save the dimmed 0.05 instead.
        savedBrightness = layoutParams.screenBrightness;
        layoutParams.screenBrightness = 0.05f;
        getWindow().setAttributes(layoutParams);
        LogUtils.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + layoutParams.screenBrightness);
    }

    private void resetLiveInfo() {
        resetLiveState(false);
    }

    private boolean isBlackBtnSelected() {
        return mBlackBtn.isSelected();
    }

    /**
     * Detaches the surfaces from slots 0 to 2 and returns them under "views", "points" and
     * "records". Each array has length 3, with null for an empty slot. A holder must exist for
     * every index, and its children are removed even when the first one is not a SurfaceView.
     */
    private Map<String, Object> collectSurfaceViews() {
        Map<String, Object> map = new HashMap<>();
        SurfaceView[] surfaceViews = new SurfaceView[3];
        Point[] points = new Point[3];
        SourceRecord[] sourceRecords = new SourceRecord[3];
        for (int i = 0; i < sourceRecords.length; i++) {
            sourceRecords[i] = sourceMap.get(i);
            DirectedLiveViewHolder holder = getViewHolder(i);
            if (holder.container.getChildCount() > 0) {
                points[i] = holder.point;
                View view = holder.container.getChildAt(0);
                if (view instanceof SurfaceView) {
                    LogUtils.logDebug(getClassTag(), "removeSurface:" + i);
                    surfaceViews[i] = (SurfaceView) view;
                }
                holder.container.removeAllViews();
            }
        }
        map.put("views", surfaceViews);
        map.put("points", points);
        map.put("records", sourceRecords);
        return map;
    }

    private void setVideoFilterChecked(int index, boolean checked) {
        // The index is added even when checked is false. The set ignores duplicates. Matting
        // starts only when checking; unchecking does not stop it.
        videoFilterIndexes.add(index);
        DirectedLiveViewHolder holder = getViewHolder(index);
        holder.videoFilterCheck.setSelected(checked);
        if (checked) {
            mattingStarter.start();
        }
    }

    private void stopVirtualGuideReport() {
        if (service != null) {
            service.reportAction(liveId + "", SourceType.VirtualGuide, ReportActionTask.ActionState.stop);
        }
    }

    private void trimDamaku() {
        // This removes at most one item per call, so the list stays at 50 only if it is called
        // after every single add.
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }
    }

    private void resetLiveState(boolean shouldClear) {
        // The elapsed-time timer survives while live or recording, unless shouldClear forces it
        // off.
        if ((!liveStarted && !isRecordSelected()) || shouldClear) {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }

            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }

            recordElapsed = 0;
            mTimeText.setText(null);
        }

        // The counters and indexes go back to -1, meaning no value yet, only once live has
        // stopped.
        if (!liveStarted) {
            mInfoText.setText(null);
            mBitText.setText(null);
            mOnlineText.setVisibility(View.GONE);
            inputBitrate = -1;
            inputFps = -1;
            activeIndex = -1;
            focusedIndex = -1;
            lastIndex = -1;
            mixFps2 = -1;
            bitrate2 = -1;
            outputFps2 = -1;
            thirdInputBitrate = -1;
            mixFps3 = -1;
            lastIndex2 = -1;
            outputFps3 = -1;
            liveState = null;
            notifyListenerStart(null);
            notifyListenerEnd(null);
        }

        refreshInfoText();
    }

    private boolean isFullscreenSelected() {
        return mFullscreenBtn.isSelected();
    }

    private void clearPreviewViews() {
        mContainer.removeAllViews();
        previewSurface = null;
        for (int index : holderMap.keySet()) {
            DirectedLiveViewHolder holder = holderMap.get(index);
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    private void setViewSize(int width, int height) {
        // boardStart holds the source view size that resizePreviewSurface fits onto the board.
        boardStart.x = width;
        boardStart.y = height;
        LogUtils.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
        refreshInfoText();
    }

    private void closeRtspOrSip(RtspType type) {
        if (service != null && type != null) {
            mRtspSBtn.setTag(null);
            // The RTSP button state is flipped and the close is reported before the server stops.
            // Types other than RtspS and Sip get only the UI change and the report.
            setRtspsState(!mRtspSBtn.isSelected());
            reportEventMessage(LiveReporter.ReportEvent.rtspServiceClose, null);

            switch (type) {
                case RtspS:
                    service.stopRtspServer();
                    break;
                case Sip:
                    service.stopSipServer();
                    break;
                default:
                    break;
            }
        }
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private void cancelTitleTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (titleTask != null) {
            titleTask.cancel();
            titleTask = null;
        }
    }

    private boolean isDanmuSelected() {
        return mDanmuBtn.isSelected();
    }

    private void removeEffectIfPresent(String assetName) {
        if (effectConfig != null && effectConfig.isPlaying(assetName)) {
            effectConfig.stop(assetName);
        }
    }

    private void setVideoFilterOn(int index, boolean applyEffect) {
        LogUtils.logDebug(getClassTag(), "setVideoFilterUIOn:index=" + index + ",isUpdateMode=" + applyEffect);

        setVideoFilterChecked(index, true);
        selectIndex(index);

        if (applyEffect) {
            EncoderConfig config = service.getEncoderConfig();
            config.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(config);
            applyEffectAndRefresh(audioController.getCurrent(), true);
        }
    }

    private void lockFocusAndStop() {
        focusLocked = true;
        // The assignment inside the condition records whether a live push was running, and the
        // push is stopped only in that case. The preview is stopped either way.
        if (wasFocusLocked = liveStarted) {
            stopPush();
        }
        stopPreview(true);
    }

    private void updateVolumeDisplay(String deviceName, int volume, boolean enabled) {
        // Volume 0 to 100 maps to 0.0 to 1.0, so 75 gives 0.75.
        float targetVolume = Float.valueOf(volume) / 100;
        // 声音控制
        if (DeviceChecks.isSpecialDevice(deviceName)) {
            List<Integer> indexList = funcPanel.getVolumeLockIndexes();
            // For the special device, the volume is forced to 0 when none of the lock indexes is
            // visible or has an effect on. A null or empty list leaves it unchanged.
            if (indexList != null && indexList.size() > 0) {
                boolean hasVolume = false;
                for (int index : indexList) {
                    if (isSlotVisible(index) || isEffectEnabled(index)) {
                        hasVolume = true;
                        break;
                    }
                }
                if (!hasVolume) {
                    targetVolume = 0;
                }
            }

            if (DeviceChecks.isUsbAudio(deviceName)) {
                mLocalUsbVolume.setPlay(enabled);
                mLocalUsbVolume.setPer(targetVolume);
            } else {
                mLocalVolume.setPlay(enabled);
                mLocalVolume.setPer(targetVolume);
            }
        } else {
            int targetIndex = findIndexByName(deviceName);
            DirectedLiveViewHolder holder = getViewHolder(targetIndex);
            if (holder != null) {
                // A slot's meter shows the level only while the slot and its meter are visible;
                // otherwise it is reset to 0.
                if (isSlotVisible(targetIndex) && holder.volumeView.getVisibility() == View.VISIBLE) {
                    holder.volumeView.setPer(targetVolume);
                } else {
                    holder.volumeView.setCurrent(0);
                }
            }
        }
    }

    private void clearViewTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    private void restoreMainLayout() {
        mContainerLayout.setBackgroundColor(Color.BLACK);
        if (AppConfig.useRightPanelHandle) {
            mRightPanelHanlde.setImageResource(R.drawable.ic_right_panel_handle);
        } else {
            mRightPanelHanlde.setImageResource(R.drawable.ic_pull_in);
        }

        ViewGroup.MarginLayoutParams pp = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        pp.setMargins(leftOffset, 0, 0, bottomOffset);
        mOutsideLayout.setLayoutParams(pp);

        mBottomView.setVisibility(View.VISIBLE);
        mLeftInfoLayout.setVisibility(View.VISIBLE);
        mRightInfoLayout.setVisibility(View.VISIBLE);
        mBadNetLayout.setVisibility(View.VISIBLE);
        // The cache button and the filter layout come back only if they were active before.
        if (mCacheRecorderBtn.getTag() != null) {
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
        }
        if (filterVisible) {
            mFilterLayout.setVisibility(View.VISIBLE);
        }
        updatePreviewLayout();
    }

    private boolean isRightDrawerOpen() {
        return mRightSlidingDrawer.isOpened();
    }

    private void reportEventMessage(LiveReporter.ReportEvent event, String detail) {
        if (infoReporter != null) {
            infoReporter.reportEventMessage(event, detail);
        }
    }

    private void bindSourceHolder(int index, SourceRecord record) {
        // Only slots 0 to 2 exist; any other index is ignored.
        if (index < 3 && index >= 0) {
            DirectedLiveViewHolder holder = getViewHolder(index);
            holder.name.setText(record.getName());
            holder.setOpLayoutVisible(true);

            SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, record.getType(), record.getName());
            if (record.getVideoSource() == InputType.USB_Device) {
                // USB连接状态
                Boolean enabled = enabledStates.get(record.getVideoSource());
                // A source with no entry in enabledStates counts as disabled and shows the USB
                // placeholder.
                if (enabled == null || !enabled) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                }
            } else if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
                // USBCAM连接状态
                Boolean enabled = enabledStates.get(record.getVideoSource());
                if (enabled == null || !enabled) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                }
            } else if (record.getVideoSource() == InputType.Camera && AppConfig.isHdmiBox()) {
                // HDMI视频输入源
                boolean hdmi1Type = LiveUtils.isCameraN8Type(getApplicationContext(), record.getVideoSource(), record.getName());
                if (hdmi1Type) {
                    if (hdmi1Enabled == false) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                } else {
                    boolean hdmi2Type = LiveUtils.isCamera2N8Type(getApplicationContext(), record.getVideoSource(), record.getName());
                    if (hdmi2Type) {
                        if (hdmi2Enabled == false) {
                            LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                        }
                    }
                }
            }

            holder.volumeView.setVisibility(View.VISIBLE);
            holder.volumeView.setCurrent(0);
            holder.add.setVisibility(View.GONE);
            holder.settingsBtn.setVisibility(View.VISIBLE);
            holder.fileProgress.setVisibility(View.GONE);
            if (index == 2) {
                holder.videoFilterLayout.setVisibility(View.VISIBLE);
            } else {
                holder.videoFilterLayout.setVisibility(View.GONE);
            }

            // The refresh button is offered only for camera sources on an HDMI box.
            if (AppConfig.isHdmiBox() && record.getVideoSource() == InputType.Camera) {
                holder.refreshBtn.setVisibility(View.VISIBLE);
            } else {
                holder.refreshBtn.setVisibility(View.GONE);
            }
        }
    }

    private void decreaseVolume() {
        funcPanel.decreaseLocalVolume();
    }

    private void refreshZoomIfFocused() {
        // The zoom bar follows the current zoom only while focusOnDrag is set.
        if (focusOnDrag) {
            int zoom = getCurrentZoom();
            setZoomProgress(zoom);
        }
    }
}
