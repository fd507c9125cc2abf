package com.hm.live.ui.activity.daobo3;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.TitleRecord;
import com.hm.live.ui.activity.remotecontrol.RemoteCommand;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.func.VoteDialog;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;

import app.audio.type.InputType;
import source.SourceType;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.TransportRecord;

import app.config2.AppConfig;

import app.base2.BaseCompatActivity;

import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;

import mode.ChannelManager;

import app.model4.TaskState;

import app.scene.SceneConfig;

import app.model3.ModeRepository;
import app.model3.RtspType;

import app.util2.DialogHelper;
import app.util2.MlpStartRequest;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;

import app.util3.HmLogger;
import app.util3.LiveReporter;

import filter.FilterType;

import device.DeviceHelper;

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
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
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

import app.listener.AccountListener;
import app.listener.Callback;
import app.listener.CallbackD;
import app.listener.DeviceCapabilityListener;
import app.listener.DeviceListListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import listener.ProgressCallback;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import listener.SizeChangeListener;
import app.listener.SoundEffectListener;
import listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import app.listener.VolumeListener;

public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener,
        AccountListener, RtmpListener2, CallbackD, VolumeListener, StateListener, ItemListener, SizeChangeListener,
        TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, ProgressCallback,
        DeviceHelper, DeviceListListener, DeviceCapabilityListener, MessageListener, TripleStringCallback, Callback {

    @BindView(R.id.remote_btn_lyt)
    View mRemoteLayout;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.transport_btn_text)
    TextView mTransportBtnText;
    @BindView(R.id.zoom_seekbar_lyt)
    View mZoomSeekBarLyt; // 用来隐藏SeekBar
    /**
     * Layout container of surface view.
     */
    @BindView(R.id.container)
    FrameLayout mContainer;

    private SurfaceView surfaceView;

    PptSettingsDialog channelManager;
    PicsDialog imagePanel;
    VoteDialog voteDialog;

    private List<OverlayItem> overlays;
    private TitleRecord titleRecord;
    private TaskState liveInfo;
    private SourceRecord currentLiveInfo;
    boolean filterShown = false;

    MagicFilterRecyclerAdapter filterAdapter;
    View contentView;
    boolean isFullContainer;
    RemoteControlManager cacheHelper;
    LiveReporter streamController;
    DirectedOsAdapter3 osAdapter;
    private ChannelManager audienceHolder;
    private List<SceneConfig> items = new ArrayList<>();
    private List<SceneConfig> audioSources = new ArrayList<>();
    private Dialog dialog;
    private Dialog alertDialog2;
    private Dialog confirmDialog;
    /**
     * Starts at -1 before any index has been set.
     */
    private int selectedIndex = -1;

    MlpStartRequest busyChecker;
    private com.hm.live.ui.widgets.func.LiveAudioDialog funcPanel;
    private TimerTask refreshTask;
    TimerTask timerTask;
    private Timer refreshTimer;
    Timer pollTimer;

    private FusedLocationProviderClient locationClient;
    LocationCallback locationCallback;

    private List<TransportRecord> cachedItems = new ArrayList<>();
    private CacheRecorder cacheManager;
    private boolean canTransportAlt;
    private long lastActionTime = 0L;
    private int errorCount = 0;
    private List<Integer> logoIndexes = new ArrayList<>();

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * Zoom is applied only for user drags, so setting the progress from code does not feed back
     * into setZoom. Only the vertical bar shows and schedules hiding of the zoom layout.
     */
    private class SeekBarListener implements
            SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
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


    /**
     * Looks the index up afresh on every pass rather than reusing an earlier one, so the loop
     * stops only once no source of type LocalRtmpService is found. With no such source it exits
     * after a single lookup.
     */
    private void drainRtmpEvents() {
        // 清除RTMP
        int index;
        do {
            index = findSourceIndexByType(InputType.LocalRtmpService);
            if (index != -1) {
                removeItem(index);
            }
        } while (index != -1);
    }

    /**
     * Quality for the primary stream. It is dropped when no streamController exists.
     */
    private void sendSessionCommand(SourceHelper.NetworkQuality quality) {
        if (streamController != null) {
            streamController.setPrimaryStream(quality);
        }
    }

    /**
     * Does nothing when there is no service or no type. Otherwise the tag is cleared, the button
     * state is flipped and the close is reported before the stop call. A type other than RtspS or
     * Sip gets only these UI and report changes.
     */
    private void stopServiceByType(RtspType type) {
        if (service != null && type != null) {
            mRtspSBtn.setTag(null);
            setRtspState(!mRtspSBtn.isSelected());
            report(LiveReporter.ReportEvent.rtspServiceClose, null);
            switch (type) {
                case RtspS:
                    service.stopRtspsService();
                    break;
                case Sip:
                    service.stopSipService();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The service flag is the inverse of the button state: selecting the button disables
     * transport. The service is touched only when canTransportAlt is set, but both views are
     * always updated.
     */
    private void setTransportSelected(boolean selected) {
        if (service != null && canTransportAlt) {
            service.setTransportEnabled(!selected);
        }
        mTransportBtn.setSelected(selected);
        mTransportBtnText.setSelected(selected);
    }

    /**
     * No-op without channelManager. refreshCurrentSource runs before currentLiveInfo is read, so
     * the name passed on comes from the refreshed record. The name is skipped when that record is
     * null.
     */
    private void applySceneView(String sceneName, View view) {
        if (channelManager != null) {
            channelManager.addPreview(sceneName, view);
            refreshCurrentSource();
            if (currentLiveInfo != null) {
                channelManager.setSourceName(currentLiveInfo.getName2());
            }
            DialogHelper.showDialogSafely(channelManager);
        }
    }

    /**
     * Removes pending messages with what 7 from messageHandler before hiding, and can be called
     * when the bar is already hidden.
     */
    private void hideZoomBar() {
        HmLogger.logDebug(getClassTag(), "dismiss zoom");
        messageHandler.removeMessages(7);
        mZoomSeekBarLyt.setVisibility(View.GONE);
    }

    /**
     * Replaces currentLiveInfo with a fresh record each time and needs channelManager to be
     * non-null. getString takes the value of getDevType as a string resource id, and the size is
     * copied from channelManager at this moment.
     */
    private void createLiveInfo() {
        currentLiveInfo = new SourceRecord();
        currentLiveInfo.setName2(getString(SourceType.PPT.getDevType()));
        currentLiveInfo.setVideoSource(InputType.Word);
        // 设备类型使用ppt的类型：文档
        currentLiveInfo.setDevType(SourceType.PPT);
        currentLiveInfo.setWidth(channelManager.getWidth());
        currentLiveInfo.setHeight(channelManager.getHeight());
    }

    /**
     * Removal finishes asynchronously and its result is only logged. A synchronous exception is
     * caught as well, so the caller keeps going either way.
     */
    private void stopLocationUpdates() {
        if (locationClient == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "removeLocationUpdatesWithCallback()");
        try {
            locationClient.removeLocationUpdates(locationCallback).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    HmLogger.logInfo(getClassTag(), "removeLocationUpdatesWithCallback onSuccess");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    HmLogger.logError(getClassTag(), "removeLocationUpdatesWithCallback onFailure:" + e.getMessage());
                }
            });
        } catch (Exception e) {
            HmLogger.logError(getClassTag(), "removeLocationUpdatesWithCallback exception:" + e.getMessage());
        }
    }

    /**
     * Same as above, but for the secondary stream.
     */
    private void postSessionCommand(SourceHelper.NetworkQuality quality) {
        if (streamController != null) {
            streamController.setSecondaryStream(quality);
        }
    }

    /**
     * The tag background must be an AnimationDrawable or null. Errors from stop are ignored, and
     * frame 0 is selected afterwards so the tag rests on its first frame.
     */
    private void stopRtspsBlink() {
        AnimationDrawable drawable = (AnimationDrawable) mRtspsTag.getBackground();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * Copies into the existing list instead of keeping the caller's list. A null argument simply
     * empties it, and the info text is refreshed in both cases.
     */
    private void setCachedItems(List<TransportRecord> items) {
        cachedItems.clear();
        if (items != null) {
            cachedItems.addAll(items);
        }
        updateInfoText();
    }

    /**
     * config must be non-null. The background is applied only for a valid scene, and a path takes
     * precedence over the resource id. Logo overlays are added whatever the validity, but only
     * while a service exists.
     */
    private void applyModeConfig(SceneConfig config) {
        if (config.isValidScene()) {
            if (config.getBgPath() != null) {
                setBackgroundImage(config.getBgPath());
            } else {
                showBgDelete(ModeRepository.fromId(config.getBgRes()).getResId());
            }
        }
        if (config.getLogoList() != null) {
            for (OverlayItem info : config.getLogoList()) {
                if (service != null) {
                    service.addOverlay(info);
                }
            }
        }
    }

    /**
     * Safe to call repeatedly. A cancelled java.util.Timer or TimerTask cannot be scheduled again,
     * so both are nulled and new ones must be created before the next start.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * When remote control is off in AppConfig, the button layout is hidden and no command listener
     * is registered. cacheHelper must be non-null when it is on.
     */
    private void initRemoteControl() {
        if (AppConfig.remoteControlEnabled) {
            mRemoteLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.remote_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cacheHelper.openRemoteControl(DirectedLiveActivity3.this);
                    updateMenuState(true);
                }
            });
            cacheHelper.setCommandListener(new RemoteControlManager.RemoteCommandListener() {

                @Override
                public void onRemoteCommand(final String appId, final RemoteCommand command) {
                    // Each remote command is posted to messageHandler, so the switch below runs
                    // there and not on the thread that delivered the command.
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            switch (command.getType()) {
                                case logoIndex:
                                    int logoIndex = command.getValue();
                                    // Indexes outside the adapter's current item count are ignored
                                    // without a reply to the sender.
                                    if (logoIndex >= 0 && logoIndex < osAdapter.getItemCount()) {
                                        selectItem(logoIndex);
                                    }
                                    break;
                                case modeIndex:
                                    int modeIndex = command.getValue();
                                    // Out-of-range mode indexes and unknown keys (below) are
                                    // dropped silently.
                                    if (modeIndex >= 0 && modeIndex < audienceHolder.getItemCount()) {
                                        onModeSelected(audienceHolder.getItem(modeIndex));
                                    }
                                    break;
                                case modeKey:
                                    SceneConfig mode = audienceHolder.getByKey(command.getValueString());
                                    if (mode != null) {
                                        onModeSelected(mode);
                                    }
                                    break;
                                case audioVolumeSize:
                                    RemoteCommand.CommandState state = command.getState();
                                    // For volume steps, "last" lowers and "next" raises the level.
                                    // The min or max notice is sent only after a step has reached
                                    // that end, so the step that lands on the limit also triggers
                                    // the message.
                                    if (state == RemoteCommand.CommandState.last) {
                                        if (funcPanel != null) {
                                            funcPanel.decreaseLocalVolume();
                                            if (funcPanel.isLocalAtMin()) {
                                                cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                        getString(R.string.remote_toast_volume_min));
                                            }
                                        }
                                    } else if (state == RemoteCommand.CommandState.next && funcPanel != null) {
                                        funcPanel.increaseLocalVolume();
                                        if (funcPanel.isLocalAtMax()) {
                                            cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                    getString(R.string.remote_toast_volume_max));
                                        }
                                    }
                                    break;
                                case bgmVolumeSize:
                                    state = command.getState();
                                    if (state == RemoteCommand.CommandState.last) {
                                        if (funcPanel != null) {
                                            if (!funcPanel.isBgmActive()) {
                                                cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                // This return leaves only the posted Runnable. The
                                                // volume is left unchanged and the sender is told
                                                // that background music is off.
                                                return;
                                            }
                                            funcPanel.decreaseBgmVolume();
                                            if (funcPanel.isBgmAtMin()) {
                                                cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                        getString(R.string.remote_toast_volume_min));
                                            }
                                        }
                                    } else if (state == RemoteCommand.CommandState.next && funcPanel != null) {
                                        if (!funcPanel.isBgmActive()) {
                                            cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                    getString(R.string.remote_toast_bgm_close));
                                            return;
                                        }
                                        funcPanel.increaseBgmVolume();
                                        if (funcPanel.isBgmAtMax()) {
                                            cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                    getString(R.string.remote_toast_volume_max));
                                        }
                                    }
                                    break;
                                case bgmUD:
                                    state = command.getState();
                                    if (state == RemoteCommand.CommandState.last) {
                                        if (funcPanel != null) {
                                            if (!funcPanel.isBgmActive()) {
                                                cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                        getString(R.string.remote_toast_bgm_close));
                                                return;
                                            }
                                            funcPanel.pauseBgm();
                                        }
                                    } else if (state == RemoteCommand.CommandState.next && funcPanel != null) {
                                        if (!funcPanel.isBgmActive()) {
                                            cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                    getString(R.string.remote_toast_bgm_close));
                                            return;
                                        }
                                        funcPanel.resumeBgm();
                                    }
                                    break;
                                case bgmPlay:
                                    if (command.getState() == RemoteCommand.CommandState.change && funcPanel != null) {
                                        if (!funcPanel.isBgmActive()) {
                                            cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                    getString(R.string.remote_toast_bgm_close));
                                            return;
                                        }
                                        funcPanel.playBgm();
                                    }
                                    break;
                                case playBack:
                                    if (command.getState() == RemoteCommand.CommandState.change && cacheManager != null) {
                                        cacheManager.setCacheRecorderChecked(!cacheManager.isCacheRecorderChecked());
                                    }
                                    break;
                                case playBackDo:
                                    // A null cacheManager counts as the cache recorder being off,
                                    // and the sender gets the "closed" notice instead.
                                    if (cacheManager == null || !cacheManager.isCacheRecorderChecked()) {
                                        cacheHelper.sendRemoteMessage(appId, command.getRequestId(), command.getType(),
                                                getString(R.string.remote_toast_playback_close));
                                    } else {
                                        clickCacheRecorder();
                                    }
                                    break;
                                case fullScreen:
                                    if (command.getState() == RemoteCommand.CommandState.change) {
                                        setFullContainer(!isFullscreen());
                                        updateMenuState(true);
                                    }
                                    break;
                                case beauty:
                                    // Toggles between BEAUTY and NONE using the selection state of
                                    // contentView, and only while the filter panel is shown.
                                    // filterAdapter must be non-null here.
                                    if (command.getState() == RemoteCommand.CommandState.change && filterShown && contentView != null) {
                                        if (contentView.isSelected()) {
                                            contentView.setSelected(false);
                                            filterAdapter.setSelected(FilterType.NONE);
                                            if (service != null) {
                                                service.setFilter(null, FilterType.NONE);
                                            }
                                        } else {
                                            contentView.setSelected(true);
                                            filterAdapter.setSelected(FilterType.BEAUTY);
                                            if (service != null) {
                                                service.setFilter(null, FilterType.BEAUTY);
                                            }
                                        }
                                    }
                                    break;
                                case live:
                                    if (command.getState() == RemoteCommand.CommandState.change) {
                                        clickPlay();
                                    }
                                    break;
                                case record:
                                    if (command.getState() == RemoteCommand.CommandState.change) {
                                        clickRecord();
                                    }
                                    break;
                                case getCapacity:
                                    // If either list is not ready yet, no reply is sent at all.
                                    if (overlays != null && audienceHolder != null) {
                                        cacheHelper.sendRemoteItemsWithInfo(appId, command.getRequestId(), overlays.size(),
                                                audienceHolder.getModeCount(), audienceHolder.getCurrentMode());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            });
        } else {
            findViewById(R.id.remote_btn_lyt).setVisibility(View.GONE);
        }
    }

    /**
     * The value is shown as given with the unit appended, so "36" becomes "36℃". The reporter
     * receives it without the unit.
     */
    private void showTemperature(String celsius) {
        mTempTextView.setText(celsius + "℃");
        if (streamController != null) {
            streamController.setTemperature(celsius);
        }
    }

    /**
     * The finished key is removed before the item is redrawn. Clearing titleRecord afterwards
     * makes a second call a no-op.
     */
    private void clearCurrentTitle() {
        if (titleRecord != null) {
            osAdapter.removeFinishedKey(titleRecord.getName());
            osAdapter.updateItem(titleRecord);
            titleRecord = null;
        }
    }

    /**
     * The info text depends on selectedIndex, so it is refreshed on every change.
     */
    private void setSelectedIndex(int index) {
        selectedIndex = index;
        updateInfoText();
    }

    /**
     * Removes all existing views first, so the container never holds more than this one surface.
     */
    private void setPreviewSurface(SurfaceView surfaceView) {
        this.mContainer.removeAllViews();
        this.surfaceView = surfaceView;
        mContainer.addView(this.surfaceView);
    }

    /**
     * Same rule as cancelRefreshTimer: both are nulled after cancel because cancelled instances
     * cannot be rescheduled.
     */
    private void cancelHideTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
