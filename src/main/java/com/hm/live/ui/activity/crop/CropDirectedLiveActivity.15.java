package com.hm.live.ui.activity.crop;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.serenegiant.usb.USBMonitor;

import app.audio.type.InputType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.stream.SourceRecord;
import app.camera.model.StreamRecordSettings;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.config2.AppConfig;
import app.config3.DirectorScene;
import app.modelist.ModeStateBinder;
import app.callback.OverlayController;
import app.render.GlRenderThread;
import app.manager.ActivityStack;
import app.errors.SipErrorMessages;
import app.model3.VideoCodec;
import app.device.model.DevRecord;

import app.base2.BaseCompatActivity;

import app.model3.OutputResolution;
import app.model3.IntentKey;
import app.model3.ListUtils;

import org.json.JSONException;

import app.dispatch.VideoViewListener;
import app.dispatch.ValueListener;
import app.dispatch.TimeListener;
import app.dispatch.ItemListener;
import app.listener.TripleListener;
import log.SizeChangeListener;
import app.dispatch.UserViewListener;
import app.listener.FlagListener;
import log.StatusListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.NoticeListener;
import app.listener.ResetListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.event.ActionListener;
import app.listener.DeviceListener;
import app.dispatch.IntTextListener;
import app.dispatch.ClearListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;

import notification.PlayNotificationManager;

import device.DeviceHelper;
import app.util2.RemoteControlManager;
import app.util2.KeyUtils;
import app.listener.MapListener;
import app.listener.SizeListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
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
import app.listener.SettingsListener;

import app.util3.HmLogger;

public class CropDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener,
        FlagListener, RectListener,
        ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC,
        AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener,
        FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener,
        ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeChangeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener,
        RtmpListener, AccountListener, RtmpListener2, CallbackD, SettingsListener, StateListener, ItemListener,
        SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeyTypeListener, DeviceHelper {
    private SourceRecord[] sourceArray;
    Timer refreshTimer2;
    ModeStateBinder<Line6ViewHolder> holderAdapter;
    OutputResolution degreeMode;
    VideoCodec mediaController2;
    int selectedIndex;
    OverlayController boardAdapter;
    private long elapsedSeconds;
    private Point anchorPoint=new Point();
    private boolean activityVisible=false;
    boolean dialogShown=false;
    private long lastBackPressTime = 0L;
    RemoteControlManager cropMenu;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    private boolean isScaleEnabled;
    @OnClick({R.id.switch_btn})
    public void switchSwitch() {
        // The switch button does nothing while no scene is current.
        DirectorScene scene = holderAdapter.getCurrentScene();
        if (scene != null) {
            HmLogger.logDebug(getClassTag(), "switchSwitch");
            onModeClicked(scene);
        }
    }
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @Override
    public void onBackPressed() {
        // While the screen is blacked out, back only wakes the preview and returns before the
        // timestamp is touched, so it never counts toward the double-press exit.
        if(isBlackScreenOn()){
            //黑屏时
            startPreview(false);
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A back press only exits when it comes within 1500 ms of the previous one. The first
        // press just records the time. For example, presses at 0 ms and 1200 ms call
        // handleBackAction, while presses at 0 ms and 1600 ms only restart the window. A gap of
        // exactly 1500 ms still counts as a second press.
        if (currentTime - lastBackPressTime > 1500) {
            lastBackPressTime = currentTime;
        }else{
            handleBackAction(0,null);
        }
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is restored from the saved state. A recreated activity is only logged.
        if (savedInstanceState != null) {
            //恢复数据
            HmLogger.logInfo(getClassTag(),"#################recovery exception");
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // The playback notification is removed both here and on resume, so it exists only while
        // the activity is stopped in the background.
        PlayNotificationManager.getInstance().removeNotification();
        releaseResources();
    }
    @Override
    public void onHdmiInSourceRestart(int userViewIndex, int sourceId) {
        sendEmptyMessage(messageHandler, 183);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Number-pad key downs are consumed here so they never reach the default handling. The
        // actual number-pad action is taken on key up.
        if(KeyUtils.isNumPad(keyCode)) {
            requestSurfaceFocus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // handleKeyDown is called from the key-up path, so each number-pad press is handled once,
        // on release.
        boolean keyDownResult = handleKeyDown(keyCode, event);
        if(keyDownResult) {
            requestSurfaceFocus();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    protected void onResume() {
        // The render thread is told about resume before super.onResume, and about stop before
        // super.onStop.
        GlRenderThread.onUiResume();
        super.onResume();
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
        // The background notification is shown only when the whole app has left the foreground,
        // not merely this activity. It carries the current recording state of the record button.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(activityVisible,mRecordBtn.isSelected(), CropDirectedLiveActivity.class);
            if(activityVisible)
                PlayNotificationManager.getInstance().updateRunningTime(elapsedSeconds/60);
            PlayNotificationManager.getInstance().setListener(filterCallback);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch while the screen is blacked out only restores the preview, and the event is
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            if(isBlackScreenOn()){
                //黑屏时
                startPreview(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    @Override
    public void onRtmpError(String msg) {
        // RTMP errors are dropped unless the feature is enabled and the dialog is shown.
        if(isFeatureEnabled()&&dialogShown){
            sendMessageWithObj(messageHandler,198,msg);
        }
    }
    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> map) {
        sendMessageWithObj(messageHandler, 215, map);
    }
    @Override
    public void onStatusCode(String what, int statusCode) {
        sendMessageWithData(messageHandler, 220, statusCode,0, what, null);
    }
    @Override
    public void onLogText(String logText) {

    }
    @Override
    public void onUserViewReady(SourceRecord sourceRecord, View userView) {
        Bundle data=new Bundle();
        data.putString(IntentKey.id.getValue(), sourceRecord.getTag());
        sendMessageWithData(messageHandler,208,0,0,userView,data);
    }
    @Override
    public void onPairText(String pairCode, String signalRef) {
        Bundle data=new Bundle();
        data.putString(IntentKey.ip.getValue(), pairCode);
        sendMessageWithBundle(messageHandler,229,signalRef,data);
        // The pair message is posted even when service is null. Only the change notification
        // depends on it.
        if (service != null) {
            service.onPairInfoChanged();
        }
    }
    @Override
    public void onCameraName(String mCameraName) {
        sendMessageWithObj(messageHandler,211,mCameraName);
    }
    @Override
    public void onRecordUpdate(RtmpRecord mRtmpRecord) {
        // Same gate as onRtmpError, so record updates outside the dialog are discarded.
        if(isFeatureEnabled()&&dialogShown){
            sendMessageWithObj(messageHandler,195,mRtmpRecord);
        }
    }
    @Override
    public void onUrlChanged(String str) {
        sendMessageWithObj(messageHandler,235,str);
    }
    @Override
    public void onServerError(int errorCode, String message) {
        String errorMessage = SipErrorMessages.getErrorMessage(getApplicationContext(), errorCode, message);
        if (AppConfig.isDebug) {
            sendMessageWithObj(messageHandler, 8, errorMessage);
        } else {
            sendMessageWithObj(messageHandler, 226, errorMessage);
            // Only release builds stop playback, and only for codes 408 and 481. Debug builds send
            // the message as code 8 instead and keep playing.
            if (errorCode == 408 || errorCode == 481) {
                startPlayback(false);
            }
        }
    }
    @Override
    public void onUsbConnected(final  int id,int uniqueId ,boolean isConnected,USBMonitor.UsbControlBlock controlBlock,InputType inputType) {
        // The connection state is carried in arg1 as 1 or 0, with the input type as the message
        // object.
        sendMessageWithData(messageHandler,245,isConnected?1:0,0,inputType,null);
    }
    @Override
    public void onStateMessage(MediaRecord playable, String message) {

        if(playable!=null&&playable.getType()== ShareType.VideoShare){
            sendMessageWithObj(messageHandler,186,message);
        }
    }
    @Override
    public void onTextKeys(boolean isDirected, List<TextKey> paramMap) {
        List<DirectorScene> sceneList=new ArrayList<>();
        // The list must not be null. An entry whose JSON fails to parse is skipped, so later
        // scenes move up one position before the trimming below.
        for (final TextKey pair : paramMap) {
            try {
                DirectorScene bookPage = new DirectorScene();
                bookPage.fromJson(pair.getValue());
                sceneList.add(bookPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the non-directed path posts scenes, trimmed through sublist from index 1 and
        // truncate to 6. In directed mode the parsed list is dropped.
        if (!isDirected) {
            List<DirectorScene> mirrorList = ListUtils.sublist(sceneList, 1);
            mirrorList=ListUtils.truncate(mirrorList,6);
            sendMessageWithObj(messageHandler, 181, mirrorList);
        }
    }
    @Override
    public void onState(MediaRecord playable) {
        if(playable!=null&&playable.getType()== ShareType.VideoShare){
            sendEmptyMessage(messageHandler,187);
        }
    }
    @Override
    public void onMuteChanged(String device, boolean isMute) {
        sendMessageWithData(messageHandler,234,isMute?1:0,0,device,null);
    }
    public void showHdmiResolution(String subfix, Line6ViewHolder result, int hdmiWidthSize, int hdmiHeightSize) {
        if (result == null)
            return;
        // The HDMI resolution hint appears only for the "SUB_HDMI_TAG_1" source and only when HDMI
        // is enabled. A null holder is ignored.
        if (AppConfig.isHdmiEnabled() && ("SUB_HDMI_TAG_1".equals(subfix))) {
            String content = getString(R.string.line6_hdmi1_resolution_s
                    , getString(R.string.source_devtype_Camera_n8)
                    , hdmiWidthSize + " x " + hdmiHeightSize);
            com.androidadvance.topsnackbar.d_2.f(mOutsideLayout,anchorPoint.x,content);
        }
    }
    @Override
    public void onPreviewReset() {
        sendEmptyMessage(messageHandler, 184);
    }
    @Override
    public void onItemStateChanged(SourceRecord item, int playState, boolean state) {
        // item.getId() must not be null here. playState goes in arg1, and the boolean goes in arg2
        // as 1 or 0.
        sendMessageWithData(messageHandler,206,playState,state?1:0,item.getId().getOperator(),null);
    }
    @Override
    public void onItemListReady(List<DevRecord> device) {
        // A null device list posts nothing. Otherwise each record is wrapped through copyFrom on a
        // fresh DevRecord before posting.
        if(device==null)
            return;
        List<DevRecord> enclosureTag = new ArrayList<>();
        for (final DevRecord sid : device) {
            enclosureTag.add(new DevRecord().copyFrom(sid));
        }
        sendMessageWithObj(messageHandler, 231, enclosureTag);
    }
    @Override
    public void onSourceInfo(int nfps, int mkb, String msg) {
        sendMessageWithObj(messageHandler, 185, msg);
    }
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isScaleEnabled) {//缩放开启
                if(!isDirectedMode()){
                    float scaleFactor = detector.getScaleFactor();
                    // Factors between 0.99 and 1.01 are ignored, so small finger jitter does not
                    // toggle the full container. Pinch scaling has no effect unless scaling is
                    // enabled and the activity is not in directed mode.
                    if (scaleFactor != 1) {
                        if (scaleFactor > 1.01) {
                            //放大
                            setFullContainer(true);
                        } else if (scaleFactor < 0.99) {
                            setFullContainer(false);
                        }
                    }
                }
            }
            // Returning true tells the detector the event was consumed, so each getScaleFactor is
            // measured from the previous event rather than accumulated over the whole gesture.
            return true;
        }
    }

    private enum PlayState {
        playing,
        stopped,
        loading
	}
	public enum ErrorType{
		netError,pushError,netState,addrAccupy
	}
}
