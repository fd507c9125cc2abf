package com.hm.live.ui.activity.crop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;

import app.audio.type.InputType;
import app.audio.type.MirrorMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.TransportRecord;
import app.stream.SourceRecord;
import app.stream.EncoderConfig;

import app.config2.PrefKey;
import app.config2.AppConfig;

import app.base2.BaseCompatActivity;

import app.model3.AddSourceKind;
import app.model3.OutputResolution;
import app.model3.RoomType;
import model.IntentKey;

import app.event.ActionListener;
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
import event.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import event.ViewSizeListener;
import app.dispatch.AudioCaptureListener;

import hardware.DeviceHelper;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LayoutSizing;
import app.util2.VipHelper;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MarkerCallbackC;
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
import listener.SourceCallback;
import app.listener.SizeListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.TextKeyListener;
import app.listener.ModeRecordListener;
import app.listener.MapListener;

import account.Analytics;
import account.ChatMessage;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.PrefsStore;
import util.StringUtils;

import app.device.model.DevRecord;

import app.adapter.OnItemActionListener;
import cropbox.CropBoxDialog;
import app.crop.CacheRecorder;
import app.crop.PptSettingsDialog;
import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;
import app.callback.OverlayController;
import app.config3.DirectorScene;
import app.config3.DirectorLayout;
import app.danmu.DanmuController;
import app.danmu.DanmuMessageHelper;
import live.habit.HabitLogger;
import filter.FilterType;
import app.camera.util.DeviceSourceManager;

/**
 * 直播界面 裁切 导播
 */
public class CropDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,  TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener,
        RecordsListener, PlaceholderListener3, TextListener2, StatusListener , ValueListener, FloatListener , ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, ViewSizeListener, UserViewListener
        , SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, SourceCallback, StateListener
        , ItemListener, SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeyTypeListener, DeviceHelper {

    private ListView giftListView;
    private List<ChatMessage> giftItems;
    private GiftAdapter giftAdapter;
    private DamakuAdapter damakuAdapter;

    private MagicFilterPopAdapter magicFilterPopAdapter;
    private long elapsedSeconds = 0;

    /**
     * 变焦
     */
    private boolean isScaleEnabled;
    private String extraData;
    private CacheRecorder atmosphereController;
    private long elapsedTime = 0;
    private String pendingSessionId;
    private String currentMode;
    private ListSourceItemDialog sourceDialog;
    private boolean isStreaming = false;
    boolean autoStart;
    private boolean activityVisible;
    OutputResolution degreeMode;
    Timer timer;
    TimerTask timerTask;
    VipHolder vipHolder;
    int slotIndex;
    ModeListAdapter<Line6ViewHolder> modeListAdapter;
    OverlayController overlayController;
    private SourceRecord[] sourceSlots;
    private ModeStateBinder modeStateBinder;
    private List<DirectorScene> scenes = new ArrayList<>();
    private List<CropBox> cropBoxes = new ArrayList<>();
    private int currentIndex = -1;
    private List<TransportRecord> lineItems = new ArrayList<>();
    private int displayMode = 0;
    private Map<Integer, Integer> holderSourceIds = new HashMap<>();
    private Point screenSize = new Point();
    private int maxSources = 6;
    private Map<InputType, Boolean> inputTypeStates = new HashMap<>();
    private Point anchorPoint = new Point();
    private Point viewSize = new Point();
    private Point containerSize = new Point();
    private List<SourceRecord> sourceList = new ArrayList<>();
    private List<DevRecord> danmuList = new ArrayList<>();
    private Set<String> cacheRecorderTags = new HashSet<>();
    DlnaPresenter mediaController = new DlnaPresenter();

    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;

    DanmuDialog danmuDialog;
    private boolean filterEnabled;
    private float screenBrightness;

    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.touch_btn_text)
    TextView mTouchBtnText;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.transport_btn_text)
    TextView mTransportBtnText;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    private void updateHolderSize(Line6ViewHolder holder, int width, int height) {
        if(holder == null) return;
        holder.viewPoint = new Point();
        holder.viewPoint.x = width;
        holder.viewPoint.y = height;

        // The holder's requested size is fitted into screenSize, and that fitted size is used for
        // both the container and the surface buffer.
        Point size = LayoutSizing.fitSize(holder.viewPoint, screenSize);

        holder.container.getLayoutParams().width = size.x;
        holder.container.getLayoutParams().height = size.y;

        HmLogger.logDebug(getClassTag(),"update holder size="+size+",viewPoint"+holder.viewPoint+",containerPoint"+screenSize);

        // Only the first child is resized, and only when it is a SurfaceView. Fixing the buffer
        // size keeps the rendered frame the same size as the resized container.
        if(holder.container.getChildCount() > 0) {
            View child = holder.container.getChildAt(0);
            if(child instanceof SurfaceView) {
                ((SurfaceView) child).getHolder().setFixedSize(size.x, size.y);
            }
        }
    }

    private void initSettingsMenu() {
        // The controller is built only on the first call, and later calls do nothing. That
        // includes the danmu setup below.
        if (atmosphereController == null) {
            atmosphereController = new CacheRecorder(this);
            atmosphereController.setSnService(service);
            atmosphereController.setScreenMode(DirectorLayout.Crop);
            atmosphereController.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            atmosphereController.setModeSwitch(SourceHelper.getTransitionType());
            atmosphereController.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            atmosphereController.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onSourceBorderChanged(boolean isChecked) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, isChecked);
                    setBorderCheck();
                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {

                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int value, boolean progress) {
                    if (progress && service != null && item == CacheRecorder.SettingItem.bitrate) {
                        // The label shows the slider step times 100 plus displayMode, the same
                        // formula onSeekStop saves, so the text matches the value stored when the
                        // drag ends. For example, step 25 with displayMode 0 reads 2500. Nothing
                        // is applied to the service while dragging.
                        value=value*100+displayMode;
                        atmosphereController.setBitrateText(value);
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        int bitrate = atmosphereController.getProgress(CacheRecorder.SettingItem.bitrate);
                        // The final value is saved under recordOutBitrate while activityVisible is
                        // true and under outBitrate otherwise, so the two keys keep separate
                        // bitrates. The service receives the byte rate that
                        // SourceHelper.toByteRate converts from this value, not the raw value.
                        bitrate = bitrate * 100+displayMode;
                        HmLogger.logDebug(getClassTag(),"update rate="+bitrate);
                        atmosphereController.setBitrateText(bitrate);
                        if(activityVisible) {
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, bitrate);
                        }else {
                            PrefsStore.saveIntFor(PrefKey.outBitrate, bitrate);
                        }
                        HmLogger.logDebug(getClassTag(),"save rate="+bitrate);
                        service.setByteRate(SourceHelper.toByteRate(bitrate));
                    }
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean isChecked) {
                    saveCacheLogoSetting(isChecked);
                }

                @Override
                public void onMirrorAngleChanged(int angle) {
                    // The angle is turned into a MirrorMode and saved before the encoder is
                    // touched, so the choice is kept even when no service or encoder config is
                    // present.
                    MirrorMode mirrorMode = MirrorMode.fromValue(angle);
                    SourceHelper.saveMirrorAngle(mirrorMode);
                    if (service != null) {
                        EncoderConfig encoderConfig = service.getEncoderConfig();
                        if (encoderConfig != null) {
                            encoderConfig.setProfileLevel(mirrorMode);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean isChecked) {
                    setCacheRecorder(isChecked);
                }

                @Override
                public void onModeSwitched(int modeType) {
                    // Saved first as well, then applied to the live encoder only if one exists.
                    EncoderConfig.TransitionType transitionType = EncoderConfig.TransitionType.fromId(modeType);
                    SourceHelper.saveTransitionType(transitionType);
                    if (service != null) {
                        EncoderConfig encoderConfig = service.getEncoderConfig();
                        if (encoderConfig != null) {
                            encoderConfig.setTransitionType(transitionType);
                        }
                    }
                }
            });
            atmosphereController.setMirrorAngle(SourceHelper.getMirrorAngle());

            // 初始隐藏直播相关按钮
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideLiveViews();
            // 读取并应用弹幕/送礼入口开关
            if (AppConfig.danmuEnabled) {
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                setPlayMode(true);
                // The width adjustment runs 500 ms later and reads anchorPoint and the view sizes
                // at that time, not at setup.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(anchorPoint, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                }, 500);
                if (getIntent().hasExtra(IntentKey.pushRoomType.key())) {
                    // valueOf needs the extra to be an exact RoomType constant name. Any other
                    // string throws.
                    RoomType type =RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.key()));
                    HmLogger.logDebug(getClassTag(),"pushRoomType="+type);
                    DanmuController.getInstance().setPlatform(type);
                }
                initDanmuDialog();
            }

        }
    }

    private Dialog waitDialog;




 CropBoxDialog cropBoxPicker;
    PptSettingsDialog listAdapterHelper;

    private void showLockDialog() {
        // Repeated taps inside the click interval are dropped. The current brightness goes to the
        // lock screen, which answers under request code 237.
        if (!checkClickInterval()) return;
        restoreScreen(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.key(), screenBrightness);
        startActivityForResult(intent, 237);
    }

    private int findSlotByIndex(int sourceIndex) {
        for (Integer key : holderSourceIds.keySet()) {
            // Unboxing makes this an int comparison. If two slots map to the same source, HashMap
            // order decides which one is returned. Returns -1 when no slot holds the index.
            if (holderSourceIds.get(key) == sourceIndex) return key;
        }
        return -1;
    }

    private void toggleRecord() {
            // 记录直播
            showSecondRecordPrompt();
            String path = service.getRecordPath();
            // This always starts a recording and never stops one. Directed mode uses startRecord,
            // and every other mode uses startRecordAlt with the same path and size limit.
            if(isDirectedMode()) {
                service.startRecord(path, ShowLiveSettings.getRecordFileSize());
            }else{
                service.startRecordAlt(path, ShowLiveSettings.getRecordFileSize());
            }
            HabitLogger.getInstance().addLog(Analytics.AnalyticsEvent.DI_Record);
            updateRecordState(true);

    }
    private void adjustTouchBoard() {
        LayoutSizing.updateBoardSize(mBoardLayout, viewSize, containerSize,anchorPoint,isFullscreenSelected());
    }
    private void initDanmuDialog() {
        if (danmuDialog == null) {
            vipHolder=new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onDanmuStateChanged(boolean enabled, String webUrl) {
                    // Turning danmu off clears both the danmu and gift lists and the status text.
                    // Turning it on only switches the play mode.
                    if (!enabled) {
                        setPlayMode(true);
                        damakuAdapter.clearItems();
                        giftItems.clear();
                        giftAdapter.setItems(giftItems);
                        mDanmuStatusText.setText(null);
                    } else {
                        setPlayMode(false);
                    }
                }

                @Override
                public void onDanmuRecordingChanged(boolean enabled) {

                }
            });
        }
    }
    private boolean isDirectedMode(){
        // Directed mode needs all three conditions: box mode off, output degree4, and the director
        // enabled.
        return !AppConfig.boxMode&&degreeMode == OutputResolution.degree4&& AppConfig.isDirectorEnabled();
    }

    private int getMappedIndex(int slotIndex) {
        Integer value = holderSourceIds.get(slotIndex);
        // An unmapped slot gives -1, the same "not found" value that findSlotByIndex uses.
        if (value == null) return -1;
        return value;
    }

    private void startRecordAnim(){
        AnimationDrawable animationDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animationDrawable != null) {
            // Exceptions from start are ignored. Frame 0 is then selected so the animation is
            // shown from its first frame.
            try {
                animationDrawable.start();
            } catch (Exception ignored) {
            }
            animationDrawable.selectDrawable(0);
        }
    }
    private void updateTouchButton(boolean enabled) {
        mTouchBtn.setSelected(enabled);
        if (enabled) {
            // The refresh and audio entries are toggled only in directed mode. In other modes they
            // keep whatever visibility they had.
            if(isDirectedMode()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mTouchBtnText.setText(R.string.show_play_off);
        } else {
            if(isDirectedMode()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            mTouchBtnText.setText(R.string.show_touch_on);
        }
    }



    private void showSourceDialog() {
        if (sourceDialog == null) {
            // The list is copied once, devices first and then sources, when the dialog is first
            // built. Later changes to danmuList or sourceList do not reach this dialog.
            List<Object> items = new ArrayList<Object>();
            items.addAll(danmuList);
            items.addAll(sourceList);
            sourceDialog = DialogHelper.createSourceListDialog(this, false, items, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    // The target slot is read from the dialog tag when the item is clicked, so the
                    // tag must hold an Integer before any item is chosen.
                    Integer sourceSlot = (Integer) sourceDialog.getTag();
                    // If the login check fails, the method returns without dismissing, so the list
                    // stays open.
                    if (!LiveUtils.checkLoginForSource(CropDirectedLiveActivity.this,data)) return;
                    if (data instanceof SourceRecord) {
                        SourceRecord source = (SourceRecord)data;
                        if(!VipHelper.checkPrivilege(CropDirectedLiveActivity.this,source,mediaController)){
                            // A source without privilege closes the list and goes no further.
                            DialogHelper.dismissDialogSafely(sourceDialog);
                            return;
                        }
                        if(source.getVideoSource() == InputType.Word || source.getVideoSource()==InputType.Word_HM){
                            Intent intent = new Intent(CropDirectedLiveActivity.this, PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.key(), sourceSlot);
                            intent.putExtra(IntentKey.type.key(), source.getVideoSource().code());
                            // Word sources go to the PPT picker under request code 235, images to
                            // the image picker under 233, and every other source switches input at
                            // once.
                            startActivityForResult(intent, 235);
                        }else if(source.getVideoSource() == InputType.Image){
                            Intent intent = new Intent(CropDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.key(), sourceSlot);
                            startActivityForResult(intent, 233);
                        }else {
                            switchInput(sourceSlot, source);
                        }
                    }else if(data instanceof DevRecord) {
                        DevRecord boxInfo = (DevRecord) data;
                        // Slot and box are stored on the loading dialog before binding, so the
                        // later result can be tied to the slot that asked for it.
                        getLoadingDialog().setSourceSlot(sourceSlot);
                        getLoadingDialog().setBoxInfo(boxInfo);
                        if (service != null) service.bindSource(boxInfo.getDisplayIp());
                        showLoadingProgress(R.string.processing);
                    }else if(DeviceSourceManager.isKnownSource(data)){
                        dismissLoading();
                       boolean isEhcoReturn = mediaController.interceptConnect(sourceSlot, data);
                        // The input is switched only when interceptConnect returns true.
                        if(isEhcoReturn){
                            SourceRecord value = SourceHelper.createSourceItem(data);
                            switchInput(sourceSlot, value);
                        }

                    }else if(data instanceof AddSourceKind) {
                        AddSourceKind type = (AddSourceKind) data;
                        if (AddSourceKind.record == type) {
                            // 添加摄像头
                            Intent intent = new Intent(CropDirectedLiveActivity.this, InputAddRecordActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            // Every add-source screen uses request code 231, so the result handler
                            // cannot tell camera, screen, RTMP and file apart by code. Each of
                            // these returns before the dismiss below, so the list stays open
                            // underneath.
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.recordscreen == type) {
                            // 添加屏幕录制
                            Intent intent = new Intent(CropDirectedLiveActivity.this, RecordScreenPickActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.rtmp == type) {
                            // 添加推流
                            Intent intent = new Intent(CropDirectedLiveActivity.this, InputAddRtmpActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        } else if (AddSourceKind.video == type) {
                            // 添加文件
                            Intent intent = new Intent(CropDirectedLiveActivity.this, InputAddVideoActivity.class);
                            intent.putExtra(IntentKey.flag.key(), true);
                            startActivityForResult(intent, 231);
                            return;
                        }else if (AddSourceKind.dlna == type) {
                            // DLNA does not return early, so the list is dismissed after
                            // clickDLNA.
                            clickDLNA();
                        }
                    }
                    DialogHelper.dismissDialogSafely(sourceDialog);
                }
            });
            sourceDialog.setItemChecked(AddSourceKind.dlna.toString(),false);
        }
    }
    private boolean isBlackScreenOn() {
        return mBlackBtn.isSelected();
    }
    //查找空闲槽
    private int findFreeSlot() {
        for (int slot = 0; slot < 6; slot++) {
            // Only slots below maxSources are scanned, up to 6. With maxSources 4, only slots 0 to
            // 3 are checked.
            if (slot >= maxSources) break;
            // A slot is free only when it cannot play and either has no source id or its id is in
            // cacheRecorderTags. Returns -1 when no slot qualifies.
            if (!canPlaySource(slot)) {
                String tag = getSourceId( slot);
                if(tag==null)
                return slot;
                else if(cacheRecorderTags.contains(tag))
                    return slot;
            }
        }
        return -1;
    }

    private void refreshTransport() {
        if (service != null) {
            int state = service.getSpecialState();
            // The loading dialog is closed and the failure shown only for a special state. In a
            // normal state the loading dialog is left as it is.
            if (!AppUtils.isNotSpecialState(state)) {
                dismissLoading();
                showSubmitFailure(state);
            }
        }
    }

    private void updateTransportButton(boolean enabled) {
        // The service is paused or resumed only when filterEnabled is true. The button selection
        // always follows the argument.
        if (service != null&&filterEnabled) {
            service.setTransportPaused(!enabled);
        }
        mTransportBtn.setSelected(enabled);
        mTransportBtnText.setSelected(enabled);

    }

    private void showMagicFilterDialog() {
        // Each call builds a new dialog and adapter and replaces waitDialog.
        waitDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
        RecyclerView gridView = view.findViewById(R.id.gridView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        manager.setRecycleChildrenOnDetach(true);
        gridView.setLayoutManager(manager);
        magicFilterPopAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values()));
        gridView.setAdapter(magicFilterPopAdapter);
        magicFilterPopAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int viewType, Object data) {
                FilterType filterType = (FilterType) data;
                // Picking the filter that is already selected does nothing, so the service is not
                // called again.
                if (filterType == magicFilterPopAdapter.getSelected()) return;
                magicFilterPopAdapter.setSelected(filterType);
                if (service != null) {
                    service.setMagicFilter(null,filterType);
                }
            }
        });
        waitDialog.setContentView(view);
        waitDialog.setCanceledOnTouchOutside(true);
        waitDialog.setCancelable(true);
        DialogHelper.setDialogGravity(waitDialog,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
    private boolean isSameSource(DirectorScene config) {
        DirectorScene current = modeListAdapter.getCurrentScene();
        // A missing current scene counts as different. Keys are compared null-safely, but config
        // itself must not be null.
        return current != null && StringUtils.equalsNullSafe(config.toKey(), current.toKey());
    }
        /**
         * @return 返回可用索引
         */
    private int findAvailableSlot() {
        for (int slot = 0; slot < 6; slot++) {
            // Same cap as findFreeSlot, but a busy slot is skipped whatever its id.
            if (slot < maxSources && !canPlaySource(slot) && !isSlotBusy(slot)) return slot;
        }
        return -1;
    }
    private void startRtmpTagAnim(){
        AnimationDrawable animationDrawable = (AnimationDrawable) mRtmpTag.getBackground();
        if (animationDrawable != null) {
            try {
                animationDrawable.start();
            } catch (Exception ignored) {
            }
            animationDrawable.selectDrawable(0);
        }
    }


    private void updateSourceList(List<TransportRecord> items) {
        lineItems.clear();
        // A null list empties lineItems before the views are refreshed.
        if (items != null) lineItems.addAll(items);
        refreshSourceViews();
    }
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isScaleEnabled &&
                    !isDirectedMode()) {
                float scale = detector.getScaleFactor();
                if (scale != 1.0f) {
                    // The band from 0.99 to 1.01 is ignored so a near-still pinch does not flip
                    // the container. Spreading the fingers fills the container and pinching in
                    // leaves it.
                    if (scale > 1.01) {
                        setFullContainer(true);
                    } else if (scale < 0.99) {
                        setFullContainer(false);
                    }
                }
            }
            // Returning true on every event, even when zoom is off, tells the detector the event
            // was handled. The next scale factor is then measured from this point and does not
            // build up across events.
            return true;
        }
    }
}
