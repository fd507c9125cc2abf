package com.hm.live.ui.activity.daobo3;

import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.greendao.TextKey;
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
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.InputType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.stream.StreamTarget;
import app.stream.SourceRecord;
import app.camera.model.StreamRecordSettings;
import app.scene.SceneFactory;
import app.scene.SceneConfig;
import app.danmu.DanmuController;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.base2.BaseCompatActivity;
import model.IntentKey;
import app.crop.CacheRecorder;
import app.crop.VideoSettingsDialog;
import app.manager.ActivityStack;
import app.manager.HealthSportManager;
import app.render.GlRenderThread;
import app.util2.DlnaPresenter;
import app.util2.KeyUtils;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;
import common.PrefUtils;
import floater.PopSurfaceChecker;
import channel.ChannelManager;
import valvivik.WoaoScoreDialog;
import device.DeviceHelper;
import notification.PlayNotificationManager;

import app.dispatch.VideoViewListener;
import app.dispatch.TextListener;
import app.listener.FlagListener;
import app.dispatch.RectListener;
import app.dispatch.AudioCaptureListener;
import app.listener.StringListener;
import listener.StatusListener;
import app.dispatch.ValueListener;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
import app.listener.ResetListener;
import app.dispatch.ClearListener;
import app.dispatch.TextOnlyListener;
import app.event.ActionListener;
import app.listener.ReadyListener;
import app.listener.DeviceListener;
import app.listener.SizeListener;
import app.dispatch.UserViewListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.TimeListener;
import app.listener.RangeListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.NoticeListener;
import listener.StateListener;
import listener.SizeChangeListener;
import app.listener.TripleListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.dispatch.MessageListener;
import app.listener.HeaderCallback;
import app.listener.ReservedListener;
import app.listener.MessageListener2;
import callback.MarkerCallback;
import app.listener.RecordsListener;
import app.listener.PlaceholderListener3;
import app.listener.TextListener2;
import app.listener.ItemListCallback;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.SoundEffectListener;
import app.listener.MapListener;
import app.listener.ReportListener2;
import app.listener.RtmpListener;
import app.listener.AccountListener;
import app.listener.RtmpListener2;
import callback.ResultCallback;
import callback.ConnectListener;
import app.listener.DataListener;
import app.dispatch.ItemListener;
import app.dispatch.CaptureSink;
import app.listener.KeyEventListener;
import app.listener.TextKeysListener;
import callback.ConnectExtraListener;
import app.listener.DeviceCapabilityListener;
import app.listener.TripleStringCallback;
import app.listener.Callback;

/**
 * 导播界面v3
 */
public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener,
        RectListener, ReservedListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener,
        RtmpListener2, ResultCallback, ConnectListener, DataListener, StateListener, ItemListener, SizeChangeListener, TripleListener,
        FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, DeviceHelper, ConnectExtraListener, DeviceCapabilityListener,
        MessageListener, TripleStringCallback, Callback {

    // ui
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.hw_btn)
    View mHWBtn;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    private SurfaceView surfaceView;// 预览SurfaceView
    boolean autoRefresh = true;// 刷新标识
    boolean filterShown = false;
    private boolean actionSent = false;// 影音发送标记

    /**
     * -1 until an item is selected.
     */
    private int selectedIndex = -1;// 选中的Item
    /**
     * Keyed by adapter position. onResume looks up keys by value to map pop-out surfaces back to
     * positions.
     */
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    private String pendingAddr;

    private MediaProjectionManager projectionManager = null;// 内录

    private ArrayList<StreamTarget> recordList = new ArrayList<>();
    /**
     * Also decides, in onStop, whether the notification shows running time.
     */
    private boolean isPush = false; // 当前是否正在推流

    private long startTime;// 开播时间

    /**
     * Time of the first press in the double-back exit window.
     */
    private long lastBackTime = 0;// 上次退出的时间节点

    private VideoSettingsDialog chatPanel; //视频设置功能面板

    HealthSportManager hwButtonHelper;
    RemoteControlManager cacheHelper;

    DlnaPresenter cacheHolder = new DlnaPresenter();

    TextView hintText;//倒计时提示分钟数
    private LiveAudioDialog funcPanel;//功能面板
    private GameDialog gameDialog;//功能面板
    private String kuaishouStreamName;

    private CacheRecorder cacheManager;
    String deviceName;// 设备名称

    private ChannelManager audienceHolder;
    private SysTimeRecord sysTimeRecord;

    private TitleRecord titleRecord;

    private boolean hwEnabled;//心率是否可用
    WoaoScoreDialog cameraPreview;
    DirectedOsAdapter3 osAdapter;
    boolean connected = false;

    private enum PlayState {playing, stopped, loading}

    /**
     * Removes the source at an adapter position from the service, the view holder, the map and any
     * pop-out window. A position of -1 means no item and does nothing.
     */
    public void removeItem(int adapterPosition) {
        if (adapterPosition == -1)
        {
            return;
        }
        SourceRecord record = getSourceAt(adapterPosition);
        if (record != null && this.service != null)
        {
            int serviceIndex = findPositionById(adapterPosition);
            // Service slots are addressed one past the index findPositionById returns, so both
            // calls here use serviceIndex + 1.
            this.service.removeSource(serviceIndex + 1, null);
            this.service.updateSourceTag(serviceIndex + 1, record.getTag());
            chatPanel.setCropId(record.getTag());
        }
        //从itemMap中移除对应的holder数据项
        resetViewHolder(adapterPosition);
        itemMap.remove(adapterPosition);
        // When the removed item was the selected one, the current scene is applied again so the
        // output no longer shows it.
        if (isItemSelected(adapterPosition))
        {
            applyPlayMode(audienceHolder.getCurrentScene(), true);
        }
        // Each input type releases its own helper: Word clears the panels, Image releases the
        // image panel and DLNA releases the DLNA presenter. cacheHelper is told about every
        // removed record, whatever its type.
        if (record != null)
        {
            if (record.getVideoSource() == InputType.Word)
            {
                clearPanels();
            }
            else if (record.getVideoSource() == InputType.Image)
            {
                releaseImagePanel();
            }
            else if (record.getVideoSource() == InputType.DLNA)
            {
                cacheHolder.onReleased();
            }
            if (cacheHelper != null)
            {
                cacheHelper.onWordReleased(record);
            }
        }

        //如果是独立弹窗功能，则移除
        if (PopSurfaceChecker.canShowPopSurface())
        {
            PopSurfaceView2.getInstance(app).removeSurface(adapterPosition);
        }
    }

    @Override
    public void onSizeChanged(final int len, int fps) {
        // Posted to messageHandler so the UI changes run there, not on the calling thread. The
        // temperature text is fps / 10, shown only when autoRefresh is off and fps is positive.
        // For example, fps 250 shows "25".
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!autoRefresh && fps > 0)
                {
                    showTemperature(fps / 10 + "");
                }
                setElectricity(len);
            }
        });
    }

    @Override
    public void sendDeviceName(String deviceName) {
        // Forwards only when the new name is an SRT URL and a non-blank name is already stored.
        // The old name is passed first, then the new one.
        if (UrlUtils.isSrtUrl(deviceName) && !AppUtils.isBlank(this.deviceName) && this.service != null)
        {
            this.service.notifyDeviceName(this.deviceName, deviceName);
        }
    }

    @Override
    public void onItemsLoaded2(List<SourceRecord> records) {
        // Listener callbacks like this one only post a message code, with an optional payload, to
        // messageHandler. The handler does the work, so the code must match what the handler
        // expects.
        sendMessageWithObj(messageHandler, 238, records);
    }

    public Map<String, CustomPlayModeRecord> getCustomPlayModes() {
        return audienceHolder.getCustomPlayModeMap();
    }

    @Override
    public void onSourceSelected(String name) {
        sendEmptyMessage(messageHandler, 214);
    }

    @Override
    public void onTextKeysLoaded(List<TextKey> list) {
        List<SceneConfig> cfgs = SceneFactory.toScenes(list);
        sendMessageWithObj(messageHandler, 181, cfgs);
    }

    @Override
    public void onRtmpRecord2(RtmpRecord rtmpRecord2, String srt) {
        sendEmptyMessage(messageHandler, 189);
    }

    @Override
    public void onModeRecords(List<CustomPlayModeRecord> customPlayModeRecords) {
        // Records are filtered with the flag false before they are posted.
        sendMessageWithObj(messageHandler, 228, SourceHelper.filterCustomRecords(customPlayModeRecords, false));
    }

    public List<CustomPlayModeRecord> getCustomModeList() {
        return audienceHolder.getCustomModeRecords();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理弹幕SDK返回的login/share回调
        DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 226)// 进入资源管理界面
        {
            if (resultCode == RESULT_OK && data != null)
            {
                PngsInfo info = (PngsInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
                boolean deleted = data.getBooleanExtra(IntentKey.flag.getKey(), false);
                if (info == null || cacheManager == null)
                {
                    return;
                }
                cacheManager.savePngsInfo(info, deleted);
                cacheManager.show();
            }
        }
        else if (requestCode == 227)// 回到界面
        {
            if (resultCode == RESULT_OK && data != null)
            {
                if (data.getBooleanExtra(IntentKey.flag.getKey(), false))
                {
                    resumePlayback();
                }
            }
        }
        else if (requestCode == 228)// 新增小标
        {
            if (resultCode == RESULT_OK && data != null)
            {
                WoaoLogoRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                cameraPreview.updateRecord(record);
                addOverlay(record);
            }
        }
        else if (requestCode == 229)// 修改小标
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    WoaoLogoRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    cameraPreview.updateRecord(record);
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 230)// 设置返回
        {
            refreshSettingsState();
        }
        else if (requestCode == 251)// 新增文字
        {
            if (resultCode == RESULT_OK && data != null)
            {
                TextRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 243)// 新增文字集
        {
            if (resultCode == RESULT_OK && data != null)
            {
                TextGroupRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 223)// 新增投票
        {
            if (resultCode == RESULT_OK && data != null)
            {
                VoteRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 249)// 新增游戏
        {
            if (resultCode == RESULT_OK && data != null)
            {
                GameRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 253)// 新增图片
        {
            if (resultCode == RESULT_OK && data != null)
            {
                PictureRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 247)// 新增心跳
        {
            if (resultCode == RESULT_OK && data != null)
            {
                TitleRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 245)// 新增时钟
        {
            if (resultCode == RESULT_OK && data != null)
            {
                SysTimeRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(record);
            }
        }
        else if (requestCode == 250)// 修改文字
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    TextRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 242)// 修改文字集
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    TextGroupRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 222)// 修改投票
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    VoteRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 252)// 修改图片
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    PictureRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 248)// 修改游戏
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    GameRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    // The open game dialog is updated only when it holds a game with the same name
                    // as the edited one.
                    if (gameDialog != null && gameDialog.getRecord() != null && AppUtils.equalsNullSafe(gameDialog.getRecord().getName(), record.getName()))
                    {
                        gameDialog.updateRecord(record, false);
                        if (gameDialog.isRunning())
                        {
                            // The running game keeps its elapsed seconds. They are copied into the
                            // incoming record before the reset, so the overlay update below
                            // carries the current time rather than the edited start value.
                            record.setSecond(gameDialog.getRecord().getSecond());//更新时间
                            gameDialog.resetGame(false);
                        }
                    }
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 246)// 修改心跳
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    TitleRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    if (titleRecord != null && AppUtils.equalsNullSafe(titleRecord.getName(), record.getName()))
                    {
                        //如果模板不一致重新计时
                        if (titleRecord.getBackgroundType() != record.getBackgroundType())
                        {
                            //如果当前的定时器任务已经运行了则取消
                            if (isTimerRunning())
                            {
                                cancelTimers();
                                //同时清除FINISH_COMMAND表示可以重计数
                                osAdapter.removeFinishedKey(titleRecord.getName());
                                titleRecord = null;
                            }
                        }
                    }
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 244)// 修改时钟
        {
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    SysTimeRecord record = data.getParcelableExtra(IntentKey.data.getKey());
                    if (sysTimeRecord != null && AppUtils.equalsNullSafe(sysTimeRecord.getName(), record.getName()))
                    {
                        // The edit is copied into the held instance rather than replacing it, so
                        // this object picks up the edited fields.
                        sysTimeRecord.copyFrom(record);
                    }
                    updateOverlay(record);
                }
                else if (resultCode == 255)
                {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    removeOverlay(id);
                }
            }
        }
        else if (requestCode == 239)// 通知大屏端时间变更
        {
            if (data != null && resultCode == RESULT_OK)
            {
                GameRecord record = data.getParcelableExtra(IntentKey.serializable.getKey());
                updateOverlay(record);
            }
        }
        else if (requestCode == 238)// 时间变更
        {
            if (resultCode == RESULT_OK && data != null)
            {
                int time = data.getIntExtra(IntentKey.data.getKey(), 0);
                if (gameDialog != null)
                {
                    gameDialog.sendTimeUpdate(time);
                }
            }
        }
        else if (requestCode == 237)// 暗屏调节
        {
            if (resultCode == RESULT_OK)
            {
                // RESULT_OK restores brightness; any other result, including cancel, re-enters dim
                // mode with false.
                restoreBrightness(true);
            }
            else
            {
                enterDimMode(false);
            }
        }
        else if (requestCode == 241)// 音乐播放
        {
            if (resultCode == RESULT_OK)
            {
                // On RESULT_OK a null file list is reported as a parameter error rather than
                // clearing the playlist.
                ArrayList<String> files = data.getStringArrayListExtra(IntentKey.path.getKey());
                if (files != null)
                {
                    funcPanel.setBgmPlaylist(files);
                }
                else
                {
                    showErrorToastRes(R.string.param_error);
                }
            }
        }
        else if (requestCode == 240)// 点背图选择
        {
            if (resultCode == RESULT_OK)
            {
                String bgPath = data.getStringExtra(IntentKey.path.getKey());
                if (bgPath != null)
                {
                    setBackgroundImage(bgPath);
                }
            }
        }
        else if (requestCode == 236)// 内录获取
        {
            if (resultCode == RESULT_OK)
            {
                if (projectionManager != null)
                {
                    //获取到MediaProjection
                    MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                    if (service != null)
                    {
                        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
                        service.setMediaProjection(projection, mDisplayMetrics.densityDpi);
                        showErrorToast(getString(R.string.screen_record_tip));
                    }
                    // Once a projection is obtained the method returns even if service is null.
                    // Only the failure path falls through to the removal and the no-permission
                    // toast.
                    return;
                }
            }
            //自动切换回来
            int position = findSourceIndexByType(InputType.Screen);
            if (position != -1)
            {
                removeItem(position);
            }
            showErrorToast(getString(R.string.screen_record_not_permission));
        }
        else if (requestCode == 234)// 录播获取
        {
            if (resultCode == RESULT_OK)
            {
                if (projectionManager != null)
                {
                    //获取到MediaProjection
                    MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                    if (service != null)
                    {
                        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
                        service.setMediaProjection(projection, mDisplayMetrics.densityDpi);
                        //处理录播逻辑
                        toggleShare();
                    }
                    // Same early return as the screen-capture branch. Here a failure only shows
                    // the toast, because there is no screen source to remove.
                    return;
                }
            }
            showErrorToast(getString(R.string.screen_record_not_permission));
        }
        else if (requestCode == 235)// 文档选取
        {
            if (resultCode == RESULT_OK)
            {
                String path = data.getStringExtra(IntentKey.path.getKey());
                int pos = data.getIntExtra(IntentKey.index.getKey(), -1);
                String type = data.getStringExtra(IntentKey.type.getKey());
                // A missing index (-1) is a parameter error and nothing is changed. Word_HM paths
                // go to the PPT manager; any other type updates the pending URL at that position.
                if (pos != -1)
                {
                    if (InputType.Word_HM.getValue().equals(type))
                    {
                        if (cacheHelper != null && cacheHelper.getPptManager() != null)
                        {
                            cacheHelper.getPptManager().setItemPath(pos, path);
                        }
                    }
                    else
                    {
                        updatePendingUrl(pos, path);
                    }
                }
                else
                {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        }
        else if (requestCode == 233)// 输入源
        {
            if (resultCode == RESULT_OK)
            {
                ArrayList<String> files = data.getStringArrayListExtra(IntentKey.path.getKey());
                int pos = data.getIntExtra(IntentKey.index.getKey(), -1);
                // The state extra defaults to true when absent, which takes the
                // updateSelectedSources path. False selects the given files at pos.
                boolean sourceChanged = data.getBooleanExtra(IntentKey.state.getKey(), true);
                if (pos != -1)
                {
                    if (sourceChanged)
                    {
                        updateSelectedSources(files);
                    }
                    else
                    {
                        selectSourceAt(pos, files);
                    }
                }
                else
                {
                    postErrorToastRes(messageHandler, R.string.param_error);
                }
            }
        }
        else if (requestCode == 232)// 转播响应
        {
            // This branch matches the transport screen's own result code rather than RESULT_OK. A
            // match replaces all targets with the single returned URL.
            if (resultCode == TransportSetActivity.resultCode)
            {
                String url = data.getStringExtra(IntentKey.url.getKey());
                StreamTarget record = new StreamTarget();
                record.setUrl(url);
                recordList.clear();
                recordList.add(record);
                updateTransportLayout();
                dismissPopup();
            }
        }
        else if (requestCode == 231)// 微品云台搜索
        {
            if (resultCode == RESULT_OK)
            {
                // The returned address is stored before the stream restarts.
                pendingAddr = data.getStringExtra(IntentKey.data.getKey());
                service.restartStream();
            }
        }
    }

    //双击两次退出,记录Home
    @OnClick(R.id.close_btn)
    public void onBack() {
        // Overlays are hidden before anything else, even when the black screen only restores the
        // controls.
        hideOverlays(true);
        if (isBlackBtnSelected())
        {
            setControlsVisible(false);
            return;
        }
        showPrompt(0, null);
    }

    @Override
    public void onBackPressed() {
        // While the black screen is on, back only brings the controls back and never counts toward
        // exit.
        if (isBlackBtnSelected())
        {
            setControlsVisible(false);
            return;
        }
        if (isRightDrawerOpen())
        {
            hideOverlays(true);
        }
        else
        {
            long now = System.currentTimeMillis();
            // Two back presses within 1500 ms open the exit prompt. For example, presses at 0 ms
            // and 1200 ms open it. Presses at 0 ms and 2000 ms only re-arm the timer on the second
            // press.
            if (now - lastBackTime > 1500)
            {
                lastBackTime = now;
            }
            else
            {
               showPrompt(0, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated after a save, which is only
        // logged here.
        if (savedInstanceState != null)
        {
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }
    }


    @Override
    protected void onDestroy() {
        // Location updates stop before super.onDestroy(). The notification is removed and
        // resources are released after it.
        stopLocationUpdates();
        super.onDestroy();
        PlayNotificationManager.getInstance().removeNotification();
        releaseResources2();
    }

    @Override
    public void onHdmiInSourceRestart(int hdmiInSize, int hdmiInRate) {
        sendEmptyMessage(messageHandler, 183);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Remote-control keys are consumed first. Numpad keys move focus to the filter and are
        // consumed too, and neither reaches the default handling.
        if (onRemoteKey(keyCode, event))
        {
            HmLogger.logDebug(getClassTag(),
                    "keyDownRC:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(
                    event.getMetaState()));
            return true;
        }
        else if (KeyUtils.isNumPadKey(keyCode))
        {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(),
                    "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(
                    event.getMetaState()));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keys that handleKeyEvent accepts also take filter focus on key up and are not passed on.
        if (handleKeyEvent(keyCode, event))
        {
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(),
                    "keyUpNumPad:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The GL thread is told the UI is back before super.onResume().
        GlRenderThread.onUiResume();
        super.onResume();
        PlayNotificationManager.getInstance().removeNotification();
        if (PopSurfaceChecker.canShowPopSurface())
        {
            // Surfaces are always detached from the pop-out window. They are moved back into this
            // screen only when actionSent is set.
            Map<String, Object> popSurfaces = PopSurfaceView2.getInstance(app).detachSurfaces();
            if (actionSent && mContainer != null && popSurfaces != null)
            {
                // The "views", "points" and "mainView" keys must match the map PopSurfaceView2
                // returns. The views and points arrays are indexed together.
                SurfaceView[] surfaceViews = (SurfaceView[]) popSurfaces.get("views");
                Point[] sizes = (Point[]) popSurfaces.get("points");
                SurfaceView mainView = (SurfaceView) popSurfaces.get("mainView");
                if (mainView != null)
                {
                    setPreviewSurface(mainView);
                    updateFocusRegion();
                }
                for (int i = 0; i < surfaceViews.length; i++)
                {
                    if (surfaceViews[i] != null)
                    {
                        // Array index i is mapped back to the adapter position whose itemMap value
                        // is i.
                        int adapterPosition = findKeyByValue(i);
                        DirectedLiveViewHolder3 holder = getViewHolder(adapterPosition);
                        if (holder != null)
                        {
                            SourceRecord record = getSourceAt(adapterPosition);
                            SurfaceView osView = surfaceViews[i];
                            Point osSize = sizes[i];
                            addSurfaceView(adapterPosition, record, osView, osSize.x, osSize.y, true);
                        }
                    }
                }
            }
            // The pop-out window is removed even when its surfaces were not moved back.
            PopSurfaceView2.getInstance(app).removeWindow();
        }
        //检查华为心率可用性
        if (hwEnabled && mHWBtn.isSelected() && !hwButtonHelper.isRunning())
        {
            hwButtonHelper.checkDataAuth(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // GL rendering stops before super.onStop(), so nothing is drawn while the task list is
        // showing.
        GlRenderThread.onUiStop();//跳转任务列表GL不渲染
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // The pop-out window and notification are set up only when the whole app has gone to the
        // background, not when another screen of it is in front.
        if (!ActivityStack.isAppInForeground(getApplicationContext()))
        {
            //启动独立弹窗
            if (AppConfig.isPopSurfaceEnabled() && PrefUtils.loadBooleanForDefault(PrefKey.popSurfaceChecked, true))
            {
                Map<String, Object> arrays = buildPopParams();
                PopSurfaceView2.getInstance(app).startPop((SurfaceView[]) arrays.get("views"), (SourceRecord[]) arrays.get("records"),
                        (Point[]) arrays.get("points"), DirectedLiveActivity3.class, false, DirectorLayout.Horizontal);
            }
            PlayNotificationManager.getInstance().showNotificationSimple(isPush, mRecordBtn.isSelected(), DirectedLiveActivity3.class);
            if (isPush)
                PlayNotificationManager.getInstance().updateRunningTime(startTime / 60);
            // Notification clicks are routed through notificationListener.
            PlayNotificationManager.getInstance().setListener(notificationListener);//关联通知点击事件
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the black screen is on, the first touch-down only restores the controls and is
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
            //亮度判断拦截
            if (isBlackBtnSelected())
            {
                //黑屏返回
                setControlsVisible(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onRtmpError(String server) {
        // RTMP errors are reported only when the feature is enabled and connected is set.
        if (isFeatureEnabled() && connected)
        {
            sendMessageWithObj(messageHandler, 198, server);
        }
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the zoom, so setting progress from code does not feed back
            // into setZoom.
            if (fromUser)
            {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The zoom bar is shown and its delayed dismissal is scheduled only for vseekBar.
            // Other seek bars just zoom.
            if (seekBar.getId() == R.id.vseekBar)
            {
                showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar)
            {
                delayDismissZoom();
            }
        }
    }

    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> configs) {
        sendMessageWithObj(messageHandler, 215, configs);
    }
}
