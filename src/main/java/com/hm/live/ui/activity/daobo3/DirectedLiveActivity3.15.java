package com.hm.live.ui.activity.daobo3;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import app.device.model.DevRecord;
import butterknife.BindView;
import callback.AudioMixCallback;
import callback.BitrateCallback;
import callback.CameraCallback;
import callback.DanmuCallback;
import callback.FilterCallback;
import callback.GiftCallback;
import callback.GraffitiCallback;
import callback.GuestCallback;
import callback.HdmiCallback;
import callback.InteractCallback;
import callback.LayoutCallback;
import callback.LoginCallback;
import callback.LogoCallback;
import callback.NetworkCallback;
import callback.OverlayCallback;
import callback.PlaybackCallback;
import callback.PlaylistCallback;
import callback.PreviewCallback;
import callback.PublishCallback;
import callback.RecordStateCallback;
import callback.ResolutionCallback;
import callback.SceneCallback;
import callback.ScoreCallback;
import callback.ScreenShareCallback;
import callback.SourceAddCallback;
import callback.SourceRemoveCallback;
import callback.SubtitleCallback;
import callback.TimerCallback;
import callback.TransitionCallback;
import callback.VolumeCallback;
import callback.ZoomCallback;
import channel.ChannelManager;
import account.ChatMessage;
import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.PrefKey;
import control.LiveController;
import app.danmu.DanmuController;
import app.danmu.DanmuMessageHelper;
import device.DeviceCallback;
import app.live.model.FeatureType;
import filter.FilterType;
import app.config3.DirectorLayout;
import app.listener.AccountListener;
import listener.ConnectListener;
import app.listener.DeviceListener;
import listener.EncoderListener;
import listener.FileListener;
import listener.GameListener;
import listener.ItemClickListener;
import app.listener.MediaListener;
import listener.MenuListener;
import app.listener.ModeListener;
import listener.MuteListener;
import app.listener.NoticeListener;
import listener.PermissionListener;
import listener.ProjectionListener;
import app.event.PushListener;
import listener.QualityListener;
import app.listener.RecordListener;
import app.listener.RtmpListener;
import listener.ServiceListener;
import listener.SettingListener;
import listener.SnapshotListener;
import listener.SourceListener;
import listener.StatusListener;
import app.event.StreamListener;
import listener.TemplateListener;
import app.dispatch.TextListener;
import app.dispatch.TimeListener;
import app.listener.UploadListener;
import app.audio.type.InputType;
import app.audio.type.MirrorMode;
import app.model3.AddSourceKind;
import model.IntentKey;
import model.OverlayItem;
import app.model3.RoomType;
import app.scene.SceneConfig;
import app.crop.CacheRecorder;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import util.CacheManager;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import app.util2.VipHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class DirectedLiveActivity3 extends BaseCompatActivity implements SourceAddCallback, EncoderListener,
        LoginCallback, PlaylistCallback, GiftCallback, SettingListener, ItemClickListener, FileListener,
        ResolutionCallback, SubtitleCallback, MenuListener, TemplateListener, ProjectionListener, PublishCallback,
        ScoreCallback, DanmuCallback, DeviceListener, AccountListener, MediaListener, SceneCallback, NoticeListener,
        RecordListener, SourceListener, FilterCallback, PlaybackCallback, OverlayCallback, TimerCallback,
        BitrateCallback, TransitionCallback, InteractCallback, RecordStateCallback, HdmiCallback, LogoCallback,
        SourceRemoveCallback, GraffitiCallback, PermissionListener, VolumeCallback, ZoomCallback, AudioMixCallback,
        PushListener, MuteListener, TextListener, TimeListener, StatusListener, StreamListener, PreviewCallback,
        ServiceListener, CameraCallback, ScreenShareCallback, NetworkCallback, GuestCallback, ConnectListener,
        ModeListener, SnapshotListener, DeviceCallback, RtmpListener, QualityListener, LayoutCallback,
        UploadListener, GameListener {

    LiveController liveController;
    private int focusLeft;
    private int focusTop;
    private SourceRecord selectedSource;
    private Timer statusTimer;
    private String currentTag;
    InteractRoomController interactPanel;
    private Dialog alertDialog;
    private MagicFilterPopAdapter magicFilterPopAdapter;
    private int currentIndex;
    TimerTask statusTask;
    MagicFilterRecyclerAdapter magicFilterAdapter;
    boolean isLiving;
    private Timer elapsedTimer;
    private TimerTask elapsedTask;
    private String pendingAddr;

    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.vseekBar)
    VerticalSeekBar mZoomSeekBar;

    boolean autoRefresh = true;
    boolean filterShown = false;

    private CacheRecorder cacheManager;
    private float cachedZoom;

    private ChannelManager audienceHolder;

    private List<SceneConfig> audioSources = new ArrayList<>();

    private int bitrateIndex = -1;
    private int inputBitrate2 = -1;
    private int fpsIndex = -1;
    private List<SourceRecord> cachedSources = new ArrayList<>();

    /**
     * Keyed by slot position; getSourceAt returns null for an empty slot.
     */
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    private boolean isRecordingMode = false;

    private ArrayList<StreamTarget> recordList = new ArrayList<>();


    private OverlayItem[] optionArray;

    /**
     * The limit starts at MAX_SLOTS. A value of 1 switches the source list and the change button
     * to single-slot behaviour.
     */
    private int sourceLimit = MAX_SLOTS;

    private Point touchPoint = new Point();
    private boolean camAvailable = false;
    private boolean zoomEnabled = false;
    private int bitrateOffset = 0;

    private boolean rememberedFlag;
    private boolean finishing2;

    private boolean isPush = false;

    private List<SourceRecord> boundSources = new ArrayList<>();

    private List<DevRecord> boxList = new ArrayList<>();

    private List<SourceRecord> extraSources = new ArrayList<>();

    CacheManager cacheHolder = new CacheManager();
    ArrayList<StreamTarget> activeFilters = new ArrayList<>();

    View contentView;
    private DamakuAdapter damakuAdapter;
    private GiftAdapter giftAdapter;
    private List<ChatMessage> danmuList;

    boolean isRequestingMlp;

    private enum PlayState {
        playing,
        stopped,
        loading // 转菊花
    }


    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the zoom, so setting the progress from code does not feed
            // back into setZoom.
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The same listener is handed to gameDialog, so zoom-bar handling is limited to the
            // view with id vseekBar.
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

    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(R.id.danmu_btn_text)
    TextView mDanmuBtnText;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;

    private void initSettingsPanel() {

        // The whole setup, including the danmu and pngs wiring, runs only on the first call. Later
        // calls return without doing anything while cacheManager is set.
        if (cacheManager == null) {

            cacheManager = new CacheRecorder(this);
            cacheManager.setSnService(service);
            cacheManager.setScreenMode(DirectorLayout.Horizontal);
            cacheManager.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));

            cacheManager.setModeSwitch(SourceHelper.getTransitionType());
            cacheManager.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            cacheManager.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onModeSwitched(int index) {

                    // The choice is saved even when service or its encoder config is missing. It
                    // is applied to the live encoder only when both exist.
                    EncoderConfig.TransitionType modeSwitch = EncoderConfig.TransitionType.fromId(index);
                    SourceHelper.saveTransitionType(modeSwitch);
                    if (service != null) {
                        EncoderConfig encodeConfig = service.getEncoderConfig();
                        if (encodeConfig != null) {
                            encodeConfig.setTransitionType(modeSwitch);
                        }
                    }
                }

                @Override
                public void onSourceBorderChanged(boolean checked) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, checked);
                    applyBorderCheck();
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean checked) {
                    applyCacheRecorderLogo(checked);
                }

                @Override
                public void onMirrorAngleChanged(int index) {
                    // Saved first, then applied to the live encoder only when service and its
                    // config exist.
                    MirrorMode mirrorAngle = MirrorMode.fromValue(index);
                    SourceHelper.saveMirrorAngle(mirrorAngle);
                    if (service != null) {
                        EncoderConfig encodeConfig = service.getEncoderConfig();
                        if (encodeConfig != null) {
                            encodeConfig.setProfileLevel(mirrorAngle);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean checked) {
                    applyCacheRecorder(checked);
                }


                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {

                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int progress, boolean fromUser) {
                    if (fromUser) {
                        if (service != null && item == CacheRecorder.SettingItem.bitrate) {
                            // The slider moves in steps of 100 on top of bitrateOffset, so
                            // progress 25 with an offset of 0 shows 2500. Only user drags update
                            // the text here; the value is saved when the drag stops.
                            int rate = (progress * 100 + bitrateOffset);
                            cacheManager.setBitrateText(rate);
                        }

                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        // The saved rate goes to recordOutBitrate in recording mode and to
                        // outBitrate otherwise, so the two modes keep separate values. The same
                        // progress*100 + bitrateOffset formula is used as during the drag, so the
                        // saved value matches the label.
                        int rate = (cacheManager.getProgress(CacheRecorder.SettingItem.bitrate) * 100 + bitrateOffset);
                        HmLogger.logDebug(getClassTag(), "update rate=" + rate);
                        cacheManager.setBitrateText(rate);
                        if (isRecordingMode)
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, rate);
                        else
                            PrefsStore.saveIntFor(PrefKey.outBitrate, rate);
                        HmLogger.logDebug(getClassTag(), "save rate=" + rate);
                        service.showBitrateText3(SourceHelper.toByteRate(rate));
                    }
                }
            });
            cacheManager.setMirrorAngle(SourceHelper.getMirrorAngle());

            // Hidden first, then shown again only when danmu is enabled.
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideLiveViews();
            if (AppConfig.danmuEnabled) {
                //弹幕按钮可使用
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                setTouchMode(true);
                // The width adjustment runs 500 ms later on messageHandler instead of inline
                // during setup.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(touchPoint, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                }, 500);

                if (getIntent().hasExtra(IntentKey.pushRoomType.getKey())) {
                    // RoomType.valueOf throws if the extra is not exactly the name of a constant.
                    RoomType roomType = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(), "pushRoomType=" + roomType);
                    DanmuController.getInstance().setPlatform(roomType);
                }
                initDanmuDialog();
            }

            if (AppConfig.pngsEnabled) {
                cacheManager.setPngsListener(new CacheRecorder.PngsCheckListener() {
                    @Override
                    public void onPreview(boolean checked) {
                        // The settings dialog closes before the login and VIP checks, so it is
                        // gone even when a check fails and the picker is never opened.
                        DialogHelper.dismissDialogSafely(cacheManager);
                        if (!LiveUtils.requireLogin(DirectedLiveActivity3.this)) {
                            return;
                        }
                        if (!VipHelper.checkVipFunc(DirectedLiveActivity3.this, FeatureType.PngsTransition)) {
                            return;
                        }

                        Intent intent = new Intent(DirectedLiveActivity3.this, PickPngsActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.flag.getKey(), checked);
                        // The picker's result comes back through onActivityResult with request
                        // code 226.
                        DirectedLiveActivity3.this.startActivityForResult(intent, 226);
                    }

                    @Override
                    public void onSelect(boolean checked) {
                        // Login and VIP are checked only when turning the option on. Turning it
                        // off always saves false.
                        if (checked) {
                            if (!LiveUtils.requireLogin(DirectedLiveActivity3.this)) {
                                return;
                            }
                            if (!VipHelper.checkVipFunc(DirectedLiveActivity3.this, FeatureType.PngsTransition)) {
                                DialogHelper.dismissDialogSafely(cacheManager);
                                return;
                            }
                        }
                        cacheManager.savePngs(cacheManager.getPngsItem(), checked);
                    }

                });

                // Without VIP access the saved pngs choice is forced off. With access, a
                // JSONException only affects the log line; pushPngs still runs.
                if (VipHelper.hasVipAccess(FeatureType.PngsTransition)) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setPngsService:" + cacheManager.getPngsItem().getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cacheManager.pushPngs();
                } else {
                    cacheManager.savePngs(cacheManager.getPngsItem(), false);
                }

            }
        }
    }

    private boolean isShareScreenOn() {
        // A null tag counts as off. Any other tag must be a Boolean or the cast throws.
        return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
    }

    /**
     * Only the first activeFilters entry with an MLP URL is published; the loop stops once
     * publishing has started. isRequestingMlp is set only when service is present and a publish
     * call was made.
     */
    private void publishFirstPlayableSource(boolean showPg) {
        if (recordList != null) {
            for (StreamTarget streamTarget : activeFilters) {
                if (streamTarget != null && UrlUtils.isMlpUrl(streamTarget.getUrl())) {
                    if (service != null) {
                        service.startPublish(streamTarget.getUrl());
                        isRequestingMlp = true;
                        if (showPg) {
                            showLoadingProgress(R.string.processing);
                        }
                        break;
                    }
                }
            }
        }
    }


    private ListSourceItemDialog sourceDialog;
    /**
     * Nothing happens while sourceDialog is null. With a single slot, only bound sources that pass
     * isCameraN8Type are offered. Otherwise the list is built in a fixed order: interact entries,
     * cacheHolder devices, boxes, cached, bound and extra sources, then the addable kinds. Any
     * entry for which hasItemWithId is true is skipped.
     */
    private void showSourceListDialog(int groupId, boolean loading) {
        CustomizeListItemDialog dialog = sourceDialog;
        if (dialog != null) {
            dialog.setTag(groupId);
            List<Object> itemList = new ArrayList<>();
            if (sourceLimit == 1) {
                for (SourceRecord rec : boundSources) {
                    if (LiveUtils.isCameraN8Type(getApplicationContext(), rec.getVideoSource(), rec.getName2())) {
                        itemList.add(rec);
                    }
                }
            } else {

                if (interactPanel != null) {
                    interactPanel.checkOpPosition(groupId, itemList);
                }

                cacheHolder.addDevices(itemList);

                for (DevRecord dev : boxList) {
                    if (!hasItemWithId(SourceHelper.toHbdpTag(dev))) {
                        itemList.add(dev);
                    }
                }

                for (SourceRecord rec : cachedSources) {
                    if (!hasItemWithId(rec.getTag())) {
                        itemList.add(rec);
                    }
                }


                // A bound source whose tag equals pendingAddr is put straight into the slot, and
                // the dialog closes without listing anything. pendingAddr is cleared on this path
                // and again below on every other path, so it only affects one call.
                for (SourceRecord rec : boundSources) {
                    if (!hasItemWithId(rec.getTag())) {
                        if (pendingAddr != null) {
                            if (AppUtils.equalsNullSafe(rec.getTag(), pendingAddr)) {
                                pendingAddr = null;
                                assignSourceToSlot(groupId, rec);
                                sourceDialog.dismiss();
                                return;
                            }
                        }
                        itemList.add(rec);
                    }
                }
                for (SourceRecord rec : extraSources) {
                    if (!hasItemWithId(rec.getTag())) {
                        itemList.add(rec);
                    }
                }

                for (AddSourceKind sources : AddSourceKind.ADDABLE) {
                    itemList.add(sources);
                }
                if (loading)
                    releaseResources2();
            }
            pendingAddr = null;
            // An empty list shows a toast instead of an empty dialog.
            if (itemList.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
            } else {
                sourceDialog.setItems(itemList);
                sourceDialog.show();

            }
        }
    }

    /**
     * zoomEnabled is cleared first, so any early exit, a swallowed camera exception, or a maxZoom
     * of 0 or less leaves zoom disabled.
     */
    private void updateCamState() {
        zoomEnabled = false;
        HmLogger.logDebug(getClassTag(), "updateCamState_____");
        if (camAvailable) {
            if (service != null && service.getCameraController() != null) {
                try {
                    boolean flashlightEnabled = service.getCameraController().isFlashlightEnabled();
                    boolean toggledCamEnabled = service.getCameraController().isToggledCamEnabled();
                    zoomEnabled = service.getCameraController().isZoomEnabled();
                    HmLogger.logDebug(getClassTag(), "update cam state zoomEnabled=" + zoomEnabled + ",flashlightEnabled=" + flashlightEnabled + ",toggledCamEnabled=" + toggledCamEnabled);

                } catch (Exception ignored) {
                }
                if (zoomEnabled) {
                    int maxZoom = getMaxZoom();
                    int zoom = getCurrentZoom();
                    HmLogger.logDebug(getClassTag(), "update cam state zoomMax=" + maxZoom + ",zoom = " + zoom);
                    if (maxZoom <= 0) {
                        zoomEnabled = false;
                    } else {
                        // The max is set before the progress, so the bar's range already covers
                        // the zoom value applied next.
                        mZoomSeekBar.setMax(maxZoom);
                        setZoomProgress(zoom);
                    }

                }
            }

        } else {
            zoomEnabled = false;
            HmLogger.logDebug(getClassTag(), "update cam state false");
        }


    }

    DanmuDialog danmuDialog;
    VipHolder vipHolder;

    private void initDanmuDialog() {
        // Built only once; later calls keep the existing dialog and listener.
        if (danmuDialog == null) {
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onStateChanged(boolean on, String roomId) {
                    // Turning danmu off clears both the list and the adapters and returns to touch
                    // mode. damakuAdapter, giftAdapter and danmuList must already be set by then.
                    if (!on) {
                        setTouchMode(true);
                        damakuAdapter.clearItems();
                        danmuList.clear();
                        giftAdapter.setItems(danmuList);
                        mDanmuStatusText.setText(null);
                    } else {
                        setTouchMode(false);
                    }
                }

                @Override
                public void onRecordingChanged(boolean on) {

                }
            });
        }
    }

    private SourceRecord getSourceAt(int position) {
        return itemMap.get(position);
    }

    private boolean isStatusTimerRunning() {
        return statusTimer != null;
    }

    private void resetViewHolder(int position) {

        // Positions without a view holder are ignored.
        DirectedLiveViewHolder3 mListViewHolder = getViewHolder(position);
        if (mListViewHolder == null) {
            return;
        }
        mListViewHolder.name.setText(null);
        mListViewHolder.hdmiTipLayout.setVisibility(View.GONE);
        mListViewHolder.setOpVisible(false);
        // In single-slot mode the change button is hidden but keeps its layout space.
        mListViewHolder.changeBtn.setVisibility(sourceLimit == 1 ? View.INVISIBLE : View.VISIBLE);
        mListViewHolder.image.setImageBitmap(null);
        mListViewHolder.add.setVisibility(View.VISIBLE);
        mListViewHolder.container.removeAllViews();
        mListViewHolder.container.setTag(null);
        mListViewHolder.image.setVisibility(View.VISIBLE);
        mListViewHolder.fileProgress.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the slot layout stable. A value of -1 resets the level
        // display.
        mListViewHolder.volumeView.setVisibility(View.INVISIBLE);
        mListViewHolder.volumeView.setCurrent(-1);
        mListViewHolder.ratioText.setVisibility(View.GONE);
        mListViewHolder.addProgress.setVisibility(View.GONE);
        mListViewHolder.itemCorner.setVisibility(View.GONE);
        mListViewHolder.settingsImg.setVisibility(View.VISIBLE);
        mListViewHolder.interactImg.setVisibility(View.GONE);
        mListViewHolder.muteBtn.setVisibility(View.VISIBLE);


    }

    /**
     * 展示loading
     */
    private void showLoading4() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }


    private void setDanmuSelected(boolean isEnable) {
        mDanmuBtn.setSelected(isEnable);
        mDanmuBtnText.setSelected(isEnable);

    }

    private GameDialog gameDialog;
    private void initGameDialog() {

        gameDialog = new GameDialog(this);
        gameDialog.setSeekBarListener(new SeekBarListener());
        gameDialog.setListener(new GameDialog.GameRecordListener() {
            @Override
            public void onUpdate(GameRecord changed) {
                updateLogo(changed);
            }

            @Override
            public void onSave(GameRecord changed) {
                updateOverlay(changed);
            }

            @Override
            public void onTimeEdit(GameRecord info) {
                Intent intent = new Intent(DirectedLiveActivity3.this, ShowGameTimeMenu.class);
                // The edited time comes back through onActivityResult with request code 238.
                startActivityForResult(intent, 238);
            }
        });
    }

    private SourceRecord findSourceByEnum(InputType input) {
        // HashMap iteration order is unspecified, so if several slots share the same input, any
        // one of them may be returned. A null value in itemMap would throw here.
        for (Integer key : itemMap.keySet()) {
            if (itemMap.get(key).getVideoSource() == input) {
                return itemMap.get(key);
            }
        }
        return null;
    }

    private boolean isSampleTimerRunning() {
        // Counted as running only when both the timer and its task exist.
        return elapsedTimer != null && elapsedTask != null;
    }

    private void resetFlags() {
        finishing2 = false;
        // isPush goes back to the remembered value, not to false.
        isPush = rememberedFlag;
    }

    private void showPreviewDialog() {
        if (alertDialog != null && service != null) {
            // The current filter is marked as selected before the dialog opens. Nothing is shown
            // while alertDialog or service is null.
            FilterType e = service.getFilterType(null);
            magicFilterPopAdapter.setSelected(e);
            alertDialog.show();
        }
    }

    /**
     * 显示多少秒的延迟
     *
     * @param delayTime
     */
    private void showDelayText(int delayTime) {
        // The number is appended to the label with an "s" suffix, so 5 gives the label followed by
        // "5s".
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delayTime + "s");
    }
}
