package com.hm.live.ui.activity.v88;

import app.crop.VideoSettingsDialog;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;
import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.Division1p2Info;

import app.config.ModeAdapter;
import app.config.PushManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stream.StreamTarget;
import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;

import app.base2.BaseCompatActivity;

import app.live.LiveController;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.KeyUtils;

import com.volcengine.zeus.wrapper.CodeType;
import app.model3.ListUtils;
import app.model3.RtspType;
import org.json.JSONException;

import app.audio.type.MosaicType;
import app.manager.VirtualGuideHelper;
import app.stream2.CameraHelper;
import app.scene.SceneFactory;
import app.config2.AppConfig;
import app.config3.DirectorScene;
import live.habit.HabitLogger;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.StringUtils;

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
import app.listener.ResetListener;
import app.listener.SizeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;

import app.listener.MapListener;
import app.listener.SizeCallback;
import app.listener.StateListener;
import app.listener.NoticeCallback;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.DirectedLiveListener;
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

/**
 * V88 horizontal directed live broadcast Activity.
 */
public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, DirectedLiveListener, StateListener, ItemListener, SizeCallback, TripleListener, FinishListener, HdmiListener, CaptureSink, CodeType, NoticeCallback, TextKeyTypeListener {



    private enum PlayState {
        playing,
        stopped,
        loading
    }

    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    int rotationAngle;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.code_btn)
    View mCodeBtn;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;


    LiveStatusDialog statusDialog;
    DanmuDialog danmuDialog;
    XiangXinVideoFilterDialog videoFilterDialog;
    private VideoSettingsDialog touchRecorded;
    private Dialog loadingDialog8;
    boolean isPaused;

    private boolean transportEnabled;
    private PlayState playState;
    InteractRoomController interactController;
    private String layoutMode;
    private SourceRecord currentItem;
    private SourceRecord currentSource2;
    VirtualGuideHelper effectManager;
    LiveController controller;
    /**
     * Slot searches stop at 10 regardless, so this can lower the limit but not raise it.
     */
    private int maxItems = 10;
    private ArrayList<StreamTarget> directedItems = new ArrayList<>();
    private Point screenSize = new Point();
    private Point screenSize2 = new Point();

    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;

    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;

    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;

    @BindView(R.id.loadding_layout)
    View mLoadingView;

    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;


    @BindView(R.id.bg_del_btn)
    ImageView mBgDelBtn;

    @BindView(R.id.bg_btn)
    ImageView mBgBtn;

    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;

    boolean busy = false;
    private boolean pendingRestart = false;
    private boolean directing = false;

    private ModeAdapter modeAdapter;
    private List<DirectorScene> sourceItems = new ArrayList<>();
    private List<DirectorScene> activeSources = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private Map<Integer, SourceRecord> dlnaDevices = new HashMap<>();
    private Map<Integer, V88ViewHolder> viewHolderMap = new HashMap<>();
    /**
     * Maps slot to scene index. findSlotByIndex does the reverse lookup.
     */
    private Map<Integer, Integer> indexBySlot = new HashMap<>();
    private Set<Integer> filterCheckedIndexes = new HashSet<>();
    private List<CustomPlayModeRecord> playModeRecords2 = new ArrayList<>();
    private List<DirectorScene> playModes = new ArrayList<>();
    private Set<String> cacheRecordIds = new HashSet<>();
    int lastX = 0;
    int lastY = 0;

    /**
     * Dialogs and effects are torn down before controller.release(), and players after it.
     * controller must be non-null here. effectManager and interactController are nulled, so a
     * second call skips them.
     */
    private void releaseResources() {
        if (danmuDialog != null) {
            danmuDialog.releaseDanmu();
            DialogHelper.dismissDialog(danmuDialog);
        }

        if (effectManager != null) {
            effectManager.stop();
            effectManager = null;
        }
        if (AppConfig.hasCamera()) {
            CameraHelper.prepareCamera();
        }
        controller.release();
        resetLiveInfo(true);
        stopAndResetStatus();

        if (interactController != null) {
            interactController.destroy();
            interactController = null;
        }

        if (service != null) {
            // The RTSPS server is stopped only while its button shows it as on.
            if (mRtspSBtn.isSelected()) {
                service.stopRtspsServer();
            }
            service.setDirectedEnabled(false);
            // This must follow the same canSwitchSource() choice that created the players.
            if (canSwitchSource()) {
                service.releaseSwitchPlayers();
            } else {
                service.releasePlayers();
            }
            // Runs only when a layout mode was recorded.
            if (layoutMode != null) {
                service.setLayoutMode(null, layoutMode);
            }
        }

        stopStatusTimer();

        DialogHelper.dismissDialog(touchRecorded);
    }

    private boolean hasPlaylist() {
        return directedItems != null && directedItems.size() > 0;
    }

    /**
     * Reverse lookup over indexBySlot. If several slots hold the same index, the one returned
     * depends on HashMap iteration order. Returns -1 when none match.
     */
    private int findSlotByIndex(int index) {
        for (Integer integer : indexBySlot.keySet()) {
            if (indexBySlot.get(integer).intValue() == index) {
                return integer.intValue();
            }
        }
        return -1;
    }

    private void resetRtspsTagIfVisible() {
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            startRtspsTagAnimation();
        }
    }

    private void applyMode(DirectorScene mode, boolean isFromUser) {
        applyModeWithOptions(mode, isFromUser, false);
    }

    private void hideBadNetworkTip() {
        // 243: delayed "hide bad network tip" message
        messageHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + directing);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    private boolean canStartPush() {
        return DeviceChecks.checkReady() && AppConfig.pushEnabled;
    }

    /**
     * Returns -1 for a slot with no recorded index.
     */
    private int getIndexForSlot(int slot) {
        Integer index = indexBySlot.get(slot);
        if (index == null) {
            return -1;
        }
        return index.intValue();
    }

    private void showLowSystemTip() {
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, (new com.androidadvance.topsnackbar.c_2()).r(0xffff0000).v(0xffffff00).u(getString(R.string.low_sys_tips)).t(screenSize2.x / 2).w(0));
        }
    }

    /**
     * Builds one stream URL per scene position and hands them to the service. A null mode falls
     * back to SceneFactory.createStateH(). keepAspect always equals isFromUser. The service calls
     * run only when service is set, but onSourcesChanged always runs.
     */
    private void applyModeWithOptions(DirectorScene mode, boolean isFromUser, boolean keepSources) {
        boolean keepAspect;
        if (mode == null) {
            mode = SceneFactory.createStateH();
            keepAspect = isFromUser;
        } else {
            keepAspect = isFromUser;
        }

        Set<Integer> checkedIndexes = new HashSet<>();
        ArrayList<String> streamUrlList = new ArrayList<>();
        List<SourceRecord> gifts = new ArrayList<>();
        clearInvalidSlots();
        ArrayList<CustomBoxRecord> SkuLables = new ArrayList<>();
        if (!ListUtils.isCustomMode(mode.getMode())) {
            List<Integer> list = new ArrayList<>();
            list.addAll(mode.getList());

            for (Integer value : list) {
                // Scene entries are indexes, so each one is mapped back to a slot. An index with
                // no slot gives -1.
                final int indexSlot = findSlotByIndex(value.intValue());
                if (hasHolder(indexSlot)) {
                    SourceRecord deivse = getSourceBySlot(indexSlot);
                    gifts.add(deivse);
                    streamUrlList.add(deivse.getTag());
                    checkedIndexes.add(value);
                } else {
                    // An empty position still takes currentSource2's tag, so streamUrlList keeps
                    // one entry per scene position. currentSource2 must be set whenever a position
                    // has no holder.
                    streamUrlList.add(currentSource2.getTag());
                }
                // Runs for every position, filled or not, including a slot of -1.
                clearSlot(indexSlot);
            }
        } else {
            CustomPlayModeRecord customPlayModeRecord = modeAdapter.findRecord(mode.getCustomKey());
            if (customPlayModeRecord != null && customPlayModeRecord.getBoxRecords() != null) {
                // Box order here decides which scene index each box receives.
                List getRuns = new ArrayList<>();

                int count = 0;
                // non-custom mosaics keep their first source box ahead of the custom boxes
                if (mode.getMode() != MosaicType.mosaicCustom && mode.getMode() != MosaicType.mosaicCrossCustom) {
                    CustomBoxRecord w1Record = new CustomBoxRecord();
                    // This leading box consumes list entry 0, so the custom boxes start at entry
                    // 1.
                    w1Record.setIndex((Integer) mode.getList().get(0));
                    getRuns.add(w1Record);
                    count = 0 + 1;
                }

                List<CustomBoxRecord> customBoxRecords = customPlayModeRecord.getBoxRecords();
                int size = customBoxRecords.size();
                for (int i = 0; i < size; i++) {
                    CustomBoxRecord newW1 = new CustomBoxRecord();
                    try {
                        // The stored box is copied through JSON, so setIndex changes only the copy
                        // and never the record held by modeAdapter.
                        newW1.fromJson(customBoxRecords.get(i).toJson());
                        // The mode list must have at least as many entries as boxes, plus one when
                        // the leading box was added. Example: list [3,5,7] with two custom boxes
                        // on a non-mosaicCustom mode gives the leading box 3 and the custom boxes
                        // 5 and 7. Under mosaicCustom the custom boxes get 3 and 5.
                        newW1.setIndex((Integer) mode.getList().get(count));
                        getRuns.add(newW1);
                        // Only the custom boxes go to setCustomBoxes. The leading box does not.
                        SkuLables.add(newW1);
                        count++;
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }

                for (CustomBoxRecord boxRecord : (List<CustomBoxRecord>) getRuns) {
                    int boxIndex = boxRecord.getIndex();
                    int indexSlot2 = findSlotByIndex(boxIndex);
                    if (hasHolder(indexSlot2)) {
                        SourceRecord deivse2 = getSourceBySlot(indexSlot2);
                        gifts.add(deivse2);
                        streamUrlList.add(deivse2.getTag());
                        checkedIndexes.add(boxIndex);
                    } else {
                        streamUrlList.add(currentSource2.getTag());
                    }
                    clearSlot(indexSlot2);
                }
            }
        }

        // Only indexes whose slot held a source are passed here.
        updateCacheRecorderLogos(checkedIndexes);
        if (service != null) {
            // Custom boxes and Division1p2 info are set before switchMode, and commitMode runs
            // last.
            if (ListUtils.isCustomMode(mode.getMode())) {
                if (modeAdapter.findRecord(mode.getCustomKey()) != null) {
                    service.setCustomBoxes(mode.getMode(), SkuLables);
                } else {
                    HmLogger.logWarning(getClassTag(), "custom mode record  == null");
                }
            }

            if (ListUtils.isDivision1p2Mode(mode.getMode())) {
                Division1p2Info info = mode.getDivision();
                if (info == null) {
                    // A scene without division info sends a default Division1p2Info rather than
                    // null.
                    info = new Division1p2Info();
                }
                service.setDivision1p2Info(info);
                HmLogger.logDebug(getClassTag(), "set CustomBoxDivision1p2:" + info);
            }
            // The keep-sources switch is used only when the caller asks for it and one of the URLs
            // matches a dlnaDevices entry.
            if (keepSources && LiveUtils.containsAnySourceName(streamUrlList, dlnaDevices)) {
                service.switchModeKeepingSources(mode.getMode(), streamUrlList, collectActiveStreamUrls(), keepAspect);
            } else {
                service.switchMode(mode.getMode(), streamUrlList, collectActiveStreamUrls(), keepAspect);
            }
            service.commitMode();
        }
        onSourcesChanged(gifts);
    }

    private void hideDanmuViews() {
        mRecyclerView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.GONE);
        mDanmuContent.setVisibility(View.GONE);
        mDanmuStatusText.setVisibility(View.GONE);
    }

    /**
     * 0 is KeyEvent.ACTION_DOWN.
     */
    private boolean isKeyDown(KeyEvent keyEvent) {
        return keyEvent.getAction() == 0;
    }

    /**
     * Takes the first usable slot that is empty or whose tag is in cacheRecordIds. Such a slot may
     * already have a holder, unlike in findAvailableSlot. Returns -1 when none qualify.
     */
    private int findFreeSlot() {
        for (int i = 0; i < 10; ++i) {
            if (i < maxItems && !isSlotUnavailable(i) && !isLastSlot(i)) {
                String str = getSourceTagAt(i);
                if (str == null || cacheRecordIds.contains(str)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void showFilterDialog(SourceRecord deivse, VideoFilterRecord filterRecord) {
        if (videoFilterDialog != null) {
            hideTopControls();
            videoFilterDialog.setSnService(service);
            // Requires a holder in slot 9, since its video size is read directly.
            Point size = getHolder(9).videoSize;
            videoFilterDialog.setSourceSize(size.x, size.y);
            videoFilterDialog.setSourceRecord(deivse);
            videoFilterDialog.setFilterRecord(filterRecord);
            // Height is screenSize2.y - screenSize.y - rotationAngle. For example, 1080 - 720 - 0
            // gives 360.
            videoFilterDialog.setSizeWithBottom(getSplitWidthDelta(), screenSize.x, screenSize2.y - screenSize.y - rotationAngle);
            videoFilterDialog.show();
        }
    }

    /**
     * sourceItems ends up as playModes, then the custom scenes, then the defaults, because each
     * addAll(0, …) inserts ahead of what is already there. playModeRecords is the reverse:
     * defaults, then custom records.
     */
    private void refreshModeList() {
        HmLogger.logDebug(this.getClassTag(), "updateModeList");
        sourceItems.clear();
        sourceItems.addAll(ListUtils.getDefaultScenes());
        List<DirectorScene> records2 = ListUtils.toScenes(playModeRecords2);
        for (DirectorScene directorScene : records2) {
            // Custom scenes are flagged before they are merged into sourceItems.
            directorScene.setCustom(true);
        }

        playModeRecords.clear();
        playModeRecords.addAll(ListUtils.getDefaultPlayModeRecords());
        playModeRecords.addAll(this.playModeRecords2);

        sourceItems.addAll(0, records2);
        sourceItems.addAll(0, playModes);
        modeAdapter.setRecords(playModeRecords);
        modeAdapter.notifyDataSetChanged();
        // the initial mode is chosen only once, on the first refresh
        if (mDirectedRecyclerview.getTag() == null) {
            mDirectedRecyclerview.setTag(Boolean.TRUE);
            boolean hasFind = false;
            if (getLiveConfig().getModeKey() != null) {

                // The saved key is matched against activeSources before sourceItems, so an active
                // scene wins over a listed one with the same key.
                for (DirectorScene mode : activeSources) {
                    if (StringUtils.isEqual(getLiveConfig().getModeKey(), mode.toKey())) {
                        selectMode(mode);
                        hasFind = true;
                        break;
                    }
                }

                if (!hasFind) {
                    for (DirectorScene mode : sourceItems) {
                        if (StringUtils.isEqual(getLiveConfig().getModeKey(), mode.toKey())) {
                            hasFind = true;
                            selectMode(mode);
                            break;
                        }
                    }
                }

            }

            HmLogger.logDebug(this.getClassTag(), "hasFind:" + hasFind + ",key=" + getLiveConfig().getModeKey());

            // Requires activeSources to be non-empty when no saved key matches.
            if (!hasFind) {
                selectMode(activeSources.get(0));
            }

        }


    }

    private void hideDelayPublishText() {
        mDelayPublishText.setVisibility(View.GONE);
    }

    private boolean isLoading() {
        return playState == PlayState.loading;
    }

    /**
     * Takes the first usable slot with no holder at all. Returns -1 when none qualify.
     */
    private int findAvailableSlot() {
        for (int i = 0; i < 10; ++i) {
            if (i < maxItems && !isSlotUnavailable(i) && !hasHolder(i) && !isLastSlot(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The push target is looked up before PushManager.pushUrl runs on the same address. The page
     * count is logged only when statusDialog exists.
     */
    private void removeFromRepository(String str) {
        StreamTarget completedVideo13 = PushManager.getInstance().getAddrCredentials(str);
        if (service != null) {
            service.removePushTarget(completedVideo13);
        }
        if (statusDialog != null) {
            HabitLogger.getInstance().addPageCount(statusDialog.getCheckedCount(), false);
        }
        PushManager.getInstance().pushUrl(str);
        updateBadNetTips();
    }

    private void toggleCurrentItem() {
        if (currentItem != null) {
            isSlotUnavailable(findIndexByTag(currentItem.getTag()));
        }
    }

    private void hideLoading() {
        HmLogger.logDebug(getClassTag(), "dismiss loading");
        mLoadingView.setVisibility(View.GONE);
    }

    private boolean isHandledKey(KeyEvent keyEvent) {
        return KeyUtils.isHandled(keyEvent);
    }

    /**
     * Clears the selection on every holder, then empties slot 9 only when its stream is live.
     */
    private void clearInvalidSlots() {
        for (Integer slot : viewHolderMap.keySet()) {
            clearSelectedItem(slot.intValue());
        }
        if (hasHolder(9)) {
            SourceRecord deivse = getSourceBySlot(9);
            if (isStreamLive(deivse.getTag())) {
                clearSlot(9);
            }
        }
    }

    /**
     * Pushing is marked on even when service is null.
     */
    private void replacePlaylist(List<StreamTarget> transportRecords) {
        if (service != null) {
            service.setPushTargets(transportRecords);
        }
        HabitLogger.getInstance().addPageList(transportRecords, false);
        setPushing(true);
        updateBadNetTips();
    }

    /**
     * This and updateRecordButton both toggle the refresh and audio layouts, but only when
     * canSwitchSource(). The most recent call decides their visibility.
     */
    private void updatePlayButton(boolean z) {
        mPlayBtn.setSelected(z);
        if (z) {
            if (canSwitchSource()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mPlayBtnText.setText(R.string.show_play_off);
            return;
        }
        if (canSwitchSource()) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mAudioLyt.setVisibility(View.VISIBLE);
        }
        // While off, transportEnabled selects the touch label instead of the play label.
        if (transportEnabled) {
            mPlayBtnText.setText(R.string.show_touch_on);
            return;
        }
        mPlayBtnText.setText(R.string.show_play_on);
    }

    private void hideRecordAnimation() {
        stopRecordAnimation();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    /**
     * An unset tag reads as off. A set tag must be a Boolean.
     */
    private boolean isPlayButtonOn() {
        if (mPlayBtn.getTag() == null) {
            return false;
        }
        return (Boolean) mPlayBtn.getTag();
    }

    private void applyBackgroundImage(String str) {
        mBgBtn.setTag(str);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if (service != null) {
            service.setBackgroundImage(str, true);
        }
        getLiveConfig().setBgKey(str);
    }

    /**
     * service is used without a null check, so it must be bound before recording starts.
     * checkSecondRecord runs before the record path is read.
     */
    private void startRecordingStream() {
        checkSecondRecord();
        String recordPath = service.getRecordPath();
        if (canSwitchSource()) {
            service.startSwitchRecord(recordPath, ShowLiveSettings.getRecordFileSize());
        } else {
            service.startRecord(recordPath, ShowLiveSettings.getRecordFileSize());
        }
        updateRecordButton(true);
    }

    private void updateRecordButton(boolean z) {
        mRecordBtn.setSelected(z);
        if (z) {
            // Starts the timer only if it is not already running, so an ongoing count is kept.
            if (!isTimeTimerRunning()) {
                startTimeTimer();
            }
            mRecordBtnText.setText(R.string.push_state_stop_record);
            if (canSwitchSource()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
        } else {
            clearLiveInfo();
            mRecordBtnText.setText(R.string.push_state_record);
            if (canSwitchSource()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void stopRtmpFeature() {
        clearRtmpState();
    }

    /**
     * An unset tag reads as off. A set tag must be a Boolean.
     */
    private boolean isTouchButtonOn() {
        if (mTouchBtn.getTag() == null) {
            return false;
        }
        return (Boolean) mTouchBtn.getTag();
    }

    private void setPlayingState(boolean z) {
        setLiveState(z, false);
    }

    /**
     * Requires the image's drawable to be an AnimationDrawable, or the cast throws. Exceptions
     * from start() are ignored, and the drawable is then shown at its first frame.
     */
    private void startRecordAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animationDrawable != null) {
            try {
                animationDrawable.start();
            } catch (Exception ignored) {
            }
            animationDrawable.selectDrawable(0);
        }
    }

    private void updateRtmpButton(boolean z) {
        mRtmpBtn.setSelected(z);
        mRtmpTag.setVisibility(z ? View.VISIBLE : View.GONE);
        if (z) {
            hideRtmpTag();
        } else {
            stopRtmpFeature();
        }
    }

    private void resetCodeView() {
        clearCodeState();
    }

    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    /**
     * No-op when the black-screen selection already matches the request. Turning off restores
     * brightness only when closeScreen is true; otherwise it opens the lock dialog.
     */
    private void setLiveState(boolean playing, boolean closeScreen) {
        if (isBlackSelected() == playing) {
            return;
        }
        if (playing) {
            dimScreen(true);
        } else if (closeScreen) {
            restoreBrightness(true);
        } else {
            openLockDialog();
        }
    }

    /**
     * Loading is dismissed before the failure is shown, and only for a special network state.
     */
    private void syncNetworkStatus() {
        if (service != null) {
            int networkStatus = service.getNetworkStatus();
            if (!DeviceChecks.isNotSpecialState(networkStatus)) {
                dismissLoading();
                showSubmitFailure(networkStatus);
            }
        }
    }

    private void updateRtspsButton(boolean z) {
        mRtspSBtn.setSelected(z);
        mCodeBtn.setVisibility(z ? View.VISIBLE : View.GONE);
        mRtspsTag.setVisibility(z ? View.VISIBLE : View.GONE);
        if (!z) {
            resetCodeView();
        }
        // The button's tag, when set, must be an RtspType. The label is kept unchanged when the
        // tag is unset.
        RtspType code = (RtspType) mRtspSBtn.getTag();
        if (code != null) {
            mRtspsTag.setText(code.getLabel());
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog8 != null) {
            loadingDialog8.dismiss();
        }
    }

    /**
     * A slot in filterCheckedIndexes is always unavailable. Otherwise it is unavailable only when
     * its index is enabled and it has a holder. An unmapped slot passes -1 to isSlotEnabled.
     */
    private boolean isSlotUnavailable(int slot) {
        if (filterCheckedIndexes.contains(slot)) {
            return true;
        }
        return isSlotEnabled(getIndexForSlot(slot)) && hasHolder(slot);
    }

    private void restartLive(boolean z) {
        this.pendingRestart = false;
        applyRestart(z);
    }

    /**
     * Same pattern for the RTMP tag background: failures in start() are ignored and frame 0 is
     * selected.
     */
    private void startRtmpTagAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mRtmpTag.getBackground();
        if (animationDrawable != null) {
            try {
                animationDrawable.start();
            } catch (Exception ignored) {
            }
            animationDrawable.selectDrawable(0);
        }
    }
}
