package com.hm.live.ui.activity.daobo;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.scene.SceneAddActivity;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.action.LiveAction;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.base2.BaseCompatActivity;
import app.config2.AppConfig;
import app.config2.LiveState;
import app.config3.DirectorLayout;
import app.crop.CacheRecorder;
import app.danmu.DanmuMessageHelper;
import app.live.model.FeatureType;
import app.model3.FrameRate;
import app.model3.IntentKey;
import app.model3.OutputResolution;
import app.net.task.SourceType;
import app.scene.SceneConfig;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.ui.SceneAdapter;
import app.util2.FrescoUtils;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.ScreenUtils;
import app.util2.VipHelper;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.StringUtils;
import app.util3.TimerHelper;
import account.ChatMessage;
import account.ReportEvent;
import device.DeviceHelper;
import filter.FilterType;
import live.habit.HabitLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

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
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.listener.Callback;
import app.listener.ChangeListener;
import app.listener.ChatListener;
import app.listener.ConnectionListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.LayoutListener;
import app.listener.MapListener;
import app.listener.MarkerCallback;
import app.listener.ModeRecordListener;
import app.listener.PairListener;
import app.listener.PlaybackListener;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import app.listener.RtmpListener;
import app.listener.SceneListener;
import app.listener.SettingsListener;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.StatusChangeListener;
import app.listener.TextChangeListener;
import app.listener.TextKeysListener;
import app.listener.TripleStringCallback;

/**
 * 虚拟直播间
 */
public class VirtualStudioActivity extends BaseCompatActivity implements ActionListener, Callback, AudioCaptureListener, CaptureSink, ClearListener, ChangeListener, HeaderCallback, ItemListCallback, DeviceListener, FinishListener,
        KeyEventListener, MapListener, MarkerCallback, FlagIndexListener, FlagListener, FloatListener, ChatListener, ModeRecordListener, PairListener, HdmiListener, ConnectionListener, RecordsListener, ReportListener, IndexedListener, IntTextListener, ItemListener, ListChangeListener, MessageListener,
        RangeListener, ReadyListener, SoundEffectListener, RectListener, ResetListener, SizeListener, StatusListener, StringListener, StateListener, SurfaceListener, TextListener, StatusChangeListener, TextKeysListener, TextOnlyListener, TimeListener, UserViewListener, TripleStringCallback, TextChangeListener, LayoutListener,
        DeviceHelper, ValueListener, PlaybackListener, SettingsListener, VideoViewListener, SceneListener {
    private List<SceneConfig> modeList = new ArrayList<>();
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private Set<Integer> hiddenIndexes = new HashSet<>();
    private SurfaceView previewSurface;
    private int focusOffsetY;
    private long liveId;
    TimerHelper heartbeatTimer;
    private String liveState;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;
    @BindView(R.id.remote_btn_lyt)
    View mRemoteLayout;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.guide_view)
    ImageView mGuideView;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.directed_recyclerview)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.skin_btn)
    ImageView mSkinBtn;
    @BindView(R.id.skin_btn_text)
    TextView mSkinBtnText;
    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;
    private boolean autoPlay = false;
    /**
     * Maximum number of gifts shown at once; addOrUpdateGift drops the oldest gift beyond this.
     */
    private int giftCount = 5;
    private CacheRecorder bitrateController;
    /**
     * Stream description needed to stop the stream; it is null when no stream is running.
     */
    private String description;    //流的描述 用于停止推流
    private Point screenSize = new Point();
    private Point boardStart = new Point();
    private boolean focusOnDrag = false;
    private int focusOffsetX; //点击聚焦的横轴偏移量
    private LiveAudioDialog funcPanel;
    /**
     * Bounds of the middle third of the preview that accepts tap-to-focus, plus the centring
     * margins. These are recomputed by updatePreviewLayout.
     */
    private int focusMinX,focusMaxY,focusMinY,focusDistX,focusDistY,focusMaxX;
    MlpStartRequest listener;
    private boolean liveStarted = false;
    private TitleRecord titleRecord;
    private Timer refreshTimer, timer;
    private TimerTask titleTask;
    VipHolder vipHolder;
    private List<SourceRecord> sourceList = new ArrayList<>();
    ArrayList<StreamTarget> aggregateSources = new ArrayList<>();
    ImageView remoteIcon;
    TextView remoteText;
    Timer heartbeatTimer2;
    TimerTask timerTask;
    private DamakuAdapter damakuAdapter;
    View beautyButton;
    MagicFilterRecyclerAdapter filterAdapter2;
    boolean filterVisible;
    private GiftAdapter giftAdapter;
    private List<ChatMessage> giftList;
    boolean canSendMessages;
    private ListSourceItemDialog sourceDialog;
    private SceneAdapter audioController;
    private Dialog dialog,confirmDialog;

    private enum ErrorKind {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initDirectedList() {
        audioController = new SceneAdapter(this, modeList);
        mDirectedRecyclerview.setAdapter(audioController);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(layoutManager);
        audioController.setClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // While scenes are being edited, a tap ends editing instead of switching scenes.
                if (isSceneEditing()) {
                    applyState(false);
                    return;
                }
                SceneConfig config = (SceneConfig) object;
                onSceneSelected(config);
            }
        });
        audioController.setLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object object) {
                SceneConfig config = (SceneConfig) object;
                // Only custom scenes can be edited. The editor opens with request code 230. If
                // serialising the scene to JSON fails, nothing opens.
                if(config.isCustomScene()){
                    try {
                        Intent intent = new Intent(VirtualStudioActivity.this, SceneAddActivity.class);
                        intent.putExtra(IntentKey.data.getKey(), config.toJsonString());
                        intent.putExtra(IntentKey.num.getKey(), 2);
                        VirtualStudioActivity.this.startActivityForResult(intent, 230);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void resetPanelsNow() {
        requestTouchMlp(false);
    }

    private void selectIndex(int index) {
        hiddenIndexes.add(index);
        getViewHolder(index).index.setSelected(true);
    }

    /**
     * Restarts the per-second title clock for the given title. A null title leaves any running
     * clock untouched.
     */
    private void startTitleTimer(TitleRecord title) {
        if (title == null)
            return;
        // The old schedule has to be cancelled first, or two tasks would each add a second per
        // tick.
        cancelTitleTimer();
        HmLogger.logDebug(getClassTag(),"start title timer id=" + title.getId());
        titleRecord = title;
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        // A java.util.TimerTask can be scheduled only once. Reusing titleTask therefore relies on
        // it being null again after cancelTitleTimer.
        if (titleTask == null) {
            titleTask = new TimerTask() {
                @Override
                public void run() {
                    if (titleRecord != null) {
                        titleRecord.setDurationSeconds(titleRecord.getDurationSeconds() + 1);
                        sendEmptyMessage(messageHandler, 9);
                    }
                }
            };
        }
        // Runs with no initial delay and then every 1000 ms. Each tick adds one second to the
        // title's duration and posts message 9.
        if (refreshTimer != null && titleTask != null)
            refreshTimer.schedule(titleTask, 0, 1000);
    }

    private void setSkinButtonSelected(boolean selected) {
        mSkinBtn.setSelected(selected);
        mSkinBtnText.setSelected(selected);
    }

    private void updateDanmu(List<ChatMessage> messages) {
        damakuAdapter.setItems(messages, true);
        mRecyclerView.smoothScrollToPosition(damakuAdapter.getItemCount());
        refreshDanmuLayout();
    }

    private void stopRecordAnim() {
        stopRecordAnim2();
        mRecordAnimImageView.setVisibility(View.GONE);
    }

    /**
     * Pressing the push prompt, or a successful RTMP address load, toggles pushing based on
     * liveStarted.
     */
    private void initOrientationHelper() {
        listener = new MlpStartRequest(this, DirectorLayout.Horizontal, 2);
        listener.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onConfirm() {
                setPushing(!liveStarted);
            }
        });
        listener.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(List<RtmpRecord> rtmps) {
                // Both results are posted to messageHandler so that dialog and toast work runs on
                // its thread. If messageHandler is null, the result is dropped and the loading
                // dialog stays.
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            setPushing(!liveStarted);
                        }
                    });
                }
            }

            @Override
            public void onRtmpError(final String error) {
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            clearPushState();
                            showErrorToast(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Applies only when features are limited and the service is bound. A missing or unknown
     * VirtualGuide state closes the screen with a toast. If the service is null, nothing is
     * checked.
     */
    private void checkVirtualGuide(){
        if(AppConfig.isFeatureLimited()){
            if(service != null){
                LiveState state = service.getFunctionState(SourceType.VirtualGuide);
                if(state == null || state.getStatus() == LiveState.StateCode.Unknow){
                    Toast.makeText(getApplicationContext(),R.string.function_state_unknown,Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**
     * Reports the start once, then sends a heartbeat every 10 minutes (10*60*1000 = 600000 ms).
     * The first heartbeat comes only after 10 minutes. Without a bound service, neither the start
     * report nor the heartbeat happens.
     */
    private void startHeartbeat() {
        if (service != null) {
            service.reportFunctionAction(liveId + "", SourceType.VirtualGuide, LiveAction.ActionState.start);
            heartbeatTimer = new TimerHelper();
            heartbeatTimer.scheduleRepeating(10 * 60 * 1000, 10 * 60 * 1000, new TimerHelper.TimerCallback() {
                @Override
                public void run() {
                    sendHeartbeat();

                }
            });
        }
    }

    /**
     * Focuses the first panel whose source has the same tag. HashMap iteration has no fixed order,
     * so if two panels share a tag, either one may get focus. Null tags match each other.
     */
    private void focusMatchingPanel(SourceRecord record, SurfaceView panelSurface, int x, int y) {
        for (Integer integer : sourceMap.keySet()) {
            SourceRecord current = sourceMap.get(integer);
            if (current != null) {
                if (StringUtils.equalsNullSafe(record.getTag(), current.getTag())) {
                    focusPanel(integer, record, panelSurface, x, y);
                    return;
                }
            }
        }
    }

    /**
     * Shows the newest danmu for 5 seconds unless danmu is blocked.
     */
    private void showDanmu(ChatMessage message) {
        if (isDanmuBlocked()) {
            return;
        }
        // Removing the pending 159 first restarts the 5-second window. Without this, the 159
        // queued for an earlier message would fire early on this one.
        messageHandler.removeMessages(159);
        DanmuMessageHelper.showDanmuText(mDanmuContent, message);
        mDanmuContent.setVisibility(View.VISIBLE);
        messageHandler.sendEmptyMessageDelayed(159, 5000);
    }

    private void resetSceneView() {
        stopRtmpTagAnim();
    }

    /**
     * Builds the beauty button and the filter strip. Unless filterAlwaysOn is set, the filter
     * panel is hidden for output resolutions degree0, degree3 and degree4 at 30 fps.
     */
    private void initFilterViews() {
        filterVisible = true;
        if (!AppConfig.filterAlwaysOn) {
            OutputResolution resolution = OutputResolution.getOutResolution();
            if ((resolution == OutputResolution.degree0 || resolution == OutputResolution.degree3 ||
                    resolution == OutputResolution.degree4) &&
                    FrameRate.getSavedFps() == FrameRate.fps30) {
                mFilterLayout.setVisibility(View.GONE);
                filterVisible = false;
            }
        }

        mMoreFilterView.setAlpha(0.7f);
        View imageFilter = findViewById(R.id.filter_pop1);
        FilterType filterType = FilterType.NONE;
        SimpleDraweeView itemImage = (SimpleDraweeView) imageFilter.findViewById(R.id.item_image);
        TextView itemText = (TextView) imageFilter.findViewById(R.id.item_text);
        itemImage.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));

        beautyButton = itemText;
        itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterType modetFilter = FilterType.BEAUTY;
                if (modetFilter == filterAdapter2.getSelected()) {
                    return;
                }
                filterAdapter2.setSelected(modetFilter);
                if (service != null) {
                    service.setFilter(null, modetFilter);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
                // The beauty button and the list share one selection. This click marks the button,
                // and a list click unmarks it.
                beautyButton.setSelected(true);
                refreshInfoText();
            }
        });

        imageFilter.setAlpha(0.7f);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(layoutManager);

        List<FilterType> mFilterList = new ArrayList<>();
        FilterType[] filterTypes = FilterType.values();

        // BEAUTY is left out because it has its own button above. SKINWHITEN is also left out when
        // features are limited.
        for (FilterType t : filterTypes) {
            if (( AppConfig.isFeatureLimited() && t == FilterType.SKINWHITEN)) {
                continue;
            }
            if (t != FilterType.BEAUTY) {
                mFilterList.add(t);
            }
        }

        filterAdapter2 = new MagicFilterRecyclerAdapter(this, mFilterList);
        filterAdapter2.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                FilterType modetFilter = (FilterType) object;
                if (modetFilter == filterAdapter2.getSelected()) {
                    return;
                }
                filterAdapter2.setSelected(modetFilter);
                if (service != null) {
                    service.setFilter(null, modetFilter);
                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
                beautyButton.setSelected(false);
                refreshInfoText();
            }
        });
        mFilterRecycler.setAdapter(filterAdapter2);
        // Starts with no filter, so neither the list nor the beauty button is selected at first.
        filterAdapter2.setSelected(FilterType.NONE);
    }

    private void updateRemoteVisibility() {
        VipHelper.setPrivilegeBadge(mRemoteLayout, remoteText, remoteIcon, FeatureType.RemoteControl);
        VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
        if (bitrateController!= null) {
            bitrateController.playPngsTransition();
        }
    }

    /**
     * Turns view coordinates into preview coordinates by removing the focus offsets. The float is
     * truncated to int before the offset is subtracted.
     */
    private void setCameraFocus(float x, float y) {
        HmLogger.logDebug(getClassTag(),"set focus:x="+(x-focusOffsetX)+",y="+(y-focusOffsetY));
        if (service != null && service.getCamera() != null) {
            service.getCamera().setFocus((int) x - focusOffsetX, (int) y - focusOffsetY);
        }
    }

    private void updateLiveState(String state){
        HmLogger.logDebug(getClassTag(),"update state="+state);
        liveState = state;
        refreshInfoText();
    }

    private void showDanmuStatus(ChatMessage message) {
        DanmuMessageHelper.showDanmuText(mDanmuStatusText, message);
    }

    private void resetPreview() {
        clearPanels();
    }

    private void showGuide(){
        mGuideView.setVisibility(View.VISIBLE);
        LiveUtils.setImageResourceSafely(mGuideView,R.drawable.show_play_guide2);
    }

    /**
     * Covers the three panels 0 to 2. Lock buttons are shown only while volume locking is enabled,
     * and each one reflects that panel's own lock.
     */
    private void updateVolumeLocks() {
        for (int panelId = 0; panelId < 3; panelId++) {
            DirectedLiveViewHolder holder = getViewHolder(panelId);
            holder.volumeLockBtn.setVisibility(funcPanel.isVolumeLocked() ? View.VISIBLE : View.GONE);
            if (panelId == 0) {
                holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(panelId));
            } else if (panelId == 1) {
                holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(panelId));
            } else if (panelId == 2) {
                holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(panelId));
            }
        }
    }

    private void doNothing() {

    }

    /**
     * Clears description after stopping so that a second call does not stop the stream again. If
     * the service is null, description is kept for a later call.
     */
    private void stopKuaishouStream() {
        if (description != null && service != null) {
            service.stopLiveStream(description);
            recordReport(LiveReporter.ReportEvent.report, "stop kuaishou LiveStreamName=" + description);
            description = null;
        }
    }

    /**
     * Fits the preview into the container and records the area that accepts tap-to-focus. Does
     * nothing until previewSurface is set. When full screen, the size comes from the screen for
     * the current orientation; otherwise it comes from screenSize.
     */
    private void updatePreviewLayout() {
        if (previewSurface != null) {
            Point size;
            if (isFullScreenPreview()) {
                size = ScreenUtils.getSizeByOrientation(this, false);
            } else {
                size = screenSize;
            }
            Point coordination = LayoutSizing.calcSize(boardStart, size, isFullScreenPreview());

            // The preview is centred, so focusDistX and focusDistY are the empty margins on each
            // side. The focus bounds are the middle third of the preview, shifted by that margin.
            // Example: size.x=1920 and coordination.x=1440 give focusDistX=240,
            // focusMinX=240+480=720 and focusMaxX=240+960=1200.
            focusDistX = (size.x - coordination.x) / 2;
            focusDistY = (size.y - coordination.y) / 2;
            // The multiplication happens before the integer division, so 1000*2/3 gives 666 rather
            // than 0*... i.e. 1*2/3 rounding; reordering the operands changes the result.
            focusMaxX = focusDistX + coordination.x * 2/3;
            focusMinX = focusDistX + coordination.x/3;
            focusMaxY = focusDistY + coordination.y * 2/3;
            focusMinY = focusDistY + coordination.y/3;
            HmLogger.logDebug(getClassTag(),"update focus xdis="+focusDistX+",ydis="+focusDistY);
            HmLogger.logDebug(getClassTag(),"update focus x=("+focusMinX+","+focusMaxX+"),y=("+focusMinY+","+focusMaxY+")");
            mContainer.getLayoutParams().width = coordination.x;
            mContainer.getLayoutParams().height = coordination.y;
            HmLogger.logDebug(getClassTag(), "update size=" + coordination + ",viewPoint" + boardStart + ",containerPoint" + size);
            previewSurface.getHolder().setFixedSize(coordination.x, coordination.y);
            // VISIBLE alone on a view that is already visible is no change. Hiding and then
            // showing forces a real visibility change after the new fixed size is set, so both
            // calls are needed, in this order.
            previewSurface.setVisibility(View.INVISIBLE);
            previewSurface.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps one entry per gift name. A known name is updated in place and keeps its position. A
     * new name is appended. Once the adapter holds giftCount entries, the oldest entry (index 0)
     * is dropped first. Names are compared null-safely, so two gifts with no name count as the
     * same gift.
     */
    private void addOrUpdateGift(ChatMessage message) {
        for (ChatMessage e : giftList) {
            if (StringUtils.equalsNullSafe(e.getGiftName(), message.getGiftName())) {
                e.copyFrom(message);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }
        // The cap is checked against the adapter's count rather than giftList.size(). The two only
        // agree while the adapter shows giftList.
        if (giftAdapter.getCount() < giftCount) {
            giftList.add(message);
            giftAdapter.setGifts(giftList);
        } else {
            giftList.remove(0);
            giftList.add(message);
            giftAdapter.setGifts(giftList);
        }
    }

    private void dismissConfirmDialog(){
        if(confirmDialog != null){
            confirmDialog.dismiss();
        }
    }
}
