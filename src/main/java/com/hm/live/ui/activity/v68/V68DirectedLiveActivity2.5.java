package com.hm.live.ui.activity.v68;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogRtmpCode;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;

import app.base2.BaseCompatActivity;
import app.listener.AccountListener;
import app.dispatch.CaptureSink;
import callback.DisplayCallback;
import app.dispatch.FinishListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import callback.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.ResetListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import callback.SourceListener;
import callback.StateListener;
import app.listener.TextListener2;
import app.listener.TripleListener;
import app.listener.VolumeListener;
import app.config2.AppConfig;
import app.config2.PrefKey;
import device.DeviceHelper;
import app.crop.CacheRecorder;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.manager.IntentHelper;
import app.config3.DirectorLayout;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import listener.ChannelListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.dispatch.IntTextListener;
import app.listener.KeyEventListener;
import app.util2.KeyboardUtils;
import app.dispatch.ListChangeListener;
import listener.PlayerActivities;
import listener.PlayerListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import listener.ResumeListener;
import app.listener.RtmpListener;
import listener.StartListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceChangeListener;
import app.dispatch.SurfaceListener;
import app.listener.TextKeysListener;
import app.dispatch.TextListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.audio.type.InputType;
import media.SourceType;
import model.IntentKey;
import app.model3.RtspType;
import playlist.PlaylistController;
import app.scene.SceneConfig;
import app.callback.DeleteCallback;
import app.model4.TaskState;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class V68DirectedLiveActivity2 extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback, PlayerListener, FlagListener, RectListener, ReservedListener, MessageListener2,
        MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, ResumeListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, StartListener,
        ClearListener, KeyboardUtils, ActionListener, ReadyListener, DeviceListener, PlayerActivities,
        UserViewListener, SurfaceListener, FlagIndexListener, TimeListener,
        RangeListener, ReportListener2, StatusListener, ListChangeListener, RtmpListener,
        AccountListener, RtmpListener2, DisplayCallback, VolumeListener, StateListener, FinishListener, HdmiListener, CaptureSink, SurfaceChangeListener, TextListener, KeyEventListener, TextKeysListener, SourceListener, ResetListener, TripleListener, DeviceHelper, ChannelListener {
    private enum PlayState {
        playing,stopped,loading
    }

    /**
     * Chooses which tip text showBadNetTip displays.
     */
    public enum ErrorType {
        netError, pushError,netState,
        addrAccupy,
    }

    /**
     * The logo loop covers every channel, so this count follows CHANNEL_COUNT.
     */
    private static final int LOGO_CHANNEL_COUNT = V68DirectedLiveActivity2.CHANNEL_COUNT;

    private List<OverlayItem> overlayItems;
    private boolean filterEnabled;
    PptSettingsDialog bmpPicker;
    private boolean hasAudioSource;
    private ArrayList<StreamTarget> activeItems = new ArrayList<>();
    private TaskState mlpInfo;
    private List<TransportRecord> mlpItems = new ArrayList<>();

    private TimerTask hideTask;
    private Dialog loadingDialog2;
    private Dialog networkDialog;


    boolean active = true;
    private int lastSoundIndex = -1;
    private int bitrate2 = -1;

    private List<SceneConfig> allItems = new ArrayList<>();

    private int lastIndex = -1;

    RemoteControlManager dialogInterceptor;


    private List<SessionInfo> overlayList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private ListView sourceList2;
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private PlaylistController modeManager;

    private Map<Integer, Integer> indexMap = new HashMap<>();


    TimerTask heartbeatTask;
    private Point screenSize = new Point();
    private VideoSettingsDialog editor;
    private TimerTask refreshTask;
    private Timer refreshTimer;
    private String pushUrl;

    LiveReporter eventListener;
    private String formId;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;



    private boolean isPush = false;

    private CacheRecorder bitrateController;

    private Set<String> overlayNameSet = new HashSet<>();
    private OverlayItem[] sourceArray;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    private String currentAddress;
    private Set<Integer> cacheLogoIndexes = new HashSet<>();
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    DlnaPresenter dlnaPresenter=new DlnaPresenter();

    private SourceRecord extraSource;

    ArrayList<StreamTarget> pendingStreams = new ArrayList<>();

    private void showRtmpCodeDialog() {
        // The dialog and its list are built only once. The ArrayAdapter wraps nameList directly,
        // so later edits to nameList reach the list once the adapter is notified.
        if(loadingDialog2==null) {
            loadingDialog2 = new Dialog(V68DirectedLiveActivity2.this, R.style.DefaultDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(V68DirectedLiveActivity2.this);
            View loadingView = inflater.inflate(R.layout.view_show_live_rtsps_dialog, null);
            sourceList2 = loadingView.findViewById(R.id.audioListView);
            sourceList2.setAdapter(new ArrayAdapter(V68DirectedLiveActivity2.this, R.layout.item_show_overlay_style, R.id.item_text, nameList));
            loadingDialog2.setCanceledOnTouchOutside(true);
            loadingDialog2.setContentView(loadingView);
            loadingDialog2.setCancelable(true);
            DialogHelper.centerDialog(loadingDialog2);
            ScreenUtils.setDefaultDialogSize(loadingDialog2.getWindow());
            sourceList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Rows are matched by position: the last row stops the RTMP server, the one
                    // before it shows a push code, and every earlier row maps to the same position
                    // in overlayList. This only holds while nameList keeps those two trailing rows
                    // after the overlay names.
                    if (position == sourceList2.getAdapter().getCount() - 1) {
                        stopRtmpServer();
                        DialogHelper.dismissDialogSafely(loadingDialog2);

                        removeLocalRtmpStreams();
                    } else if (position == sourceList2.getAdapter().getCount() - 2) {
                        // In RTMP mode the second-to-last row still reads overlayList at its own
                        // position and opens the code screen with type 0. Otherwise it uses the
                        // service's RTMP session with type 1. Positions past overlayList's end do
                        // nothing.
                        if (AppConfig.isRtmpMode()) {
                            if (position < overlayList.size()) {
                                SessionInfo info = overlayList.get(position);
                                Intent intent1 = new Intent(V68DirectedLiveActivity2.this, DialogRtmpCode.class);
                                intent1.putStringArrayListExtra(IntentKey.list.getKey(), info.getNames());
                                intent1.putExtra(IntentKey.type.getKey(), 0);
                                startActivity(intent1);
                            }
                        } else if (service != null) {
                            SessionInfo info = service.getRtmpSession();
                            Intent intent1 = new Intent(V68DirectedLiveActivity2.this, DialogRtmpCode.class);
                            intent1.putStringArrayListExtra(IntentKey.list.getKey(), info.getNames());
                            intent1.putExtra(IntentKey.type.getKey(), 1);
                            startActivity(intent1);
                        }
                    } else {
                        if (position < overlayList.size()) {
                            SessionInfo info = overlayList.get(position);
                            Intent intent1 = new Intent(V68DirectedLiveActivity2.this, DialogRtmpCode.class);
                            intent1.putStringArrayListExtra(IntentKey.list.getKey(), info.getNames());
                            intent1.putExtra(IntentKey.type.getKey(), 0);
                            startActivity(intent1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Takes its size from bmpPicker, so bmpPicker must be set before this runs.
     */
    private void createPptItem(){
        extraSource = new SourceRecord();
        extraSource.setName2(getString(SourceType.PPT.getDevType()));
        extraSource.setVideoSource(InputType.Word);
        extraSource.setDevType(SourceType.PPT);
        extraSource.setWidth(bmpPicker.getWidth());
        extraSource.setHeight(bmpPicker.getHeight());
    }

    /**
     * Overlays are removed only when the service is bound. The background is deleted only for a
     * valid scene.
     */
    private void removeSceneItems(SceneConfig s){
        HmLogger.logDebug(getClassTag(),"removeScene");

        if(s.getLogoList()!=null){
            for (OverlayItem item:s.getLogoList()){
                if(service!=null)
                    service.removeOverlay(item.getId());
            }
        }

        //删除背景
        if(s.isValidScene()){
            clickBgDelBtn();
        }
    }

    private void showBadNetTip(ErrorType type,String mlp, int color){
        HmLogger.logDebug(getClassTag(),"show bad tips,isPush="+isPush);
        // Tips are shown only while pushing. In every other state this method has no effect.
        if(isPush){
            if(type==ErrorType.netError){
                mBadNetTip.setText(R.string.net_state_2);
            }else if(type==ErrorType.pushError){
                if(service.isNetworkConnected()){
                    // The failing address is named only when more than one push target is active
                    // and an address was given. With a single target the generic address message
                    // is enough.
                    if(mlp!=null&&activeItems.size()>1){
                        mBadNetTip.setText(getString(R.string.live_push_exception_tip_diff_addr,getPushAddrLabel(mlp)));
                    }else
                        mBadNetTip.setText(R.string.live_push_exception_tip_addr);
                }else {
                    mBadNetTip.setText(R.string.live_push_exception_tip_net);
                }
            }else if(type==ErrorType.netState){
                mBadNetTip.setText(mlp);
            } else if(type==ErrorType.addrAccupy){
                // A push to this one relay address gets its own occupied-address message. Any
                // other address gets the generic one.
                if("rtmp://hmlive.net/relay/ch01".equals(mlp)){
                    mBadNetTip.setText(R.string.live_push_error_relay_1);
                }else
                    mBadNetTip.setText(R.string.push_error_addr_accupy);
            }
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(color);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;

    /**
     * A recorder logo is kept on a channel only while that channel is playing and its source id is
     * in overlayNameSet. In every other case an existing logo is removed. If the index set, the
     * source array or an enabled recorder is missing, all logos are cleared instead.
     */
    private void updateRecorderLogos(Set<Integer> logicScreenIndexes){
        if(logicScreenIndexes!=null&&sourceArray!=null&&bitrateController!=null&&bitrateController.isEnabled()){
            for(int i=0;i<LOGO_CHANNEL_COUNT;i++){
                String id=getSourceId(i);
                boolean isCacheRecorderTag=id!=null&&overlayNameSet.contains(id);
                boolean hasCacheRecoderLogo=cacheLogoIndexes.contains(i);
                boolean isPlaying=logicScreenIndexes.contains(i);
                HmLogger.logDebug(getClassTag(),"updateCacheRecorderLogo index="+i+",isPlaying="+isPlaying+",isCacheRecorderTag="+isCacheRecorderTag+",hasCacheRecoderLogo="+hasCacheRecoderLogo);
                if(!isPlaying){
                    if(hasCacheRecoderLogo){
                        removeCacheLogo(i);
                    }
                }else {
                    if(isCacheRecorderTag){
                        if(!hasCacheRecoderLogo){
                            addRecorderLogo(i);
                        }
                    }else {
                        if(hasCacheRecoderLogo){
                            removeCacheLogo(i);
                        }
                    }
                }
            }

        }else {
            removeAllCacheLogos();
        }

    }


    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom changes in single steps, and each scale event inside a 1% dead band is ignored.
            // For example, a factor of 1.005 does nothing, while 1.02 zooms in one step. Returning
            // true lets the detector measure the next factor from this event.
            if(zoomEnabled&&!isZoomAllowed()){
                float factor = detector.getScaleFactor();
                if (factor != 1.0f) {
                    if(factor>1.01){
                        adjustZoom(true);
                    }else if(factor<0.99){
                        adjustZoom(false);
                    }
                }
            }
            return true;
        }
    }

    private void showRtspsDialog() {
        if (networkDialog == null) {
            networkDialog = new Dialog(V68DirectedLiveActivity2.this, R.style.DefaultDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(V68DirectedLiveActivity2.this);
            View loadingView = inflater.inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView audioListView = loadingView.findViewById(R.id.audioListView);
            List<String>audio= new ArrayList<>();
            // One row per RtspType, in declaration order, so that a row's position converts back
            // through fromIndex.
            for(RtspType r:RtspType.values()){
                audio.add(getString(r.getLabelRes()));
            }
            if(!AppConfig.isUsbNetAvailable())
                audio.add(getString(R.string.rtsps_usb_net_open_tips));

            audioListView.setAdapter(new ArrayAdapter(V68DirectedLiveActivity2.this, R.layout.item_show_overlay_style, R.id.item_text, audio));
            networkDialog.setCanceledOnTouchOutside(true);
            networkDialog.setContentView(loadingView);
            networkDialog.setCancelable(true);

            Window window = networkDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(networkDialog.getWindow());
            audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // fromIndex gives null for positions past the RtspType values. The only such
                    // row is the USB tethering entry, which is added only when USB networking is
                    // unavailable. The list order must therefore match RtspType order.
                    RtspType r=RtspType.fromIndex(index);
                    if(r==null){
                        // 打开usb网络共享
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }else {
                        closeRtspsSelector();
                        toggleRtspServer(r);
                    }
                }
            });
        }
    }

    private void initShareState() {
        // The reporter is given the current time at creation and reads all state through this
        // callback. Each getter returns the activity's live fields, not copies.
        eventListener =new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {
            @Override
            public Map<Integer, SourceRecord> getSourceMap() {
                return sourceMap;
            }

            @Override
            public String getNetworkStats() {
                // Network stats are reported only while pushing and only when the filter or touch
                // mode is on. Otherwise null is returned. The error part is appended only when an
                // audio source exists and mlpInfo is set.
                if(isPush&&(filterEnabled||isTouchActive())){
                    StringBuilder sb=new StringBuilder();
                    String s1=LiveReporter.formatNetworkStats(mlpItems);
                    sb.append(s1);
                    if(hasAudioSource&&mlpInfo!=null){
                        sb.append(";").append(LiveReporter.formatErrorMessage(mlpInfo));
                    }
                    return sb.toString();
                }else {
                    return null;
                }
            }

            @Override
            public boolean isRecording() {
                return isRecordingActive();
            }

            @Override
            public String getPushMode() {
                return "";
            }

            @Override
            public String getPlaylistStatus() {
                if(modeManager!=null)
                    return LiveReporter.formatStatus(modeManager.getKey());
                return null;
            }

            @Override
            public List<StreamTarget> getStreamTargets() {
                // In touch mode the pending streams are reported in place of the active ones.
                return isTouchActive()?pendingStreams:activeItems;
            }

            @Override
            public String getPowerMode() {
                StringBuilder sb=new StringBuilder();
                // Produces "[CPU]" while active and "[Battery]" otherwise.
                sb.append("[").append(active?"CPU":"Battery").append("]");
                return sb.toString();
            }

            @Override
            public Point getViewPosition(int viewIndex) {
                DirectedLiveViewHolder3 h=getViewHolder(viewIndex);
                return h!=null?h.point:null;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // When several modes apply, play wins over screen sharing, and screen sharing wins
                // over touch.
                if(isPlayState()){
                    return LiveReporter.InteractionMode.play;
                }
                if(isShareScreenOn()){
                    return LiveReporter.InteractionMode.shareScreen;
                }
                if(isTouchActive()){
                    return LiveReporter.InteractionMode.touch;
                }
                return LiveReporter.InteractionMode.none;
            }

            @Override
            public Map<Integer, Integer> getIndexMap() {
                return indexMap;
            }

            @Override
            public String getPushUrl() {
                // Never returns null. An unset URL is reported as an empty string.
                return pushUrl!=null?pushUrl:"";
            }

            @Override
            public boolean isRtmpOn() {
                return mRtmpBtn!=null&&mRtmpBtn.isSelected();
            }

            @Override
            public boolean isPushing() {
                return isPush;
            }

            @Override
            public boolean isRtspsOn() {
                return mRtspSBtn!=null&&mRtspSBtn.isSelected();
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.v68Horizontal;
            }
        });
    }

    private void removeItem(int index){
        // -1 means no slot is selected, and nothing is removed.
        if(index==-1)
            return;
        SourceRecord record=getChannel(index);
        if(record!=null&&service!=null){
            int srcIndex=indexOfSource(index);
            // Service channels are numbered from 1, so the source index is shifted by one. For
            // example, source index 0 is channel 1. The channel's source is cleared before the
            // channel is released.
            service.setChannelSource(srcIndex+1,null);
            service.releaseChannel(srcIndex+1,record.getTag());
            editor.setCropId(record.getTag());
        }
        releaseSource(index);
        sourceMap.remove(index);
        // Once the source is gone from sourceMap, a scene that used this slot is looked up again
        // by its id and reapplied. The map removal above must come first so the scene no longer
        // picks up the removed source.
        if(isLeftSourceIndex(index)){
            applyLeftScene(modeManager.findLeftScene(modeManager.getLeftScene().getSceneId()),true);
        }
        if(isRightSourceIndex(index)){
            applyRightScene(modeManager.findRightScene(modeManager.getRightScene().getSceneId()),true);
        }
        // The extra cleanup depends on the input type of the removed record. Word resets the PPT
        // state, Image releases the recorder and DLNA notifies the presenter. Nothing runs when no
        // record was stored at the index.
        if(record!=null){
            if(record.getVideoSource()== InputType.Word){
                resetPptState();
            }else if(record.getVideoSource()==InputType.Image){
                releaseRecorder();
            }else if(record.getVideoSource()== InputType.DLNA){
                dlnaPresenter.onReleased();
            }
            if(dialogInterceptor!=null)
                dialogInterceptor.onWordReleased(record);
        }

    }




    private void showDanmuBar(){
        findViewById(R.id.rb_danmu).setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }


    private void setCacheRecorderLogoEnabled(boolean enabled) {
        // The choice is saved before logos are added or removed, so the stored setting is current
        // even if that step fails.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, enabled);
        if (enabled) {
            collectActiveHolders();
        } else {
            removeAllCacheLogos();
        }
    }

    private void initEditor(){
        editor=new VideoSettingsDialog(this);
        editor.setMode(DirectorLayout.Horizontal);
        editor.setCamInfoProvider(dlnaPresenter);
        editor.setDeleteListener(new DeleteCallback() {
            @Override
            public void onSelected(String id) {
                updateSourceItem(1,id);
                refreshSourceDialog();
            }
        });
        editor.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onSourceSelected(String id) {
            }

            @Override
            public void onSourceLoading(String id) {
                showLoadingText(id);
            }

            @Override
            public void onSourceChanged(String id) {
                // A changed source makes each scene that uses its channel reapply. The right and
                // left scenes are checked separately, so one source can refresh both.
                if(isRightSourceIndex(findChannelIndex(id))){
                    applyRightScene(modeManager.getRightScene(),true);
                }
                if(isLeftSourceIndex(findChannelIndex(id))){
                    applyLeftScene(modeManager.getLeftScene(),true);
                }
            }

            @Override
            public void onRefresh() {
                postRetryMessage();
                refreshHolderVisibility();
            }

            @Override
            public void onSourceRemoved(String id) {
            }

            @Override
            public void onRetry() {
                retrySources();
            }

            // The editor is shown again whenever it reports onDismiss.
            @Override
            public void onDismiss() {
                DialogHelper.showDialogSafely(editor);
            }
        });
        editor.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                HmLogger.logDebug(getClassTag(),"Dialog onKeyDown:"+keyCode + ",action=" + event.getAction());
                // Only key-down events that are not volume keys close the editor and are passed on
                // to the activity's onKeyDown. Returning true consumes every key, including key-up
                // and volume events, so the dialog's default handling never runs.
                if(event.getAction()==KeyEvent.ACTION_DOWN&&!handleVolumeKey(keyCode,event)){
                    dialog.dismiss();
                    onKeyDown(keyCode,event);
                }
                return true;
            }
        });
    }

}
