package com.hm.live.ui.activity.v88;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import app.callback.OverlayController;
import app.config.ResourceCache;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.crop.CacheRecorder;
import app.danmu.DanmuController;
import app.danmu.DanmuMessageHelper;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.TransportRecord;
import app.util2.DialogHelper;
import app.util2.FrescoUtils;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.SourceHelper;
import app.util2.VipHelper;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import app.audio.type.MirrorMode;
import app.adapter.OnItemActionListener;
import app.live.model.FeatureType;
import app.model3.FrameRate;
import app.model3.OutputResolution;
import app.model3.RoomType;
import model.IntentKey;
import filter.FilterType;
import account.ChatMessage;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.listener.AccountListener;
import listeners.ChatListener;
import app.listener.ConfigListener;
import app.danmu.DanmuListener;
import listeners.GiftListener;
import listeners.HeaderListener;
import app.listener.ItemListListener;
import app.dispatch.LifecycleListener;
import app.listener.LoginListener;
import app.listener.MapListener;
import listeners.MessageListener;
import app.listener.ModeListener;
import app.listener.NoticeListener;
import listeners.PlatformListener;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import listeners.RoomListener;
import app.listener.RtmpListener;
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import listeners.StorageListener;
import app.listener.TextKeyListener;
import listeners.UpgradeListener;
import listeners.VipListener;

import org.json.JSONException;

import callback.AudioStateCallback;
import callback.BitrateCallback;
import callback.CameraCallback;
import callback.ConnectionCallback;
import callback.DecoderCallback;
import callback.DeviceStateCallback;
import callback.EncoderCallback;
import callback.LayoutCallback;
import callback.LogoCallback;
import callback.MixerCallback;
import callback.MonitorCallback;
import callback.NetworkCallback;
import callback.OverlayCallback;
import callback.PictureCallback;
import callback.PlayerCallback;
import callback.PreviewCallback;
import callback.PushStateCallback;
import callback.RecordStateCallback;
import callback.RemoteCallback;
import callback.SceneCallback;
import callback.ScreenCallback;
import app.listener.ServiceCallback;
import callback.SnapshotCallback;
import callback.SourceStateCallback;
import callback.StreamCallback;
import callback.SubtitleCallback;
import callback.TimerCallback;
import callback.TransitionCallback;
import callback.UploadCallback;
import callback.VolumeCallback;

import app.listener.StateListener;

public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity
        implements PreviewCallback,
        VipListener,
        ServiceCallback,
        MixerCallback,
        DecoderCallback,
        StorageListener,
        LoginListener,
        MessageListener,
        UpgradeListener,
        StreamCallback,
        SceneCallback,
        SoundEffectListener,
        LifecycleListener,
        MapListener,
        DeviceStateCallback,
        LayoutCallback,
        ScreenCallback,
        RoomListener,
        NoticeListener,
        ConfigListener,
        BitrateCallback,
        SizeListener,
        PlatformListener,
        DanmuListener,
        NetworkCallback,
        VolumeCallback,
        RemoteCallback,
        OverlayCallback,
        PictureCallback,
        SubtitleCallback,
        LogoCallback,
        PushStateCallback,
        TransitionCallback,
        PlayerCallback,
        SourceStateCallback,
        MonitorCallback,
        ModeListener,
        AudioStateCallback,
        EncoderCallback,
        RecordStateCallback,
        RtmpListener,
        RecordsListener,
        HeaderListener,
        ItemListListener,
        TextKeyListener,
        GiftListener,
        ConnectionCallback,
        AccountListener,
        CameraCallback,
        SnapshotCallback,
        UploadCallback,
        TimerCallback,
        StateListener,
        ChatListener,
        ReportListener {
    private enum PlayState {
        playing,
        stopped,
        loading
    }

    boolean flag2;
    private float previewScale;
    private boolean isRecording;
    private Timer durationTimer;
    private DamakuAdapter damakuAdapter;
    private List<Object> damakuItems;
    private GiftAdapter giftAdapter;
    private List<ChatMessage> giftItems;
    Timer timer;
    private CacheRecorder bitrateMonitor;
    TimerTask refreshTask;
    VipHolder vipHolder;
    MlpStartRequest cacheRecordManager;
    private boolean isPushing = false;
    /**
     * Source names checked by updateCacheRecorderLogo to decide which playing sources get a logo.
     */
    private Set<String> cacheTags = new HashSet<>();
    /**
     * Source indexes (0 to 3) treated as currently carrying a cache recorder logo.
     */
    private Set<Integer> cacheLogoIndexes = new HashSet<>();

    /**
     * The dialog is built once. Later calls skip everything here, including the danmu and PNG
     * setup below, which therefore also runs only once.
     */
    private void setupSettingsDialog() {
        if (bitrateMonitor == null) {
            bitrateMonitor = new CacheRecorder(this);
            bitrateMonitor.setSnService(service);
            bitrateMonitor.setScreenMode(modeConfig);
            bitrateMonitor.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            bitrateMonitor.setModeSwitch(SourceHelper.getTransitionType());
            bitrateMonitor.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            bitrateMonitor.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {
                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int progress, boolean fromUser) {
                    // While dragging, only the label changes, and only for user drags with a
                    // service present. Nothing is saved or applied until onSeekStop.
                    if (fromUser && service != null) {
                        if (item == CacheRecorder.SettingItem.bitrate) {
                            // each seek step adds 100 to the base bitrate
                            final int br = progress * 100 + bitrateBase;
                            bitrateMonitor.setBitrateText(br);
                        }
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        // This recomputes from the seek bar's final progress instead of the last
                        // drag value, and does not check fromUser. Example: progress 25 with
                        // bitrateBase 0 gives 2500.
                        final int br = bitrateMonitor.getProgress(CacheRecorder.SettingItem.bitrate) * 100 + bitrateBase;

                        HmLogger.logDebug(getClassTag(), "update rate=" + br);
                        bitrateMonitor.setBitrateText(br);
                        // Recording and pushing keep separate saved bitrates. Whichever mode is
                        // active at release gets the value.
                        if (isRecording) {
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, br);
                        } else {
                            PrefsStore.saveIntFor(PrefKey.outBitrate, br);
                        }
                        HmLogger.logDebug(getClassTag(), "save rate=" + br);
                        // The service receives the value after SourceHelper.toByteRate, not the
                        // raw seek value shown in the text.
                        service.setStreamBitrate(SourceHelper.toByteRate(br));
                    }
                }

                @Override
                public void onMirrorAngleChanged(int angle) {
                    // The choice is persisted even without a service, so it survives. The live
                    // encoder is updated only when one exists.
                    final MirrorMode mode = MirrorMode.fromValue(angle);
                    SourceHelper.saveMirrorAngle(mode);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setProfileLevel(mode);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean checked) {
                    toggleCacheRecorder(checked);
                }

                @Override
                public void onModeSwitched(int mode) {
                    // The same pattern as the mirror angle: always saved, applied to the encoder
                    // only if present.
                    final EncoderConfig.TransitionType type = EncoderConfig.TransitionType.fromId(mode);
                    SourceHelper.saveTransitionType(type);
                    if (service != null) {
                        final EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean checked) {
                    // The preference is written before sendBorderCheck runs.
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, checked);
                    sendBorderCheck();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean checked) {
                    updateRecorderLogo(checked);
                }
            });
            bitrateMonitor.setMirrorAngle(SourceHelper.getMirrorAngle());
            DialogHelper.applyV88Layout(bitrateMonitor.getWindow(), modeConfig);
            // The danmu button and views are hidden first and shown again only when danmu is
            // supported. Otherwise they stay hidden.
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideDanmuViews();
            if (AppConfig.supportDanmu) {
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                updateLiveVisibility(true);
                // The width adjustment is posted 500 ms later on fullscreenAnchor's queue, so it
                // runs after this setup has returned.
                fullscreenAnchor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(normalSize, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                }, 500);
                if (getIntent().hasExtra(IntentKey.pushRoomType.getKey())) {
                    // Enum.valueOf throws if the extra is not an exact RoomType constant name, or
                    // if getStringExtra returns null.
                    RoomType pushRoomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(), "pushRoomType=" + pushRoomType);
                    DanmuController.getInstance().setPlatform(pushRoomType);
                }
                setupDanmuDialog();
            }
            if (AppConfig.supportPngsTransition) {
                bitrateMonitor.setPngsListener(new CacheRecorder.PngsCheckListener() {
                    @Override
                    public void onPreview(boolean checked) {
                        // The dialog closes before the login and VIP checks, so it is gone even
                        // when a check fails.
                        DialogHelper.dismissDialogSafely(bitrateMonitor);
                        if (!LiveUtils.requireLogin(V88Horizontal4LDirectedLiveActivity.this)) {
                            return;
                        }
                        if (!VipHelper.checkVipFunc(V88Horizontal4LDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                            return;
                        }
                        Intent intent = new Intent(V88Horizontal4LDirectedLiveActivity.this, PickPngsActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.flag.getKey(), checked);
                        startActivityForResult(intent, 226);
                    }

                    @Override
                    public void onSelect(boolean selected) {
                        // Checks apply only when turning PNGs on; turning them off is always
                        // saved. A failed login leaves the dialog open, while a failed VIP check
                        // closes it.
                        if (selected) {
                            if (!LiveUtils.requireLogin(V88Horizontal4LDirectedLiveActivity.this)) {
                                return;
                            }
                            if (!VipHelper.checkVipFunc(V88Horizontal4LDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                                DialogHelper.dismissDialogSafely(bitrateMonitor);
                                return;
                            }
                        }
                        bitrateMonitor.savePngs(bitrateMonitor.getPngsItem(), selected);
                    }
                });
                // Without VIP access, the stored PNG selection is forced off. With it, the saved
                // PNGs are pushed.
                if (VipHelper.hasVipAccess(FeatureType.PngsTransition)) {
                    // Only the log line can throw here. On JSONException the trace is printed and
                    // pushPngs still runs.
                    try {
                        HmLogger.logDebug(getClassTag(), "setPngsService:" + bitrateMonitor.getPngsItem().getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bitrateMonitor.pushPngs();
                } else {
                    bitrateMonitor.savePngs(bitrateMonitor.getPngsItem(), false);
                }
            }
        }
    }

    /**
     * Each call creates a new manager and replaces the previous one along with its listeners.
     */
    private void setupCacheRecorder() {
        cacheRecordManager = new MlpStartRequest(this, modeConfig, 4);
        cacheRecordManager.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onPromptOk() {
                playUrl(false);
            }
        });
        cacheRecordManager.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(final List<RtmpRecord> rtmpRecords) {
                // View.post runs the block on the UI thread. If fullscreenAnchor is null, the
                // result is dropped.
                if (fullscreenAnchor != null) {
                    fullscreenAnchor.post(new Runnable() {
                        @Override
                        public void run() {
                            // Playback starts only while the loading indicator is still up. If an
                            // error has already dismissed it, a late load result starts nothing.
                            if (isLoadingShowing()) {
                                dismissLoading();
                                playUrl(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onRtmpError(final String error) {
                if (fullscreenAnchor != null) {
                    fullscreenAnchor.post(new Runnable() {
                        @Override
                        public void run() {
                            // The error path runs without checking the loading state: it clears
                            // button tags and shows the error text.
                            dismissLoading();
                            clearButtonTags();
                            showErrorToast(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Set.remove takes an Object, so the int is boxed and the Integer value is removed. It is not
     * treated as a position.
     */
    private void clearPlayingIndex(int index) {
        enabledIndices.remove(index);

        V88ViewHolder holder7 = getHolder7(index);
        holder7.index.setSelected(false);
    }

    public enum BadTipType {
        netError,
        pushError,
        netState,
        addrAccupy;
    }

    private void showBadTips(BadTipType type, String tips, int color) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + this.isPushing);
        // Outside of pushing, the call does nothing: no tip is shown and nothing is reported.
        if (isPushing) {
            mBadNetTip.setText(tips);
            dispatchRemote(LiveReporter.ReportEvent.pushError, tips);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(color);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(fullscreenAnchor, 242);
        }
    }

    /**
     * With no service, neither the recorder nor the button changes. The button's tag is
     * Boolean.TRUE while recording is on and null when off.
     */
    private void toggleCacheRecorder(boolean checked) {
        if (service != null) {
            if (checked) {
                // The recording goes to the service's dot video path for the duration set in
                // ShowLiveSettings.
                service.startCacheRecorder(service.getDotVideoPath(), ShowLiveSettings.getCacheRecorderTime());
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
                mCacheRecorderBtn.setTag(Boolean.TRUE);
            } else {
                service.stopCacheRecorder();
                mCacheRecorderBtn.setVisibility(View.GONE);
                mCacheRecorderBtn.setTag(null);
            }
        }
    }

    /**
     * Built once; later calls keep the existing dialog and VipHolder.
     */
    private void setupDanmuDialog() {
        if (danmuDialog == null) {
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setOnDanmuListener(new DanmuDialog.OnDanmuListener() {
                @Override
                public void onDanmuStateChanged(boolean connected, String message) {
                    // On disconnect, the danmu list, gift list and status text are emptied. The
                    // cleared gift list is handed back to its adapter.
                    if (!connected) {
                        updateLiveVisibility(true);
                        damakuAdapter.clear();
                        giftItems.clear();
                        giftAdapter.setData(giftItems);
                        mDanmuStatusText.setText(null);
                    } else {
                        updateLiveVisibility(false);
                    }
                }

                @Override
                public void onDanmuVisibilityChanged(boolean visible) {
                }
            });
        }
    }

    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    View rightPanel;
    private MagicFilterPopAdapter magicFilterAdapter;
    private Point screenSize = new Point();
    private ModePickDialog3 modePickDialog;
    private List<DirectorScene> sourceList = new ArrayList<>();
    private int playingIndex = -1;
    private OverlayItem[] overlayItems;
    MagicFilterRecyclerAdapter filterAdapter;
    private List<TransportRecord> activeItems = new ArrayList<>();
    ResourceCache dataManager = new ResourceCache();
    boolean filterEnabled;
    /**
     * The added offset in the bitrate formula: seek progress times 100 plus this.
     */
    private int bitrateBase = 0;
    private boolean hasPendingAction;
    private Set<Integer> enabledIndices = new HashSet<>();
    private int maxColumns = 5;
    private Point normalSize = new Point();
    private Point previewSize2 = new Point();
    XiangXinVideoFilterDialog videoFilterDialog;
    boolean cpuMode = true;
    DirectorLayout modeConfig;
    OverlayController chatAdapter;
    boolean canSendEvents = false;
    LiveReporter listener;
    boolean switchOn;
    OutputResolution beautyDegree;
    String currentUrl;
    DanmuDialog danmuDialog;

    private void setupFilterPop() {
        filterEnabled = true;
        // With degree0, degree3 or degree4 at 30 fps, the filter bar is hidden and filterEnabled
        // is false. The adapter is still built below.
        if ((beautyDegree == OutputResolution.degree0 || beautyDegree == OutputResolution.degree3 || beautyDegree == OutputResolution.degree4)
                && FrameRate.getSavedFps() == FrameRate.fps30) {
            mFilterLayout.setVisibility(View.GONE);
            filterEnabled = false;
        }
        mMoreFilterView.setAlpha(0.7f);
        View topRecommendation = findViewById(R.id.filter_pop1);
        final FilterType defaultType = FilterType.NONE;

        TextView itemText;
        SimpleDraweeView imageView;

        imageView = (SimpleDraweeView) topRecommendation.findViewById(R.id.item_image);
        itemText = (TextView) topRecommendation.findViewById(R.id.item_text);
        imageView.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));

        // rightPanel is the beauty entry's text. Its selected state is true only while BEAUTY is
        // the chosen filter.
        rightPanel = itemText;
        itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking the filter that is already selected returns early, so service.setFilter
                // is not called again.
                if (FilterType.BEAUTY == filterAdapter.getSelected()) {
                    return;
                }
                filterAdapter.setSelected(FilterType.BEAUTY);
                if (service != null) {
                    service.setFilter(null, (FilterType.BEAUTY));
                }
                rightPanel.setSelected(true);
                updateInfoText();
            }
        });
        topRecommendation.setAlpha(0.7f);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(linearLayoutManager);
        List<FilterType> items = new ArrayList<>();
        for (FilterType type : FilterType.values()) {
            // BEAUTY is left out of the scrolling list because it has its own entry at the top.
            if (type != FilterType.BEAUTY) {
                items.add(type);
            }
        }
        filterAdapter = new MagicFilterRecyclerAdapter(this, items);
        filterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object holder) {
                final FilterType item = (FilterType) holder;
                if (item == filterAdapter.getSelected()) {
                    return;
                }
                filterAdapter.setSelected(item);
                if (service != null) {
                    service.setFilter(null, item);
                }
                rightPanel.setSelected(false);
                updateInfoText();
            }
        });
        mFilterRecycler.setAdapter(filterAdapter);
        // The starting selection is NONE. This only marks the adapter; no filter is sent to the
        // service.
        filterAdapter.setSelected(FilterType.NONE);
    }

    /**
     * The helper is finished once and cleared, so a second call does nothing.
     */
    private void releasePushHelper() {
        if (listener != null) {
            listener.finish();
            listener = null;
        }
    }

    private void showLiveViews() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    /**
     * @param playingIndexes 表示播放那几个视频
     */
    private void updateCacheRecorderLogo(Set<Integer> playingIndexes) {
        // When the set, overlays or dialog are missing, or the logo option is off, only
        // applyPendingIndexes runs and logos are left as they are. The normal path never calls
        // applyPendingIndexes.
        if ((playingIndexes == null) || (overlayItems == null) || bitrateMonitor == null || (!bitrateMonitor.isCacheRecorderLogoChecked())) {
            applyPendingIndexes();
            return;
        }
        // This always walks sources 0 to 3. For each one: if not playing, its logo is removed if
        // present. If playing and its name is in cacheTags, a logo is added unless one is there.
        // If playing and untagged, any logo is removed.
        for (int i = 0; i < 4; i++) {
            String sourceName = getSourceName(i);
            // A source with no name counts as untagged, so a playing unnamed source loses its
            // logo.
            boolean isCacheRecorderTag = (sourceName != null) && cacheTags.contains(sourceName);
            boolean hasCacheRecoderLogo = cacheLogoIndexes.contains(i);
            boolean isPlaying = playingIndexes.contains(i);

            HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i + ",isPlaying=" + isPlaying
                    + ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecoderLogo);

            if (!isPlaying) {
                if (hasCacheRecoderLogo) {
                    removeRecorderLogo(i);
                }
                continue;
            }
            if (isCacheRecorderTag) {
                if (hasCacheRecoderLogo) {
                    continue;
                }
                addCacheRecorderLogo(i);
            } else {
                if (hasCacheRecoderLogo) {
                    removeRecorderLogo(i);
                }
            }
        }
    }
}
