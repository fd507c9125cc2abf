package com.hm.live.ui.activity.daobo8;

import android.app.Dialog;
import android.graphics.Point;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.LiveFuncDialog;
import com.sn.stream.model.CustomBoxRecord;

import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;

import app.audio.type.InputType;
import app.audio.type.MosaicType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stream.SourceRecord;

import app.base2.BaseCompatActivity;
import model.ListUtils;
import app.model3.AddSourceKind;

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
import app.listener.DeviceListener;
import app.dispatch.IntTextListener;
import app.listener.FlagListener;
import app.dispatch.ClearListener;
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
import app.util2.LiveUtils;
import app.util2.DlnaPresenter;
import util.EffectController;
import util.BoxUtils;
import util.PathUtils;
import app.listener.MapListener;
import listener.SizeCallback;
import listener.LifecycleListener2;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import listener.MarkerCallback;
import app.listener.ModeRecordListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import listener.PanelListener;
import app.listener.RtmpListener2;
import applog.ConfigCallback;
import listener.StreamCallback;

import account.ChatMessage;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.DeviceChecks;
import app.util3.LiveReporter;

import app.device.model.DevRecord;

import app.config3.DirectorScene;
import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;
import app.scene.SceneFactory;
import app.danmu.DanmuMessageHelper;

import filter.FilterType;
import storage.StorageUtils;

public class DirectedLiveActivity8 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
        TextKeyListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener,
        PanelListener, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2,
        SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener
        , FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, ConfigCallback, LifecycleListener2, StreamCallback
        , ItemListener, SizeCallback, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper {

    @BindView(R.id.container)
    FrameLayout mContainer;

    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;

    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;

    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;

    @BindView(R.id.loadding_layout)
    View mLoadingView;

    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;

    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;

    @BindView(R.id.record_btn)
    ImageView mRecordBtn;

    @BindView(R.id.play_btn)
    ImageView mPlayBtn;

    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;

    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;

    @BindView(R.id.danmu_content)
    TextView mDanmuContent;

    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;//显示弹幕的状态下

    PicsDialog imagePopup;
    private ListSourceItemDialog sourceDialog;
    private ModePickDialog2 modePickDialog;

    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();

    private Dialog filterDialog;

    //filter 选择相关
    private MagicFilterPopAdapter magicFilterPopAdapter;
    private LiveFuncDialog funcPanel;

    /**
     * Tag of a source to place in the cell on the next picker opening.
     */
    private String extraData;

    private List<SourceRecord> sourceItems = new ArrayList<>();

    /**
     * Keyed by grid cell index; holds only filled cells.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();

    private Set<Integer> selectedIds = new HashSet<>();

    /**
     * Indexed by scene source index; supplies names for cells that hold no source.
     */
    private SourceRecord[] deviceSlots;

    private SourceRecord currentItem;
    /**
     * Also the maximum number of gift entries kept in danmuList.
     */
    private int columnCount = 5;
    /**
     * A value of 1 switches the picker to camera-only single-cell mode.
     */
    private int maxSources = 10;

    ModeStateBinder<Line6ViewHolder> holderAdapter;

    private List<ChatMessage> danmuList;
    private GiftAdapter giftAdapter;
    private DamakuAdapter damakuAdapter;

    private VideoSettingsDialog audioSource;
    private Point touchPoint = new Point();

    private boolean danmuEnabled;

    private SurfaceView surfaceView;

    LiveReporter statusReporter;
    EffectController effectController;

    // true once the user has scrolled the chat list by hand
    boolean manualScrolled = false;

    private ModeListAdapter listAdapter;
    private List<SourceRecord> deviceSources = new ArrayList<>();
    private List<DevRecord> boxList = new ArrayList<>();

    private List<SourceRecord> cacheRecorderItems = new ArrayList<>();
    DlnaPresenter dlnaHelper = new DlnaPresenter();

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch is ignored while degree mode is on.
            if (scaleEnabled && !isDegreeModeEnabled()) {
                float scale = detector.getScaleFactor();
                // Factors between 0.99 and 1.01 are a dead band, so finger jitter does not toggle
                // full screen. Above 1.01 enters full screen, and below 0.99 leaves it.
                if (scale != 1) {
                    if (scale > 1.01) {
                        setFullContainer(true);
                    } else if (scale < .99) {
                        setFullContainer(false);
                    }
                }
            }
            // Returning true makes the detector measure the next factor from this event, not from
            // the start of the gesture.
            return true;
        }
    }

    private void releasePreview() {
        if (imagePopup != null) {
            imagePopup.clearPics();
            imagePopup.setSourceIdValue(null);
            imagePopup.setSourceNameText(null);
        }
    }

    private void showSourcePicker(int index, boolean isDouble) {
        if (sourceDialog == null) return;
        sourceDialog.setTag(index);
        List<Object> keyList = new ArrayList<>();
        // In single-cell mode, only camera sources from the device list are offered. DLNA, boxes,
        // cached recorders and add entries are all left out.
        if (maxSources == 1) {//单格模式下 只允许使用摄像头
            for (SourceRecord it : deviceSources) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), it.getVideoSource(), it.getName2())) {
                    keyList.add(it);
                }
            }
        } else {
            dlnaHelper.addDevices(keyList);
            for (DevRecord box : boxList) {
                // Every candidate whose tag is already in sourceMap is skipped, so one source
                // cannot fill two cells.
                if (!containsSourceName(BoxUtils.getTag(box))) {
                    keyList.add(box);
                }
            }
            for (SourceRecord item : sourceItems) {
                if (!containsSourceName(item.getTag())) {
                    keyList.add(item);
                }
            }
            for (SourceRecord it : deviceSources) {
                if (!containsSourceName(it.getTag())) {
                    // a pending source tag is assigned directly instead of being listed
                    if (extraData != null) {
                        if (AppUtils.equalsNullSafe(it.getTag(), extraData)) {
                            extraData = null;
                            assignDevice(index, it);
                            sourceDialog.dismiss();
                            return;
                        }
                    }
                    keyList.add(it);
                }
            }
            for (SourceRecord it : cacheRecorderItems) {
                if (!containsSourceName(it.getTag())) {
                    keyList.add(it);
                }
            }

            for (AddSourceKind kind : AddSourceKind.ALL) {
                keyList.add(kind);
            }

            if (isDouble) {
                prepareSourceRefresh();
            }
        }
        // The pending tag is cleared on every pass that reaches here, so it applies to one picker
        // opening only.
        extraData = null;
        // Nothing to offer ends in a toast, and the dialog is not shown.
        if (keyList.size() == 0) {
            showErrorToastRes(R.string.toast_no_more_source);
            return;
        }

        sourceDialog.setItems(keyList);
        sourceDialog.show();
    }

    private void applyScene(DirectorScene scene, boolean isDouble) {
        // A null scene falls back to the default scene, so a removed live item still leaves a
        // valid layout.
        if (scene == null) {
            scene = SceneFactory.createDefaultScene();
        }
        Set<Integer> selectedKeys = new HashSet<>();
        ArrayList<String> liveDeviceNames = new ArrayList<>();
        List<SourceRecord> selectedDevices = new ArrayList<>();

        resetSelection();

        ArrayList<CustomBoxRecord> boxes = new ArrayList<>();
        if (ListUtils.isCustomMode(scene.getMode())
                && !hasUnsetRecordEntry(scene)) {
            CustomPlayModeRecord customMode = listAdapter.findRecord(scene.getIndex());
            if (customMode != null && customMode.getBoxes() != null) {
                List<CustomBoxRecord> list = new ArrayList<>();
                int[] index0;
                if (scene.getMode() == MosaicType.mosaicCustom || scene.getMode() == MosaicType.mosaicCrossCustom) {
                    index0 = new int[]{0};
                } else {
                    index0 = new int[]{1};
                    CustomBoxRecord bo1 = new CustomBoxRecord();
                    // In custom modes other than mosaicCustom and mosaicCrossCustom, the first
                    // scene entry fills an extra base box that is not one of the record's boxes.
                    // So the record's boxes read scene entries from 1, and this base box is never
                    // sent to the service in boxes.
                    bo1.setSourceIndex((Integer) scene.getList().get(0));
                    list.add(bo1);
                }
                for (CustomBoxRecord aBoxes : customMode.getBoxes()) {
                    CustomBoxRecord bo = new CustomBoxRecord();
                    try {
                        // Each box is copied through a JSON round trip, so setting the source
                        // index below never changes the stored record. If parsing fails, the box
                        // is skipped and the counter is not advanced, so the next box takes that
                        // scene entry.
                        bo.parseJson(aBoxes.toJsonString());
                        // The scene list must hold one entry per box, plus one for the base box.
                        // With fewer entries, get() throws IndexOutOfBoundsException.
                        bo.setSourceIndex((Integer) scene.getList().get(index0[0]));
                        list.add(bo);
                        boxes.add(bo);
                        index0[0]++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (CustomBoxRecord it : list) {
                    int index = it.getSourceIndex();
                    int position = findKeyByValue(index);
                    if (hasSource(position)) {
                        SourceRecord device = getItem(position);
                        selectedDevices.add(device);
                        liveDeviceNames.add(device.getTag());
                        selectedKeys.add(index);
                    } else if (index < deviceSlots.length) {
                        liveDeviceNames.add(deviceSlots[index].getTag());
                    }
                    // Selection is marked even for a cell that holds no source.
                    selectIndex(position);
                }
            }
        } else {
            for (Integer index : scene.getList()) {
                int position = findKeyByValue(index);
                if (hasSource(position)) {
                    SourceRecord device = getItem(position);
                    selectedDevices.add(device);
                    liveDeviceNames.add(device.getTag());
                    selectedKeys.add(index);
                } else {
                    if (index < deviceSlots.length) {
                        liveDeviceNames.add(deviceSlots[index].getTag());
                    }
                }
                selectIndex(position);
            }
        }

        updateCacheRecorderLogos(selectedKeys);

        if (service != null) {
            if (ListUtils.isCustomMode(scene.getMode())) {
                CustomPlayModeRecord customRecord = listAdapter.findRecord(scene.getIndex());
                if (customRecord != null) {
                    service.setCustomBoxes(scene.getMode(), boxes);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }

            // With volume locked, audio comes from every enabled mode index 0..9 that holds a
            // source, not only from the cells on screen. Cameras and USB cameras are excluded.
            if (funcPanel.isVolumeLocked()) {
                ArrayList<String> audioDeviceNames = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    if (isModeEnabled(i)) {
                        int position = findKeyByValue(i);
                        if (hasSource(position)) {
                            SourceRecord device = getItem(position);
                            if (canSelectType(device.getVideoSource())) {
                                audioDeviceNames.add(device.getTag());
                            }
                        }
                    }
                }
                service.switchSourcesWithAudio(scene.getMode(), liveDeviceNames, audioDeviceNames, isDouble);
            } else {
                service.switchSources(scene.getMode(), liveDeviceNames, isDouble);
            }

            // Runs after the switch, so the program selection reflects the new source list.
            service.updatePgmSelect();
        }
        // Runs even without a service, so the local device list always follows the scene.
        applyDeviceList(selectedDevices);
    }

    private void appendItem(Object item) {
        damakuAdapter.addItem(item);

        //如果未手动滑动聊天栏，直接滚动到最后
        if (!manualScrolled) {
            mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        }
        trimDamakuCache();
    }

    private boolean hasUnsetRecordEntry(DirectorScene scene) {
        if (ListUtils.isCustomMode(scene.getMode())) {
            CustomPlayModeRecord customMode = listAdapter.findRecord(scene.getIndex());
            if (customMode != null && customMode.getBoxes() != null) {
                for (CustomBoxRecord aBoxes : customMode.getBoxes()) {
                    if (aBoxes.getSourceIndex() == -1)
                        return true;
                }
            }
        }

        return false;
    }

    private void deselectIndex(int index) {
        selectedIds.remove(index);
        // getHolder must return a holder for this index, or this throws.
        getHolder(index).index.setSelected(false);
    }

    private void showLoading() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void reselectHighlighted() {
        if (currentItem != null) {
            int index = indexOfSource(currentItem.getTag());
            isSelectedIndex(index);
        }
    }

    private void appendMessages(List<ChatMessage> list) {
        damakuAdapter.setItems(list, true);
        // Unlike appendItem, this always scrolls to the end, whatever manualScrolled says.
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimDamakuCache();
    }

    private int indexOfSourceType(InputType type) {
        // Returns the key of the first source of this type found, or -1. If several sources share
        // a type, HashMap order decides which key is returned.
        for (Integer key : sourceMap.keySet()) {
            SourceRecord it = sourceMap.get(key);
            if (it.getVideoSource() == type) {
                return key;
            }
        }
        return -1;
    }

    private void releaseRecorder() {
        if (statusReporter != null) {
            statusReporter.finish();
            // Nulled so a second call does nothing.
            statusReporter = null;
        }
    }

    private void showStatusDialog() {
        if (filterDialog != null) {
            // Without a service the dialog is not shown. The selected filter is restored from the
            // service before showing.
            if (service != null) {
                //恢复滤镜选中
                FilterType filterType = service.getFilterType(null);
                magicFilterPopAdapter.setSelected(filterType);

                //吊起显示
                filterDialog.show();
            }
        }
    }

    private void updatePlayState(boolean isRunning) {
        mPlayBtn.setSelected(isRunning);
        //更新后按钮数据
        if (isRunning) {
            // In degree mode, the refresh and audio buttons are hidden while playing and shown
            // again when stopped.
            if (isDegreeModeEnabled()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(R.string.show_play_off);
        } else {
            if (isDegreeModeEnabled()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            // When stopped, the label depends on whether danmu is enabled.
            if (danmuEnabled) {
                mPlayBtnText.setText(R.string.show_touch_on);
            } else {
                mPlayBtnText.setText(R.string.show_play_on);
            }
        }
    }

    private void showDanmu(ChatMessage body) {
        if (!isDanmuSelected()) {
            // Removing the pending message 159 first restarts the 5000 ms hide timer, so each new
            // message stays on screen a full 5 s.
            messageHandler.removeMessages(159);
            DanmuMessageHelper.showDanmuText(mDanmuContent, body);
            mDanmuContent.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessageDelayed(159, 5000);
        }
    }

    private boolean hasSource(int index) {
        // A cell counts as filled only when getItem returns a record for it.
        return getItem(index) != null;
    }

    private void removeSource(int index) {
        if (index == -1)
            return;

        SourceRecord item = getItem(index);
        if (item != null && service != null) {
            int position = getMappedPosition(index);
            // The service numbers slots from 1, hence position + 1. The surface is detached before
            // the slot is released.
            service.setSlotSurface(position + 1, null);
            service.releaseSlot(position + 1, item.getTag());
            audioSource.setCropId(item.getTag());
        }

        // The source is dropped from the holder and the map before the live scene is rebuilt, so
        // applyScene no longer finds it at this index.
        resetHolder(index);
        sourceMap.remove(index);

        if (isSelectedIndex(index)) {
            applyScene(holderAdapter.getLiveItem(), true);
        }

        // Type-specific cleanup runs after the slot is released. It uses the record captured
        // above, because the map entry is already gone.
        if (item != null) {
            if (item.getVideoSource() == InputType.Word) {
                stopPpt();
            } else if (item.getVideoSource() == InputType.Image) {
                releasePreview();
            } else if (item.getVideoSource() == InputType.DLNA) {
                dlnaHelper.onReleased();
            }

            if (effectController != null) {
                effectController.onWordReleased(item);
            }
        }
    }

    private void saveModeRecord(DirectorScene scene) {
        // Only template scenes open the mode picker. Other scenes are left as they are.
        if (scene.isTemplate()) {
            modePickDialog.showForScene(scene, playModeRecords);
        }
    }

    private void updateRecordState(boolean isRunning) {
        mRecordBtn.setSelected(isRunning);
        if (isRunning) {
            // The timer is started only if it is not already running.
            if (!isTimerRunning()) {
                startTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
            if (isDegreeModeEnabled()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            // Stopping the record resets the live info before the label changes back.
            resetLiveInfo();
            mRecordBtnText.setText(R.string.push_state_record);
            if (isDegreeModeEnabled()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showDanmuStatus(ChatMessage body) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, body);
    }

    private boolean containsSourceName(String tag) {
        for (Integer key : sourceMap.keySet()) {
            SourceRecord it = sourceMap.get(key);
            // Sources are matched by tag, not by name.
            if (AppUtils.equalsNullSafe(it.getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    private void clearHolders() {
        mContainer.removeAllViews();
        // The surface view lived in the removed views, so the reference is dropped too. Each cell
        // then shows its placeholder image.
        surfaceView = null;
        for (Integer index : holderMap.keySet()) {
            Line6ViewHolder holder = holderMap.get(index);
            holder.container.removeAllViews();
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    private void showPrompt(int type, Object value) {
        showPromptDialog(type, value, null);
    }

    private void updateRtmpState(boolean value) {
        mRtmpBtn.setSelected(value);
        mRtmpTag.setVisibility(value ? View.VISIBLE : View.GONE);
        if (value) {
            hideRtmpTag();
        } else {
            restoreDisplayState();
        }
    }

    private void addMessage(ChatMessage body) {
        for (ChatMessage message : danmuList) {
            if (AppUtils.equalsNullSafe(message.getGiftName(), body.getGiftName())) {
                message.copyFrom(body);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }
        // The list holds at most columnCount entries (5). When full, the first ready entry is
        // replaced. If none is ready, the new message is dropped.
        if (giftAdapter.getCount() >= columnCount) {
            // replace the first finished entry, if any
            for (ChatMessage it : danmuList) {
                if (it.isReady()) {
                    // The method returns right after removing, so the for-each iterator is never
                    // advanced over the changed list.
                    danmuList.remove(it);
                    danmuList.add(body);
                    giftAdapter.setGifts(danmuList);
                    return;
                }
            }
        } else {
            danmuList.add(body);
            giftAdapter.setGifts(danmuList);
        }
    }

    /**
     * Cameras and USB cameras never feed audio when volume is locked.
     */
    private boolean canSelectType(InputType type) {
        return type != InputType.Camera && !DeviceChecks.isUsbCamera(type);
    }

    private void sendRecorderCommand(LiveReporter.ReportEvent event, String path) {
        if (statusReporter != null) {
            statusReporter.reportEventMessage(event, path);
        }
    }

    private void showPromptDialog(int type, Object data, String message) {
        getPopupDialog().setType(type);

        switch (type) {
            case 0:
                getPopupDialog().setLeftButton(R.string.cancel);
                getPopupDialog().setRightButtonVisibility(View.VISIBLE);
                getPopupDialog().setRightButton(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.directed_back_prompt));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 1:
                getPopupDialog().setLeftButton(R.string.cancel);
                getPopupDialog().setRightButtonVisibility(View.VISIBLE);
                getPopupDialog().setRightButton(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 2:
                getPopupDialog().setLeftButton(R.string.known);
                getPopupDialog().setRightButtonVisibility(View.GONE);
                // Type 2 requires a SourceRecord as data.
                SourceRecord it = (SourceRecord) data;
                getPopupDialog().setData(data);
                if (it.getVideoSource() == InputType.USB_Device) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, it.getName2(), getString(R.string.coding_device)));
                } else if (DeviceChecks.isUsbCamera(it.getVideoSource())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, it.getName2(), getString(R.string.live_source_usbcam)));
                }
                showPopup();
                break;
            case 3:
                getPopupDialog().setLeftButton(R.string.known);
                getPopupDialog().setRightButtonVisibility(View.GONE);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 4:
                getPopupDialog().setBackCancelable(false);
                // Without a message, the text shows the configured capacity alarm size. Type 4
                // cannot be dismissed with back.
                if (message == null)
                    message = getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize());

                getPopupDialog().setMessage(message);
                getPopupDialog().setLeftButton(R.string.known);
                getPopupDialog().setRightButton(R.string.confirm);
                getPopupDialog().setRightButtonVisibility(View.GONE);
                showPopup();
                break;
            case 5:
                getPopupDialog().setBackCancelable(false);
                getPopupDialog().setMessage(getString(R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setLeftButton(R.string.known);
                getPopupDialog().setRightButton(R.string.confirm);
                getPopupDialog().setRightButtonVisibility(View.GONE);
                showPopup();
                break;
            case 6:
                getPopupDialog().setMessage(getString(R.string.prompt_delete_os));
                getPopupDialog().setLeftButton(R.string.cancel);
                getPopupDialog().setRightButton(R.string.confirm);
                getPopupDialog().setRightButtonVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 7:
                getPopupDialog().setMessageRes(R.string.propmt_transport_push);
                getPopupDialog().setLeftButton(R.string.propmt_transport_push_left_btn);
                getPopupDialog().setRightButton(R.string.propmt_transport_push_right_btn);
                getPopupDialog().setRightButtonVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 8:
                getPopupDialog().setMessage(getString(R.string.prompt_plus_1080, "2K", "1"));
                getPopupDialog().setLeftButton(R.string.known);
                getPopupDialog().setRightButtonVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 9:
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, service.getAirplayName()));
                getPopupDialog().setLeftButton(R.string.i_known);
                getPopupDialog().setRightButtonVisibility(View.GONE);
                showPopup();
                break;
            case 10:
                if (service == null) return;
                String path = service.getRecordPath();
                File parent = new File(path);
                // The record folder is created before its free space is measured. If it still does
                // not exist, 0 is shown.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                long validSize = 0;
                if (new File(path).exists())
                    validSize = StorageUtils.getAvailableSize(path);
                getPopupDialog().setBackCancelable(false);
                getPopupDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip), PathUtils.toDisplayPath(path), AppUtils.formatSize(validSize)));
                getPopupDialog().setLeftButton(R.string.known);
                getPopupDialog().setRightButtonVisibility(View.GONE);
                showPopup();
                break;
            case 11:
                getPopupDialog().setMessage(getString(R.string.prompt_plus_1080, "4K", "1"));
                getPopupDialog().setLeftButton(R.string.known);
                getPopupDialog().setRightButtonVisibility(View.GONE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 12:
                getPopupDialog().setMessageRes(R.string.prompt_h265_1080_720_director);
                getPopupDialog().setRightButton(R.string.i_known);
                getPopupDialog().setLeftButton(R.string.prompt_h265_1080_720_director_right_text);
                getPopupDialog().setRightButtonVisibility(View.VISIBLE);
                showPopup();
                break;

            case 13:
                getPopupDialog().setMessageRes(R.string.prompt_delete_mode);
                getPopupDialog().setLeftButton(R.string.cancel);
                getPopupDialog().setRightButton(R.string.confirm);
                getPopupDialog().setRightButtonVisibility(View.VISIBLE);
                getPopupDialog().setData(data);
                showPopup();
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setLeftButton(R.string.known);
                getPopupDialog().setRightButtonVisibility(View.GONE);
                showPopup();
                break;
            default:
                break;
        }
    }
}
