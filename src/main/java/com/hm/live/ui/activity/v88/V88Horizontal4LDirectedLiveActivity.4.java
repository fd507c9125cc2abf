package com.hm.live.ui.activity.v88;

import android.graphics.Point;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.FuncPanel;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.OpenState;
import types.SourceType;

import app.config.PushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stream.EncoderConfig;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;

import app.base2.BaseCompatActivity;
import config.Degree;

import org.json.JSONException;
import org.json.JSONObject;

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
import listeners.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import hardware.DeviceHelper;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.DensityUtils;
import app.util2.LayoutSizing;
import app.util2.VipHelper;
import app.util2.MlpStartRequest;

import app.listener.MapListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.TextKeyTypeListener;
import app.listener.ReservedListener;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.CallbackD;
import callbacks.PanelCallback;
import app.listener.ModeRecordListener;
import app.listener.ReportListener2;

import account.ControlState;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;

import app.camera.UvcCameraController;

import app.live.model.FeatureType;

import app.config2.AppConfig;

import app.report2.ReportThirdPushStreamTask;

import app.manager.VirtualGuideHelper;

import holders.HolderAdapter;

public class V88Horizontal4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, PanelCallback, StateListener, ItemListener, callbacks.SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, callbacks.NoticeListener, TextKeyTypeListener {

    private enum PlayState {
        playing,   //直播

        stopped, //停止

        loading  //缓冲中
    }

    VirtualGuideHelper danmuSender;
    private Point screenSize = new Point(); // 预览保存在容器里的可视区域
    private SurfaceView previewSurface; // 预览用的SurfaceView
    private PlayState playState;
    private boolean pendingRefresh;
    private boolean pushStarted;  //直播状态

    private List<SessionInfo> rtmpChannels = new ArrayList<>();
    private List<String> sourceNames = new ArrayList<>();
    private List<SourceRecord> sourceList2 = new ArrayList<>();

    private Map<Integer, SourceRecord> slotItems = new HashMap<>(); // 保存所有用户选中的视频源

    private Set<Integer> enabledIndices = new HashSet<>();

    /**
     * Placeholder until updateLayoutSizes computes the count from the preview height.
     */
    private int maxColumns = 5;

    private ArrayList<StreamTarget> fileList = new ArrayList<>();

    private Map<InputType, Boolean> enabledStates = new HashMap<>();

    private Point normalSize = new Point(); // 预览界面正常比例的尺寸

    private Point previewSize2 = new Point();

    private Point containerSize = new Point(); // 预览界面容器的尺寸

    private boolean cameraReady = false;

    private boolean isPushing = false;

    private boolean hasUsbDevice;
    private boolean hasPendingAction;
    private Set<Integer> cacheLogoIndexes = new HashSet<>();
    LiveStatusDialog liveStatusDialog;
    private DamakuAdapter damakuAdapter;
    MlpStartRequest cacheRecordManager;

    private String currentTag;
    VipHolder vipHolder;
    private ListView channelListView;

    boolean flag2;
    boolean secondaryFlag = false;

    private FuncPanel funcPanel;
    private SourceListItemDialog sourceListItemDialog;
    Degree beautyDegree;
    LiveReporter listener;
    XiangXinVideoFilterDialog videoFilterDialog;
    HolderAdapter<V88ViewHolder> holderAdapter;

    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt; // 发弹幕按钮
    @BindView(R.id.black_layout)
    View mBlackLayout; //黑屏时使用的黑色界面
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(R.id.text_temp)
    TextView mTempTextView; // 设备温度的显示TextView
    @BindView(R.id.control_layout)
    View mControlLayout; // 右侧按钮
    @BindView(R.id.holder_layout)
    View mHolderLayout; // 底下视频源列表
    @BindView(R.id.bad_new_tips_one_layout)
    View mBadNetOneLayout; // 网络状态，提示一条状态
    @BindView(R.id.bad_network_tip_two_layout)
    View mBadNetTwoLayout; // 网络状态，提示多条状态,多条时显示此layout
    @BindView(R.id.bad_network_tip1)
    View mBadNetTwoLayoutTip1;
    @BindView(R.id.bad_network_tip2)
    View mBadNetTwoLayoutTip2;
    @BindView(R.id.bad_network_tip3)
    View mBadNetTwoLayoutTip3;

    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;

    /**
     * With source records, only the pushing case changes tips: two or more targets use the
     * multi-tip layout, and more than two also show the third tip. Without records, the checked
     * items in the status dialog drive both the push state and the tips.
     */
    private void updateBadNetTips() {
        if (hasSourceRecords()) {
            if (isPushing) {
                if (this.fileList.size() > 1) {
                    mBadNetTwoLayout.setVisibility(View.VISIBLE);
                    mBadNetOneLayout.setVisibility(View.GONE);

                    mBadNetTwoLayoutTip1.setVisibility(View.VISIBLE);
                    mBadNetTwoLayoutTip2.setVisibility(View.VISIBLE);
                    if (this.fileList.size() > 2) {
                        mBadNetTwoLayoutTip3.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBadNetTwoLayout.setVisibility(View.GONE);
                    mBadNetOneLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
        } else {
            if (liveStatusDialog != null) {
                LiveStatusDialog dialog = liveStatusDialog;
                if (dialog.hasAnyChecked()) {
                    setPushing(true);

                    if (dialog.getCheckedCount() > 1) {
                        mBadNetTwoLayout.setVisibility(View.VISIBLE);
                        mBadNetOneLayout.setVisibility(View.GONE);

                        // Tips 1 to 3 follow dialog items 0 to 2, one each.
                        mBadNetTwoLayoutTip1.setVisibility(dialog.isItemChecked(0) ? View.VISIBLE : View.GONE);
                        mBadNetTwoLayoutTip2.setVisibility(dialog.isItemChecked(1) ? View.VISIBLE : View.GONE);
                        mBadNetTwoLayoutTip3.setVisibility(dialog.isItemChecked(2) ? View.VISIBLE : View.GONE);
                    } else {
                        mBadNetTwoLayout.setVisibility(View.GONE);
                        mBadNetOneLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            }

            // Reached with no source records and nothing checked in the dialog (or no dialog).
            setPushing(false);
        }
    }

    private void dispatchEvent(SourceHelper.NetworkQuality quality) {
        if (listener != null) listener.setSecondaryStream(quality);
    }

    /**
     * Sets pendingRefresh before stopping the preview, and saves the current push state into
     * pushStarted.
     */
    private void resumeLive() {
        // 刷新标记为true
        this.pendingRefresh = true;

        // 保存直播的状态
        if (this.pushStarted = this.isPushing) {
            // The condition is an assignment, so this runs only when the push state just saved is
            // true.
            dismissStatusDialog();
        }

        // 停止预览
        stopPreview(true);
    }


    private void addSurfaceToHolder(int index, SourceRecord info, SurfaceView view, int width, int height) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + index + ",width=" + width + ",height=" + height);

        // 刷新视频的尺寸和容器
        V88ViewHolder hoder = getHolder7(index);
        // Old views are cleared first so the holder shows only the new surface.
        hoder.container.removeAllViews();
        hoder.image.setVisibility(View.GONE);
        hoder.container.addView(view);
        updateHolderSize(hoder, width, height);

        if (info.getVideoSource() == InputType.File) {
            if (service != null) {
                boolean isDeleteCache = !service.isFileCacheKept(info.getTag());
                // A file source is released only when its slot is neither available nor selected.
                // Its cache is deleted unless the service reports it kept.
                if (!isSlotAvailable(index) && !isSelectedSlot(index)) {
                    service.releaseFileSource(info.getTag(), isDeleteCache);
                }
            }
        } else if (DeviceChecks.isUvcCamera(info.getVideoSource())) {
            UvcCameraController.ParamSettings settings = service
                    .getUvcParamSettings(info.getTag());
            if (settings != null) {
                settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }

            Boolean state = enabledStates.get(info.getVideoSource());
            // A missing entry counts as disabled, so the placeholder shows until an explicit true
            // is stored.
            if (state == null || state == false) {

                LiveUtils.setImageResourceSafely(hoder.image, R.drawable.show_usbcam_bg);
                hoder.image.setVisibility(View.VISIBLE);
            }
        } else if (info.getVideoSource() == InputType.USB_Device) {
            Boolean state = enabledStates.get(info.getVideoSource());
            if (state == null || state == false) {
                LiveUtils.setImageResourceSafely(hoder.image, R.drawable.show_usbcam_bg);
                hoder.image.setVisibility(View.VISIBLE);
            }
        } else if (info.getVideoSource() == InputType.Camera && AppConfig.isHdmiDevice()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), info.getVideoSource(), info.getName2())) {
                if (!hasUsbDevice) {
                    LiveUtils.setImageResourceSafely(hoder.image, R.drawable.show_hdmi_bg);
                    hoder.image.setVisibility(View.VISIBLE);
                }

            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), info.getVideoSource(), info.getName2())) {
                if (!hasPendingAction) {
                    LiveUtils.setImageResourceSafely(hoder.image, R.drawable.show_hdmi_bg);
                    hoder.image.setVisibility(View.VISIBLE);
                }
            }
        }

        // The filter is set up once, only for the selected slot and only while the filter is not
        // yet initialised.
        if (isSelectedSlot(index)) {
            if (!getRecorderHelper().isFilterInited()) {
                HmLogger.logDebug(getClassTag(), "setInitFilter");
                getRecorderHelper().initFilter(true);
                String filterJson = getRecorderHelper().getVideoFilterJson();
                if (!AppUtils.isBlank(filterJson)) {
                    VideoFilterRecord filter = new VideoFilterRecord();
                    try {
                        filter.fromJson(new JSONObject(filterJson));
                        filter.setAiFilter(videoFilterDialog.isAiChecked());
                        service.setVideoFilter(info.getTag(), filter);
                        if (service != null)
                            if (!service.isFilterBundleLoaded()) {
                                showErrorToastResTimed(R.string.grand2_toast_filter_local_bundle_fail, 1);
                                // Returning here also skips refreshMuteIcons at the end.
                                return;
                            }
                        service.enableVideoFilter(info.getTag());
                        enableVideoFilterUi(index, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        refreshMuteIcons();
    }

    /**
     * Example: container width 1920 and visible preview width 1350 leave 570.
     */
    private int getRemainingWidth() {
        return containerSize.x - screenSize.x;
    }

    /**
     * Rebuilds the three lists together. A null session list leaves them all empty.
     */
    private void loadRtmpSources(List<SessionInfo> sessionList) {
        sourceNames.clear();
        rtmpChannels.clear();
        sourceList2.clear();

        if (sessionList != null) {
            for (int i = 0, s = sessionList.size(); i < s; i++) {
                List<String> names = sessionList.get(i).getNames();
                // Sessions without names are skipped, so list positions do not match session
                // indices. Labels use i + 1, so the numbering can have gaps.
                if (names != null && names.size() > 0) {
                    String name = getString(R.string.rtmp_btn_source_name, "" + (i + 1));
                    SourceRecord source = new SourceRecord();
                    source.setVideoSource(InputType.LocalRtmpService);

                    source.setTag(SourceHelper.toRtmpServerTag(sessionList.get(i).getNames()));
                    source.setAudioSrcRecord(new StreamSession(DeviceType.LocalRtmpService, source.getTag()));

                    source.setUrl(sessionList.get(i).getNames().get(0));
                    source.setDevType(SourceType.Rtmp);
                    source.setName2(name);

                    SessionInfo tmp = sessionList.get(i);
                    // The push-in-progress suffix goes only on the list label. The record keeps
                    // the plain name set above.
                    if (tmp != null && tmp.getState() == OpenState.OPENED) {
                        name = name + getString(R.string.rtmp_channel_push_ing);
                    }

                    sourceNames.add(name);
                    sourceList2.add(source);
                    rtmpChannels.add(tmp);
                }
            }

            // Two action entries follow the channels. So sourceNames has two more items than
            // sourceList2 and rtmpChannels, and positions past their size are these actions.
            sourceNames.add(getString(R.string.rtmp_pull_channel));
            sourceNames.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter) channelListView.getAdapter()).notifyDataSetChanged();
    }

    private void showTemperature(String temp) {
        // The Celsius sign is appended here, so temp should hold only the number.
        this.mTempTextView.setText(temp + "℃");
        if (listener != null) {
            listener.setTemperature(temp);
        }
    }

    private void resetViews() {
        stopRecordTimer();

        onEmptyHook();
        hideDanmuViews();
        mDanmuBtnLyt.setTag(null);
        hideLoading();
        dismissBadNetTip();

        funcPanel.showBgmAdd();
        funcPanel.hideBgmLayout();
    }

    private void dimScreen(boolean showBlack) {
        // showBlack only controls the service's black output. The local black overlay and dimming
        // happen always.
        if (service != null && showBlack) {
            service.setBlackScreen(true);
        }

        mBlackLayout.setVisibility(View.VISIBLE);
        setBlackButtonSelected(true);

        // 将系统亮度设为最暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Keeps the brightness from before dimming for restoreBrightness. The window default of -1
        // means follow the system setting, and it is written back unchanged.
        previewScale = params.screenBrightness;
        // 0.05 of full brightness, on a 0 to 1 scale.
        params.screenBrightness = 0.05f;
        getWindow().setAttributes(params);

        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + params.screenBrightness);

    }

    /**
     * HashMap order is unspecified, so with several matches any one may be returned. Returns -1
     * when none matches.
     */
    private int findFirstUsableIndex() {
        for (Integer index : slotItems.keySet()) {
            SourceRecord item = slotItems.get(index);
            if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return index;
            }
        }
        return -1;
    }

    private void disableEnhancement() {
        deletePendingSources(false);
    }

    private void placeholderHook() {
    }

    /**
     * 设置直播状态
     *
     * @param val 真为直播，假为停止
     */
    private void setPushing(boolean val) {
        // Repeated calls with the same value do nothing, so the timer and start/stop reports fire
        // only on a real change.
        if (this.isPushing == val)
            return;

        HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + val);
        this.isPushing = val;
        updatePlayButton(this.isPushing);
        if (isPushing) {
            if (!isRecordTimerRunning()) {
                startRecordTimer();
            }

            updateDelayText();
            if (hasSourceRecords()) {
                // The start time in milliseconds identifies this push. The matching stop report
                // reuses it.
                pushSessionId = System.currentTimeMillis() + "";
                ControlState state = new ControlState();
                state.setDeviceId(pushSessionId);
                state.setRoomId(fileList.get(0).getUrl());
                state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                if (currentTag != null) {
                    state.setMessage(currentTag);
                    service.reportThirdPushWithForm(state);
                    dispatchRemote(LiveReporter.ReportEvent.report, "start formId=" + currentTag);
                } else {
                    service.reportThirdPush(state);
                }

                if (danmuSender != null) {
                    danmuSender.start(service, pushSessionId);
                }
            }

        } else {
            dismissBadNetTip();
            stopRecordTimer();
            hideDelayPublish();
            clearButtonTags();
            // A stop report is sent only if a start report created a session id.
            if (pushSessionId != null && hasSourceRecords()) {
                ControlState state = new ControlState();
                state.setDeviceId(pushSessionId);
                state.setRoomId(fileList.get(0).getUrl());
                state.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                if (currentTag != null) {
                    state.setMessage(currentTag);
                    service.reportThirdPushWithForm(state);
                    dispatchRemote(LiveReporter.ReportEvent.report, "stop formId=" + currentTag);
                } else {
                    service.reportThirdPush(state);
                }
                if (danmuSender != null) {
                    danmuSender.stop();
                }
            }
            // Cleared even when no report was sent, so a later stop cannot repeat an old id.
            pushSessionId = null;
        }
    }

    int leftWidth;
    int marginTop;
    int bottomHeight;
    int controlHeight;
    private float previewScale;
    private String pushSessionId;

    private void updateLayoutSizes() {
        marginTop = DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.v88_top_height);
        controlHeight = DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.v88_control_height);
        leftWidth = DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.v88_left_width);
        bottomHeight = DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.v88_source_layout_bottom_height);

        int w = containerSize.x - controlHeight - leftWidth;
        int h = containerSize.y - marginTop - bottomHeight;
        Point rectBounds = new Point(w, h);

        // Height and width from beautyDegree go in swapped order (height as x, width as y).
        Point previewRect = new Point(beautyDegree.getHeight(), beautyDegree.getWidth());

        Point adjusted = LayoutSizing.fitInto(previewRect, rectBounds);

        normalSize.x = adjusted.x;
        normalSize.y = adjusted.y;

        // The visible preview is 90% of the fitted size, truncated. Example: 1500x844 gives
        // 1350x759.
        screenSize.x = (int) (adjusted.x * 0.9f);
        screenSize.y = (int) (adjusted.y * 0.9f);


        // Recomputed from the fitted preview so the bottom list absorbs leftover height. Example:
        // container height 1080, marginTop 80, fitted height 700 gives bottomHeight 300.
        bottomHeight = containerSize.y - marginTop - adjusted.y;
        // The left mode panel takes leftover width the same way. Example: container width 1920,
        // controlHeight 100, fitted width 1500 gives leftWidth 320.
        leftWidth = containerSize.x - controlHeight - adjusted.x;

        //设置预览宽度
        FrameLayout.LayoutParams paramsOfOut = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        paramsOfOut.setMargins(leftWidth, marginTop, controlHeight, bottomHeight);
        mOutsideLayout.setLayoutParams(paramsOfOut);

        //设置左侧模式界面的宽度
        FrameLayout.LayoutParams paramsOfOsModeLayout = (FrameLayout.LayoutParams) mOsModeLayout.getLayoutParams();
        paramsOfOsModeLayout.width = leftWidth;
        paramsOfOsModeLayout.setMargins(0, marginTop, 0, bottomHeight);
        mOsModeLayout.setLayoutParams(paramsOfOsModeLayout);

        //设置底部列表的高度
        FrameLayout.LayoutParams holderParams = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
        holderParams.height = bottomHeight;
        mHolderLayout.setLayoutParams(holderParams);

        FrameLayout.LayoutParams paramsOfControlLayout = (FrameLayout.LayoutParams) mControlLayout.getLayoutParams();
        paramsOfControlLayout.setMargins(0, marginTop, 0, bottomHeight);
        mControlLayout.setLayoutParams(paramsOfControlLayout);

        // Integer division. Example: normalSize.y 900px, 60dp = 120px, 55dp = 110px gives (900 -
        // 120) / 110 = 7.
        maxColumns = (normalSize.y - DensityUtils.dip2px(getApplicationContext(), 60.0f)) / DensityUtils.dip2px(getApplicationContext(), 55.0f);
        // A preview shorter than 60dp + 55dp gives zero or a negative count, so at least one
        // column is kept.
        if (maxColumns <= 0) {
            maxColumns = 1;
        }

        if (previewSurface != null) {
            HmLogger.logDebug(getClassTag(), "update size after______________");
            refreshViewSize();
        }
    }

    /**
     * Same order rule as findFirstUsableIndex, with the second camera type. Returns -1 when none
     * matches.
     */
    private int findSecondUsableIndex() {
        for (Integer index : slotItems.keySet()) {
            SourceRecord item = slotItems.get(index);
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
                return index;
            }
        }
        return -1;
    }

    private void updateLiveStatusDialog() {
        if (liveStatusDialog != null) {
            liveStatusDialog.refreshUrls(PushManager.getInstance().getPublishAddrs());
        }
    }

    private void refreshPreviewState(boolean state) {
        setTransportActive(state);
        updateInfoText();
    }

    private void setPreviewState(PlayState state) {
        // Setting the same state again does nothing. Only loading shows the spinner, and the other
        // states hide it.
        if (playState == state) return;

        HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
        playState = state;

        switch (state) {
            case loading: // 缓冲状态
                showLoading13();
                break;

            case playing: // 直播状态
                hideLoading();
                break;

            case stopped: // 暂停状态
                hideLoading();
                break;

            default:
                break;
        }
    }

    /**
     * Only slots 0 to 3 are checked. The set holds the values from getIndexSlot, not the loop
     * counters.
     */
    private void updateActiveSet() {
        Set<Integer> s = new HashSet<>();
        for (int i = 0; i < 4; ++i) {
            if (isSlotAvailable(i))
                s.add(getIndexSlot(i));
        }

        updateCacheRecorderLogo(s);
    }

    /**
     * Returns the first match in HashMap order, or -1 when no slot has this input type.
     */
    private int findIndexByType(InputType devType) {
        for (Integer index : slotItems.keySet()) {
            if (slotItems.get(index).getVideoSource() == devType) {
                return index;
            }
        }
        return -1;
    }

    private void requestDanmu() {
        VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
    }

    private void setVideoFilterChecked(int index, boolean flag) {
        // The index stays in enabledIndices even when flag is false.
        enabledIndices.add(index);
        getHolder7(index).videoFilterCheck.setSelected(flag);
    }

    private void onSourcesChanged(List<SourceRecord> infos) {
        refreshVolumeIndicators();

        // 首次直播时
        if (!isLoading() && !isPlaying()) {
            // Enters loading only when neither loading nor playing, so a running preview keeps its
            // state.
            setPreviewState(PlayState.loading);
        }

        // 添加/移除视频源相关
        if (null != infos && infos.size() == 1 && infos.get(0) != null && infos.get(0).getVideoSource() == InputType.Camera) {
            cameraReady = true;
        } else {
            cameraReady = false;
        }

        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + cameraReady);

        updateCamState();

        releaseCurrentSlot();
        funcPanel.updateMaskAdapter();
    }

    private void trimDanmakuList() {
        // Removes at most one item per call, so the list stays at 50 only if this runs after every
        // addition.
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }
    }

    private boolean hasHolderAt(int index) {
        return getSourceAt(index) != null;
    }

    private void updateVolumeLockButtons() {
        for (int i = 0; i < 4; ++i) {
            Line6ViewHolder hoder = getHolder7(i);
            if (funcPanel != null) {
                // INVISIBLE keeps the button's space so the holder layout does not shift.
                hoder.volumeLockBtn.setVisibility(funcPanel.isVolumeLockShown() ? View.VISIBLE : View.INVISIBLE);
                hoder.volumeLockBtn.setSelected(funcPanel.isVolumeLocked(i));
            } else {
                hoder.volumeLockBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void restoreBrightness(boolean showBlack) {
        if (service != null && showBlack) {
            service.setBlackScreen(false);
        }

        mBlackLayout.setVisibility(View.GONE);
        setBlackButtonSelected(false);

        // 将亮度恢复到黑屏前的亮度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Writes back whatever value the most recent dimScreen call saved.
        params.screenBrightness = previewScale;
        getWindow().setAttributes(params);

        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + params.screenBrightness);
    }

    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private boolean containsSourceUrl(String url) {
        for (Integer index : slotItems.keySet()) {
            // Compares against each source's tag, not its URL field.
            if (AppUtils.equalsNullSafe(slotItems.get(index).getTag(), url)) {
                return true;
            }
        }
        return false;
    }

    private void applyPendingIndexes() {
        // A copy is iterated so removeRecorderLogo can change cacheLogoIndexes without breaking
        // the loop.
        List<Integer> s = new ArrayList<>();
        for (Integer index : cacheLogoIndexes) {
            s.add(index);
        }

        for (Integer index : s) {
            removeRecorderLogo(index);
        }
    }

    private void enableVideoFilterUi(int index, boolean enabled) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOn:index=" + index + ",isUpdateMode=" + enabled);
        // 设置UI显示
        setVideoFilterChecked(index, true);
        markHolderSelected(index);
        // 设置默认动画
        if (enabled) {
            EncoderConfig conf = this.service.getEncoderConfig();
            // In update mode the default transition is reset to None before the live item is
            // refreshed.
            conf.setDefaultTransition(EncoderConfig.TransitionType.None);
            this.service.setEncoderConfig(conf);
            updateWithRecord(holderAdapter.getLiveItem(), true);
        }
    }
}
