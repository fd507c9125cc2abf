package com.hm.live.ui.activity.v88;

import android.graphics.Point;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import app.camera.ImageSlidePlayer;
import app.camera.UvcCameraController;
import app.config.PushManager;
import app.config2.AppConfig;
import app.crop.PicsDialog;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.OpenState;
import type.SourceType;
import app.base2.BaseCompatActivity;
import app.live.model.FeatureType;
import app.manager.VirtualGuideHelper;
import app.report2.ReportThirdPushStreamTask;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;
import app.util2.DensityUtils;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util2.VipHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import account.ControlState;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.DirectedFuncPanel;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FilterDialogHost;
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
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.listener.AccountListener;
import app.listener.AlertListener;
import listener.DataCallback;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import listener.LayoutListener;
import app.listener.MapListener;
import listener.MarkerCallback;
import listener.MessageListener;
import app.listener.ModeRecordListener;
import app.listener.PairListener;
import listener.PairResultListener;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import listener.RtmpStateListener;
import listener.SizeChangeListener;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import listener.SwitchListener;
import listener.TextInputListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;

import device.DeviceHelper;

public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity
        implements ClearListener, HeaderCallback, ValueListener, StatusListener, TimeListener, ReservedListener,
        TextKeyListener, MessageListener, MarkerCallback, CaptureSink, NoticeListener, RecordsListener,
        LayoutListener, TextInputListener, FinishListener, RangeListener, TextOnlyListener, ItemListCallback,
        PairResultListener, ModeRecordListener, SizeListener, PairListener, SoundEffectListener, MapListener,
        VideoViewListener, StringListener, AudioCaptureListener, ReadyListener, HdmiListener, ResetListener,
        TripleListener, ActionListener, SurfaceListener, ListChangeListener, DeviceListener, FilterDialogHost,
        ReportListener, IndexedListener, ItemListener, FlagListener, RtmpListener, AccountListener,
        RtmpStateListener, DataCallback, SwitchListener, StateListener, FlagIndexListener, SizeChangeListener,
        IntTextListener, TextListener, FloatListener, RectListener, DeviceHelper, AlertListener,
        TextKeyTypeListener {

    private float savedBrightness;
    private PlayState playState;

    private String pendingStreamId;
    VipHolder vipHolder;

    private boolean isRecording;
    private boolean pendingPush;
    boolean isLocked;
    private DamakuAdapter damakuAdapter;
    private String formId;
    private List<SessionInfo> channelList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private List<SourceRecord> sourceList = new ArrayList<>();
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.holder_layout)
    ScrollView mHolderLayout;
    @BindView(R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(R.id.control_layout)
    View mControlLayout;
    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(R.id.text_temp)
    TextView mTempTextView;
    LiveStatusDialog statusDialog;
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
    @BindView(R.id.osmode_layout)
    LinearLayout mOsModeLayout;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    PicsDialog imageDialog;
    XiangXinVideoFilterDialog videoFilterDialog;
    private ListView sourceListView;
    VirtualGuideHelper effectManager;

    private SourceRecord currentSource;
    private DirectedFuncPanel directedAdapter;
    /**
     * Keyed by slot index; the find methods return these keys.
     */
    private Map<Integer, SourceRecord> sourceItems = new HashMap<>();
    private ArrayList<StreamTarget> directedItems = new ArrayList<>();
    private Point screenSize = new Point();
    private Point screenSize2 = new Point();
    private boolean hdmi1ViewTag;
    private boolean hdmi2ViewTag;
    /**
     * Default until layoutViews() recomputes it from the preview height; never below 1 after that.
     */
    private int maxDanmuCount = 5;
    int retryCount = 0;
    int playbackMode = 0;

    private void applySourceList(ArrayList<String> paths) {
        currentSource.setFilePathList(paths);
        SnService service = this.service;
        if (service != null) {
            service.setSource(currentSource);
        }
        if (imageDialog != null) {
            imageDialog.setPics(paths);
            int index = imageDialog.getSelectedIndex();
            // With no selection the first picture is chosen, so paths must not be empty here or
            // get(0) throws.
            if (index == -1) {
                imageDialog.setCurrentPic(paths.get(0));
                index = 0;
            }
            SnService currentService = this.service;
            if (currentService != null) {
                ImageSlidePlayer.ImageListController controller =
                        currentService.getImageListController(currentSource.getTag());
                if (controller != null) {
                    // The controller gets the same index as the dialog, so the playing image
                    // matches the one selected.
                    controller.setImages(paths);
                    controller.setIndex(index);
                }
            }
        }
    }

    private void reportEvent(SourceHelper.NetworkQuality quality) {
        if (networkMonitor != null) networkMonitor.setPrimaryStream(quality);
    }

    private void addViewHolderSurface(final int slot, final SourceRecord src, final SurfaceView sv, int w, int h) {
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + slot + ",width=" + w + ",height=" + h);
        V88ViewHolder h2 = getHolder(slot);
        // Old views are removed first so the slot holds only the new surface. The placeholder
        // image is hidden and shown again below only for a device not yet opened.
        h2.container.removeAllViews();
        h2.image.setVisibility(View.GONE);
        h2.container.addView(sv);
        updateHolderSize(h2, w, h);
        InputType inputType = src.getVideoSource();
        if (inputType == InputType.File) {
            SnService service = this.service;
            if (service != null) {
                boolean active = service.isSourceActive(src.getTag());
                boolean pause = !active;
                // Unavailable slots and the last slot keep their current pause state; other file
                // sources pause when the service reports them inactive.
                boolean skip = isSlotUnavailable(slot) || isLastSlot(slot);

                if (!skip) {
                    this.service.setSourcePaused(src.getTag(), pause);
                }
            }
        } else if (DeviceChecks.isUsbCamera(inputType)) {
            UvcCameraController.ParamSettings settings;

            settings = this.service.getParamSettings(src.getTag());
            if (settings != null) {
                settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
            // A missing map entry counts as not opened, so the placeholder image shows.
            Boolean open = deviceOpened.get(src.getVideoSource());
            if (open == null || !open) {
                LiveUtils.setImageResourceSafely(h2.image, R.drawable.show_usbcam_bg);

                h2.image.setVisibility(View.VISIBLE);
            }
        } else if (inputType == InputType.USB_Device) {
            Boolean open = deviceOpened.get(src.getVideoSource());
            if (open == null || !open) {
                LiveUtils.setImageResourceSafely(h2.image, R.drawable.show_usbcam_bg);

                h2.image.setVisibility(View.VISIBLE);
            }
        } else if (inputType == InputType.Camera && AppConfig.isEnabled()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(), src.getVideoSource(), src.getName2())) {
                if (!hdmi1ViewTag) {
                    LiveUtils.setImageResourceSafely(h2.image, R.drawable.show_hdmi_bg);
                    h2.image.setVisibility(View.VISIBLE);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), src.getVideoSource(), src.getName2())) {
                if (!hdmi2ViewTag) {
                    LiveUtils.setImageResourceSafely(h2.image, R.drawable.show_hdmi_bg);
                    h2.image.setVisibility(View.VISIBLE);
                }
            }
        }
        if (isLastSlot(slot)) {
            // initFilter(true) runs before the saved JSON is parsed, so a parse failure or missing
            // bundle is not retried on later calls.
            if (!getLiveConfig().isFilterInit()) {
                HmLogger.logDebug(getClassTag(), "setInitFilter");
                getLiveConfig().initFilter(true);
                String json = getLiveConfig().getVideoFilterJson();
                if (!AppUtils.isBlank(json)) {
                    VideoFilterRecord filterRecord = new VideoFilterRecord();
                    try {
                        filterRecord.fromJson(new JSONObject(json));
                        filterRecord.setAiFilter(videoFilterDialog.isAiChecked());
                        this.service.setVideoFilter(src.getTag(), filterRecord);
                        SnService service = this.service;
                        if (service != null && !service.isFilterReady()) {
                            showErrorToastResTimed(R.string.grand2_toast_filter_local_bundle_fail, 1);
                            // This return also skips refreshOverlay(), unlike the parse-failure
                            // path, which falls through to it.
                            return;
                        }
                        this.service.applyFilter(src.getTag());
                        setVideoFilterOn(slot, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }
        refreshOverlay();
    }

    /**
     * Returns the first holder whose source tag matches, or null. HashMap key order is
     * unspecified, so with duplicate tags the chosen slot is not fixed.
     */
    private V88ViewHolder findHolderBySource(String tag) {
        Set<Integer> set = sourceItems.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            SourceRecord source = sourceItems.get(key);
            if (source != null) {
                String checkTag = source.getTag();
                if (AppUtils.equalsNullSafe(tag, checkTag)) {
                    return getHolder(key);
                }
            }
        }

        return null;
    }

    private void updateBadNetTips() {
        if (hasPlaylist()) {
            // In playlist mode the tips change only while directing; tips 1 and 2 always show for
            // two or more targets, tip 3 only for three or more.
            if (!directing) return;
            if (directedItems.size() > 1) {

                mBadNetTwoLayout.setVisibility(View.VISIBLE);
                mBadNetOneLayout.setVisibility(View.GONE);
                mBadNetTwoLayoutTip1.setVisibility(View.VISIBLE);
                mBadNetTwoLayoutTip2.setVisibility(View.VISIBLE);
                if (directedItems.size() > 2) {
                    mBadNetTwoLayoutTip3.setVisibility(View.VISIBLE);
                }

            } else {
                mBadNetTwoLayout.setVisibility(View.GONE);
                mBadNetOneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            LiveStatusDialog dialog = statusDialog;

            // Without a playlist the push state follows the status dialog: pushing while any item
            // is checked. When none is checked the tips are left as they are.
            if (dialog != null && dialog.hasAnyChecked()) {
                setPushing(true);
            } else {
                setPushing(false);
                return;
            }

            int count = dialog.getCheckedCount();
            if (count > 1) {
                mBadNetTwoLayout.setVisibility(View.VISIBLE);
                mBadNetOneLayout.setVisibility(View.GONE);
                // Tips 1 to 3 map to dialog items 0 to 2.
                mBadNetTwoLayoutTip1.setVisibility(dialog.isItemChecked(0) ? View.VISIBLE : View.GONE);
                mBadNetTwoLayoutTip2.setVisibility(dialog.isItemChecked(1) ? View.VISIBLE : View.GONE);
                mBadNetTwoLayoutTip3.setVisibility(dialog.isItemChecked(2) ? View.VISIBLE : View.GONE);
            } else {
                mBadNetTwoLayout.setVisibility(View.GONE);
                mBadNetOneLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setSecondaryStreamReport(SourceHelper.NetworkQuality quality) {
        if (networkMonitor != null) networkMonitor.setSecondaryStream(quality);
    }

    private void enterRecordingMode() {
        isRecording = true;
        // Records whether a push was running when recording began, so it can be resumed after
        // recording ends. The push is reset only in that case.
        pendingPush = directing;

        if (pendingPush) {
            stopAndResetStatus();
        }
        stopPreview(true);
    }

    private void dimScreen(boolean dim) {
        // The black overlay and low brightness are applied even when dim is false; only the
        // service is told just when dim is true.
        if (service != null && dim) {
            service.setDimmed(true);
        }

        mBlackLayout.setVisibility(View.VISIBLE);
        setBlackBtnSelected(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        // The old value is kept so brightness can be restored later. On Android, -1 means no
        // override, so the window follows the system setting.
        savedBrightness = params.screenBrightness;
        // Window brightness runs from 0 to 1, so this is 5% of maximum.
        params.screenBrightness = 0.05F;
        getWindow().setAttributes(params);
        HmLogger.logDebug(getClassTag(),
                "WindowManager.LayoutParams" + " screenBrightness=" + params.screenBrightness);
    }

    int rotationAngle;
    int selectedIndex;

    /**
     * After layoutViews() this equals holderWidth: full width minus the preview width.
     */
    private int getSplitWidthDelta() {
        return screenSize2.x - screenSize.x;
    }

    private void updateSourceList(List<SessionInfo> sessions) {
        nameList.clear();
        channelList.clear();
        sourceList.clear();
        if (sessions != null) {
            int count = sessions.size();
            for (int i = 0; i < count; i++) {
                // Sessions without names are skipped, yet the label still uses i + 1, so labels
                // keep the session position and can have gaps.
                if (sessions.get(i).getNames() != null && sessions.get(i).getNames().size() > 0) {
                    String name2 = getString(R.string.rtmp_btn_source_name,
                            "" + (i + 1));
                    SourceRecord srcRecord = new SourceRecord();
                    srcRecord.setVideoSource(InputType.LocalRtmpService);
                    String tag = SourceHelper.toRtmpServerTag(sessions.get(i).getNames());
                    srcRecord.setTag(tag);
                    srcRecord.setAudioSrcRecord(new StreamSession(DeviceType.LocalRtmpService, srcRecord.getTag()));
                    srcRecord.setUrl((String) sessions.get(i).getNames().get(0));
                    srcRecord.setDevType(SourceType.Rtmp);
                    srcRecord.setName2(name2);
                    SessionInfo info = sessions.get(i);
                    if (info != null) {
                        // The "pushing" suffix goes only into the displayed name; the record's
                        // name2 was set above without it.
                        if (info.getState() == OpenState.OPENED)
                            name2 = name2 + getString(R.string.rtmp_channel_push_ing);
                    }
                    nameList.add(name2);
                    sourceList.add(srcRecord);
                    channelList.add(info);
                }
            }
            // Two fixed entries are appended, so nameList is two longer than sourceList and
            // channelList. When sessions is null, all three lists stay empty.
            nameList.add(getString(R.string.rtmp_pull_channel));
            nameList.add(getString(R.string.rtmp_btn_stop_text));
        }
        ((ArrayAdapter<?>) sourceListView.getAdapter()).notifyDataSetChanged();
    }

    private void showTemperature(String temperature) {
        mTempTextView.setText(temperature + "℃");
        if (networkMonitor != null) networkMonitor.setTemperature(temperature);
    }

    private void resetAll() {
        clearLiveInfo();
        clearHolderViews();
        hideDanmuViews();
        mDanmuBtnLyt.setTag(null);
        hideLoading();
        hideBadNetworkTip();
        directedAdapter.showBgmAdd();
        directedAdapter.hideBgmLayout();
    }

    private void layoutViews() {
        rotationAngle = DensityUtils.getDimenPixels(getApplicationContext(), R.dimen.v88_top_height);
        selectedIndex = DensityUtils.getDimenPixels(getApplicationContext(), R.dimen.v88_control_height);
        // The preview takes half of the screen width; the holder list fills the rest.
        screenSize.x = (int) (screenSize2.x * 0.5f);

        screenSize.y = (int) (SourceHelper.scaleWidthPx(screenSize.x));


        holderWidth = this.screenSize2.x - this.screenSize.x;
        holderHeight = this.screenSize2.y - this.rotationAngle;
        // Space left under the preview and the control bar. Example: screen height 1080, top 100,
        // preview 540 and control 150 give 1080 - 100 - 540 - 150 = 290.
        int height1 = this.screenSize2.y - this.rotationAngle - this.screenSize.y - this.selectedIndex;


        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(this.screenSize.x, this.screenSize.y);
            params.setMargins(0, this.rotationAngle, 0, 0);
        } else {
            params.width = this.screenSize.x;
            params.height = this.screenSize.y;
        }
        mOutsideLayout.setLayoutParams(params);

        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
        if (lps == null) {
            lps = new FrameLayout.LayoutParams(holderWidth, holderHeight);
        } else {
            lps.width = holderWidth;
            lps.height = holderHeight;
        }

        lps.setMargins(0, this.rotationAngle, 0, 0);
        mHolderLayout.setLayoutParams(lps);

        lps = (FrameLayout.LayoutParams) mControlLayout.getLayoutParams();
        if (lps == null) {
            lps = new FrameLayout.LayoutParams(this.screenSize.x, this.selectedIndex);

        } else {
            lps.width = this.screenSize.x;
            lps.height = this.selectedIndex;
        }
        // The control bar sits directly under the preview, so its top margin is the top height
        // plus the preview height.
        lps.setMargins(0, this.rotationAngle + this.screenSize.y, 0, 0);


        mControlLayout.setLayoutParams(lps);

        lps = (FrameLayout.LayoutParams) mOsModeLayout.getLayoutParams();
        if (lps == null) {
            lps = new FrameLayout.LayoutParams(this.screenSize.x, height1);
            lps.gravity = Gravity.BOTTOM;
        } else {
            lps.width = this.screenSize.x;
            lps.height = height1;
        }

        mOsModeLayout.setLayoutParams(lps);

        // Integer division of the preview height, minus 60dp, by 55dp per line. At 2 px per dp and
        // a 540 px preview: (540 - 120) / 110 = 3.
        maxDanmuCount = (screenSize.y - DensityUtils.dpToPx(getApplicationContext(), 60.0F))
                / DensityUtils.dpToPx(getApplicationContext(), 55.0F);
        // A preview shorter than 115dp gives zero or less; at least one line is always allowed.
        if (maxDanmuCount <= 0) {
            maxDanmuCount = 1;
        }
        // The surface exists only after preview start, so a relayout before that only sets the
        // outer layouts.
        if (previewSurface != null) {
            HmLogger.logDebug(getClassTag(), "update size after______________");
            updateContainerSize();
        }
    }

    /**
     * First slot whose source is the N8 camera type, or -1 if none. Every map value must be
     * non-null, since source is not checked. Order among several matches is unspecified.
     */
    private int findUsbIndex() {
        Set<Integer> set = sourceItems.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            SourceRecord source = sourceItems.get(key);
            if (LiveUtils.isCameraN8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
                return key;
            }
        }
        return -1;
    }

    private void hidePush() {
        requestSourceFromService(false);
    }

    private void noop() {
    }

    private void setPushing(boolean push) {
        // Returning on an unchanged state means start and stop controls go out once per
        // transition, never twice for repeated calls.
        if (directing == push) return;
        HmLogger.logDebug(getClassTag(), "toggled push state" + " .isPush=" + push);
        directing = push;
        updatePlayButton(push);
        if (push) {
            if (!isTimeTimerRunning()) {
                startTimeTimer();
            }
            updateDelayPublishText();
            if (hasPlaylist()) {
                // The start id is the current time in milliseconds, and the matching stop below
                // sends the same id, so each stop pairs with the start of the same push session.
                pendingStreamId = "" + System.currentTimeMillis();
                ControlState control = new ControlState();
                control.setDeviceId(pendingStreamId);
                // Callers must keep directedItems non-empty whenever hasPlaylist() is true; get(0)
                // throws on an empty list.
                control.setRoomId(directedItems.get(0).getUrl());
                control.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);
                if (formId != null) {
                    control.setMessage(formId);
                    service.sendControlWithForm(control);
                    reportStatus(LiveReporter.ReportEvent.report, "start formId=" + formId);
                } else {
                    service.sendControl(control);
                }
                if (effectManager != null) {
                    effectManager.start(service, pendingStreamId);
                }
            }
        } else {
            hideBadNetworkTip();
            clearLiveInfo();
            hideDelayPublishText();
            clearButtonTags();
            // A stop control is sent only if a start was sent with a playlist; the id is cleared
            // afterwards in every case, so a second stop sends nothing.
            if (pendingStreamId != null) {
                if (hasPlaylist()) {
                    ControlState control = new ControlState();
                    control.setDeviceId(pendingStreamId);
                    control.setRoomId(directedItems.get(0).getUrl());
                    control.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);
                    if (formId != null) {
                        control.setMessage(formId);
                        service.sendControlWithForm(control);
                        reportStatus(LiveReporter.ReportEvent.report, "stop formId=" + formId);
                    } else {
                        service.sendControl(control);
                    }
                    if (effectManager != null) {
                        effectManager.stop();
                    }
                }
            }
            pendingStreamId = null;
        }

    }

    private void collectActiveHolders() {
        Set<Integer> used = new HashSet<>();
        // Slots 0 to 9 are checked, and each unavailable slot contributes its mapped index rather
        // than the slot number.
        for (int i = 0; i < 10; i++) {
            if (isSlotUnavailable(i)) {
                used.add(getIndexForSlot(i));
            }
        }
        updateCacheRecorderLogos(used);
    }

    /**
     * Same search as findUsbIndex, for the second N8 camera type; returns -1 when none matches.
     */
    private int findHdmiIndex() {
        Set<Integer> set = sourceItems.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            SourceRecord source = sourceItems.get(key);
            if (LiveUtils.isCamera2N8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
                return key;
            }
        }
        return -1;
    }

    private void updateStatusDialog() {
        if (statusDialog != null) {
            statusDialog.refreshUrls(PushManager.getInstance().getPublishAddrs());
        }
    }

    private void refreshViews(boolean transportConnected) {
        setTransportSelected(transportConnected);
        updateInfoText();
    }

    private enum PlayState {
        playing, stopped, loading
    }

    private void setPreviewState(PlayState state) {
        // Repeated calls with the same state do nothing. Both playing and stopped only hide the
        // loading view.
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

    private void trimDanmaku() {
        // Removes at most one item per call, so the list stays at 50 only if this runs after every
        // single add; for example 51 goes back to 50.
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.removeFirstItem();
        }

    }

    /**
     * Returns the first slot whose video source is exactly this type, or -1. Values must be
     * non-null.
     */
    private int findIndexByType(InputType type) {
        Iterator<Integer> iterator = sourceItems.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            SourceRecord source = sourceItems.get(key);
            if (source.getVideoSource() == type) {
                return key;
            }
        }
        return -1;
    }

    private void requestDanmaku() {
        VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
    }

    private Set<Integer> filterCheckedIndexes = new HashSet<>();

    private void setFilterChecked(int index, boolean checked) {
        // The index is recorded even when checked is false, so this set holds every index touched,
        // not the ones currently checked.
        filterCheckedIndexes.add(index);
        getHolder(index).videoFilterCheck.setSelected(checked);
    }

    private void onSourcesChanged(List<SourceRecord> items) {
        updateVolumeVisibility();
        boolean preview = this.isLoading() || isPlaying();
        // Loading is shown only when the preview is neither loading nor playing, so a running
        // preview is not interrupted.
        if (!preview) {
            setPreviewState(PlayState.loading);
        }
        // camReady is true only for exactly one non-null source whose video source is Camera; an
        // empty or null list gives false.
        if (items != null && items.size() == 1 && items.get(0) != null) {
            if (items.get(0).getVideoSource() == InputType.Camera) {
                camReady = true;
            } else {
                camReady = false;
            }
        } else {
            camReady = false;
        }
        HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + camReady);
        updateCamState();
        toggleCurrentItem();
        directedAdapter.refreshSourceList();
    }



    private void requestFilterFocus() {
        mFilterSurfaceLyt.setFocusable(true);
        // In touch mode a view must be focusable in touch mode for requestFocus() to take effect.
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    boolean busy = false;
    private SurfaceView previewSurface;
    private boolean camReady = false;
    /**
     * Keyed by input type; an absent key is treated as not opened.
     */
    private Map<InputType, Boolean> deviceOpened = new HashMap<>();

    private boolean hasHolder(int index) {
        return getSourceAt(index) != null;
    }

    LiveReporter networkMonitor;
    private boolean directing = false;
    int holderWidth;
    int holderHeight;


}
