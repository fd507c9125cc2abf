package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.InputType;
import app.audio.type.DeviceType;
import types.SourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;

import app.model3.CustomModeStore;
import model.IntentKey;

import presenter.AccountView;
import presenter.AudioMixView;
import presenter.BgmView;
import presenter.BitrateView;
import presenter.CameraView;
import presenter.ChannelView;
import presenter.CommentView;
import presenter.DeviceListView;
import presenter.DirectorModeView;
import presenter.GiftView;
import presenter.LiveRoomView;
import presenter.LoginStateView;
import presenter.MaterialView;
import presenter.NoticeView;
import presenter.OrderView;
import presenter.PlatformView;
import presenter.PushSettingView;
import presenter.RecordView;
import presenter.ReplayView;
import presenter.SceneListView;
import presenter.ScheduleView;
import presenter.ShareView;
import presenter.StorageView;
import presenter.StreamStateView;
import presenter.SubtitleView;
import presenter.TemplateView;
import presenter.UploadView;
import presenter.VersionView;
import presenter.ViewerView;
import presenter.WatermarkView;

import device.DeviceHelper;
import app.util2.DialogHelper;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import callback.AudioCallback;
import callback.ConnectCallback;
import callback.DeviceCallback;
import callback.EncoderCallback;
import callback.FileCallback;
import callback.FrameCallback;
import callback.LayoutCallback;
import callback.NetworkCallback;
import callback.OverlayCallback;
import callback.PictureCallback;
import callback.PlaybackCallback;
import callback.PreviewCallback;
import callback.ProgressCallback;
import callback.RemoteCallback;
import app.listener.RtmpCallback;
import callback.SessionCallback;
import callback.SignalCallback;
import callback.SourceCallback;
import app.listener.StatusCallback;
import callback.SwitchCallback;
import app.listener.TextCallback;
import callback.TimerCallback;
import callback.UsbCallback;
import callback.VolumeCallback;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import app.modelist.ModeStateBinder;
import app.callback.OverlayController;
import helper.LiveHelper;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.crop.CacheRecorder;
import panel.CameraController;
import panel.HdmiController;
import app.crop.VideoSettingsDialog;
import app.config.VerticalModeAdapter;
import director.AnchorInfo;
import app.config3.DirectorScene;
import app.stream.StreamSession;
import app.stream.SourceRecord;
import app.stream.OverlayItem;
import app.scene.SceneFactory;

/**
 * V88 4-路竖屏导播直播
 */
public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements DeviceListView, ConnectCallback, LiveRoomView, StreamStateView, RecordView, VolumeCallback, DeviceCallback, PreviewCallback,
        FrameCallback, PushSettingView, AccountView, EncoderCallback, NetworkCallback, FileCallback, BgmView, CameraView, ChannelView, LayoutCallback, AudioCallback, SwitchCallback, UploadView, OverlayCallback, TextCallback, PictureCallback, WatermarkView, SubtitleView,
        ScheduleView, OrderView, PlatformView, ReplayView, NoticeView, VersionView, ShareView, AudioMixView, CommentView, ViewerView, PlaybackCallback, LoginStateView, MaterialView, GiftView, ProgressCallback, SourceCallback, SessionCallback, SignalCallback,
        RemoteCallback, RtmpCallback, DirectorModeView, StatusCallback, BitrateView, SceneListView, TemplateView, StorageView, DeviceHelper, TimerCallback, UsbCallback {
    private enum PlayState { playing, stopped, loading }

    private LiveAudioDialog funcPanel;
    private VideoSettingsDialog videoSettingsDialog;
    private Dialog atmosphereDialog;
    private AtmospherePopAdapter atmosphereAdapter;
    private String bgName;
    private OverlayItem[] cacheRecorderLogos;
    private SourceRecord currentRecorder;
    private boolean bitrateDialogShown;
    private LiveHelper liveHelper;
    private SourceListItemDialog sourceListDialog;
    HdmiController hdmiController;
    CameraController cameraController;
    AnchorInfo anchorInfo;
    boolean isSwitchOn;
    private boolean isBoardShown;
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.os_recycleView)
    RecyclerView mOSRecycleView;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;
    @BindView(R.id.local_icon)
    ImageView mLocalIcon;
    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.black_btn_text)
    TextView mBlackBtnText;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    View attachedView;
    private boolean hasCameraSignal;
    private SurfaceView previewSurface;
    private CacheRecorder bitrateDialog;
    TimerTask timerTask;
    boolean filterEnabled;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    OverlayController frameController;
    private VerticalModeAdapter currentSource2;
    InteractRoomController interactHelper;
    private List<DirectorScene> modeList = new ArrayList<>();

    private List<DirectorScene> allItems = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    //实时流量
    private int inputBitrate = -1;// 采集码率
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int outputFps = -1;
    private int inputBitrate2 = -1;
    private int inputFps2 = -1;
    private int outputBitrate2 = -1;
    private int outputFps2 = -1;

    private int inputBitrate3 = -1;
    private int inputFps3 = -1;
    private int outputBitrate3 = -1;
    private int outputFps3 = -1;

    private int bitrateBase=0;
    private int currentBitrate=0;
    private boolean firstPlay=true;
    private Map<Integer,V88ViewHolder> viewHolders=new HashMap<>();
    private List<Object> atmosphereItems = new ArrayList<>();
    private int frameCount=4;

    private Map<InputType,Boolean> deviceBgShown=new HashMap<>();

    private boolean isPush=false;
    private Set<Integer> cacheLogoIndexes = new HashSet<>();
    boolean isHandled = false;

    /**
     * 为有音频的画面显示音量条
     */
    private void showModeVolumes() {
        SnService s = service;
        if (s != null) {
            List<StreamSession> sessions = s.getStreamSessions();
            // With no session list this returns before interactHelper.updateVolumes, but a null
            // service still reaches it.
            if (sessions == null) return;
            Map<String, StreamSession> sessionMap = new HashMap<>();
            // Sessions are keyed by source id, so if two sessions share an id, the later one wins.
            for (StreamSession session : sessions) {
                sessionMap.put(session.getSourceId(), session);
            }

            List<Integer> showIndex = new ArrayList<>();

            // In linked mode a slot needs to be visible. Otherwise its source needs to be active.
            // In both cases each of the four slots first has its level reset to -1.
            if (funcPanel.isModeLinked()) {
                for (int i = 0; i < 4; i++) {

                    int ind=toSourceIndex(i);

                    Line6ViewHolder viewHolder = getHolderResetVolume(ind);
                    if (isSlotVisible(i) && hasSource(ind)) {
                        SourceRecord record = getSource(ind);
                        if (canShowVolume(record.getInputType())) {
                            StreamSession session = sessionMap.get(record.getSourceId());
                            // The bar is shown at level 0 only for sources with at least one audio
                            // track that are not muted.
                            if (session != null && session.getAudioTrackCount() > 0&&!session.isMuted()) {
                                viewHolder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(),"hasVolume index="+ind+",modeIndex="+i);
                                viewHolder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    int ind=toSourceIndex(i);

                    Line6ViewHolder viewHolder = getHolderResetVolume(ind);

                    if (hasSource(ind) && isSourceActive(ind)) {
                        SourceRecord record = getSource(ind);
                        if (canShowVolume(record.getInputType())) {
                            StreamSession session = sessionMap.get(record.getSourceId());
                            if (session != null && session.getAudioTrackCount() > 0&&!session.isMuted()) {
                                viewHolder.volumeView.setVisibility(View.VISIBLE);
                                HmLogger.logDebug(getClassTag(),"hasVolume index="+ind+",modeIndex="+i);
                                viewHolder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }

        }
        if(interactHelper!=null){
            interactHelper.updateVolumes();
        }

    }

    private void clearButtonTags(){
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    private boolean canShowVolume(InputType type){
        // Built-in and USB cameras never get a volume bar.
        return type!= InputType.Camera&&!DeviceChecks.isUsbCamera(type);
    }

    private void removeCacheRecorderLogo(int index){
        // Nothing is removed without the service or for an index past the end of
        // cacheRecorderLogos. Set.remove here removes the boxed index value, not a position.
        if(service!=null&&index<cacheRecorderLogos.length){
            HmLogger.logDebug(getClassTag(),"removeCacheRecorderLogo:index="+index);
            service.removeRecorderLogo(cacheRecorderLogos[index].getId());
            cacheLogoIndexes.remove(index);
        }

    }

    private void bindPreviewHolder(int index, SourceRecord record){
        // Only preview slots 0 to 3 exist; other indices are ignored.
        if(index>=4||index<0){
            return;
        }
        V88ViewHolder holder=getHolder8(index);
        holder.name.setText(record.getName());
        holder.setHasSource(true);

        SourceHelper.loadThumbnail(getApplicationContext(), holder.image, record.getThumbUrl(),record.getName());
        if(record.getInputType()==InputType.USB_Device){
            // A missing deviceBgShown entry counts as false, so the USB placeholder stays until a
            // frame for that type has been flagged as shown.
            Boolean b=deviceBgShown.get(record.getInputType());
            if (b == null || !b) {
                LiveUtils.setPlaceholder(holder.image, R.drawable.show_usbcam_bg);
            }
        }else if(DeviceChecks.isUsbCamera(record.getInputType())){
            Boolean b=deviceBgShown.get(record.getInputType());
            if (b == null || !b) {
                LiveUtils.setPlaceholder(holder.image, R.drawable.show_usbcam_bg);
            }
        }else if(record.getInputType()==InputType.Camera&&AppConfig.isHdmiSupported()){
            if(LiveUtils.isHdmiInput(getApplicationContext(), record.getInputType(), record.getName())){
               if(!isBoardShown){
                   LiveUtils.setPlaceholder(holder.image, R.drawable.show_hdmi_bg);
               }
            }else if(LiveUtils.isCameraInput(getApplicationContext(), record.getInputType(), record.getName())){
               if(!hasCameraSignal ){
                   LiveUtils.setPlaceholder(holder.image, R.drawable.show_hdmi_bg);
               }
            }
        }
        if(isFocused(index)){
            holder.videoFilterLayout.setVisibility(View.VISIBLE);
        }else {
            holder.videoFilterLayout.setVisibility(View.GONE);
        }
        // A bound slot always shows its volume bar at 0 and its settings button, and hides the add
        // and progress controls.
        holder.volumeView.setVisibility(View.VISIBLE);
        holder.volumeView.setCurrent(0);
        holder.add.setVisibility(View.GONE);
        holder.addProgress.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);

    }

    private void updateBitrateStats(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(),"update inputBitrate="+inputBitrate+",inputFps="+inputFps+",outputBitrate="+outputBitrate+",outputFps="+outputFps);
        this.inputBitrate=inputBitrate;
        // A frame rate of -1 keeps the last known value, but the bitrate is always overwritten,
        // even with -1.
        if(inputFps>-1){
            this.inputFps=inputFps;
        }
        this.outputBitrate=outputBitrate;
        if(outputFps>-1){
            this.outputFps=outputFps;
        }
        updateInfoText();
    }

    /**
     * 选中模式
     *
     * @param ole 选中的模式
     */
    private void selectMode(DirectorScene ole) {
        selectMode(ole, false);
    }

    private void initExtraViews() {

    }

    // 逐个移除本地 RTMP 服务源，直到不再有
    private void stopLocalRtmpServices() {
        // Each pass asks for the index again, because removing an item can shift the positions of
        // the ones after it. The loop ends only when indexOfDevice returns -1, so it relies on
        // removeItem really dropping the local RTMP service source at that index.
        int index=-1;
        do{
            index=indexOfDevice(InputType.LocalRtmpService);
            if(index!=-1){
                removeItem(index);
            }
        }while (index!=-1);
    }

    private void toggleShareScreen() {
        clearButtonTags();
        // The tags on all three buttons are cleared so that only the share button is marked. The
        // push state is then flipped.
        mShareScreenBtn.setTag(true);
        setPushing(!isPush);
    }

    private void updateBitrateStats2(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(getClassTag(),"update inputBitrate2="+inputBitrate+",inputFps="+inputFps+",outputBitrate="+outputBitrate+",outputFps="+outputFps);

        inputBitrate2=inputBitrate;
        if(inputFps>-1){
            inputFps2=inputFps;
        }
        outputBitrate2 =outputBitrate;
        if(outputFps>-1){
            outputFps2=outputFps;
        }

        updateInfoText();

    }

    /**
     * 选中模式
     *
     * @param ole   选中的模式
     * @param force 为 true 时即使已是当前模式也重新处理
     */
    private void selectMode(DirectorScene ole, boolean force) {
        // A null scene is ignored. Unless force is true, picking the scene that is already live
        // (same toKey, compared null-safely) does nothing.
        if (ole == null) return;
        DirectorScene liveItem=holderAdapter.getLiveItem();
        if (!force) {
            if (liveItem != null&&AppUtils.equalsNullSafe(ole.toKey(), liveItem.toKey())) {
                return;
            }
        }
        // There are three cases: a configured mode is applied from its play-mode record, an unset
        // mode starts plain streaming before it becomes the live mode, and anything else only
        // shows prompt 3.
        if (ole.getMode() != null) {
            HmLogger.logDebug(getClassTag(),"clickMode:"+ole.toKey());
            //已配置过模式
            holderAdapter.setLiveMode(ole);
            applyPlayModeRecord(ole, true,true);
            reportEvent(LiveReporter.ReportEvent.swichMode, null);
            getPlayerWrapper().setModeKey(ole.toKey());
        } else if (ole.getIndex() == DirectorScene.UNSET_MODE) {
            HmLogger.logDebug(getClassTag(),"clickMode:INDEX_NULL");
            //未配置模式
            startStreaming();
            holderAdapter.setLiveMode(ole);
            reportEvent(LiveReporter.ReportEvent.swichMode, null);
            getPlayerWrapper().setModeKey(ole.toKey());
        } else {
            showPrompt(3, null);
        }
    }

    private void startPlaying(SurfaceView view) {
        filterEnabled = true;
        HmLogger.logDebug(getClassTag(),"inPlay ....");
        setPreviewSurface(view);
        setPlayState(PlayState.playing);

        updateViewSize();
        restoreState(true);
        updateCameraState();
        // This happens only once per activity, and only when the feature is off: the
        // cache-recorder checkbox is restored from preferences on the first play.
        if(firstPlay&& !isFeatureEnabled()){
            firstPlay=false;
            bitrateDialog.setCacheRecorderChecked(PrefsStore.getBoolean(PrefKey.setCahceRecorderCheck));
        }
    }

    private V88ViewHolder getHolderResetVolume(int pos){
        V88ViewHolder holder=getHolder8(pos);
        // -1 is the reset level for a slot's volume bar before it is decided whether the bar
        // shows.
        holder.volumeView.setCurrent(-1);
        return holder;
    }

    private void showAtmosphereDialog(){
        if(atmosphereDialog!=null){
            atmosphereDialog.show();
        }
    }

    private void updateBitrateStats3(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        inputBitrate3=inputBitrate;
        if(inputFps>-1){
            inputFps3=inputFps;
        }
        outputBitrate3=outputBitrate;
        if(outputFps>-1){
            outputFps3=outputFps;
        }
        updateInfoText();
    }
    private void initAtmosphereDialog(){

        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        GridView gridView = view.findViewById(R.id.gridView);

        // "ADD" is a marker entry for the picker tile. Each call appends another one.
        if (AppConfig.canAddAtmosphere) {
            atmosphereItems.add("ADD");
        }
        atmosphereAdapter = new AtmospherePopAdapter(this, atmosphereItems);
        gridView.setAdapter(atmosphereAdapter);
        atmosphereAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position, Object item) {
                if(item instanceof SoundEffectInfo){
                    SoundEffectInfo info=(SoundEffectInfo) item;
                    if(service!=null){
                        service.addMediaSource(DeviceType.SoundEffect,info.getLocalPath(),6);
                    }
                }else{
                    // Any item that is not a sound effect is treated as the add tile, which opens
                    // the atmosphere picker only if permissions pass.
                    if(!LiveUtils.checkPermissions(V88Vertical4LDirectedLiveActivity.this)){
                        return;
                    }
                    Intent intent=new Intent(V88Vertical4LDirectedLiveActivity.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });

        atmosphereDialog.setContentView(view);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        // Tapping outside or pressing back dismisses the dialog.
        atmosphereDialog.setCancelable(true);
        atmosphereDialog.getWindow().setGravity(Gravity.CENTER);

        ScreenUtils.setDialogWidth(atmosphereDialog.getWindow(),380);
        DialogHelper.applyWindowStyle(atmosphereDialog.getWindow(), anchorInfo);

    }

    private void initExtraListeners(){

    }


    private void releaseResources(){
        if(currentRecorder!=null){
            // The current recorder's name is reset to the PPT source label before the HDMI
            // controller is reset and the current source is reselected.
            currentRecorder.setName(getString(SourceType.PPT.getDevType()));
        }
        if(hdmiController!=null){
            hdmiController.reset();
        }
        reselectCurrent();
    }

    private void showBitrateDialog() {
        if(bitrateDialog!=null){
            updateBitrateDialog();
            bitrateDialog.show();
        }
    }

    private void updateBitrateDialog() {
        int final_max_bitrate;
        // When bitrateDialogShown is true, the slider's upper limit comes from the high maximum
        // instead of the normal one.
        if(bitrateDialogShown){
            final_max_bitrate=SourceHelper.getHighMaxBitrate();
        }else{
            final_max_bitrate=SourceHelper.getMaxBitrate();
        }

        // The slider works in steps of 100 above bitrateBase, and integer division truncates. With
        // bitrateBase 0, currentBitrate 2550 gives progress 25 and a max bitrate of 8000 gives 80.
        bitrateDialog.setProgress(CacheRecorder.SettingItem.bitrate,
                ( currentBitrate - bitrateBase) / 100);
        bitrateDialog.setMax(CacheRecorder.SettingItem.bitrate,
                (final_max_bitrate-bitrateBase) / 100);
        bitrateDialog.setMaxBitrate(final_max_bitrate);
    }

    private void initFuncPanel(){
        funcPanel = new LiveAudioDialog(this,isFeatureEnabled(),frameCount);
        funcPanel.setService(service);
        funcPanel.setAnchorInfo(anchorInfo);
        funcPanel.initView();
        funcPanel.initData();
        funcPanel.setCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onAudioStateChanged(boolean show) {
                // The local icon is cleared first and selected again if either local or USB audio
                // is on.
                mLocalIcon.setSelected(false);
                if (!funcPanel.isLocalAudioOn()) {
                    mLocalVolume.setVisibility(View.GONE);
                } else {

                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalVolume.setCurrent(0);

                }

                if (!funcPanel.isUsbAudioOn()) {
                    mLocalUsbVolume.setVisibility(View.GONE);
                } else {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);

                    mLocalIcon.setSelected(true);
                    mLocalUsbVolume.setCurrent(0);

                }

            }

            @Override
            public boolean isChannelActive(int pos) {
                return isSourceActive(toSourceIndex(pos));
            }

            @Override
            public void onPickBgm(ArrayList<String> paths) {
                Intent intent2 = new Intent(V88Vertical4LDirectedLiveActivity.this, BgmPickActivity.class);
                intent2.putExtra(IntentKey.path.getKey(), paths);
                // The picked BGM comes back through onActivityResult with request code 241.
                startActivityForResult(intent2, 241);
            }

            @Override
            public void onClosed(Dialog dialog) {
                dialog.dismiss();
                DirectorScene mode = holderAdapter.getLiveItem();
                // On close, a configured live mode is reapplied. Without one, plain streaming is
                // started. The volume locks are refreshed in both cases.
                if (mode != null && mode.getIndex()!=DirectorScene.UNSET_MODE) {
                    applyPlayMode(mode, false);
                }else{
                    startStreaming();
                }

                refreshVolumeLocks();
            }
        });
    }

    private void initModeRecycler() {
        // The play-mode records are cleared before reloading. allItems below is not, so each call
        // appends the director scenes again.
        playModeRecords.clear();
        playModeRecords.addAll(CustomModeStore.getPlayModeRecords());

        frameController = new OverlayController(this, service, mOSRecycleView,
                true);
                frameController.setAnchorInfo(anchorInfo);
        frameController.setFrameCount(4);
        frameController.setHandler(uiHandler);
        frameController.setItemLayout(R.layout.item_v88_overlays_vertical, false);

        allItems.addAll(CustomModeStore.getDirectorScenes());


        holderAdapter=new ModeStateBinder<V88ViewHolder>();

        modeList.clear();
        // This adds an empty list, so modeList is left empty here.
        modeList.addAll(new ArrayList<>());

        currentSource2=new VerticalModeAdapter(this, modeList);
        currentSource2.setPlayModeRecords(playModeRecords);


        mDirectedRecyclerview.setAdapter(currentSource2);
        final LinearLayoutManager manager=new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                manager.setRecycleChildrenOnDetach(true);

        mDirectedRecyclerview.setLayoutManager(manager);

        currentSource2.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position, Object item) {
                DirectorScene ole = (DirectorScene) item;
                // A template is applied immediately. Any other scene is only put into preview, and
                // the switch is turned on if it is off.
                if (ole.isTemplate()) {
                    applyModeSelection(ole, false);
                }else {
                    holderAdapter.setPreviewMode(ole);
                    if(!isSwitchOn){
                        switchSwitch();
                    }
                }

            }
        });
        currentSource2.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(View view, int position, Object item) {
                DirectorScene ole = (DirectorScene) item;
                if (ole.isTemplate()) {
                    applyModeSelection(ole, false);
                }else {
                    // Selecting a non-template scene that is not a preset shows prompt 13 for it.
                    if (!SceneFactory.isPresetScene(ole)) {
                        showPrompt(13, ole);

                    }
                }

            }
        });


        // The binder gets the shared viewHolders map, so holders later stored in the map are
        // visible to it.
        holderAdapter.setViewHolders(viewHolders);
        holderAdapter.setAdapter(currentSource2);
        holderAdapter.setScenes(allItems);

    }

    private void releaseHelper(){
        if(cameraController!=null){
            cameraController.release();
            // The controller is released before its confirm and cancel listeners are detached.
            cameraController.setOnConfirmListener(null);
            cameraController.setOnCancelListener(null);
        }
    }

    private void showBadNetTip(int resId,int color){
        HmLogger.logDebug(getClassTag(),"show bad tips,isPush="+isPush);
        // The bad-network tip appears only while pushing. The icon is tinted with MULTIPLY, the
        // text is hidden, and message 242 is posted to uiHandler.
        if(isPush){
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(resId);
            mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendHandlerMessage(uiHandler, 242);
        }
    }

    private void setBlackButtonSelected(boolean selected){
        // The icon and its label always share the same selected state.
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }

}
