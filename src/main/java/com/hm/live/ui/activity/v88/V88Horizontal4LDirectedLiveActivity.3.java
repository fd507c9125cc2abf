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
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;

import app.audio.type.InputType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;

import app.base2.BaseCompatActivity;
import app.modelist.ModeStateBinder;
import app.config2.AppConfig;
import app.danmu.DanmuMessageHelper;
import app.config3.DirectorLayout;
import app.camera.model.StreamRecord;
import app.net.task.DeviceType;
import app.model3.RtspType;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.HeaderCallback;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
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

import hardware.DeviceHelper;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.SourceHelper;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.ItemListCallback;
import callback.LiveEventListener;
import app.listener.MapListener;
import callback.MarkerCallback;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.ProgressListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import app.dispatch.VideoViewListener;

import account.ChatMessage;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.LiveReporter;
import util.LogUtil;
import app.util3.WifiHelper;

import app.device.model.DevRecord;

/**
 * Landscape directing screen. Each preview slot maps to one source in slotItems and one row holder
 * in viewHolders, and changes are pushed to the service by slot.
 */
public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity implements HeaderCallback, VideoViewListener
        , TextListener, FlagListener, RectListener
        , ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener
        , StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener
        , ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener
        , MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener
        , SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener
        , ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD
        , ProgressListener, StateListener, ItemListener, LiveEventListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, MarkerCallback, TextKeyTypeListener {

    @BindView(R.id.container)
    FrameLayout mContainer;

    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;

    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;

    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;

    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.rtsps_btn_text)
    TextView mRtspSBtnText;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;

    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;

    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;

    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    //预览界面
    private SurfaceView previewSurface;
    //当前PPT界面控制实例
    PptSettingsDialog effectDialog;
    DirectorLayout modeConfig;

    private VideoSettingsDialog actionHandler;
    private LiveAudioDialog funcPanel;
    PicsDialog imageDialog;
    private Dialog loadingDialog7;
    LiveStatusDialog liveStatusDialog;

    MlpStartRequest mlpRequest;
    /**
     * -1 means no index selected yet.
     */
    private int currentIndex2 = -1;
    LiveReporter listener;

    private List<SourceRecord> selectedSources = new ArrayList<>();

    private List<DevRecord> boxList = new ArrayList<>();
    //缓存当前的预览项.

    private List<SourceRecord> cacheItems = new ArrayList<>();
    private Set<String> cacheTags = new HashSet<>();
    private Set<Integer> cacheLogoIndexes = new HashSet<>();
    private OverlayItem[] cacheRecorders;

    //位置->视频源
    private Map<Integer, SourceRecord> slotItems = new HashMap<>();
    //位置->RECYCLER VIEW HOLDER
    private Map<Integer, V88ViewHolder> viewHolders = new HashMap<>();
    private Set<Integer> enabledIndices = new HashSet<>();
    ModeStateBinder<V88ViewHolder> holderAdapter;

    /**
     * Upper limit on the number of gift rows kept in giftItems.
     */
    private int maxColumns = 5;

    private ArrayList<StreamTarget> fileList = new ArrayList<>();
    private boolean isPreviewing;
    private Point previewSize2 = new Point();
    boolean deletePending;
    //为true时新弹幕不自动滚动到底部
    boolean scrollLocked = false;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    //当前PPT项
    private SourceRecord pptItem;
    private String lastPlayUrl;
    private List<ChatMessage> giftItems;
    private DamakuAdapter damakuAdapter;
    private GiftAdapter giftAdapter;
    private boolean hasRecords;
    private boolean audioEnabled;
    private SourceRecord backupSource;
    private SourceListItemDialog sourceListDialog;

    /**
     * The current slot is released before the PPT dialog opens.
     */
    private void applyEffect(String effect, View celBoundView) {
        if (effectDialog != null) {
            effectDialog.addPreview(effect, celBoundView);
            releaseCurrentSlot();
            if (pptItem != null) {
                effectDialog.setSourceName(pptItem.getName2());
            }
            DialogHelper.showDialogSafely(effectDialog);
        }
    }

    /**
     * Indexes past the end of cacheRecorders are ignored. Added indexes are remembered in
     * cacheLogoIndexes.
     */
    private void addCacheRecorderLogo(int screenNum) {
        if (service != null && screenNum < cacheRecorders.length) {
            LogUtil.d(getLogTag(), "addCacheRecorderLogo:index=" + screenNum);
            service.addRecorderLogo(cacheRecorders[screenNum]);
            cacheLogoIndexes.add(screenNum);
        }
    }

    private SourceRecord findAvailableSource() {
        for (SourceRecord item : selectedSources) {
            if (LiveUtils.isSourceAvailable(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return item;
            }
        }
        return null;
    }

    //F4~F12 按键分别调节三路的静音/加/减音量
    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        if (!AppConfig.isHardwareBox()) {
            return false;
        }
        switch (keyCode) {
            // Key codes 134 to 142 are KEYCODE_F4 to KEYCODE_F12. Each group of three gives mute,
            // add and sub for channels 0, 1 and 2, so F7 (137) mutes channel 1.
            case 134:
                if (isActionDown(event)) {
                    handleAudioAction(0, VideoSettingsDialog.ControlAction.mute);
                }
                // The handler acts only on key down but returns true for every action, so the
                // matching key up is consumed too.
                return true;
            case 135:
                if (isActionDown(event)) {
                    handleAudioAction(0, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case 136:
                if (isActionDown(event)) {
                    handleAudioAction(0, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case 137:
                if (isActionDown(event)) {
                    handleAudioAction(1, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case 138:
                if (isActionDown(event)) {
                    handleAudioAction(1, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case 139:
                if (isActionDown(event)) {
                    handleAudioAction(1, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            case 140:
                if (isActionDown(event)) {
                    handleAudioAction(2, VideoSettingsDialog.ControlAction.mute);
                }
                return true;
            case 141:
                if (isActionDown(event)) {
                    handleAudioAction(2, VideoSettingsDialog.ControlAction.add);
                }
                return true;
            case 142:
                if (isActionDown(event)) {
                    handleAudioAction(2, VideoSettingsDialog.ControlAction.sub);
                }
                return true;
            default:
                return false;
        }
    }



    /**
     * Appends the picture and renames the PPT source after it, so "/sdcard/ppt/slide1.png" gives
     * "slide1". The slot is then re-bound.
     */
    private void updateSourceName(int slot, String imageFilePath) {
        if (pptItem != null) {
            pptItem.addFilePath(imageFilePath);
            pptItem.setName2(AppUtils.getFileNameWithoutExtension(imageFilePath));
            if (service != null) {
                service.updateSource(pptItem);
            }
            bindSource(slot, pptItem);
        }
    }

    /**
     * A switchable setup stops the multi-push. Otherwise the single push and the local recording
     * are both stopped. force only refreshes the info text.
     */
    private void stopPush(boolean force) {
        LogUtil.d(getLogTag(), "stop push....");
        if (service != null) {
            if (canSwitch()) {
                service.stopMultiPush();
            } else {
                service.stopPush();
                service.stopLocalRecord();
            }
        }
        if (force) {
            updateInfoText();
        }
    }

    private void setSelectedIndex(int i) {
        currentIndex2 = i;
        updateInfoText();
    }

    /**
     * Auto-scroll is skipped while scrollLocked is set. The list is trimmed after every append.
     */
    private void appendMessage(Object msg) {
        damakuAdapter.addItem(msg);
        if (!scrollLocked) {
            mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        }
        trimDanmakuList();
    }

    /**
     * Local stream tags are looked up through the DLNA presenter, and camera-info tags never
     * resolve. The PPT and backup sources are excluded on purpose, and only selectedSources are
     * searched after that. Returns null when nothing matches.
     */
    private SourceRecord findSourceByName(String tag) {
        if (SourceHelper.isHbdpLocStreamTag(tag)) {
            StreamRecord stream = dlnaManager.findLocalStream(tag);
            if (stream != null) {
                return SourceHelper.createSourceItem(stream);
            }
            return null;
        }
        if (SourceHelper.isCamInfoTag(tag)) {
            return null;
        }
        String srcTag = pptItem != null ? pptItem.getTag() : null;
        String srcTag2 = backupSource != null ? backupSource.getTag() : null;
        if (AppUtils.equalsNullSafe(srcTag, tag) || AppUtils.equalsNullSafe(srcTag2, tag)) {
            return null;
        }
        for (SourceRecord item : selectedSources) {
            if (AppUtils.equalsNullSafe(item.getTag(), tag)) {
                return item;
            }
        }
        return null;
    }

    /**
     * A network address is required before starting. The button is switched on before the service
     * call, and the loading dialog stays up until some later callback.
     */
    private void startRtmpServer() {
        if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
            showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, 1);
            return;
        }
        if (service != null) {
            updateRtmpButton(true);
            service.startRtmpService();
            showErrorToastResTimed(R.string.rtmp_server_start_toast, 1);
            DialogHelper.showDialogSafely(loadingDialog7);
            dispatchRemote(LiveReporter.ReportEvent.rtmpServiceOpen, null);
        }
    }


    private void setControlsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);
        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    /**
     * The drawable must be an AnimationDrawable or the cast fails. Errors from stop are ignored,
     * and frame 0 is selected so the icon rests on its first image.
     */
    private void stopRecordAnimation() {
        AnimationDrawable animation = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animation != null) {
            try {
                animation.stop();
            } catch (Exception e) {
            }
            animation.selectDrawable(0);
        }
    }

    private void stopRtmpTagAnimation() {
        AnimationDrawable animation = (AnimationDrawable) mRtmpTag.getBackground();
        if (animation != null) {
            try {
                animation.stop();
            } catch (Exception e) {
            }
            animation.selectDrawable(0);
        }
    }

    private void appendDanmakuList(List<ChatMessage> msg) {
        damakuAdapter.setItems(msg, true);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimDanmakuList();
    }

    /**
     * x holds newVal and y holds displayMode.
     */
    private void updateViewSize(int newVal, int displayMode) {
        previewSize2.x = newVal;
        previewSize2.y = displayMode;
        LogUtil.d(getLogTag(), "update view size=(" + newVal + "," + displayMode + ")");
        updateInfoText();
    }

    /**
     * 显示当前弹幕
     */
    private void showDanmaku(ChatMessage msg) {
        // Removing message 159 before re-posting it restarts the 5-second hide timer, so the
        // newest comment always stays up for the full time.
        if (!isDanmuSelected()) {
            uiHandler.removeMessages(159);
            DanmuMessageHelper.showDanmuText(mDanmuContent, msg);
            mDanmuContent.setVisibility(View.VISIBLE);
            uiHandler.sendEmptyMessageDelayed(159, 5000L);
        }
    }


    /**
     * Every value in slotItems must be non-null here, because getTag is called without a check.
     * Returns -1 if no slot holds the tag.
     */
    private int indexOfSource(String tag) {
        for (Integer key : slotItems.keySet()) {
            if (AppUtils.equalsNullSafe(slotItems.get(key).getTag(), tag)) {
                return key;
            }
        }
        return -1;
    }

    private SourceRecord getSourceAt(int slot) {
        return slotItems.get(slot);
    }

    private V88ViewHolder getHolder7(int slot) {
        return viewHolders.get(slot);
    }

    /**
     * The RTSP type is kept in the button tag while the server runs, and cleared again on stop.
     */
    private void startRtspServer(RtspType rtspType) {
        if (service != null && rtspType != null) {
            mRtspSBtn.setTag(rtspType);
            // Starting and stopping both flip the button's current selected state rather than
            // setting it.
            updateRtspButton(!mRtspSBtn.isSelected());
            dispatchRemote(LiveReporter.ReportEvent.rtspServiceOpen, null);
            switch (rtspType) {
                case RtspS:
                    service.startRtspsService();
                    showErrorToast(getString(R.string.rtsp_server, getString(R.string.rtsps_tag)));
                    break;
                case Sip:
                    service.startSipService();
                    showErrorToast(getString(R.string.rtsp_server, getString(R.string.sip_tag)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The dialog's tag holds its slot as an Integer. Passing false closes it for that slot.
     */
    private void dismissSourceDialog() {
        if (sourceListDialog != null && sourceListDialog.isShowing()) {
            showSourceList((Integer) sourceListDialog.getTag(), false);
        }
    }

    /**
     * 开启RTMP录制.
     */
    private void startRtmpRecord() {
        RtmpRecord param = new RtmpRecord();
        if (lastPlayUrl == null) {
            param.setPath("");
        } else {
            param.setPath(lastPlayUrl);
        }
        if (service != null) {
            int ret = service.startRtmpRecord(param);
            if (!DeviceChecks.isNotSpecialState(ret)) {
                dismissLoading();
                showSubmitFailure(ret);
            }
        }
    }

    private void stopRtspServer(RtspType rtspType) {
        if (service != null && rtspType != null) {
            mRtspSBtn.setTag(null);
            updateRtspButton(!mRtspSBtn.isSelected());
            dispatchRemote(LiveReporter.ReportEvent.rtspServiceClose, null);
            switch (rtspType) {
                case RtspS:
                    service.stopRtspsService();
                    break;
                case Sip:
                    service.stopSipService();
                    break;
                default:
                    break;
            }
        }
    }

    private void stopRtmpServer() {
        if (service != null) {
            mRtmpBtn.setTag(null);
            updateRtmpButton(false);
            service.stopRtmpService();
            updateRtmpAddresses(null);
            dispatchRemote(LiveReporter.ReportEvent.rtmpServiceClose, null);
        }
    }

    /**
     * A holder must exist for the slot, or this throws NullPointerException.
     */
    private void markHolderSelected(int slot) {
        enabledIndices.add(slot);
        V88ViewHolder holder = getHolder7(slot);
        holder.index.setSelected(true);
    }

    /**
     * With records loaded, a stopped preview is started from the first source instead. While an
     * MLP request is running nothing is added, so streams are not queued twice.
     */
    private void playUrl(boolean once) {
        LogUtil.d(getLogTag(), "urlPlay:" + once);
        if (hasRecords) {
            if (!isPreviewing) {
                startFirstSource(true);
                return;
            } else if (mlpRequest != null && mlpRequest.isRunning()) {
                return;
            }
        }
        addStreams(fileList);
    }

    //添加礼品
    private void addGift(ChatMessage gift) {
        for (ChatMessage chatMessage : giftItems) {
            if (AppUtils.equalsNullSafe(chatMessage.getGiftName(), gift.getGiftName())) {
                chatMessage.copyFrom(gift);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }
        // Once the list holds maxColumns (5) gifts, the first ready entry is replaced. If none is
        // ready, the new gift is dropped.
        if (giftAdapter.getCount() >= maxColumns) {
            for (ChatMessage chatMessage : giftItems) {
                if (chatMessage.isReady()) {
                    // The break right after remove and add is required. Continuing the for-each
                    // after changing the list would throw ConcurrentModificationException.
                    giftItems.remove(chatMessage);
                    giftItems.add(gift);
                    giftAdapter.setItems(giftItems);
                    break;
                }
            }
        } else {
            giftItems.add(gift);
            giftAdapter.setItems(giftItems);
        }
    }

    /**
     * With records loaded, every URL maps to 0. Otherwise the result is the position in fileList,
     * or the dialog's own lookup. -1 means not found.
     */
    private int indexOfUrl(String url) {
        int i = 0;
        if (hasSourceRecords()) {
            if (hasRecords) {
                return 0;
            }
            for (StreamTarget item : fileList) {
                if (AppUtils.equalsNullSafe(url, item.getUrl())) {
                    return i;
                }
                i++;
            }
            return -1;
        }
        if (liveStatusDialog != null) {
            return liveStatusDialog.indexOfUrl(url);
        }
        return -1;
    }

    /**
     * Only the first four slots are walked. A mute icon is shown only when a live stream session
     * has the same id as the slot's source tag.
     */
    private void refreshMuteIcons() {
        List<StreamSession> streams = service.getStreamSessions();
        for (int i = 0; i < 4; i++) {
            Line6ViewHolder holder = getHolder7(i);
            if (!hasHolderAt(i)) {
                holder.mute.setVisibility(View.INVISIBLE);
                continue;
            }
            SourceRecord s0 = getSourceAt(i);
            // Conference slots are skipped, so their mute icon keeps whatever state it had.
            if (s0.getVideoSource() == InputType.Conference) {
                continue;
            }
            if (LiveUtils.isSelectableType(s0.getVideoSource())) {
                holder.mute.setVisibility(View.INVISIBLE);
                for (StreamSession stm0 : streams) {
                    if (stm0 != null && AppUtils.equalsNullSafe(stm0.getId(), s0.getTag())) {
                        // Selected means the session is paused. The tag carries the session level
                        // for later use.
                        holder.mute.setSelected(stm0.isPaused());
                        holder.mute.setTag(stm0.getLevel());
                        holder.mute.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            } else {
                holder.mute.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Old views are removed first, so the container never holds more than one preview surface.
     */
    private void setVideoSurface(SurfaceView v) {
        mContainer.removeAllViews();
        previewSurface = v;
        mContainer.addView(previewSurface);
    }

    /**
     * Unlike indexOfSource, this lookup tolerates null entries in slotItems.
     */
    private V88ViewHolder findHolderByName(String sourceTag) {
        for (Integer key : slotItems.keySet()) {
            SourceRecord source = slotItems.get(key);
            if (source != null && AppUtils.equalsNullSafe(sourceTag, source.getTag())) {
                return getHolder7(key);
            }
        }
        return null;
    }

    /**
     * backupSource must be set. If the dialog has no selection (-1), the first picture becomes
     * current, so newPics must not be empty then.
     */
    private void updateUrlList(ArrayList<String> newPics) {
        backupSource.setFilePathList(newPics);
        if (service != null) {
            service.updateSource(backupSource);
        }
        if (imageDialog != null) {
            imageDialog.setPics(newPics);
            int currentIndex = imageDialog.getSelectedIndex();
            if (currentIndex == -1) {
                currentIndex = 0;
                imageDialog.setCurrentPic(newPics.get(currentIndex));
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController imageListController = service.getImageListController(backupSource.getTag());
                if (imageListController != null) {
                    imageListController.setImages(newPics);
                    // The slide player gets the same list and index as the dialog, so both show
                    // the same picture.
                    imageListController.setIndex(currentIndex);
                }
            }
        }
    }

    /**
     * per is a percentage, so 75 becomes a ratio of 0.75.
     */
    private void updateVolumeBar(String tag, int per, boolean on) {
        float ratio = Float.valueOf(per) / 100f;
        //若是特殊的设备
        if (DeviceChecks.isSpecialDevice(tag)) {
            List<Integer> volumeIndexes = funcPanel.getVolumeLockIndexes();
            boolean hasActive = false;
            // For the special device, the bar is forced to 0 when lock indexes exist but none of
            // their slots is available or enabled. An empty or null lock list leaves the level as
            // reported.
            if (volumeIndexes != null && volumeIndexes.size() > 0) {
                for (Integer lockIndex : volumeIndexes) {
                    if (isSlotAvailable(findIndexBySlot(lockIndex))) {
                        hasActive = true;
                        break;
                    } else if (isSlotEnabled(lockIndex)) {
                        hasActive = true;
                        break;
                    }
                }
                if (!hasActive) {
                    ratio = 0;
                }
            }

            // USB audio and local audio each have their own bar.
            if (DeviceChecks.isUsbAudio(tag)) {
                mLocalUsbVolume.setPlay(on);
                mLocalUsbVolume.setPer(ratio);
            } else {
                mLocalVolume.setPlay(on);
                mLocalVolume.setPer(ratio);
            }
            return;
        }
        // An unknown tag gives -1, and the holder lookup for -1 then finds no row.
        int i = indexOfSource(tag);
        Line6ViewHolder s88ViewHolder = getHolder7(i);
        if (s88ViewHolder != null) {
            // An unavailable slot or hidden volume view is reset to 0 rather than left at the last
            // level.
            if (isSlotAvailable(i) && s88ViewHolder.volumeView.getVisibility() == View.VISIBLE) {
                s88ViewHolder.volumeView.setPer(ratio);
            } else {
                s88ViewHolder.volumeView.setCurrent(0);
            }
        }
    }

    private void showDanmakuStatus(ChatMessage message) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, message);
    }


    private String getSourceName(int slot0) {
        SourceRecord source = slotItems.get(slot0);
        return source != null ? source.getTag() : null;
    }

    private void refreshTransportButtons() {
        startFirstSource(false);
        if (hasRecords || audioEnabled) {
            mTransportBtnLyt.setVisibility(View.VISIBLE);
            refreshPreviewState(false);
        } else {
            mTransportBtnLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a source to a preview slot in this order: USB licence check, drop the slot's old
     * source, screen and AirPlay prompts, service selection, then local maps. The method returns
     * early, with nothing changed, if the function state is unknown or not usable.
     */
    private void bindSource(int slot, SourceRecord source) {
        if (source == null) {
            return;
        }
        DeviceType type = null;
        if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            type = DeviceType.usbCamera;
        } else if (source.getVideoSource() == InputType.USB_Device) {
            type = DeviceType.usbdevice;
        } else if (source.getVideoSource() == InputType.Camera && AppConfig.isHardwareBox() && !canSwitch()) {
            showHdmiSnackbar();
        }
        if (type != null) {
            SnService service = this.service;
            if (service == null) {
                showErrorToastRes(R.string.param_error);
                return;
            }
            FunctionRecord function = service.getFunctionRecord(type);
            // A missing function record or state means it is not loaded yet. A refresh is
            // requested and the bind is abandoned, so the user has to pick the source again once
            // the state arrives.
            if (function == null || function.getState() == null) {
                service.requestFunctions();
                showErrorToastRes(R.string.toast_msg_function_in_request);
                return;
            }
            LogUtil.d(getLogTag(), "usb function=" + type + "," + function.toString());
            // Only Opened or Trial let a USB camera or device be bound; any other state shows a
            // prompt instead.
            if (function.getState() != FunctionRecord.FunctionState.Opened && function.getState() != FunctionRecord.FunctionState.Trial) {
                showPromptDialog(2, source);
                return;
            }
        }
        // Re-selecting the source the slot already shows does nothing. Otherwise the old source is
        // removed from the service before the new one is selected, so the slot never holds both.
        if (hasHolderAt(slot)) {
            SourceRecord s0 = getSourceAt(slot);
            if (AppUtils.equalsNullSafe(s0.getTag(), source.getTag())) {
                return;
            }
            SnService service = this.service;
            if (service != null) {
                // Service slots are numbered from 1, so view slot 0 is service slot 1.
                service.removeSource(slot + 1, s0.getTag());
            }
        }
        if (source.getVideoSource() == InputType.Screen) {
            if (!isShareScreenChecked()) {
                startScreenCapture(236);
            }
        } else if (source.getVideoSource() == InputType.AirPlay) {
            showPromptDialog(9, null);
        }

        if (this.service != null) {
            SnService service = this.service;
            // Service selection goes through getIndexSlot, while removal above uses the raw slot.
            // Keep both in step if the slot mapping changes.
            int newSlot = getIndexSlot(slot);
            service.selectSource(newSlot + 1, source.getTag());
            service.setSource(newSlot + 1, source);
        }
        // The local map is written only after the service call, so getSourceAt still returns the
        // old source during the removal above.
        slotItems.put(slot, source);
        bindSourceHolder(slot, source);
        if (isSlotAvailable(slot)) {
            updateWithRecord(holderAdapter.getLiveItem(), true);
        }
        getRecorderHelper().putSource(slot, source.getTag());
    }

    private void onEmptyHook() {
    }

    /**
     * The channel number goes through findIndexBySlot to reach the slot. A channel with no source
     * is ignored.
     */
    private void handleAudioAction(int type, VideoSettingsDialog.ControlAction action) {
        SourceRecord src = getSourceAt(findIndexBySlot(type));
        if (src == null) {
            return;
        }
        // If the panel already shows this device, it is adjusted in place. Message 16 is removed
        // first and then rescheduled, so each key press restarts that delay rather than adding
        // another.
        if (actionHandler.isShowingDevice(src.getTag())) {
            uiHandler.removeMessages(16);
            switch (action) {
                case add:
                    actionHandler.increaseVolume();
                    break;
                case mute:
                    actionHandler.toggleMute();
                    break;
                case sub:
                    actionHandler.decreaseVolume();
                    break;
                default:
                    break;
            }
            scheduleDelayedCheck();
        } else {
            // Otherwise the panel is opened anchored to that slot's row, and the action is passed
            // in rather than applied here.
            actionHandler.showVolumePanel(src, getHolder7(findIndexBySlot(type)).anchorView, action);
        }
    }

    private void stopRtspTagAnimation() {
        AnimationDrawable animation = (AnimationDrawable) mRtspsTag.getBackground();
        if (animation != null) {
            try {
                animation.stop();
            } catch (Exception e) {
            }
            animation.selectDrawable(0);
        }
    }


    private void notifyStatus(SourceHelper.NetworkQuality status) {
        LiveReporter liveReporter = listener;
        if (liveReporter != null) {
            liveReporter.reportNetworkQuality(status);
        }
    }

    ArrayList<StreamTarget> pendingDeleteItems = new ArrayList<>();
    DlnaPresenter dlnaManager = new DlnaPresenter();


    int expectedCount = 0;
    int completedCount = 0;


    boolean canSendEvents = false;

}
