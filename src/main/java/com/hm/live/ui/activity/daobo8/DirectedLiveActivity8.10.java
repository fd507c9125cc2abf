package com.hm.live.ui.activity.daobo8;

import app.camera.util.DeviceSourceManager;

import app.crop.CacheRecorder;
import app.crop.VideoSettingsDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.InputType;
import app.audio.type.MirrorMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.EncoderConfig;
import app.stream.SourceRecord;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import app.model3.RoomType;
import app.model3.IntentKey;
import app.model3.AddSourceKind;

import account.ChatMessage;

import app.device.model.DevRecord;

import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.MlpStartRequest;
import app.util3.HmLogger;
import app.util3.DeviceChecks;
import app.util3.LiveReporter;
import app.adapter.OnItemActionListener;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.danmu.DanmuMessageHelper;
import app.danmu.DanmuController;
import app.modelist.ModeList;
import app.modelist.ModeListAdapter;
import app.callback.OverlayController;
import filter.FilterType;

/**
 * Director screen for the Line8 layout. It implements the many callback interfaces itself, so
 * callbacks arrive on this activity.
 */
public class DirectedLiveActivity8 extends BaseCompatActivity implements app.dispatch.VideoViewListener, app.listener.HeaderCallback, app.dispatch.TextListener, //
        app.dispatch.FlagListener, app.dispatch.RectListener, app.listener.ReservedListener, app.listener.TextKeyListener, //
        app.listener.MessageListener, app.listener.MarkerCallback, app.dispatch.AudioCaptureListener , //
        app.dispatch.StringListener , app.listener.RecordsListener, app.listener.SessionListener , app.listener.TextChangeListener , //
        log.StatusListener , app.dispatch.ValueListener, app.dispatch.FloatListener, app.listener.ItemListCallback, app.listener.PairResultListener , app.listener.ModeRecordListener , app.dispatch.IntTextListener , app.listener.PairListener, //
        app.listener.SoundEffectListener , app.listener.MapListener , app.dispatch.ResetListener , app.dispatch.ClearListener , app.dispatch.TextOnlyListener, //
        app.dispatch.ActionListener , app.dispatch.ReadyListener , app.dispatch.DeviceListener , log.SizeListener , app.dispatch.UserViewListener, //
        app.dispatch.SurfaceListener , app.dispatch.FlagIndexListener , app.dispatch.TimeListener , app.dispatch.RangeListener , app.listener.ReportListener ,app.dispatch.ListChangeListener
        , app.dispatch.IndexedListener, app.dispatch.NoticeListener, app.listener.RtmpListener , app.listener.AccountListener, app.listener.RtmpStateListener , app.listener.DisplayCallback, //
        app.listener.PlayerCallback, app.listener.StateListener, //
        app.dispatch.ItemListener , app.listener.ScreenSizeListener, app.dispatch.TripleListener, app.dispatch.FinishListener, app.dispatch.HdmiListener, app.dispatch.CaptureSink, app.device.DeviceHelper{

    private LiveAudioDialog funcPanel;
    private DamakuAdapter damakuAdapter;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private GiftAdapter giftAdapter;
    private long elapsedTime;
    private List<ChatMessage> danmuList;
    private String currentSource;
    private ListSourceItemDialog sourceDialog;
    private String liveName;
    private String errorMessage;
    private boolean autoFocus;
    private boolean hasOverlay;
    private boolean hdmiConnected;
    private ListView listView;
    MagicFilterRecyclerAdapter filterRecyclerAdapter;
    private CacheRecorder cameraConfig;
    DanmuDialog danmuDialog;
    MlpStartRequest displayOverlay;
    @BindView(com.hm.live.R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(com.hm.live.R.id.bg_del_btn)
    ImageView mBgDelBtn;
    @BindView(com.hm.live.R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(com.hm.live.R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(com.hm.live.R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(com.hm.live.R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(com.hm.live.R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(com.hm.live.R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(com.hm.live.R.id.recycleview2)
    ListView mGiftListView;
    @BindView(com.hm.live.R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(com.hm.live.R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(com.hm.live.R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(com.hm.live.R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(com.hm.live.R.id.recycleview)
    RecyclerView mRecyclerView;
    VipHolder vipHolder;
    int controlHeight;
    Timer timer;
    TimerTask backgroundTask;
    ModeListAdapter<Line6ViewHolder> holderAdapter;
    OverlayController channelHolder;
    private VideoSettingsDialog audioSource;
    private ModeList modeList;
    private Dialog filterDialog;
    private MagicFilterPopAdapter magicFilterPopAdapter;
    private List<DirectorScene> backupRecordList = new ArrayList<>();
    private boolean hasStarted = false;
    private int heightIndex = -1;
    private int selectedIndex = -1;
    private int activeCount = 0;
    // Holders keyed by slot index.
    private Map<Integer,Line6ViewHolder> holderMap = new HashMap<>();
    private Point touchPoint = new Point();
    private Point viewSize = new Point();
    boolean initFlag = false;
    private List<SourceRecord> deviceSources = new ArrayList<>();
    private List<DevRecord> boxList = new ArrayList<>();
    DlnaPresenter dlnaHelper = new DlnaPresenter();

    private enum PlayState{
        playing,
        stopped,
        loading
    }

    // Pinch out enlarges the container, pinch in shrinks it.
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Factors between 0.99 and 1.01 are treated as jitter and ignored. Returning true tells
         * ScaleGestureDetector the event was consumed, so the next factor is measured from this
         * point.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch zoom is inactive while disabled or in degree mode.
            if(scaleEnabled && !isDegreeModeEnabled()){
                float ratio = detector.getScaleFactor();
                if(ratio != 1.0f){
                    double value = ratio;
                    if(value > 1.01){
                        setFullContainer(true);
                    }else if(value < 0.99){
                        setFullContainer(false);
                    }
                }
            }
            return true;
        }
    }

    // Built once; later calls do nothing while cameraConfig is set.
    private void initSettings(){
        if(cameraConfig == null){
            cameraConfig = new CacheRecorder(this);
            cameraConfig.setSnService(service);
            cameraConfig.setScreenMode(DirectorLayout.Line8);
            cameraConfig.setSourceModeBorder(app.util3.PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck,false));
            cameraConfig.setModeSwitch(app.util2.SourceHelper.getTransitionType());
            cameraConfig.setCacheRecorderLogoChecked(app.util3.PrefsStore.loadBooleanForDefault(
                    PrefKey.setCahceRecorderLogoCheck, true));
            cameraConfig.setSettingListener(new CacheRecorder.RecordSettingListener() {

                @Override
                public void onSeekStart(CacheRecorder.SettingItem settingItem) {

                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem settingItem, int progress, boolean fromUser)
                {
                    // Only user drags update the label; programmatic progress changes are ignored.
                    if(fromUser && service != null && settingItem == CacheRecorder.SettingItem.bitrate){
                        // each seek bar step is 100
                        int current = progress * 100 + DirectedLiveActivity8.this.activeCount;
                        cameraConfig.setBitrateText(current);
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem settingItem) {
                    CacheRecorder.SettingItem bitrate = CacheRecorder.SettingItem.bitrate;
                    if(settingItem == bitrate){
                        // Uses the same formula as the drag label, so the saved value matches what
                        // was shown.
                        int current = cameraConfig.getProgress(bitrate) * 100 + DirectedLiveActivity8.this.activeCount;
                        HmLogger.logDebug(getClassTag(),"update rate="+current);
                        cameraConfig.setBitrateText(current);
                        // The HDMI state picks which preference key receives the value.
                        if(DirectedLiveActivity8.this.hdmiConnected){
                            app.util3.PrefsStore.saveIntFor(PrefKey.recordOutBitrate, current);
                        }else{
                            app.util3.PrefsStore.saveIntFor(PrefKey.outBitrate, current);
                        }
                        HmLogger.logDebug(getClassTag(),"save rate="+current);
                        // The bitrate is sent to the service only after the value has been saved.
                        service.setBitrate(app.util2.SourceHelper.toByteRate(current));
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean checked) {
                    app.util3.PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, checked);
                    setBorderEnabled();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean checked) {
                    setCacheRecorderEnabled(checked);
                }

                @Override
                public void onModeSwitched(int mode) {
                    EncoderConfig.TransitionType transition = EncoderConfig.TransitionType.fromId(mode);
                    app.util2.SourceHelper.saveTransitionType(transition);
                    if(service != null){
                        EncoderConfig liveConfig = service.getEncoderConfig();
                        if(liveConfig != null){
                            liveConfig.setTransitionType(transition);
                        }
                    }
                }

                @Override
                public void onMirrorAngleChanged(int mode) {
                    MirrorMode mirrorMode = MirrorMode.fromValue(mode);
                    app.util2.SourceHelper.saveMirrorAngle(mirrorMode);
                    if(service != null){
                        EncoderConfig liveConfig = service.getEncoderConfig();
                        if(liveConfig != null){
                            liveConfig.setProfileLevel(mirrorMode);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean checked) {
                    setCacheRecorder(checked);
                }
            });

            cameraConfig.setMirrorAngle(app.util2.SourceHelper.getMirrorAngle());

            // The danmu button starts hidden and is shown again only when the feature flag is on.
            mDanmuBtnLyt.setVisibility(View.GONE);

            hideViews();

            if(app.config2.AppConfig.danmuEnabled){//功能开启
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                updatePushState(true);
                // Deferred by 500 ms instead of running inline, so the width adjustment runs after
                // the current layout work.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(touchPoint, mRecyclerView, mGiftListView,mDanmuStatusText, mDanmuContent);
                    }
                }, 500);

                if(getIntent().hasExtra(IntentKey.pushRoomType.getKey())){
                    // Enum valueOf throws if the extra is null or is not a RoomType constant name.
                    RoomType roomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(),"pushRoomType="+roomType);
                    DanmuController.getInstance().setPlatform(roomType);
                }
                initDanmuDialog();
            }
        }
    }

    private boolean isBlackSelected(){
        return mBlackBtn.isSelected();
    }

    // Deselects every index that currently has a holder.
    private void refreshHolders(){
        for(Integer i:holderMap.keySet()){
            deselectIndex(i);
        }
    }

    // Ticks once per second, starting one second after the call. java.util.Timer rejects a
    // TimerTask that was already scheduled, and it rejects a cancelled Timer. Both fields must
    // therefore be cleared before this runs again, or schedule throws IllegalStateException.
    private void startTimer(){
        resetLiveInfo();
        if(refreshTimer ==  null){
            refreshTimer = new Timer();
        }
        if(refreshTask == null){
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so the count is handed to messageHandler under
                    // what=1. The current value is sent and then advanced, so a count of 0 sends 0
                    // and leaves 1.
                    sendMessageWithObj(messageHandler, 1, elapsedTime++);
                }
            };
        }
        if(refreshTimer != null && refreshTask != null){
            refreshTimer.schedule(refreshTask, 1000, 1000);
        }
    }

    // The shared Point is updated in place and not replaced, so anything holding viewSize sees the
    // new size.
    private void updateViewSize(int width, int height){
        Point size = this.viewSize;
        size.x = width;
        size.y = height;
        HmLogger.logDebug(getClassTag(),"update view size=(" + width + "," + height + ")");
        updateInfoText();
    }

    private void initDanmuDialog(){
        if(danmuDialog == null){
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onDanmuSwitch(boolean open,String channelName) {
                    // Closing danmu clears both adapters and the shared list. danmuList must
                    // already be non-null here. The gift adapter is then given the same, now
                    // empty, list.
                    if(!open){//关闭
                        updatePushState(true);
                        damakuAdapter.clearItems();
                        danmuList.clear();
                        giftAdapter.setItems(danmuList);
                        mDanmuStatusText.setText(null);
                    }else{//开启
                        updatePushState(false);
                    }
                }

                @Override
                public void onDanmuVisibility(boolean visible) {
                }
            });
        }
    }

    private boolean isFullscreenSelected(){
        return mFullscreenBtn.isSelected();
    }

    private void setBackground(String path){
        // The path is kept in the button tag alongside the service call, and the delete button
        // becomes visible.
        mBgBtn.setTag(path);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if(this.service != null){
            this.service.setBackgroundImage(path, true);
        }
    }

    // Only acts while playing or loading. The stop call matches the current degree mode. With
    // change set, onPreviewStopped is skipped.
    private void stopPreview(boolean change){
        if(isPlaying() || isLoading()){
            HmLogger.logDebug(getClassTag(),"stop preview....");
            if(this.service != null){
                if(isDegreeModeEnabled()){
                    this.service.stopDegreePreview();
                }else{
                    this.service.stopNormalPreview();
                }
            }
            clearHolders();
            setPreviewState(PlayState.stopped);
            refreshSurface();
            applyPushState(false);
            if(!change){
                onPreviewStopped();
            }
        }
    }

    // Scales a 0–100 volume to the meter's 0.0–1.0 range, so 75 becomes 0.75.
    private void setVolume(String ip, int volume, boolean visible){
        float x = Float.valueOf(volume);
        float f = x / 100;
        // Special devices drive the shared local meters instead of a per-source meter. If the lock
        // list is non-empty and none of its entries is selected or mode-enabled, the level is
        // forced to 0. A null or empty lock list leaves the level unchanged.
        if(DeviceChecks.isSpecialDevice(ip)){
            List<Integer> lockList = this.funcPanel.getVolumeLockIndexes();
            if(lockList != null && lockList.size() > 0){
                boolean foundSelected = false;
                for(Integer i:lockList){
                    if(isSelectedIndex(findKeyByValue(i))
                            || isModeEnabled(i)){
                        foundSelected = true;
                        break;
                    }
                }
                if(!foundSelected){
                    f = 0.0f;
                }
            }
            // USB audio and other local audio each have their own meter.
            if(DeviceChecks.isUsbAudio(ip)) {
                HorizontalVolumeView localVolume = mLocalUsbVolume;
                localVolume.setPlay(visible);
                localVolume.setPer(f);
            }else{
                HorizontalVolumeView localVolume = mLocalVolume;
                localVolume.setPlay(visible);
                localVolume.setPer(f);
            }
        }else{
            // Other sources show their level only while selected and while their meter is visible.
            // Otherwise the meter is reset to 0 so it does not hold a stale value.
            int index = indexOfSource(ip);
            Line6ViewHolder  item = getHolder(index);
            if(item != null){
                if(isSelectedIndex(index) && item.volumeView.getVisibility() == View.VISIBLE){
                    item.volumeView.setPer(f);
                }else{
                    item.volumeView.setCurrent(0);
                }
            }
        }

    }

    // The dialog is built once. Its list copies the entries of boxList and deviceSources as they
    // were on the first call, so later changes to those lists do not appear in it.
    private void showSourceDialog(){
        if(sourceDialog == null){
            List list = new ArrayList<>();
            list.addAll(this.boxList);
            list.addAll(this.deviceSources);
            sourceDialog = DialogHelper.createSourceListDialog(this, false, list, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int i, Object obj) {
                    // The target slot index is read from the dialog tag. The tag must hold an
                    // Integer before any item is clicked.
                    final Integer index = (Integer) DirectedLiveActivity8.this.sourceDialog.getTag();
                    // A failed login check returns without dismissing the dialog.
                    if (!app.util2.LiveUtils.checkLoginForSource(DirectedLiveActivity8.this, obj)) {
                        return;
                    }

                    final Object selectObj = obj;

                    if(selectObj instanceof SourceRecord){
                        SourceRecord item = (SourceRecord) selectObj;
                        if (!app.util2.VipHelper.checkPrivilege(DirectedLiveActivity8.this,
                                item, dlnaHelper)) {
                            DialogHelper.dismissDialogSafely(DirectedLiveActivity8.this.sourceDialog);
                            return;
                        }

                        if(item.getVideoSource() == InputType.Word || item.getVideoSource() == InputType.Word_HM){
                            Intent intent = new Intent(DirectedLiveActivity8.this,PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(),index);
                            intent.putExtra(IntentKey.type.getKey(), item.getVideoSource().getValue());
                            // Slides use request code 235 and images use 233. The index extra
                            // tells the result which slot to fill.
                            startActivityForResult(intent, 235);
                        }else if(item.getVideoSource() == InputType.Image){
                            Intent intent = new Intent(DirectedLiveActivity8.this,BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(),index);
                            startActivityForResult(intent, 233);
                        }else{
                            assignDevice(index, item);
                        }
                    }else if(selectObj instanceof DevRecord){
                        DevRecord item = (DevRecord) selectObj;
                        // The loading dialog holds the slot and device while the service connects
                        // to the device's IP.
                        getLoadingDialog().setIndex(index);
                        getLoadingDialog().setDevice(item);
                        if (DirectedLiveActivity8.this.service != null) {
                            DirectedLiveActivity8.this.service.connectDevice(item.getDisplayIp());
                        }
                        showLoadingProgress(com.hm.live.R.string.processing);
                    }else{
                        if(DeviceSourceManager.isKnownSource(selectObj)){
                            dismissLoading();
                            // Only when the DLNA helper allows it is the item converted and
                            // assigned directly.
                            if (DirectedLiveActivity8.this.dlnaHelper.interceptConnect(index, selectObj)) {
                                SourceRecord source = app.util2.SourceHelper.createSourceItem(selectObj);
                                assignDevice(index, source);
                            }
                        }else if(selectObj instanceof AddSourceKind){
                            AddSourceKind item = (AddSourceKind) selectObj;
                            if(AddSourceKind.record == item){
                                Intent intent = new Intent(DirectedLiveActivity8.this,InputAddRecordActivity.class);
                                intent.putExtra(IntentKey.flag.getKey(), true);
                                // All four add-source screens share request code 231. Returning
                                // here skips the dismiss below, so the source dialog stays open.
                                startActivityForResult(intent, 231);
                                return;
                            }else if(AddSourceKind.recordscreen == item){
                                Intent intent = new Intent(DirectedLiveActivity8.this,RecordScreenPickActivity.class);
                                intent.putExtra(IntentKey.flag.getKey(), true);
                                startActivityForResult(intent, 231);
                                return;
                            }else if(AddSourceKind.rtmp == item){
                                Intent intent = new Intent(DirectedLiveActivity8.this,InputAddRtmpActivity.class);
                                intent.putExtra(IntentKey.flag.getKey(), true);
                                startActivityForResult(intent, 231);
                                return;
                            }else if(AddSourceKind.video == item){
                                Intent intent = new Intent(DirectedLiveActivity8.this,InputAddVideoActivity.class);
                                intent.putExtra(IntentKey.flag.getKey(), true);
                                startActivityForResult(intent, 231);
                                return;
                            }else if(AddSourceKind.dlna == item){
                                clickDLNA();
                            }
                        }
                    }
                    DialogHelper.dismissDialogSafely(DirectedLiveActivity8.this.sourceDialog);
                }
            });
            sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), false);
        }
    }

    private boolean isDanmuSelected(){
        return mDanmuBtn.isSelected();
    }

    // Always passes false for hasOverlay, so switching off here always goes through openShowLock.
    private void setRecording(boolean record) {
        updateMode(record, false);
    }

    // In normal mode the encoder is released after the push stops. The degree path stops only the
    // push.
    private void stopPush(){
        HmLogger.logDebug(getClassTag(),"stop push....");
        if(this.service != null){
            if(isDegreeModeEnabled()){
                this.service.stopDegreePush();
            }else{
                this.service.stopNormalPush();
                this.service.releaseEncoder();
            }
        }
        sendRecorderCommand(LiveReporter.ReportEvent.endPush, null);
        updateInfoText();
    }

    // The slot index is mapped through findKeyByValue before the item and holder are looked up. A
    // missing item makes this a no-op.
    private void handleVolumeAction(int index, VideoSettingsDialog.ControlAction action){
        SourceRecord item = getItem(findKeyByValue(index));
        if(item == null){
            return;
        }
        // If the panel already shows this source, the action is applied in place. Pending message
        // 16 is removed first, and postDelayedTipHide schedules it again, so the panel does not
        // hide in the middle of an adjustment.
        if(audioSource.isShowingDevice(item.getTag())){
            messageHandler.removeMessages(16);
            switch (action) {
                case add:
                    audioSource.increaseVolume();
                    break;
                case sub:
                    audioSource.decreaseVolume();
                    break;
                case mute:
                    audioSource.toggleMute();
                    break;
                default:
                    break;
            }
            postDelayedTipHide();
        }else{
            // Otherwise the panel opens at the holder's point with the action already applied.
            audioSource.showSettingsWithAction(item, getHolder(findKeyByValue(index)).point, action);
        }
    }

    private void showFilterDialog(){
        // A new dialog and adapter are created on every call. The adapter lists every FilterType
        // value.
        filterDialog = new Dialog(this, com.hm.live.R.style.DefaultUnDimDialogTheme);
        View view = LayoutInflater.from(this).inflate(com.hm.live.R.layout.pop_magic_filter, null);
        RecyclerView gridView = (RecyclerView) view.findViewById(com.hm.live.R.id.gridView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        gridView.setLayoutManager(layoutManager);
        magicFilterPopAdapter = new MagicFilterPopAdapter(this,
                Arrays.asList(FilterType.values()));
        gridView.setAdapter(magicFilterPopAdapter);
        magicFilterPopAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int i, Object value) {
                FilterType item = (FilterType) value;
                // Picking the filter that is already selected is ignored, so the service is not
                // called again.
                if(item == magicFilterPopAdapter.getSelected()){
                    return;
                }
                magicFilterPopAdapter.setSelected(item);
                if(service != null){
                    service.setMagicFilter(null, item);
                }
            }
        });
        filterDialog.setContentView(view);
        filterDialog.setCanceledOnTouchOutside(true);
        filterDialog.setCancelable(true);
        DialogHelper.setDialogGravity(filterDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private boolean isHdmiSelected(){
        return mHdmiOutBtn.isSelected();
    }

    // Does nothing when the black-screen state already equals the request. Turning it off either
    // restores the screen or opens the show lock, depending on the hasOverlay argument, which
    // shadows the field of the same name.
    private void updateMode(boolean on, boolean hasOverlay){
        if(isBlackSelected() == on){
            return;
        }
        if(on){
            enterBlackScreen(true);
        }else{
            if(hasOverlay){
                restoreScreen(true);
            }else{
                openShowLock();
            }
        }
    }

    private void stopRecordAnim() {
        // The cast throws if the drawable is not an AnimationDrawable. A null drawable is skipped.
        AnimationDrawable animation = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animation != null) {
            try {
                animation.stop();
            } catch (Exception e) {
            }
            // The animation always rewinds to its first frame, even when stop fails.
            animation.selectDrawable(0);
        }
    }

}
