package com.hm.live.ui.activity.v88;

import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import app.base2.BaseCompatActivity;

import app.listener.AccountCallback;
import callback.CaptureCallback;
import callback.DataCallback;
import app.listener.HeaderCallback;
import app.listener.IndexedCallback;
import app.listener.ItemListCallback;
import callback.LiveNoticeCallback;
import callback.MapCallback;
import callback.MarkerCallback;
import app.listener.MessageCallback;
import callback.ModeRecordCallback;
import callback.NoticeCallback;
import app.listener.PairCallback;
import callback.PairResultCallback;
import callback.PushStateCallback;
import callback.RecordsCallback;
import app.listener.RtmpCallback;
import callback.RtmpStateCallback;
import app.listener.ServiceCallback;
import callback.SoundEffectCallback;
import callback.StateCallback;
import app.listener.TextCallback;
import callback.TextKeyCallback;
import callback.TimeCallback;

import app.camera.ImageSlidePlayer;

import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.widgets.func.FuncPanel;

import app.config.ConfigRecord;
import app.config.ConfigRecordFactory;
import app.config.VerticalModeAdapter;

import app.crop.PicsDialog;

import device.DeviceHelper;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import app.util2.DialogHelper;
import app.util2.SourceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import listener.CaptureListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import listener.DimensionListener;
import listener.FeedListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ReportListener;
import app.listener.ResetListener;
import listener.ScaleListener;
import app.listener.SizeListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.audio.type.InputType;
import app.audio.type.MosaicType;
import media.SourceType;

import model.IntentKey;
import app.model3.PlatformType;

import app.modelist.ModeStateBinder;

import app.callback.OverlayController;

import app.render.GlRenderThread;

import app.config2.AppConfig;
import app.config2.DeviceCommand;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;

import app.model4.TaskState;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

/**
 * Directs a vertical layout with four source slots (the loops below always cover indices 0 to 3),
 * keyed in sourceByIndex by slot index. Many service and device callbacks only forward their data
 * to uiHandler with a numeric message code.
 */
public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ServiceCallback, TextKeyCallback, MessageCallback, MarkerCallback,
        AudioCaptureListener, StringListener, RecordsCallback, PushStateCallback,
        TextCallback, StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairCallback, ModeRecordCallback, IntTextListener, PairResultCallback,
        SoundEffectCallback, MapCallback, ResetListener, ClearListener,
        SizeListener, TextOnlyListener, ActionListener, ReadyListener,
        DeviceListener, DimensionListener, CaptureListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeCallback, RangeListener,
        ReportListener, ListChangeListener, IndexedCallback, NoticeCallback,
        RtmpCallback, AccountCallback, RtmpStateCallback, DataCallback, FeedListener, StateCallback, ItemListener,
        ScaleListener, TripleListener, FinishListener, DeviceHelper, CaptureCallback, LiveNoticeCallback {

    /**
     * Used as the pixel top margin of mOutsideLayout when leaving fullscreen.
     */
    int bitrateIndex;
    /**
     * Feeds the top margin of mHolderLayout when entering fullscreen.
     */
    int frameRateIndex;

    private FuncPanel funcPanel;

    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;

    private SurfaceView previewSurface;

    PicsDialog cameraController;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;

    LiveStatusDialog liveStatusDialog;

    boolean leftPanel;

    @BindView(R.id.top_view_divide)
    View mTopDivideView;

    @BindView(R.id.top_view)
    View mTopView;

    @BindView(R.id.holder_layout)
    View mHolderLayout;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;

    @BindView(R.id.control_layout)
    View mControlLayout;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;

    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    OverlayController frameController;
    private boolean hasPlayModes;

    private VerticalModeAdapter currentSource2;
    private SourceRecord currentSource;
    private SourceRecord rtmpDialog;
    private List<DirectorScene> modeList = new ArrayList<>();
    private List<DirectorScene> allItems = new ArrayList<>();
    /**
     * These indices use -1 to mean that no slot is chosen.
     */
    private int prevIndex = -1;
    private int lastIndex2 = -1;
    private int pendingIndex = -1;
    private List<TransportRecord> feedList = new ArrayList<>();
    private int currentIndex = -1;
    DirectorLayout anchorInfo;
    /**
     * Maps a slot index to the source shown in it. onItem scans it by tag to find the slot that
     * shows a source.
     */
    private Map<Integer, SourceRecord> sourceByIndex = new HashMap<>();

    private String codecName;
    private boolean isMuted;
    /**
     * screenSize is the container size used outside fullscreen; screenSize2 is used in fullscreen
     * and to centre the resolution snackbar.
     */
    private Point screenSize = new Point();
    private Point screenSize2 = new Point();
    private boolean isScanning = false;
    private boolean isPush = false;
    /**
     * Holds the list from setSlotList until hasPlayModes is true and refreshModeList can use it.
     */
    private List<DirectorScene> pendingAnchors = new ArrayList<>();
    private List<SourceRecord> cameraSources = new ArrayList<>();
    /**
     * Tags of sources made from cache recordings by addCacheRecord.
     */
    private Set<String> cacheRecorderTags = new HashSet<>();
    /**
     * onTextReceived and onRecordError drop their events while this is false.
     */
    boolean resumed4 = false;

    private enum PlayState {
        playing,   // 播放状态：视频正在播放
        stopped,   // 停止状态：播放已停止
        loading    // 加载状态：正在加载资源
    }

    /**
     * Returns early when the state is unchanged, so the render thread is not stopped and nothing
     * is laid out again for a repeated request.
     */
    private void setFullScreen(boolean fullContainer) {
        if (fullContainer == isFullscreenSelected()) {
            return;
        }
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + fullContainer);
        updateFullscreenState(fullContainer);
        if (fullContainer) {
            FrameLayout.LayoutParams llps = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            llps.setMargins(0, 1 - frameRateIndex, 0, 0);
            mHolderLayout.setLayoutParams(llps);

            llps = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            llps.setMargins(0, 0, 0, 0);
            llps.width = screenSize2.x;
            llps.height = screenSize2.y;
            mOutsideLayout.setLayoutParams(llps);
            updateViewSize();
            mLeftInfoLayout.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
            mTopDivideView.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);
        } else {
            FrameLayout.LayoutParams llps = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            llps.setMargins(0, 0, 0, 0);
            mHolderLayout.setLayoutParams(llps);

            llps = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            llps.setMargins(0, bitrateIndex, 0, 0);
            llps.width = screenSize.x;
            llps.height = screenSize.y;
            mOutsideLayout.setLayoutParams(llps);
            updateViewSize();
            mLeftInfoLayout.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mOsModeLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.VISIBLE);
            mTopDivideView.setVisibility(View.VISIBLE);
            // The cache recorder button comes back only if its tag is set; fullscreen hides it
            // either way.
            if (mCacheRecorderBtn.getTag() != null) {
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            // The filter layout returns only with the left panel on, and not while the Douyin
            // platform is selected in liveStatusDialog.
            if (leftPanel) {
                if (liveStatusDialog == null || !liveStatusDialog.isDouyinSelected(PlatformType.douyin)) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs for both directions after the container sizes have changed.
        updateBoardLayout();
    }

    /**
     * Returns false when there is no service or no filter record for the tag.
     */
    private boolean isItemReady(String tag) {
        if (service != null) {
            VideoFilterRecord vfr = service.getVideoFilterRecord(tag);
            if (vfr != null) {
                return vfr.isStart();
            }
        }
        return false;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach pendingAnchors.
     * Without play modes the list only waits here.
     */
    private void setSlotList(List<DirectorScene> modeInfoList) {
        isMuted = true;
        pendingAnchors.clear();
        pendingAnchors.addAll(modeInfoList);
        if (hasPlayModes) {
            //now update mode list
            refreshModeList();
        }
    }

    /**
     * Does nothing unless playing or loading, so a second call in a row returns at once. The
     * service stops first, then the views are cleared and the state is set to stopped.
     */
    private void stopPreview(boolean isUpdate) {
        if (!isPlaying() && !isLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        if (service != null) {
            if (isFeatureEnabled()) {
                service.stopAllPreview();
            } else {
                service.stopPreview();
            }
        }
        clearPreviewViews();
        setPlayState(PlayState.stopped);
        releasePlayer();
        restoreState(false);
        // An update call skips the placeholder, since new content follows.
        if (!isUpdate) {
            placeholder();
        }
    }

    /**
     * A null list leaves feedList empty.
     */
    private void setFeedList(List<TransportRecord> srList) {
        feedList.clear();
        if (srList != null) {
            feedList.addAll(srList);
        }
        updateInfoText();
    }

    /**
     * Collects the tags of sources whose audio is included. Locked volume takes every enabled slot
     * with a running filter. Otherwise it takes locked slots with a filter. This relies on
     * getSource returning a record whenever hasVideoFilter is true. The result may be empty.
     */
    private ArrayList<String> collectSelectedIds() {
        ArrayList<String> volumeList = new ArrayList<>();
        if (funcPanel.isVolumeLocked()) {
            for (int i = 0; i < 4; i++) {
                if (!isSlotEnabled(i)) {
                    continue;
                }
                boolean hasVF = hasVideoFilter(i);
                if (hasVF) {
                    SourceRecord si = getSource(i);
                    boolean os = canShowVolume(si.getVideoSource());
                    if (os) {
                        volumeList.add(si.getTag());
                    }
                }
            }
        } else {
            for (int i = 0; i < 4; i++) {
                boolean hasVF = hasVideoFilter(i);
                if (hasVF && isSlotLocked(i)) {
                    SourceRecord si = getSource(i);
                    boolean os = canShowVolume(si.getVideoSource());
                    if (os) {
                        // the current slot only counts once its filter has started
                        if (i == currentIndex) {
                            if (isItemReady(si.getTag())) {
                                volumeList.add(si.getTag());
                            }
                        } else {
                            volumeList.add(si.getTag());
                        }
                    }
                }
            }
        }
        return volumeList;
    }

    /**
     * Without funcPanel no slot counts as enabled.
     */
    private boolean isSlotEnabled(int index) {
        if (funcPanel != null) {
            return funcPanel.isSourceVolumeLocked(index);
        }
        return false;
    }

    /**
     * When cameraController exists, selectedPicPathList must hold at least one path: get(0) throws
     * on an empty list.
     */
    private void bindSelectedItem(int index, ArrayList<String> selectedPicPathList) {
        currentSource.setFilePathList(selectedPicPathList);
        if (service != null) {
            service.updateSource(currentSource);
        }
        if (cameraController != null) {
            cameraController.setSourceIdValue(currentSource.getTag());
            cameraController.setSourceNameText(currentSource.getName2());
            cameraController.setPics(selectedPicPathList);
            cameraController.setCurrentPic(selectedPicPathList.get(0));
        }
        assignSource(index, currentSource);
        if (service != null) {
            ImageSlidePlayer.ImageListController imgList = service.getImageListController(currentSource.getTag());
            if (imgList != null) {
                // Resetting to index 0 starts the slideshow again from the first new picture.
                imgList.setImages(selectedPicPathList);//更新为最新的
                imgList.setIndex(0);
            }
        }
        // Shown last, after the controller has the new pictures.
        DialogHelper.showDialogSafely(cameraController);
    }

    /**
     * Platform checks are cleared only if live is no longer running after stopPush.
     */
    private void resetToLive() {
        stopPush(true);
        if (!isLiveRunning()) {
            if (liveStatusDialog != null) {
                liveStatusDialog.clearChecked();
            }
            updateBadNetTips();
        }
    }

    /**
     * Does nothing until a preview surface exists. The filter layout and the left info layout are
     * left as they are.
     */
    private void hideControls() {
        if (previewSurface != null) {
            mTopDivideView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mHolderLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The display name is the cache recorder label in brackets plus the file name. For
     * "/sdcard/a.mp4" it becomes "[label]a.mp4".
     */
    private void addCacheRecord(String cacheFilePath) {
        SourceRecord sr = new SourceRecord();
        sr.setDevType(SourceType.Mp4);
        sr.addFilePath(cacheFilePath);
        File sf = new File(cacheFilePath);
        sr.setName2("[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + sf.getName());
        sr.setVideoSource(InputType.File);
        cameraSources.add(sr);
        cacheRecorderTags.add(sr.getTag());
        // A free slot from findFreeSlot2 is used first. Otherwise the slot from findFreeSlot is
        // emptied and reused. If both return -1 the record stays in cameraSources without a slot.
        int check = findFreeSlot2();
        if (check != -1) {
            assignSource(check, sr);
        } else {
            check = findFreeSlot();
            if (check != -1) {
                removeItem(check);
                assignSource(check, sr);
            }
        }
    }

    private ConfigRecord getPlayerWrapper() {
        return ConfigRecordFactory.forMode(anchorInfo);
    }

    // maps keyboard and numpad shortcuts to mode switching and overlay actions
    private boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // On a black screen any key only resumes playback and is reported as handled.
        if (isBlackScreen()) {
            updatePlayback(false);
            return true;
        }
        switch (keyCode) {
            // These keys are reported as handled and do nothing.
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_FORWARD_DEL:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            case KeyEvent.KEYCODE_INSERT:
                return true;

            // Numpad Enter picks mode 1 of currentSource2. A template mode is applied directly;
            // any other mode is staged as ready and then switched in. Each case returns true
            // whether or not isMatchingKey matched.
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                if (isMatchingKey(event)) {
                    DirectorScene modeInfo = currentSource2.getMode(1);
                    if (modeInfo.isTemplate()) {
                        applyModeSelection(modeInfo, false);
                    } else {
                        holderAdapter.setReadyMode(modeInfo);
                        switchSwitch();
                    }
                }
            }
            return true;

            // Del picks mode 0.
            case KeyEvent.KEYCODE_DEL: {
                if (isMatchingKey(event)) {
                    DirectorScene modeInfo = currentSource2.getMode(0);
                    if (modeInfo.isTemplate()) {
                        applyModeSelection(modeInfo, false);
                    } else {
                        holderAdapter.setReadyMode(modeInfo);
                        switchSwitch();
                    }
                }
            }
            return true;
            // The 0 key picks mode 3 only with quad split enabled; otherwise it is still reported
            // as handled.
            case KeyEvent.KEYCODE_0: {
                if (!isQuadSplitEnabled()) {
                    return true;
                }
                if (isMatchingKey(event)) {
                    DirectorScene modeInfo = currentSource2.getMode(3);
                    if (modeInfo.isTemplate()) {
                        applyModeSelection(modeInfo, false);
                    } else {
                        holderAdapter.setReadyMode(modeInfo);
                        switchSwitch();
                    }
                }
            }
            return true;

            // Numpad dot picks mode 2.
            case KeyEvent.KEYCODE_NUMPAD_DOT: {
                if (isMatchingKey(event)) {
                    DirectorScene modeInfo = currentSource2.getMode(2);
                    if (modeInfo.isTemplate()) {
                        applyModeSelection(modeInfo, false);
                    } else {
                        holderAdapter.setReadyMode(modeInfo);
                        switchSwitch();
                    }
                }
            }
            return true;

            // Numpad 0 picks mode 4.
            case KeyEvent.KEYCODE_NUMPAD_0: {
                if (isMatchingKey(event)) {
                    DirectorScene modeInfo = currentSource2.getMode(4);
                    if (modeInfo.isTemplate()) {
                        applyModeSelection(modeInfo, false);
                    } else {
                        holderAdapter.setReadyMode(modeInfo);
                        switchSwitch();
                    }
                }
            }
            return true;

            // Numpad 1 to 6 stage allItems 0 to 5, so allItems must hold at least six entries or
            // get throws.
            case KeyEvent.KEYCODE_NUMPAD_1: {
                if (isMatchingKey(event)) {
                    holderAdapter.setReadyMode(allItems.get(0));
                    switchSwitch();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_2: {
                if (isMatchingKey(event)) {
                    holderAdapter.setReadyMode(allItems.get(1));
                    switchSwitch();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_3: {
                if (isMatchingKey(event)) {
                    holderAdapter.setReadyMode(allItems.get(2));
                    switchSwitch();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_4: {
                if (isMatchingKey(event)) {
                    holderAdapter.setReadyMode(allItems.get(3));
                    switchSwitch();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_5: {
                if (isMatchingKey(event)) {
                    holderAdapter.setReadyMode(allItems.get(4));
                    switchSwitch();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_6: {
                if (isMatchingKey(event)) {
                    holderAdapter.setReadyMode(allItems.get(5));
                    switchSwitch();
                }
            }
            return true;

            // Numpad 7, 8, 9 and + drive the game overlay (previous, next, hide, show).
            // bindGameRecord runs first each time.
            case KeyEvent.KEYCODE_NUMPAD_7: {
                if (isMatchingKey(event)) {
                    frameController.bindGameRecord();
                    frameController.gameDialog.showPrevious();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_8: {
                if (isMatchingKey(event)) {
                    frameController.bindGameRecord();
                    frameController.gameDialog.showNext();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_9: {
                if (isMatchingKey(event)) {
                    frameController.bindGameRecord();
                    frameController.gameDialog.hideOverlay();
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_ADD: {
                if (isMatchingKey(event)) {
                    frameController.bindGameRecord();
                    frameController.gameDialog.showOverlay();
                }
            }
            return true;

            // Divide, multiply and subtract select overlay items 0, 1 and 2.
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE: {
                if (isMatchingKey(event)) {
                    frameController.selectItem(0);
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: {
                if (isMatchingKey(event)) {
                    frameController.selectItem(1);
                }
            }
            return true;

            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT: {
                if (isMatchingKey(event)) {
                    frameController.selectItem(2);
                }
            }
            return true;
        }
        // Any other key is left unhandled.
        return false;
    }

    /**
     * Builds a 1x1 mosaic whose only video is rtmpDialog, which must be non-null. The push starts
     * only after the mosaic is set.
     */
    private void startStreaming() {
        refreshSelectedSlot();
        if (service != null) {
            ArrayList<String> srcList = new ArrayList<>();
            srcList.add(rtmpDialog.getTag());
            // With locked volume, audio comes from each enabled slot, mapped to its ordered slot
            // by findIndexByValue.
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> volumeList = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    if (!isSlotEnabled(i)) {
                        continue;
                    }
                    int orderId = findIndexByValue(i);
                    boolean hasVF = hasVideoFilter(orderId);
                    if (hasVF) {
                        SourceRecord si = getSource(orderId);
                        boolean os = canShowVolume(si.getVideoSource());
                        if (os) {
                            volumeList.add(si.getTag());
                        }
                    }
                }
                service.startMosaicWithAudio(MosaicType.mosaic1x1, srcList, volumeList);
            } else {
                // Otherwise only the current slot's audio is used. With no usable audio the mosaic
                // starts without an audio list.
                if (hasVideoFilter(currentIndex)) {
                    ArrayList<String> volumeList = new ArrayList<>();
                    SourceRecord si = getSource(currentIndex);
                    boolean os = canShowVolume(si.getVideoSource());
                    if (os) {
                        volumeList.add(si.getTag());
                    }
                    if (volumeList.size() == 0) {
                        service.startMosaic(MosaicType.mosaic1x1, srcList);
                    } else {
                        service.startMosaicWithAudio(MosaicType.mosaic1x1, srcList, volumeList);
                    }
                } else {
                    service.startMosaic(MosaicType.mosaic1x1, srcList);
                }
            }

            service.startPush();
        }

        // These two run even without a service.
        onSourcesLoaded(null);
        clearCacheRecorderLogo(null);
    }

    private void startRecording(String record) {
        if (service != null) {
            service.startRecord(record);
        }
        updateBadNetTips();

    }

    private void setSelectedIndex(int index) {
        pendingIndex = index;
        updateInfoText();
    }

    /**
     * Only the sub HDMI source reports its resolution, and only where sub HDMI is supported. For
     * 1920 by 1080 the text holds "1920 x 1080".
     */
    public void showResolution(String deviceID, V88ViewHolder ctrlHdmi, int width, int height) {
        if (ctrlHdmi != null) {
            if (AppConfig.isSubHdmiSupported() && "SUB_HDMI_TAG_1".equals(deviceID)) {
                String resolution = getString(R.string.line6_hdmi1_resolution_s, getString(R.string.source_devtype_Camera_n8), width + " x " + height);
                com.androidadvance.topsnackbar.d_2.f(mOutsideLayout,
                        screenSize2.x / 2, resolution);
            }
        }
    }


    @Override
    public void onSourcesLoadedList(List<TransportRecord> srList) {
        // The list is dropped unless pushing.
        if (isPush) {
            sendMessageWithObj(uiHandler, 223, srList);
        }
    }

    @Override
    public void onStartAction() {
        sendMessageWithObj(uiHandler, 204, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> infoList) {
        sendMessageWithObj(uiHandler, 222, infoList);
    }


    @Override
    public void onNotice(String input) {
        sendMessageWithObj(uiHandler, 180, input);
    }

    @Override
    public void onTextChanged(String input) {

    }

    @Override
    public void onStatus(boolean isSuccess, String data) {
        // The boolean travels as 1 or 0 in the first int argument.
        sendMessageWithData(uiHandler, 236, isSuccess ? 1 : 0, 0, data, null);
    }

    @Override
    public void onTextReceived(String input) {
        if (isSupportedDevice() && resumed4) {
            sendMessageWithObj(uiHandler, 190, input);
        }
    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> recordList) {
        // The service and the UI get the same filtered list.
        List<OverlayItem> source = SourceHelper.filterSourceRecords(recordList, true);
        if (service != null) {
            service.setOverlayItems(source);
        }
        sendMessageWithObj(uiHandler, 239, source);
    }


    @Override
    public void onItem(final SourceRecord sourceItem) {

        // Runs on the UI thread because it changes view visibility.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sourceItem != null) {
                    final Set<Integer> keys = sourceByIndex.keySet();
                    for (Integer index : keys) {
                        SourceRecord si = sourceByIndex.get(index);
                        if (si != null) {
                            // Only the first slot holding a source with this tag gets its first
                            // SurfaceView child hidden and shown again. getHolder8 must return a
                            // holder for every key.
                            if (AppUtils.equalsNullSafe(sourceItem.getTag(), si.getTag())) {
                                Line6ViewHolder controlHolder = getHolder8(index);
                                if (controlHolder.container.getChildCount() > 0) {
                                    View ctrlSurface = controlHolder.container.getChildAt(0);
                                    if (ctrlSurface instanceof SurfaceView) {
                                        ctrlSurface.setVisibility(View.INVISIBLE);
                                        ctrlSurface.setVisibility(View.VISIBLE);
                                    }
                                }
                                return;
                            }
                        }
                    }
                } else {
                    // A null source acts on the main preview surface instead.
                    if (previewSurface != null) {
                        previewSurface.setVisibility(View.INVISIBLE);
                        previewSurface.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onCodeMessage(int floatValue, int errorType, final String showInfo) {
        sendMessageWithObj(uiHandler, 233, showInfo);
    }

    @Override
    public void onReportLoaded(TaskState report) {
        sendMessageWithObj(uiHandler, 202, report);
    }


    /**
     * Does nothing for an empty slot. The UI state is turned off only with a service, but the
     * filter JSON of the current mode is cleared either way.
     */
    public void stopVideoFilter(int index, boolean isUpdateMode) {
        SourceRecord tag = getSource(index);
        if (tag == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stopVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        if (service != null) {
            service.stopVideoFilter(tag.getTag());
            setVideoFilterOff(index, isUpdateMode);
        }
        getPlayerWrapper().setVideoFilterJson(null);
    }

    @Override
    public void onSurfaceCreated(MosaicType sourceType, SurfaceView surfaceView, int w, int h) {
        sendMessageWithData(uiHandler, 255, w, h, surfaceView, null);
    }

    /**
     * With isUpdateMode, service must be non-null; stopVideoFilter calls this only after checking
     * it. The default transition is set to None before the live item is applied again.
     */
    public void setVideoFilterOff(int index, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOff:index=" + index + ",isUpdateMode=" + isUpdateMode);
        markFilterSelected(index, false);
        clearSelectedIndex(index);
        if (isUpdateMode) {
            EncoderConfig ec2 = service.getEncoderConfig();
            ec2.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(ec2);
            applyPlayMode(holderAdapter.getLiveItem(), true);
        }
    }

    @Override
    public void onRecordError(RtmpRecord p0, String p1) {
        if (isSupportedDevice() && resumed4) {
            sendMessageWithObj(uiHandler, 194, p1);
        }
    }

    @Override
    public void onWarning(String msg) {
        sendEmptyMessage(uiHandler, 4);
    }


    @Override
    public void onTextKeysEmpty(String columnName, int recordCount, String receiveLabel) {
    }

    @Override
    public void onSurfaceChanged(SourceRecord sourceItem, SurfaceView surfaceView, int color, int opacity) {
        Bundle bundle = new Bundle();
        // The source travels serialized in the bundle; color and opacity go in the two int
        // arguments.
        bundle.putSerializable(IntentKey.parcelable.getKey(), sourceItem);
        sendMessageWithData(uiHandler, 237, color, opacity, surfaceView, bundle);
    }


    @Override
    public void onInfo(final String info) {
        sendEmptyMessage(uiHandler, 2);
    }

    @Override
    public void onSessions(ArrayList<SessionInfo> connections, SessionInfo primary) {
        sendMessageWithObj(uiHandler, 200, connections);
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onPairResult(String pairKey, String pairValue) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onSizeChanged(int width, int height, String rotation, boolean onSizeChanged) {
        if (AppConfig.isSubHdmiSupported()) {
            Bundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
        }
    }

    /**
     * Sends start only when the device is ready, a service exists and codecName is set; cameraInfo
     * is not used.
     */
    @Override
    public void onStartRequest(String cameraInfo) {
        if (DeviceChecks.isReady()) {
            if (service != null && codecName != null) {
                service.sendDeviceCommand(DeviceCommand.start, codecName);
            }
        }
    }

    @Override
    public void onPreviewAttached(SourceRecord sr, SurfaceView surfaceView) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), sr.getTag());
        // Attach and detach share one message code; the flag is false here and true on detach.
        bundle.putBoolean(IntentKey.flag.getKey(), false);
        sendMessageWithData(uiHandler, 207, 0, 0, surfaceView, bundle);
    }


    @Override
    public void onPreviewDetached(SourceRecord sr, SurfaceView surfaceView) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), sr.getTag());
        bundle.putBoolean(IntentKey.flag.getKey(), true);
        sendMessageWithData(uiHandler, 207, 0, 0, surfaceView, bundle);
    }

    @Override
    public void onTextKeysByType(TextKey.Type pushAddr, List<TextKey> recordSet) {
        // Only push address keys refresh the live status, posted to uiHandler.
        if (pushAddr == TextKey.Type.push_addr) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshLiveStatus();
                }
            });
        }
    }

    @Override
    public void onStatusText(String statusSummary) {
        sendMessageWithObj(uiHandler, 210, statusSummary);
    }
}
