package com.hm.live.ui.activity.daobo8;

import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.board.TouchBoardLayout;

import app.audio.type.InputType;
import media.SourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.SourceRecord;

import app.config2.AppConfig;

import app.base2.BaseCompatActivity;

import app.model3.OutputResolution;
import app.model3.FrameRate;

import app.dispatch.AudioCaptureListener;
import app.event.ActionListener;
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
import app.listener.ResetListener;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.CaptureSink;
import app.listener.ReadyListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.listener.TripleListener;
import app.dispatch.VideoViewListener;

import device.DeviceHelper;

import app.util2.NetworkUtils;
import app.util2.UrlUtils;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import listener.LiveEventListener;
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
import app.listener.SizeListener;

import app.util3.AppUtils;

import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;

import app.model4.TaskState;

import app.adapter.OnItemActionListener;

import tools.AppLogger;
import app.util3.DeviceChecks;
import app.util3.LiveReporter;

import app.util2.FrescoUtils;
import app.util2.LayoutSizing;

import app.config3.DirectorScene;

import app.crop.PptSettingsDialog;

import filter.FilterType;

/**
 * 导播直播首页/8路
 */
public class DirectedLiveActivity8 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener, TextKeyListener,
        MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, log.SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener,
        ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2,
        CallbackD, LiveEventListener, StateListener, ItemListener, SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper
{

    PptSettingsDialog mediaController;
    private ModePickDialog2 modePickDialog;
    int controlHeight;
    OutputResolution beautyLevel;
    boolean fullscreenMode;
    /**
     * Selects the "CPU" power label in the report; false gives "Battery".
     */
    boolean autoRotate = true;
    private int selectedIndex = -1;
    private List<TransportRecord> atmosphereList = new ArrayList<>();
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    /**
     * Read by findKeyForValue and passed to the reporter as getSourceCounts.
     */
    private Map<Integer, Integer> countById = new HashMap<>();
    private SourceRecord currentItem;
    private SourceRecord extraSourceItem;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.touch_btn_text)
    TextView mTouchBtnText;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.transport_btn_text)
    TextView mTransportBtnText;
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    private MagicFilterPopAdapter magicFilterPopAdapter;
    boolean active;
    View beautyItemView;
    MagicFilterRecyclerAdapter magicFilterAdapter;
    private boolean isLive = false;
    private DamakuAdapter damakuAdapter;
    private Point containerPoint = new Point();
    private ArrayList<StreamTarget> activeChannels = new ArrayList<>();
    private Point touchPoint = new Point();
    private Point viewSize = new Point();


    private Point screenSize = new Point();
    private boolean danmuEnabled;
    ModeStateBinder<Line6ViewHolder> holderAdapter;
    private boolean hasOverlay;
    private boolean exposureLocked;
    private String liveName;
    private boolean portraitLocked;
    private ModeListAdapter listAdapter;
    LiveReporter statusReporter;
    private TaskState liveInfo;
    boolean stateFlag = false;
    private boolean dirty = false;
    ArrayList<StreamTarget> pendingItems2 = new ArrayList<>();


    private void initFilterBar() {
        active = true;
        // The bar is hidden, and active cleared, only when filters are not forced on, the
        // resolution is degree0, degree3 or degree4, and the saved rate is fps30. The rest of the
        // setup still runs, so listeners exist even while the bar is hidden.
        if (!AppConfig.alwaysShowFilters) {
            OutputResolution resolution = beautyLevel;
            if (resolution == OutputResolution.degree0
                    || resolution == OutputResolution.degree3
                    || resolution == OutputResolution.degree4) {
                FrameRate fps = FrameRate.getSavedFps();
                if (fps == FrameRate.fps30) {
                    mFilterLayout.setVisibility(View.GONE);
                    active = false;
                }
            }
        }
        mMoreFilterView.setAlpha(0.7f);

        View layout = findViewById(R.id.filter_pop1);
        FilterType defaultFilter = FilterType.NONE;
        SimpleDraweeView imageView = (SimpleDraweeView) layout.findViewById(R.id.item_image);
        TextView nameTextView = (TextView) layout.findViewById(R.id.item_text);
        imageView.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));
        beautyItemView = nameTextView;
        // This listener reads magicFilterAdapter only when clicked, after it has been assigned
        // further down in this method. Selecting BEAUTY again does nothing.
        nameTextView.setOnClickListener((View v) -> {
            FilterType fType = FilterType.BEAUTY;
            if (fType == magicFilterAdapter.getSelected()) {
                return;
            }
            magicFilterAdapter.setSelected(fType);
            if (service != null) {
                service.setMagicFilter(null, fType);
            }
            beautyItemView.setSelected(true);
            updateInfoText();
        });
        layout.setAlpha(0.7f);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(manager);
        List<FilterType> filterTypes = new ArrayList<>();
        for (FilterType mType : FilterType.values()) {
            // BEAUTY is left out of the list because it has its own fixed item above, so it
            // appears only once.
            if (mType != FilterType.BEAUTY) {
                filterTypes.add(mType);
            }
        }
        magicFilterAdapter = new MagicFilterRecyclerAdapter(this, filterTypes);
        magicFilterAdapter.setOnItemClickListener((OnItemActionListener) (mView, mPosition, mItem) -> {
            FilterType mType = (FilterType) mItem;
            if (mType == magicFilterAdapter.getSelected()) {
                return;
            }
            magicFilterAdapter.setSelected(mType);
            // Without a service only the adapter selection changes, and the filter is not sent.
            if (service != null) {
                service.setMagicFilter(null, mType);
            }
            // Picking a list filter clears the beauty item's selected state, so at most one of the
            // two looks selected.
            beautyItemView.setSelected(false);
            updateInfoText();
        });
        mFilterRecycler.setAdapter(magicFilterAdapter);
        // Starts with no filter selected, so neither the list nor the beauty item is highlighted.
        magicFilterAdapter.setSelected(FilterType.NONE);
    }

    private void uploadFile(boolean flag) {
        if (activeChannels == null) {
            return;
        }
        // only the first MLP target is handled
        for (StreamTarget item : pendingItems2) {
            if (item != null && UrlUtils.isMlpUrl(item.getUrl())) {
                if (service != null) {
                    service.pushMlpUrl(item.getUrl());
                    fullscreenMode = true;
                    if (flag)
                        showLoadingProgress(R.string.processing);
                }
                // Returns after the first MLP target even when service is null, so later targets
                // are never tried. The flag only controls the progress dialog.
                return;
            }
        }
    }

    private void startPush(boolean flag) {
        AppLogger.logDebug(getClassTag(), "start push....flag=" + flag);
        // The mobile-network warning is shown only for flagged starts; the push continues either
        // way.
        if (flag && NetworkUtils.isMobileConnected(getApplicationContext())) {
            showErrorToastResTimed(R.string.toast_mobile_net_push, 1);
        }
        if (service != null) {
            if (danmuEnabled)
                showLoading();
            // Modes are checked in the order play, share screen, touch. This is the same order
            // getInteractionMode reports. If none is on, nothing is pushed but the startPush
            // report is still sent.
            if (isPlayButtonOn()) {
                if (isDegreeModeEnabled()) {
                    service.startDegreePush(activeChannels);
                } else {
                    service.startPush(activeChannels);
                }
            } else if (isShareScreenSelected()) {
                service.startScreenSharePush(activeChannels);
            } else if (isTouchOn()) {
                // Touch mode always shows loading, while the other modes show it only when
                // danmuEnabled is set. Touch pushes pendingItems2 instead of activeChannels,
                // matching getPushTargets.
                showLoading();
                mTransportBtnLyt.setVisibility(View.VISIBLE);
                if (isDegreeModeEnabled()) {
                    service.startDegreePush(pendingItems2);
                } else {
                    service.startPush(pendingItems2);
                }
            }
            sendRecorderCommand(LiveReporter.ReportEvent.startPush, null);
        } else {
            showErrorToastRes(R.string.param_error);
        }
    }


    private void updateHolderSize(Line6ViewHolder holder, int w, int h) {
        if (holder == null) {
            return;
        }
        Point viewPoint = new Point();
        viewPoint.x = w;
        viewPoint.y = h;
        // holder.point keeps the requested source size, and the container gets the size fitted
        // into containerPoint.
        holder.point = viewPoint;
        Point displayPoint = LayoutSizing.fitSize(viewPoint, containerPoint);
        holder.container.getLayoutParams().width = displayPoint.x;
        holder.container.getLayoutParams().height = displayPoint.y;
        AppLogger.logDebug(getClassTag(), "update holder size=" + displayPoint+",viewPoint"+viewPoint+",containerPoint"+containerPoint);
        // Only the first child is checked. A SurfaceView there gets its buffer fixed to the same
        // fitted size as its container.
        if (holder.container.getChildCount() > 0) {
            View child = holder.container.getChildAt(0);
            if (child instanceof SurfaceView) {
                ((SurfaceView) child).getHolder().setFixedSize(displayPoint.x, displayPoint.y);
            }
        }
    }


    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (scaleEnabled && !isDegreeModeEnabled()) {
                float cur = detector.getScaleFactor();
                // The factor is the ratio since the previous handled event. Values between 0.99
                // and 1.01 are ignored, so 1.005 changes nothing, 1.02 enters the full container
                // and 0.98 leaves it.
                if (cur != 1.0f) {
                    if (cur > 1.01) {
                        setFullContainer(true);
                    } else if (cur < 0.99) {
                        setFullContainer(false);
                    }
                }
            }
            // Returning true even when scaling is disabled makes the detector treat each event as
            // handled, so small movements do not build up into one large factor later.
            return true;
        }
    }


    /**
     * Removes at most one item per call. The count stays at 50 only if this runs after every
     * single add; for example, 51 becomes 50.
     */
    private void trimDamakuCache() {
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }
    }


    private void initImageDocument() {
        extraSourceItem = new SourceRecord();
        SourceType type = SourceType.Image;
        extraSourceItem.setName2(getString(type.getDevType()));
        extraSourceItem.setVideoSource(InputType.Image);
        extraSourceItem.setDevType(type);
    }


    /**
     * Puts the cell back into its empty state: the add icon shows, the preview views and tag are
     * removed, and the volume is reset to -1.
     */
    private void resetHolder(int index) {
        Line6ViewHolder holder = getHolder4(index);
        if (holder == null) {
            return;
        }
        holder.name.setText(null);
        holder.setOpVisible(false);
        holder.image.setImageBitmap(null);
        holder.add.setVisibility(View.VISIBLE);
        holder.container.removeAllViews();
        holder.container.setTag(null);
        holder.image.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
        holder.volumeView.setVisibility(View.INVISIBLE);
        holder.volumeView.setCurrent(-1);
    }

    /**
     * Uses service without a null check, unlike startPush, so callers must ensure it is set.
     * handleSecondRecord runs before the record path is read.
     */
    private void startStream() {
        handleSecondRecord();
        String path = service.getRecordPath();
        if (isDegreeModeEnabled()) {
            service.startDegreeRecord(path, ShowLiveSettings.getRecordFileSize());
        } else {
            service.startRecord(path, ShowLiveSettings.getRecordFileSize());
        }
        updateRecordState(true);
    }

    private void updateTouchBoard() {
        LayoutSizing.updateBoardSize(mBoardLayout, viewSize, screenSize, touchPoint, isFullscreenSelected());
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }


    /**
     * Width and height are copied from mediaController when this is called, so mediaController
     * must already be set and later changes are not reflected.
     */
    private void initPptDocument() {
        currentItem = new SourceRecord();
        SourceType type = SourceType.PPT;
        currentItem.setName2(getString(type.getDevType()));
        currentItem.setVideoSource(InputType.Word);
        currentItem.setDevType(type);
        currentItem.setWidth(mediaController.getWidth());
        currentItem.setHeight(mediaController.getHeight());
    }

    private void resetTouchState() {
        exposureLocked = false;
        isLive = portraitLocked;
    }


    private void startRecordAnim() {
        AnimationDrawable anim = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (anim != null) {
            try {
                anim.start();
            } catch (Exception e) {

            }
            // Exceptions from start are ignored. selectDrawable(0) still runs afterwards, so the
            // first frame is shown.
            anim.selectDrawable(0);
        }
    }

    private void updateTouchButton(boolean flag) {//触摸播放
        mTouchBtn.setSelected(flag);
        // Refresh and audio layouts are toggled only in degree mode. Outside it they keep whatever
        // visibility they had.
        if (flag) {
            if (isDegreeModeEnabled()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mTouchBtnText.setText(R.string.show_play_off);
        } else {
            if (isDegreeModeEnabled()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            mTouchBtnText.setText(R.string.show_touch_on);
        }
    }

    private void clearViewTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }


    private void initStatsReporter() {//实例化上报类

        // Every provider method reads the activity's fields when it is called, so the reporter
        // always sees current state rather than a snapshot.
        statusReporter = new LiveReporter(System.currentTimeMillis(), new LiveReporter.PlayerInfoProvider() {
            @Override
            public Map<Integer, SourceRecord> getSources() {
                return sourceMap;
            }

            @Override
            public String getNetworkStats() {
                // Network stats are given only while live and with danmu or touch on. The error
                // text is appended after ";" only when an overlay is present and liveInfo is set.
                if (isLive && (danmuEnabled || isTouchOn())) {
                    String status = LiveReporter.formatNetworkStats(atmosphereList);
                    if (hasOverlay && liveInfo != null) {
                        String errormsg = LiveReporter.formatErrorMessage(liveInfo);
                        status += ";" + errormsg;
                    }
                    return status;
                } else {
                    return null;
                }
            }

            @Override
            public boolean isRecording() {
                return isRecordSelected();
            }

            @Override
            public String getExtra() {
                return "";
            }

            @Override
            public String getModeStatus() {
                if (listAdapter != null) {
                    return LiveReporter.formatStatusWith(listAdapter.getKey(), listAdapter.getReadyKey());
                } else {
                    return null;
                }
            }

            @Override
            public List<StreamTarget> getPushTargets() {
                return isTouchOn() ? pendingItems2 : activeChannels;
            }

            @Override
            public String getPowerMode() {
                // Yields "[CPU]" when autoRotate is true, otherwise "[Battery]".
                return "[" + (autoRotate ? "CPU" : "Battery") + "]";
            }

            @Override
            public Point getHolderSize(int index) {
                Line6ViewHolder holder = getHolder4(index);
                return holder != null ? holder.point : null;
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                if (isPlayButtonOn()) {
                    return LiveReporter.InteractionMode.play;
                } else if (isShareScreenSelected()) {
                    return LiveReporter.InteractionMode.shareScreen;
                } else if (isTouchOn()) {
                    return LiveReporter.InteractionMode.touch;
                } else {
                    return LiveReporter.InteractionMode.none;
                }
            }

            @Override
            public Map<Integer, Integer> getSourceCounts() {
                return countById;
            }

            @Override
            public String getLiveName() {
                return liveName != null ? liveName : "";
            }

            @Override
            public boolean isRtmpOn() {
                // Reports false until the view has been bound.
                if (mRtmpBtn != null) {
                    return mRtmpBtn.isSelected();
                } else {
                    return false;
                }
            }

            @Override
            public boolean isLive() {
                return isLive;
            }

            @Override
            public boolean isRtspOn() {
                if (mRtspSBtn != null) {
                    return mRtspSBtn.isSelected();
                } else {
                    return false;
                }
            }

            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.line8;
            }
        });
    }



    /**
     * Reverse lookup in countById: returns a key whose value equals the argument, or -1 when the
     * map is empty or no value matches. Values are unboxed and compared as ints. With duplicate
     * values the key returned depends on HashMap iteration order, which is unspecified.
     */
    private int findKeyForValue(int value) {
        Iterator keyIterator = countById.keySet().iterator();
        int key;
        do {
            if (!keyIterator.hasNext()) {
                return -1;
            }
            key = (Integer) keyIterator.next();
        } while (countById.get(key) != value);

        return key;
    }

    private void checkResolution() {
        if (service != null) {
            int code = service.getResolutionState();
            // Loading is dismissed and the failure is shown only for codes DeviceChecks treats as
            // special.
            if (!DeviceChecks.isNotSpecialState(code)) {
                dismissLoading();
                showSubmitFailure(code);
            }
        }
    }

    private void setTransportState2(boolean enabled) {
        if (service != null) {
            // The service is told only when an overlay is present, but the button state always
            // follows the argument.
            if (hasOverlay) {
                service.setTransportDisabled(!enabled);
            }
        }
        mTransportBtn.setSelected(enabled);
        mTransportBtnText.setSelected(enabled);
    }


    //切换模式
    private void onModeClicked(DirectorScene mode) {
        // Clicking the mode already live does nothing; ids are compared null-safely. A mode with
        // getMode() is applied, UNSET_MODE switches to the mosaic layout, and anything else shows
        // prompt 3.
        if (mode == null) {
            return;
        }
        DirectorScene mLiveItem = holderAdapter.getLiveItem();
        if (mLiveItem != null) {
            if (AppUtils.equalsNullSafe(mode.getId(), mLiveItem.getId())) {
                return;
            }
        }
        if (mode.getMode() != null) {
            AppLogger.logDebug(getClassTag(), "clickMode:" + mode.getMode());
            // Here the live mode is recorded before the sources are applied, while the mosaic
            // branch applies the layout first.
            holderAdapter.setLiveMode(mode);
            applySourceMode(mode, true);
            sendRecorderCommand(LiveReporter.ReportEvent.swichMode, null);
        } else if (mode.getIndex() == DirectorScene.UNSET_MODE) {
            AppLogger.logDebug(getClassTag(), "clickMode:INDEX_NULL");
            applyMosaicLayout();
            holderAdapter.setLiveMode(mode);
            sendRecorderCommand(LiveReporter.ReportEvent.swichMode, null);
        } else {
            showPrompt(3, null);
        }
    }

}
