package com.hm.live.ui.activity.daobo3;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.PickAtmosphereActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.SettingsClient;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import app.adapter.OnItemActionListener;

import app.audio.type.DeviceType;

import app.base2.BaseCompatActivity;

import channel.ChannelManager;

import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.crop.CacheRecorder;

import device.DeviceHelper;

import director.OnAtmosphereListener;
import director.OnAudioMixListener;
import director.OnBgmListener;
import director.OnBitrateListener;
import director.OnBlackScreenListener;
import director.OnCacheRecordListener;
import director.OnCameraListener;
import director.OnDelayListener;
import director.OnFocusListener;
import director.OnFpsListener;
import director.OnGameListener;
import director.OnHdmiListener;
import director.OnLayoutChangeListener;
import director.OnLocationListener;
import director.OnOverlayListener;
import director.OnPipListener;
import director.OnPlayStateListener;
import director.OnPreviewListener;
import director.OnPublishListener;
import director.OnRecordListener;
import director.OnSceneSwitchListener;
import director.OnScoreListener;
import director.OnScreenCaptureListener;
import director.OnSourceChangeListener;
import director.OnSubtitleListener;
import director.OnTimerListener;
import director.OnTransitionListener;
import director.OnUsbListener;
import director.OnVolumeListener;
import director.OnWatermarkListener;
import director.OnZoomListener;

import live.habit.HabitLogger;

import listener.AudioDeviceListener;
import listener.BatteryListener;
import app.listener.Callback;
import listener.ConnectionListener;
import listener.DecoderListener;
import app.listener.DeviceCapabilityListener;
import app.listener.DeviceListener;
import listener.EncoderListener;
import app.listener.ErrorListener;
import app.dispatch.MessageListener;
import listener.MicListener;
import app.listener.NetworkListener;
import listener.PlayerListener;
import listener.PreviewFrameListener;
import app.listener.ProgressListener;
import listener.PullListener;
import app.event.PushListener;
import listener.RecorderListener;
import listener.RenderListener;
import listener.ServiceStateListener;
import app.listener.SizeListener;
import listener.SnapshotListener;
import listener.SourceStateListener;
import listener.StorageListener;
import listener.StreamStatsListener;
import app.listener.TextListener2;
import listener.TransportListener;
import app.listener.UploadListener;

import app.config3.DirectorScene;

import model.IntentKey;
import model.ListUtils;
import model.LiveConstants;

import plan.PlanScheduler;

import account.ReportEvent;

import app.scene.SceneConfig;
import app.scene.SceneFactory;

import app.stream.OverlayItem;
import stream.StreamSession;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;

public class DirectedLiveActivity3 extends BaseCompatActivity
        implements OnSourceChangeListener, DecoderListener, OnCameraListener, OnGameListener, OnFpsListener,
        SourceStateListener, MicListener, NetworkListener, OnAtmosphereListener, OnPublishListener,
        MessageListener, StorageListener, TextListener2, OnAudioMixListener, OnCacheRecordListener,
        OnBitrateListener, EncoderListener, BatteryListener, PushListener, OnZoomListener, RenderListener,
        ConnectionListener, ServiceStateListener, OnPlayStateListener, OnScoreListener, OnPipListener,
        OnBlackScreenListener, OnLocationListener, OnFocusListener, OnHdmiListener, OnSceneSwitchListener,
        OnTimerListener, OnRecordListener, OnLayoutChangeListener, OnWatermarkListener, SnapshotListener,
        OnTransitionListener, OnVolumeListener, OnOverlayListener, ErrorListener, RecorderListener,
        TransportListener, PreviewFrameListener, AudioDeviceListener, StreamStatsListener, OnBgmListener,
        SizeListener, OnPreviewListener, OnDelayListener, OnScreenCaptureListener, OnUsbListener, DeviceListener,
        PlayerListener, PullListener, DeviceHelper, ProgressListener, DeviceCapabilityListener, OnSubtitleListener,
        UploadListener, Callback {

    private static final int MAX_SLOTS = LiveConstants.MAX_SOURCES;
    /**
     * Same as MAX_SLOTS. The logo loop walks this many slots.
     */
    private static final int MAX_VIEW_COUNT = DirectedLiveActivity3.MAX_SLOTS;

    PlanScheduler planScheduler;
    View contentView;
    private int bitrateOffset = 0;
    private PlayState playState;

    private enum PlayState {
        playing, // 播放
        stopped, //停止
        loading // 加载资源
    }

    @BindView(R.id.rightPannel)
    MultiDirectionSlidingDrawer mRightSlidingDrawer;

    @BindView(R.id.help_image)
    ImageView mHelpImageView;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;

    @BindView(R.id.local_icon)
    ImageView mLocalIcon;

    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;

    @BindView(R.id.local_usb_volume)
    VolumeView mLocalUsbVolume;

    @BindView(R.id.focus_img)
    View mFocusView;

    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;

    @BindView(R.id.play_btn)
    ImageView mPlayBtn;

    @BindView(R.id.black_btn)
    ImageView mBlackBtn;

    @BindView(R.id.black_btn_text)
    TextView mBlackBtnText;

    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;

    @BindView(R.id.record_btn)
    ImageView mRecordBtn;

    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    private boolean isLoadingMlp;
    boolean deviceReady;
    boolean autoRefresh = true;
    private List<SceneConfig> audioSources = new ArrayList<>();
    List<SceneConfig> allSources = new ArrayList<>();
    private int bitrateIndex = -1;
    private int inputBitrate2 = -1;
    private int fpsIndex = -1;
    private int focusedIndex = -1;
    private int currentIndex = -1;
    private int lastLockSlot = -1;
    private AtmospherePopAdapter atmosphereAdapter;
    private GameDialog gameDialog;
    private int errorCount = 0;
    private int pendingSourceDialog = 0;
    private MediaProjectionManager projectionManager = null;
    private ArrayList<StreamTarget> recordList = new ArrayList<>();
    private int sourceLimit = MAX_SLOTS;
    private Point touchPoint = new Point();
    private boolean zoomSupported = false;
    private CacheRecorder cacheManager;
    private Set<String> recordedIds = new HashSet<>();
    private Set<Integer> addedLogoIndexes = new HashSet<>();
    boolean connected = false;
    private boolean isRecordingMode;
    private ChannelManager audienceHolder;
    private Animation fadeAnimation;
    private boolean canTransport;
    private LiveAudioDialog funcPanel;
    private OverlayItem[] cachedLogos;
    private StreamSession streamSession;
    private Timer timer;
    private FusedLocationProviderClient locationClient;
    private SettingsClient settingsClient;
    LocationCallback locationCallback;
    LocationRequest locationRequest;
    private Dialog progressDialog;
    private List<TransportRecord> transportRecords = new ArrayList<>();
    private Set<Integer> selectedIndexes = new HashSet<>();
    private Point displaySize = new Point();
    private List<Object> atmosphereItems = new ArrayList<>();

    private void requestLocationUpdatesWithCallback() {
        if (locationRequest == null || locationClient == null || locationCallback == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "requestLocationUpdatesWithCallback()");
        // This only catches exceptions thrown while the check is being built and started. The
        // listeners run later and have their own failure handling.
        try {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            LocationSettingsRequest locationSettingsRequest = builder.build();
            settingsClient.checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            HmLogger.logInfo(getClassTag(), "check location settings success");
                            //......此处在设备位置相关设置处于打开状态，设备可以定位之后，才会发出定位请求......
                            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            HmLogger.logInfo(getClassTag(), "requestLocationUpdatesWithCallback onSuccess");
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    HmLogger.logError(getClassTag(), "requestLocationUpdatesWithCallback onFailure:" + e.getMessage());
                                }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            HmLogger.logError(getClassTag(), "checkLocationSetting onFailure:" + e.getMessage());
                            // The status code is read only on the settings-check failure path. The
                            // update request's own failure is just logged.
                            int statusCode = ((ApiException) e).getStatusCode();
                            // 6: the location settings can be resolved by the user
                            if (statusCode == 6) {
                                try {
                                    // When the startResolutionForResult is invoked, a dialog box is displayed, asking you to open the corresponding permission.
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The result of the resolution dialog comes back through
                                    // onActivityResult with request code 0.
                                    rae.startResolutionForResult(DirectedLiveActivity3.this, 0);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.e(getClassTag(), "PendingIntent unable to execute request.");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            HmLogger.logError(getClassTag(), "requestLocationUpdatesWithCallback exception:" + e.getMessage());
        }
    }

    private void updateDelayText() {
        // The delay text is shown only while play or touch is checked and the delay is above zero.
        // In every other case it is hidden.
        if (isPlayChecked() || isTouchChecked()) {
            SnService service1 = this.service;
            if (service1 == null) {
                return;
            }
            if (service1.getDelayPublisher().getDelaySeconds() <= 0) {
                mDelayPublishText.setVisibility(View.GONE);
            } else {
                mDelayPublishText.setVisibility(View.VISIBLE);
                showDelayText(service1.getDelayPublisher().getDelaySeconds());
            }
        } else {
            mDelayPublishText.setVisibility(View.GONE);
        }
    }

    private void updateInputStats(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        HmLogger.logDebug(
                getClassTag(),
                "update inputBitrate3=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate +
                        ",outputFps=" + outputFps);
        bitrateIndex = inputBitrate;
        // -1 leaves the previous value unchanged. The other two arguments are always copied.
        if (inputFps > -1) {
            focusedIndex = inputFps;
        }
        currentIndex = outputBitrate;
        if (outputFps > -1) {
            lastLockSlot = outputFps;
        }
        updateInfoText();
    }

    private boolean isPlayChecked() {
        // A null tag counts as unchecked, and a non-null tag is expected to hold a Boolean.
        return mPlayBtn.getTag() != null && (boolean) mPlayBtn.getTag();
    }

    private void startMlpLoad(boolean shouldShow) {
        if (recordList != null) {
            for (StreamTarget m : recordList) {
                if (m != null && UrlUtils.isMlpUrl(m.getUrl())) {
                    canTransport = true;
                    // canTransport is set for the first MLP url even without a service, but
                    // isLoadingMlp only changes once loading has actually started.
                    if (service != null) {
                        service.loadMlp(m.getUrl());
                        isLoadingMlp = true;
                        if (shouldShow) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    // Only the first MLP url in recordList is loaded.
                    break;
                }
            }
        }
    }

    /**
     * 显示聚焦框
     *
     * @param focusX 聚焦所在的x坐标
     * @param focusY 聚焦所在的y坐标
     */
    private void showFocusAt(float focusX, float focusY) {
        HmLogger.logDebug(getClassTag(), "show focus:x=" + focusX + ",y=" + focusY);
        // 停止自动隐藏聚焦框计时器
        messageHandler.removeMessages(5);
        // Hiding the view and clearing its animation before showing it again lets a new tap
        // restart the animation from the start.
        mFocusView.setVisibility(View.GONE);
        mFocusView.clearAnimation();

        mFocusView.setVisibility(View.VISIBLE);
        int focusViewWidth = mFocusView.getMeasuredWidth();
        int focusViewHeight = mFocusView.getMeasuredHeight();
        // This centres the box on the touch point. For example, focusX 500 with a width of 120
        // gives newX 440 before clamping to 0..touchPoint.x - width.
        int newX = (int) (focusX - (focusViewWidth / 2));
        if (newX < 0) {
            newX = 0;
        }
        // The far-edge clamp runs after the zero clamp, so when the focus view is larger than
        // touchPoint the result goes negative. For example, width 200, touchPoint.x 150 and focusX
        // 10 give newX -50.
        if (newX + focusViewWidth > touchPoint.x) {
            newX = touchPoint.x - focusViewWidth;
        }
        int newY = (int) (focusY - (focusViewHeight / 2));
        if (newY < 0) {
            newY = 0;
        }
        if (newY + focusViewHeight > touchPoint.y) {
            newY = touchPoint.y - focusViewHeight;
        }
        HmLogger.logDebug(getClassTag(), "show focus:x=" + newX + ",y=" + focusY);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFocusView.getLayoutParams();
        layoutParams.setMargins(newX, newY, 0, 0);

        // The animation is loaded once and reused for every later focus.
        if (fadeAnimation == null) {
            fadeAnimation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.focus_scale_in);
        }
        mFocusView.startAnimation(fadeAnimation);
    }

    // 设置码流值
    private void updateBitrateSettings() {
        int defaultBitrate;
        if (isRecordingMode) {
            defaultBitrate = SourceHelper.getRecordingBitrate();
        } else {
            defaultBitrate = SourceHelper.getLiveBitrate();
        }
        // 码流
        cacheManager.setMaxProgress(
                CacheRecorder.SettingItem.bitrate, (pendingSourceDialog - bitrateOffset) / 100);
        cacheManager.setProgress(CacheRecorder.SettingItem.bitrate, (defaultBitrate - bitrateOffset) / 100);
        cacheManager.setBitrateText(defaultBitrate);
    }

    // 隐藏右侧抽屉
    private void hideRightDrawer(boolean animate) {
        // This does nothing if the drawer is already closed.
        if (mRightSlidingDrawer.isOpened()) {
            if (animate) {
                mRightSlidingDrawer.animateClose();
            } else {
                mRightSlidingDrawer.close();
            }
        }
    }

    private boolean isTouchChecked() {
        // A null tag counts as unchecked, and a non-null tag is expected to hold a Boolean.
        return mTouchBtn.getTag() != null && (boolean) mTouchBtn.getTag();
    }

    private void handleSourceState() {
        SnService service1 = this.service;
        if (service1 == null) {
            return;
        }
        int sourceState = service1.startSource();
        // connected is set only when startSource reports a non-special state. Otherwise the
        // failure is posted and a prompt is shown.
        if (DeviceChecks.isNotSpecialState(sourceState)) {
            showLoading();
            connected = true;
        } else {
            postSubmitFailure(messageHandler, sourceState);
            showPrompt(7, null);
        }
    }

    private void showGameDialog(GameRecord record) {
        GameDialog gameDialog = this.gameDialog;
        if (gameDialog == null) {
            return;
        }
        gameDialog.setRecord(record);
        // The zoom range and position are set only when zoom is supported; otherwise the zoom seek
        // bar is hidden.
        if (zoomSupported) {
            gameDialog.hideZoomSeekbarLayout();
            gameDialog.setSeekBarMax(getMaxZoom());
            gameDialog.setSeekBarProgress(getCurrentZoom());
        } else {
            gameDialog.hideZoomSeekbar();
        }
        gameDialog.show();
    }

    private void setBlackButtonSelected(boolean value) {
        mBlackBtn.setSelected(value);
        mBlackBtnText.setSelected(value);
    }

    private List<SceneConfig> mergeSourceLists() {
        List<SceneConfig> sources = new ArrayList<>();
        sources.addAll(audioSources);
        // Inserting at index 0 puts every allSources entry before the audioSources entries. The
        // result is a new list, so changing it leaves both fields untouched.
        sources.addAll(0, allSources);
        return sources;
    }

    private void rebuildSceneList(List<CustomPlayModeRecord> records) {
        List<DirectorScene> list = ListUtils.toScenes(records);
        // Below four sources, the list is filtered by source count and the 16 cap is not applied.
        // The three fixed items are added afterwards, so 20 modes with a limit of 4 or more give
        // 16 + 3 = 19 entries.
        if (sourceLimit < 4) {
            HmLogger.logDebug(getClassTag(), "filter mode list");
            list = ListUtils.filterBySourceCount(list, sourceLimit);
        } else if (list.size() > 16) {
            // subList is a view on the list from ListUtils. It is only iterated here and never
            // stored.
            list = list.subList(0, 16);
        }
        List<SceneConfig> sourceList = new ArrayList<>();
        for (DirectorScene mode : list) {
            sourceList.add(SceneFactory.createDefaultScene(mode));
        }
        sourceList.add(SceneFactory.createAddItem());
        sourceList.add(SceneFactory.createEditItem());
        sourceList.add(SceneFactory.createSettingItem());
        // Cleared and refilled in place rather than reassigned, so holders of audioSources see the
        // new entries.
        this.audioSources.clear();
        this.audioSources.addAll(sourceList);
    }

    /**
     * Only playing counts. Loading and stopped both return false.
     */
    private boolean isPlaying() {
        return playState == PlayState.playing;
    }

    private void stopService() {
        if (service != null) {
            service.stop();
        }
    }

    private void showHdmiHelp() {
        LiveUtils.setImageResourceSafely(mHelpImageView, R.drawable.show_hdmi_bg);
        mHelpImageView.setVisibility(View.VISIBLE);
    }

    private void setCacheRecorderEnabled(boolean enable) {
        SnService service1 = this.service;
        if (service1 == null) {
            return;
        }
        if (enable) {
            service1.startCacheRecorder(
                    service1.getDotVideoPath(), ShowLiveSettings.getCacheRecorderTime());
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
            // The tag marks the cache recorder as running. It is reset to null when recording
            // stops.
            mCacheRecorderBtn.setTag(true);
        } else {
            service1.stopCacheRecorder();
            mCacheRecorderBtn.setVisibility(View.GONE);
            mCacheRecorderBtn.setTag(null);
        }
    }

    /**
     * 显示音效
     */
    private void showAtmosphereDialog() {
        progressDialog = new Dialog(this, R.style.DefaultDialogStyle);
        View contentView1 = LayoutInflater.from(this).inflate(R.layout.pop_show_live_atmosphere, null);
        GridView gridView = contentView1.findViewById(R.id.gridView);
        if (AppConfig.showAddAtmosphere) {
            // This string is not a SoundEffectInfo, so clicking it opens the picker in the else
            // branch below.
            atmosphereItems.add("ADD"); // 最后加一个自定义按钮
        }
        atmosphereAdapter = new AtmospherePopAdapter(this, atmosphereItems);
        gridView.setAdapter(atmosphereAdapter);
        atmosphereAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                if (object instanceof SoundEffectInfo) {
                    SoundEffectInfo info = (SoundEffectInfo) object;
                    if (service != null) {
                        service.playAudio(DeviceType.SoundEffect, info.getLocalPath(), 6);
                    }
                    HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Atmosphere);
                } else {
                    // Without a login the click does nothing.
                    if (!LiveUtils.requireLogin(DirectedLiveActivity3.this)) {
                        return;
                    }
                    Intent intent = new Intent(DirectedLiveActivity3.this, PickAtmosphereActivity.class);
                    startActivity(intent);
                }
            }
        });

        progressDialog.setContentView(contentView1);
        // The dialog can be dismissed with back or by touching outside it.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setCancelable(true);
        Window window = progressDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(window, 380);
    }

    private boolean isSourceSelectable(int index) {
        boolean selected = selectedIndexes.contains(index);
        if (!selected) {
            // An index that is already selected always counts as selectable. Otherwise it must be
            // enabled at its position and have a source.
            return isFuncEnabled(findPositionById(index)) && hasSource(index);
        }
        return selected;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenCapture(int requestCode) {
        try {
            // Any exception while getting the service or starting the intent is reported as a
            // missing permission.
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent screenCaptureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(screenCaptureIntent, requestCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void showHdmiSnackbar() {
        com.androidadvance.topsnackbar.d_2.a(
                mOutsideLayout,
                new com.androidadvance.topsnackbar.c_2()
                        .r(Color.WHITE)
                        .v(Color.BLACK)
                        .u(getString(R.string.tsnackbar_hdmi_msg))
                        .t(touchPoint.x)
                        .w(0));
    }

    private void updateCacheRecorderLogos(Set<Integer> set) {
        // If any precondition is missing, or the logo option is off, every cached logo is removed
        // and nothing is added.
        if (set == null || cachedLogos == null || cacheManager == null || !cacheManager.isCacheRecorderLogoChecked()) {
            removeCachedLogos();
            return;
        }
        // A slot keeps a logo only while it is in the given set and its name is in recordedIds.
        // Logos are added or removed only when the state differs, so repeated calls are harmless.
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            String name = getSourceName(i);
            boolean isCacheRecorderTag = name != null && recordedIds.contains(name);
            boolean hasCacheRecoderLogo = addedLogoIndexes.contains(i);
            boolean isPlaying = set.contains(i);
            HmLogger.logDebug(
                    getClassTag(),
                    "updateCacheRecorderLogo index=" + i + ",isPlaying=" + isPlaying + ",isCacheRecorderTag=" +
                            isCacheRecorderTag + ",hasCacheRecoderLogo=" + hasCacheRecoderLogo);
            if (!isPlaying) {
                // 未开启缓录时，此位移除缓录标识
                if (hasCacheRecoderLogo) {
                    removeCacheLogo(i);
                }
            } else {
                if (isCacheRecorderTag) {
                    if (!hasCacheRecoderLogo) {
                        addCacheLogo(i);
                    }
                } else {
                    // 未开启缓录时，此位移除缓录标识
                    if (hasCacheRecoderLogo) {
                        removeCacheLogo(i);
                    }
                }
            }
        }
    }

    private void setupAudioDialog() {
        funcPanel = new LiveAudioDialog(
                this, shouldShowSideInfo(), MAX_SLOTS);
        funcPanel.setService(service);
        funcPanel.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
            @Override
            public void onLockConfirmed(Dialog dialog) {
                dialog.dismiss();
                SceneConfig currentScene = audienceHolder.getCurrentScene();
                // With no current scene, or an extra item such as add, edit or settings, the
                // current layout is reapplied instead of a play mode.
                if (currentScene == null || currentScene.isExtraItem()) {
                    applyCurrentLayout();
                } else {
                    applyPlayMode(currentScene, false);
                }
                updateVolumeLockState();
            }

            @Override
            public boolean isVolumeLockedAt(int index) {
                // The dialog passes a view index, which is mapped back to a key before the
                // selection check.
                return isSourceSelectable(findKeyByValue(index));
            }

            @Override
            public void onBgmListChanged(ArrayList<String> bitmap) {
                Intent i = new Intent(DirectedLiveActivity3.this, BgmPickActivity.class);
                i.putExtra(IntentKey.path.getKey(), bitmap);
                // The picked list comes back through onActivityResult with request code 241.
                startActivityForResult(i, 241);
            }

            @Override
            public void onVolumeLockToggled(boolean isChecked) {
                // The icon is cleared first and set again if either the local or the USB source is
                // enabled. A volume bar that is shown starts again from 0.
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
        });
        // The loading listener is attached only if deviceReady is already true when the dialog is
        // built. It is not attached if the device becomes ready later.
        if (deviceReady) {
            funcPanel.setAudioListener(new LiveAudioDialog.AudioActionListener() {
                @Override
                public void onAudioSourceChanged() {
                    showLoading();
                }

                @Override
                public void onAudioStopped() {
                    dismissLoading();
                }
            });
        }
    }

    private boolean isRecordChecked() {
        return mRecordBtn.isSelected();
    }

    private void checkSourceState(boolean toast) {
        SnService service1 = this.service;
        if (service1 == null) {
            return;
        }
        // This calls stopSource. The toast flag only controls user feedback; the source is stopped
        // either way.
        int sourceState = service1.stopSource();
        if (DeviceChecks.isNotSpecialState(sourceState)) {
            if (toast) {
                showLoading();
            }
        } else {
            if (toast) {
                postSubmitFailure(messageHandler, sourceState);
            }
        }
    }

    private void showSourceList(int index) {
        showSourceListDialog(index, true);
    }

    private void setCacheRecorderLogo(boolean checked) {
        // The choice is saved before the logos are collected or removed.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, checked);
        if (checked) {
            collectVolumeIndices();
        } else {
            removeCachedLogos();
        }
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the zoom, so setting the progress from code, as
            // showGameDialog does, does not feed back into setZoom.
            if (!fromUser) {
                return;
            }
            setZoom(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Only the bar with id vseekBar shows or delays dismissing the zoom bar. Progress from
            // any bar changes the zoom.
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
}
