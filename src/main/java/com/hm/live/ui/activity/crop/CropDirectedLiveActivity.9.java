package com.hm.live.ui.activity.crop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import cropbox.CropBoxDialog;
import cropbox.CropBoxHelper;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import model.IntentKey;
import model.ListUtils;
import app.modelist.ModeStateBinder;
import live.habit.HabitLogger;
import app.config3.DirectorScene;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import tools.AppLogger;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.LiveReporter;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import util.CropMenu;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import util.NetworkUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import account.ReportEvent;

import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.dispatch.IntTextListener;
import app.listener.KeyEventListener;
import app.dispatch.ListChangeListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import callback.PushEventCallback;
import app.listener.ReservedListener;
import app.listener.ResetListener;
import app.listener.RtmpListener2;
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import callback.StateListener;
import callback.StatusListener;
import callback.StreamEventCallback;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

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
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
import app.listener.PairListener2;
import listener.PlayerActivities;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ReportListener2;
import app.listener.RtmpListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import device.DeviceHelper;

/**
 * 导播中控
 */
public class CropDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, PlayerActivities, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, StreamEventCallback, PushEventCallback, StateListener, ItemListener, SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeyTypeListener, DeviceHelper {

    private List<DirectorScene> sourceItems2 = new ArrayList<>();
    private List<DirectorScene> sourceItems3 = new ArrayList<>();
    List<CustomPlayModeRecord> modeRecords = new ArrayList<>();
    private List<CropBox> cropBoxes = new ArrayList<>();
    int activeCount;
    private PlayState playState;

    SourceRecord currentSource;
    private String currentName;
    int pageIndex;

    @BindView(R.id.container)
    FrameLayout mContainer;

    private SurfaceView previewSurface;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;

    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;
    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;

    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;

    private int outputBitrate = -1;

    ModeStateBinder<Line6ViewHolder> holderAdapter;

    private Dialog atmosphereDialog;
    CropMenu cropMenu;
    private int defaultIndex = -1;
    private List<SessionInfo> cameraList = new ArrayList<>();

    @BindView(R.id.crop_btn_lyt)
    View mCropLayout;

    private boolean isCropEnabled;
    VipHolder vipHolder;

    TimerTask refreshTimerTask;

    private List<SourceRecord> liveSources = new ArrayList<>();
    private boolean isBoardVisible;
    private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();
    private Map<Integer, Integer> holderSourceIds = new HashMap<>();

    @BindView(R.id.local_icon)
    ImageView mLocalIcon;
    private boolean isPendingConfirm;
    private boolean filterEnabled;

    private Point screenSize = new Point();
    private AtmospherePopAdapter atmosphereAdapter;
    private List<Object> atmosphereItems = new ArrayList<>();
    private CacheRecorder atmosphereController;
    private long elapsedTime;


    CropBoxDialog cropBoxPicker;
    private ArrayList<StreamTarget> sourceItems = new ArrayList<>();
    /**
     * Six matches the six source holders created in initSourceHolders().
     */
    private int maxSources = 6;
    private Map<InputType, Boolean> sourceEnabled = new HashMap<>();
    PptSettingsDialog pptSettingsDialog;
    PicsDialog picsDialog;
    private LiveAudioDialog audioPanel;

    private VideoSettingsDialog liveStreamer;

    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;


    private Point anchorPoint = new Point();
    private Point viewSize = new Point();
    private Point containerSize = new Point();

    boolean autoStart;

    private boolean activityVisible = false;

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom is ignored in directed mode. Factors within 0.99–1.01 are treated as noise so a
            // steady pinch does not flicker between full and normal size.
            if (isScaleEnabled && !isDirectedMode()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1) {
                    //表示放大一定才放大全屏，缩小一定才缩小
                    if (scaleFactor > 1.01) {
                        setFullContainer(true);
                    } else if (scaleFactor < 0.99) {
                        setFullContainer(false);
                    }
                }
            }
            // Returning true even when nothing is done makes the detector measure each factor from
            // the previous event, not from the gesture start.
            return true;
        }
    }

    ArrayList<StreamTarget> allPushItems = new ArrayList<>();
    boolean isActiveStop;

    /**
     * Stops at most one push, the first item in allPushItems with an MLP URL. The loop ends at
     * that item even when service is null, and then nothing is stopped or flagged.
     */
    private void pushPendingItem(boolean showLoading) {
        if (sourceItems == null) return;

        for (StreamTarget item : allPushItems)
            if (item != null && UrlUtils.isMlpUrl(item.getUrl())) {
                if (service != null) {
                    service.stopPushByUrl(item.getUrl());
                    // The flag is set together with the stop request, so later handling can tell
                    // this stop was asked for here.
                    isActiveStop = true;
                    if (showLoading) {
                        showLoadingProgress(R.string.processing);
                    }
                }
                break;
            }
    }

    private void hideRtspsTagIfVisible() {
        // The animation starts only while the tag is visible, so a tag that is already hidden is
        // left alone.
        if (mRtspsTag.getVisibility() == View.VISIBLE) {
            startRtspsTagAnimation();
        }
    }

    private void setPushState(String name) {
        AppLogger.logDebug(getClassTag(), "update state=" + name);
        // The name is stored before refreshStateViews() so the refresh reads the new state.
        this.currentName = name;
        refreshStateViews();
    }

    private void initAtmosphereDialog() {
        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        final GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
        // The "ADD" entry goes into the list before the adapter is created, so it sits ahead of
        // any effects added later.
        if (AppConfig.enableAtmosphereAdd) {
            atmosphereItems.add("ADD");
        }
        atmosphereAdapter = new AtmospherePopAdapter(this, atmosphereItems);
        gridView.setAdapter(atmosphereAdapter);
        atmosphereAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object t) {
                // Any item that is not a sound effect is treated as the "ADD" entry and opens the
                // picker, but only after the login check passes.
                if (t instanceof SoundEffectInfo) {
                    SoundEffectInfo soundEffectInfo = (SoundEffectInfo) t;
                    if (service != null) {
                        // 播放
                        service.playEffect(DeviceType.SoundEffect, soundEffectInfo.getLocalPath(), 6);
                    }
                    HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Atmosphere);
                } else {
                    if (!LiveUtils.requireLogin(CropDirectedLiveActivity.this)) return;
                    // 添加
                    Intent intent = new Intent(CropDirectedLiveActivity.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
        atmosphereDialog.setContentView(contentView);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        atmosphereDialog.setCancelable(true);
        Window dialogWindow = atmosphereDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(atmosphereDialog.getWindow(), 380);
    }

    private void initCropBoxes() {
        mCropLayout.setVisibility(View.VISIBLE);
        cropBoxes.addAll(CropBoxHelper.createCropBoxes());
        cropBoxPicker = new CropBoxDialog(this);
        cropBoxPicker.setCropBoxFilter(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                if (object instanceof CropBox) {
                    CropBox item = (CropBox) object;
                    CropBox oldBox = cropBoxPicker.getSelectedBox();
                    // Picking the box that is already selected does nothing and leaves the picker
                    // open, so the scene is not re-applied. The id comparison tolerates null ids.
                    if (oldBox != null && AppUtils.equalsNullSafe(item.getBoxId(), oldBox.getBoxId())) {
                        return;
                    }

                    applyCropBox(item);

                    // 固定机位对应的模式存在时，先设为预备模式
                    boolean fixedSourceFlag = false;
                    // Only untagged boxes whose id is one of the two fixed tags map to a scene
                    // index. Any other box keeps mode at -1 and falls through to applying the
                    // current live scene.
                    if(!item.isTagged()) {
                        long mode = -1;
                        if("CROP_BOX_TAG1".equals(item.getBoxId())){
                            mode = ListUtils.TAG1_MODE.getModeId();
                        }else if("CROP_BOX_TAG2".equals(item.getBoxId())){
                            mode = 20000L;
                        }
                        if(mode != -1){
                            for(DirectorScene mMode :sourceItems2){
                                if(mMode.getIndex() == mode){
                                    holderAdapter.setReadyMode(mMode);
                                    fixedSourceFlag = true;
                                    // If the matched scene uses the same source, the live scene is
                                    // re-applied right away. Otherwise a source switch is run
                                    // instead, so the two paths never both happen.
                                    if(isSameSource(mMode)){
                                        applyScene(holderAdapter.getLiveItem(),true);
                                    }else {
                                        //执行切源操作
                                        switchSwitch();
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // This runs when no fixed-tag scene was found in sourceItems2, including
                    // untagged boxes with other ids.
                    if(!fixedSourceFlag) {
                        applyScene(holderAdapter.getLiveItem(), true);
                    }
                    DialogHelper.dismissDialogSafely(cropBoxPicker);

                } else {
                    Intent intent = new Intent(CropDirectedLiveActivity.this, CropSourceActivity.class);
                    if (currentSource != null) {
                        intent.putExtra(IntentKey.data.key(), currentSource.getTag());
                    }
                    // Request code 230 separates this result, which is opened without a box, from
                    // 229 below, which carries the selected tagged box.
                    startActivityForResult(intent, 230);
                }
            }
        });
        cropBoxPicker.setCropBoxFilterItem(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object object) {
                if (object instanceof CropBox) {
                    CropBox box = (CropBox) object;
                    if (box.isTagged()) {
                        Intent intent = new Intent(CropDirectedLiveActivity.this, CropSourceActivity.class);
                        intent.putExtra(IntentKey.parcelable.key(), box);
                        if (currentSource != null) {
                            intent.putExtra(IntentKey.data.key(), currentSource.getTag());
                        }
                        startActivityForResult(intent, 229);
                    }
                }
            }
        });
        List<CropBox> items = new ArrayList<>();
        items.addAll(cropBoxes);

        cropBoxPicker.setBoxes(items);
        // createCropBoxes() must return at least one box, because the first one is applied as the
        // initial selection and get(0) throws on an empty list.
        applyCropBox(items.get(0));
    }

    private void showLowSystemTips() {
        // The tip appears only on old firmware, with a width of half the screen.
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                    new com.androidadvance.topsnackbar.c_2().r(Color.RED).v(Color.YELLOW)
                            .u(getString(R.string.low_sys_tips)).t(ScreenUtils.getScreenWidth(this) / 2).w(0));
        }
    }



    private void resetSourceHolder(int index) {
    // 重置素材显示区域
        Line6ViewHolder viewHolder = getViewHolder(index);
        // An index with no holder is ignored.
        if (viewHolder == null) return;

        viewHolder.name.setText(null);
        viewHolder.setOpVisible(false);
        viewHolder.image.setImageBitmap(null);
        viewHolder.add.setVisibility(View.VISIBLE);
        viewHolder.container.removeAllViews();
        // The container tag is cleared along with its child views, so no stale binding remains on
        // an empty slot.
        viewHolder.container.setTag(null);
        viewHolder.image.setVisibility(View.VISIBLE);
        viewHolder.fileProgress.setVisibility(View.GONE);
        viewHolder.volumeView.setVisibility(View.INVISIBLE);
        viewHolder.volumeView.setCurrent(-1);
    }

    /**
     * 调整预览的尺寸
     */
    private void updatePreviewSize() {
        // This is a no-op until the preview surface exists.
        if (previewSurface != null) {
            Point boundingSize;
            // In fullscreen the preview is bounded by the whole screen size for the current
            // orientation. Otherwise it is bounded by anchorPoint.
            if (isFullscreenSelected()) {
                boundingSize = ScreenUtils.getSizeByOrientation(CropDirectedLiveActivity.this, false);
            } else {
                boundingSize = anchorPoint;
            }
            Point point = LayoutSizing.calcSize(viewSize, boundingSize, isFullscreenSelected());

            mContainer.getLayoutParams().width = point.x;
            mContainer.getLayoutParams().height = point.y;
            AppLogger.logDebug(getClassTag(), "update size=" + point + ",viewPoint" + viewSize + ",containerPoint" + boundingSize);
            // The surface buffer gets the same size as the container, so the preview is not scaled
            // to a different resolution.
            previewSurface.getHolder().setFixedSize(point.x, point.y);
        }
    }

    private void initSourceHolders() {
        screenSize.x = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.line6_source_width);
        screenSize.y = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.line6_source_height);
        boolean adjustSize = false;
        // 宽度的一半放不下默认尺寸时，按两列平分宽度
        if (pageIndex / 2 <= screenSize.x) {
            screenSize.x = (pageIndex - DensityUtils.dpToPx(getApplicationContext(), 10.0F)) / 2;
            screenSize.y = (int) SourceHelper.scaleWidthPx(screenSize.x);
            adjustSize = true;
        }

        // Holders 0..5 are keyed by their viewType, and each starts mapped to the source id equal
        // to that key.
        View frame0 = findViewById(R.id.source_holder0);
        Line6ViewHolder holder0 = new Line6ViewHolder(frame0);

        holder0.viewType = 0;
        holderMap.put(0, holder0);
        holderSourceIds.put(0, 0);

        bindSourceHolder(0);
        resetSourceHolder(0);
        refreshSourceHolders();

        View frame1 = findViewById(R.id.source_holder1);
        Line6ViewHolder holder1 = new Line6ViewHolder(frame1);
        holder1.viewType = 1;
        holderMap.put(1, holder1);
        holderSourceIds.put(1, 1);

        bindSourceHolder(1);
        resetSourceHolder(1);
        refreshSourceHolders();

        View frame2 = findViewById(R.id.source_holder2);
        Line6ViewHolder holder2 = new Line6ViewHolder(frame2);
        holder2.viewType = 2;
        holderMap.put(2, holder2);
        holderSourceIds.put(2, 2);

        bindSourceHolder(2);
        resetSourceHolder(2);
        refreshSourceHolders();

        View frame3 = findViewById(R.id.source_holder3);
        Line6ViewHolder holder3 = new Line6ViewHolder(frame3);
        holder3.viewType = 3;
        holderMap.put(3, holder3);
        holderSourceIds.put(3, 3);

        bindSourceHolder(3);
        resetSourceHolder(3);
        refreshSourceHolders();

        View frame4 = findViewById(R.id.source_holder4);
        Line6ViewHolder holder4 = new Line6ViewHolder(frame4);
        holder4.viewType = 4;
        holderMap.put(4, holder4);
        holderSourceIds.put(4, 4);

        bindSourceHolder(4);
        resetSourceHolder(4);
        refreshSourceHolders();

        View frame5 = findViewById(R.id.source_holder5);
        Line6ViewHolder holder5 = new Line6ViewHolder(frame5);
        holder5.viewType = 5;
        holderMap.put(5, holder5);
        holderSourceIds.put(5, 5);

        bindSourceHolder(5);
        resetSourceHolder(5);
        refreshSourceHolders();

        for (Integer key : holderMap.keySet()) {
            Line6ViewHolder holder = holderMap.get(key);

            if (adjustSize) {
                // The recomputed width is applied only when the fallback above was taken.
                holder.setItemWidth(screenSize.x);
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sourceItems3 must hold an entry for every viewType 0..5 by the time a slot
                    // is tapped, or get() throws IndexOutOfBoundsException.
                    DirectorScene mode = sourceItems3.get(holder.viewType);
                    holderAdapter.setReadyMode(mode);
                }
            });

            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickSource(holder.viewType);
                }
            });

            holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord item = getSource(holder.viewType);
                    if (item == null) return;

                    // The crop menu gets the first chance to handle settings. If it does, the
                    // type-specific dialogs are skipped.
                    if (cropMenu != null && cropMenu.interceptSettings(item)) {
                        return;
                    }

                    if (item.getVideoSource() == InputType.Word) {
                        pptSettingsDialog.setSourceName(item.getName2());
                        DialogHelper.showDialogSafely(pptSettingsDialog);
                    } else if (item.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(picsDialog);
                    } else {
                        if (liveStreamer != null) {
                            liveStreamer.showSettings(item, holder.point);
                        }
                    }
                }
            });

            holder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord item = getSource(holder.viewType);
                    if (item == null) return;

                    String decodeIp = item.getTag();
                    // A source without a tag cannot be muted because the tag is the address passed
                    // to the service.
                    if (decodeIp == null) return;

                    View button = holder.mute;
                    holder.mute.setSelected(!button.isSelected());

                    // The selected state flips before these checks, so the button can show a
                    // change that is never sent to the service when the tag is not an Integer.
                    if (holder.mute.getTag() == null) return;
                    if (!(holder.mute.getTag() instanceof Integer)) return;

                    service.setSourceMute(decodeIp, holder.mute.isSelected(), (Integer) holder.mute.getTag());
                }
            });

            holder.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = holder.viewType;
                    boolean selected = !v.isSelected();
                    holder.volumeLockBtn.setSelected(selected);

                    // Volume-lock state is stored by slot position, not by viewType, so the
                    // holder's type is mapped first.
                    int position = findSlotByIndex(type);
                    audioPanel.setVolumeLockState(position, selected);

                    DirectorScene liveMode = holderAdapter.getLiveItem();
                    // With no live scene, or an unset one, only the inputs are re-applied.
                    // Otherwise the live scene is re-applied with false as its second argument,
                    // unlike the crop-box path, which passes true.
                    if (liveMode == null || liveMode.getIndex() == DirectorScene.UNSET_MODE) {
                        applyInputs();
                    } else {
                        applyScene(liveMode, false);
                    }
                }
            });
        }
    }

    private void restoreFlags() {
        isPendingConfirm = false;
        // activityVisible follows isCropEnabled, and any pending confirmation is dropped.
        if (isCropEnabled) {
            this.activityVisible = true;
        } else {
            this.activityVisible = false;
        }
    }

    private void initVolumePanel() {
        audioPanel = new LiveAudioDialog(this, isDirectedMode(), maxSources);
        audioPanel.setService(service);
        audioPanel.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean locked) {
                // The local icon ends up selected when either the local source or USB input is
                // enabled. Each visible meter restarts at 0.
                mLocalIcon.setSelected(false);

                if (audioPanel.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolume.setVisibility(View.GONE);
                }

                if (audioPanel.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalUsbVolume.setCurrent(0);
                } else {
                    mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isVolumeLockedAt(int viewType) {
                int slotIndex = findSlotByIndex(viewType);
                return canPlaySource(slotIndex);
            }

            @Override
            public void onBgmListChanged(ArrayList<String> bgmFileList) {
                Intent intent = new Intent(CropDirectedLiveActivity.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.key(), bgmFileList);
                // Request code 241 identifies the BGM pick result.
                startActivityForResult(intent, 241);
            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();

                DirectorScene mode = holderAdapter.getLiveItem();
                if (mode == null || mode.getIndex() == DirectorScene.UNSET_MODE) {
                    // This follows the same re-apply rule as the per-slot lock button, and it runs
                    // before the lock buttons are refreshed.
                    applyInputs();
                } else {
                    applyScene(mode, false);
                }

                updateVolumeLockButtons();
            }
        });
    }

    private void startPushing(boolean showWarning) {
        AppLogger.logDebug(getClassTag(), "start push....flag=" + showWarning);
        // The mobile-network warning depends on the caller's flag and does not block the push.
        if (showWarning && NetworkUtils.isMobileConnected(getApplicationContext())) {
            showErrorToastResTimed(R.string.toast_mobile_net_push, 1);
        }
        if (service != null) {
            // The loading indicator appears here only while the board is visible. The touch path
            // below always shows it.
            if (isBoardVisible) {
                showLoading();
            }

            // Only one push path runs, in this priority: play, then screen share, then touch. If
            // none is on, no push starts, but the startPush event is still reported.
            if (this.isPlayOn()) {
                if (isDirectedMode()) {
                    this.service.startDirectedPush(this.sourceItems);
                } else {
                    this.service.startPush(this.sourceItems);
                }
                HabitLogger.getInstance().addPageList(this.sourceItems, isBoardVisible);
            } else if (isShareScreenOn()) {
                this.service.startScreenSharePush(this.sourceItems);
                HabitLogger.getInstance().addPageList(this.sourceItems, isBoardVisible);
            } else if (isTouchOn()) {
                showLoading();
                mTransportBtnLyt.setVisibility(View.VISIBLE);

                if (isDirectedMode()) {
                    // The touch path pushes allPushItems, while the other paths push sourceItems.
                    this.service.startDirectedPush(this.allPushItems);
                } else {
                    this.service.startPush(this.allPushItems);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.P_AKEYAggregation);
            }
            reportEvent(LiveReporter.Event.startPush, null);
        } else {
            // With no service, nothing is pushed or reported. Only the error toast is shown.
            showErrorToastRes(R.string.param_error);
        }
    }
}
