package com.hm.live.ui.activity.conference;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.projection.MediaProjectionManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.VolumeView;
import com.sn.stream.model.CustomBoxRecord;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.base2.BaseCompatActivity;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ChatMessageListener;
import app.listener.CountListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
import app.listener.KeyEventListener;
import callbacks.LevelListener;
import app.dispatch.LifecycleListener;
import app.listener.MediaListener;
import app.listener.ModeListener;
import app.listener.OptionListener;
import app.adapter.ParticipantListener;
import app.listener.PlaybackListener;
import app.listener.ProgressListener;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import callbacks.ResizeListener;
import app.listener.SelectionListener;
import app.listener.SizeListener;
import callbacks.SourceListener;
import callbacks.StreamStateListener;
import app.listener.StringListener;
import app.listener.TextKeyListener;
import app.dispatch.TextListener;
import app.dispatch.UserViewListener;
import callbacks.ViewListener;
import app.device.model.DevRecord;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import device.DeviceHelper;
import dialog.ConnectionInfoDialog;
import app.listener.CamInfoListener;
import app.dispatch.HdmiListener;
import app.dispatch.ItemListener;
import app.dispatch.MixerCallback;
import app.listener.ModeRecordListener;
import app.listener.PairListener;
import listeners.PushCallback;
import app.listener.RecordsListener;
import app.listener.SessionListener;
import listeners.TextInputListener;
import meeting.PublishParams;
import message.MessageDelegate;
import app.model3.AddSourceKind;
import model.MosaicUtils;
import modes.LeftModeController;
import app.conference2.ModeAdapter;
import modes.ModeItem;
import preset.ScenePresets;
import app.render.GlRenderThread;
import app.config3.DirectorScene;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.util2.DialogHelper;
import app.util2.KeyUtils;
import app.audio.type.InputType;
import app.audio.type.MosaicType;

import org.json.JSONException;

@Deprecated
public class ConferenceActivity extends BaseCompatActivity implements LifecycleListener, TextListener, RectListener, AudioCaptureListener, PairListener, ViewListener, StringListener,
        TextInputListener, PushCallback, RecordsListener, FloatListener, LevelListener, CountListener, UserViewListener, ModeRecordListener, IntTextListener, SessionListener, ActionListener, SizeListener,
        ParticipantListener, FlagIndexListener, ProgressListener, ModeListener, OptionListener, MediaListener, ResizeListener, SourceListener, KeyEventListener, PlaybackListener, FinishListener,
        ItemListener, StreamStateListener, RangeListener, CaptureSink, HdmiListener, TextKeyListener, SelectionListener, ChatMessageListener, CamInfoListener, DeviceHelper, MixerCallback {

    private AudioController audioController;
    DirectorGroup<LocalDirectorHolder> localDirectors;
    DirectorGroup<MainDirectorHolder> mainDirectors;
    private boolean exiting;
    private SourceRecord firstSource;
    private SourceRecord secondSource;
    private SourceRecord thirdSource;
    private SourceRecord fourthSource;
    LeftModeController leftModeController;
    ModeAdapter modeAdapter;
    List<DirectorScene> modeList;
    private PlayState playState;
    List<DirectorScene> mainItems;
    MediaProjectionManager projectionManager;
    private ListItemDialog listDialog;
    MessageDelegate messageDelegate;
    String pendingData;
    SurfaceView surfaceView;
    @BindView(com.hm.live.R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(com.hm.live.R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(com.hm.live.R.id.container)
    FrameLayout mContainer;
    @BindView(com.hm.live.R.id.container_fullscreen_btn)
    ImageView mContainerFullscreenBtn;
    @BindView(com.hm.live.R.id.danmu_btn)
    View mDanmuBtn;
    @BindView(com.hm.live.R.id.danmu_recycleview)
    RecyclerView mDanmuRecyclerView;
    @BindView(com.hm.live.R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(com.hm.live.R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(com.hm.live.R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(com.hm.live.R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(com.hm.live.R.id.touch_btn_text)
    TextView mTouchBtnText;
    @BindView(com.hm.live.R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(com.hm.live.R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(com.hm.live.R.id.transport_btn_text)
    TextView mTransportBtnText;
    private Timer infoTimer;
    private TimerTask reconnectTask;
    private ModePickDialog modePickDialog;
    private RecorderDialog bitrateReporter;
    ConferenceDamuAdapter danmuAdapter;
    private TextRecord[] textRecords;
    private SourceRecord pptItem;
    ConnectionInfoDialog connectionInfo;
    private boolean hasAudioInfo;
    private Set<Integer> cachedLogoIndexes = new HashSet<Integer>();
    private Point viewSize = new Point();

    List<CustomPlayModeRecord> customModes = new ArrayList<>();
    private List<TransportRecord> deviceList = new ArrayList<TransportRecord>();
    /**
     * 底部用户测试列表数据
     */
    private List<SourceRecord> bottomItems = new ArrayList<SourceRecord>();
    private List<DevRecord> cameraList = new ArrayList<>();

    private boolean autoStart = true;
    private boolean isPlaying = false;
    boolean firstResume = true;
    List<ModeItem> modeItems = new ArrayList<>();

    enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * Pushes the scene's source layout to the mixer and marks the matching local directors as
     * selected. A null scene falls back to ScenePresets.defaultScene(). Sources whose director
     * slot is empty still get selected and, for indexes 0 to 3, fall back to the four fixed
     * sources. Any other index adds nothing to the mixer list.
     */
    private void updateTopMode(DirectorScene scene, boolean isReset) {
        DirectorScene current;
        if (scene == null) {
            HmLogger.logDebug(getClassTag(), "updateTopMode:NULL");
            current = ScenePresets.defaultScene();
        } else {
            HmLogger.logDebug(getClassTag(), "updateTopMode:" + scene.getMosaicType() + ",isReset:" + isReset);
            current = scene;
        }
        Set<Integer> selectedIndexes = new HashSet<>();
        ArrayList<String> mixerList = new ArrayList<>();
        List<SourceRecord> topRecords = new ArrayList<>();
        // Selection is rebuilt from scratch, so directors left out of the new scene end up
        // deselected.
        localDirectors.deselectAll();
        ArrayList<CustomBoxRecord> customBoxes = new ArrayList<>();
        if (!MosaicUtils.isCustom(current.getMosaicType())) {
            for (Integer sourceIndex : current.getSources()) {
                int position = localDirectors.getPosition(sourceIndex);
                if (localDirectors.hasRecord(position)) {
                    SourceRecord record = localDirectors.getRecord(position);
                    topRecords.add(record);
                    mixerList.add(record.getTag());
                    selectedIndexes.add(sourceIndex);
                } else {
                    // Only indexes 0 to 3 have a fixed fallback. A higher index with no record is
                    // left out of mixerList, so the mixer list can be shorter than the scene's
                    // source list.
                    int value = sourceIndex;
                    if (value == 0) {
                        mixerList.add(firstSource.getTag());
                    } else if (value == 1) {
                        mixerList.add(secondSource.getTag());
                    } else if (value == 2) {
                        mixerList.add(thirdSource.getTag());
                    } else if (value == 3) {
                        mixerList.add(fourthSource.getTag());
                    }
                }
                // Selected even when the slot has no record, so the highlight follows the scene
                // rather than what is loaded.
                localDirectors.select(position);
            }
        } else {
            // Without a stored custom record, or if it has no boxes, mixerList stays empty. The
            // layout is then still pushed with no sources.
            CustomPlayModeRecord customMode = modeAdapter.findCustomMode(current.getId());
            if (customMode != null && customMode.getBoxes() != null) {
                List<CustomBoxRecord> boxes = new ArrayList<>();
                MosaicType mosaicType = current.getMosaicType();
                MosaicType mosaicCustom = MosaicType.mosaicCustom;
                int sourceIndex = 0;
                // Custom types other than mosaicCustom and mosaicCrossCustom reserve the first
                // source for a fixed main box. Custom boxes then take sources from index 1, e.g.
                // sources [2,0,1] give main=2, box0=0, box1=1. The scene must hold one source per
                // box, plus one when a main box exists, or get() throws.
                if (mosaicType != mosaicCustom && current.getMosaicType() != MosaicType.mosaicCrossCustom) {
                    // the first source fills the fixed main box
                    CustomBoxRecord mainBox = new CustomBoxRecord();
                    mainBox.setIndex(current.getSources().get(0));
                    boxes.add(mainBox);
                    sourceIndex = 1;
                }
                for (CustomBoxRecord box : customMode.getBoxes()) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setBox:" + box.toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each box is copied through a JSON round trip, so setIndex changes only the
                    // copy and leaves the stored custom mode as it was.
                    CustomBoxRecord copy = new CustomBoxRecord();
                    try {
                        copy.fromJson(box.toJson());
                        copy.setIndex(current.getSources().get(sourceIndex));
                        boxes.add(copy);
                        customBoxes.add(copy);
                        // sourceIndex advances only after a successful copy. A box that fails to
                        // parse is skipped, and the next box takes its source.
                        sourceIndex++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (CustomBoxRecord box : boxes) {
                    int boxIndex = box.getIndex();
                    int position = localDirectors.getPosition(boxIndex);
                    if (localDirectors.hasRecord(position)) {
                        SourceRecord record = localDirectors.getRecord(position);
                        topRecords.add(record);
                        mixerList.add(record.getTag());
                        selectedIndexes.add(boxIndex);
                    } else if (boxIndex == 0) {
                        mixerList.add(firstSource.getTag());
                    } else if (boxIndex == 1) {
                        mixerList.add(secondSource.getTag());
                    } else if (boxIndex == 2) {
                        mixerList.add(thirdSource.getTag());
                    } else if (boxIndex == 3) {
                        mixerList.add(fourthSource.getTag());
                    }
                    localDirectors.select(position);
                }
            }
        }
        if (service != null) {
            // Custom geometry is sent before setMosaicLayout so the layout is built on the current
            // boxes.
            if (MosaicUtils.isCustom(current.getMosaicType())) {
                if (modeAdapter.findCustomMode(current.getId()) != null) {
                    service.setCustomBoxes(current.getMosaicType(), customBoxes);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }
            // While exiting, the mixer is left alone, but onDirectorsChanged below still runs so
            // the UI follows the selection.
            if (!exiting) {
                service.setMosaicLayout(current.getMosaicType(), mixerList, isReset);
                service.refreshLayout();
            }
        }
        onDirectorsChanged(topRecords);
    }

    /**
     * 点击全屏
     */
    private boolean isFullscreen() {
        return mContainerFullscreenBtn.isSelected();
    }

    /**
     * Falls back to a single full frame of the first fixed source and clears every local
     * selection. onDirectorsChanged gets null rather than an empty list.
     */
    private void switchToMosaic1x1() {
        localDirectors.deselectAll();
        if (service != null) {
            ArrayList<String> mixerList = new ArrayList<String>();
            mixerList.add(firstSource.getTag());
            if (!exiting) {
                service.setSimpleLayout(MosaicType.mosaic1x1, mixerList);
                service.refreshLayout();
            }
        }
        onDirectorsChanged(null);
    }

    private void setTouchMode(boolean selected) {
        mTouchBtn.setSelected(selected);
        if (selected) {
            mTouchBtnText.setText(com.hm.live.R.string.show_play_off);
        } else {
            mTouchBtnText.setText(com.hm.live.R.string.show_touch_on);
        }
    }

    private boolean isHdmiOut() {
        return mHdmiOutBtn.isSelected();
    }

    /**
     * Puts a source into local director slot index. A null record is ignored, and re-setting a
     * source with the same tag does nothing.
     */
    private void setTopSource(int index, SourceRecord record) {
        if (record != null) {
            HmLogger.logDebug(getClassTag(), "setTopSource:" + index + ",record:" + record.getName());
            if (localDirectors.hasRecord(index)) {
                SourceRecord oldRecord = localDirectors.getRecord(index);
                if (AppUtils.equalsNullSafe(oldRecord.getTag(), record.getTag())) {
                    return;
                }
                if (service != null) {
                    // Removal addresses the service by slot index + 1, while addSource below uses
                    // getOutputIndex(index) + 1. The two can differ when output order is not slot
                    // order.
                    service.removeSource(index + 1, oldRecord.getTag());
                }
            }
            if (record.getVideoSource() == InputType.Screen) {
                postUiMessage(236);
            } else {
                record.getVideoSource();
            }
            if (service != null) {
                int outputIndex = localDirectors.getOutputIndex(index) + 1;
                service.addSource(outputIndex, record.getTag());
                service.bindSource(outputIndex, record);
            }
            // The map is updated before bindRecord so the holder and later hasRecord/getRecord
            // calls agree.
            localDirectors.recordMap.put(index, record);
            localDirectors.bindRecord(index, record);
            // The layout is rebuilt with isReset=true only when the slot is part of the current
            // scene. Otherwise the mixer only has the source added.
            if (localDirectors.isSelected(index)) {
                updateTopMode(getCurrentScene(), true);
            }
        }
    }

    /**
     * selected means the transport is off, so the service gets the inverse. The service is skipped
     * until audio info is known, but the buttons always change.
     */
    private void setTransportState(boolean selected) {
        if (service != null && hasAudioInfo) {
            service.setPlaying(!selected);
        }
        mTransportBtn.setSelected(selected);
        mTransportBtnText.setSelected(selected);
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    /**
     * 设置流默认状态
     *
     * @param isPlaying
     */
    private void applyTransportState(boolean isPlaying) {
        setTransportState(isPlaying);
        refreshInfoText();
    }

    private void setDeviceList(List<TransportRecord> deviceList) {
        this.deviceList.clear();
        if (deviceList != null) {
            this.deviceList.addAll(deviceList);
        }
        refreshInfoText();
    }

    private boolean isShortcutKey(KeyEvent event) {
        return KeyUtils.isShortcutKey(event);
    }

    private void setViewSize(int width, int height) {
        viewSize.x = width;
        viewSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
        refreshInfoText();
    }

    /**
     * Does nothing unless the name overlay option is open. Indexes at or past textRecords.length
     * are ignored. Added indexes are remembered in cachedLogoIndexes.
     */
    private void addRecorderLogo(int index) {
        if (!bitrateReporter.isNameOpen()) {
            return;
        }
        if (service != null && index < textRecords.length) {
            TextRecord textRecord = textRecords[index];
            HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + index + ",record=" + textRecord.getText());
            service.addTextOverlay(textRecords[index]);
            cachedLogoIndexes.add(index);
        }
    }

    private boolean isPlayChecked() {
        // A null tag counts as unchecked. clearButtonTags relies on this to reset both buttons.
        return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
    }

    /**
     * volume is taken as a 0 to 100 level and scaled to 0..1, e.g. 55 -> 0.55.
     */
    private void updateVolume(String userId, int volume, boolean isMixer) {
        float per = ((float) volume) / 100.0f;
        if (DeviceChecks.isSpecialDevice(userId)) {
            // The lock index is 1-based and 0 means no lock, e.g. lock 2 maps to slot 1 through
            // findMainIndex. The meter reads 0 while that slot is not selected.
            int index = audioController.selectedLockIndex();
            if (index != 0) {
                index--;
                int mainIndex = findMainIndex(index);
                if (!localDirectors.isSelected(mainIndex)) {
                    per = 0;
                }
            }
            mLocalVolume.setPlay(isMixer);
            mLocalVolume.setPer(per);
            return;
        }
        int index = localDirectors.indexOfUserId(userId);
        LocalDirectorHolder director = localDirectors.getHolder(index);
        // Meters update only for selected, visible directors. Levels for users on no director are
        // dropped.
        if (director != null && localDirectors.isSelected(index) && director.volumeView.getVisibility() == View.VISIBLE) {
            director.volumeView.setPer(per);
        }
    }

    private void addConference(PublishParams params) {
        SourceRecord record = new SourceRecord();
        record.setUrl(params.getConferenceId());
        record.setWidth(params.getWidth());
        record.setHeight(params.getHeight());
        record.setVideoSource(InputType.Conference);
        record.setName(params.getName());
        // findEmptySlot returns -1 when every main slot is taken. The conference is then only
        // logged, with no danmu entry.
        int index = mainDirectors.findEmptySlot();
        if (index != -1) {
            addEnterDanmu(params.getName());
            setMainItem(index, record);
        } else {
            HmLogger.logWarning(getClassTag(), "more conference id = " + params.getConferenceId());
        }
    }

    private boolean isTouchChecked() {
        return mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag();
    }

    private void showRecorderDialog() {
        if (bitrateReporter != null) {
            reportBitrate();
            bitrateReporter.show();
        }
    }

    private void showOverlay(String url, View view) {
        connectionInfo.addPreview(url, view);
        releaseMainSlot();
        if (pptItem != null) {
            connectionInfo.setSourceName(pptItem.getName());
        }
        DialogHelper.showDialogSafely(connectionInfo);
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    /**
     * Gated on the isPlaying field, not playState, so tips follow the push flag even while
     * loading. The icon and text tips hide each other, and message 242 is posted after either is
     * shown.
     */
    private void showBadNetTipIcon(int drawableId, int tintColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPlaying);
        if (isPlaying) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(drawableId);
            mBadNetTipIcon.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    /**
     * All existing children are removed first so the container never stacks two surfaces.
     */
    private void setSurfaceView(SurfaceView surfaceView) {
        mContainer.removeAllViews();
        this.surfaceView = surfaceView;
        mContainer.addView(surfaceView);
    }

    private boolean isRecording() {
        return mRecordBtn.isSelected();
    }

    private void showBadNetTipText(DirectedLiveActivity3.BadTipType type, String text, int backgroundColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPlaying);
        if (isPlaying) {
            mBadNetTip.setText(text);
            sendPushEvent(LiveReporter.ReportEvent.pushError, text);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(backgroundColor);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    /**
     * 退出推流
     */
    private void exitConference2() {
        // exiting is set before stopLive so layout calls made during shutdown skip the service,
        // see updateTopMode and switchToMosaic1x1.
        exiting = true;
        GlRenderThread.onUiStop();
        showLoadingProgress(com.hm.live.R.string.exiting);
        stopLive();
    }

    private boolean hasLocalMode() {
        return false;
    }

    /**
     * 显示当前弹幕信息
     */
    private void showDanmuList() {
        mDanmuRecyclerView.setVisibility(View.VISIBLE);
        mDanmuBtn.setSelected(false);
    }

    /**
     * Only main slots 0 to 3 are checked. A slot counts only when it is both selected and filled.
     */
    private void collectMainLogos() {
        Set<Integer> logoIndexes = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            if (mainDirectors.isSelected(i) && mainDirectors.hasRecord(i)) {
                logoIndexes.add(i);
            }
        }
        updateCacheLogos(logoIndexes);
    }

    /**
     * 检测断线重连定时器是否启动
     */
    private boolean isTimerRunning() {
        // Counts as running only when both the timer and its task exist. Clearing either one reads
        // as stopped.
        return infoTimer != null && reconnectTask != null;
    }

    private void showSourceDialog(int index) {
        showSourcePicker(index, true);
    }

    private void requestFilterFocus() {
        // Focusable in touch mode is needed too, or requestFocus fails while the device is in
        // touch mode.
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private boolean isTransportHidden() {
        // Hidden here means either the layout is not visible or the transport is toggled off.
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    /**
     * Lists bottom sources not already on a local director, followed by every AddSourceKind. If
     * pendingData names one of those sources, it is assigned to index straight away and the dialog
     * is dismissed instead.
     */
    private void showSourcePicker(int index, boolean switchSource) {
        if (listDialog != null) {
            listDialog.setSelectedItem(index);
            List<Object> items = new ArrayList<Object>();
            for (SourceRecord source : bottomItems) {
                if (!localDirectors.hasUserId(source.getTag())) {
                    if (pendingData != null && AppUtils.equalsNullSafe(source.getTag(), pendingData)) {
                        pendingData = null;
                        setTopSource(index, source);
                        listDialog.dismiss();
                        return;
                    }
                    items.add(source);
                }
            }
            AddSourceKind[] kinds = AddSourceKind.VALUES;
            for (AddSourceKind source : kinds) {
                items.add(source);
            }
            // pendingData is used for one attempt only, so a stale value cannot auto-assign on a
            // later open.
            pendingData = null;
            if (items.size() == 0) {
                showErrorToastRes(com.hm.live.R.string.toast_no_more_source);
                return;
            }
            listDialog.setItems(items);
            listDialog.show();
        }
    }

    /**
     * 清除缓存标志
     */
    private void clearButtonTags() {
        mPlayBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    /**
     * Every listed key is consumed even when it does nothing, which keeps navigation and edit keys
     * away from default handling. Actions fire only when isShortcutKey accepts the event. The
     * lists indexed here must be long enough, or get() throws.
     */
    private boolean onKeyShortcut(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0: {
                // Only this key is throttled. A press inside the interval is still consumed.
                if (!checkClickInterval()) {
                    return true;
                }
                if (isShortcutKey(event)) {
                    // Main scene shortcuts: DEL -> 0, NUMPAD_ENTER -> 1, NUMPAD_DOT -> 2, 0 -> 3.
                    onLeftModeClick(mainItems.get(3));
                }
                return true;
            }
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
            case KeyEvent.KEYCODE_INSERT: {
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                if (isShortcutKey(event)) {
                    onLeftModeClick(mainItems.get(1));
                }
                return true;
            }
            case KeyEvent.KEYCODE_DEL: {
                if (isShortcutKey(event)) {
                    onLeftModeClick(mainItems.get(0));
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_0: {
                if (isShortcutKey(event)) {
                    onLeftModeClick(leftModeController.getItem(0));
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_1: {
                if (isShortcutKey(event)) {
                    // NUMPAD_1 to NUMPAD_4 pick modeList 0 to 3 as the local label and clear any
                    // ready custom mode.
                    setLocalLabel(modeList.get(0).toKey());
                    modeAdapter.setReadyKey(null);
                    switchLocalMode();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_2: {
                if (isShortcutKey(event)) {
                    setLocalLabel(modeList.get(1).toKey());
                    modeAdapter.setReadyKey(null);
                    switchLocalMode();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_3: {
                if (isShortcutKey(event)) {
                    setLocalLabel(modeList.get(2).toKey());
                    modeAdapter.setReadyKey(null);
                    switchLocalMode();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_4: {
                if (isShortcutKey(event)) {
                    setLocalLabel(modeList.get(3).toKey());
                    modeAdapter.setReadyKey(null);
                    switchLocalMode();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_5: {
                if (isShortcutKey(event)) {
                    DirectorScene record = modeAdapter.getItem(0);
                    // Template entries open the pick dialog. Other entries become the ready key
                    // with the local label cleared.
                    if (record.isTemplate()) {
                        applyModeRecord(record, true);
                    } else {
                        setLocalLabel(null);
                        modeAdapter.setReadyKey(record.toKey());
                        switchLocalMode();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_6: {
                if (isShortcutKey(event)) {
                    DirectorScene record = modeAdapter.getItem(1);
                    if (record.isTemplate()) {
                        applyModeRecord(record, true);
                    } else {
                        setLocalLabel(null);
                        modeAdapter.setReadyKey(record.toKey());
                        switchLocalMode();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_7: {
                if (isShortcutKey(event)) {
                    // bindGameRecord runs before each game action so gameDialog works on the
                    // current record.
                    messageDelegate.bindGameRecord();
                    messageDelegate.gameDialog.endGame();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_8: {
                if (isShortcutKey(event)) {
                    messageDelegate.bindGameRecord();
                    messageDelegate.gameDialog.stopGame();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_9: {
                if (isShortcutKey(event)) {
                    messageDelegate.bindGameRecord();
                    messageDelegate.gameDialog.pauseGame();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE: {
                if (isShortcutKey(event)) {
                    messageDelegate.selectItem(0);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: {
                if (isShortcutKey(event)) {
                    messageDelegate.selectItem(1);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT: {
                if (isShortcutKey(event)) {
                    messageDelegate.selectItem(2);
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_ADD: {
                if (isShortcutKey(event)) {
                    messageDelegate.bindGameRecord();
                    messageDelegate.gameDialog.startGame();
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_DOT: {
                if (isShortcutKey(event)) {
                    onLeftModeClick(mainItems.get(2));
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Only template modes open the picker. Other modes are ignored here.
     */
    private void applyModeRecord(DirectorScene mode, boolean isChange) {
        if (mode.isTemplate()) {
            modePickDialog.showFor(mode, isChange, customModes);
        }
    }

}
