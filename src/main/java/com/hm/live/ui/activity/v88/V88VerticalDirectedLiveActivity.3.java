package com.hm.live.ui.activity.v88;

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

import app.base2.BaseCompatActivity;
import app.modelist.ModeStateBinder;
import butterknife.BindView;
import app.camera.model.StreamRecord;
import account.ChatMessage;
import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.WifiHelper;
import app.config.ConfigRecord;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.danmu.DanmuMessageHelper;
import app.device.model.DevRecord;
import app.net.task.DeviceType;
import app.audio.type.InputType;
import app.model3.RtspType;
import app.config2.AppConfig;
import stream.AudioChannel;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.SourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.event.ActionListener;
import app.listener.AlertListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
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

import hardware.DeviceHelper;

import app.listener.AccountListener;
import app.listener.CallbackD;
import listener.ExtraListener;
import listener.IntentNoticeListener;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import listener.ResizeListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements
        VideoViewListener, IntentNoticeListener, TextListener, FlagListener,
        RectListener, ReservedListener,
        TextKeyListener, MessageListener2, MarkerCallbackC,
        AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
        AlertListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ExtraListener, StateListener, ItemListener, ResizeListener,
        TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, NoticeListener, TextKeyTypeListener {

    // ---- 编码/UI控制器 ----
    private LiveAudioDialog audioController;
    private VideoSettingsDialog fileTransferDialog;
    private DamakuAdapter damakuAdapter;
    private GiftAdapter giftAdapter;
    private List<ChatMessage> chatMessages;
    private String leftName;
    private boolean canSeekBack;
    private boolean canSeekForward;
    private SourceRecord currentItem;
    private boolean dlnaConnected;
    private SourceRecord currentSource;
    private SourceListItemDialog sourceListDialog;
    PptSettingsDialog encoderHelper;
    LiveStatusDialog liveStatusDialog;
    private Dialog rtmpDialog;
    private boolean fullscreen;
    private SurfaceView previewSurface;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    /**
     * 播放按钮
     */
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    /**
     * 播放按钮文字
     */
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    /**
     * 录制按钮文字提示
     */
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    /**
     * rtmp服务器按钮
     */
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    /**
     * RTSP 按钮
     */
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtsps_btn_text)
    TextView mRtspSBtnText;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    ModeStateBinder<V88ViewHolder> viewHolderAdapter;
    MlpStartRequest actionHandler;
    int retryCount2;

    // ---- 数据管理 ----
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    // ---- 通道管理 ----
    private Set<Integer> activeSlots = new HashSet<>();
    /**
     * Gift slot capacity used by addGift.
     */
    private int columnCount = 5;
    private ArrayList<StreamTarget> actionList = new ArrayList<>();
    private Point viewSize = new Point();
    boolean scrollPaused = false;

    private enum PlayState {
        playing, stopped, loading
    }
    private List<SourceRecord> activeSourceList = new ArrayList<>();
    private List<DevRecord> deviceList = new ArrayList<>();
    private List<SourceRecord> backupItems = new ArrayList<>();
    private Set<String> cacheRecordKeys = new HashSet<>();
    private Set<Integer> cacheRecorderIndexes = new HashSet<>();
    // ---- 引擎控制 ----
    DlnaPresenter cameraRegistry = new DlnaPresenter();
    ArrayList<StreamTarget> urlTargets = new ArrayList<>();
    int count = 0;
    int total = 0;
    boolean busy = false;

    /**
     * Scrolling targets getItemCount(), the end of the list. It is skipped while scrollPaused, so
     * a user reading older lines is not pulled down. The list is trimmed after every add.
     */
    private void appendMessage(Object danmakuBean) {
        damakuAdapter.addItem(danmakuBean);
        if (!scrollPaused) {
            mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        }
        trimDanmaku();
    }

    /**
     * Returns the first active source that LiveUtils.isCameraN8Type accepts, or null.
     */
    private SourceRecord findItemByValue() {
        for (SourceRecord item : activeSourceList) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return item;
            }
        }
        return null;
    }

    /**
     * 硬件按键：每三个键对应一个通道的静音/加/减
     */
    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        // Only box devices handle these keys. Codes 134 to 142 go in groups of three: mute, add
        // and sub for channels 0, 1 and 2. For example, 138 is add on channel 1. A handled code
        // returns true on both down and up, but it acts only on down, so one press changes the
        // volume once.
        if (!AppConfig.isBoxDevice()) {
            return false;
        }
        switch (keyCode) {
            case 134:
                if (isKeyActionDown(event)) {
                    adjustSlotVolume(0, VideoSettingsDialog.VolumeAction.mute);
                }
                return true;
            case 135:
                if (isKeyActionDown(event)) {
                    adjustSlotVolume(0, VideoSettingsDialog.VolumeAction.add);
                }
                return true;
            case 136:
                if (isKeyActionDown(event)) {
                    adjustSlotVolume(0, VideoSettingsDialog.VolumeAction.sub);
                }
                return true;
            case 137:
                if (isKeyActionDown(event)) {
                    adjustSlotVolume(1, VideoSettingsDialog.VolumeAction.mute);
                }
                return true;
            case 138:
                if (isKeyActionDown(event)) {
                    adjustSlotVolume(1, VideoSettingsDialog.VolumeAction.add);
                }
                return true;
            case 139:
                if (isKeyActionDown(event)) {
                    adjustSlotVolume(1, VideoSettingsDialog.VolumeAction.sub);
                }
                return true;
            case 140:
                if (isKeyActionDown(event)) {
                    adjustSlotVolume(2, VideoSettingsDialog.VolumeAction.mute);
                }
                return true;
            case 141:
                if (isKeyActionDown(event)) {
                    adjustSlotVolume(2, VideoSettingsDialog.VolumeAction.add);
                }
                return true;
            case 142:
                if (isKeyActionDown(event)) {
                    adjustSlotVolume(2, VideoSettingsDialog.VolumeAction.sub);
                }
                return true;
            default:
                return false;
        }
    }

    private void replaceItemName(int index, String name) {
        // Acts only when currentItem is set. The record is saved before it is rebound to the slot.
        if (currentItem != null) {
            currentItem.addFilePath(name);
            currentItem.setName2(AppUtils.getFileNameWithoutExtension(name));
            if(service != null){
                service.saveSource(currentItem);
            }
            bindItemToSlot(index, currentItem);
        }
    }

    private void stopPush(boolean fill) {
        HmLogger.logDebug(getClassTag(),"stop push....");
        // With screen recording allowed, stopping the live push is enough. Otherwise the record
        // flow is stopped and the stream released.
        if (service != null) {
            if(isScreenRecordingAllowed())
                service.stopLivePush();
            else{
                service.stopRecordFlow();
                service.releaseStream();
            }
        }
        if (fill)
            updateInfoText();
    }

    private void appendGifts(List<ChatMessage> giftMessages) {
        damakuAdapter.setItems(giftMessages, true);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimDanmaku();
    }

    /**
     * 根据名称找到对应的项目
     */
    private SourceRecord findItemByName(String intentMode) {
        if (SourceHelper.isHbdpLocStreamTag(intentMode)) {

            // Local stream tags are looked up in the registry rather than in activeSourceList, and
            // a new record is built from the match.
            StreamRecord stream = cameraRegistry.findLocalStream(intentMode);
            if (stream != null) {
                return SourceHelper.createSourceItem(stream);
            }

        } else if (!SourceHelper.isCamInfoTag(intentMode)) {
            // A tag that belongs to the current item or the current source yields null. Only other
            // active sources are returned here. Cam-info tags always give null.
            String currentTag = currentItem != null ? currentItem.getTag() : null;
            String sourceTag = currentSource != null ? currentSource.getTag() : null;
            if (!AppUtils.equalsNullSafe(currentTag, intentMode) && !AppUtils.equalsNullSafe(sourceTag, intentMode)) {
                for (SourceRecord worDev : activeSourceList) {
                    if (AppUtils.equalsNullSafe(worDev.getTag(), intentMode)) {
                        return worDev;
                    }
                }
            }
        }
        return null;
    }

    private void startRtmpServer() {
        // The RTMP server needs a network address. Without one, only a toast is shown and no state
        // changes.
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, 1);
            return;
        }
        if (service != null) {
            // The button state is set before the service starts, so the UI shows the server as on
            // while it starts.
            setRtmpState(true);
            service.startRtmpService();
            showErrorToastResTimed(R.string.rtmp_server_start_toast, 1);
            DialogHelper.showDialogSafely(rtmpDialog);
            recordStat(LiveReporter.ReportEvent.rtmpServiceOpen, null);
        }
    }

    /**
     * Play, record and RTSPS buttons change together with their labels. The RTMP button is not
     * affected.
     */
    private void setActionButtonsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);
        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    private void stopRecordAnim() {
        // stop() may throw. The error is ignored so the frame reset below still runs and the idle
        // image is always frame 0.
        AnimationDrawable anim = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (anim != null) {
            try {
                anim.stop();
            } catch (Exception e) {

            }
            anim.selectDrawable(0);
        }
    }

    private void updateViewSize(int width, int height) {
        viewSize.x = width;
        viewSize.y = height;
        HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
        updateInfoText();
    }

    /**
     * Removing message 159 first keeps only one pending. The delay restarts from the latest call,
     * 5*1000 = 5000 ms.
     */
    private void showDanmaku(ChatMessage bean){
        if (isDanmakuOn())
            return;
        uiHandler.removeMessages(159);
        DanmuMessageHelper.showDanmuText(mDanmuContent,bean);
        mDanmuContent.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessageDelayed(159, 5*1000);
    }

    private SourceRecord getItemAt(int index) {
        return itemMap.get(index);
    }

    private void openRtspServer(RtspType rtspType) {
        if (service == null || rtspType == null)
            return;
        mRtspSBtn.setTag(rtspType);
        // The selected state is toggled, not set. The button tag keeps the type while the server
        // is open and is cleared on close.
        setRtspState(!mRtspSBtn.isSelected());
        recordStat(LiveReporter.ReportEvent.rtspServiceOpen, null);
        // Only Sip and RtspS start a server. Any other type only toggles the button and reports
        // the event.
        switch (rtspType) {
        case Sip:
            service.startSip();
            showErrorToast(getString(R.string.rtsp_server, getString(R.string.sip_tag)));
            break;
        case RtspS:
            service.startRtspS();
            showErrorToast(getString(R.string.rtsp_server, getString(R.string.rtsps_tag)));
            break;
        }

    }

    private void markSlotActive(int index) {
        activeSlots.add(index);
        getViewHolder(index).index.setSelected(true);
    }

    private void stopRtmpServer() {
        if (service != null) {
            mRtmpBtn.setTag(null);
            setRtmpState(false);
            service.stopRtmpService();
            // After the server stops, the source list is rebuilt with no argument.
            rebuildSourceList(null);
            recordStat(LiveReporter.ReportEvent.rtmpServiceClose, null);
        }
    }

    /**
     * 更新音量条显示
     */
    private void updateVolume(String tag, int levelx, boolean show) {
        // The incoming level is a percentage, for example 75 becomes 0.75f for setPer.
        float level = Float.valueOf(levelx) / 100f;
        if (DeviceChecks.isSpecialDevice(tag)) {
            // If volume-lock indexes exist, the local meter shows 0 unless at least one locked
            // index passes the disabled or enabled check. A null or empty list leaves the level
            // unchanged.
            List<Integer> indexs = audioController.getVolumeLockIndexes();
            boolean verify = true;
            if (indexs != null && indexs.size() > 0) {
                verify = false;
                for (Integer i : indexs) {
                    if (isIndexDisabled(findIndexOfValue(i)) || isChannelEnabled(i)) {
                        verify = true;
                        break;
                    }
                }
            }
            if (!verify) {
                level = 0f;
            }
            if (DeviceChecks.isUsbAudio(tag)) {
                mLocalUsbVolume.setPlay(show);
                mLocalUsbVolume.setPer(level);
            } else {
                mLocalVolume.setPlay(show);
                mLocalVolume.setPer(level);
            }

        } else {

            // The result is -1 when no bound slot has this tag. vh is null-checked before use.
            int index = findSlotByName(tag);
            Line6ViewHolder vh = getViewHolder(index);
            if (vh != null) {
                if (isIndexDisabled(index) && vh.volumeView.getVisibility() == View.VISIBLE) {
                    vh.volumeView.setPer(level);
                } else {
                    vh.volumeView.setCurrent(0);
                }
            }
        }
    }

    private void showDanmakuStatus(ChatMessage bean){
        DanmuMessageHelper.showDanmuText(mDanmuStatusText,bean);
    }

    private int findSlotByName(String name) {
        // The first matching key wins. With duplicate tags the result depends on HashMap iteration
        // order.
        for (Integer key : itemMap.keySet()) {
            if (AppUtils.equalsNullSafe(itemMap.get(key).getTag(),name))
                return key;
        }
        return -1;
    }

    private void refreshSourceListDialog() {
        Dialog dialog = sourceListDialog;
        if (dialog != null && dialog.isShowing()) {
            // The dialog is rebuilt at its current position only while it is showing.
            showSourceListDialog((Integer) sourceListDialog.getPosition(), false);
        }
    }

    private void startRtmpRecord() {
        RtmpRecord rl = new RtmpRecord();
        // A null name is sent as an empty path rather than null.
        if (leftName == null) {
            rl.setPath("");
        } else {
            rl.setPath(leftName);
        }
        if (service != null) {
            int state = service.startRecord(rl);
            // A failing start state closes the loading indicator and shows the failure. Success
            // leaves the loading state to a later callback.
            if (!DeviceChecks.isNotSpecialState(state)) {
                dismissLoading();
                showSubmitFailure(state);
            }
        }
    }

    private void stopRtmpTagAnim() {
        // Same pattern as the record animation: stop failures are ignored, then the first frame is
        // shown.
        AnimationDrawable anim = (AnimationDrawable) mRtmpTag.getBackground();
        if (anim != null) {
            try {
                anim.stop();
            } catch (Exception e) {

            }
            anim.selectDrawable(0);
        }
    }

    /**
     * When seeking back is possible, a missing connection starts a pending upload instead. A
     * running handler skips the upload unless reUpload forces it. Every other path removes the
     * records in actionList.
     */
    private void playUrl(boolean reUpload) {
        HmLogger.logDebug(getClassTag(), "urlPlay:" +reUpload);
        if (canSeekBack) {
            if (!dlnaConnected) {
                startPendingUpload(true);
                return;
            }else  if (!reUpload && actionHandler != null && actionHandler.isRunning()) {
                // 不进行上传操作
                return;
            }
        }
        removeRecords(actionList);
    }

    private void addGift(ChatMessage giftMessage) {
        boolean isFind = false;
        // Gifts are merged by name. A gift already in the list is updated in place, so only a
        // notify is needed.
        for (ChatMessage entityTemp : chatMessages) {
            if (AppUtils.equalsNullSafe(entityTemp.getGiftName(), giftMessage.getGiftName())) {
                entityTemp.copyFrom(giftMessage);
                isFind = true;
                break;
            }
        }
        if (!isFind) {
            // Once the list holds columnCount entries (5), a new gift only gets in by replacing
            // the first entry that isReady. If no entry is ready, the new gift is dropped.
            if (giftAdapter.getCount() >= columnCount) { // 礼物位置已满，寻找可替换项
                for (ChatMessage entityTemp : chatMessages) {
                    if (entityTemp.isReady()) {
                        // The break right after this remove is required. Iterating further after
                        // changing the list could throw ConcurrentModificationException.
                        chatMessages.remove(entityTemp);
                        chatMessages.add(giftMessage);
                        giftAdapter.setItems(chatMessages);
                        break;
                    }
                }
            } else {
                chatMessages.add(giftMessage);
                giftAdapter.setItems(chatMessages);
            }
        } else {
            giftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取项目的名字
     *
     * @param index 具体通道的索引，0->9
     */
    private String getItemName(int index) {
        SourceRecord item = itemMap.get(index);
        if (item != null) {
            return item.getTag();
        }
        return null;
    }

    private void updateTransportLayout() {
        startPendingUpload(false);

        // The transport layout is hidden when neither seek direction is possible.
        if (!canSeekBack && !canSeekForward) {
            mTransportBtnLyt.setVisibility(View.GONE);
        } else {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            applyViewVisibility(false);
        }
    }

    /**
     * Binding runs in a fixed order. USB sources first need a function state of Opened or Trial.
     * Next, rebinding a slot to the same tag does nothing. Then the service is updated. Only after
     * that are itemMap, the holder and the saved config changed. If any check returns early, the
     * slot keeps its old source.
     */
    private void bindItemToSlot(int index, SourceRecord homeDev) {
        if(homeDev==null)return;
        DeviceType deviceType;
        if (DeviceChecks.isUsbCamera(homeDev.getVideoSource())) {
            deviceType = DeviceType.usbCamera;
        } else if (homeDev.getVideoSource() == InputType.USB_Device) {
            deviceType = DeviceType.usbdevice;
        }else{
            if(homeDev.getVideoSource() == InputType.Camera
                    && AppConfig.isBoxDevice() && !isScreenRecordingAllowed()){
                showHdmiSnackbar();
            }
            deviceType = null;
        }
        if(deviceType != null){
            if(service == null){
                showErrorToastRes(R.string.param_error);
                return;
            }
           FunctionRecord function = service.queryFunction(deviceType);

            // A null function or a null state means the query has no answer yet. The pending
            // request is cancelled and the user told it is still in progress, so binding stops
            // here instead of guessing a state.
            if(function == null || function.getState() ==null){

                service.cancelFunctionRequest();
                showErrorToastRes(R.string.toast_msg_function_in_request);

                return ;
            }
            HmLogger.logDebug(getClassTag(),"usb function="+deviceType+","+function.toString());
            if(function.getState() != FunctionRecord.FunctionState.Opened
               && function.getState() != FunctionRecord.FunctionState.Trial){

                sendMessage(2, homeDev);
                return;
            }

        }
        if (hasViewFor(index)) {
            SourceRecord didItem = getItemAt(index);
            if (AppUtils.equalsNullSafe(didItem.getTag(), homeDev.getTag())) {
                return;
            }
            if (service != null) {
                // Service slots are one-based, so slot index 0 is service position 1. The old tag
                // is passed so the service can swap out the previous source.
                service.replaceSourceAt(index  +1, didItem.getTag());
            }
        }
        if(homeDev.getVideoSource() == InputType.Screen){
            if(!isShareScreenOn()){
                startScreenCapture(236);
            }
        }else if(homeDev.getVideoSource() == InputType.AirPlay){
            sendMessage(9, null);
        }
        if (service != null) {
            // The view index goes through mapIndex before the one-based shift. Both calls below
            // must use the same slot number.
            int slot = mapIndex(index) + 1;
            service.updateSourceName(slot, homeDev.getTag());
            service.setSourceAt(slot, homeDev);
        }
        // itemMap is written only after the service accepted the source. findSlotByName, getItemAt
        // and getItemName all read from this map.
        itemMap.put(index, homeDev);
        bindSourceHolder(index, homeDev);
       if( isIndexDisabled(index)){
           selectItem(viewHolderAdapter.getLiveItem(),true);
       }

        ConfigRecord rcf = createStreamConfig();
        rcf.putSource(index, homeDev.getTag());
    }

    private void closeRtspServer(RtspType rtspType) {
        if (service == null || rtspType == null) {
            return;
        }
        mRtspSBtn.setTag(null);
        setRtspState(!mRtspSBtn.isSelected());
        recordStat(LiveReporter.ReportEvent.rtspServiceClose, null);
        switch (rtspType) {
        case Sip:
            service.stopSip();
            break;
        case RtspS:
            service.stopRtspS();
            break;
        }

    }

    private void adjustSlotVolume(int channel, VideoSettingsDialog.VolumeAction action) {
        // The channel number is mapped to a slot index first. An unbound slot ignores the key.
        SourceRecord item = getItemAt(findIndexOfValue(channel));
        if (item == null) {
            return;
        }
        if (fileTransferDialog.isLocalSource(item.getTag())) {
            // Local sources are adjusted through the dialog's own controls. Message 16 is removed
            // before the change so a pending one does not act on stale state.
            uiHandler.removeMessages(16);
            switch (action) {
                case add:
                    fileTransferDialog.volumeUp();
                    break;
                case mute:
                    fileTransferDialog.toggleMute();
                    break;
                case sub:
                    fileTransferDialog.volumeDown();
                    break;
                default:
                    break;
            }
            refreshVolumeState();
        } else {
            fileTransferDialog.adjustVolume(item, getViewHolder(findIndexOfValue(channel)).videoView, action);
        }
    }

    private void showVideoSettings(String tag, View anchor) {
        PptSettingsDialog dialog = encoderHelper;
        if (dialog != null) {
            dialog.bind(tag, anchor);
            refreshEncoderState();
            if (currentItem != null) {
                encoderHelper.setSourceName(currentItem.getName2());
            }
            DialogHelper.showDialogSafely(encoderHelper);
        }
    }

    /**
     * While pushes are pending, a seek-back capable target always maps to 0. Otherwise the result
     * is the position of the URL in actionList. With no pending pushes, the index comes from
     * liveStatusDialog. -1 means not found, or no dialog.
     */
    private int findUrlIndex(String name) {
        if (hasPendingPushes()) {
            if (canSeekBack) {
                return 0;
            }
            int i = 0;
            for (StreamTarget url : actionList) {
                if (AppUtils.equalsNullSafe(name, url.getUrl())) {
                    return i;
                }
                i++;

            }
            return -1;
        }else if (liveStatusDialog != null) {
           return  liveStatusDialog.indexOfUrl(name);
        }
        return -1;
    }

    /**
     * 刷新各通道的静音按钮
     */
    private void updateMuteButtons() {
        // Slots 0 to 9 are scanned. Empty slots always hide the mute button. Conference sources
        // are skipped before the hide, so their button state stays as it is. Other sources show
        // the button only when an audio channel with the same tag exists. That channel's id is
        // then stored in the tag for the click handler.
        List<AudioChannel> channels = service.getAudioChannels();
        for (int i = 0; i < 10; i++) {
            Line6ViewHolder holder = getViewHolder(i);
            if (!hasViewFor(i)) {
                holder.mute.setVisibility(View.INVISIBLE);
                continue;
            }
            SourceRecord item = getItemAt(i);
            if (item.getVideoSource() == InputType.Conference) {
                continue;
            }
            holder.mute.setVisibility(View.INVISIBLE);
            if (!LiveUtils.hasAudioChannel(item.getVideoSource())) {
                continue;
            }
            for (AudioChannel channel : channels) {
                if (channel != null && AppUtils.equalsNullSafe(channel.getTag(), item.getTag())) {
                    holder.mute.setSelected(channel.isMuted());
                    holder.mute.setTag(Integer.valueOf(channel.getId()));
                    holder.mute.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    private void stubHandler(){

    }

    private void stopRtspsTagAnim() {
        // Same pattern: the animation is stopped quietly and reset to frame 0.
        AnimationDrawable anim = (AnimationDrawable) mRtspsTag.getBackground();
        if (anim != null) {
            try {
                anim.stop();
            } catch (Exception e) {

            }
            anim.selectDrawable(0);
        }
    }

    private void setPreviewSurface(SurfaceView surfaceView) {
        // The container holds only the current preview surface, so the old views are removed
        // first.
        mContainer.removeAllViews();
        previewSurface = surfaceView;
        mContainer.addView(surfaceView);
    }
}
