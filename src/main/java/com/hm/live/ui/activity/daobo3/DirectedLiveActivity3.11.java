package com.hm.live.ui.activity.daobo3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.base2.BaseCompatActivity;
import butterknife.BindView;
import app.listener.AccountListener;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.dispatch.FinishListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import callback.LiveCallback;
import app.dispatch.MessageListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import callback.RecordsCallback;
import app.dispatch.RectListener;
import app.listener.ReportListener2;
import app.listener.ResetListener;
import app.listener.RtmpListener2;
import app.listener.SizeListener;
import callback.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import channel.ChannelManager;
import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import config.IntentKey;
import app.model3.LiveConfig;
import app.model3.OutputResolution;
import app.model3.ResolutionLevel;
import control.ControlSource;
import device.DeviceHelper;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.adapter.SwipeTouchListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import app.listener.Callback;
import app.listener.DeviceCapabilityListener;
import app.listener.DeviceListListener;
import app.listener.DeviceListener;
import app.dispatch.FlagIndexListener;
import app.listener.HeaderCallback;
import app.listener.IndexedListener;
import listener.InteractListener;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.dispatch.ListChangeListener;
import app.listener.MapListener;
import listener.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import listener.PlayStateListener;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.SoundEffectListener;
import listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import plan.PlanScheduler;
import player.Player;
import app.report2.ReportActionTask;
import app.scene.SceneConfig;
import app.config2.AppConfig;
import app.audio.type.InputType;
import source.SourceType;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.model4.TaskState;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.LiveReporter.InteractionMode;
import app.util3.LiveReporter.ReportSource;
import app.util3.LiveReporter.ScreenLayout;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;

public class DirectedLiveActivity3 extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener,
        RectListener, ReservedListener, MessageListener2, MarkerCallback,
        AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback,
        PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener,
        MapListener, RtmpListener2, ResetListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, LiveCallback, AccountListener, SizeListener, UserViewListener, RecordsCallback,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener,
        ReportListener2, NoticeListener, ListChangeListener, IndexedListener, DeviceListener,
        RtmpListener, InteractListener, StateListener, ItemListener, TripleListener, FinishListener,
        HdmiListener, CaptureSink, KeyEventListener, TextKeysListener,
        PlayStateListener, DeviceHelper, DeviceListListener, DeviceCapabilityListener,
        MessageListener, TripleStringCallback, Callback {
    private static final int MAX_SLOTS = LiveConfig.streamCount; // 数据源路数
    /**
     * One window per source: the window count always equals the source count.
     */
    private static final int MAX_VIEW_COUNT =
            MAX_SLOTS;// 数据源的窗口数量
    private long liveId;
    private boolean finishing2;

    DanmuDialog danmuDialog;
    private LiveAudioDialog funcPanel;
    private Timer elapsedTimer;

    DirectedOsAdapter3 directedAdapter;

    InteractRoomController interactPanel;

    VoteDialog voteDialog;

    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;//RTSP
    @BindView(R.id.source_layout)
    RelativeLayout mSourceLayout;
    private Timer refreshTimer;
    private String lastMessage;

    private float lockValue;
    @BindView(R.id.text_info)
    TextView mInfoText;
    @BindView(R.id.text_bit)
    TextView mBitText;
    private TimerTask elapsedTask;
    @BindView(R.id.text_time)
    TextView mTimeText;

    private long startTime;

    private String leftNameText;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;

    private boolean rememberedFlag;
    private VideoSettingsDialog chatPanel;
    private boolean dragging; // 滑动
    private float downX;
    private float cachedZoom;
    @BindView(R.id.text_online)
    TextView mOnlineText;
    private ChannelManager audienceHolder;
    private boolean isRecordingMode;
    private TaskState liveInfo;

    private SourceRecord currentLiveInfo;

    private boolean canTransport;

    private boolean canTransportAlt;

    /**
     * The reporter pulls all of its values through these callbacks, so each one reads the current
     * activity state at report time.
     */
    private void initStatsReporter() {
        streamController = new LiveReporter(System.currentTimeMillis(), new ReportSource() {
            @Override
            public boolean isActive() {
                return DirectedLiveActivity3.this.isLiveActive();
            }

            @Override
            public String getLeftName() {
                // Never returns null; a missing name becomes an empty string.
                return DirectedLiveActivity3.this.leftNameText == null ? "" :
                        DirectedLiveActivity3.this.leftNameText;
            }

            @Override
            public String getSourceKey() {
                // Null when there is no audienceHolder.
                return DirectedLiveActivity3.this.audienceHolder != null ?
                        LiveReporter.formatStatus(DirectedLiveActivity3.this.audienceHolder.getKey())
                        : null;
            }

            @Override
            public Point getPointAt(int index) {
                DirectedLiveViewHolder3 viewHolder =
                        DirectedLiveActivity3.this.getViewHolder(index);
                return viewHolder != null ? viewHolder.point : null;
            }

            @Override
            public java.util.Map<Integer, SourceRecord> getSourceItems() {
                // Returns the activity's own map, so the reporter sees later changes to it.
                return DirectedLiveActivity3.this.itemMap;
            }

            @Override
            public String getStreamInfo() {
                // Returns null unless pushing and either transport is allowed or touch mode is on.
                // The error text is appended only when canTransportAlt is set and liveInfo exists.
                return DirectedLiveActivity3.this.isPush &&
                        (DirectedLiveActivity3.this.canTransport || DirectedLiveActivity3.this.isTouchMode()) ?
                        (DirectedLiveActivity3.this.canTransportAlt && DirectedLiveActivity3.this.liveInfo != null
                                ? LiveReporter.formatNetworkStats(DirectedLiveActivity3.this.cachedItems)
                                + ";" + LiveReporter.formatErrorMessage(DirectedLiveActivity3.this.liveInfo)
                                : LiveReporter.formatNetworkStats(DirectedLiveActivity3.this.cachedItems)) : null;
            }

            @Override
            public String getCpuLabel() {
                return "[" + (DirectedLiveActivity3.this.autoRefresh ? "CPU" : "Battery") + "]";
            }

            @Override
            public String getSuffix() {
                return "";
            }

            @Override
            public InteractionMode getInteractionMode() {
                // Priority order: play, then screen share, then touch, then none.
                return DirectedLiveActivity3.this.isPlayActive() ?
                        InteractionMode.play :
                        DirectedLiveActivity3.this.isShareScreenOn() ?
                                InteractionMode.shareScreen :
                                DirectedLiveActivity3.this.isTouchMode() ? InteractionMode.touch :
                                        InteractionMode.none;
            }

            @Override
            public List<StreamTarget> getSourceList() {
                // In touch mode the report lists activeFilters, otherwise recordList.
                return DirectedLiveActivity3.this.isTouchMode() ?
                        DirectedLiveActivity3.this.activeFilters :
                        DirectedLiveActivity3.this.recordList;
            }

            @Override
            public boolean isRtmpSelected() {
                View rtmpBtn = DirectedLiveActivity3.this.mRtmpBtn;
                if (rtmpBtn != null) {
                    return rtmpBtn.isSelected();
                }
                return false;
            }

            @Override
            public boolean isPushing() {
                return DirectedLiveActivity3.this.isPush;
            }

            @Override
            public Map<Integer, Integer> getIndexMap() {
                return DirectedLiveActivity3.this.indexMap;
            }

            @Override
            public boolean isRtspSelected() {
                View rtspSBtn = DirectedLiveActivity3.this.mRtspSBtn;
                return rtspSBtn != null ? rtspSBtn.isSelected() : false;
            }

            @Override
            public ScreenLayout getScreenLayout() {
                return ScreenLayout.horizontal;
            }
        });
    }

    LiveReporter streamController;

    boolean autoRefresh = true;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * Assumes a holder exists for index. The volume meter is zeroed before the slot is reused.
     */
    private DirectedLiveViewHolder3 prepareHolder(int index) {
        DirectedLiveViewHolder3 viewHolder = getViewHolder(index);
        viewHolder.volumeView.setCurrent(0);
        return viewHolder;
    }

    private void startTouchRecord() {
        if (service != null) {
            RtmpRecord record = new RtmpRecord();
            record.setName(
                    recordList.get(0).getUrl());
            record.setPath(getString(R.string.show_touch_on));
            int status = service.startRtmpRecord(record, null);
            // On a failing status the error is shown and the button tags are reset. Otherwise a
            // loading indicator waits for the result.
            if (!DeviceChecks.isNotSpecialState(status)) {
                showSubmitFailure(status);
                resetButtonTags();
            } else {
                showLoading();
            }
        }
    }

    private void stopVirtualGuide() {
        SnService snService = this.service;
        if (snService != null) {
            snService.sendGuideCommand("" + liveId, ControlSource.VirtualGuide,
                    ReportActionTask.ActionState.stop);
        }
    }

    private void applyTextGroupRecord(TextGroupRecord groupTextRecord) {
        if (groupTextRecord == null) {
            return;
        }
        // Does nothing without a player. Text records are added in special play and inserted
        // otherwise. Any other record removes its texts.
        if (mediaHolder != null) {
            if (Player.isTextRecord(groupTextRecord)) {
                if (isSpecialPlay()) {
                    mediaHolder.addRecord(groupTextRecord);
                } else {
                    mediaHolder.insertRecord(groupTextRecord);
                }
                return;
            }
            mediaHolder.removeRecord(groupTextRecord.getTexts());
        }
    }

    private ArrayList<StreamTarget> recordList = new ArrayList<>();

    private void refreshStatus() {
        resetLiveState(false);
    }

    private void buildSourceViews() {
        OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        if (isRecordingMode) {
            ResolutionLevel.setLevel(ResolutionLevel.getLevel());
        }
        // Usable width is the screen width minus the left part of the bottom bar and a 12dp
        // margin.
        int screenWidth = (screenSize.x - DensityUtils.getDimensionPx(getApplicationContext(),
                R.dimen.directed_bottom_bar_left_width)) - DensityUtils.dpToPx(
                getApplicationContext(),
                12.0F);
        // itemGap holds the slot width, not a gap. It is used as the layout width of every slot
        // and for containerPoint, so it must be updated whenever itemWidth changes.
        int itemWidth = itemGap = DensityUtils.getDimensionPx(getApplicationContext(),
                R.dimen.directed_bottom_itemAllW3);
        // Spreads the spare width evenly over MAX_VIEW_COUNT + 1 gaps, one before each slot and
        // one after the last. For example, screenWidth 1000, itemWidth 200 and 4 slots give (1000
        // - 800) / 5 = 40 px per gap. Integer division drops any remainder.
        itemPadding = (screenWidth - (itemWidth * MAX_VIEW_COUNT)) / (MAX_VIEW_COUNT + 1);
        HmLogger.logDebug(getClassTag(),
                "itemW=" + itemGap + ",screenW=" + screenWidth + ",padding=" + itemPadding);

        // 间距为负时缩小每个窗口的宽度
        boolean narrowItems = false;
        // The slots do not fit at their design width, for example (1000 - 4 * 300) / 5 = -40. The
        // gap is then fixed at 5dp and the slot width is derived from it: (1000 - 5 * padding) /
        // 4.
        if (itemPadding < 0) {
            int padding = DensityUtils.dpToPx(getApplicationContext(), 5.0F);
            itemPadding = padding;
            itemWidth = (screenWidth - ((padding) * (MAX_VIEW_COUNT + 1))) / MAX_VIEW_COUNT;
            itemGap = itemWidth;
            narrowItems = true;
        }
        this.mSourceLayout.removeAllViews();
        LayoutInflater inflate = LayoutInflater.from(this);
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            View v = inflate.inflate(R.layout.item_directed_live_source3, null);
            LinearLayout container = v.findViewById(R.id.out_layout);
            DirectedLiveViewHolder3 holder3 = new DirectedLiveViewHolder3(v);
            holder3.viewType = i;
            viewHolders.put(i, holder3);
            // indexMap starts as the identity, with slot i mapped to view i. findKeyByValue later
            // reverses it to find which slot a view currently shows.
            indexMap.put(i, i);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemGap,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.mSourceLayout.addView(v, params);
            if (narrowItems) {
                holder3.setItemWidth(itemGap);
            }
            // All slots share one width, so only the first slot records the slot size: x is the
            // width and y is its scaled counterpart.
            if (i == 0) {
                int defaultWidth = (int) SourceHelper.scaleWidthPx(itemGap);
                containerPoint.x = itemGap;
                containerPoint.y = defaultWidth;
            }
            container.setGravity(Gravity.CENTER_VERTICAL);

            setItemMargin(i, holder3.rootView);
            deselectItem(i);
            resetViewHolder(i);
            this.refreshIndexLabels();
            SwipeTouchListener swipeTouchListener = new SwipeTouchListener();
            // 设置该View的Tag
            swipeTouchListener.setTag(holder3.viewType);
            // An upward swipe must travel 70dp before it counts.
            swipeTouchListener.setThreshold(DensityUtils.dpToPx(getApplicationContext(), 70.0F));
            swipeTouchListener.setDirection(SwipeTouchListener.SwipeListener.Direction.top);
            swipeTouchListener.setListener(new SwipeTouchListener.SwipeListener() {
                @Override
                public void onSwipe(Direction direction) {
                    // 处理滑动触发事件
                    final int tag = (int) swipeTouchListener.getTag();

                    //上滑
                    SourceRecord otherInfo = getSourceAt(tag);
                    if (otherInfo != null) {
                        showPrompt(1, otherInfo.getTag());
                    }
                }
            });
            holder3.container.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // 上下滑动事件
                    swipeTouchListener.setTriggered(true);
                    swipeTouchListener.onTouch(view, motionEvent);
                    // Masking drops the pointer index, so a second finger arrives as
                    // ACTION_POINTER_DOWN and is not mistaken for a first touch.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                            // While the black screen button is selected, a touch only hides the
                            // controls and is consumed before any focus handling.
                            if (isBlackBtnSelected()) {
                                setControlsVisible(false);
                                return true;
                            }
                            SourceRecord otherInfo = getSourceAt(holder3.viewType);
                            if (otherInfo != null) {
                                // Tap to focus is armed only for camera sources outside the free
                                // version. The down position is stored in downX and cachedZoom
                                // (the Y coordinate).
                                if (otherInfo.getVideoSource() == InputType.Camera && !AppConfig.isFreeVersion()) {
                                    downX = motionEvent.getX();
                                    cachedZoom = motionEvent.getY();
                                    HmLogger.logVerbose(getClassTag(), "ACTION_DOWN x=" + downX + ",y=" + cachedZoom);
                                    dragging = true;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            HmLogger.logVerbose(getClassTag(),"ACTION_POINTER_DOWN");
                            // A second finger cancels the pending focus, so a pinch never ends in
                            // a focus tap.
                            dragging = false;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                            // Focus uses the ACTION_DOWN coordinates, not those of the release.
                            if (dragging) {
                                setFocus(downX, cachedZoom);
                            }
                            dragging = false;
                            break;
                    }
                    // Always consuming the event keeps the container receiving MOVE and UP events,
                    // which both the swipe detector and the focus tap rely on.
                    return true;
                }
            });
            holder3.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interactPanel != null) {
                        // A slot that the interactive room is still using for an open conference
                        // cannot take a new source.
                        if (holder3.viewType == interactPanel.getOpPosition()
                                && interactPanel.getConferenceId() != null) {
                            showErrorToastRes(R.string.interact_create_add_ing);
                            return;
                        }
                    }
                    addSourceAt(holder3.viewType);
                }
            });
            holder3.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord sourceInfo = getSourceAt(holder3.viewType);
                    if (sourceInfo != null) {
                        // The remote control handler gets the first chance at the click. If it
                        // consumes it, no settings dialog opens.
                        if (cacheHelper != null && cacheHelper.handleWordKeyEvent(sourceInfo)) {
                            return;
                        }
                        if (sourceInfo.getVideoSource()
                                == InputType.Word) {
                            channelManager.setSourceName(sourceInfo.getName2());
                            DialogHelper.showDialogSafely(channelManager);
                        } else if (sourceInfo.getVideoSource()
                                == InputType.Image) {
                            DialogHelper.showDialogSafely(imagePanel);
                        } else if (sourceInfo.getVideoSource()
                                == InputType.Conference) {
                            if (interactPanel != null) {
                                interactPanel.refreshResult(holder3.viewType);
                            }
                        } else {
                            if (chatPanel != null) {
                                chatPanel.showSettings(sourceInfo, holder3.point);
                            }
                        }
                    } else {
                        // An empty slot still opens the interactive room result when the room is
                        // operating on that slot.
                        if (interactPanel != null
                                && interactPanel.getOpPosition() == holder3.viewType) {
                            interactPanel.refreshResult(holder3.viewType);
                        }
                    }
                }
            });
            holder3.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int tag = holder3.viewType;
                    boolean selected = !view.isSelected();
                    holder3.volumeLockBtn.setSelected(selected);
                    // The volume lock is stored against the slot key mapped to this view, not the
                    // view position. The scene or layout is then reapplied so the lock takes
                    // effect.
                    int key = findKeyByValue(tag);
                    funcPanel.setVolumeLockState(key, selected);
                    SceneConfig currentScene = audienceHolder.getCurrentScene();
                    if (currentScene != null
                            && !currentScene.isSpecialModeThird()) {
                        applyPlayMode(audienceHolder.getCurrentScene(), false);
                    } else {
                        applyCurrentLayout();
                    }
                }
            });
            holder3.changeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSlotMenu(holder3.viewType);
                }
            });
            holder3.muteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord sourcePlay = getSourceAt(holder3.viewType);
                    if (sourcePlay != null) {
                        if (sourcePlay.getVideoSource()
                                == InputType.Conference) {
                            if (interactPanel != null) {
                                interactPanel.toggleStreamAudio(holder3.viewType);
                            }
                        } else {
                            String tag1 = sourcePlay.getTag();
                            if (tag1 != null) {
                                // The button toggles visually for any tagged source. The service
                                // is told only when the button carries an Integer tag.
                                holder3.muteBtn.setSelected(!holder3.muteBtn.isSelected());
                                if (holder3.muteBtn.getTag() != null
                                        && holder3.muteBtn.getTag() instanceof Integer) {
                                    service.setTagSelected(tag1, holder3.muteBtn.isSelected(),
                                            (int) holder3.muteBtn.getTag());
                                }
                            }
                        }
                    }
                }
            });
            // Holders are created for every slot up to MAX_VIEW_COUNT so lookups by index stay
            // valid. Slots at or beyond sourceLimit are only hidden.
            if (i >= sourceLimit) {
                v.setVisibility(View.GONE);
            }
            // With a single source there is nothing to switch to. INVISIBLE keeps the button's
            // space so the row layout does not shift.
            if (sourceLimit == 1) {
                holder3.changeBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    PptSettingsDialog channelManager;

    PicsDialog imagePanel;

    PlanScheduler captureHelper;

    View contentView;

    RemoteControlManager cacheHelper;

    private List<SceneConfig> items = new ArrayList<>();

    List<SceneConfig> allSources = new ArrayList<>();

    private Player mediaHolder = new Player();
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int bitrate1 = -1;
    private int bitrateIndex = -1;
    private int inputBitrate2 = -1;
    private int inputFps2 = -1;
    private int bitrate2 = -1;
    private int outputFps2 = -1;
    private int fpsIndex = -1;
    private int focusedIndex = -1;
    private int currentIndex = -1;
    private int lastLockSlot = -1;
    private List<TransportRecord> cachedItems = new ArrayList<>();
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    private Map<Integer, DirectedLiveViewHolder3> viewHolders = new HashMap<>();
    private Map<Integer, Integer> indexMap = new HashMap<>();
    private Point containerPoint = new Point();
    private int itemPadding = 0;
    private int itemGap = 0;

    /**
     * Starts at the full window count; slots at or beyond it are hidden in buildSourceViews.
     */
    private int sourceLimit = MAX_VIEW_COUNT;

    private boolean isPush = false;
    private Point viewSize = new Point();
    private Point screenSize = new Point();

    private void showSource(int position, SourceRecord source, SurfaceView preview,
                            int count, int visibility) {
        addSurfaceView(position, source, preview, count, visibility, false);
    }

    /**
     * The info text reads viewSize, so it is refreshed right after the size changes.
     */
    private void updateViewSize(int width, int height) {
        viewSize.x = width;
        viewSize.y = height;
        HmLogger.logDebug(getClassTag(),
                "update view size=(" + width + "," + height + ")");
        updateInfoText();
    }

    private void resetVolumeController() {
        funcPanel.decreaseLocalVolume();
    }

    private void resetLiveState(boolean keepReport) {

        // Reads as (!isPush && !isLiveActive()) || keepReport. The elapsed timer and time text are
        // cleared only when nothing is pushing or live, or when the caller forces it.
        if (!isPush && !isLiveActive() || keepReport) {
            if (elapsedTimer != null) {
                elapsedTimer.cancel();
                elapsedTimer = null;
            }
            if (elapsedTask != null) {
                elapsedTask.cancel();
                elapsedTask = null;
            }
            startTime = 0;
            mTimeText.setText(null);
        }

        //复位统计数据
        if (!isPush) {

            mInfoText.setText(null);
            mBitText.setText(null);
            mOnlineText.setVisibility(View.GONE);
            inputBitrate = -1;
            inputFps = -1;
            bitrate1 = -1;
            bitrateIndex = -1;
            inputBitrate2 = -1;
            inputFps2 = -1;
            bitrate2 = -1;
            outputFps2 = -1;
            fpsIndex = -1;
            focusedIndex = -1;
            currentIndex = -1;
            lastLockSlot = -1;
            lastMessage = null;

            sendSessionCommand(null);
            postSessionCommand(null);
        }
        updateInfoText();
    }


    private void openLockScreen() {
        // Returns without opening the lock screen when the click interval check rejects the click.
        if (!checkClickInterval()) {
            return;
        }
        restoreBrightness(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), lockValue);
        startActivityForResult(intent, 237);
    }

    private void releaseImagePanel() {
        if (imagePanel != null) {
            imagePanel.clearPics();
            imagePanel.setSourceIdValue(null);
            imagePanel.setSourceNameText(null);
        }
    }

    private void clearPanels() {
        // The PPT source name goes back to the default for its type before the preview is cleared
        // and the source refreshed.
        if (currentLiveInfo != null)
            currentLiveInfo.setName2(getString(SourceType.PPT.getDevType()));
        if (channelManager != null) {
            channelManager.clearPreview();
        }
        refreshCurrentSource();
    }

    private boolean flagZ2 = false;

    ArrayList<StreamTarget> activeFilters = new ArrayList<>();

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the zoom, so setting progress from code does not feed back
            // into setZoom.
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Only the vertical seek bar shows the zoom bar and schedules it to hide.
            if (seekBar.getId() == R.id.vseekBar) {
                showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                delayDismissZoom();
            }
        }
    }

    private void refreshWithFlag(boolean keepRunning) {
        setTransportSelected(keepRunning);

        updateInfoText();
    }

    private void markStopped() {
        // The push state is saved in rememberedFlag before stopPush, which would otherwise leave
        // no record that a push was running.
        finishing2 = true;
        rememberedFlag = isPush;
        if (isPush) {
            stopPush();
        }

        // The preview is stopped whether or not a push was running.
        stopPreview(true);
    }
}
