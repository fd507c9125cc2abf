package com.hm.live.ui.activity.conference;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.mode.TextRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.ListItemDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.base2.BaseCompatActivity;

import app.crop.VideoSettingsDialog;
import app.audio.type.InputType;
import type.SourceType;
import app.config2.PrefKey;
import app.config3.DirectorScene;
import app.conference2.BaseModeAdapter;
import app.conference2.ConferenceModeItem;
import app.conference2.ModeAdapter;
import app.manager.VirtualGuideHelper;
import app.render.GlRenderThread;
import app.report2.ReportThirdPushStreamTask;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import account.ControlState;

import app.listener.CallbackD;
import app.listener.CamInfoListener;
import app.listener.ConferenceListener;
import app.listener.KeyEventListener;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.RecordsListener;
import app.listener.SizeListener;
import app.listener.TextKeyListener;
import app.listener.TextListener2;

import app.dispatch.AudioCaptureListener;
import app.event.ActionListener;
import app.dispatch.ChatMessageListener;
import app.dispatch.CaptureSink;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import log.LogCallback;
import log.LogDataListener;
import log.LogEventListener;
import log.LogItemListener;
import log.LogKeyListener;
import log.LogLevelListener;
import log.LogSelectListener;
import log.LogSink;
import log.LogStateListener;
import log.LogTextListener;
import log.LogValueListener;
import app.dispatch.MixerCallback;
import log.PlayerActivities;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.TextListener;
import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;

import device.DeviceHelper;

@Deprecated
public class ConferenceActivity extends BaseCompatActivity implements VideoViewListener, TextListener, RectListener,
        AudioCaptureListener, PairListener2, LogTextListener, StringListener, TextListener2,
        CallbackD, RecordsListener, FloatListener, LogEventListener, LogItemListener, UserViewListener,
        ModeRecordListener, IntTextListener, ConferenceListener, ActionListener, PlayerActivities, LogDataListener, LogSink, FlagIndexListener, ChatMessageListener, LogCallback, RangeListener, StatusListener, LogKeyListener, ItemListener, LogValueListener, LogLevelListener, SizeListener,
        FinishListener, HdmiListener, CaptureSink, TextKeyListener, LogSelectListener, MixerCallback, LogStateListener, KeyEventListener, DeviceHelper, CamInfoListener{

    @BindView(com.hm.live.R.id.right_view)
    View mRightView;
    @BindView(com.hm.live.R.id.right_view_divide)
    View mRightViewDivide;
    @BindView(com.hm.live.R.id.left_view)
    View mLeftView;
    @BindView(com.hm.live.R.id.left_view_divide)
    View mLeftViewDivide;
    @BindView(com.hm.live.R.id.top_view)
    View mTopView;
    @BindView(com.hm.live.R.id.top_view_divide)
    View mTopViewDivide;
    @BindView(com.hm.live.R.id.bottom_view)
    View mBottomView;
    @BindView(com.hm.live.R.id.bottom_view_divide)
    View mBottomViewDivide;
    @BindView(com.hm.live.R.id.play_btn_lyt)
    View mPlayBtnLayout;
    @BindView(com.hm.live.R.id.touch_btn_lyt)
    View mTouchBtnLyt;
    @BindView(com.hm.live.R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(com.hm.live.R.id.container)
    FrameLayout mContainer;
    @BindView(com.hm.live.R.id.container_info_layout)
    View mContainerInfoLayout;
    @BindView(com.hm.live.R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(com.hm.live.R.id.btn_change_os_mode)
    View mDirectedBtn;
    @BindView(com.hm.live.R.id.text_electricity)
    TextView mElecText;
    @BindView(com.hm.live.R.id.text_bit)
    TextView mBitText;
    @BindView(com.hm.live.R.id.text_info)
    TextView mInfoText;
    @BindView(com.hm.live.R.id.text_time)
    TextView mTimeText;
    @BindView(com.hm.live.R.id.danmu_recycleview)
    RecyclerView mDanmuRecyclerView;
    @BindView(com.hm.live.R.id.record_anim_image)
    ImageView mRecordAnimImageView;

    ConferenceDamuAdapter danmuAdapter;

    private TextRecord[] textRecords;

    /**
     * Logo indexes currently shown, kept in step by updateCacheLogos.
     */
    private Set<Integer> cachedLogoIndexes = new HashSet<>();
    private ArrayList<StreamTarget> mainPushList = new ArrayList<>();
    ArrayList<StreamTarget> contactList = new ArrayList<>();

    boolean isLocked;
    private PlayState playState;
    private boolean connected;
    boolean sourcePushed;
    boolean inConference;

    boolean autoStartPending;

    boolean isDanmuOn;
    VirtualGuideHelper player;
    private String pushId;
    ModeAdapter leftModeController;
    BaseModeAdapter modeAdapter;
    List<DirectorScene> mainItems;
    List<DirectorScene> modeList;
    private String mainSelectedId;
    private String deviceName;
    private String localLabel;

    /**
     * -1 means no reading has arrived since the last reset.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;

    private int bitrate1 = -1;
    private int lastLocalIndex = -1;

    private int lastSubIndex = -1;
    private int lastOsIndex = -1;

    private int bitrate2 = -1;
    private int lastTransportIndex = -1;

    /**
     * Windowed margins of the outside layout, put back when fullscreen ends.
     */
    private int marginTop, marginLeft, marginRight, marginBottom;

    private String pendingUrl;

    List<ConferenceModeItem> danmuList = new ArrayList<>();

    private TimerTask reconnectTask;
    private Timer infoTimer;
    Timer heartbeatTimer;
    private ListItemDialog listDialog;
    boolean directorMode;
    private boolean isPlaying = false;

    private long startTime2;

    private VideoSettingsDialog callback;

    private ConferenceSettingsDialog bitrateReporter;

    ConferenceHolderManager<MainDirectorHolder> mainDirectors;
    ConferenceHolderManager<LocalDirectorHolder> localDirectors;

    private int selectedIndex = 0;

    private int bitrateEnd = 0;

    TimerTask refreshTask;

    public Map<InputType,Boolean> enabledStates = new HashMap<>();

    LiveReporter deviceController;

    MediaProjectionManager projectionManager;

    MlpStartRequest connectionState;

    private boolean autoStart = true;

    SurfaceView surfaceView;

    enum PlayState {
        playing, stopped, loading
    }

    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (null != service) {
            // The stream is stopped before the engine. The end event and the info refresh run even
            // without a service.
            service.stopStream();
            service.stopEngine();
        }
        sendPushEvent(LiveReporter.ReportEvent.endPush, null);
        refreshInfoText();
    }

    private void hideRecordAnim(){
        stopRecordAnimation();
        mRecordAnimImageView.setVisibility(View.GONE);
    }
    private void clearContainer(){
        mContainer.removeAllViews();
        // surfaceView is dropped together with the views so a removed surface is not reused.
        surfaceView = null;
        mainDirectors.clearSurfaces();
        localDirectors.clearSurfaces();
    }

    private void stopRecordAnimation() {
        // The cast throws if the image holds any other drawable type. A null drawable is skipped.
        final AnimationDrawable animDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (null != animDrawable) {
            // Errors from stop are ignored, so the frame still resets to the first one.
            try {
                animDrawable.stop();
            }catch (Exception e){
            }
            animDrawable.selectDrawable(0);
        }
    }

    private void dismissLoadingDialog() {
        if (callback != null) {
            callback.dismiss();
        }
    }

    private void removeDirector(int index) {
        SourceRecord director = localDirectors.getUser(index);
        if(null!=director && null != service){
            // The service calls use position+1, so position 0 is sent as 1. The logo is cleared
            // and the director's tag is passed as the extra.
            int logo_source_index = localDirectors.getPosition(index);
            service.setSourceLogo(logo_source_index+1,null);
            service.setSourceExtra(logo_source_index + 1, director.getTag());
        }
        localDirectors.resetHolder(index);
        // Boxing selects remove(Object), so the entry equal to index is removed rather than an
        // element at that position.
        localDirectors.users.remove(Integer.valueOf(index));

        // If the removed director was selected, the top mode falls back to the primary director.
        if (localDirectors.isSelected(index)) {
            updateTopMode(findPrimaryDirector(), true);
        }
        if(director.getVideoSource() == InputType.Word){
            onPptSelected();
        }else if(director.getVideoSource() == InputType.Image){
            releaseImagePicker();
        }

    }

    private void setPushState(boolean isPush) {
        // No-op when the push state is already the requested one.
        if (this.isPlaying == isPush) {
            return;
        }
        // When starting, several branches hand off to another start path and return early. These
        // leave isPlaying and the buttons unchanged; only the cases that fall through flip the
        // state.
        if (isPush){
            if (connected) {
                if(!isLocked){
                    startPushPrimary(true);
                    return;
                }else{
                    if (null!=connectionState && connectionState.isRunning()){
                        return;
                    }
                }
            }  if(isTouchChecked()){
                // This is reached when not connected, and also when connected and locked with no
                // running connectionState. An empty contact list goes to the director path.
                // Outside director mode, the secondary push runs. With no auto start pending,
                // touch recording runs. A running connection returns without changes; any other
                // case falls through.
                if(contactList.size() == 0){
                    startPushDirector(true);
                    return;
                }else if(!directorMode){
                    startPushSecondary(true);
                    return;
                }else if(!autoStartPending){
                    startTouchRecord();
                    return;
                }else if(connectionState != null && connectionState.isRunning()){
                    return;
                }
            }
        }
        HmLogger.logDebug(getClassTag(),"toggled push state .isPush="+isPush);
        // The state changes only here, after the gates above. A repeat call with the same value
        // returns at the first check.
        this.isPlaying = isPush;
        if (isPlayChecked()) {
            setPlayBtnSelected(isPush);
            mTouchBtnLyt.setVisibility(View.GONE);
        } else if(hasLocalMode()){
            setLocalBtnSelected(isPush);
            mPlayBtnLayout.setVisibility(View.GONE);
            mTouchBtnLyt.setVisibility(View.GONE);
        }else if(isTouchChecked()){
            setTouchButtonState(isPush);
            mPlayBtnLayout.setVisibility(View.GONE);
        }
        if (isPush) {
            startPush(true);
            if (!isTimerRunning()) {
                startTimeTimer();
            }
            // The start control state uses the current time in milliseconds as its device id and
            // the first main target's URL as room id. The same pushId is used for the later stop
            // message.
            if (null != mainPushList && mainPushList.size() > 0) {
                pushId = System.currentTimeMillis() + "";
                ControlState controlState = new ControlState();
                controlState.setDeviceId(pushId);
                controlState.setRoomId(mainPushList.get(0).getUrl());
                controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                service.sendControlState(controlState);
                if (player != null) {
                    player.start(service,pushId);
                }
            }
        } else {
            if(isTouchChecked()){
                mTransportBtnLyt.setVisibility(View.GONE);
            }
            dismissBadNetTips();
            clearDisplay();
            stopPush();
            clearButtonTags();
            mPlayBtnLayout.setVisibility(View.VISIBLE);
            if (isDanmuOn) {
                mTouchBtnLyt.setVisibility(View.VISIBLE);
            }
            // A stop control state is sent only if a start was sent, because only that leaves
            // pushId non-null.
            if (pushId != null) {
                if (null != mainPushList && mainPushList.size() > 0) {
                    ControlState controlState = new ControlState();
                    controlState.setDeviceId(pushId);
                    controlState.setRoomId(mainPushList.get(0).getUrl());
                    controlState.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                    service.sendControlState(controlState);
                    if (player != null) {
                        player.stop();
                    }
                }
            }
            pushId = null;
        }
    }

    private void cancelTimers() {
        if (null != heartbeatTimer) {
            heartbeatTimer.cancel();
            // Fields are set to null after cancel, so a second call does nothing.
            heartbeatTimer = null;
        }
        if (null != refreshTask) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    private void sendPushEvent(LiveReporter.ReportEvent event, String msg) {
        if (deviceController != null) {
            deviceController.reportEventMessage(event,msg);
        }
    }

    private void setPreviewState(PlayState playState) {
        // Only the stored state changes, and a repeated value returns early.
        if(this.playState==playState){
            return;
        }
        HmLogger.logDebug(getClassTag(),"toggled preview state="+playState);
        this.playState=playState;
        switch (playState) {
            case playing:
            default:
                break;
            case loading:
                break;
            case stopped:
                break;
        }
    }


    private void clearDisplay() {
        resetDisplay(false);
    }

    private void startPushPrimary(boolean manual) {
        if (null != mainPushList) {
            for (StreamTarget up : mainPushList) {
                if (up != null && UrlUtils.isMlpUrl(up.getUrl())) {
                    // connected is set on the first MLP target, before the service check. The loop
                    // returns after the first target handed to the service, so at most one stream
                    // starts.
                    connected = true;
                    if (service != null) {
                        service.startSourceStream(up.getUrl());
                        sourcePushed = true;
                        if(manual) {
                            showLoadingProgress(com.hm.live.R.string.processing);
                        }
                        return;
                    }
                }
            }
        }
    }

    private void onDirectorsChanged(List<SourceRecord> directorNames) {

    }

    private void resetDisplay(boolean clearPushStats) {
        //界面原先显示的状态、推流信息清空
        if (!isPlaying && !isRecording() || clearPushStats) {
            if (null != infoTimer) {
                infoTimer.cancel();
                infoTimer = null;
            }
            if (null != reconnectTask) {
                reconnectTask.cancel();
                reconnectTask = null;
            }
            startTime2 = 0;
            mTimeText.setText(null);
        }
        if (!isPlaying) {
            mInfoText.setText(null);
            mBitText.setText(null);
            // -1 marks "no reading yet". updateStats and updateSecondStats keep the previous fps
            // values when they receive -1.
            inputBitrate = inputFps = bitrate1 = lastLocalIndex = -1
            ;
            lastSubIndex = bitrate2 = lastOsIndex = lastTransportIndex = -1;
            pendingUrl = null;
            addStatsEvent(null);
            removeStatsEvent(null);
        }
        refreshInfoText();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenCapture(int requestCode) {
        try{
            // "media_projection" is the system service name for MediaProjectionManager, which
            // needs API 21. The user's answer arrives through onActivityResult with requestCode.
            // Any failure here is shown as a permission error.
            MediaProjectionManager manager = (MediaProjectionManager)this.getSystemService("media_projection");
            this.projectionManager = manager;
            Intent intent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(intent,requestCode);
        }catch (Exception e){
            showErrorToast(getString(com.hm.live.R.string.screen_record_fail_permission));
        }
    }

    private void onDirectorListUpdated(List<SourceRecord> list) {
    }

    private void addEnterDanmu(String label) {
        ConferenceModeItem item = new ConferenceModeItem();
        // A null label is shown as an empty string in the message.
        item.setName(getString(com.hm.live.R.string.conference_danmu_enter_s, label == null ? "" : label));
        danmuList.add(item);
        danmuAdapter.notifyItemInserted(danmuAdapter.getItemCount());
        mDanmuRecyclerView.smoothScrollToPosition(danmuAdapter.getItemCount());
    }
    private void startPushDirector(boolean manual) {
        if (null!=service) {
            int deviceState = service.getDeviceState();
            // A failing device state is reported, and the loading view shown, only for manual
            // starts.
            if(!DeviceChecks.isNotSpecialState(deviceState)){
                if(manual) {
                    postSubmitFailure(uiHandler, deviceState);
                }
            }else if(manual){
                showLoading();
            }
        }
    }

    private void updateStats(int inputBitrate, int inputFps, int bitrateIn, int videoFps) {
        HmLogger.logDebug(getClassTag(),"update inputBitrate="+inputBitrate+",inputFps="+inputFps+",outputBitrate="+bitrateIn+",outputFps="+videoFps);
        this.inputBitrate = inputBitrate;
        // Negative fps readings keep the last value. The bitrate is overwritten on every call,
        // including with -1.
        if(inputFps>-1){
            this.inputFps = inputFps;
        }
        this.bitrate1 = bitrateIn;
        if(videoFps>-1) {
            this.lastLocalIndex = videoFps;
        }
        refreshInfoText();
    }

    private void addExitDanmu(String lable) {
        ConferenceModeItem item = new ConferenceModeItem();
        // A null label is shown as an empty string in the message.
        item.setName(getString(com.hm.live.R.string.conference_danmu_exit_s, lable == null ? "" : lable));
        danmuList.add(item);
        danmuAdapter.notifyItemInserted(danmuAdapter.getItemCount());
        mDanmuRecyclerView.smoothScrollToPosition(danmuAdapter.getItemCount());
    }

    private void startPushSecondary(boolean manual) {
        if (null != mainPushList) {
            for (StreamTarget up : contactList) {
                if (up != null && UrlUtils.isMlpUrl(up.getUrl())) {
                    if (service != null) {
                        service.startSourceStream(up.getUrl());
                        inConference = true;
                        if(manual) {
                            showLoadingProgress(com.hm.live.R.string.processing);
                        }
                        return;
                    }
                }
            }
        }
    }

    private void updateSecondStats(int inputBitrate, int inputFps, int bitrateIn, int videoFps) {
        HmLogger.logDebug(getClassTag(),"update inputBitrate2="+inputBitrate+",inputFps="+inputFps+",outputBitrate="+bitrateIn+",outputFps="+videoFps);
        // Same rule as updateStats, stored in the second set of fields.
        this.lastSubIndex = inputBitrate;
        if(inputFps>-1){
            this.lastOsIndex = inputFps;
        }
        this.bitrate2 = bitrateIn;
        if(videoFps>-1) {
            this.lastTransportIndex = videoFps;
        }
        refreshInfoText();
    }

    private void setFullContainer(boolean newIsFull) {
        // No-op when the container is already in the requested mode.
        if(newIsFull == isFullscreen()){
            return;
        }
        // Rendering is told the UI is stopping before the views and margins change size.
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(),"fullContainer:" + newIsFull);
        updateFullscreenButton(newIsFull);
        if (newIsFull) {
            enterImmersiveMode();
            mDirectedBtn.setVisibility(View.GONE);
            resetTopLocalLayout();
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mBottomView.getLayoutParams();
            // The bottom margin becomes 1-marginBottom, for example marginBottom 40 gives -39.
            layoutParam.setMargins(0, 0, 0, 1-marginBottom);
            mTopViewDivide.setVisibility(View.GONE);
            mBottomViewDivide.setVisibility(View.GONE);
            mLeftViewDivide.setVisibility(View.GONE);
            mRightViewDivide.setVisibility(View.GONE);
            mLeftView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            mRightView.setVisibility(View.GONE);
            mOutsideLayout.setTag(true);
            mContainerInfoLayout.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mOutsideLayout.setLayoutParams(layoutParams);
            updateSurfaceSize();
        } else {
            setFullScreen();
            mDirectedBtn.setVisibility(View.VISIBLE);
            mLeftViewDivide.setVisibility(View.VISIBLE);
            mBottomViewDivide.setVisibility(View.VISIBLE);
            mLeftView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mBottomView.getLayoutParams();
            layoutParam.setMargins(0, 0, 0, 0);
            mTopViewDivide.setVisibility(View.VISIBLE);
            mRightViewDivide.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
            mContainerInfoLayout.setVisibility(View.VISIBLE);
            mOutsideLayout.setTag(true);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
            // Restores the windowed margins that fullscreen set to zero.
            layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            mOutsideLayout.setLayoutParams(layoutParams);
            updateSurfaceSize();
        }
    }

    private int findMainIndex(int index){
        return mainDirectors.findPositionByIndex(index);
    }

    private void reportBitrate() {
        int curr = SourceHelper.getOutBitrate();

        // Both values are offsets from selectedIndex in steps of 100, with integer division. For
        // example, bitrateEnd 8000, selectedIndex 0 and curr 2550 give max 80 and progress 25.
        int max = (this.bitrateEnd - this.selectedIndex) / 100;
        int progress = (curr - this.selectedIndex) / 100;

        this.bitrateReporter.setMaxProgress(ConferenceSettingsDialog.VolumeKind.bitrate, max);
        this.bitrateReporter.setProgress(ConferenceSettingsDialog.VolumeKind.bitrate, progress);
        this.bitrateReporter.setBitrateText(curr);
    }

    private void resetMainDirectors(){
        mainDirectors.deselectAll();
    }

    private void updateCacheLogos(Set<Integer> sources) {
        // A null set or missing text records removes every cached logo.
        if (null == sources || null == textRecords) {
            removeAllCacheLogos();
            return;
        }
        // Only indexes 0 to 3 are checked; other entries in sources are ignored.
        final int MAX_INDEX = 4;
        boolean hasCache;
        for (int i = 0; i < MAX_INDEX; i++) {
            hasCache = cachedLogoIndexes.contains(i);
            final boolean hasLogo = sources.contains(i);
            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i + ",isPlaying_and_hasSource=" + hasLogo + ",hasCacheRecoderLogo=" + hasCache);
            if (!hasLogo) {// 如果没有可用源，去掉角标
                if (hasCache) {
                    removeCacheRecorderLogo(i);
                }
            } else if(!hasCache){
                refreshCacheRecorder(i);
                addRecorderLogo(i);
            }else if(refreshCacheRecorder(i)){
                addRecorderLogo(i);
            }
        }
    }

    /**
     * 获取选中的主导播
     */
    private DirectorScene findSelectedDirector() {
       // With an id set, only an exact key match in modeList counts, and no match gives null. The
       // adapter's ready item is used only when no id is set.
       if (mainSelectedId != null) {
            for (DirectorScene mainItem : modeList) {
                if (mainSelectedId.equals(mainItem.toKey())) {
                    return mainItem;
                }
            }
            return null;
        } else {
            return modeAdapter.getReadyItem();
        }
    }

    private void onPushChanged(boolean isPushing) {
    }

    private void setBorderCheck(){
        if(service != null){
            // Border check is off unless the preference was saved as true.
            final boolean check = PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false);
            service.setBorderCheckEnabled(check);
        }
    }

    private DirectorScene findPrimaryDirector() {
        // Same rule as findSelectedDirector, keyed by deviceName and falling back to the adapter's
        // current item.
        if (deviceName != null) {
            for (DirectorScene mainItem : modeList) {
                if (deviceName.equals(mainItem.toKey())) {
                    return mainItem;
                }
            }
            return null;
        } else {
            return modeAdapter.getCurrentItem();
        }
    }

    private void setBattery(int level) {
        setDeviceBattery(level);
        // For example, level 75 appends "75%" to the label text.
        mElecText.setText(getString(com.hm.live.R.string.text_electricity) + level + "%");
    }

    private DirectorScene findSecondaryDirector(){
        // Same rule again, searching mainItems by localLabel and falling back to the left
        // controller's current item.
        if(localLabel != null){
            for(DirectorScene director : mainItems){
                if(localLabel.equals(director.toKey())){
                    return director;
                }
            }
            return null;
        }else {
            return leftModeController.getCurrentItem();
        }
    }

    private void setDeviceBattery(int level){
        if (deviceController != null) {
            deviceController.setBatteryLevel(level);
        }
    }

    private void updateEnabledState(InputType inputType, boolean enabled){
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled="+enabled+",type="+inputType);
        // The state is recorded even when no holder exists for the type; indexOfType gives -1
        // then.
        enabledStates.put(inputType, enabled);
        if(localDirectors != null) {
            int position = localDirectors.indexOfType(inputType);
            if(position != -1) {
                LocalDirectorHolder holder = localDirectors.getHolder2(position);
                // Enabled sources hide the image. Disabled USB devices and USB cameras show it
                // with the same placeholder drawable.
                if (enabled) {
                    if(inputType == InputType.USB_Device){
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev,null);
                    }else if(DeviceChecks.isUsbCamera(inputType)){
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera,null);
                    }
                    holder.image.setVisibility(View.GONE);
                } else {
                    if(inputType == InputType.USB_Device){
                        LiveUtils.setImageResourceSafely(holder.image, com.hm.live.R.drawable.show_usbcam_bg);
                    }else if(DeviceChecks.isUsbCamera(inputType)){
                        LiveUtils.setImageResourceSafely(holder.image, com.hm.live.R.drawable.show_usbcam_bg);
                    }
                    holder.image.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private SourceRecord getMainDirector(int position){
        return mainDirectors.getUser(position);
    }

    private void setHdmiOut(boolean showing) {
        if (null != service) {
            if (showing) {
                // If enabling fails, a toast is shown and the button state is left as it was.
                // Without a service nothing changes.
                if (!service.enableHdmiOut(this)) {
                    showErrorToastRes(com.hm.live.R.string.toast_hdmiout_on_fail);
                    return;
                }
            } else {
                service.disableHdmiOut();
            }
            updateHdmiOutButton(showing);
        }
    }

}
