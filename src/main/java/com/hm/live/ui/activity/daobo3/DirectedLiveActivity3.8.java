package com.hm.live.ui.activity.daobo3;

import account.ChatMessage;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import butterknife.BindView;
import channel.ChannelManager;
import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.mode.plan.DTimePlan;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.plan.DPlanActivity;
import com.hm.live.ui.activity.scene.SceneAddActivity;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.DPlanDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.TimerHelper;
import app.config2.AppConfig;
import app.config2.LiveState;
import app.crop.CacheRecorder;
import app.danmu.DanmuMessageHelper;
import device.DeviceHelper;
import display.Orientation;
import app.live.model.FeatureType;
import grid.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.listener.AccountListener;
import app.listener.Callback;
import app.listener.CallbackD;
import app.listener.DeviceCapabilityListener;
import app.listener.DeviceListListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import listener.OnMapChangeListener;
import listener.OnTouchListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import listener.PreviewListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import listener.SizeCallback;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TripleStringCallback;
import listener.ZoomListener;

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
import log.OnClickListener3;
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
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import model.IntentKey;

import org.json.JSONException;

import plan.PlanScheduler;
import app.scene.SceneConfig;
import app.net.task.SourceType;
import app.stream.OverlayItem;
import app.stream.StreamTarget;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.LayoutSizing;
import app.util2.MlpStartRequest;
import app.util2.ScreenUtils;
import app.util2.VipHelper;

/**
 * Director screen: a grid of scenes, overlay toggles, timed plans, preview, push, record and danmu
 * display. Each listener interface it implements routes service and widget callbacks back here.
 */
public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, OnTouchListener, AudioCaptureListener, StringListener,
        RecordsListener, PlaceholderListener3, OnMapChangeListener, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, OnClickListener3, ReadyListener,
        DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ZoomListener, StateListener, ItemListener, SizeCallback,
        TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, PreviewListener, DeviceHelper, DeviceListListener, DeviceCapabilityListener, MessageListener, TripleStringCallback, Callback {
    /**
     * Number of per-source view holders walked by updateVolumeLockState. It matches the starting
     * value of sourceLimit.
     */
    private static final int MAX_VIEW_COUNT = MAX_SLOTS;
    RecyclerView.ItemDecoration itemDecoration;
    DirectedOsAdapter3 osAdapter;
    VipHolder vipHolder;
    private CacheRecorder cacheManager;
    private Timer pollTimer;
    private Timer uiTimer;
    private String lastMessage;
    private LiveAudioDialog funcPanel;
    private String kuaishouStreamName;
    private List<OverlayItem> overlays;

    private int focusLeft;
    private int focusRight;
    private int focusTop;
    private int focusBottom;
    private int focusOffsetX;
    private int focusOffsetY;
    private String leftNameText;
    private Dialog loadingDialog3;
    private SurfaceView surfaceView;
    private Dialog alertDialog;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.rtsps_btn_text)
    TextView mRtspSBtnText;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;
    @BindView(R.id.record_btn_text)
    TextView mRecordBtnText;
    @BindView(R.id.record_btn)
    ImageView mRecordBtn;
    @BindView(R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.volume_lock_btn)
    ImageView mVolumeLockBtn;
    TimerTask timerTask;
    @BindView(R.id.remote_btn_lyt)
    View mRemoteLayout;
    DPlanDialog planDialog;
    PlanScheduler planScheduler;
    MagicFilterRecyclerAdapter filterAdapter;
    MlpStartRequest sourceItemDialog;
    ImageView remoteIcon;
    TextView hintText;
    @BindView(R.id.directed_recyclerview)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    TimerHelper channelHandler;
    boolean filterShown = false;
    private ChannelManager audienceHolder;
    private List<SceneConfig> items = new ArrayList<>();
    private List<SceneConfig> audioSources = new ArrayList<>();
    /**
     * Filled by selectHolder; being a set, selecting the same index twice keeps one entry.
     */
    private Set<Integer> selectedIndexes = new HashSet<>();
    private DamakuAdapter damakuAdapter;
    /**
     * Bounds that resizeHolderSurface scales each source tile's video size into.
     */
    private Point containerPoint = new Point();
    private ArrayList<StreamTarget> recordList = new ArrayList<>();
    private int sourceLimit = MAX_SLOTS;
    /**
     * Container size used for the main surface when not fullscreen.
     */
    private Point touchPoint = new Point();
    /**
     * Video size that updateSurfaceSize fits into the container.
     */
    private Point viewSize = new Point();
    private boolean camAvailable = false;
    private boolean isPush = false;

    /**
     * When plans are disabled this returns before planDialog and planScheduler are created, so
     * both stay null.
     */
    private void initPlanView() {
        if (!AppConfig.planEnabled) {
            findViewById(R.id.plan_btn_lyt).setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.plan_btn_lyt).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.plan_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogHelper.showDialogSafely(planDialog);
            }
        });
        // The dialog starts with only the add entry; onPlansLoaded rebuilds it with the plans
        // first and the add entry last.
        List<Object> items = new ArrayList<>();
        items.add(getString(R.string.plan_add_item));
        planDialog = new DPlanDialog(this, false);
        planDialog.setListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View v, int pos, Object obj) {
                if (obj instanceof DTimePlan) {
                    final DTimePlan plan = (DTimePlan) obj;
                    if (v.getId() == R.id.item_btn_start) {
                        if (planScheduler != null) {
                            // A selected key means a plan is running. It is stopped before the new
                            // one starts, so only one plan runs at a time.
                            if (!AppUtils.isBlank(planDialog.getSelected())) {
                                planScheduler.stop();
                            }
                            planDialog.setSelected(plan.getKey());
                            planScheduler.setPlan(plan);
                            planScheduler.start();
                            updateInfoText();
                        }
                        // The dialog closes after a start tap even when there is no scheduler.
                        DialogHelper.dismissDialogSafely(planDialog);
                    } else if (v.getId() == R.id.item_btn_stop) {
                        if (planScheduler != null) {
                            if (!AppUtils.isBlank(planDialog.getSelected())) {
                                planScheduler.stop();
                                planDialog.setSelected(null);
                            }
                            updateInfoText();
                        }
                    } else if (v.getId() == R.id.item_btn_edit) {
                        DPlanActivity.start(DirectedLiveActivity3.this, false, plan);
                    }
                } else {
                    if (v.getId() == R.id.item_layout) {
                        DPlanActivity.start(DirectedLiveActivity3.this, false, null);
                    }
                }
            }
        });

        planDialog.setItems(items);

        planScheduler = new PlanScheduler(false);
        planScheduler.setListener(new PlanScheduler.PlanListener() {

            // The scene is switched only when the key differs from the current one, so the active
            // scene is not selected again.
            @Override
            public void onTextUpdated(String key) {
                if (!AppUtils.equalsNullSafe(key, audienceHolder.getKey())) {
                    SceneConfig scene = audienceHolder.findScene(key);
                    onModeSelected(scene);
                }
            }

            // The names are the overlays that should be shown; duplicates collapse in the set.
            // onLogoChanged is called only where osAdapter's selection disagrees. Example: names
            // {A}, A unselected and B selected: A and B each get one call, and matching overlays
            // get none.
            @Override
            public void onIdsUpdated(List<String> names) {

                Set<String> idSet = new HashSet<>();
                for (String id : names) {
                    idSet.add(id);
                }
                for (OverlayItem dto : overlays) {
                    if (idSet.contains(dto.getName())) {
                        if (!osAdapter.isSelected(dto.getName())) {
                            onLogoChanged(dto);
                        }
                    } else {
                        if (osAdapter.isSelected(dto.getName())) {
                            onLogoChanged(dto);
                        }
                    }
                }
            }

            @Override
            public void onPlanStopped(DTimePlan plan) {
                planDialog.setSelected(null);
                updateInfoText();
                showToast(getString(R.string.plan_is_doed, plan.getName()));
            }

            @Override
            public void onPlansLoaded(List<DTimePlan> plans) {
                List<Object> items = new ArrayList<>();
                items.addAll(plans);
                items.add(getString(R.string.plan_add_item));
                planDialog.setItems(items);
            }
        });
        // Loaded plans arrive through onPlansLoaded.
        planScheduler.refreshPlans();
    }

    /**
     * Closes the screen when the virtual guide source has no state or reports Unknow. Nothing is
     * checked while service is null.
     */
    private void checkVirtualGuide() {
        if (AppConfig.isVirtualGuide() && service != null) {
            LiveState state = service.getSourceState(SourceType.VirtualGuide);
            if (state == null || state.getStatus() == LiveState.StateCode.Unknow) {
                Toast.makeText(getApplicationContext(), R.string.function_state_unknown, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    private enum PlayState {
        playing, stopped, loading
    }

    /**
     * Only user drags are forwarded, so setting progress in code does not feed back into the
     * volume. While the vseekBar thumb is held, periodic volume refresh is paused so it cannot
     * move the thumb. Other bars leave refresh running.
     */
    private class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                DirectedLiveActivity3.this.onVolumeProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.stopVolumeRefresh();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.startVolumeRefresh();
            }
        }
    }

    /**
     * The play, record and rtsp buttons are enabled and disabled together with their labels.
     */
    private void setPlayButtonsEnabled(boolean enabled) {
        mPlayBtn.setEnabled(enabled);
        mPlayBtnText.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mRecordBtnText.setEnabled(enabled);
        mRtspSBtn.setEnabled(enabled);
        mRtspSBtnText.setEnabled(enabled);
    }

    /**
     * The name is cleared after stopping, so a second call does nothing. With no service the name
     * is kept and nothing is stopped.
     */
    private void stopKuaishouStream() {
        if (kuaishouStreamName != null && service != null) {
            service.stopLiveStream(kuaishouStreamName);
            report(LiveReporter.ReportEvent.report, "stop kuaishou LiveStreamName=" + kuaishouStreamName);
            kuaishouStreamName = null;
        }
    }

    /**
     * Kept so updateInfoText can show the latest state.
     */
    private void updateState(String state) {
        HmLogger.logDebug(getClassTag(), "update state=" + state);
        lastMessage = state;
        updateInfoText();

    }

    private void addDanmuItems(List<ChatMessage> items) {
        damakuAdapter.setItems(items, true);
        // Scrolls to the end before trimAdapter runs.
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        trimAdapter();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog3 != null) {
            loadingDialog3.dismiss();
        }
    }

    /**
     * Two-column vertical grid with 5dp spacing; the decoration is kept in a field.
     */
    private void initSceneRecyclerView() {
        audienceHolder = new ChannelManager(this, items);
        mDirectedRecyclerview.setAdapter(audienceHolder);
        LinearLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(manager);
        itemDecoration = new GridSpacingDecoration(2, DensityUtils.dip2px(getApplicationContext(), 5.0F), true);
        mDirectedRecyclerview.addItemDecoration(itemDecoration);
        audienceHolder.setOnItemClickListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View v, int pos, Object obj) {
                // A tap while editing only leaves edit mode and does not switch scenes.
                if (DirectedLiveActivity3.this.isEditMode()) {
                    DirectedLiveActivity3.this.setEditMode(false);
                    return;
                }
                SceneConfig scene = (SceneConfig) obj;
                DirectedLiveActivity3.this.onModeSelected(scene);
            }
        });
        audienceHolder.setOnItemSelectListener(new OnItemSelectListener() {

            @Override
            public void onItemSelected(View v, int pos, Object obj) {
                SceneConfig scene = (SceneConfig) obj;
                // Only custom scenes open the editor, with the scene JSON and sourceLimit; its
                // result comes back under request code 230. If the scene cannot be serialised the
                // editor is not opened.
                if (scene.isCustomScene()) {
                    try {
                        Intent intent = new Intent(DirectedLiveActivity3.this, SceneAddActivity.class);
                        intent.putExtra(IntentKey.data.getKey(), scene.toJson());
                        intent.putExtra(IntentKey.num.getKey(), DirectedLiveActivity3.this.sourceLimit);
                        DirectedLiveActivity3.this.startActivityForResult(intent, 230);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void refreshVipViews() {
        VipHelper.updateRemoteView(mRemoteLayout, hintText, remoteIcon, FeatureType.RemoteControl);
        VipHelper.updateVipHolder(vipHolder, FeatureType.DanmuGet);
        if (cacheManager != null) {
            cacheManager.refreshState();
        }
    }

    private void selectHolder(int index) {
        selectedIndexes.add(index);
        getViewHolder(index).index.setSelected(true);
    }

    /**
     * stop preview
     *
     * @param resetView 是否设置默认界面，true：不设置，false：设置
     */
    private void stopPreview(boolean resetView) {
        // Does nothing unless a preview is active or loading.
        if (!isPreviewActive() && !isPreviewLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        // The UI state is reset to stopped even when there is no service.
        if (service != null) {
            if (shouldShowSideInfo()) {
                service.stopPreviewWithInfo();
            } else {
                service.stopPreviewPlain();
            }
        }
        clearViews();
        setPreviewState(PlayState.stopped);
        emptyHook();
        resetZoomBar(false);
        if (!resetView) {
            onDefaultHook();
        }
    }

    /**
     * Fits the video into the screen (fullscreen) or touchPoint, centres it, and puts the focus
     * box on its middle third. Example: container 1920x1080, surface 1440x1080 gives offsetX 240
     * and offsetY 0, x from 720 to 1200, y from 360 to 720. Integer division drops fractions.
     */
    private void updateSurfaceSize() {
        if (surfaceView != null) {
            Point containerSize;
            if (isFullscreen()) {
                containerSize = ScreenUtils.getScreenSize(this, false);
            } else {
                containerSize = touchPoint;
            }
            Point surfaceSize = LayoutSizing.fitToContainer(viewSize, containerSize, isFullscreen());
            int containerWidth = containerSize.x;
            int surfaceWidth = surfaceSize.x;
            int offsetX = (containerWidth - surfaceWidth) / 2;
            focusOffsetX = offsetX;
            int containerHeight = containerSize.y;
            int surfaceHeight = surfaceSize.y;
            int offsetY = (containerHeight - surfaceHeight) / 2;
            focusOffsetY = offsetY;
            // focus area is the middle third of the centred surface
            focusRight = surfaceWidth * 2 / 3 + offsetX;
            focusLeft = surfaceWidth / 3 + offsetX;
            focusBottom = surfaceHeight * 2 / 3 + offsetY;
            focusTop = surfaceHeight / 3 + offsetY;
            HmLogger.logDebug(getClassTag(), "update focus xdis=" + focusOffsetX + ",ydis=" + focusOffsetY);
            HmLogger.logDebug(getClassTag(), "update focus x=(" + focusLeft + "," + focusRight + "),y=(" + focusTop + "," + focusBottom + ")");
            mContainer.getLayoutParams().width = surfaceSize.x;
            mContainer.getLayoutParams().height = surfaceSize.y;
            HmLogger.logDebug(getClassTag(), "update size=" + surfaceSize + ",viewPoint" + viewSize + ",containerPoint" + containerSize);
            surfaceView.getHolder().setFixedSize(surfaceSize.x, surfaceSize.y);
            // Hiding and reshowing the surface makes it lay out again at the new fixed size.
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    private void showDanmu(ChatMessage message) {
        if (!isDanmuHidden()) {
            // Message 159 is removed and posted again, so it fires 5 seconds after the latest
            // danmu rather than the first one.
            messageHandler.removeMessages(159);
            DanmuMessageHelper.showDanmuText(mDanmuContent, message);
            mDanmuContent.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessageDelayed(159, 5000L);
        }
    }

    private void hideRecordAnim() {
        stopRecordAnim();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    private void initRecordController() {
        sourceItemDialog = new MlpStartRequest(this, Orientation.Horizontal, sourceLimit);
        sourceItemDialog.setOnRefreshListener(new MlpStartRequest.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refreshing and loading records both redraw the push view with the inverse of
                // isPush.
                updatePushView(!isPush);
            }
        });
        sourceItemDialog.setRtmpListener(new RtmpListener() {

            @Override
            public void onRecordsLoaded(List<RtmpRecord> records) {
                // Callbacks are posted to messageHandler so the UI work runs on its thread. They
                // are dropped when the handler is null.
                if (DirectedLiveActivity3.this.messageHandler != null) {
                    DirectedLiveActivity3.this.messageHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            DirectedLiveActivity3.this.dismissLoading();
                            updatePushView(!isPush);
                        }
                    });
                }
            }

            @Override
            public void onFailed(String message) {
                if (DirectedLiveActivity3.this.messageHandler != null) {
                    DirectedLiveActivity3.this.messageHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            DirectedLiveActivity3.this.dismissLoading();
                            // On failure the button tags are reset before the error is shown.
                            DirectedLiveActivity3.this.resetButtonTags();
                            DirectedLiveActivity3.this.showErrorToast(message);
                        }
                    });
                }
            }
        });
    }

    private void updateVolumeLockState() {
        mVolumeLockBtn.setSelected(funcPanel.isVolumeLocked());
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            // Each slot index is mapped through findKeyByValue to its holder.
            DirectedLiveViewHolder3 holder = getViewHolder(findKeyByValue(i));
            if (funcPanel != null) {
                // Per-channel lock buttons are visible only while the global volume lock is on.
                // Only slots 0 to 3 get a per-channel lock state.
                holder.volumeLockBtn.setVisibility(funcPanel.isVolumeLocked() ? View.VISIBLE : View.INVISIBLE);
                if (i == 0) {
                    holder.volumeLockBtn.setSelected(funcPanel.isChannelVolumeLocked(0));
                } else if (i == 1) {
                    holder.volumeLockBtn.setSelected(funcPanel.isChannelVolumeLocked(1));
                } else if (i == 2) {
                    holder.volumeLockBtn.setSelected(funcPanel.isChannelVolumeLocked(2));
                } else if (i == 3) {
                    holder.volumeLockBtn.setSelected(funcPanel.isChannelVolumeLocked(3));
                }
            }
        }
    }

    private void startRtmpPush() {

        RtmpRecord r = new RtmpRecord();
        // Requires at least one entry in recordList; the first entry's URL becomes the record
        // name. A null leftNameText is sent as an empty path.
        r.setName(recordList.get(0).getUrl());
        if (leftNameText == null) {
            r.setPath("");
        } else {
            r.setPath(leftNameText);
        }

        if (service != null) {
            int errCode = service.pushRtmp(r);
            // Only when the push returns a special-state code are the loading dialog dismissed and
            // the code shown.
            if (!DeviceChecks.isNotSpecialState(errCode)) {
                dismissLoading();
                showErrorCode(errCode);
            }
        }
    }

    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (service != null) {
            if (shouldShowSideInfo()) {
                service.stopPushWithInfo();
            } else {
                service.stopPushEngine();
                service.stopEngineRecord();
            }
        }
        // The end-push report and the info update happen even when there is no service.
        report(LiveReporter.ReportEvent.endPush, null);
        updateInfoText();
    }

    /**
     * Stores the raw video size on the holder and then scales it into containerPoint. Only a
     * SurfaceView at child 0 gets the new fixed size.
     */
    private void resizeHolderSurface(DirectedLiveViewHolder3 holder, int width, int height) {
        if (holder == null) {
            return;
        }
        Point point = new Point();
        point.x = width;
        point.y = height;
        holder.videoSize = point;
        Point size = LayoutSizing.scaleToContainer(point, containerPoint);
        holder.container.getLayoutParams().width = size.x;
        holder.container.getLayoutParams().height = size.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + size + ",viewPoint" + point + ",containerPoint" + containerPoint);
        if (holder.container.getChildCount() > 0) {
            View child = holder.container.getChildAt(0);
            if (child instanceof SurfaceView) {
                ((SurfaceView) child).getHolder().setFixedSize(size.x, size.y);
                child.setVisibility(View.INVISIBLE);
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showDanmuStatus(ChatMessage item) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, item);

    }

    private void releaseLiveUi() {

        stopRtmpTagAnim();
    }
}
