package com.hm.live.ui.activity.v20;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.ListSourceItemDialog;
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
import app.model3.OutputResolution;
import model.IntentKey;
import app.model3.LiveConfig;
import app.model3.VideoCodec;

import app.dispatch.VideoViewListener;
import app.dispatch.UserViewListener;
import log.StatusListener;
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
import log.SourceSizeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;
import app.dispatch.TimeListener;
import log.ChangeListener;
import app.dispatch.MessageListener;

import helper.DeviceHelper;

import app.util2.UrlUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.listener.MapListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.ModeRecordListener;
import listener.ExtraCallback4;
import app.listener.MessageListener2;
import app.listener.TextKeysListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.CallbackD;
import app.listener.TripleStringCallback;
import app.listener.MarkerCallbackC;
import app.listener.SizeListener;
import listener.StreamCallback;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import app.device.model.DevRecord;
import app.device.model.DeviceInfo2;

import live.habit.HabitLogger;
import app.config3.DirectorLayout;
import app.settings.NetworkInterface2;
import app.render.GlRenderThread;
import report.ReportTypes.ReportSubtype;
import app.scene.SceneConfig;
import app.scene.SceneFactory;
import app.audio.type.OpenState;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.model4.TaskState;
import text.TextGroupManager;

/**
 * Most callbacks here do no view work themselves. They hand their data to uiHandler as a message
 * or a Runnable, so any UI work runs on the thread that handler serves, whichever thread the
 * callback arrives on.
 */
public class V20VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener,
        RectListener, ReservedListener,
        MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, SourceSizeListener, ExtraCallback4, UserViewListener, SurfaceListener,
        TimeListener, FlagIndexListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, StateListener,
        SizeListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, CallbackD, DeviceHelper, ChangeListener, TripleStringCallback, StreamCallback, MessageListener {
    /**
     * This is read once, when the class is initialised. Later changes to LiveConfig.streamCount do
     * not reach it.
     */
    private static final int MAX_PREVIEW_COUNT = LiveConfig.streamCount;

    PanelType bottomType;
    String currentId;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    boolean isVertical;
    private SourceRecord defaultBg, externalSource, bgViewHolder;
    private TitleRecord titleRecord;
    private TaskState filterConfig;
    private ListSourceItemDialog sourceDialog;
    TimerTask pollTask;
    private String kuaishouStreamName;
    DirectorLayout cameraHolder;
    private long lastClickTime4;
    private long startTimeMillis;
    InteractRoomController interactController;
    OutputResolution filterStateSet;
    private String currentBgPath;
    DirectedOsAdapter3 osAdapter;
    private String sessionTag;
    private TextGroupManager textGroupManager = new TextGroupManager();
    private enum PanelType {
        GONE,None,Video,Mode,Bg,Overlay
    }

    @Override
        public void onNetworkInfoChanged(NetworkInterface2 iface) {uiHandler.post(new Runnable() {@Override public void run() {
            // A network change is reported to the player with no payload, on uiHandler's thread.
            sendToPlayer(LiveReporter.ReportEvent.networkChange,null);
        }});
    }

    private enum ErrorType {
        netError,pushError,netState,addrAccupy
    }
    private boolean isRunning = false;

    private String activeUrl = "";
    private long startTime = 0L;

    @Override public void onRtmpMessage(RtmpRecord rtmp, String streamName, String message) {sendMessageWithObj(uiHandler, 188,message);}

    @Override public void onChannelState(int channel, OpenState state) {
        if(state == OpenState.OPENED){
            sendMessageWithObj(uiHandler, 8, getString(R.string.rtmp_channel_state_opened,""+channel));
        }else{
            sendMessageWithObj(uiHandler, 8, getString(R.string.rtmp_channel_state_closed,""+channel));
        }

        // The path list is re-sent after every open or close, but only while a service is bound.
        if(service!=null) sendMessageWithObj(uiHandler, 200,service.pathList());
    }

    boolean autoStart = true;
    private Map<Integer, DirectedLiveViewHolder3> viewHolders = new HashMap<>();
    private Point previewSize = new Point();
    private long lastStateTime = 0L;
    private List<SourceRecord> cacheItems = new ArrayList<>();
    private List<DevRecord> devRecords = new ArrayList<>();
    private Set<Integer> selectedIndexes = new HashSet<>();

    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        LiveUtils.hideRecordPopMenu();
        String typeStr = intent.getStringExtra(IntentKey.direction.getKey());
        // The extra must hold the exact name of a DirectorLayout constant. A missing extra or an
        // unknown name makes valueOf throw.
        this.cameraHolder = DirectorLayout.valueOf(typeStr);
        isVertical = cameraHolder.isVerticalLayout();
        HmLogger.logDebug(getClassTag(),"this is directType? "+cameraHolder);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startTimeMillis = intent.getLongExtra(IntentKey.time.getKey(),-1);
        // fall back to now when no start time was passed
        lastClickTime4 = startTimeMillis==-1?System.currentTimeMillis():startTimeMillis;
        sessionTag = intent.getStringExtra(IntentKey.name.getKey());
        currentBgPath = intent.getStringExtra(IntentKey.url.getKey());
        int filterState = OutputResolution.getOutResolutionValue();
        filterStateSet = OutputResolution.fromDegree(filterState);
        kuaishouStreamName = intent.getStringExtra(IntentKey.desc.getKey());
        currentId = intent.getStringExtra(IntentKey.streamId.getKey());
        // This must run after isVertical is set from cameraHolder above.
        applyOrientation(isVertical, true);
        // Each of the four layouts logs its own habit subtype. Any other layout logs nothing.
        if(cameraHolder==DirectorLayout.Vertical){
            HabitLogger.getInstance().addLog(ReportSubtype.D_Vertical);
        }else if(cameraHolder==DirectorLayout.Horizontal){
            HabitLogger.getInstance().addLog(ReportSubtype.D_Horizontal);
        }else if(cameraHolder==DirectorLayout.Virtual){
            HabitLogger.getInstance().addLog(ReportSubtype.D_HorizontalVir);
        }else if(cameraHolder==DirectorLayout.VerticalVirtual){
            HabitLogger.getInstance().addLog(ReportSubtype.D_VerticalVir);
        }

    }

    @Override
    public void onStatusText(String text) {
    }

    /**
     * Once isRunning is set, further requests are dropped, so message 212 is posted only once
     * until the flag is cleared.
     */
    @Override public void onStreamStartRequested() {
        if(isRunning) return;
        isRunning = true;
        sendEmptyMessage(uiHandler, 212);
    }

    @Override
    public void onTime(long ts) {
        sendMessageWithObj(uiHandler, 206,ts);
    }

    @Override
    public void onPairObject(String ip, DeviceInfo2 deviceInfo) {
        Bundle extras = new Bundle();
        extras.putString(IntentKey.ip.getKey(),ip);
        // deviceInfo travels as the message object, and the ip travels in the bundle under
        // IntentKey.ip.
        sendMessageWithBundle(uiHandler, 230,deviceInfo,extras);
    }

    @Override
    public void onFlagsChanged(boolean encodeOn, boolean previewOn) {
        // Message args hold ints only, so each flag is packed as 1 for true and 0 for false.
        sendMessageWithData(uiHandler, 251,encodeOn?1:0,previewOn?1:0,null,null);
    }

    @Override
    public void setupViews() {
        defaultBg = new SourceRecord();
        externalSource = new SourceRecord();
        bgViewHolder = new SourceRecord();
        if(service!=null) service.reset();
        // The size depends on isVertical as it stands when setupViews runs.
        previewSize = ScreenUtils.getSizeWithNavBar(getApplicationContext(),isVertical);
        HmLogger.logDebug(getClassTag(),"fullscreen ="+previewSize);
        initViews();
        initDirectedList();
        initOverlayViews();
        initBgList();
        initCameraList();
        initVoteDialog();
        initFilterDialog();
        initRoomViews();
        initVirtualDialog();
        initPreviewViews();
        startStreamStatusPolling();
        // The temperature view is hidden only when the service is not running and the config does
        // not ask for it. Otherwise the view keeps its layout visibility.
        if (!SnService.isServiceRunning() && !AppConfig.isShowTempView()) {
            mTempTextView.setVisibility(View.GONE);
        }

        getPopupDialog().setNeutralListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override public void onNeutralClick(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override public void onPositive(Dialog dialog, Object data) {
                dialog.dismiss();
                // The popup type picks the action and fixes how data is read. Type 1 carries a
                // String camera and type 16 carries a SourceRecord.
                int type = getPopupDialog().getType();
                switch (type){
                    case 0:
                        // The render thread is told the UI is stopping before the progress is
                        // shown and everything is stopped.
                        GlRenderThread.onUiStop();
                        dialog.dismiss();
                        showLoadingProgress(R.string.exiting);
                        stopAll();
                        break;
                    case 1:
                        String camera = (String) data;
                        int index = findSourceSlot(camera);
                        removeSource(index);
                        if (interactController!=null){
                            interactController.onSourceChanged(index,camera);
                        }
                        break;
                    case 12:
                        // This always selects H264, whatever data holds. activeUrl then holds the
                        // codec name, and the encoder and background states are refreshed from it.
                        VideoCodec selectCodec = VideoCodec.H264;
                        VideoCodec.select(selectCodec);
                        EncoderConfig encoderConfig = service.getEncoderConfig();
                        encoderConfig.setCodec(selectCodec.getCode());
                        if(service!=null) service.applyEncoderConfig(encoderConfig);
                        activeUrl = selectCodec.getCodecName();
                        updateEncoderState();
                        applyBgState(true);
                        break;
                    case 15:
                        // Without a third-party push address, the address screen opens under
                        // request code 223. With one, pushing starts right away.
                        if(AppUtils.isBlank(getThrPushAddr())){
                            Intent intent = new Intent(V20VirtualStudioActivity.this, V20PushAddrActivity.class);
                            intent.putExtra(IntentKey.fullscreen.getKey(),true);
                            intent.putExtra(IntentKey.direction.getKey(),isVertical);
                            startActivityForResult(intent,223);
                        }else{
                            onPushButtonClick();
                        }
                        break;
                    case 16:

                        if(service==null) break;
                        SourceRecord item = (SourceRecord) data;
                        for (SourceRecord src: cacheItems){
                            // Only the first cache entry with a matching tag is removed. The break
                            // right after the removal matters: going on with the for-each after
                            // removing from cacheItems would throw
                            // ConcurrentModificationException.
                            if(AppUtils.equalsNullSafe(src.getTag(), item.getTag())){
                                cacheItems.remove(src);
                                // The picker is rebuilt only while it is showing, and its tag must
                                // be an Integer or the cast fails.
                                if(sourceDialog.isShowing()){
                                    refreshSourcePickerFor((Integer) sourceDialog.getTag());
                                }
                                break;
                            }
                        }
                        // The stream is removed from the service even when no cached entry matched
                        // the tag.
                        service.removeStream(item.getTag());
                        break;
                }
                
            }

            @Override public void onNegative(Dialog dialog, Object data) {
                dialog.dismiss();
                int type2 = getPopupDialog().getType();
                switch (type2){
                    case 10:
                        // Clearing this pref before showing the tip marks the first-record prompt
                        // as answered.
                        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord,false);
                        showRecordTip();
                        break;
                    case 15:
                        // On the negative button, the address screen opens only when an address
                        // already exists, so it can be edited.
                        if(!AppUtils.isBlank(getThrPushAddr())){
                            Intent intent = new Intent(V20VirtualStudioActivity.this, V20PushAddrActivity.class);
                            intent.putExtra(IntentKey.fullscreen.getKey(),true);
                            intent.putExtra(IntentKey.direction.getKey(),isVertical);
                            startActivityForResult(intent,223);
                        }
                        break;
                }
            }
        });
    }

    @Override public void onSourceSize(SourceRecord src,int w,int h){sendMessageWithData(uiHandler,203,w,h,src.getTag(),null);}

    @Override public void onStreamReset(String source) {sendEmptyMessage(uiHandler, 214);}

    private boolean bgSetted = false;

    /**
     * Integer division drops the remainder, so a temp of 456 shows as "45". The text is set only
     * when autoStart is false and temp is positive. onIndexSelected(close) runs every time.
     */
    @Override public void onSizeChanged(final int close, int temp) {uiHandler.post(new Runnable() {@Override public void run() {if(!autoStart&&temp>0){setTemperatureText(""+temp/10);}onIndexSelected(close);}});
    }

    @Override public void onUrlChanged(String newUrl) {
        // Only SRT urls are forwarded, and only when a stream id and a service are both present.
        if(UrlUtils.isSrtUrl(newUrl)&&!AppUtils.isBlank(currentId)&&service!=null){
            service.setSourceUrl(currentId,newUrl);
        }
    }

    @Override public void onItemsLoaded2(List<SourceRecord> records) {sendMessageWithObj(uiHandler,238,records);}

    @Override public void onRefreshRequested(String tag) {sendEmptyMessage(uiHandler, 214);}

    @Override public void onTextKeysLoaded(List<TextKey> textKeys) {
        // Text keys are turned into scenes here, and only the finished list is posted.
        List<SceneConfig> sceneConfigs = SceneFactory.toScenes(textKeys);
        sendMessageWithObj(uiHandler,181,sceneConfigs);
    }

    @Override public void onRtmpStopped(RtmpRecord rtmp, String streamName) {
        sendEmptyMessage(uiHandler, 189);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> templates) {
        // Templates are filtered by orientation before posting, so the UI gets only those matching
        // isVertical.
        List<CustomPlayModeRecord> ok = SourceHelper.filterCustomRecords(templates,isVertical);
        sendMessageWithObj(uiHandler,228,ok);
    }
}
