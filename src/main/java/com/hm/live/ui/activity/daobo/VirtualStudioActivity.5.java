package com.hm.live.ui.activity.daobo;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import app.config2.AppConfig;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.model4.TaskState;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.base2.BaseCompatActivity;
import app.ui.SceneAdapter;
import app.scene.SceneConfig;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LayoutSizing;
import app.util2.RemoteControlManager;
import app.util2.ViewAnimUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import filter.FilterType;
import device.DeviceHelper;
import overlay.Player;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.ui.activity.remotecontrol.RemoteCommand;
import com.hm.live.ui.adapter.DirectedOsAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.PicsAdapter;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import app.listener.Callback;
import app.listener.CallbackD;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.LiveStateCallback;
import app.listener.MapListener;
import app.listener.MessageListener2;
import app.listener.MlpPublisher;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.StreamStateCallback;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import app.listener.MarkerCallbackC;

import app.dispatch.VideoViewListener;
import app.dispatch.UserViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.dispatch.ListChangeListener;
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

/**
 * Virtual studio screen. It owns the preview container, the push and record buttons, PPT and text
 * overlays, remote command handling and the live report source.
 */
public class VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener,HeaderCallback,TextListener,FlagListener,RectListener,ReservedListener,MessageListener2,MarkerCallbackC,AudioCaptureListener,StringListener,RecordsListener,PlaceholderListener3,TextListener2,StatusListener,ValueListener,FloatListener,ItemListCallback,PairListener3,ModeRecordListener,IntTextListener,PairListener2,SoundEffectListener,MapListener,ResetListener,ClearListener,TextOnlyListener,ActionListener, ReadyListener, DeviceListener,SizeListener,LiveStateCallback,UserViewListener, SurfaceListener,TimeListener,FlagIndexListener, RangeListener,ReportListener2,ListChangeListener, IndexedListener,StateListener,app.listener.SizeListener, FinishListener, HdmiListener, CaptureSink, MlpPublisher, TextKeysListener,CallbackD, DeviceHelper,ItemListener,StreamStateCallback,TripleStringCallback,MessageListener,Callback {
    private SourceRecord currentProject;

    private Player effectConfig = new Player();

    LiveReporter infoReporter;

    @BindView(R.id.container)
    FrameLayout mContainer;

    private ArrayList<StreamTarget> cameraList = new ArrayList<>();
    private SurfaceView previewSurface;

    ArrayList<StreamTarget> aggregateSources = new ArrayList<>();

    DirectedOsAdapter osAdapter;

    private TaskState overlayInfo;

    private Animation animation;

    private boolean bgmEnabled;

    private SceneAdapter audioController;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.remote_btn_lyt)
    View mRemoteLayout;
    private Timer timer;

    private List<OverlayItem> items;
    private List<SceneConfig> modeList = new ArrayList<>();

    private LiveAudioDialog funcPanel;

    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.transport_btn_text)
    TextView mTransportBtnText;
    @BindView(R.id.toggled_cam_btn)
    ImageView mToggledCamBtn;
    @BindView(R.id.toggled_cam_btn_text)
    TextView mToggledCamBtnText;

    RemoteControlManager contentChecker;

    private List<SceneConfig> allModes = new ArrayList<>();
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.touch_btn_text)
    TextView mTouchBtnText;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    private int activeIndex3 = -1;
    @BindView(R.id.watermark_tip)
    View mWatermarkTip;
    private boolean audioAllowed;

    private List<TransportRecord> danmuList = new ArrayList<>();

    Timer heartbeatTimer;

    private Dialog dialog2;

    List<String> activeOverlays = new ArrayList<>();

    @BindView(R.id.zoom_seekbar_lyt)
    View mZoomSeekBarLyt;

    private boolean liveStarted=false;

    private Set<Integer> activeIds = new HashSet<>();

    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;

    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;

    private CacheRecorder bitrateController;

    DlnaPresenter dlnaController = new DlnaPresenter();

    PicsDialog channelSelector;

    boolean filterVisible;

    private boolean pptMode = false;
    private OverlayItem[] adLayers;
    String pendingSourceTag;
    PicsAdapter picsAdapter;
    boolean enabled = true;
    PptSettingsDialog pptPresenter;
    View beautyButton;
    MagicFilterRecyclerAdapter filterAdapter2;
    boolean remoteModeChanged;

    VoteDialog voteDialog;

    private String lastTitle;

    private Map<Integer,SourceRecord> sourceMap = new HashMap<>();

    private Set<Integer> hiddenIndexes = new HashSet<>();

    private Point screenSize = new Point();
    private Point boardStart = new Point();
    private Point boardEnd = new Point();

    private enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private void stopRecordAnim2() {
        // The drawable is stopped and then set back to frame 0, so the idle image always shows the
        // first frame. A failing stop() is swallowed so the frame reset still runs.
        AnimationDrawable recordAnimDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (recordAnimDrawable != null) {
            try {
                recordAnimDrawable.stop();
            } catch (Exception e) {
            }
            recordAnimDrawable.selectDrawable(0);
        }

    }

    private void updateTouchBoard() {
        // Board size is derived from the start and end points, the screen size and whether the
        // container is full.
        LayoutSizing.updateBoardSize(mBoardLayout, boardStart, boardEnd, screenSize, isFullContainer());
    }

    private void applyPptAction(String s2, View finalV) {
        if(pptPresenter !=null){
            // The preview is added and the source refreshed before the name is read from
            // currentProject. The dialog is shown only when pptPresenter exists.
            pptPresenter.addPreview(s2,finalV);
            refreshCurrentSource();
            if(currentProject!=null){
                pptPresenter.setSourceName(currentProject.getName2());
            }
            DialogHelper.showDialogSafely(pptPresenter);

        }
    }

    private void dismissVoteDialog() {
        if(voteDialog!=null){
            // Dismissal is skipped when no vote dialog was created.
            voteDialog.dismiss();
        }
    }

    private void createPptProject() {
        currentProject=new SourceRecord();
        // The PPT source is named after the string for the PPT device type. Its size comes from
        // pptPresenter, which must not be null here.
        currentProject.setName2(getString(SourceType.PPT.getDevType()));
        currentProject.setVideoSource(InputType.Word);
        currentProject.setDevType(SourceType.PPT);
        currentProject.setWidth(pptPresenter.getWidth());
        currentProject.setHeight(pptPresenter.getHeight());
    }

    private void resetPptTitle() {
        if(currentProject!=null){
            currentProject.setName2(getString(SourceType.PPT.getDevType()));
        }
        // pptPresenter is dereferenced without a check, so callers must have created it. The title
        // is reset only when a project exists, but the preview is cleared and the source refreshed
        // either way.
        pptPresenter.clearPreview();
        refreshCurrentSource();

    }

    private void stopRtmp() {
        if (service != null) {
            // UI state is cleared first, then the push is stopped, channels are dropped and the
            // close is reported. With no service none of this runs, and the button keeps its
            // state.
            mRtmpBtn.setTag(null);
            setRtmpState(false);
            service.stopPush();
            setRtmpChannels(null);
            sendReportEvent(LiveReporter.ReportEvent.rtmpServiceClose,null);

        }
    }

    private void startRtmpRecord() {
        if (service != null) {
            RtmpRecord rtmpRecord = new RtmpRecord();
            // The first camera target supplies the record name, so cameraList must hold at least
            // one entry. get(0) throws IndexOutOfBoundsException when the list is empty.
            rtmpRecord.setName(cameraList.get(0).getUrl());
            rtmpRecord.setPath(getString(R.string.show_touch_on));
            HmLogger.logDebug(getClassTag(), "setToMlp");
            int to = service.pushRecord(rtmpRecord, null);
            // The code returned by pushRecord decides the outcome. On failure the code is shown to
            // the user and the RTMP state is reset, so the button does not stay in a pushing
            // state.
            if (DeviceChecks.isNotSpecialState(to)) {
                onSubmitSuccess();
            } else {
                showSubmitFailure(to);
                resetRtmpState();
            }

        }
    }

    private void setTouchState(boolean touchEnabled) {
        mTouchBtn.setSelected(touchEnabled);
        if (!touchEnabled) {
            mTouchBtnText.setText(R.string.show_touch_on);
        } else {
            mTouchBtnText.setText(R.string.show_play_off);
        }
    }

    private void setPreviewSurface(SurfaceView surface) {
        // Removing everything first leaves the container holding exactly one preview. It also
        // detaches the surface if it was already there, because adding a view that still has a
        // parent throws.
        mContainer.removeAllViews();
        previewSurface = surface;
        mContainer.addView(previewSurface);
    }

    private void releaseShare() {
        if (channelSelector != null) {
            // The selector's pictures, source id and source name are cleared. Without a selector
            // this does nothing.
            channelSelector.clearPics();
            channelSelector.setSourceIdValue(null);
            channelSelector.setSourceNameText(null);
        }
    }

    private void setToggledCamEnabled(boolean status) {
        mToggledCamBtn.setEnabled(status);
        // The button and its label are always enabled or disabled together.
        mToggledCamBtnText.setEnabled(status);

    }

    private void stopRtmpTagAnim() {

        // Same reset as the record animation: stop the background animation and show frame 0. Any
        // exception from stop() is ignored so the reset still happens.
        AnimationDrawable animationDrawable = (AnimationDrawable)mRtmpTag.getBackground();
        if (animationDrawable != null) {
            try {
                animationDrawable.stop();
            } catch (Exception e) {
            }
            animationDrawable.selectDrawable(0);
        }
    }

    private void dismissZoomBar() {
        HmLogger.logDebug(getClassTag(), "dismiss zoom");
        // Any queued message 7 on messageHandler is cancelled before the bar is hidden, so it
        // cannot fire after dismissal.
        messageHandler.removeMessages(7);
        mZoomSeekBarLyt.setVisibility(View.GONE);
    }

    private void createInfoReporter() {
        // The reporter keeps its creation time. Every ReportSource method reads the activity's
        // fields at the moment it is called, so reports follow live state rather than a snapshot.
        infoReporter = new LiveReporter(System.currentTimeMillis(),new LiveReporter.ReportSource() {
            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                return sourceMap;
            }

            @Override
            public String getRecordText() {

                // Text is produced only after live has started and either audio is allowed or
                // touch is toggled; otherwise this returns null. When bgmEnabled is set and
                // overlayInfo exists, the error message is appended after a semicolon, as
                // "stats;error". Otherwise only the stats are returned.
                if (liveStarted && (audioAllowed || isTouchToggled())) {
                    StringBuilder builder = new StringBuilder();

                    String push =  LiveReporter.formatNetworkStats(danmuList);
                    if (!bgmEnabled||overlayInfo == null) {
                        return push;
                    }
                    builder.append(push);
                    String state=LiveReporter.formatErrorMessage(overlayInfo);
                    builder.append(";").append(state);
                    return builder.toString();
                }
                return null;
            }

            @Override
            public boolean isRecordSelected() {
                return VirtualStudioActivity.this.isRecordSelected();
            }

            @Override
            public String getIp()     {
                // This source always reports an empty IP.
                return "";
            }

            @Override
            public String getAudioKey() {
                if (VirtualStudioActivity.this.audioController != null) {
                    return LiveReporter.formatStatus(VirtualStudioActivity.this.audioController.getKey());
                }
                return null;
            }

            @Override
            public List<StreamTarget> getStreams() {
                // While touch is toggled the aggregate list is reported, otherwise the camera
                // list. The field lists themselves are returned.
                if(VirtualStudioActivity.this.isTouchToggled()) {
                    return aggregateSources;
                }
                return cameraList;
            }

            @Override
            public String getBatteryLabel() {
                // Yields "[CPU]" when enabled is true and "[Battery]" otherwise.
                return "["+(enabled ? "CPU" : "Battery")+"]";
            }

            // Returns null when no view holder exists for the index.
            @Override
            public Point getPoint(int index) {
                DirectedLiveViewHolder viewHolder = getViewHolder(index);
                if(viewHolder!=null) {
                    return viewHolder.point;
                }
                return null;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // Checks run in priority order: play, then share screen, then touch. Only when
                // none is active is the mode none.
                if(VirtualStudioActivity.this.isPlayToggled()){
                    return LiveReporter.InteractionMode.play;
                }else if(VirtualStudioActivity.this.isShareScreenOn()){
                    return LiveReporter.InteractionMode.shareScreen;
                }else if(VirtualStudioActivity.this.isTouchToggled()){
                    return LiveReporter.InteractionMode.touch;
                } else {
                    return LiveReporter.InteractionMode.none;

                }

            }

            @Override
            public Map<Integer, Integer> getExtraCounts() {
                return null;
            }

            @Override
            public String getTitle() {
               // Never returns null; a missing title becomes "".
               return lastTitle!=null?lastTitle:"";
            }

            @Override
            public boolean isRtmpSelected() {
                // Returns false when the button view is not bound.
                View mRtmpBtn=VirtualStudioActivity.this.mRtmpBtn;
                if(mRtmpBtn!=null) {
                    return mRtmpBtn.isSelected() ;
                }
                return false;
            }

            @Override
            public boolean isLiveStarted() {
                return liveStarted;
            }

            @Override
            public boolean isRtspSelected() {

                View mRtspSBtn=VirtualStudioActivity.this.mRtspSBtn;
                if(mRtspSBtn!=null) {
                    return mRtspSBtn.isSelected() ;
                }
                return false;
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.virtual;
            }


        });
    }

    private void deselectIndex(int index) {
        // The index leaves hiddenIndexes and its view loses the selected state. getViewHolder must
        // return a holder for this index, since it is dereferenced directly.
        hiddenIndexes.remove(index);
        DirectedLiveViewHolder viewHolder = getViewHolder(index);
        viewHolder.index.setSelected(false);
    }

    private void setupRemoteControl() {

        // With remote control disabled, the layout is hidden and no click or command listener is
        // registered.
        if(!AppConfig.remoteEnabled) {
            findViewById(R.id.remote_btn_lyt).setVisibility(View.GONE);
            return;
        }else{
            mRemoteLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.remote_btn).setOnClickListener(view -> {
                contentChecker.openRemoteControl(this);
                toggleRightDrawer(true);
            });
            contentChecker.setCommandListener(new RemoteControlManager.RemoteCommandListener() {
                @Override
                public void onRemoteCommand(String id,final RemoteCommand command) {
                    // Each command runs as a task on messageHandler, in the order the commands
                    // arrived. A return inside run() ends only that one command.
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            switch (command.getType()) {
                                case modeKey:
                                    SceneConfig item1 = audioController.findItemByName(command.getValueString());
                                    if(item1!=null){
                                        onSceneSelected(item1);

                                    }
                                    break;
                                case getCapacity:
                                    // Capacity cannot be answered until items and audioController
                                    // both exist. Until then the request gets no reply.
                                    if(items==null||audioController==null){
                                        return;
                                    }
                                    contentChecker.sendRemoteItemsWithInfo(id,command.getRequestId(),
                                            items.size(), audioController.getRecords(),audioController
                                        .getItems());

                                    break;
                                case live:
                                    // A change state acts as a toggle. Other states are ignored
                                    // for live, record and full screen.
                                    if(command.getState()== RemoteCommand.CommandState.change){
                                        clickPlay();
                                    }
                                    break;
                                case record:
                                    if(command.getState()== RemoteCommand.CommandState.change){
                                        clickRecord();
                                    }
                                    break;
                                case fullScreen:
                                    if(command.getState()== RemoteCommand.CommandState.change){
                                        setFullContainer(!isFullContainer());
                                        toggleRightDrawer(true);
                                    }
                                    break;
                                case beauty:
                                    if(command.getState()== RemoteCommand.CommandState.change){
                                        // Beauty toggles only while the filter panel is visible
                                        // and its button exists. The button, the adapter and the
                                        // service filter are switched together. Without a service
                                        // only the UI changes.
                                        if (filterVisible&&beautyButton != null) {
                                            if (beautyButton.isSelected()) {
                                                beautyButton.setSelected(false);
                                                filterAdapter2 .setSelected(FilterType.NONE);
                                                if (service != null) {
                                                    service.applyFilter(null, FilterType.NONE);
                                                }
                                            } else {
                                                beautyButton.setSelected(true);
                                                filterAdapter2 .setSelected(FilterType.BEAUTY);
                                                if (service != null) {
                                                    service.applyFilter(null, FilterType.BEAUTY);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case logoIndex:{
                                    int value = command.getValue();
                                    // Only indexes from 0 to count-1 are applied. With 3 items, a
                                    // value of 3 or -1 is ignored and no reply is sent.
                                    if(value>=0&&value<osAdapter.getItemCount()){
                                        selectAdapterItem(value);
                                    }
                                    break;
                                }case modeIndex:{
                                    int value = command.getValue();
                                    // Same bounds rule as logoIndex, applied to the scene list.
                                    if(value>=0&&value<audioController.getItemCount()){
                                        onSceneSelected(audioController.getItem(value));
                                    }
                                    break;
                                }
                                case audioVolumeSize:{
                                    RemoteCommand.CommandState state = command.getState();
                                    // A last state lowers the local volume and a next state raises
                                    // it. After the step, the remote is told when the minimum or
                                    // maximum is reached.
                                    if(state== RemoteCommand.CommandState.last){
                                        if(funcPanel!=null){
                                            funcPanel.decreaseLocalVolume();
                                            if(funcPanel.isLocalAtMin()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_volume_min));
                                            }
                                        }
                                    }else if(state== RemoteCommand.CommandState.next){
                                        if(funcPanel!=null){
                                            funcPanel.increaseLocalVolume();
                                            if(funcPanel.isLocalAtMax()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_volume_max));
                                            }

                                        }
                                    }
                                    break;
                                }case bgmVolumeSize:{
                                    RemoteCommand.CommandState state = command.getState();
                                    if(state== RemoteCommand.CommandState.last){
                                        if(funcPanel!=null){
                                            // BGM volume, pause, resume and play commands all
                                            // require active BGM. Otherwise the remote gets the
                                            // bgm-closed message and nothing changes.
                                            if(!funcPanel.isBgmActive()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                return;
                                            }
                                            funcPanel.decreaseBgmVolume();
                                            if(funcPanel.isBgmAtMin()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_volume_min));
                                                return;
                                            }
                                        }
                                    }else if(state== RemoteCommand.CommandState.next){
                                        if(funcPanel!=null){
                                            if(!funcPanel.isBgmActive()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                return;
                                            }
                                            funcPanel.increaseBgmVolume();
                                            if(funcPanel.isBgmAtMax()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_volume_max));
                                                return;
                                            }

                                        }
                                    }
                                    break;
                                }case bgmUD:{
                                    RemoteCommand.CommandState state = command.getState();
                                    if(state== RemoteCommand.CommandState.last){

                                        if(funcPanel!=null){
                                            if(!funcPanel.isBgmActive()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                return;
                                            }
                                            funcPanel.pauseBgm();

                                        }
                                    }else if(state== RemoteCommand.CommandState.next){
                                        if(funcPanel!=null){
                                            if(!funcPanel.isBgmActive()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                return;
                                            }
                                            funcPanel.resumeBgm();

                                        }
                                    }
                                    break;
                                }case bgmPlay:{
                                    RemoteCommand.CommandState state = command.getState();
                                    if(state== RemoteCommand.CommandState.change){
                                        if(funcPanel!=null){

                                            if(!funcPanel.isBgmActive()){
                                                contentChecker.sendRemoteMessage(id,command.getRequestId(),command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                return;
                                            }
                                            funcPanel.playBgm();

                                        }
                                    }
                                    break;
                                }case playBack:{
                                    RemoteCommand.CommandState state = command.getState();
                                    if(state== RemoteCommand.CommandState.change){
                                        if(bitrateController!=null){
                                            // Each change flips the cache recorder's checked flag.
                                            bitrateController.setCacheRecorderChecked(!bitrateController.isCacheRecorderChecked());
                                        }
                                    }
                                    break;
                                }

                                case playBackDo:

                                    // Playback runs only when the recorder exists and is checked.
                                    // Otherwise the remote is told playback is closed.
                                    if(bitrateController==null||!bitrateController.isCacheRecorderChecked()){
                                        contentChecker.sendRemoteMessage(id, command.getRequestId(),command.getType(), getString(R.string.remote_toast_playback_close));
                                        return;
                                    }
                                    clickCacheRecorder();
                                    break;

                            }
                        }
                    });

                }
            });
        }

    }

    private void hideWatermarkTip(){
        ViewAnimUtils.fadeOut(this, mWatermarkTip, R.anim.slide_right_out);
    }

    private void setTransportState(boolean transport) {

        if(service!=null){
            // The service is paused only when BGM is enabled; transport true means not paused. The
            // button and its text change state in every case.
            if(bgmEnabled) {
                service.setTransportPaused(!transport);
            }
        }

        mTransportBtn.setSelected(transport);
        mTransportBtnText.setSelected(transport);
    }

    private void handleTextRecord(final TextGroupRecord readyTextRecord) {
        if(readyTextRecord==null){
            return ;
        }


        if(effectConfig !=null) {
            // While playing, text groups are added to the live text. Otherwise they are queued
            // with addText. A record that is not a group only replaces the plain text.
            if (Player.isTextGroup(readyTextRecord)) {
                if (isPlaying()) {
                    effectConfig .addPlayText(readyTextRecord);
                } else {
                    effectConfig .addText(readyTextRecord);
                }
            } else {
                effectConfig .setText(readyTextRecord.getText());
            }
        }
    }

    private void setTransportStateAndRefresh(boolean transport) {
        // The refresh runs after the new transport state is set, so it reads the updated button
        // state.
        setTransportState(transport);
        refreshControlState();
    }


}
