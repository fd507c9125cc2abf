package com.hm.live.ui.activity.v88;

import android.content.Intent;
import android.graphics.Point;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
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

import org.json.JSONException;

import app.base2.BaseCompatActivity;
import app.modelist.ModeStateBinder;
import app.listener.AccountCallback;
import callback.ChannelCallback;
import callback.ControlCallback;
import callback.DecoderCallback;
import callback.EncoderCallback;
import app.listener.ErrorCallback;
import callback.HeartbeatCallback;
import callback.LoginCallback;
import callback.ModeCallback;
import callback.PermissionCallback;
import callback.PlatformCallback;
import callback.ProgressCallback;
import callback.ReportCallback;
import callback.ResultCallback;
import callback.RoomCallback;
import app.listener.RtmpListener;
import callback.ServerCallback;
import callback.SettingsCallback;
import callback.StorageCallback;
import callback.StreamCallback;
import callback.SurfaceCallback;
import callback.SwitchCallback;
import callback.TokenCallback;
import callback.UpgradeCallback;
import app.adapter.OnItemActionListener;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.danmu.DanmuController;
import app.danmu.DanmuMessageHelper;
import device.DeviceHelper;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.audio.type.MirrorMode;
import app.live.model.FeatureType;
import filter.FilterType;
import app.util2.DialogHelper;
import app.util2.FrescoUtils;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.SourceHelper;
import app.util2.VipHelper;
import listener.AudioListener;
import listener.BatteryListener;
import listener.CameraListener;
import listener.CommentListener;
import listener.ConnectionListener;
import listener.DeviceStateListener;
import listener.DownloadListener;
import listener.FocusListener;
import listener.GiftListener;
import listener.InteractListener;
import listener.LayoutListener;
import listener.MicListener;
import app.listener.NetworkListener;
import listener.OverlayListener;
import listener.PlayerListener;
import listener.PreviewListener;
import listener.PushStateListener;
import listener.RecordStateListener;
import listener.ReplayListener;
import listener.SceneListener;
import app.listener.ScoreListener;
import listener.SourceListener;
import listener.SubtitleListener;
import listener.TimerListener;
import listener.TransitionListener;
import app.listener.UploadListener;
import listener.ViewerListener;
import app.listener.VolumeListener;
import listener.WatermarkListener;
import listener.ZoomListener;
import account.ChatMessage;
import app.model3.FrameRate;
import model.IntentKey;
import app.model3.OutputResolution;
import app.model3.RoomType;
import session.PushSession;
import settings.RecordSettingsDialog;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.model4.TaskState;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

/**
 * Vertical directed live screen. It holds the push and record settings dialog, danmu and gift
 * lists, filter panel and cache-recorder logos for slots 0 to 3, and the service callbacks it
 * implements.
 */
public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity
        implements SourceListener, StreamCallback, PreviewListener, PushStateListener, NetworkListener,
        EncoderCallback, DecoderCallback, SurfaceCallback, SwitchCallback, DeviceStateListener, BatteryListener,
        ModeCallback, SettingsCallback, LoginCallback, CameraListener, AudioListener, VolumeListener,
        AccountCallback, RoomCallback, ChannelCallback, ZoomListener, PlatformCallback, UpgradeCallback,
        PermissionCallback, FocusListener, RecordStateListener, SceneListener, LayoutListener, OverlayListener,
        TransitionListener, SubtitleListener, WatermarkListener, ScoreListener, TimerListener, PlayerListener,
        UploadListener, StorageCallback, DownloadListener, ConnectionListener, InteractListener, RtmpListener,
        ResultCallback, TokenCallback, ServerCallback, ReportCallback, HeartbeatCallback, GiftListener,
        ControlCallback, CommentListener, ViewerListener, ReplayListener, MicListener, DeviceHelper,
        ProgressCallback, ErrorCallback {

    private TimerTask heartbeatTask;
    private ScaleGestureDetector gestureDetector; // 缩放手势检测器
    private DamakuAdapter damakuAdapter;
    private List<Object> damakuItems;
    private GiftAdapter giftAdapter;
    private List<ChatMessage> giftList;
    private OverlayItem[] cacheRecorderLogos;
    private boolean isRecording;
    private TaskState taskState;
    boolean restartPending;
    OutputResolution outputResolution;
    LiveStatusDialog liveStatusDialog;
    LiveReporter liveReporter;
    DirectorLayout anchorInfo;
    private boolean previewReady;

    @BindView(com.hm.live.R.id.bad_network_tip)
    TextView mBadNetTip;

    @BindView(com.hm.live.R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;

    @BindView(com.hm.live.R.id.btn_cache_recorder)
    View mCacheRecorderBtn;

    @BindView(com.hm.live.R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;

    @BindView(com.hm.live.R.id.danmu_content)
    TextView mDanmuContent;

    @BindView(com.hm.live.R.id.danmu_status)
    TextView mDanmuStatusText;

    @BindView(com.hm.live.R.id.filter_pop_layout)
    View mFilterLayout;

    @BindView(com.hm.live.R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;

    @BindView(com.hm.live.R.id.recycleview2)
    ListView mGiftListView;

    @BindView(com.hm.live.R.id.filter_pop_more)
    View mMoreFilterView;

    @BindView(com.hm.live.R.id.recycleview)
    RecyclerView mRecyclerView;

    View beautyItemView;
    MagicFilterRecyclerAdapter filterAdapter;
    private SurfaceView previewSurface;
    boolean filterVisible;
    private VerticalModePickDialog3 modePickDialog;
    private RecordSettingsDialog bitrateDialog;
    Timer refreshTimer;
    TimerTask timerTask;
    XiangXinVideoFilterDialog videoFilterDialog;
    DanmuDialog danmuDialog;
    String currentUrl;
    VipHolder vipHolder;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    private PushSession pushSession;
    MlpStartRequest liveController;
    InteractRoomController interactHelper;
    boolean firstStart = true;
    private List<DirectorScene> allItems = new ArrayList<>();
    private boolean isFrozen = false;
    private int currentIndex = -1;
    private int bitrateBase = 0;
    private Set<Integer> selectedIndexes = new HashSet<>();
    private int columnCount = 5;
    private Point screenSize = new Point();
    private Point screenSize2 = new Point();
    private boolean isPush = false;
    private Set<String> cacheRecorderTags = new HashSet<>();
    private Set<Integer> cacheLogoIndexes = new HashSet<>();
    boolean layoutSwapped = false;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    public enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private void initSettingsDialog() {
        // The dialog is built only once. Everything below, including the danmu and still-image
        // setup, runs only on the first call.
        if (bitrateDialog == null) {
            bitrateDialog = new RecordSettingsDialog(this);

            bitrateDialog.setSnService(service);
            bitrateDialog.setScreenMode(anchorInfo);
            // Border drawing is off unless it was saved as on, while the recorder logo is on
            // unless saved as off.
            bitrateDialog.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            bitrateDialog.setModeSwitch(SourceHelper.getTransitionType());
            bitrateDialog.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            bitrateDialog.setSettingListener(new RecordSettingsDialog.RecordSettingListener() {
                @Override
                public void onModeSwitched(int sourceMode) {
                    // The choice is saved before the service check, so it persists even when no
                    // service or encoder config is present. The live encoder is updated only when
                    // both exist.
                    EncoderConfig.TransitionType mode = EncoderConfig.TransitionType.fromId(sourceMode);
                    SourceHelper.saveTransitionType(mode);
                    if (service != null) {
                        EncoderConfig encoderConfig = service.getEncoderConfig();
                        if (encoderConfig != null) {
                            encoderConfig.setTransitionType(mode);
                        }
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean isChecked) {
                    // The preference is stored before sendBorderCheckSetting runs.
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, isChecked);
                    sendBorderCheckSetting();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean isChecked) {
                    setRecorderLogoCheck(isChecked);
                }

                @Override
                public void onMirrorAngleChanged(int mirrorAngle) {
                    // Same pattern as the transition type: always persisted, applied live only
                    // when an encoder config exists.
                    MirrorMode mode = MirrorMode.fromValue(mirrorAngle);
                    SourceHelper.saveMirrorAngle(mode);
                    if (service != null) {
                        EncoderConfig encoderConfig = service.getEncoderConfig();
                        if (encoderConfig != null) {
                            encoderConfig.setMirrorMode(mode);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean isChecked) {
                    toggleCacheRecorder(isChecked);
                }

                @Override
                public void onSeekStart(RecordSettingsDialog.SettingItem menuItem) {
                }

                @Override
                public void onSeekProgress(RecordSettingsDialog.SettingItem menuItem, int progress, boolean fromUser) {
                    // Only user drags on the bitrate item update the label, and only while a
                    // service is bound. Programmatic progress changes are ignored.
                    if (fromUser && service != null && menuItem == RecordSettingsDialog.SettingItem.bitrate) {
                        // The seek bar moves in steps of 100 on top of bitrateBase, for example
                        // progress 12 with bitrateBase 0 gives 1200. Only the label changes while
                        // dragging; nothing is saved or sent to the service until onSeekStop.
                        int bitrate = progress * 100 + bitrateBase;
                        bitrateDialog.setBitrateText(bitrate);
                    }
                }

                @Override
                public void onSeekStop(RecordSettingsDialog.SettingItem itemId) {
                    if (itemId == RecordSettingsDialog.SettingItem.bitrate) {
                        // The value is read back from the dialog rather than taken from a callback
                        // argument, so the saved and applied rate always matches the final bar
                        // position, with the same progress * 100 + bitrateBase formula.
                        int bitrate = bitrateDialog.getProgress(RecordSettingsDialog.SettingItem.bitrate) * 100
                                + bitrateBase;
                        HmLogger.logDebug(getClassTag(), "update rate=" + bitrate);
                        bitrateDialog.setBitrateText(bitrate);
                        // 录制状态与推流状态分别保存码率
                        if (isRecording) {
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, bitrate);
                        } else {
                            PrefsStore.saveIntFor(PrefKey.outBitrate, bitrate);
                        }
                        HmLogger.logDebug(getClassTag(), "save rate=" + bitrate);
                        // The service takes a byte rate, so the bar value is passed through
                        // SourceHelper.toByteRate before it is applied.
                        service.setOutBitrate(SourceHelper.toByteRate(bitrate));
                    }
                }
            });
            bitrateDialog.setMirrorAngle(SourceHelper.getMirrorAngle());

            DialogHelper.applyV88Layout(bitrateDialog.getWindow(), anchorInfo);

            // The danmu buttons stay hidden unless danmu is enabled in AppConfig.
            mDanmuBtnLyt.setVisibility(View.GONE);
            initDanmuViews();

            if (AppConfig.danmuEnabled) {
                mDanmuBtnLyt.setVisibility(View.VISIBLE);

                // Danmu starts closed until the danmu dialog reports a pay area.
                setDanmuClosed(true);
                // The width adjustment runs 500 ms later on uiHandler and uses whatever screenSize
                // holds at that moment.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(screenSize, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                }, 500);

                if (getIntent().hasExtra(IntentKey.pushRoomType.getKey())) {
                    // valueOf throws if the extra is null or does not match a RoomType constant
                    // name, and the exception is not caught here.
                    RoomType pushRoomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(), "pushRoomType=" + pushRoomType);
                    DanmuController.getInstance().setPlatform(pushRoomType);
                }
                initDanmuDialog();
            }

            // 垫图设置
            if (AppConfig.pngsTransitionEnabled) {
                bitrateDialog.setPngsListener(new RecordSettingsDialog.PngsCheckListener() {
                    @Override
                    public void onPreview(boolean flag) {
                        // The dialog is closed before the login and VIP checks, so it stays closed
                        // even when a check fails and no picker opens.
                        DialogHelper.dismissDialogSafely(bitrateDialog);
                        if (!LiveUtils.requireLogin(V88Vertical4LDirectedLiveActivity.this)) {
                            return;
                        }
                        if (!VipHelper.checkVipFunc(V88Vertical4LDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                            return;
                        }
                        Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, PickPngsActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), true);
                        intent.putExtra(IntentKey.isVertical.getKey(), true);
                        intent.putExtra(IntentKey.flag.getKey(), flag);
                        // 226 is the request code the picker's result comes back with.
                        startActivityForResult(intent, 226);
                    }

                    @Override
                    public void onSelect(boolean checked) {
                        // Unchecking skips the login and VIP checks and always saves false.
                        // Checking closes the dialog only when the VIP check fails; a failed login
                        // leaves it open and saves nothing.
                        if (checked) {
                            if (!LiveUtils.requireLogin(V88Vertical4LDirectedLiveActivity.this)) {
                                return;
                            }
                            if (!VipHelper.checkVipFunc(V88Vertical4LDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                                DialogHelper.dismissDialogSafely(bitrateDialog);
                                return;
                            }
                        }
                        bitrateDialog.savePngs(bitrateDialog.getPngsItem(), checked);
                    }
                });

                // 本地的垫图数据，无权限时改为false
                if (VipHelper.hasVipAccess(FeatureType.PngsTransition)) {
                    // Only the log line can raise JSONException. It is swallowed, so pushPngs
                    // still runs.
                    try {
                        HmLogger.logDebug(getClassTag(), "setPngsService:" + bitrateDialog.getPngsItem().getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bitrateDialog.pushPngs();
                } else {
                    bitrateDialog.savePngs(bitrateDialog.getPngsItem(), false);
                }
            }
        }
    }

    private void initLiveController() {
        liveController = new MlpStartRequest(this, anchorInfo, 4);
        liveController.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onPromptOk() {
                playUrl(false);
            }
        });
        liveController.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(List<RtmpRecord> rtmps) {
                if (uiHandler != null) {
                    uiHandler.post(() -> {
                        // The loaded list is handled on the UI thread, and playback starts only if
                        // the loading view is still up. If it was already dismissed, the result is
                        // dropped.
                        if (isLoadingShowing()) {
                            //结束loading动画
                            dismissLoading();
                            playUrl(false);
                        }
                    });
                }
            }

            @Override
            public void onRtmpError(final String msg) {
                if (uiHandler != null) {
                    // Any address error ends loading, clears the button tags and shows the
                    // message, whatever state the UI is in.
                    uiHandler.post(() -> {
                        dismissLoading();
                        clearButtonTags();
                        showErrorToast(msg);
                    });
                }
            }
        });
    }

    /**
     * selectedIndexes is a Set<Integer>, so the int is boxed and removed by value.
     * getHolder(index) must return a holder for this index.
     */
    private void clearSelectedIndex(int index) {
        selectedIndexes.remove(index);
        getHolder(index).index.setSelected(false);
    }

    private void showBadNetTip(ErrorType errorType, String message, int backgroundColor) {
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPush);
        // The tip and the pushError report happen only while pushing. Otherwise the call does
        // nothing.
        if (isPush) {
            mBadNetTip.setText(message);
            forwardToStream(LiveReporter.ReportEvent.pushError, message);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(backgroundColor);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(uiHandler, 242);
        }
    }

    private void toggleCacheRecorder(boolean isChecked) {
        if (service != null) {
            if (isChecked) {
                // With no service bound, neither branch runs and the button keeps its current
                // visibility and tag.
                String videoPath = service.getDotVideoPath();
                service.startCacheRecorder(videoPath, ShowLiveSettings.getCacheRecorderTime());
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
                // The tag is Boolean.TRUE while the cache recorder runs and null once it is
                // stopped.
                mCacheRecorderBtn.setTag(Boolean.TRUE);
            } else {
                service.stopCacheRecorder();
                mCacheRecorderBtn.setVisibility(View.GONE);
                mCacheRecorderBtn.setTag(null);
            }
        }
    }

    private void initDanmuDialog() {
        if (danmuDialog == null) {
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onDanmuStateChanged(boolean isPayArea, String url) {
                    // Leaving the pay area closes danmu and empties both lists. The gift list is
                    // cleared in place and then passed back to the adapter.
                    if (!isPayArea) {
                        setDanmuClosed(true);

                        damakuAdapter.clearItems();
                        giftList.clear();
                        giftAdapter.setItems(giftList);
                        mDanmuStatusText.setText(null);
                    } else {
                        setDanmuClosed(false);
                    }
                }

                @Override
                public void onDanmuOptionChanged(boolean systemDeviceMessage) {}
            });
        }
    }

    private void initFilterPanel() {
        filterVisible = true;
        // The filter panel is hidden only for degree0, degree3 and degree4 at 30 fps. In every
        // other case the layout's own visibility is kept and filterVisible stays true.
        if (outputResolution == OutputResolution.degree0 || outputResolution == OutputResolution.degree3 ||
                outputResolution == OutputResolution.degree4) {
            if (FrameRate.getSavedFps() == FrameRate.fps30) {
                mFilterLayout.setVisibility(View.GONE);
                filterVisible = false;
            }
        }
        mMoreFilterView.setAlpha(0.7f);
        View beautyLayout = findViewById(com.hm.live.R.id.filter_pop1);

        SimpleDraweeView beautyImage = beautyLayout.findViewById(com.hm.live.R.id.item_image);
        TextView beautyText = beautyLayout.findViewById(com.hm.live.R.id.item_text);

        beautyImage.setImageURI(FrescoUtils.toResUri(com.hm.live.R.drawable.ic_beauty_white));
        // The beauty text view's selected state marks beauty as the active filter. Picking a list
        // filter clears it.
        beautyItemView = beautyText;
        beautyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the filter that is already active returns early, so the service is not
                // asked to apply it again.
                if (FilterType.BEAUTY == filterAdapter.getSelected())
                    return;

                filterAdapter.setSelected(FilterType.BEAUTY);
                if (service != null) {
                    service.applyFilter(null, FilterType.BEAUTY);
                }

                beautyItemView.setSelected(true);
                updateInfoText();
            }
        });
        beautyLayout.setAlpha(0.7f);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Children go back to the shared pool when the RecyclerView is detached.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(linearLayoutManager);
        List<FilterType> filterTypes = new ArrayList<FilterType>();
        // BEAUTY has its own button above, so it is left out of the scrolling list.
        for (FilterType value : FilterType.values()) {
            if (value == FilterType.BEAUTY) {
                continue;
            }
            filterTypes.add(value);
        }

        filterAdapter = new MagicFilterRecyclerAdapter(this, filterTypes);

        filterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object data) {
                FilterType filterType = (FilterType) data;

                if (filterType == filterAdapter.getSelected())
                    return;

                filterAdapter.setSelected(filterType);
                if (service != null) {
                    service.applyFilter(null, filterType);
                }

                beautyItemView.setSelected(false);
                updateInfoText();
            }
        });

        mFilterRecycler.setAdapter(filterAdapter);
        // This only marks NONE in the adapter. No filter is sent to the service here.
        filterAdapter.setSelected(FilterType.NONE);
    }

    private void releaseLiveReporter() {
        // The field is cleared after finish, so a second call does nothing.
        LiveReporter reporter = liveReporter;
        if (reporter != null) {
            reporter.finish();
            liveReporter = null;
        }
    }

    private void showContentViews() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mGiftListView.setVisibility(View.VISIBLE);
        mDanmuStatusText.setVisibility(View.VISIBLE);
    }

    /**
     * Each of the slots 0 to 3 gets a logo only while it is playing and its source name is in
     * cacheRecorderTags. Slots not in playingViews always lose their logo. For example, with
     * playingViews {0, 2}, slot 2's source tagged and cacheLogoIndexes {1}: slot 1's logo is
     * removed, slot 2's is added and slot 0 is left alone.
     */
    private void updateCacheRecorderLogo(Set<Integer> playingViews) {
        if (playingViews != null && cacheRecorderLogos != null && bitrateDialog != null
                && bitrateDialog.isCacheRecorderLogoChecked()) {
            for (int i = 0; i < 4; ++i) {

                String sourceName = getSourceName(i);
                boolean isCacheRecorderTag = false;
                if (sourceName != null && cacheRecorderTags.contains(sourceName)) {
                    isCacheRecorderTag = true;
                }
                boolean hasCacheRecodeLogo = cacheLogoIndexes.contains(i);
                boolean isPlaying = playingViews.contains(i);
                HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" +
                        i + ",isPlaying=" + isPlaying + ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecodeLogo);
                if (!isPlaying) {
                    if (hasCacheRecodeLogo) {
                        removeCacheRecorderLogo(i);
                    }
                    continue;
                }
                if (isCacheRecorderTag) {
                    if (!hasCacheRecodeLogo) {
                        addRecorderLogo(i);
                    }
                } else {
                    if (hasCacheRecodeLogo) {
                        removeCacheRecorderLogo(i);
                    }
                }

            }
        } else {
            flushPendingIndexes();
        }
    }
}
