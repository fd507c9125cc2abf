package com.hm.live.ui.activity.daobo8;

import app.crop.VideoSettingsDialog;

import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.serenegiant.usb.USBMonitor;

import app.audio.type.InputType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.stream.SourceRecord;

import app.base2.BaseCompatActivity;
import app.model3.IntentKey;
import app.model3.ListUtils;

import org.json.JSONException;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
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

import notification.PlayNotificationManager;

import app.helper.DeviceHelper;
import app.listener.MapListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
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
import app.callback.StateCallback;

import app.device.model.DevRecord;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;

import app.config3.DirectorScene;
import app.modelist.ModeStateBinder;
import app.callback.OverlayController;
import app.util3.HmLogger;
import app.util2.KeyUtils;
import app.render.GlRenderThread;
import app.manager.ActivityStack;
import app.errors.SipErrorMessages;
import app.config2.AppConfig;
import app.camera.model.StreamRecordSettings;

public class DirectedLiveActivity8 extends BaseCompatActivity implements VideoViewListener,HeaderCallback, TextListener,FlagListener,RectListener,ReservedListener,TextKeyListener,MessageListener2,MarkerCallbackC,AudioCaptureListener,StringListener,RecordsListener,PlaceholderListener3,TextListener2,StatusListener,ValueListener,FloatListener,ItemListCallback,PairListener3,ModeRecordListener,IntTextListener,PairListener2,SoundEffectListener,MapListener,ResetListener,ClearListener,TextOnlyListener,ActionListener,ReadyListener,DeviceListener,SizeListener,UserViewListener,SurfaceListener,FlagIndexListener,TimeListener,RangeListener,ReportListener2,ListChangeListener,IndexedListener,NoticeListener,RtmpListener,AccountListener,RtmpListener2,CallbackD,StateCallback,StateListener,ItemListener,app.callback.SizeListener,TripleListener,FinishListener,HdmiListener,CaptureSink,DeviceHelper {

    @BindView(R.id.record_btn) ImageView mRecordBtn;
    /**录制时间**/
    private long elapsedTime;

    public enum ErrorKind{
        netError, pushError,netState,addrAccupy
    }
    private Map<InputType, Boolean> cameraEnabled=new HashMap();

    private VideoSettingsDialog audioSource;

    private Point touchPoint=new Point();
    private boolean isLive = false;

    private long startTime=0;

    @Override
    public void onBackPressed() {
        // While black is selected, back only ends recording and never counts toward the double
        // press.
        if(isBlackSelected()){
            setRecording(false);
            return;
        }
        long now=System.currentTimeMillis();
        // The first press, or any press more than 1500 ms after the stored time, only records the
        // time. A press within 1500 ms shows the prompt without resetting the time. For example,
        // presses at 10000 and 11200 show the prompt, and so does a third at 11400.
        if((now-startTime)>1500){
            startTime=now;
        }else {
            showPrompt(0,null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity was recreated. It is only logged and nothing is
        // restored.
        if(savedInstanceState!=null){
            HmLogger.logInfo(getClassTag(),"#################recovery exception");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayNotificationManager.getInstance().removeNotification();
        stopRecordingService();
    }

    @Override
    public void onHdmiInSourceRestart(int index, int message) {
        sendEmptyMessage(messageHandler,183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Numpad keys are consumed on key down, so the base class never sees them.
        if(KeyUtils.isNumPadKey(keyCode)){
            requestFilterFocus();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only keys the handler accepts are consumed on key up. All others go to the base class.
        if(handleKeyEvent(keyCode,event)){
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(),"keyDownNumPad:"+KeyEvent.keyCodeToString(keyCode)+",action="+event.getAction()+",event="+KeyUtils.metaStateToString(event.getMetaState()));
            return true;
        }else{
            return super.onKeyUp(keyCode,event);
        }
    }


    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> recordMap) {
        sendMessageWithObj(messageHandler,215,recordMap);
    }

    @Override
    protected void onResume() {
        GlRenderThread.onUiResume();
        super.onResume();
        PlayNotificationManager.getInstance().removeNotification();
    }

    @Override
    protected void onStop() {
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(),"OnStop.... isFinishing = "+isFinishing());
        super.onStop();
        // The notification is shown only when the whole app has left the foreground, not on every
        // stop of this activity.
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            PlayNotificationManager.getInstance().showNotificationSimple(isLive, mRecordBtn.isSelected(),DirectedLiveActivity8.class);
            if(isLive){
                // Integer division drops the remainder, so an elapsedTime of 150 passes 2.
                PlayNotificationManager.getInstance().updateRunningTime(elapsedTime/60);
            }
            PlayNotificationManager.getInstance().setListener(notificationListener);
        }
    }

    /**
     * 监听器回调方法
     */
    @Override
    public void onState(MediaRecord md) {
        // Null records and types other than VideoShare are ignored.
        if (md != null && md.getType() == ShareType.VideoShare) {
            sendEmptyMessage(messageHandler, 187);
        }
    }
    @OnClick(R.id.switch_cam_btn)
    public void switchSwitch() {
        DirectorScene mode=holderAdapter.getSelectedItem();
        // With no selected scene, the click does nothing.
        if(mode!=null){
            HmLogger.logDebug(getClassTag(),"switchSwitch");
            onModeClicked(mode);
        }
    }
    @Override
    public void onDeviceStateChanged(String alias,boolean remove) {
        // Removal is sent as arg1, with 1 for removed and 0 for added.
        sendMessageWithData(messageHandler, 234, remove ? 1 : 0, 0, alias, null);
    }


    @Override
    public void onInfoMessage(String message) {
        // now, do nothing.
    }



    @Override
    public void onErrorOccurred(int id, final String arg) {
        final String msg = SipErrorMessages.getErrorMessage(getApplicationContext(), id, arg);
        // Debug builds post the message under 8 instead of 226.
        if (AppConfig.isDebug) {
            sendMessageWithObj(messageHandler, 8, msg);
        } else {
            sendMessageWithObj(messageHandler, 226, msg);
            // Only non-debug builds reach this branch, so ids 408 and 481 never call
            // startPendingRecord in debug builds.
            if (id == 408 || id == 481) {
                startPendingRecord(false);

            }
        }

    }

    @Override
    public void onStreamStopped() {
        sendEmptyMessage(messageHandler, 184);
    }

    @Override
    public void onUserViewReady(SourceRecord record, View v) {
        Bundle bdl=new Bundle();
        // The record's tag travels in the bundle under the id key, and the view is the message
        // object.
        bdl.putString(IntentKey.id.getKey(),record.getTag());
        sendMessageWithData(messageHandler, 208,0,0,v,bdl);
    }

    @Override
    public void onStateMessage(MediaRecord record, String msg) {
        // Only VideoShare records forward the message. Null records are ignored.
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendMessageWithObj(messageHandler, 186, msg);
        }
    }

    boolean hasPending=false;
    @Override
    public void onErrorDetail(int id, int type, final String arg) {
        sendMessageWithObj(messageHandler, 185, arg);
    }



    @Override
    public void onItemStateChanged(
            final SourceRecord device, final int index, final boolean state) {
        // The index goes in arg1 and the state in arg2 as 1 or 0. A null device throws.
        sendMessageWithData(messageHandler, 206, index, state?1:0, device.getId().getValue(), null);
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(scaleEnabled&&!isDegreeModeEnabled()){
                final float f = detector.getScaleFactor();
                // Factors between 0.99 and 1.01 form a dead zone and change nothing. For example,
                // 1.05 switches to the full container, 0.95 leaves it, and 1.005 is ignored.
                if (f != 1.0f) {
                    if (f > 1.01) {
                        setFullContainer(true);
                    } else if (f < 0.99) {
                        setFullContainer(false);
                    }
                }
            } return true;
        }
    }



    @Override
    public void onItemListReady(List<DevRecord> list) {
        // A null list is ignored. An empty list still posts an empty list.
        if (list == null) {
            return;
        }
        final List devList = new ArrayList<>();
        for (DevRecord d : list) {
            // Each entry goes through copyFrom on a new DevRecord before being handed to the
            // handler.
            devList.add(new DevRecord().copyFrom(d));
        }
        sendMessageWithObj(messageHandler, 231, devList);
    }

    private boolean scaleEnabled;
    ModeStateBinder<Line6ViewHolder> holderAdapter;
    OverlayController channelHolder;

    int retryCount;
    Timer timer;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(),"#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRtmpError(String url) {
        // Posted only when the feature is enabled and a record is pending. Otherwise the url is
        // dropped.
        if(isFeatureEnabled()){
            if(hasPending){
                sendMessageWithObj(messageHandler,198,url);
            }
        }

    }

    @Override
    public void onStatusCode(String reason,int code) {
        sendMessageWithData(messageHandler,220,code,0,reason,null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. While black is selected, it ends recording and consumes the
        // touch.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            HmLogger.logVerbose(getClassTag(),"ACTION_DOWN");
            if(isBlackSelected()){
                setRecording(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    @Override
    public void onUsbDeviceChanged(int event, int status, boolean master, USBMonitor.UsbControlBlock ctrlBlock, InputType type) {
        // master is sent as arg1, with 1 or 0, and the input type as the object.
        sendMessageWithData(messageHandler, 245, master?1:0,0,type,null);
    }

    /**
     *华丽丽的定义录屏状态
     */
    private static enum PlayState {
        playing,stopped,loading
    }

    @Override
    public void onTextKeys(boolean refresh,final List<TextKey> list) {
        List<DirectorScene> scenes=new ArrayList<>();
        for(TextKey v:list){
            // An entry whose value fails to parse is skipped, and the rest are still used. A null
            // list throws here.
            try {
                DirectorScene socialScene=new DirectorScene();
                socialScene.fromJson(v.getValue());
                scenes.add(socialScene);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With refresh set, the parsed scenes are dropped and nothing is posted.
        if(!refresh){
            scenes=ListUtils.truncate(ListUtils.group(scenes,3),10);
            sendMessageWithObj(messageHandler, 181, scenes);
        }

    }

    @Override
    public void onPairText(String ip, String v) {
        Bundle bdl=new Bundle();
        bdl.putString(IntentKey.ip.getKey(),ip);
        // The message is posted before the service is released.
        sendMessageWithBundle(messageHandler,229,v,bdl);
        // The field is read once, so the null check and release act on the same reference.
        SnService service=this.service;
        if(service!=null){
            service.release();
        }
    }

    @Override
    public void onStatusText(final String txt) {
        sendMessageWithObj(messageHandler, 211, txt);
    }

    @Override
    public void onRecordUpdate(RtmpRecord record) {
        // Same gate as onRtmpError: feature enabled and a record pending.
        if(isFeatureEnabled()){
            if(hasPending){
                sendMessageWithObj(messageHandler,195,record);
            }
        }
    }

    @Override
    public void onWarning3(String v) {
        sendMessageWithObj(messageHandler,235,v);
    }

}
