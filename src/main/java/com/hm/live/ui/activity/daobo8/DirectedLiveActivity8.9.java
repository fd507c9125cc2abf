package com.hm.live.ui.activity.daobo8;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.AudioVisualizer;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.adapter.OnItemActionListener;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.config3.DirectorScene;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.IndexedListener;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextListener2;
import app.dispatch.TimeListener;
import app.model3.IntentKey;
import app.model3.OutputResolution;
import app.modelist.ModeStateBinder;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.util2.DensityUtils;
import app.util2.DeviceInfo2;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import helper.DeviceHelper;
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
import log.ExtraListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ReportListener2;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import log.ViewSizeListener;

public class DirectedLiveActivity8 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener,
        StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener,
        ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener,
        ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener,
        CaptureSink, ViewSizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener,
        RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener,
        RtmpListener2, CallbackD, ExtraListener, StateListener, ItemListener, TripleListener, FinishListener, HdmiListener,
        DeviceHelper {

    /**
     * Request id handed to playMedia for atmosphere sound effects.
     */
    public static final int GET_SOUND_EFFECT = 6;

    /**
     * Milliseconds between CPU temperature reads (one minute).
     */
    private static final int TEMPERATURE_REFRESH_INTERVAL = 60000;

    boolean autoRotate = true;

    private List<DirectorScene> channelItems = new ArrayList<>();

    private List<DirectorScene> backupRecordList = new ArrayList<>();

    // -------------------- 播放模式 --------------------

    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    ModeStateBinder<Line6ViewHolder> holderAdapter;
    private String currentTag;
    private String currentSource2;

    PptSettingsDialog mediaController;
    PicsDialog imagePopup;

    OutputResolution beautyLevel;

    boolean active;

    RemoteControlManager effectController;

    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;

    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;

    @BindView(R.id.local_icon)
    ImageView mLocalIcon;

    @BindView(R.id.local_volume)
    HorizontalVolumeView mLocalVolume;

    @BindView(R.id.local_usb_volume)
    HorizontalVolumeView mLocalUsbVolume;

    VipHolder vipHolder;

    private VideoSettingsDialog audioSource;

    private ListView listView;

    int controlHeight;
    int retryCount;
    private boolean hasStarted = false;
    private Point containerPoint = new Point();
    private List<Object> modeList = new ArrayList<>();

    private int activeCount = 0;

    private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();

    private Map<Integer, Integer> countById = new HashMap<>();

    private LiveAudioDialog funcPanel;

    /**
     * -1 means no index is selected.
     */
    private int selectedIndex = -1;

    /**
     * -1 means nothing has focus.
     */
    private int focusIndex = -1;

    private Dialog atmosphereDialog;
    private AtmospherePopAdapter atmospherePopAdapter;

    private float savedBrightness;

    private List<TransportRecord> atmosphereList = new ArrayList<>();

    Timer timer;
    TimerTask backgroundTask;

    /**
     * Upper bound on usable source slots. The slot searches also stop at 10.
     */
    private int maxSources = 10;

    private boolean hasOverlay;

    private Set<String> usedNames = new HashSet<>();

    private void initSourceHolders() {
        containerPoint.x = DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.line6_source_width);
        containerPoint.y = DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.line6_source_height);

        boolean isSmall = false;
        // When half of retryCount is no wider than the dimension width, each source tile is shrunk
        // to fit two per row with 10dp between them. For example, with retryCount 700 and 10dp at
        // 30px, the width becomes (700 - 30) / 2 = 335, and the height is derived from that width.
        if (retryCount / 2 <= containerPoint.x) {
            isSmall = true;
            containerPoint.x = (retryCount - DensityUtils.dp2px(getApplicationContext(), 10.0F)) / 2;
            containerPoint.y = (int) SourceHelper.scaleWidthPx(containerPoint.x);
        }
        // Each holder is keyed by its viewType, and countById starts as an identity mapping, so
        // slot n maps to position n until something remaps it.
        View plan = findViewById(R.id.source_holder0);
        Line6ViewHolder holder = new Line6ViewHolder(plan);
        holder.viewType = 0;
        holderMap.put(0, holder);
        countById.put(0, 0);
        deselectIndex(0);
        resetHolder(0);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder1);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 1;
        holderMap.put(1, holder);
        countById.put(1, 1);
        deselectIndex(1);
        resetHolder(1);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder2);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 2;
        holderMap.put(2, holder);
        countById.put(2, 2);
        deselectIndex(2);
        resetHolder(2);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder3);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 3;
        holderMap.put(3, holder);
        countById.put(3, 3);
        deselectIndex(3);
        resetHolder(3);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder4);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 4;
        holderMap.put(4, holder);
        countById.put(4, 4);
        deselectIndex(4);
        resetHolder(4);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder5);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 5;
        holderMap.put(5, holder);
        countById.put(5, 5);
        deselectIndex(5);
        resetHolder(5);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder6);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 6;
        holderMap.put(6, holder);
        countById.put(6, 6);
        deselectIndex(6);
        resetHolder(6);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder7);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 7;
        holderMap.put(7, holder);
        countById.put(7, 7);
        deselectIndex(7);
        resetHolder(7);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder8);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 8;
        holderMap.put(8, holder);
        countById.put(8, 8);
        deselectIndex(8);
        resetHolder(8);
        updateIndexLabels();

        plan = findViewById(R.id.source_holder9);
        holder = new Line6ViewHolder(plan);
        holder.viewType = 9;
        holderMap.put(9, holder);
        countById.put(9, 9);
        deselectIndex(9);
        resetHolder(9);
        updateIndexLabels();

        // Tiles keep their layout width unless the small-screen branch above fired.
        Set<Integer> ids = holderMap.keySet();
        for (Integer id : ids) {
            final Line6ViewHolder holder2 = holderMap.get(id);
            if (isSmall) {
                holder2.setItemWidth(containerPoint.x);
            }

            holder2.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Holders beyond the end of backupRecordList are inert on click.
                    if (holder2.viewType < backupRecordList.size()) {
                        DirectorScene item = backupRecordList.get(holder2.viewType);
                        holderAdapter.setReadyMode(item);
                    }
                }
            });
            holder2.add.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    enableItem(holder2.viewType);
                }
            });
            holder2.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord y = getItem(holder2.viewType);
                    if (y == null) {
                        return;
                    }
                    if (effectController != null) {
                        if (effectController.handleWordKeyEvent(y)) {
                            return;
                        }
                    }
                    if (y.getVideoSource() == InputType.Word) {
                        mediaController.setSourceName(y.getName2());
                        DialogHelper.showDialogSafely(mediaController);

                    } else if (y.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(imagePopup);
                    } else {
                        if (audioSource != null) {
                            audioSource.showSettings(y, holder2.point);
                        }
                    }
                }
            });

            holder2.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord item = getItem(holder2.viewType);
                    if (item == null) {
                        return;
                    }
                    String url = item.getTag();
                    if (url == null) {
                        return;
                    }
                    // The selection flips before the service is told, and the service is only
                    // called when the button's tag holds an Integer source index.
                    holder2.mute.setSelected(!holder2.mute.isSelected());
                    if (holder2.mute.getTag() != null && holder2.mute.getTag() instanceof Integer) {
                        service.setSourceMute(url, holder2.mute.isSelected(), (Integer) holder2.mute.getTag());
                    }
                }
            });
            holder2.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int holderType = holder2.viewType;
                    // The new lock state is the inverse of the button's current selection. The
                    // holder's viewType is translated back to its key before it reaches the panel.
                    boolean showLock = !v.isSelected();

                    holder2.volumeLockBtn.setSelected(showLock);
                    int type = DirectedLiveActivity8.this.findKeyByValue(holderType);
                    funcPanel.setVolumeLockState(type, showLock);

                    // Re-applies the output so the lock takes effect: the mosaic layout when
                    // nothing is live or the live scene is UNSET_MODE, otherwise the live scene
                    // again.
                    DirectorScene cur = holderAdapter.getLiveItem();
                    if (cur == null || cur.getIndex() == DirectorScene.UNSET_MODE) {
                        applyMosaicLayout();
                    } else {
                        applySourceMode(cur, false);
                    }
                }
            });
        }
    }

    private AudioVisualizer mVisualizer;
    private boolean dirty = false;
    boolean showIp = false;

    /**
     * Returns -1 for ids that were never registered.
     */
    private int getMappedPosition(int viewId) {
        Integer val = countById.get(viewId);
        if (val == null) {
            return -1;
        }
        return val;
    }

    private void startSourceTimer() {
        cancelPollTimers();
        if (timer == null) {
            timer = new Timer();
        }
        if (backgroundTask == null) {
            backgroundTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread only posts the work, so the temperature read and UI update
                    // run on messageHandler's thread.
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String temperature = DeviceInfo2.getCpuTemperature();
                            if (!AppUtils.isBlank(temperature)) {
                                updateTemperature(temperature);
                                autoRotate = true;
                            } else {
                                cancelPollTimers();
                                autoRotate = false;
                            }
                        }
                    });
                }
            };
        }
        if (timer != null && backgroundTask != null) {
            // Starts at once and then repeats every TEMPERATURE_REFRESH_INTERVAL ms.
            // Timer.schedule throws IllegalStateException for a task that was already scheduled or
            // cancelled, so backgroundTask must be a fresh instance when this runs.
            timer.schedule(backgroundTask, 0, TEMPERATURE_REFRESH_INTERVAL);
        }

    }

    private void startRtmpTagAnimation() {
        // The background must be an AnimationDrawable or null, or the cast throws. Start failures
        // are swallowed, and the frame is reset to 0 either way.
        AnimationDrawable anim = (AnimationDrawable) mRtmpTag.getBackground();
        if (anim != null) {
            try {
                anim.start();
            } catch (Exception e) {
            }
            anim.selectDrawable(0);
        }
    }

    private void startRtspsTagAnimation() {
        // Same rules as the RTMP tag: the background must be an AnimationDrawable or null.
        AnimationDrawable anim = (AnimationDrawable) mRtspsTag.getBackground();
        if (anim != null) {
            try {
                anim.start();
            } catch (Exception e) {
            }
            anim.selectDrawable(0);
        }
    }

    /**
     * A null list clears the atmosphere entries. Items are copied into this activity's own list,
     * then the info text is refreshed.
     */
    private void setAtmosphereList(List<TransportRecord> items) {
        atmosphereList.clear();
        if (items != null) {
            atmosphereList.addAll(items);
        }
        updateInfoText();
    }

    private void setFocusIndex(int i) {
        focusIndex = i;
        updateInfoText();
    }

    private void initLocalVolumePanel() {
        boolean isDegree = isDegreeModeEnabled();
        funcPanel = new LiveAudioDialog(this, isDegree, maxSources);
        funcPanel.setService(service);
        funcPanel.hideRightView();
        funcPanel.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onVolumeLockToggled(boolean enabled) {
                // The icon ends up selected if either the local or the USB source is enabled. Each
                // shown bar restarts at 0, and a disabled source's bar is hidden.
                mLocalIcon.setSelected(false);
                if (funcPanel.isLocalSourceEnabled()) {
                    mLocalVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalVolume.setCurrent(0);
                } else {
                    mLocalVolume.setVisibility(View.GONE);
                }
                if (funcPanel.isUsbChecked()) {
                    mLocalUsbVolume.setVisibility(View.VISIBLE);
                    mLocalIcon.setSelected(true);
                    mLocalUsbVolume.setCurrent(0);
                } else {
                    mLocalUsbVolume.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isVolumeLockedAt(int index) {
                // The panel asks by its own index, which is mapped to a key before the selection
                // check.
                return isSelectedIndex(findKeyByValue(index));
            }

            @Override
            public void onBgmListChanged(ArrayList<String> newList) {
                Intent intent = new Intent(DirectedLiveActivity8.this, BgmPickActivity.class);
                intent.putExtra(IntentKey.path.getKey(), newList);
                startActivityForResult(intent, 241);
            }

            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();
                DirectorScene cur = holderAdapter.getLiveItem();
                if (cur == null || cur.getIndex() == DirectorScene.UNSET_MODE) {
                    applyMosaicLayout();
                } else {
                    applySourceMode(cur, false);
                }
                updateVolumeLocks();
            }
        });
    }

    private boolean isDegreeModeEnabled() {
        // All three must hold: degree mode not disabled in config, output set to degree4, and the
        // device supporting it.
        return !AppConfig.degreeModeDisabled && beautyLevel == OutputResolution.degree4 && AppConfig.isDegreeModeSupported();
    }

    /**
     * Returns the first slot below both 10 and maxSources that is not selected and whose name is
     * null or already in usedNames, or -1 when none qualifies.
     */
    private int findFreeSourceSlot() {
        for (int i = 0; i < 10; i++) {
            if (i < maxSources) {
                if (!isSelectedIndex(i)) {
                    String name = getSourceName(i);
                    if (name == null || usedNames.contains(name)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first unselected slot below both 10 and maxSources with no source, or -1. The
     * loop bound caps the search at 10 even if maxSources is larger.
     */
    private int findAvailableSlot() {
        for (int i = 0; i < 10; i++) {
            if (i < maxSources) {
                if (!isSelectedIndex(i)) {
                    if (!hasSource(i)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private void openShowLock() {
        // Repeated taps inside the fast-click window are dropped.
        if (!isNotFastClick()) {
            return;
        }
        // The screen is restored before the lock activity opens. The saved brightness is handed
        // over so it can be put back.
        restoreScreen(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), savedBrightness);
        startActivityForResult(intent, 237);
    }

    private void showAtmosphereDialog() {
        atmosphereDialog = new Dialog(this, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        GridView gridView = view.findViewById(R.id.gridView);
        if (AppConfig.atmosphereAddEnabled) {
            // The "ADD" string is the non-SoundEffectInfo entry whose click leads to the picker.
            modeList.add("ADD");
        }
        atmospherePopAdapter = new AtmospherePopAdapter(this, modeList);
        gridView.setAdapter(atmospherePopAdapter);
        atmospherePopAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // Sound effects play immediately. Any other entry requires login before the picker
                // opens, and it returns early if login is still needed.
                if (item instanceof SoundEffectInfo) {
                    SoundEffectInfo atmosphereItem = (SoundEffectInfo) item;
                    if (service != null) {
                        service.playMedia(DeviceType.SoundEffect, atmosphereItem.getLocalPath(), GET_SOUND_EFFECT);
                    }
                } else {
                    if (!LiveUtils.requireLogin(DirectedLiveActivity8.this)) {
                        return;
                    }
                    Intent intent = new Intent(DirectedLiveActivity8.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });
        atmosphereDialog.setContentView(view);
        atmosphereDialog.setCanceledOnTouchOutside(true);
        atmosphereDialog.setCancelable(true);
        Window window = atmosphereDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(window, 380);
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch zoom is ignored while scaling is disabled or degree mode is active.
            if (scaleEnabled) {
                if (!isDegreeModeEnabled()) {
                    float scale = detector.getScaleFactor();
                    if (scale != 1.0f) {
                        // The 0.99 to 1.01 dead band ignores jitter. Growing past it switches to
                        // the full container, and shrinking past it switches back.
                        if (scale > 1.01) {
                            setFullContainer(true);
                        } else if (scale < 0.99) {
                            setFullContainer(false);
                        }

                    }
                }
            }
            // Returning true tells ScaleGestureDetector the event was handled, so each scale
            // factor is relative to the previous event rather than cumulative. A slow pinch whose
            // per-event change stays inside 0.99 to 1.01 never toggles the container.
            return true;
        }
    }

}
