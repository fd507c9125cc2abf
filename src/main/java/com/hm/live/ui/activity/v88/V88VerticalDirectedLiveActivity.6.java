package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.type.MirrorMode;
import app.base2.BaseCompatActivity;
import app.modelist.ModeStateBinder;
import butterknife.BindView;
import app.listener.AccountListener;
import callback.ControlCallback;
import callback.ExtraCallback;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import callback.MarkerCallback;
import app.listener.MessageCallback;
import app.listener.ModeRecordListener;
import callback.NoticeCallback;
import app.listener.PairCallback;
import callback.PairChangeCallback;
import callback.PlaceholderCallback;
import app.listener.RecordsListener;
import callback.ReportCallback;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import callback.RtmpRecordCallback;
import callback.SizeCallback;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextCallback;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import account.ChatMessage;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;
import app.config.VerticalModeAdapter;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.danmu.DanmuController;
import app.danmu.DanmuMessageHelper;
import device.DeviceHelper;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.live.model.FeatureType;
import app.util2.DialogHelper;
import helper.LoginHelper;
import app.util2.MlpStartRequest;
import app.util2.SourceHelper;
import app.util2.VipHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.model3.CustomModeStore;
import model.IntentKey;
import app.model3.RoomType;
import org.json.JSONException;
import app.callback.OverlayController;
import app.scene.SceneFactory;
import app.stream.EncoderConfig;
import app.stream.EncoderConfig.TransitionType;
import app.model4.TaskState;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

/**
 * Vertical directed live screen holding the scene list, overlay list, settings dialog, danmu and
 * network tips, bound to the service through many callback interfaces.
 */
public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener
        , RectListener, ReservedListener, TextKeyListener, MessageCallback
        , MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PlaceholderCallback
        , TextCallback, StatusListener, ValueListener, FloatListener, ItemListCallback, PairCallback, ModeRecordListener, IntTextListener, PairChangeCallback, SoundEffectListener
        , MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener
        , TimeListener, RangeListener, ReportCallback, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpRecordCallback, ControlCallback, ExtraCallback, StateListener, ItemListener, SizeCallback, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, NoticeCallback, TextKeyTypeListener {

    private String                      cachedText;
    boolean switchEnabled;
    private boolean bitrateAuto;
    ModeStateBinder<V88ViewHolder>           viewHolderAdapter;

    boolean initialized = true;
    private boolean isPush = false;
    private CacheRecorder cacheRecorder;
    private VerticalModeAdapter directedAdapter;
    private List<DirectorScene> directedItems = new ArrayList<>();
    private List<DirectorScene> pendingItems = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private boolean badTipShown = false;
    private int bitrateIndex = -1;
    private int lastIndex = -1;
    private int selectedSourceIndex = -1;
    private int activeIndex = -1;
    Timer timer;
    private TimerTask heartbeatTask;
    private TaskState cameraController;
    PicsDialog channelManager;
    XiangXinVideoFilterDialog videoFilterDialog;
    private int bitrateLow = 0;
    int extraRetryCount;
    private GiftAdapter giftAdapter;
    private Map<Integer, V88ViewHolder> viewHolderMap = new HashMap<>();
    private Set<Integer> activeSlots = new HashSet<>();
    private int columnCount = 5;
    private Point screenSize = new Point();
    TimerTask clockTask;
    private Dialog atmosphereDialog;
    DanmuDialog danmuDialog;
    String currentLabel;
    //弹幕礼物
    private DamakuAdapter damakuAdapter;//弹幕
    private List<ChatMessage> chatMessages;//弹幕消息列表
    VipHolder vipHolder;
    private SurfaceView previewSurface;
    @BindView(com.hm.live.R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(com.hm.live.R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(com.hm.live.R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(com.hm.live.R.id.black_btn_text)
    TextView mBlackBtnText;
    @BindView(com.hm.live.R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(com.hm.live.R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(com.hm.live.R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(com.hm.live.R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(com.hm.live.R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(com.hm.live.R.id.recycleview2)
    ListView mGiftListView;
    @BindView(com.hm.live.R.id.os_recycleView)
    RecyclerView mOSRecycleView;
    @BindView(com.hm.live.R.id.recycleview)
    RecyclerView mRecyclerView;
    LiveStatusDialog liveStatusDialog;
    MlpStartRequest actionHandler;
    OverlayController chatPresenter;
    int retryCount = 0;

    private void setupSettingsPanel() {
        //设置
        if (this.cacheRecorder == null){
            this.cacheRecorder = new CacheRecorder(this);
            this.cacheRecorder.setSnService(this.service);
            this.cacheRecorder.setScreenMode(this.getPreviewType());
            // Border defaults to off and the cache recorder logo defaults to on when nothing is
            // saved.
            this.cacheRecorder.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));// 读取SharedPreferences里的设置
            this.cacheRecorder.setModeSwitch(SourceHelper.getTransitionType());
            this.cacheRecorder.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            this.cacheRecorder.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onSourceBorderChanged(boolean z) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, z);
                    applyBorderCheck();
                }

                @Override
                public void onMirrorAngleChanged(int i) {
                    MirrorMode mirror = MirrorMode.fromValue(i);
                    SourceHelper.saveMirrorAngle(mirror);
                    // The choice is saved even with no service or encoder config. The running
                    // encoder is updated only when both exist.
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setProfileLevel(mirror);
                        }
                    }
                }

                @Override
                public void onModeSwitched(int i) {
                    // Same rule as the mirror angle: the choice is always saved and is applied to
                    // the encoder only when one is present.
                    TransitionType type = TransitionType.fromId(i);
                    SourceHelper.saveTransitionType(type);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean z) {
                    setCacheRecorderLogoEnabled(z);
                }

                @Override
                public void onCacheRecorderChanged(boolean z) {
                    setCacheRecorder(z);
                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem settingItem) {
                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem settingItem, int i, boolean fromUser) {
                    if (fromUser && service != null) {
                        if (settingItem == CacheRecorder.SettingItem.bitrate) {

                            // While dragging, only the label changes. The value is the progress in
                            // steps of 100 above bitrateLow, so progress 25 with bitrateLow 0
                            // gives 2500. Nothing is saved here, and changes not made by the user
                            // are ignored.
                            int p = i * 100 + bitrateLow;
                            cacheRecorder.setBitrateText(p);
                        }
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem settingItem) {
                    // On release the same formula is applied to the stored progress, so the saved
                    // value matches the last label shown.
                    if (settingItem == CacheRecorder.SettingItem.bitrate) {// 码率
                        int i = cacheRecorder.getProgress(CacheRecorder.SettingItem.bitrate);
                        final int p = i * 100 + bitrateLow;
                        HmLogger.logDebug(getClassTag(), "update rate=" + p);
                        cacheRecorder.setBitrateText(p);
                        // Auto and manual modes keep separate saved bitrates, and only the one for
                        // the current mode is overwritten.
                        if (V88VerticalDirectedLiveActivity.this.bitrateAuto) {
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, p);
                        } else {
                            PrefsStore.saveIntFor(PrefKey.outBitrate, p);
                        }
                        HmLogger.logDebug(getClassTag(), "save rate=" + p);
                        // The service gets the value after SourceHelper.toByteRate converts it,
                        // not the raw slider value.
                        V88VerticalDirectedLiveActivity.this.service.showLoadingProgress(SourceHelper.toByteRate(p));

                    }

                }
            });
            this.cacheRecorder.setMirrorAngle(SourceHelper.getMirrorAngle());
            DialogHelper.applyV88Layout(this.cacheRecorder.getWindow(),getPreviewType());
            //默认关闭弹幕
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideListViews();
            if(AppConfig.danmuEnabled) {
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                setPreviewState(true);
                // The width adjustment runs 500 ms later on uiHandler rather than inline.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(screenSize, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                },500);
                if(getIntent().hasExtra(IntentKey.pushRoomType.getKey())){
                    // valueOf throws IllegalArgumentException for a string that names no RoomType
                    // constant. The extra is read only when it is present.
                    RoomType pushRoomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(),"pushRoomType="+pushRoomType);
                    DanmuController.getInstance().setPlatform(pushRoomType);
                }
                setupDanmuDialog();
            }
            if(AppConfig.pngsEnabled){
                this.cacheRecorder.setPngsListener(new CacheRecorder.PngsCheckListener() {
                    @Override
                    public void onSelect(boolean z) {
                        // Login and VIP are checked only when turning the transition on, and
                        // turning it off is always saved. A failed VIP check closes the dialog and
                        // saves nothing, while a failed login just returns.
                        if(z) {
                            if (!LoginHelper.requireLogin(V88VerticalDirectedLiveActivity.this)) {
                                return;
                            }
                            if (!VipHelper.checkVipFunc(V88VerticalDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                                DialogHelper.dismissDialogSafely(cacheRecorder);
                                return;
                            }
                        }
                        cacheRecorder.savePngs(cacheRecorder.getPngsItem(),z);
                    }
                    @Override
                    public void onPreview(boolean z) {
                        // The dialog is closed before the checks, so it is gone even when login or
                        // VIP fails.
                        DialogHelper.dismissDialogSafely(cacheRecorder);
                        if(!LoginHelper.requireLogin(V88VerticalDirectedLiveActivity.this)){
                            return;
                        }
                        if(!VipHelper.checkVipFunc(V88VerticalDirectedLiveActivity.this,FeatureType.PngsTransition)){
                            return;
                        }
                        //跳转图片过渡页面
                        Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, PickPngsActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(),true);
                        intent.putExtra(IntentKey.isVertical.getKey(),true);
                        intent.putExtra(IntentKey.flag.getKey(),z);
                        // Request code 226 marks the result coming back from PickPngsActivity.
                        startActivityForResult(intent, 226);
                    }

                });
                // Without VIP access the stored item is saved as disabled, so a transition chosen
                // earlier does not carry over. A JSON error affects only the log line, and
                // pushPngs still runs.
                if(VipHelper.hasVipAccess(FeatureType.PngsTransition)){
                    //设置过渡

                    try {
                        HmLogger.logDebug(getClassTag(),"setPngsService:"+cacheRecorder.getPngsItem().toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cacheRecorder.pushPngs();
                }else{
                    cacheRecorder.savePngs(cacheRecorder.getPngsItem(),false);
                }
            }
        }
    }

    private void setupDirectedList() {
        playModeRecords.clear();
        playModeRecords.addAll(CustomModeStore.getCustomPlayModes());
        this.chatPresenter = new OverlayController(this, service, mOSRecycleView, true);
        chatPresenter.setConfig(getPreviewType());
        chatPresenter.setMaxCount(10);
        chatPresenter.setHandler(this.uiHandler);
        chatPresenter.init(com.hm.live.R.layout.item_v88_overlays_vertical,false);
        // pendingItems is appended to without being cleared first, so each call adds the stored
        // pending scenes again.
        pendingItems.addAll(CustomModeStore.getPendingScenes());
        // The listeners below use viewHolderAdapter only on click, after the end of this method
        // has given it holders, source and items.
        viewHolderAdapter = new ModeStateBinder<>();
        this.directedItems.clear();
        this.directedItems.addAll(CustomModeStore.getDirectedScenes());
        directedAdapter = new VerticalModeAdapter(this,directedItems);
        directedAdapter.addRecords(playModeRecords);
        mDirectedRecyclerview.setAdapter(directedAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        // Children are recycled when the RecyclerView detaches from the window, which returns
        // their holders to the pool.
        layoutManager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(layoutManager);
        directedAdapter.setClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                DirectorScene mode = (DirectorScene)o;
                if(mode.isTemplate()){
                    updateCustomPlayMode(mode,false);
                }else{
                    viewHolderAdapter.setReadyMode(mode);
                    if(!switchEnabled){
                        switchSwitch();
                    }
                }
            }
        });
        directedAdapter.setLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object o) {
                DirectorScene mode = (DirectorScene)o;
                if(mode.isTemplate()){

                    updateCustomPlayMode(mode,false);
                }else{
                    // Locked scenes ignore a long press. Others are sent as message 13 with the
                    // scene attached.
                    if(!SceneFactory.isLocked(mode)){
                        sendMessage(13,mode);
                    }
                }
            }
        });
        viewHolderAdapter.setHolders(viewHolderMap);
        viewHolderAdapter.setModeSource(directedAdapter);
        viewHolderAdapter.setItems(pendingItems);
    }
    /**
     * Clears the pictures and the source id and name held by channelManager, if it exists.
     */
    private void releaseStatusMonitor(){
        if(channelManager != null){
            channelManager.clearPics();
            channelManager.setSourceIdValue(null);
            channelManager.setSourceNameText(null);
        }
    }

    /**
     * Shown only while pushing. The text tip is hidden and the icon shown instead, with type used
     * as a MULTIPLY tint color. Message 242 follows on uiHandler.
     */
    private void showBadNetTip(int res, int type) {
        HmLogger.logDebug(getClassTag(),"show bad tips,isPush="+isPush);
        if(isPush) {
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(res);
            mBadNetTipIcon.setColorFilter(type, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    /**
     * The button and its label share one selected state.
     */
    private void setBlackBtnSelected(boolean selected) {
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }

    private void setupDanmuDialog() {
        // The dialog is created once, and later calls keep the existing dialog and listener.
        if (danmuDialog == null) {
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onStateChanged(boolean b, String s) {
                    // Turning danmu off restores the preview state and empties both lists.
                    // chatMessages is cleared in place and handed back to giftAdapter, so
                    // damakuAdapter, chatMessages and giftAdapter must all be set before this
                    // runs.
                    if (!b) {
                        setPreviewState(true);
                        damakuAdapter.clearItems();
                        chatMessages.clear();
                        giftAdapter.setItems(chatMessages);
                        mDanmuStatusText.setText(null);
                    } else {
                        setPreviewState(false);
                    }
                }

                @Override
                public void onActiveChanged(boolean b) {
                }
            });
        }
    }

    private void setupRecordHelper() {
        actionHandler = new MlpStartRequest(this,getPreviewType(),10);
        actionHandler.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onOk() {
                playUrl(false);
            }
        });
        actionHandler.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(List<RtmpRecord> list) {
                // The result is handled on the UI thread. Playback starts only if the loading
                // dialog is still showing, so a list that arrives after loading was dismissed
                // starts nothing. With no uiHandler the result is dropped.
                if (uiHandler != null)
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoadingShowing()) {
                                dismissLoading();
                                playUrl(false);
                            }
                        }
                    });
            }

            @Override
            public void onRtmpError(String s) {
                // On the UI thread, an error always dismisses loading, clears the button tags and
                // shows the message.
                if (uiHandler != null)
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            clearButtonTags();
                            showErrorToast(s);
                        }
                    });
            }
        });

    }

    private void deselectPosition(int i) {
        // Set has only remove(Object), so i is boxed and removed as a value. If activeSlots became
        // a List, this would remove by index instead. getViewHolder(i) must return a holder for i,
        // or the next line throws.
        activeSlots.remove(i);
        this.getViewHolder(i).index.setSelected(false);
    }

    private enum PlayState {
        playing, stopped, loading;
    }

    public enum ErrorType {
        netError, pushError, netState,addrAccupy
    }

    /**
     * Text form of the tip, shown only while pushing. It hides the icon, shows the text on the
     * given background color and reports a pushError event with the text.
     */
    private void showBadNetTipText(ErrorType type, String error, int color) {
        HmLogger.logDebug(getClassTag(),"show bad tips,isPush="+isPush);
        if (isPush) {
            mBadNetTip.setText(error);
            recordStat(LiveReporter.ReportEvent.pushError, error);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(color);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    private void setCacheRecorder(boolean b) {
        // With no service nothing happens, and the button keeps its state. A tag of true marks a
        // running cache recording, and null marks none.
        if (service != null) {
            if (b) {
                service.startCacheRecord(service.getDotVideoPath(), ShowLiveSettings.getCacheRecorderTime());
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
                mCacheRecorderBtn.setTag(true);
            } else {
                service.stopCacheRecord();
                mCacheRecorderBtn.setVisibility(View.GONE);
                mCacheRecorderBtn.setTag(null);
            }
        }
    }

}
