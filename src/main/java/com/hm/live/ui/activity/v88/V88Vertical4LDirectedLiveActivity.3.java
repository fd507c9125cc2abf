package com.hm.live.ui.activity.v88;

import android.graphics.Point;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.base2.BaseCompatActivity;
import app.camera.UvcCameraController;
import app.config2.AppConfig;
import app.live.model.FeatureType;
import app.modelist.ModeStateBinder;
import app.stream.EncoderConfig;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;
import app.config.PushManager;
import account.ControlState;
import app.report2.ReportThirdPushStreamTask.ThirdPushStreamState;
import timer.PlayTimer;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.OpenState;
import type.SourceType;
import app.util2.DensityUtils;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util2.VipHelper;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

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
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import contract.StatusListener;
import app.dispatch.SurfaceListener;
import contract.SurfaceStateListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import event.LiveEventListener;

import app.listener.AccountListener;
import listener.ConferenceCallback;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import config.profile.ItemSelectListener;
import app.listener.MapListener;
import listener.MarkerCallback;
import listener.MessageListener;
import app.listener.ModeRecordListener;
import listener.NoticeCallback;
import app.listener.PairListener;
import app.listener.PlaceholderListener;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import listener.RtmpServerListener;
import listener.SizeChangeListener;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.StringListListener;
import listener.TextChangeListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vertical directed live screen whose source holders, four in the loops below, share the width
 * left beside the preview.
 */
public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener,
        MessageListener, MarkerCallback, AudioCaptureListener, StatusListener, StringListListener,
        RecordsListener, PlaceholderListener, ValueListener, FloatListener, IntTextListener, ItemListCallback,
        PairListener, ModeRecordListener, ResetListener, SoundEffectListener, MapListener, RtmpListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener,
        UserViewListener, FlagIndexListener, TimeListener, RangeListener, ListChangeListener, IndexedListener,
        AccountListener, NoticeListener, FinishListener, HdmiListener, RtmpServerListener, ConferenceCallback,
        SizeChangeListener, ReportListener, StateListener, NoticeCallback, CaptureSink, ItemSelectListener,
        ItemListener, SurfaceListener, TripleListener, SurfaceStateListener, LiveEventListener,
        TextKeyTypeListener, TextChangeListener {

    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    @BindView(R.id.holder_layout)
    View mHolderLayout;
    @BindView(R.id.control_layout)
    View mControlLayout;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.bad_new_tips_one_layout)
    View mBadNetOneLayout;
    @BindView(R.id.bad_network_tip_two_layout)
    View mBadNetTwoLayout;
    @BindView(R.id.bad_network_tip1)
    View mBadNetTwoLayoutTip1;
    @BindView(R.id.bad_network_tip2)
    View mBadNetTwoLayoutTip2;
    @BindView(R.id.bad_network_tip3)
    View mBadNetTwoLayoutTip3;

    int controlHeight;
    int frameRateIndex;
    int audioIndex;
    int encoderIndex;
    int bitrateIndex;
    private float dialogScale;
    private PlayState playState;
    private boolean isPlayerPrepared;
    private LiveAudioDialog funcPanel;
    private List<SessionInfo> modeItems = new ArrayList<>();
    private List<String> rtmpCodeLabels = new ArrayList<>();
    private DamakuAdapter damakuAdapter;
    private boolean isRecording;
    private List<SourceRecord> extraSources = new ArrayList<>();
    private SourceListItemDialog sourceListDialog;
    LiveStatusDialog liveStatusDialog;
    private String currentRoomId;
    private ListView sourceListView;
    private String formId;
    private Map<Integer, SourceRecord> sourceByIndex = new HashMap<>();
    private Set<Integer> filterIndexes = new HashSet<>();
    private boolean cameraOpened = false;
    private boolean isPush = false;
    private int columnCount = 5;
    private ArrayList<StreamTarget> effectList = new ArrayList<>();
    LiveReporter callback;
    XiangXinVideoFilterDialog videoFilterDialog;
    private Map<InputType, Boolean> deviceBgShown = new HashMap<>();
    VipHolder vipHolder;
    boolean addrReady;
    boolean resumed = false;
    private boolean hasCameraSignal;
    private boolean hasCamera2Signal;
    private SurfaceView previewSurface;
    private Point screenSize = new Point();
    private Point screenSize2 = new Point();
    ModeStateBinder<V88ViewHolder> holderAdapter;
    PlayTimer playTimer;
    InteractRoomController interactController;
    private Set<Integer> cacheLogoIndexes = new HashSet<>();

    private void updateBadNetTips() {
        if (hasMultiSources()) {
            // In multi-source mode the tips only change while pushing. Tip 3 is shown only for
            // more than two targets.
            if (isPush) {
                if (effectList.size() > 1) {
                    mBadNetTwoLayout.setVisibility(View.VISIBLE);
                    mBadNetOneLayout.setVisibility(View.GONE);

                    mBadNetTwoLayoutTip1.setVisibility(View.VISIBLE);
                    mBadNetTwoLayoutTip2.setVisibility(View.VISIBLE);
                    if (effectList.size() > 2) {
                        mBadNetTwoLayoutTip3.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBadNetTwoLayout.setVisibility(View.GONE);
                    mBadNetOneLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (liveStatusDialog != null && liveStatusDialog.hasAnyChecked()) {
            setPushing(true);
            if (liveStatusDialog.getCheckedCount() > 1) {
                mBadNetTwoLayout.setVisibility(View.VISIBLE);
                mBadNetOneLayout.setVisibility(View.GONE);

                mBadNetTwoLayoutTip1.setVisibility(liveStatusDialog.isItemChecked(0) ? View.VISIBLE : View.GONE);
                mBadNetTwoLayoutTip2.setVisibility(liveStatusDialog.isItemChecked(1) ? View.VISIBLE : View.GONE);
                mBadNetTwoLayoutTip3.setVisibility(liveStatusDialog.isItemChecked(2) ? View.VISIBLE : View.GONE);
            } else {// 单推
                mBadNetTwoLayout.setVisibility(View.GONE);
                mBadNetOneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // No dialog, or nothing checked, ends the push.
            setPushing(false);
        }
    }

    private void dispatchEvent(SourceHelper.NetworkQuality quality) {
        if (callback != null) {
            callback.setSecondaryStream(quality);
        }
    }

    private void restorePreview() {
        isPlayerPrepared = true;
        if (isRecording = isPush) {
            resetToLive();
        }
        stopPreview(true);
    }

    private void attachSurfaceView(int id, SourceRecord info, SurfaceView view, int width, int height) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + id +
                ",width=" + width + ",height=" + height);

        V88ViewHolder viewHolder = getHolder(id);
        // The container holds only the new surface. The placeholder image is hidden first and
        // shown again below only for devices still waiting for a signal.
        viewHolder.container.removeAllViews();
        viewHolder.image.setVisibility(View.GONE);
        viewHolder.container.addView(view);
        updateHolderSize(viewHolder, width, height);// 重新设置layout
        if (info.getVideoSource() == InputType.File) {
            if (service != null) {
                boolean isShowImage = !service.isSourceActive(info.getTag());
                // Locked or focused slots keep their current visibility.
                if (!isSlotLocked(id) && !isFocused(id)) service.setSourceVisible(info.getTag(), isShowImage);
            }
        } else if (DeviceChecks.isUsbCamera(info.getVideoSource())) {
            UvcCameraController.ParamSettings settings = service.getParamSettings(info.getTag());
            if (settings != null) {
                settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
            // A missing entry counts as not yet shown, so the background appears.
            Boolean isShowBg = deviceBgShown.get(info.getVideoSource());
            if (isShowBg == null || !isShowBg) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg_vertical);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        } else if (info.getVideoSource() == InputType.USB_Device) {
            Boolean isShowBg = deviceBgShown.get(info.getVideoSource());
            if (isShowBg == null || !isShowBg) {
                LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_usbcam_bg_vertical);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
        } else if (info.getVideoSource() == InputType.Camera) {
            if (AppConfig.isHdmiEnabled()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), info.getVideoSource(), info.getName())) {
                    if (!hasCameraSignal) {
                        LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg_vertical);
                        viewHolder.image.setVisibility(View.VISIBLE);
                    }
                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), info.getVideoSource(), info.getName())) {
                    if (!hasCamera2Signal) {
                        LiveUtils.setImageResourceSafely(viewHolder.image, R.drawable.show_hdmi_bg_vertical);
                        viewHolder.image.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (isFocused(id)) {
            // The filter is set up once; later attaches of the focused slot skip this block.
            if (!getPlayerWrapper().isFilterInit()) {
                HmLogger.logDebug(getClassTag(), "setInitFilter");
                getPlayerWrapper().initFilter(true);
                String oldJson = getPlayerWrapper().getVideoFilterJson();
                if (!AppUtils.isBlank(oldJson)) {
                    VideoFilterRecord videoFilter = new VideoFilterRecord();
                    try {
                        videoFilter.fromJson(new JSONObject(oldJson));
                        // The AI flag comes from the dialog, not from the stored JSON.
                        videoFilter.setAiFilter(videoFilterDialog.isAiChecked());

                        service.setVideoFilter(info.getTag(), videoFilter);
                        if (service != null && !service.isStreamReady()) {
                            showErrorToastResTimed(R.string.grand2_toast_filter_local_bundle_fail, 1);
                            // Returning here also skips startSource, enableVideoFilter and
                            // refreshMuteButtons below.
                            return;
                        }
                        service.startSource(info.getTag());

                        enableVideoFilter(id, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        refreshMuteButtons();
    }

    /**
     * Equals audioIndex once layoutViews has run.
     */
    private int getRemainingWidth() {
        return screenSize2.x - screenSize.x;
    }

    private void updateSourceList(List<SessionInfo> infoList) {
        rtmpCodeLabels.clear();
        modeItems.clear();
        extraSources.clear();
        if (infoList != null) {
            int size = infoList.size();
            for (int i = 0; i < size; i++) {
                // Only sessions with at least one name get an entry. The label number comes from
                // the position in the full list, so skipped sessions leave gaps: sessions 1 and 3
                // are labeled 1 and 3.
                if (infoList.get(i).getNames() != null && infoList.get(i).getNames().size() > 0) {
                    String label = getString(R.string.rtmp_btn_source_name, "" + (i + 1));
                    SourceRecord dummySource = new SourceRecord();
                    dummySource.setVideoSource(InputType.LocalRtmpService);
                    dummySource.setTag(SourceHelper.toRtmpServerTag(infoList.get(i).getNames()));
                    dummySource.setAudioSrcRecord(new StreamSession(DeviceType.LocalRtmpService, dummySource.getTag()));
                    dummySource.setUrl((String) infoList.get(i).getNames().get(0));
                    dummySource.setDevType(SourceType.Rtmp);
                    // The source keeps the plain label; the pushing suffix below only goes into
                    // the list text.
                    dummySource.setLabel(label);

                    SessionInfo item = infoList.get(i);
                    if (item != null && item.getState() == OpenState.OPENED) {
                        label += getString(R.string.rtmp_channel_push_ing);
                    }
                    // rtmpCodeLabels, extraSources and modeItems grow together, so an entry's
                    // position matches across all three.
                    rtmpCodeLabels.add(label);

                    extraSources.add(dummySource);

                    modeItems.add(item);
                }
            }
            // The two trailing actions have no matching source, so a position at or past
            // extraSources.size() means pull or stop. With a null list neither is added and the
            // list stays empty.
            rtmpCodeLabels.add(getString(R.string.rtmp_pull_channel));
            rtmpCodeLabels.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter) sourceListView.getAdapter()).notifyDataSetChanged();
    }

    private void showTemperature(String temperature) {
        // The unit is added only for display; the reporter gets the raw value.
        mTempTextView.setText(temperature + "℃");
        if (callback != null) {
            callback.setTemperature(temperature);
        }
    }

    private void resetUiState() {
        resetDisplay();
        resetControls();
        hideOverlayViews();
        mDanmuBtnLyt.setTag(null);
        hideLoading();
        dismissBadNetTip();
        funcPanel.showBgmAdd();
        funcPanel.hideBgmLayout();
    }

    private void dimScreen(boolean pause) {
        // Only a pause dims the service. The overlay and low brightness apply either way.
        if (service != null && pause) {
            service.setDimmed(true);
        }

        mBlackLayout.setVisibility(View.VISIBLE);
        // 打开黑屏，按钮需要重新设置选中
        setBlackButtonSelected(true);

        // keep the current brightness so that it can be restored later
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The current brightness is saved so restoreBrightness can write it back. Calling this
        // twice without a restore in between saves the already dimmed 0.05, and the earlier level
        // is lost.
        dialogScale = layoutParams.screenBrightness;
        // 0.05 is five percent of full window brightness. The black overlay above hides the
        // content, and this only lowers the backlight.
        layoutParams.screenBrightness = 0.05f;
        getWindow().setAttributes(layoutParams);

        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + layoutParams.screenBrightness);
    }

    private int findActiveCameraIndex() {
        // HashMap key order is unspecified, so when several sources match, which index comes back
        // is not defined. Returns -1 when none matches.
        for (Integer index : sourceByIndex.keySet()) {
            SourceRecord info = sourceByIndex.get(index);
            if (LiveUtils.isCameraN8Type(getApplicationContext(), info.getVideoSource(), info.getName())) {
                return index;
            }
        }
        return -1;
    }

    private void disableFilter() {
        transferPendingFiles(false);
    }

    private void noOp() {
    }

    private void setPushing(boolean started) {
        // Repeated calls with the same value return here, so the start and stop reports below go
        // out once per transition.
        if (isPush == started) return;
        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + started);
        isPush = started;

        setPlayButtonState(started);

        if (started) {
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }
            updateDelayText();
            if (hasMultiSources()) {
                // The room id is the current time in milliseconds. It is kept until the stop
                // branch, which reports with the same id and then clears it.
                currentRoomId = "" + System.currentTimeMillis();
                ControlState state = new ControlState();
                state.setDeviceId(currentRoomId);
                // effectList must hold at least one target whenever hasMultiSources is true,
                // otherwise get(0) throws.
                state.setRoomId(effectList.get(0).getUrl());
                state.setState(ThirdPushStreamState.start);
                if (formId != null) {
                    state.setMessage(formId);
                    service.reportStateWithForm(state);
                    forwardToStream(LiveReporter.ReportEvent.report, "start formId=" + formId);
                } else {
                    service.reportState(state);
                }

                if (playTimer != null) {
                    playTimer.start(service, currentRoomId);
                }
            }
        } else {
            dismissBadNetTip();
            resetDisplay();
            hideDelayPublish();
            clearButtonTags();
            // A stop report is only sent when a start assigned a room id and multiple sources are
            // still present. The id is cleared either way.
            if (currentRoomId != null && hasMultiSources()) {
                ControlState state = new ControlState();
                state.setDeviceId(currentRoomId);
                state.setRoomId(effectList.get(0).getUrl());
                state.setState(ThirdPushStreamState.stop);
                if (formId != null) {
                    state.setMessage(formId);
                    service.reportStateWithForm(state);
                    forwardToStream(LiveReporter.ReportEvent.report, "stop formId=" + formId);
                } else {
                    service.reportState(state);
                }
                if (playTimer != null) {
                    playTimer.stop();
                }
            }
            currentRoomId = null;
        }
    }

    private void layoutViews() {
        encoderIndex =  DensityUtils.dimenToPx(getApplicationContext(), R.dimen.v88_mode_view_height_vertical) * 2;
        bitrateIndex = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.v88_top_height);
        controlHeight = DensityUtils.dimenToPx(getApplicationContext(), R.dimen.v88_control_height);

        // Preview height is the full height minus the top bar; bitrateIndex holds that bar height
        // in pixels and encoderIndex twice the mode-view height. The preview width is derived from
        // this height by ratio.
        screenSize.y = screenSize2.y - bitrateIndex;
        screenSize.x = (int) LiveUtils.toHeightByRatio(screenSize.y);

        // The width left beside the preview goes to the holder and control columns. Example: full
        // height 1080, top 80, control 100 and encoderIndex 300 give a preview height of 1000 and
        // a holder height of 1080 - 80 - 100 - 300 = 600.
        audioIndex = screenSize2.x - screenSize.x;
        frameRateIndex = screenSize2.y - bitrateIndex - controlHeight - encoderIndex;

        ViewGroup.LayoutParams params = mOutsideLayout.getLayoutParams();
        FrameLayout.LayoutParams framelayoutParams = null;
        if (params != null) {
            // The cast assumes the parent hands out FrameLayout params; any other type throws
            // ClassCastException. Reusing the existing params keeps their other fields.
            framelayoutParams = (FrameLayout.LayoutParams) params;
            framelayoutParams.width = screenSize.x;
            framelayoutParams.height = screenSize.y;
        } else {
            framelayoutParams = new FrameLayout.LayoutParams(screenSize.x, screenSize.y);
        }
        framelayoutParams.setMargins(0, bitrateIndex, 0, 0);
        mOutsideLayout.setLayoutParams(framelayoutParams);

        params = mHolderLayout.getLayoutParams();
        framelayoutParams = null;
        if (params != null) {
            framelayoutParams = (FrameLayout.LayoutParams) params;
            framelayoutParams.width = audioIndex;
            framelayoutParams.height = frameRateIndex;
        } else {
            framelayoutParams = new FrameLayout.LayoutParams(audioIndex, frameRateIndex);
        }
        // The holder layout gets no margin here, so its existing margins stay.
        mHolderLayout.setLayoutParams(framelayoutParams);

        params = mControlLayout.getLayoutParams();
        framelayoutParams = null;
        if (params != null) {
            framelayoutParams = (FrameLayout.LayoutParams) params;
            framelayoutParams.width = audioIndex;
            framelayoutParams.height = controlHeight;
        } else {
            framelayoutParams = new FrameLayout.LayoutParams(audioIndex, controlHeight);
        }
        framelayoutParams.setMargins(0, bitrateIndex, 0, 0);
        mControlLayout.setLayoutParams(framelayoutParams);

        params = mOsModeLayout.getLayoutParams();
        framelayoutParams = null;
        if (params != null) {
            framelayoutParams = (FrameLayout.LayoutParams) params;
            framelayoutParams.width = getRemainingWidth();
            framelayoutParams.height = encoderIndex;
        } else {
            framelayoutParams = new FrameLayout.LayoutParams(getRemainingWidth(), encoderIndex);
        }
        // The mode layout sits below both the top bar and the control strip.
        framelayoutParams.setMargins(0, bitrateIndex + controlHeight, 0, 0);
        mOsModeLayout.setLayoutParams(framelayoutParams);

        // Integer division: 1000 px of preview height at density 2 gives (1000 - 120) / 110 = 8.
        // Short screens can reach zero or below, hence the clamp to 1.
        columnCount = (screenSize.y - DensityUtils.dpToPx(getApplicationContext(), 60.0F))
                / DensityUtils.dpToPx(getApplicationContext(), 55.0F);

        if (columnCount <= 0) {
            columnCount = 1;
        }
        // Views are only resized once a preview surface exists.
        if (previewSurface != null) {
            HmLogger.logDebug(getClassTag(), "update size after______________");
            updateViewSize();
        }
    }

    private int findHdmiIndex() {
        // Same unspecified order as findActiveCameraIndex; -1 when no source matches.
        for (Integer index : sourceByIndex.keySet()) {
            SourceRecord info = sourceByIndex.get(index);
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), info.getVideoSource(), info.getName())) {
                return index;
            }
        }
        return -1;
    }

    private void refreshLiveStatus() {
        if (liveStatusDialog != null) {
            liveStatusDialog.refreshUrls(PushManager.getInstance().getPublishAddrs());
        }
    }

    private void applyFilterState(boolean active) {
        setTransportState(active);
        updateInfoText();
    }

    private void setPreviewState(V88Vertical4LDirectedLiveActivity.PlayState state) {
        // The same state returns early. Playing and stopped both just hide the loading view.
        if (playState == state) return;
        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        playState = state;

        switch (state) {
            case loading:
                showLoading();
                break;
            case playing:
                hideLoading();
                break;
            case stopped:
                hideLoading();
                break;
            default:
                break;
        }
    }

    private void collectActiveIndexes() {
        Set<Integer> indices = new HashSet<>();
        // Slots 0 to 3. The set merges slots that map to the same index.
        for (int i = 0; i < 4; i++) {
            if (isSlotLocked(i)) {
                indices.add(getIndexOf(i));
            }
        }
        updateCacheRecorderLogo(indices);
    }

    private int indexOfDevice(InputType device) {
        // Same unspecified order; -1 when no source has this device type.
        for (Integer index : sourceByIndex.keySet()) {
            if (sourceByIndex.get(index).getVideoSource() == device) {
                return index;
            }
        }
        return -1;
    }

    private void requestDanmu() {
        VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
    }

    private void markFilterSelected(int index, boolean result) {
        // The index is recorded even when result is false.
        filterIndexes.add(index);
        getHolder(index).videoFilterCheck.setSelected(result);
    }

    private void onSourcesLoaded(List<SourceRecord> sourceList) {
        showModeVolumes();
        if (!isLoading() && !isPlaying()) {
            setPreviewState(PlayState.loading);
        }

        // Only a single non-null Camera source counts as an opened camera. An empty, null or
        // multi-source list clears the flag.
        if (sourceList != null && sourceList.size() == 1 && sourceList.get(0) != null
                && sourceList.get(0).getVideoSource() == InputType.Camera) {
            cameraOpened = true;
        } else {
            cameraOpened = false;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + cameraOpened);
        updateCameraState();
        reselectCurrent();

        funcPanel.refreshVolumeLock();
    }

    private void trimAdapter() {
        // Only one item is dropped per call, so the 50-item cap holds only if this runs after
        // every single addition.
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }
    }

    private boolean hasVideoFilter(int index) {
        // True whenever a source exists at the index; no filter state is read.
        return getSource(index) != null;
    }

    private void refreshVolumeLocks() {
        for (int i = 0; i < 4; i++) {
            V88ViewHolder holder = getHolder(i);

            if (funcPanel != null) {
                // INVISIBLE keeps each button's space, so the row layout does not shift.
                holder.volumeLockBtn.setVisibility(funcPanel.isVolumeLocked() ? View.VISIBLE : View.INVISIBLE);
                holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(i));
            } else {
                holder.volumeLockBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void restoreBrightness(boolean p) {
        // Mirrors dimScreen: the service is undimmed only when p is true.
        if (service != null && p) {
            service.setDimmed(false);
        }

        mBlackLayout.setVisibility(View.GONE);
        // 关闭黑屏，按钮选中状态取消
        setBlackButtonSelected(false);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Writes back whatever dimScreen saved. Before any dimScreen call the field still holds
        // its default 0f.
        layoutParams.screenBrightness = dialogScale;
        getWindow().setAttributes(layoutParams);

        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + layoutParams.screenBrightness);
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private boolean containsSource(String sourceId) {
        for (Integer index : sourceByIndex.keySet()) {
            if (AppUtils.equalsNullSafe(sourceByIndex.get(index).getTag(), sourceId)) {
                return true;
            }
        }
        return false;
    }

    private void flushPendingIndexes() {
        // copy first, removing a logo changes the set
        List<Integer> indices = new ArrayList<>();
        for (Integer i : cacheLogoIndexes) {
            indices.add(i);
        }

        for (Integer i : indices) {
            removeCacheRecorderLogo(i);
        }
    }

    private void enableVideoFilter(int index, boolean needConfirmStartSource) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOn:" +
                "index=" + index + ",isUpdateMode=" + needConfirmStartSource);
        markFilterSelected(index, true);
        selectSlot(index);

        if (needConfirmStartSource) {

            // 更新模式
            EncoderConfig config = service.getEncoderConfig();
            // The transition is set to None before the mode is reapplied, so the switch happens
            // without a transition.
            config.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.updateEncoderConfig(config);
            applyPlayMode(holderAdapter.getLiveItem(), true);
        }
    }

    private enum PlayState {
        playing,
        stopped,
        loading
    }
}
