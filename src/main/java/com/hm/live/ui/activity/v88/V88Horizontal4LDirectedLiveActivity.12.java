package com.hm.live.ui.activity.v88;

import android.graphics.Point;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.config2.AppConfig;
import app.base2.BaseCompatActivity;
import app.modelist.ModeStateBinder;
import app.listener.AccountListener;
import app.dispatch.FinishListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import callback.LayoutListener;
import app.dispatch.ListChangeListener;
import app.listener.MapListener;
import callback.MarkerCallback;
import callback.MessageListener;
import app.listener.ModeRecordListener;
import app.listener.PairCallback;
import app.listener.PairListener;
import app.listener.PlaceholderListener;
import app.listener.PlaybackListener;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import callback.RtmpStateListener;
import app.listener.ServiceCallback;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.event.StreamListener;
import callback.TextInputListener;
import app.listener.TextKeyListener;
import app.config.ConfigRecord;
import app.config.ConfigRecordFactory;
import app.config.ModeAdapter;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.listener.TextKeyTypeListener;
import app.manager.VirtualGuideHelper;
import app.util2.DialogHelper;
import app.util2.LayoutSizing;
import app.util2.SourceHelper;
import app.event.ActionListener;
import app.listener.AlertListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import listener.DeviceHelper;
import app.listener.DeviceListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ReportListener;
import app.listener.RtmpListener;
import app.listener.SizeListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.callback.OverlayController;
import app.crop.PicsDialog;
import app.model3.PlatformType;
import app.camera.ImageSlidePlayer;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;
import app.render.GlRenderThread;
import app.model4.TaskState;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import types.SourceType;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most listener callbacks below do no work themselves. They post their payload to uiHandler under
 * a message code.
 */
public class V88Horizontal4LDirectedLiveActivity
        extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener,
        MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener, TextInputListener, StatusListener, ValueListener,
        FloatListener, ItemListCallback, PairCallback, ModeRecordListener, IntTextListener, PairListener, SoundEffectListener, MapListener, ClearListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener,
        RangeListener, ReportListener, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpStateListener,
        ServiceCallback, PlaybackListener, StateListener, ItemListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper,
        AlertListener, TextKeyTypeListener, LayoutListener, StreamListener {

    private enum PlayState {
        playing, stopped, loading
    }

    private SourceRecord currentSource;
    int marginTop, bottomHeight, leftWidth, controlHeight;
    private LiveAudioDialog funcPanel;
    private boolean listDirty;
    private boolean customModesLoaded;
    private boolean audioEnabled;
    private SourceRecord backupSource;
    PicsDialog imageDialog;
    LiveStatusDialog liveStatusDialog;
    DirectorLayout modeConfig;

    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.control_layout)
    View mControlLayout;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(R.id.holder_layout)
    View mHolderLayout;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.top_view_divide)
    View mTopDivideView;
    @BindView(R.id.top_view)
    View mTopView;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.transport_btn_text)
    TextView mTransportBtnText;

    private SurfaceView previewSurface;
    boolean filterEnabled;
    boolean pipEnabled;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    VirtualGuideHelper guideHelper;
    OverlayController chatAdapter;
    private ModeAdapter directedAdapter;
    private Point screenSize = new Point();
    private List<DirectorScene> defaultModes = new ArrayList<>();
    private List<TransportRecord> activeItems = new ArrayList<>();
    /**
     * The default of 4 lies outside the 0..3 slot loops. Until it is changed, no slot gets the
     * active-slot treatment in collectSelectedNames or applySingleLayout.
     */
    private int activeSlot = 4;
    /**
     * This maps a slot number to the source bound there. onItem searches it by source tag.
     */
    private Map<Integer, SourceRecord> slotItems = new HashMap<>();
    private Point normalSize = new Point();
    private Point previewSize = new Point();
    private Point containerSize = new Point();
    private boolean recordingStarted = false;
    private boolean isPushing = false;
    private List<DirectorScene> pendingFilters = new ArrayList<>();
    private List<SourceRecord> cacheItems = new ArrayList<>();
    private Set<String> cacheTags = new HashSet<>();
    boolean canSendEvents = false;

    /**
     * This restores the same outside-layout geometry as leaving fullscreen. It does not touch the
     * left info layout or the filter bar.
     */
    private void restoreNormalLayout() {
        mTopDivideView.setVisibility(View.VISIBLE);
        mTopView.setVisibility(View.VISIBLE);
        mHolderLayout.setVisibility(View.VISIBLE);
        mOsModeLayout.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        if(mCacheRecorderBtn.getTag() != null) {
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams lps;
        lps = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        lps.setMargins(leftWidth, marginTop, controlHeight, bottomHeight);
        lps.width = normalSize.x;
        lps.height = normalSize.y;
        mOutsideLayout.setLayoutParams(lps);
        refreshViewSize();
    }

    /**
     * The label is the reverse of the state: selected shows the "off" text and unselected shows
     * the "on" text.
     */
    private void updateHdmiOutButton(boolean checked) {
        mHdmiOutBtn.setSelected(checked);
        if(checked) {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
        }
    }

    /**
     * Playback is stopped before it is released. The pushing flag and the network tips are reset
     * even without a service.
     */
    private void resetPlayback() {
        if (service != null) {
            service.stopPlayback();
            service.releasePlayback();
        }
        setPushing(false);
        updateBadNetTips();
    }

    private void updateBoardLayout() {
        LayoutSizing.updateBoardSize(mBoardLayout, previewSize, containerSize, normalSize, isFullscreenSelected());
    }

    /**
     * Repeating the current state returns early, before GlRenderThread.onUiStop and any relayout.
     */
    private void setFullscreen(boolean fullScreen) {
        if(fullScreen == isFullscreenSelected()) return;
        // onUiStop runs before any layout parameter is changed.
        GlRenderThread.onUiStop();
        HmLogger.debug(getLogTag(), "fullContainer:" + fullScreen);
        updateFullScreenState(fullScreen);
        FrameLayout.LayoutParams lps;
        if(fullScreen) {
            lps = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            // The top margin is 1 - bottomHeight. For example, a bottomHeight of 120 gives -119,
            // which moves the holder layout up by almost the bottom bar's height.
            lps.setMargins(0, 1 - bottomHeight, 0, 0);
            mHolderLayout.setLayoutParams(lps);

            lps = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            lps.setMargins(0, 0, 0, 0);
            lps.width = containerSize.x;
            lps.height = containerSize.y;
            mOutsideLayout.setLayoutParams(lps);
            refreshViewSize();
            mLeftInfoLayout.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mTopDivideView.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);
        } else {
            lps = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
            lps.setMargins(0, marginTop, 0, 0);
            mHolderLayout.setLayoutParams(lps);

            lps = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            lps.setMargins(leftWidth, marginTop, controlHeight, bottomHeight);
            lps.width = normalSize.x;
            lps.height = normalSize.y;
            mOutsideLayout.setLayoutParams(lps);
            refreshViewSize();
            mLeftInfoLayout.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mTopDivideView.setVisibility(View.VISIBLE);
            mOsModeLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.VISIBLE);
            // A non-null tag on the cache recorder button is what allows it to be shown again.
            if(mCacheRecorderBtn.getTag() != null) {
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            // The filter bar comes back only when filtering is enabled and there is no status
            // dialog or douyin is not selected on it.
            if(filterEnabled && (liveStatusDialog == null || !liveStatusDialog.isPlatformSelected(PlatformType.douyin))) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }
        // The board is resized last, after the outside layout has its new size and the fullscreen
        // state is updated.
        updateBoardLayout();
    }

    /**
     * This returns false when there is no service or no filter record for the stream.
     */
    private boolean isStreamLive(String streamId) {
        VideoFilterRecord filterRecord = service != null ? service.getVideoFilter(streamId) : null;
        return filterRecord != null && filterRecord.isStart();
    }

    /**
     * The list is copied, so later changes to the caller's list have no effect here. It must not
     * be null. It is applied only once custom modes are loaded, and listDirty marks it as pending
     * until then.
     */
    private void setFilterList(List<DirectorScene> models) {
        listDirty = true;
        pendingFilters.clear();
        pendingFilters.addAll(models);
        if (customModesLoaded) {
            updateModeList();
        }
    }

    /**
     * This does nothing unless the preview is playing or loading. The view and state cleanup runs
     * even without a service, and onEmptyHook is skipped when isFiling is true.
     */
    private void stopPreview(boolean isFiling) {
        if (!isPlaying() && !isLoading()) {
            return;
        }
        HmLogger.debug(getLogTag(), "stop preview....");
        if (service != null) {
            // When switching is possible, the switch preview is stopped instead of the plain
            // preview.
            if (canSwitch()) {
                service.stopSwitchPreview();
            } else {
                service.stopPreview();
            }
        }
        clearViewHolders();
        setPreviewState(PlayState.stopped);
        onPreviewStopped();
        resetPlayer(false);
        if (!isFiling) {
            onEmptyHook();
        }
    }

    /**
     * The service pause is changed only when audio is enabled. The button state always follows the
     * active flag.
     */
    private void setTransportActive(boolean active) {
        if(service != null && audioEnabled) {
            service.setTransportPaused(!active);
        }
        mTransportBtn.setSelected(active);
        mTransportBtnText.setSelected(active);
    }

    /**
     * When the volume lock is on, a slot counts if its own volume is locked and it has a holder.
     * When the lock is off, a slot counts if it has a holder and is available. funcPanel is
     * dereferenced without a null check, so it must be set first.
     */
    private ArrayList<String> collectSelectedNames() {
        ArrayList<String> result = new ArrayList<>();
        if (funcPanel.isVolumeLocked()) {
            for (int i = 0; i < 4; i++) {
                if (isSlotEnabled(i) && hasHolderAt(i)) {
                    SourceRecord src = getSourceAt(i);
                    if (supportsVolume(src.getVideoSource())) {
                        result.add(src.getTag());
                    }
                }
            }
        } else {
            for (int i = 0; i < 4; i++) {
                if (hasHolderAt(i) && isSlotAvailable(i)) {
                    SourceRecord src = getSourceAt(i);
                    if (supportsVolume(src.getVideoSource())) {
                        // Only the active slot's audio needs its video filter to be started. Every
                        // other qualifying slot is added unconditionally.
                        if (i == activeSlot) {
                            if (isStreamLive(src.getTag())) {
                                result.add(src.getTag());
                            }
                        } else {
                            result.add(src.getTag());
                        }
                    }
                }
            }
        }
        return result;
    }

    private boolean isSlotEnabled(int index) {
        return funcPanel != null && funcPanel.isSourceVolumeLocked(index);
    }

    /**
     * backupSource must be set. images must not be empty while imageDialog exists, because its
     * first entry becomes the current picture.
     */
    private void assignItemToSlot(int slot, ArrayList<String> images) {
        // The source is updated in the service before it is bound to the slot. The slide
        // controller then restarts at the first image.
        backupSource.setFilePathList(images);
        if (service != null) {
            service.updateSource(backupSource);
        }
        if (imageDialog != null) {
            imageDialog.setSourceId(backupSource.getTag());
            imageDialog.setSourceName(backupSource.getName());
            imageDialog.setPics(images);
            imageDialog.setCurrentPic(images.get(0));
        }
        bindSource(slot, backupSource);
        if (service != null) {
            ImageSlidePlayer.ImageListController controller = service.getImageListController(backupSource.getTag());
            if (controller != null) {
                controller.setImages(images);
                controller.setIndex(0);
            }
        }
        DialogHelper.showDialogSafely(imageDialog);
    }

    /**
     * The push is stopped before the dialog's checked platforms are cleared.
     */
    private void dismissStatusDialog() {
        stopPush(true);
        if (liveStatusDialog != null) {
            liveStatusDialog.clearChecked();
        }
        updateBadNetTips();
    }

    /**
     * A null list clears the items.
     */
    private void setSubtitleList(List<TransportRecord> items) {
        activeItems.clear();
        if(items != null) {
            activeItems.addAll(items);
        }
        updateInfoText();
    }

    /**
     * The name is built as "[" + label + "]" + file name. For example, "/rec/a.mp4" gives
     * "[<label>]a.mp4".
     */
    private void addCacheRecording(String path) {
        SourceRecord source = new SourceRecord();
        source.setDevType(SourceType.Mp4);
        source.addFilePath(path);
        File entry = new File(path);
        String label = getApplicationContext().getString(R.string.cache_recorder_tag);
        source.setName('[' + label + ']' + entry.getName());
        source.setVideoSource(InputType.File);
        // cacheItems and cacheTags are filled together. The source is recorded even when no slot
        // can take it.
        cacheItems.add(source);
        cacheTags.add(source.getTag());
        // An empty slot is preferred. Otherwise a reusable slot is cleared first. When both
        // lookups return -1, the source stays unbound.
        int freeSlot = findEmptySlot();
        if(freeSlot != -1) {
            bindSource(freeSlot, source);
        } else {
            freeSlot = findReusableSlot();
            if(freeSlot != -1) {
                removeItem(freeSlot);
                bindSource(freeSlot, source);
            }
        }
    }

    private ConfigRecord getRecorderHelper() {
        return ConfigRecordFactory.forMode(modeConfig);
    }

    /**
     * Every branch returns true, so the key is consumed even when handleKeyEvent rejects it. Only
     * keys not listed here return false.
     */
    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        // On a black screen any key ends playback and is consumed before key-specific handling.
        if (isBlackScreen()) {
            setPlaying(false);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_0) {
            // Only this key is throttled by checkClickInterval. The other scene keys are not.
            if (!checkClickInterval()) {
                return true;
            }

            if (handleKeyEvent(event)) {
                // The scene keys map to adapter indices as follows: DEL to 0, NUMPAD_ENTER to 1,
                // NUMPAD_DOT to 2, KEYCODE_0 to 3 and NUMPAD_0 to 4. A template scene is applied
                // directly, and any other scene is staged as the ready mode and then switched.
                DirectorScene scene = directedAdapter.getScene(3);
                if(scene.isTemplate()) {
                    applyModeRecord(scene, false);
                }else {
                    holderAdapter.setReadyMode(scene);
                    switchSwitch();
                }
            }
            return true;
        }
        // these keys are consumed without any action
        if (keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_FORWARD_DEL
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_MOVE_HOME || keyCode == KeyEvent.KEYCODE_MOVE_END
                || keyCode == KeyEvent.KEYCODE_INSERT) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (handleKeyEvent(event)) {
                DirectorScene scene = directedAdapter.getScene(1);
                if(scene.isTemplate()) {
                    applyModeRecord(scene, false);
                }else {
                    holderAdapter.setReadyMode(scene);
                    switchSwitch();
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (handleKeyEvent(event)) {
                DirectorScene scene = directedAdapter.getScene(0);
                if(scene.isTemplate()) {
                    applyModeRecord(scene, false);
                }else {
                    holderAdapter.setReadyMode(scene);
                    switchSwitch();
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
            if (handleKeyEvent(event)) {
                DirectorScene scene = directedAdapter.getScene(4);
                if(scene.isTemplate()) {
                    applyModeRecord(scene, false);
                }else {
                    holderAdapter.setReadyMode(scene);
                    switchSwitch();
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_1) {
            if (handleKeyEvent(event)) {
                // NUMPAD_1 through NUMPAD_6 read defaultModes indices 0 to 5, so the list must
                // hold at least six scenes before these keys arrive.
                holderAdapter.setReadyMode(defaultModes.get(0));
                switchSwitch();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_2) {
            if (handleKeyEvent(event)) {
                holderAdapter.setReadyMode(defaultModes.get(1));
                switchSwitch();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_3) {
            if (handleKeyEvent(event)) {
                holderAdapter.setReadyMode(defaultModes.get(2));
                switchSwitch();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_4) {
            if (handleKeyEvent(event)) {
                holderAdapter.setReadyMode(defaultModes.get(3));
                switchSwitch();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_5) {
            if (handleKeyEvent(event)) {
                holderAdapter.setReadyMode(defaultModes.get(4));
                switchSwitch();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_6) {
            if (handleKeyEvent(event)) {
                holderAdapter.setReadyMode(defaultModes.get(5));
                switchSwitch();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_7) {
            if (handleKeyEvent(event)) {
                // bindGameRecord is called before every gameDialog action, so the dialog acts on
                // the current record.
                chatAdapter.bindGameRecord();
                chatAdapter.gameDialog.start();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_8) {
            if (handleKeyEvent(event)) {
                chatAdapter.bindGameRecord();
                chatAdapter.gameDialog.pause();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_9) {
            if (handleKeyEvent(event)) {
                chatAdapter.bindGameRecord();
                chatAdapter.gameDialog.reset();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_DIVIDE) {
            if (handleKeyEvent(event)) {
                chatAdapter.selectItem(0);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_MULTIPLY) {
            if (handleKeyEvent(event)) {
                chatAdapter.selectItem(1);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT) {
            if (handleKeyEvent(event)) {
                chatAdapter.selectItem(2);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_ADD) {
            if (handleKeyEvent(event)) {
                chatAdapter.bindGameRecord();
                chatAdapter.gameDialog.increment();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
            if (handleKeyEvent(event)) {
                DirectorScene scene = directedAdapter.getScene(2);
                if(scene.isTemplate()) {
                    applyModeRecord(scene, false);
                }else {
                    holderAdapter.setReadyMode(scene);
                    switchSwitch();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * currentSource must be non-null. Its tag is the only video in the 1x1 mosaic.
     */
    private void applySingleLayout() {
        refreshSlots();
        if (service != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(currentSource.getTag());
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> audioTags = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    if (isSlotEnabled(i)) {
                        // With the volume lock on, each locked slot is translated through
                        // findIndexBySlot before its holder is looked up.
                        int index = findIndexBySlot(i);
                        if (hasHolderAt(index)) {
                            SourceRecord src = getSourceAt(index);
                            if (supportsVolume(src.getVideoSource())) {
                                audioTags.add(src.getTag());
                            }
                        }
                    }
                }
                service.setMosaicWithAudio(MosaicType.mosaic1x1, list, audioTags);
            } else if (hasHolderAt(activeSlot)) {
                ArrayList<String> audioTags = new ArrayList<>();
                SourceRecord src = getSourceAt(activeSlot);
                if (supportsVolume(src.getVideoSource())) {
                    audioTags.add(src.getTag());
                }
                // When the active source has no volume-capable input, the plain mosaic call is
                // used instead of sending an empty audio list.
                if (audioTags.size() == 0) {
                    service.setMosaic(MosaicType.mosaic1x1, list);
                } else {
                    service.setMosaicWithAudio(MosaicType.mosaic1x1, list, audioTags);
                }
            } else {
                service.setMosaic(MosaicType.mosaic1x1, list);
            }
            // The mosaic is applied only after it has been configured. The callbacks below still
            // run when there is no service.
            service.applyMosaic();
        }
        onSourcesChanged(null);
        updateCacheRecorderLogo(null);
    }

    private void playCachedFile(String ptah) {
        if (service != null) {
            service.playFile(ptah);
        }
        updateBadNetTips();
    }

    private void applyPreviewMiniLayout() {
        if (previewSurface != null) {
            mTopDivideView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mHolderLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mOsModeLayout.setVisibility(View.GONE);
            mCacheRecorderBtn.setVisibility(View.GONE);
            FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            // The right and bottom margins take up whatever the container has beyond the screen
            // size, so the view stays pinned top-left. For example, a 1920x1080 container with a
            // 1280x720 screen gives margins of 640 and 360.
            lps.setMargins(0, 0, containerSize.x - screenSize.x, containerSize.y - screenSize.y);
            lps.width = screenSize.x;
            lps.height = screenSize.y;
            mOutsideLayout.setLayoutParams(lps);
            resizeSurface(screenSize);
        }
    }

    /**
     * Item lists are dropped unless a push is in progress.
     */
    @Override
    public void onItemList(List<TransportRecord> records) {
        if(isPushing) {
            sendMessageWithObj(uiHandler, 223, records);
        }
    }

    @Override
    public void onStarted() {
        sendMessageWithObj(uiHandler, 204, null);
    }

    /**
     * This shows nothing unless sub-HDMI is supported and the key is exactly "SUB_HDMI_TAG_1". It
     * receives half the container width, for example 960 for 1920.
     */
    public void showHdmiResolution(String key, V88ViewHolder holder, int width, int height) {
        if(holder == null) return;
        if(AppConfig.supportsSubHdmi() && "SUB_HDMI_TAG_1".equals(key)) {
            com.androidadvance.topsnackbar.d_2.f(mOutsideLayout, containerSize.x / 2, getString(R.string.line6_hdmi1_resolution_s, getString(R.string.source_devtype_Camera_n8), width + " x " + height));
        }
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> s) {
        sendMessageWithObj(uiHandler, 222, s);
    }

    @Override
    public void onNotice(String result) {
        sendMessageWithObj(uiHandler, 180, result);
    }

    @Override
    public void onTextChanged(String info) { }

    /**
     * The boolean is sent as 1 or 0 in the first integer argument.
     */
    @Override
    public void onStatus(boolean status, String resultJson) {
        sendMessageWithData(uiHandler, 236, status ? 1 : 0, 0, resultJson, null);
    }

    /**
     * The text is forwarded only while the feature is enabled and canSendEvents is set.
     */
    @Override
    public void onTextReceived(String json) {
        if (isFeatureEnabled() && canSendEvents) {
            sendMessageWithObj(uiHandler, 190, json);
        }
    }

    /**
     * The filtered list is both stored on the service and posted, and it is posted even when no
     * service exists.
     */
    @Override
    public void onRecordsLoaded(List<OverlayItem> records) {
        records = SourceHelper.filterSourceRecords(records, false);
        SnService svc = this.service;
        if(svc != null) {
            svc.setOverlayItems(records);
        }
        sendMessageWithObj(uiHandler, 239, records);
    }

    @Override
    public void onItem(SourceRecord source) {
        // This runs on the UI thread because it changes view visibility. A null source means the
        // main preview surface is toggled instead of a slot view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (source != null) {
                    Integer slot = null;
                    // The first slot whose source tag matches wins. When no slot holds that tag,
                    // the callback does nothing, even if the preview surface exists.
                    for (Integer key : slotItems.keySet()) {
                        SourceRecord item = slotItems.get(key);
                        if (item != null && AppUtils.equalsNullSafe(source.getTag(), item.getTag())) {
                            slot = key;
                            break;
                        }
                    }
                    if (slot == null) {
                        return;
                    }
                    Line6ViewHolder holder = getViewHolder(slot);
                    if (holder.container.getChildCount() > 0) {
                        View view = holder.container.getChildAt(0);
                        if (view instanceof SurfaceView) {
                            // Hiding and at once re-showing the SurfaceView is the whole effect
                            // here. Both calls are needed, because either one alone leaves the
                            // view in a different visibility state.
                            view.setVisibility(View.INVISIBLE);
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (previewSurface != null) {
                    previewSurface.setVisibility(View.INVISIBLE);
                    previewSurface.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onLabelChanged(int oldStatus, int currentStatus, String reason) {
        sendMessageWithObj(uiHandler, 233, reason);
    }

    @Override
    public void onReportLoaded(TaskState info) {
        sendMessageWithObj(uiHandler, 202, info);
    }

    /**
     * This returns early when the slot has no source. The filter UI is turned off only when a
     * service exists, but the recorder's filter JSON is always cleared.
     */
    public void stopVideoFilter(int slot, boolean uiOnly) {
        SourceRecord source = getSourceAt(slot);
        if (source == null) {
            return;
        }

        HmLogger.debug(getLogTag(), "stopVideoFilter:index=" + slot + ",isUpdateMode=" + uiOnly);
        if (service != null) {
            service.stopVideoFilter(source.getTag());
            setVideoFilterUiOff(slot, uiOnly);
        }
        ConfigRecord recorder = getRecorderHelper();
        recorder.setVideoFilterJson(null);
    }

    @Override
    public void onSurfaceCreated(MosaicType type, SurfaceView view, int width, int height) {
        sendMessageWithData(uiHandler, 255, width, height, view, null);
    }

    /**
     * The record event is forwarded only while the feature is enabled and canSendEvents is set.
     * The RtmpRecord argument is not passed on.
     */
    @Override
    public void onRecordStarted(RtmpRecord r, String l) {
        if(isFeatureEnabled() && canSendEvents) {
            sendMessageWithObj(uiHandler, 194, l);
        }
    }

    @Override
    public void onWarning(String info) {
        // The warning text is not passed on; only the message code is sent.
        sendEmptyMessage(uiHandler, 4);
    }

    @Override
    public void onCustomEvent(String action, int value, String text) {

    }
}
