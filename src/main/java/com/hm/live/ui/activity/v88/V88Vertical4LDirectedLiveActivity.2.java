package com.hm.live.ui.activity.v88;

import app.crop.VideoSettingsDialog;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.camera.ImageSlidePlayer;
import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;

import app.audio.type.InputType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stream.StreamTarget;

import app.base2.BaseCompatActivity;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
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
import app.listener.ResetListener;

import device.DeviceHelper;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.listener.MapListener;
import app.listener.LiveActionListener;
import app.listener.StateListener;
import app.listener.NoticeCallback;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.StatusCallback;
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

import account.ChatMessage;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.DeviceChecks;
import app.util3.WifiHelper;

import app.config2.AppConfig;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.camera.model.StreamRecord;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.util2.DialogHelper;
import app.util2.MlpStartRequest;
import app.util2.DlnaPresenter;
import app.model3.RtspType;
import app.danmu.DanmuMessageHelper;
import app.net.task.DeviceType;
import app.modelist.ModeStateBinder;
import media.LocalStreamItem;

public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener,
        RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, StatusCallback,
        StateListener, ItemListener, LiveActionListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, NoticeCallback, TextKeyTypeListener



{
    @BindView(R.id.container)
    FrameLayout mContainer;

    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;// 声音强度
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;// 声音强度

    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.rtsps_btn_text)
    TextView mRtspSBtnText;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;

    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;

    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;//数据状态
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView; // 滚动弹幕
    @BindView(R.id.danmu_content)
    TextView mDanmuContent; // 单个弹幕内容

    private SourceRecord currentSource;
    private SurfaceView previewSurface;
    private Dialog dialog;
    private GiftAdapter giftAdapter;// 礼物适配器
    private com.hm.live.ui.widgets.func.LiveAudioDialog funcPanel;// 功能面板
    private DamakuAdapter damakuAdapter;
    private VideoSettingsDialog loadingDialog9;
    PptSettingsDialog hdmiController;//文件文档PPT面板
    PicsDialog cameraController; // 图集信控制对话框
    ModeStateBinder<V88ViewHolder> holderAdapter;
    private SourceListItemDialog sourceListDialog;
    MlpStartRequest liveController;
    boolean isPushing;
    private OverlayItem[] cacheRecorderLogos;

    com.hm.live.ui.activity.interact.InteractRoomController interactHelper;

    private Map<Integer, SourceRecord> sourceByIndex = new HashMap<>();
    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();
    private Set<Integer> filterIndexes = new HashSet<Integer>();
    private int columnCount = 5;
    private List<SourceRecord> allSources = new ArrayList<SourceRecord>();
    private boolean canTransport;
    private boolean pendingStart;
    private boolean isConnected;
    private ArrayList<StreamTarget> effectList = new ArrayList<StreamTarget>();
    private List<StreamRecord> cameraInfos = new ArrayList<StreamRecord>();
    private List<SourceRecord> cameraSources = new ArrayList<>();
    private Set<String> cacheRecorderTags = new HashSet<>();
    private Set<Integer> cacheLogoIndexes = new HashSet<>();//缓存的logo序号

    private String captureName;
    private Point previewSize = new Point();
    boolean isFullScreen;
    private SourceRecord currentRecorder;
    boolean isSwitchOn = false;
    LiveReporter callback;
    private List<ChatMessage> giftList;
    int retryCount = 0;
    int lastSlot = 0;
    boolean resumed4 = false;
    LiveStatusDialog liveStatusDialog;
    DlnaPresenter liveConfig = new DlnaPresenter();
    ArrayList<StreamTarget> pendingFiles = new ArrayList<StreamTarget>();


    private enum PlayState {playing, stopped, loading}
    private void addRecorderLogo(int i){
        // Requires cacheRecorderLogos to be set whenever service is non-null. An index at or past
        // the array length is ignored, and only logos actually handed to the service are recorded
        // in cacheLogoIndexes.
        if (service != null && i < cacheRecorderLogos.length) {
            HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + i);
            service.addLogo(cacheRecorderLogos[i]);
            cacheLogoIndexes.add(i);
        }
    }
    /**
     * 获得当前会调起指定设备源
     */
    private SourceRecord findActiveSource() {
        for (SourceRecord source : allSources) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
                return source;
            }
        }
        return null;
    }

    /**
     * 设备音量控制按键
     */
    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        // On non-box devices these codes are not handled here and fall through to normal key
        // processing.
        if (!AppConfig.isBoxDevice()) {
            return false;
        }
        switch (keyCode) {
            // 第1路: 静音
            case 134:
                // Each key is consumed on both down and up so it never reaches default handling,
                // but it acts only on down, so one press changes the volume once.
                if (isActionDown(event)) {
                    handleVolumeAction(0, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            // 第1路: 音量+
            case 135:
                if (isActionDown(event)) {
                    handleVolumeAction(0, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            // 第1路: 音量-
            case 136:
                if (isActionDown(event)) {
                    handleVolumeAction(0, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            // 第2路: 静音
            case 137:
                if (isActionDown(event)) {
                    handleVolumeAction(1, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            // 第2路: 音量+
            case 138:
                if (isActionDown(event)) {
                    handleVolumeAction(1, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            // 第2路: 音量-
            case 139:
                if (isActionDown(event)) {
                    handleVolumeAction(1, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            // 第3路: 静音
            case 140:
                if (isActionDown(event)) {
                    handleVolumeAction(2, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            // 第3路: 音量+
            case 141:
                if (isActionDown(event)) {
                    handleVolumeAction(2, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            // 第3路: 音量-
            case 142:
                if (isActionDown(event)) {
                    handleVolumeAction(2, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            default:
                return false;
        }
    }

    private void renameCurrentSource(int index, String fileName) {
        if (currentRecorder != null) {
            currentRecorder.addFilePath(fileName);
            currentRecorder.setName2(AppUtils.getFileName(fileName));
            if (service != null) {
                service.updateSource(currentRecorder);
            }
            // When hasVideoFilter(index) is true and the slot already holds this tag, assignSource
            // returns early. The updateSource call above is then what carries the new name to the
            // service.
            assignSource(index, currentRecorder);
        }
    }

    private void stopPush(boolean isStop) {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (service != null) {
            // With the feature on, one multi-push stop covers everything. Otherwise RTMP and local
            // pushes are stopped separately.
            if (isFeatureEnabled()) {
                service.stopMultiPush();
            } else {
                service.stopRtmpPush();
                service.stopLocalPush();
            }
        }
        // The info text is refreshed only when isStop is true.
        if (isStop) {
            updateInfoText();
        }
    }

    private void appendChatItem(Object comment) {
        // Auto-scroll happens only while isSwitchOn is false. The list is trimmed after every
        // addition.
        damakuAdapter.addItem(comment);
        if (!isSwitchOn) {
            mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        }
        trimAdapter();
    }

    private SourceRecord findSourceByName(String currentSourceName) {
        // Local stream tags get a newly built item from liveConfig. Camera info tags always give
        // null.
        if (SourceHelper.isHbdpLocStreamTag(currentSourceName)) {
            LocalStreamItem hdmiItem = liveConfig.findLocalStream(currentSourceName);
            if (hdmiItem != null) {
                return SourceHelper.createSourceItem(hdmiItem);
            }
        } else if (!SourceHelper.isCamInfoTag(currentSourceName)) {
            String currName = currentRecorder != null ? currentRecorder.getTag() : null;
            String tag = currentSource != null ? currentSource.getTag() : null;
            // A name equal to the current recorder's or current source's tag gives null, not a
            // lookup.
            if (!AppUtils.equalsNullSafe(currName, currentSourceName)
                    && !AppUtils.equalsNullSafe(tag, currentSourceName)) {
                for (SourceRecord item : allSources) {
                    if (AppUtils.equalsNullSafe(item.getTag(), currentSourceName)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private void startRtmpServer() {
        // Without a network address the server is not started and only a toast is shown.
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, 1);
            return;
        }
        if (service != null) {
            setRtmpState(true);
            service.startRtmpServer();
            showErrorToastResTimed(R.string.rtmp_server_start_toast, 1);
            DialogHelper.showDialogSafely(dialog);
            forwardToStream(LiveReporter.ReportEvent.rtmpServiceOpen, null);
        }
    }

    /**
     * 设置传输按钮的状态
     */
    private void setTransportButtonsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);
        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    /**
     * 停止录制的动画
     */
    private void stopRecordAnimation() {
        // The cast requires the drawable to be an AnimationDrawable or null. Selecting frame 0
        // after stopping leaves the idle frame visible.
        AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * 修改preview size
     */
    private void updateViewSize(int width, int height) {
        // The stored size is what updateInfoText reads, so it is set before the refresh.
        previewSize.x = width;
        previewSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
        updateInfoText();
    }

    private void addDanmakuList(List<ChatMessage> comments) {
        // The whole list is replaced, scrolled to the end and then trimmed.
        damakuAdapter.setItems(comments, true);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimAdapter();
    }

    private SourceRecord getSource(int index) {
        return sourceByIndex.get(index);
    }


    private void startRtspServer(RtspType type) {
        if (service != null && type != null) {
            // The button tag keeps the running RTSP type, and the selected state is toggled before
            // the server starts.
            mRtspSBtn.setTag(type);
            setRtspsState(!mRtspSBtn.isSelected());//改变mRtspSBtn的state
            forwardToStream(LiveReporter.ReportEvent.rtspServiceOpen, null);
            switch (type) {
                case RtspS:
                    service.startRtspsServer();
                    showErrorToast(getString(R.string.rtsp_server, getString(R.string.rtsps_tag)));
                    break;
                case Sip:
                    service.startSipServer();
                    showErrorToast(getString(R.string.rtsp_server, getString(R.string.sip_tag)));
                    break;
                default:
                    break;
            }

        }
    }

    private void selectSlot(int index) {
        // The slot's holder must exist. The index is recorded before its label is selected.
        filterIndexes.add(index);
        getHolder8(index).index.setSelected(true);
    }


    private void stopRtmpServer() {
        if (service != null) {
            mRtmpBtn.setTag(null);
            setRtmpState(false);
            service.stopRtmpServer();
            updateSourceList(null);
            forwardToStream(LiveReporter.ReportEvent.rtmpServiceClose, null);
        }

    }


    private void updateVolumeView(String tag, int per, boolean playing) {
        // per is a 0 to 100 level turned into a 0.0 to 1.0 fraction, e.g. 45 gives 0.45.
        // Float.valueOf forces float division.
        float percent = Float.valueOf(per) / 100;
        if (DeviceChecks.isSpecialDevice(tag)) {
            List<Integer> index = funcPanel.getVolumeLockIndexes();
            boolean isSelected = false;
            // If any lock indexes exist but none is locked or enabled, the meter shows 0. A null
            // or empty list leaves the level unchanged.
            if (index != null && index.size() > 0) {
                for (int i : index) {
                    if (isSlotLocked(findIndexByValue(i)) || isSlotEnabled(i)) {
                        isSelected = true;
                        break;
                    }
                }
                if (!isSelected) {
                    percent = 0;
                }
            }
            if (DeviceChecks.isUsbAudio(tag)) {
                mLocalUsbVolume.setPlay(playing);
                mLocalUsbVolume.setPer(percent);
            } else {
                mLocalVolume.setPlay(playing);
                mLocalVolume.setPer(percent);
            }
            return;
        }
        // An unmatched tag gives -1. Nothing is drawn when no holder is stored under that key.
        int index = findSlotBySource(tag);
        Line6ViewHolder holder = getHolder8(index);
        if (holder != null) {
            // A slot meter shows the level only when the slot is locked and the meter is visible.
            // Otherwise it is reset to 0.
            if (isSlotLocked(index)
                    && holder.volumeView.getVisibility() == View.VISIBLE) {
                holder.volumeView.setPer(percent);
            } else {
                holder.volumeView.setCurrent(0);
            }
        }
    }


    private void showDanmaku(ChatMessage text) {
        if (!this.isDanmuSelected()) {
            // Removing the pending message 159 restarts the 5000 ms hide timer, so each new
            // danmaku stays visible for the full 5 s.
            this.uiHandler.removeMessages(159);
            DanmuMessageHelper.showDanmuText(this.mDanmuContent, text);
            this.mDanmuContent.setVisibility(View.VISIBLE);
            this.uiHandler.sendEmptyMessageDelayed(159, 5000L);
        }
    }

    private int findSlotBySource(String tag) {
        // Returns the first match in HashMap order. With duplicate tags, which slot wins is not
        // fixed. Every stored value must be non-null here.
        for (int i : sourceByIndex.keySet()) {
            if (AppUtils.equalsNullSafe(sourceByIndex.get(i).getTag(), tag)) {
                return i;
            }
        }
        return -1;
    }


    private void dismissSourceList() {
        if (sourceListDialog != null && sourceListDialog.isShowing()) {
            // The dialog's tag must hold the slot index as an Integer. Closing goes through
            // showSourceList with false.
            this.showSourceList((Integer) sourceListDialog.getTag(), false);
        }
    }

    private void startRtmpRecord() {
        RtmpRecord json = new RtmpRecord();
        // A null capture name is sent as an empty path.
        if (null != captureName) {
            json.setPath(captureName);
        } else {
            json.setPath("");
        }
        if (null != service) {
            int code = service.startRtmpRecord(json);
            // A failing code first runs the reset hook, then shows the failure.
            if (!DeviceChecks.isNotSpecialState(code)) {
                getPlayerWrapperResetHook();
                showSubmitFailure(code);
            }
        }
    }

    private void stopTagAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) mRtmpTag.getBackground();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * 推流/暂停推流
     */
    private void playUrl(boolean isUrlPlay) {
        HmLogger.logDebug(getClassTag(), "urlPlay:" + isUrlPlay);
        // While a start is pending and not yet connected, the pending start is triggered instead
        // of adding streams.
        if (pendingStart) {
            if (!isConnected) {
                startFirstPending(true);
                return;
            }
            //点停止推流
            if (!isUrlPlay
                    && liveController != null
                    && liveController.isBusy()) {
                return;
            }
        }
        addStreams(effectList);
    }


    /**
     * 展示当前状态栏消息
     */
    private void showDanmakuStatus
    (ChatMessage text) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, text);
    }

    private String getSourceName(int index) {
        SourceRecord item = sourceByIndex.get(index);
        if (item != null) {
            return item.getTag();
        }
        return null;
    }

    /**
     * 刷新直播按钮的状态
     */
    private void refreshTransportState() {
        // pendingStart is read only after startFirstPending(false) has run.
        startFirstPending(false);
        if (pendingStart || canTransport) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            applyFilterState(false);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }
    }

    /**
     * 分配source给指定空位
     */
    private void assignSource(int index, SourceRecord item) {
        if (item == null) {
            return;
        }
        DeviceType type = null;//UVC设备
        if (DeviceChecks.isUsbCamera(item.getVideoSource())) {
            type = DeviceType.usbCamera;
        } else if (item.getVideoSource() == InputType.USB_Device) {
            type = DeviceType.usbdevice;
        } else if (item.getVideoSource() == InputType.Camera) {
            // On box devices without the feature, the snackbar is only a hint. The camera is still
            // assigned.
            if (AppConfig.isBoxDevice() && !isFeatureEnabled()) {
                showHdmiSnackbar();
            }
        }

        if (type != null) {
            if (service == null) {
                showErrorToastRes(R.string.param_error);
                return;
            }
            FunctionRecord stateBox = service.getFunctionRecord(type);
            // A missing record or state triggers a fresh request and aborts. The user has to
            // assign again once the records arrive.
            if (stateBox == null || stateBox.getState() == null) {
                service.requestFunctionRecords();
                showErrorToastRes(R.string.toast_msg_function_in_request);
                return;
            }
            HmLogger.logDebug(getClassTag(), "usb function=" + type + "," + stateBox.toString());
            // USB sources need the function to be Opened or Trial. Any other state shows prompt 2
            // instead.
            if (stateBox.getState() != FunctionRecord.FunctionState.Opened
                    && stateBox.getState() != FunctionRecord.FunctionState.Trial) {
                showPrompt(2, item);
                return;
            }
        }

        // 切换摄像头
        if (hasVideoFilter(index)) {
            SourceRecord old = getSource(index);
            if (AppUtils.equalsNullSafe(old.getTag(), item.getTag())) {
                return;
            }
            if (service != null) {
                service.removeSource(index + 1, old.getTag());
            }
        }

        if (item.getVideoSource() == InputType.Screen) {
            // Screen capture is requested (request code 236) only when sharing is not already on,
            // so an active share is not re-requested.
            if (!isShareScreenOn()) {
                // 录屏
                requestScreenCapture(236);
            }
        } else if (item.getVideoSource() == InputType.AirPlay) {
            showPrompt(9, null);
        }

        // The service gets the slot from getIndexOf(index) + 1, while the local maps below stay
        // keyed by the raw slot index.
        if (service != null) {
            int indexNum = getIndexOf(index);
            service.setSourceTag(indexNum + 1, item.getTag());
            //这边添加源
            service.addSource(indexNum + 1, item);
        }

        // The local mapping and preview are updated even when service is null.
        sourceByIndex.put(index, item);
        bindPreviewHolder(index, item);
        if (isSlotLocked(index)) {
            applyPlayMode(holderAdapter.getLiveItem(), true);
        }
        getPlayerWrapper().putSource(index, item.getTag());
    }

    /**
     * 停止RTSPS/SIP服务
     *
     * @param serverType 子服务类型
     */
    private void stopRtspServer(RtspType serverType) {
        if (service != null && serverType != null) {
            // Clearing the tag marks that no RTSP type is running.
            mRtspSBtn.setTag(null);
            setRtspsState(!mRtspSBtn.isSelected());//改变rtsps的服务状态

            forwardToStream(LiveReporter.ReportEvent.rtspServiceClose, null);
            switch (serverType) {
                case RtspS:
                    service.stopRtspsServer();
                    break;
                case Sip:
                    service.stopSipServer();
                    break;
            }
        }
    }

    /**
     * 处理音量按键动作
     */
    private void handleVolumeAction(int index, VideoSettingsDialog.ControlAction action) {
        // index is the audio line (0 to 2), mapped to a slot by findIndexByValue. Nothing happens
        // when that slot is empty.
        SourceRecord source = getSource(findIndexByValue(index));
        if (source == null) {
            return;
        }
        if (loadingDialog9.isShowingDevice(source.getTag())) {
            //先清楚隐藏的msg
            this.uiHandler.removeMessages(16);
            switch (action) {
                case add:
                    loadingDialog9.increaseVolume();
                    break;
                case mute:
                    loadingDialog9.toggleMute();
                    break;
                case sub:
                    loadingDialog9.decreaseVolume();
                    break;
                default:
                    break;
            }
            this.scheduleHideTip();
            return;
        }
        // When the dialog is not showing this device, it opens anchored to the slot's view with
        // the action applied.
        loadingDialog9.showSettingsWithAction(source, getHolder8(findIndexByValue(index)).anchorView, action);
    }

    /**
     * 显示礼物
     *
     * @param chatMessage 礼物消息
     */
    private void addGift(ChatMessage chatMessage) {
        // A gift with the same name as a shown entry is merged into that entry, so each gift name
        // appears at most once.
        for (ChatMessage g : giftList) {
            if (AppUtils.equalsNullSafe(g.getGiftName(), chatMessage.getGiftName())) {
                g.copyFrom(chatMessage);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }

        // At capacity (columnCount, 5), the first ready gift is replaced. If no entry is ready,
        // the new gift is dropped.
        if (giftAdapter.getCount() >= columnCount) {
            for (ChatMessage g : giftList) {
                if (g.isReady()) {
                    // Breaking right after remove() is required: iterating further over a list
                    // that was just modified would throw ConcurrentModificationException.
                    giftList.remove(g);
                    giftList.add(chatMessage);
                    giftAdapter.setGifts(giftList);
                    break;
                }
            }
        } else {
            giftList.add(chatMessage);
            giftAdapter.setGifts(giftList);
        }
    }

    /**
     * 找到指定item的Index的延时播放index
     */
    private int findPlaylistIndex(String name) {
        // With multiple sources, a pending start always maps to position 0. Otherwise the result
        // is the name's position in effectList, or -1 if absent.
        if (hasMultiSources()) {
            if (pendingStart) {
                return 0;
            }
            int index = 0;
            for (StreamTarget i : effectList) {
                if (AppUtils.equalsNullSafe(name, i.getName())) {
                    return index;
                }
                index++;
            }
            return -1;
        }
        // With a single source, the status dialog resolves the index. Without the dialog the
        // result is -1.
        if (liveStatusDialog != null) {
            return liveStatusDialog.findIndex(name);
        }
        return -1;


    }

    /**
     * 刷新静音按钮
     */
    private void refreshMuteButtons() {
        List<StreamSession> sessions = service.getSessions();
        // Exactly four slots, 0 to 3, are walked. Needs service non-null and a holder stored for
        // each of them.
        for (int i = 0; i < 4; i++) {
            Line6ViewHolder holder = getHolder8(i);
            if (!hasVideoFilter(i)) {
                holder.mute.setVisibility(View.INVISIBLE);
                continue;
            }
            SourceRecord item = getSource(i);
            // Conference sources keep their mute button as it is.
            if (item.getVideoSource() == InputType.Conference) {
                continue;
            }
            if (LiveUtils.isSelectableType((item.getVideoSource()))) {
                holder.mute.setVisibility(View.INVISIBLE);
                // The mute button is shown only when a session matches the source tag. Selected
                // means paused, and the view tag holds the session level as an Integer.
                for (StreamSession session : sessions) {
                    if (session != null && AppUtils.equalsNullSafe(session.getId(), item.getTag())) {
                        holder.mute.setSelected(session.isPaused());
                        holder.mute.setTag(Integer.valueOf(session.getLevel()));
                        holder.mute.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                continue;
            }
            holder.mute.setVisibility(View.INVISIBLE);
        }
    }

    private void placeholder() {
    }

    /**
     * 停止RTSPS标签动画
     */
    private void stopRtspTagAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) mRtspsTag.getBackground();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * 绑定文件source到hdmiController面板
     */
    private void bindSourceView(String tag, View view) {
        if (hdmiController != null) {
            hdmiController.addFileView(tag, view);
            reselectCurrent();
            // The current recorder's name is selected before the panel is shown.
            if (currentRecorder != null) {
                hdmiController.setSelectedName(currentRecorder.getName2());
            }
            DialogHelper.showDialogSafely(hdmiController);
        }
    }

    private V88ViewHolder getHolder8(int index) {
        return viewHolders.get(index);
    }

    private void applyPlaylist(ArrayList<String> mSelectItems) {
        // currentSource must be non-null. The images are stored on it before the service and the
        // controller are updated.
        currentSource.setImagePaths(mSelectItems);// 保存图集到source
        if (service != null) {
            service.updateSource(currentSource);
        }
        if (cameraController != null) {
            cameraController.setImages(mSelectItems);
            int cur_index = cameraController.getCurrentIndex();
            // With no current image (-1), the first image is chosen, so the list must then hold at
            // least one item. The service's slide player is moved to the same index.
            if (cur_index == -1) {
                cur_index = 0;
                cameraController.setCurrentImage(mSelectItems.get(cur_index));
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController sv = service.getImageListController(currentSource.getTag());
                if (sv != null) {
                    sv.setImages(mSelectItems);
                    sv.setCurrentIndex(cur_index);

                }
            }
        }
    }

    private void forwardPlaybackEvent(SourceHelper.NetworkQuality quality) {
        if (this.callback != null) {
            this.callback.setPrimaryStream(quality);
        }
    }

    private void setPreviewSurface(SurfaceView view) {
        // Clearing the container first keeps only one preview surface attached.
        mContainer.removeAllViews();
        previewSurface = view;
        mContainer.addView(previewSurface);
    }

    private V88ViewHolder getHolderBySource(String tag) {
        // Unlike findSlotBySource, null entries are skipped.
        for (int i : sourceByIndex.keySet()) {
            SourceRecord item = sourceByIndex.get(i);
            if (item == null) {
                continue;
            }
            if (AppUtils.equalsNullSafe(tag, item.getTag())) {
                return getHolder8(i);
            }
        }
        return null;
    }

}
