package com.hm.live.ui.activity.v68;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.func.GameDialog;
import com.serenegiant.usb.USBMonitor;

import app.audio.type.InputType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.base2.BaseCompatActivity;
import keys.IntentKey;

import listener.AudioLevelListener;
import listener.BitrateListener;
import listener.CameraStateListener;
import app.danmu.DanmuListener;
import listener.EncoderListener;
import listener.FilterListener;
import listener.HdmiInListener;
import listener.InputSourceListener;
import listener.JoinRoomListener;
import listener.LayoutListener;
import listener.KeyboardListener;
import listener.LinkMicListener;
import listener.MixerListener;
import listener.NetworkStateListener;
import listener.OverlayListener;
import listener.PreviewListener;
import listener.QualityListener;
import listener.SceneListener;
import listener.TransportListener;
import listener.TextSourceListener;
import listener.UsbCameraListener;
import listener.VideoShareListener;
import app.listener.VolumeListener;
import listener.WebSourceListener;
import app.listener.RecordListener;
import listener.RemoteViewListener;
import listener.ZoomListener;
import listener.ScreenShareListener;
import listener.PushStateListener;
import listener.PlayModeListener;
import listener.NotifyListener;

import usb.UsbDeviceListener;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.util2.KeyUtils;

import events.BackgroundListener;
import events.ClipListener;
import events.CountdownListener;
import events.ConnectListener;
import app.listener.DeviceListener;
import app.listener.ErrorListener;
import events.GameListener;
import events.HeartbeatListener;
import events.HostListener;
import events.HistoryListener;
import app.listener.ImageListener;
import events.JoinListener;
import app.listener.LiveStateListener;
import events.LogoListener;
import events.MusicListener;
import app.listener.MediaListener;
import app.listener.NoticeListener;
import events.NodeListener;
import events.QueueListener;
import app.listener.RtmpListener;
import events.SubtitleListener;
import events.VoteListener;
import app.dispatch.TextListener;
import events.BroadcastListener;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.LiveReporter;

import app.scene.SceneConfig;
import app.scene.SceneFactory;
import app.config2.AppConfig;
import app.manager.ActivityStack;
import notification.PlayNotificationManager;
import app.render.GlRenderThread;
import app.render.AnimatedBitmap;
import app.danmu.DanmuController;
import app.errors.SipErrorMessages;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.camera.model.StreamRecordSettings;
import app.device.model.DevRecord;
import playlist.PlaylistController;
import valvivik.WoaoScoreDialog;

/**
 * Most callbacks here do no work themselves; they post a numeric message code to messageHandler,
 * with flags and indexes in the two int slots and text, records or a Bundle as payload.
 */
public class V68DirectedLiveActivity2 extends BaseCompatActivity implements BitrateListener, ErrorListener, VolumeListener, PreviewListener,
        TextSourceListener, LogoListener, ImageListener, GameListener, RemoteViewListener, MixerListener,
        MediaListener, SubtitleListener, NoticeListener, EncoderListener, NetworkStateListener, TransportListener, DeviceListener,
        RtmpListener, HeartbeatListener, PushStateListener, NodeListener, CountdownListener, BackgroundListener, KeyboardListener,
        PlayModeListener, ZoomListener, NotifyListener, RecordListener, OverlayListener, UsbCameraListener, AudioLevelListener,
        QualityListener, LinkMicListener, DanmuListener, ScreenShareListener, MusicListener, InputSourceListener, LayoutListener,
        HdmiInListener, QueueListener, LiveStateListener, VoteListener, TextListener, HistoryListener, ClipListener,
        FilterListener, BroadcastListener, JoinRoomListener, SceneListener, WebSourceListener, VideoShareListener, ConnectListener,
        JoinListener, HostListener, UsbDeviceListener, CameraStateListener {
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;

    private String streamUrl;
    TimerTask timerTask;
    private boolean isHdmiPlugIn;
    private GameDialog gameDialog;
    private boolean fxDeviceEnable;
    private BgmPlayer player;
    private AudioSwitcher audioSwitcher;
    private boolean zoomEnable;
    private long startTime;
    private SysTimeRecord sysTimeRecord;
    RemoteControlManager dialogInterceptor;
    private TitleRecord titleRecord;
    private PlaylistController modeManager;
    private boolean isPush = false;
    private long lastActionTime = 0L;
    int retryCount = 0;
    boolean isPlaying = false;

    /**
     * Turns a pinch into single zoom steps: each scale event gives at most one step in or out,
     * however large the change.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (zoomEnable && !isZoomingLocked()) {
                // Returning true below makes the detector measure each factor against the previous
                // event, so this is a per-event ratio, not a total since the pinch began.
                float factor = detector.getScaleFactor();
                if (factor != 1.0f) {
                    // Factors between 0.99 and 1.01 are ignored, so finger jitter does not step
                    // the zoom; 1.02 zooms in one step and 0.98 zooms out one step.
                    if (factor > 1.01f) {
                        adjustZoom(true);
                    } else if (factor < 0.99f) {
                        adjustZoom(false);
                    }
                }
            }
            return true;
        }
    }

    /**
     * Does nothing for a null holder or when the config hides the ratio; otherwise shows, for
     * example, "1920 x 1080".
     */
    public void showVideoRatio(DirectedLiveViewHolder3 holder, int width, int height) {
        if (holder == null) {
            return;
        }
        if (AppConfig.isHideVideoRatio()) {
            return;
        }
        holder.ratioText.setText(width + " x " + height);
        holder.ratioText.setVisibility(View.VISIBLE);
    }

    /**
     * 按返回键/back键
     */
    @OnClick(R.id.back_btn)
    public void onBack() {
        // While the black button is selected, back only leaves that mode and never exits, unlike
        // the path below.
        if (isBlackButtonSelected()) {
            setLiveMode(false);
        } else {
            // The on-screen back button exits on one tap; the hardware back key needs a second
            // press.
            dispatchAction(0,null);
        }
    }
    /**
     * 按返回键
     */
    @Override
    public void onBackPressed() {
        // The black button check comes first, so a press that leaves black mode never counts
        // toward the double press.
        if (isBlackButtonSelected()) {
            setLiveMode(false);
        } else {
            // only a second press within 1.5 s leaves
            long currentTime = System.currentTimeMillis();
            // lastActionTime starts at 0, so the first press only records the time; pressing again
            // after more than 1500 ms also only records it.
            if(currentTime - lastActionTime > 1500){
                lastActionTime = currentTime;
            }else {
                dispatchAction(0,null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the activity is being rebuilt after it was torn down; that is
        // only logged, and no state is restored from it.
        if(savedInstanceState!=null){
            HmLogger.logInfo(getClassTag(),"#################recovery exception");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the background notification that onStop may have posted.
        PlayNotificationManager.getInstance().removeNotification();
        stopPreviewSession();
    }

    private enum PlayState {
        playing, stopped, loading,
    }

    /**
     * HDMI-IN信号恢复
     */
    @Override
    public void onHdmiInSourceRestart(int errorId,int sourceIndex) {
        // Neither errorId nor sourceIndex is passed on; the handler gets only the code.
        sendEmptyMessage(messageHandler, 183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled shortcut keys are consumed here and never reach super.
        if (handleKeyShortcut(keyCode, event)){
            HmLogger.logDebug(getClassTag(),"keyDownRC:"+KeyEvent.keyCodeToString(keyCode) + ",action="+event.getAction()
                    +",event="+KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }else  if(KeyUtils.isNumPadKey(keyCode)){
            focusFilterSurface();
            HmLogger.logDebug(getClassTag(),"keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode)
                    + ",action=" + event.getAction() +",event=" +KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key up goes through handleKeyDown; only keys it accepts move focus to the filter surface
        // and are consumed.
        if (handleKeyDown(keyCode,event) ) {
            focusFilterSurface();
            HmLogger.logDebug(getClassTag(),"keyUpNumPad:" + KeyEvent.keyCodeToString(keyCode)
                    + ",action=" + event.getAction() +",event=" +KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    protected void onResume() {
        GlRenderThread.onUiResume();
        super.onResume();
        // Back in the foreground, the notification posted in onStop is removed.
        PlayNotificationManager.getInstance().removeNotification();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(),"#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // The notification is shown only when the whole app has gone to the background, not when
        // another of its own screens covers this one.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(isPush, mRecordBtn.isSelected(), V68DirectedLiveActivity2.class);
            if (isPush) {
                // Integer division: startTime 3600 is sent as 60, and 119 is sent as 1.
                PlayNotificationManager.getInstance().updateRunningTime(startTime / 60);
            }
            // Lets actions taken from the notification reach sourceListener while the screen is
            // hidden.
            PlayNotificationManager.getInstance().setListener(sourceListener);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            // Any touch-down while the black button is selected leaves that mode and is consumed,
            // so the touch does nothing else.
            if (isBlackButtonSelected()) {
                setLiveMode(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void onRtmpError(String text) {
        // RTMP errors are dropped unless screen capture is supported and isPlaying is set.
        if (isScreenCaptureSupported() && isPlaying) {
            sendMessageWithObj(messageHandler, 198,text);
        }
    }


    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> map) {
        sendMessageWithObj(messageHandler, 215, map);
    }


    @Override
    public void onSourceError(String item,int event) {
        // The event code travels in the first int slot and the item as payload.
        sendMessageWithData(messageHandler, 220,event,0,item, null);
    }

    public void selectMode(SceneConfig groupItem) {
        switchToMode(groupItem,false);
    }

    @Override
    public void onSubtitleChanged(String text) {
        sendMessageWithObj(messageHandler, 233, text);
    }

    @Override
    public void onUserViewReady(SourceRecord source, View view) {

        Bundle bundle = new Bundle();
        // The source tag goes in the Bundle under the id key, with the view as payload.
        bundle.putString(IntentKey.id.getKey(), source.getTag());
        sendMessageWithData(messageHandler, 208, 0, 0,view, bundle);
    }

    @Override
    public void onPairText(String ip, String userData) {

        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(),ip);
        sendMessageWithBundle(messageHandler, 229,userData,bundle);
        // The status refresh happens only while service is set; the message is posted either way.
        if(service!=null){
            service.refreshStatus();
        }
    }


    /**
     * Without force, picking the scene that is already active does nothing.
     */
    public void switchToMode(SceneConfig groupItem, boolean force) {
        if (groupItem == null) {
            return;
        }
        if(!force && AppUtils.equalsNullSafe(groupItem.getCacheKey(), modeManager.getActiveKey())){
            return;
        }
        SceneConfig oldItem = modeManager.getCurrentScene();
        // Of the scenes that are neither default nor custom/built, only the null mode is handled;
        // any other kind returns with nothing changed.
        if(!groupItem.isDefaultMode() && !groupItem.isCustomOrBuildScene()){
            if(groupItem.isNullMode()){
                HmLogger.logDebug(getClassTag(),"clickPreNullMode");
                // The items of an outgoing custom or built scene are removed before the mosaic
                // preview starts, so they do not stay on screen.
                if(oldItem!=null && oldItem.isCustomOrBuildScene()){
                    removeSceneItems(oldItem);
                }
                startMosaicPreview();
                modeManager.setActiveKey(groupItem.getCacheKey());
                notifyOverlayEffect(LiveReporter.ReportEvent.swichMode,null);
            }
            return;
        }

        HmLogger.logDebug(getClassTag(),"clickPreMode:"+groupItem.getCacheKey());
        // The active key is set before the scene is applied.
        modeManager.setActiveKey(groupItem.getCacheKey());
        applyScene(modeManager.getReadyScene(groupItem.getCacheKey()), true);
        notifyOverlayEffect(LiveReporter.ReportEvent.swichMode,null);
    }

    @Override
    public void onStatusText2(String state) {
        sendMessageWithObj(messageHandler, 211, state);
    }

    @Override
    public void onRtmpRecordChanged(RtmpRecord node) {
        // Same rule as onRtmpError: changes are dropped unless capture is supported and isPlaying
        // is set.
        if (isScreenCaptureSupported() && isPlaying) {
            sendMessageWithObj(messageHandler, 195,node);
        }
    }


    @Override
    public void onMessageText(String message) {
        sendMessageWithObj(messageHandler, 235, message);
    }


    @OnClick(R.id.direct_btn)
    public void switchDirect() {
        HmLogger.logDebug(getClassTag(), "switchDirect()");
        // A missing current or record scene falls back to a new default scene, so the keys used
        // below are never read from null.
        SceneConfig groupItem = modeManager.getCurrentScene();
        if(groupItem ==null){
            groupItem = SceneFactory.createDefaultScene();
        }
        HmLogger.logDebug(getClassTag(), "readyRecord=" + (groupItem!=null?groupItem.getCacheKey():"null"));
        SceneConfig groupItem2 = modeManager.getRecordScene();
        if(groupItem2 ==null){
            groupItem2 = SceneFactory.createDefaultScene();
        }
        HmLogger.logDebug(getClassTag(), "record=" + (groupItem2!=null?groupItem2.getCacheKey():"null"));
        SceneConfig readyItem = modeManager.getReadyScene(groupItem.getCacheKey());
        SceneConfig modeItem = modeManager.getModeScene(groupItem2.getCacheKey());
        HmLogger.logDebug(getClassTag(), "mode=" + (modeItem!=null?modeItem.getCacheKey():"null"));
        HmLogger.logDebug(getClassTag(), "readyMode=" + (readyItem!=null?readyItem.getCacheKey():"null"));
        // The looked-up scenes are stored back under their keys, even when the lookup gave null.
        modeManager.putModeScene(groupItem2.getCacheKey(),modeItem);
        modeManager.putReadyScene(groupItem.getCacheKey(),readyItem);
        // Both switches are forced so the same-key check in switchToMode cannot skip them.
        switchToMode(groupItem2,true);
        switchMode(groupItem,true);
        syncSourceLists();
    }

    @Override
    public void showErrorCode(int errorCode, String info) {
        String msg = SipErrorMessages.getErrorMessage(getApplicationContext(), errorCode, info);
        // In test mode every error uses code 8 and never advances to the next stream.
        if(AppConfig.isTestMode){
            sendMessageWithObj(messageHandler, 8, msg);
        }else {
            sendMessageWithObj(messageHandler, 226,msg );
            // In SIP, 408 is Request Timeout and 481 is Call/Transaction Does Not Exist; only
            // these two move on to the next RTMP stream.
            if (errorCode == 408 || errorCode == 481) {
                playNextRtmp(false);
            }
        }
    }

    @Override
    public void onUsbDeviceAttached(int vendorId, int productId, boolean vendorSpecific, USBMonitor.UsbControlBlock ctrlBlock, InputType deviceLabel) {
        // The vendor-specific flag is sent as 1 or 0; the vendor id, product id and control block
        // are not passed on.
        int flag = vendorSpecific?1:0;
        sendMessageWithData(messageHandler, 245,flag,0,deviceLabel,null);
    }

    @Override
    public void onStateMessage(MediaRecord mediaRecord,String text) {
        // Only video-share records are passed on; a null record or any other share type is
        // ignored.
        if(mediaRecord!=null && mediaRecord.getType()== ShareType.VideoShare){
            sendMessageWithObj(messageHandler, 186, text);
        }
    }

    @Override
    public void onState(MediaRecord mediaRecord) {
        if(mediaRecord!=null && mediaRecord.getType()== ShareType.VideoShare){
            sendEmptyMessage(messageHandler, 187);
        }
    }

    @Override
    public void onTextUpdated(String text, boolean toRemote) {
        // toRemote travels as 1 or 0 in the first int slot.
        sendMessageWithData(messageHandler, 234,toRemote?1:0,0,text,null);
    }
    @Override
    public void onPreviewStopped() {
        sendEmptyMessage(messageHandler, 184);
    }


    WoaoScoreDialog delegate;
    @Override
    public void onItemStateChanged(SourceRecord mediaRecord, int groupIndex, boolean success) {
        // groupIndex goes in the first slot and success as 1 or 0 in the second; mediaRecord must
        // not be null because its id is read here.
        sendMessageWithData(messageHandler, 206, groupIndex, success?1:0,mediaRecord.getId().toKey(), null);
    }

    V68OsAdapter osAdapter;

    @Override
    public void onItemListReady(List<DevRecord> list) {
        // A null list posts nothing, while an empty list still posts an empty one.
        if (list == null) {
            return;
        }
        List<DevRecord> records = new ArrayList<>();
        // Each entry is rebuilt through copyFrom on a new DevRecord in a new list, so the posted
        // list is not the caller's list.
        for (DevRecord pairRecord : list) {
            records.add(new DevRecord().copyFrom(pairRecord));
        }
        sendMessageWithObj(messageHandler, 231, records);
    }


    @Override
    public void onEventText(int code, int retry, String msg) {
        sendMessageWithObj(messageHandler, 185, msg);
    }
    public enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy,
    }


    /**
     * Results 236 and 234 use the granted projection only when this is non-null.
     */
    private MediaProjectionManager projectionManager = null;
    private ArrayList<StreamTarget> activeItems = new ArrayList<>();

    private String extraData;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DanmuController.getInstance().handleActivityResult(requestCode,resultCode,data);
        // resultCode 255: the item was deleted in the editor
        if (requestCode == 228) {
            // The returned logo reaches the delegate first and is then added as a new record.
            if (resultCode == RESULT_OK && data!=null) {
                WoaoLogoRecord imageRecord = data.getParcelableExtra(IntentKey.data.getKey());
                delegate.updateRecord(imageRecord);
                addRecord(imageRecord);
            }
        }else if (requestCode == 229) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    WoaoLogoRecord imageRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    delegate.updateRecord(imageRecord);
                    replaceRecord(imageRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 230) {
            stopService();
        } else if (requestCode == 251) {
            if (resultCode == RESULT_OK && data!=null) {
                TextRecord record = (TextRecord) data.getSerializableExtra(IntentKey.data.getKey());
                addRecord(record);
            }
        } else if (requestCode == 243) {
            if (resultCode == RESULT_OK && data!=null) {
                TextGroupRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addRecord(record);
            }
        } else if (requestCode == 223) {
            if (resultCode == RESULT_OK && data!=null) {
                VoteRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addRecord(record);
            }
        } else if (requestCode == 249) {
            if (resultCode == RESULT_OK && data!=null) {
                GameRecord gameRecord = data.getParcelableExtra(IntentKey.data.getKey());
                addRecord(gameRecord);
            }
        } else if (requestCode == 253) {
            if (resultCode == RESULT_OK && data!=null) {
                PictureRecord pictureRecord = data.getParcelableExtra(IntentKey.data.getKey());
                addRecord(pictureRecord);
            }
        } else if (requestCode == 247) {
            if (resultCode == RESULT_OK && data!=null) {
                TitleRecord titleRecord = data.getParcelableExtra(IntentKey.data.getKey());
                addRecord(titleRecord);
            }
        } else if (requestCode == 245) {
            if (resultCode == RESULT_OK && data!=null) {
                SysTimeRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addRecord(record);
            }
        } else if (requestCode == 250) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    TextRecord textRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    replaceRecord(textRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 242) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    TextGroupRecord textGroupRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    replaceRecord(textGroupRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 222) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    VoteRecord voteRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    replaceRecord(voteRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 252) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    PictureRecord pictureRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    replaceRecord(pictureRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 248) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    GameRecord gameRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    // If the open game dialog shows a game with the same name, it takes the edited
                    // record first.
                    GameDialog gameDialog = this.gameDialog;
                    if(gameDialog!=null && gameDialog.getRecord()!=null){
                        if(AppUtils.equalsNullSafe(gameDialog.getRecord().getName(),gameRecord.getName())){
                            gameDialog.updateRecord(gameRecord,false);
                            if(gameDialog.isRunning()){
                                // For a running game, the second count is read from the dialog's
                                // record before the reset, so the edited record goes on from the
                                // same time.
                                gameRecord.setSecond(gameDialog.getRecord().getSecond());
                                gameDialog.resetGame(false);
                            }
                        }
                    }
                    replaceRecord(gameRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 246) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    TitleRecord titleRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    AnimatedBitmap ratio = this.titleRecord;
                    // If the displayed title is edited and its background type changes, hide
                    // timers are cancelled and it is dropped from the adapter and this field
                    // before the replace.
                    if(ratio!=null && AppUtils.equalsNullSafe(ratio.getName(),titleRecord.getName())&& this.titleRecord.getBackgroundType()!= titleRecord.getBackgroundType()){
                        if(isTitleDisplayed()){
                            cancelHideTimers();
                            osAdapter.removeFinishedKey(this.titleRecord.getName());
                            this.titleRecord = null;
                        }
                    }
                    replaceRecord(titleRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 244) {
            if (data!=null) {
                if (resultCode == RESULT_OK){
                    SysTimeRecord sysTimeRecord = data.getParcelableExtra(IntentKey.data.getKey());
                    AnimatedBitmap ratio = this.sysTimeRecord;
                    if(ratio!=null && AppUtils.equalsNullSafe(ratio.getName(),sysTimeRecord.getName())){
                        // The edit is copied into the existing instance, so other holders of that
                        // object see it.
                        this.sysTimeRecord.copyFrom(sysTimeRecord);
                    }
                    replaceRecord(sysTimeRecord);
                }else if(resultCode == 255){
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
        } else if (requestCode == 239) {
            if (data!=null) {
                if (resultCode == RESULT_OK) {
                    // This result carries the game under the serializable key, not the data key.
                    GameRecord gameRecord = data.getParcelableExtra(IntentKey.serializable.getKey());
                    replaceRecord(gameRecord);
                }
            }
        } else if (requestCode == 238) {
            if (resultCode == RESULT_OK && data!=null) {
                // A missing time extra is taken as 0.
                int time = data.getIntExtra(IntentKey.data.getKey(),0);
                GameDialog dialog = gameDialog;
                if(dialog!=null){
                    dialog.sendTimeUpdate(time);
                }
            }
        } else if (requestCode == 237) {
            if(resultCode == RESULT_OK){
                restoreBrightness(true);
            }else {
                enterDimMode(false);
            }
        } else if (requestCode == 241) {
            if (resultCode == RESULT_OK) {
                // A missing path list shows a param error; the list goes to audioSwitcher when the
                // platform is capable and to player otherwise.
                ArrayList<String> bgmPaths =  data.getStringArrayListExtra(IntentKey.path.getKey());
                if (bgmPaths != null) {
                    if(isPlatformCapable()){
                        audioSwitcher.setBgmPlaylist(bgmPaths);
                    }else {
                        player.onBgmSelected(bgmPaths);
                    }
                } else {
                    showErrorToastRes(R.string.param_error);
                }
            }
        } else if (requestCode == 240) {
            if (resultCode == RESULT_OK){
                String path = data.getStringExtra(IntentKey.path.getKey());
                if(path!=null){
                    applyBackgroundPath(path);
                }
            }
        } else if (requestCode == 236) {
            if(resultCode == RESULT_OK){
                // With permission and a manager, the method returns once the projection is
                // obtained, whether or not service is set.
                if (null != projectionManager){
                    MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    if(service!=null){
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        service.setMediaProjection(mediaProjection,metrics.densityDpi);
                        showErrorToast(getString(R.string.screen_record_tip));
                    }
                    return ;
                }
            }
            // Refusal, or no manager, removes the screen source slot if there is one, so it is not
            // left without a projection.
            int index = findSlotByType(InputType.Screen);
            if(index!=-1){
                removeItem(index);
            }
            showErrorToast(getString(R.string.screen_record_not_permission));
        } else if (requestCode == 234) {
            if(resultCode == RESULT_OK){
                if (null != projectionManager){
                    MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    if(service!=null){
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        service.setMediaProjection(mediaProjection,metrics.densityDpi);
                        // After the grant, the push state is toggled; on refusal only a toast is
                        // shown and no slot is removed.
                        togglePushState();
                    }
                    return ;
                }
            }
            showErrorToast(getString(R.string.screen_record_not_permission));
        } else if (requestCode == 235) {
            if(resultCode == RESULT_OK){
                String path = data.getStringExtra(IntentKey.path.getKey());
                int index = data.getIntExtra(IntentKey.index.getKey(),-1);
                String type = data.getStringExtra(IntentKey.type.getKey());
                // A missing index extra reads as -1 and shows a param error.
                if(index!=-1){
                    // Word_HM paths go to the PPT manager at that index; any other type renames
                    // the source.
                    if(InputType.Word_HM.getValue().equals(type)){
                        RemoteControlManager controller = dialogInterceptor;
                        if(controller!=null && controller.getPptManager()!=null){
                            dialogInterceptor.getPptManager().setItemPath(index,path);
                        }
                    }else {
                        updateSourceName(index,path);
                    }
                }else {
                    postErrorToastRes(messageHandler,R.string.param_error);
                }
            }
        } else if (requestCode == 233) {
            if(resultCode == RESULT_OK){
                ArrayList<String> list=data.getStringArrayListExtra(IntentKey.path.getKey());
                int groupIndex = data.getIntExtra(IntentKey.index.getKey(),-1);
                // A missing state extra counts as true, so the list is applied as channel names;
                // false applies it as push URLs for that group.
                boolean edit = data.getBooleanExtra(IntentKey.state.getKey(),true);
                if(groupIndex!=-1){
                    if(edit){
                        applyChannelNames(list);
                    }else {
                        applyPushUrls(groupIndex, list);
                    }
                }else {
                    postErrorToastRes(messageHandler,R.string.param_error);
                }
            }
        } else if (requestCode == 232) {
            // This result is compared with TransportSetActivity.resultCode, not RESULT_OK.
            if(resultCode == TransportSetActivity.resultCode){
                String pushUrl = data.getStringExtra(IntentKey.url.getKey());
                StreamTarget activeItem = new StreamTarget();
                activeItem.setUrl(pushUrl);
                // The pushed URL replaces all active targets, leaving exactly one.
                activeItems.clear();
                activeItems.add(activeItem);
                refreshTransportBar();
                dismissPopup();
            }
        } else if (requestCode == 231) {
            if(resultCode == RESULT_OK){
                // The extra is stored before screen recording starts.
                extraData = data.getStringExtra(IntentKey.data.getKey());
                service.startScreenRecord();
            }
        }
    }



    @Override
    public void onRtmpStatus(RtmpRecord record, String status) {
        sendEmptyMessage(messageHandler, 189);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> list) {
        // The list is passed through filterCustomRecords with false before it is posted.
        sendMessageWithObj(messageHandler,228,SourceHelper.filterCustomRecords(list,false));
    }
}
