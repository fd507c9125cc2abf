package com.hm.live.ui.activity.crop;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.conference.ModePickDialog;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.adapter.OnItemActionListener;

import app.base2.BaseCompatActivity;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.dispatch.HdmiListener;
import app.listener.HeaderCallback;
import app.listener.IndexedListener;
import app.dispatch.ListChangeListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.ReadyListener;
import app.listener.ReportListener2;
import app.listener.ResetListener;
import app.listener.SizeListener;
import app.listener.StateListener;
import callback.StatusListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.listener.TextListener2;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.config2.AppConfig;

import device.DeviceHelper;

import filter.FilterType;

import live.habit.HabitLogger;

import helper.LiveChecks;
import helper.LiveStatusReporter;
import helper.LogUtils;
import helper.StrUtils;

import app.audio.type.InputType;
import input.SourceType;

import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import app.listener.KeyEventListener;
import listener.LiveEventListener;
import listener.MagicFilterListener;
import app.listener.MessageListener2;
import app.listener.NoticeListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RangeListener;
import app.listener.RecordsListener;
import app.dispatch.RectListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.StringListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;

import mode.LayoutMode;

import app.model3.FrameRate;
import app.model3.OutputResolution;
import app.model3.RtspType;

import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;

import ppt.PptConfig;

import account.ReportEvent;

import app.media.PrefsStore;
import storage.SpaceUtils;

import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.model4.TaskState;

import app.util2.FrescoUtils;
import util.PathUtils;
import util.StringUtils;

public class CropDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, MagicFilterListener,
        HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2,
        MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener,
        IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, LiveEventListener,
        StateListener, ItemListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener,
        TextKeyTypeListener, DeviceHelper {
    private DamakuAdapter damakuAdapter;
    private SourceRecord pptSource;
    private SourceRecord imageSource;
    private String reportTitle;
    private boolean pushStarted;
    private boolean taskReportEnabled;
    private boolean pushProcessing;
    LiveStatusReporter statusReporter;
    private TaskState taskState;
    PptConfig pptConfig;
    OutputResolution degreeMode;
    View beautyItemView;
    MagicFilterRecyclerAdapter filterAdapter;
    boolean filterVisible;
    @BindView(com.hm.live.R.id.code_btn)
    View mCodeBtn;
    @BindView(com.hm.live.R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(com.hm.live.R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(com.hm.live.R.id.filter_surface_container)
    RelativeLayout mFilterSurfaceLyt;
    @BindView(com.hm.live.R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(com.hm.live.R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(com.hm.live.R.id.rtmp_tag)
    TextView mRtmpTag;
    @BindView(com.hm.live.R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(com.hm.live.R.id.rtsps_tag)
    TextView mRtspsTag;
    @BindView(com.hm.live.R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(com.hm.live.R.id.skin_btn)
    ImageView mSkinBtn;
    @BindView(com.hm.live.R.id.skin_btn_text)
    TextView mSkinBtnText;
    @BindView(com.hm.live.R.id.touch_btn)
    ImageView mTouchBtn;
    boolean panelShown;
    private ModePickDialog modePickDialog;
    int currentPage;
    ModeStateBinder<Line6ViewHolder> modeBinder;
    private ModeListAdapter modeListAdapter;
    boolean cpuMode = true;
    /**
     * -1 is the starting value, before any index has been selected.
     */
    private int selectedIndex = -1;
    private List<TransportRecord> transportRecords = new ArrayList<>();
    private Map<Integer, SourceRecord> sourceById = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    private Map<Integer, Integer> holderSourceIds = new HashMap<>();
    private ArrayList<StreamTarget> pushTargets = new ArrayList<>();
    private Map<InputType, Boolean> dialogHandler = new HashMap<>();
    private Point lastTouchDown = new Point();
    private boolean initialized = false;
    ArrayList<StreamTarget> allPushItems = new ArrayList<>();
    boolean transportStarted = false;

    /**
     * Turns a pinch into single zoom steps, one per scale event outside a ±1% dead band. Slow
     * pinches with factors between 0.99 and 1.01 are ignored, which keeps finger jitter from
     * zooming.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinching does nothing while scaling is disabled or the zoom is locked. The event is
            // still reported as handled.
            if (CropDirectedLiveActivity.this.isScaleEnabled && !CropDirectedLiveActivity.this.isZoomLocked()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0F) {
                    double factor = scaleFactor;
                    // A factor of 1.02 zooms in one step, 0.97 zooms out one step, and 1.005 does
                    // nothing. The size of the factor never changes the step size.
                    if (factor > 1.01) {
                        CropDirectedLiveActivity.this.zoom(true);
                    } else if (factor < 0.99) {
                        CropDirectedLiveActivity.this.zoom(false);
                    }
                }
            }
            // Returning true lets the detector take this event as the new baseline, so each factor
            // is measured against the previous event rather than the pinch start.
            return true;
        }
    }

    // Starts pushing to the first target that has a usable address.
    private void startPushTargets(boolean showProgress) {
        ArrayList<StreamTarget> list = pushTargets;
        if (list != null) {
            Iterator<StreamTarget> iterator = list.iterator();
            StreamTarget target;
            // Skips null targets and targets with an empty URL. If none is usable the method
            // returns without touching any flag.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                target = iterator.next();
            } while (target == null || !StringUtils.isNotEmpty(target.getUrl()));
            // pushStarted is set even when the service is absent. pushProcessing and the progress
            // text are set only once startPush has actually been called.
            pushStarted = true;
            SnService service = this.snService;
            if (service != null) {
                service.startPush(target.getUrl());
                pushProcessing = true;
                if (showProgress) {
                    showLoadingText(com.hm.live.R.string.processing);
                }
            }
        }
    }

    /**
     * The type picks the dialog layout. Right button visibility uses View constants: 0 shows it, 8
     * hides it.
     */
    private void showPromptDialog(int type, Object tag, String message) {
        getNoticeDialog().setType(type);
        switch (type) {
            case 0:
                getNoticeDialog().setLeftButton(com.hm.live.R.string.cancel);
                getNoticeDialog().setRightButtonVisibility(0);
                getNoticeDialog().setRightButton(com.hm.live.R.string.confirm);
                getNoticeDialog().setMessage(getString(com.hm.live.R.string.directed_back_prompt));
                getNoticeDialog().setTag(tag);
                showNoticeDialog();
                break;
            case 1:
                getNoticeDialog().setLeftButton(com.hm.live.R.string.cancel);
                getNoticeDialog().setRightButtonVisibility(0);
                getNoticeDialog().setRightButton(com.hm.live.R.string.confirm);
                getNoticeDialog().setMessage(getString(com.hm.live.R.string.prompt_del_source));
                getNoticeDialog().setTag(tag);
                showNoticeDialog();
                break;
            case 2:
                {
                    getNoticeDialog().setLeftButton(com.hm.live.R.string.known);
                    getNoticeDialog().setRightButtonVisibility(8);
                    // For this type the tag must be a SourceRecord. The message is set only for
                    // USB devices and USB cameras.
                    SourceRecord source = (SourceRecord) tag;
                    getNoticeDialog().setTag(tag);
                    if (source.getInputType() == InputType.USB_Device) {
                        getNoticeDialog().setMessage(getString(com.hm.live.R.string.prompt_no_permission,
                                source.getName(), getString(com.hm.live.R.string.coding_device)));
                    } else if (LiveChecks.isUsbCamera(source.getInputType())) {
                        getNoticeDialog().setMessage(getString(com.hm.live.R.string.prompt_no_permission,
                                source.getName(), getString(com.hm.live.R.string.live_source_usbcam)));
                    }
                    showNoticeDialog();
                    break;
                }
            case 3:
                getNoticeDialog().setLeftButton(com.hm.live.R.string.known);
                getNoticeDialog().setRightButtonVisibility(8);
                getNoticeDialog().setMessage(getString(com.hm.live.R.string.prompt_play_mode_more));
                getNoticeDialog().setTag(tag);
                showNoticeDialog();
                break;
            case 4:
                {
                    // This alarm cannot be dismissed by cancelling, only through its button.
                    getNoticeDialog().setCancelable(false);
                    // A null message falls back to the default capacity alarm text with the
                    // current alarm count filled in.
                    String text = message == null
                            ? getString(com.hm.live.R.string.show_capacity_alarm_prompt,
                                    "" + ShowLiveSettings.getCapacityAlarmCount())
                            : message;
                    getNoticeDialog().setMessage(text);
                    getNoticeDialog().setLeftButton(com.hm.live.R.string.known);
                    getNoticeDialog().setRightButton(com.hm.live.R.string.confirm);
                    getNoticeDialog().setRightButtonVisibility(8);
                    showNoticeDialog();
                    break;
                }
            case 5:
                getNoticeDialog().setCancelable(false);
                getNoticeDialog().setMessage(getString(com.hm.live.R.string.record_capacity_insufficient_prompt));
                getNoticeDialog().setLeftButton(com.hm.live.R.string.known);
                getNoticeDialog().setRightButton(com.hm.live.R.string.confirm);
                getNoticeDialog().setRightButtonVisibility(8);
                showNoticeDialog();
                break;
            case 6:
                getNoticeDialog().setMessage(getString(com.hm.live.R.string.prompt_delete_os));
                getNoticeDialog().setLeftButton(com.hm.live.R.string.cancel);
                getNoticeDialog().setRightButton(com.hm.live.R.string.confirm);
                getNoticeDialog().setRightButtonVisibility(0);
                getNoticeDialog().setTag(tag);
                showNoticeDialog();
                break;
            case 7:
                getNoticeDialog().setMessageRes(com.hm.live.R.string.propmt_transport_push);
                getNoticeDialog().setLeftButton(com.hm.live.R.string.propmt_transport_push_left_btn);
                getNoticeDialog().setRightButton(com.hm.live.R.string.propmt_transport_push_right_btn);
                getNoticeDialog().setRightButtonVisibility(0);
                getNoticeDialog().setTag(tag);
                showNoticeDialog();
                break;
            case 8:
                // The format arguments fill in the resolution label "2K" and the count "1".
                getNoticeDialog().setMessage(getString(com.hm.live.R.string.prompt_plus_1080, "2K", "1"));
                getNoticeDialog().setLeftButton(com.hm.live.R.string.known);
                getNoticeDialog().setRightButtonVisibility(8);
                getNoticeDialog().setTag(tag);
                showNoticeDialog();
                break;
            case 9:
                getNoticeDialog().setMessage(getString(com.hm.live.R.string.airplay_open_tip,
                        this.snService.getAirplayName()));
                getNoticeDialog().setLeftButton(com.hm.live.R.string.i_known);
                getNoticeDialog().setRightButtonVisibility(8);
                showNoticeDialog();
                break;
            case 10:
                {
                    // Without a service nothing is shown, not even an empty dialog.
                    SnService service = this.snService;
                    if (service != null) {
                        String recordDir = service.getRecordDir();
                        File file = new File(recordDir);
                        // The record directory is created on demand so its free space can be
                        // measured.
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // If the directory still does not exist after mkdirs, the space is
                        // reported as 0 instead of querying a missing path.
                        long space = new File(recordDir).exists() ? SpaceUtils.getAvailableSpace(recordDir) : 0L;
                        getNoticeDialog().setCancelable(false);
                        getNoticeDialog().setMessage(String.format(
                                getString(com.hm.live.R.string.record_save_file_and_space_tip),
                                PathUtils.getDisplayPath(recordDir), StrUtils.formatSize(space)));
                        getNoticeDialog().setLeftButton(com.hm.live.R.string.known);
                        getNoticeDialog().setRightButtonVisibility(8);
                        showNoticeDialog();
                    }
                    break;
                }
            case 11:
                // Same prompt as type 8, but with the resolution label "4K".
                getNoticeDialog().setMessage(getString(com.hm.live.R.string.prompt_plus_1080, "4K", "1"));
                getNoticeDialog().setLeftButton(com.hm.live.R.string.known);
                getNoticeDialog().setRightButtonVisibility(8);
                getNoticeDialog().setTag(tag);
                showNoticeDialog();
                break;
            case 12:
                getNoticeDialog().setMessageRes(com.hm.live.R.string.prompt_h265_1080_720_director);
                getNoticeDialog().setRightButton(com.hm.live.R.string.i_known);
                getNoticeDialog().setLeftButton(com.hm.live.R.string.prompt_h265_1080_720_director_right_text);
                getNoticeDialog().setRightButtonVisibility(0);
                showNoticeDialog();
                break;
            case 13:
                getNoticeDialog().setMessageRes(com.hm.live.R.string.prompt_delete_mode);
                getNoticeDialog().setLeftButton(com.hm.live.R.string.cancel);
                getNoticeDialog().setRightButton(com.hm.live.R.string.confirm);
                getNoticeDialog().setRightButtonVisibility(0);
                getNoticeDialog().setTag(tag);
                showNoticeDialog();
                break;
            case 14:
                getNoticeDialog().setMessage(getString(com.hm.live.R.string.live_record_alone_prompt));
                getNoticeDialog().setLeftButton(com.hm.live.R.string.known);
                getNoticeDialog().setRightButtonVisibility(8);
                showNoticeDialog();
                break;
            default:
                break;
        }
    }

    private void setRtspSelected(boolean selected) {
        mRtspSBtn.setSelected(selected);
        // The code button and the RTSP tag are visible only while RTSP is selected.
        mCodeBtn.setVisibility(selected ? 0 : 8);
        mRtspsTag.setVisibility(!selected ? 8 : 0);
        // Deselecting also closes any open code popup so it does not outlive the button state.
        if (!selected) {
            dismissCodePopup();
        }
        // The label comes from the RtspType stored as the button's tag. With no tag, the previous
        // label text stays.
        RtspType tag = (RtspType) mRtspSBtn.getTag();
        if (tag != null) {
            mRtspsTag.setText(tag.getLabel());
        }
    }

    private void trimDanmaku() {
        // Above 50 items the whole list is cleared rather than trimmed, so item 51 drops the count
        // to 0.
        if (damakuAdapter.getItemCount() > 50) {
            damakuAdapter.clear();
        }
    }

    /**
     * Builds the filter panel: a separate beauty item plus a horizontal list of every other
     * filter, starting with NONE selected.
     */
    private void initFilterPanel() {
        filterVisible = true;
        // On devices without high performance, the panel is hidden at degree0, degree3 or degree4
        // output running at 30 fps. filterVisible records that choice.
        if (!AppConfig.highPerformance) {
            OutputResolution degreeMode = this.degreeMode;
            if ((degreeMode == OutputResolution.degree0 || degreeMode == OutputResolution.degree3
                    || degreeMode == OutputResolution.degree4) && FrameRate.getCurrent() == FrameRate.fps30) {
                mFilterLayout.setVisibility(8);
                filterVisible = false;
            }
        }
        mMoreFilterView.setAlpha(0.7F);
        View beautyItem = findViewById(com.hm.live.R.id.filter_pop1);
        SimpleDraweeView itemImage = (SimpleDraweeView) beautyItem.findViewById(com.hm.live.R.id.item_image);
        View itemText = (TextView) beautyItem.findViewById(com.hm.live.R.id.item_text);
        itemImage.setImageURI(FrescoUtils.getResUri(com.hm.live.R.drawable.ic_beauty_white));
        // The beauty click target and the view whose selected state is toggled are the item's text
        // view, not the whole item.
        beautyItemView = itemText;
        itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterType filter = FilterType.BEAUTY;
                // Clicking the filter that is already selected is ignored, so the filter is not
                // reapplied and no extra habit log entry is written.
                if (filter == CropDirectedLiveActivity.this.filterAdapter.getSelected()) {
                    return;
                }
                CropDirectedLiveActivity.this.filterAdapter.setSelected(filter);
                if (CropDirectedLiveActivity.this.snService != null) {
                    CropDirectedLiveActivity.this.snService.setFilter(null, filter);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
                // Choosing beauty marks the beauty item selected. Choosing any list filter clears
                // that mark in the list listener below.
                CropDirectedLiveActivity.this.beautyItemView.setSelected(true);
                CropDirectedLiveActivity.this.updateStatus();
            }
        });
        beautyItem.setAlpha(0.7F);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        manager.setOrientation(0);
        manager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(manager);
        // Beauty has its own item, so the list holds all other filters.
        List<FilterType> list = new ArrayList<>();
        FilterType[] filters = FilterType.values();
        for (FilterType filter : filters) {
            if (filter != FilterType.BEAUTY) {
                list.add(filter);
            }
        }
        (filterAdapter = new MagicFilterRecyclerAdapter(this, list)).setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position, Object item) {
                FilterType filter = (FilterType) item;
                if (filter == CropDirectedLiveActivity.this.filterAdapter.getSelected()) {
                    return;
                }
                CropDirectedLiveActivity.this.filterAdapter.setSelected(filter);
                if (CropDirectedLiveActivity.this.snService != null) {
                    CropDirectedLiveActivity.this.snService.setFilter(null, filter);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
                CropDirectedLiveActivity.this.beautyItemView.setSelected(false);
                CropDirectedLiveActivity.this.updateStatus();
            }
        });
        mFilterRecycler.setAdapter(filterAdapter);
        filterAdapter.setSelected(FilterType.NONE);
    }

    private void startTransportPush() {
        SnService service = this.snService;
        if (service != null) {
            // On success the loading indicator is shown and transportStarted is set. On failure
            // the error code is shown, followed by the transport push prompt (type 7).
            int result = service.startTransport();
            if (LiveChecks.isSuccess(result)) {
                showLoading();
                transportStarted = true;
            } else {
                showErrorCode(messageHandler, result);
                showPrompt(7, null);
            }
        }
    }

    private void showSecondRecordPrompt() {
        // The second-record prompt appears only at degree0 output and only when the isSecondRecord
        // preference is on.
        if (degreeMode == OutputResolution.degree0 && PrefsStore.getBoolean(PrefsStore.Key.isSecondRecord)) {
            showPrompt(14, null);
        }
    }

    private void setShareScreenSelected(boolean selected) {
        mShareScreenBtn.setSelected(selected);
    }

    private void requestSurfaceFocus() {
        // Both flags are needed. In touch mode, requestFocus fails on a view that is only
        // focusable and not focusable in touch mode.
        mFilterSurfaceLyt.setFocusable(true);
        mFilterSurfaceLyt.setFocusableInTouchMode(true);
        mFilterSurfaceLyt.requestFocus();
    }

    private void initImageSource() {
        SourceRecord source = imageSource = new SourceRecord();
        SourceType sourceType = SourceType.Image;
        // The display name is the localized name of the source type.
        source.setName(getString(sourceType.getNameRes()));
        imageSource.setInputType(InputType.Image);
        imageSource.setSourceType(sourceType);
    }

    /**
     * MediaProjectionManager exists from API 21. The user's answer arrives in onActivityResult
     * under requestCode.
     */
    @TargetApi(21)
    private void requestScreenCapture(int requestCode) {
        try {
            // "media_projection" is the system service name for MediaProjectionManager. The
            // manager is kept in a field for later use with the result.
            startActivityForResult((projectionManager = (MediaProjectionManager) getSystemService("media_projection"))
                    .createScreenCaptureIntent(), requestCode);
        } catch (Exception e) {
            showToast(getString(com.hm.live.R.string.screen_record_fail_permission));
        }
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(0);
        startRecordAnim();
    }

    private void setSkinSelected(boolean selected) {
        mSkinBtn.setSelected(selected);
        mSkinBtnText.setSelected(selected);
    }

    private void clearViewTags() {
        mPlayBtn.setTag(null);
        mShareScreenBtn.setTag(null);
        mTouchBtn.setTag(null);
    }

    private void initPptSource() {
        SourceRecord source = pptSource = new SourceRecord();
        SourceType sourceType = SourceType.PPT;
        source.setName(getString(sourceType.getNameRes()));
        // The PPT source is registered with InputType.Word. pptConfig must be set before this is
        // called.
        pptSource.setInputType(InputType.Word);
        pptSource.setSourceType(sourceType);
        pptSource.setPath(pptConfig.getPath());
        pptSource.setThumbnail(pptConfig.getThumbnail());
    }

    /**
     * showResult false stops the transport silently. A failure is then not reported either, and
     * transportStarted is not changed here.
     */
    private void stopTransportPush(boolean showResult) {
        SnService service = this.snService;
        if (service != null) {
            int result = service.stopTransport();
            if (LiveChecks.isSuccess(result)) {
                if (showResult) {
                    showLoading();
                }
            } else if (showResult) {
                showErrorCode(messageHandler, result);
            }
        }
    }

    private void resetRtmpIfVisible() {
        // Visibility 0 is View.VISIBLE. The tag is refreshed only while it is shown.
        if (mRtmpTag.getVisibility() == 0) {
            refreshRtmpTag();
        }
    }

    // Attaches the surface to the holder whose source has the same id.
    private void bindSurface(SourceRecord source, SurfaceView view, int width, int height) {
        // sourceById is keyed by holder index. Only the first holder found with a matching source
        // id gets the surface; with no match nothing is attached. HashMap order is unspecified, so
        // if two holders share an id, which one gets the surface is arbitrary.
        for (Integer index : sourceById.keySet()) {
            SourceRecord current = sourceById.get(index);
            if (current != null && StrUtils.equals(source.getId(), current.getId())) {
                attachSurface(index, source, view, width, height);
                break;
            }
        }
    }

    /**
     * Three outcomes are possible. A named mode is applied. An unnamed mode with INDEX_NULL clears
     * the layout. Any other unnamed mode only shows the "more play modes" prompt (type 3), and the
     * current mode is left unchanged.
     */
    private void onModeClicked(LayoutMode mode) {
        if (mode == null) {
            return;
        }
        LayoutMode currentMode = modeBinder.getCurrentMode();
        // Reselecting the current mode, matched by id, is ignored, so the layout is not reapplied
        // and no switch event is reported.
        if (currentMode != null && StrUtils.equals(mode.getId(), currentMode.getId())) {
            return;
        }
        if (mode.getName() != null) {
            LogUtils.d(getLogTag(), "clickMode:" + mode.getName());
            modeBinder.setCurrentMode(mode);
            applyMode(mode, true);
            reportEvent(LiveStatusReporter.Event.swichMode, null);
        } else if (mode.getIndex() == LayoutMode.INDEX_NULL) {
            LogUtils.d(getLogTag(), "clickMode:INDEX_NULL");
            resetLayout();
            modeBinder.setCurrentMode(mode);
            reportEvent(LiveStatusReporter.Event.swichMode, null);
        } else {
            showPrompt(3, null);
        }
    }

    private void initStatusReporter() {
        // The callback reads the activity's fields on every call, so the reporter always sees
        // current state. The maps it returns are the activity's own instances, not snapshots.
        statusReporter = new LiveStatusReporter(System.currentTimeMillis(), new LiveStatusReporter.Callback() {
            @Override
            public Map<Integer, SourceRecord> getSources() {
                return CropDirectedLiveActivity.this.sourceById;
            }

            @Override
            public String getTransportInfo() {
                // Transport info exists only after initialization and only while pushing or while
                // touch is on. Otherwise the result is null.
                if (CropDirectedLiveActivity.this.initialized
                        && (CropDirectedLiveActivity.this.pushStarted || CropDirectedLiveActivity.this.isTouchOn())) {
                    String info = LiveStatusReporter.formatTransports(CropDirectedLiveActivity.this.transportRecords);
                    // With task reporting enabled and a task state present, the task is appended
                    // after a ";". For example, transport info "A" and task "B" give "A;B".
                    return CropDirectedLiveActivity.this.taskReportEnabled && CropDirectedLiveActivity.this.taskState != null
                            ? info + ";" + LiveStatusReporter.formatTask(CropDirectedLiveActivity.this.taskState) : info;
                }
                return null;
            }

            @Override
            public boolean isRecording() {
                return CropDirectedLiveActivity.this.isRecording();
            }

            @Override
            public String getExtra() {
                return "";
            }

            @Override
            public String getModeInfo() {
                if (CropDirectedLiveActivity.this.modeListAdapter != null) {
                    return LiveStatusReporter.formatMode(CropDirectedLiveActivity.this.modeListAdapter.getKey(),
                            CropDirectedLiveActivity.this.modeListAdapter.getTitle());
                }
                return null;
            }

            @Override
            public List<StreamTarget> getPushTargets() {
                // While touch is on, all push items are reported. Otherwise only the configured
                // push targets are.
                return CropDirectedLiveActivity.this.isTouchOn() ? CropDirectedLiveActivity.this.allPushItems
                        : CropDirectedLiveActivity.this.pushTargets;
            }

            @Override
            public String getPowerMode() {
                // cpuMode defaults to true, so the report shows "[CPU]" until it is changed.
                return "[" + (CropDirectedLiveActivity.this.cpuMode ? "CPU" : "Battery") + "]";
            }

            @Override
            public Point getHolderLocation(int index) {
                Line6ViewHolder holder = CropDirectedLiveActivity.this.getHolder(index);
                if (holder != null) {
                    return holder.location;
                }
                return null;
            }

            @Override
            public LiveStatusReporter.ActiveFunction getActiveFunction() {
                // Only one function is reported, checked in the order play, share screen, touch.
                // If play and touch are both on, the result is play.
                if (CropDirectedLiveActivity.this.isPlayOn()) {
                    return LiveStatusReporter.ActiveFunction.play;
                }
                if (CropDirectedLiveActivity.this.isShareScreenOn()) {
                    return LiveStatusReporter.ActiveFunction.shareScreen;
                }
                if (CropDirectedLiveActivity.this.isTouchOn()) {
                    return LiveStatusReporter.ActiveFunction.touch;
                }
                return LiveStatusReporter.ActiveFunction.none;
            }

            @Override
            public Map<Integer, Integer> getHolderSourceIds() {
                return CropDirectedLiveActivity.this.holderSourceIds;
            }

            @Override
            public String getTitle() {
                // A missing title is reported as an empty string rather than null.
                return CropDirectedLiveActivity.this.reportTitle != null ? CropDirectedLiveActivity.this.reportTitle : "";
            }

            @Override
            public boolean isRtmpOn() {
                // Before view binding the button is null, and RTMP is reported as off.
                View mRtmpBtn = CropDirectedLiveActivity.this.mRtmpBtn;
                if (mRtmpBtn != null) {
                    return mRtmpBtn.isSelected();
                }
                return false;
            }

            @Override
            public boolean isInitialized() {
                return CropDirectedLiveActivity.this.initialized;
            }

            @Override
            public boolean isRtspOn() {
                View mRtspSBtn = CropDirectedLiveActivity.this.mRtspSBtn;
                if (mRtspSBtn != null) {
                    return mRtspSBtn.isSelected();
                }
                return false;
            }

            @Override
            public LiveStatusReporter.LayoutType getLayoutType() {
                return LiveStatusReporter.LayoutType.crop;
            }
        });
    }
}
