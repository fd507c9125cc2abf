package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.graphics.Point;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import butterknife.BindView;
import app.callback.DeleteCallback;
import app.callback.OverlayController;
import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.config.PushManager;
import app.config.VerticalModeAdapter;

import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;

import device.DeviceHelper;

import app.audio.type.InputType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import app.listener.AccountListener;
import app.dispatch.ChatMessageListener;
import listener.DataCallback;
import listener.ExportListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import listener.LayoutListener;
import app.listener.MapListener;
import listener.MarkerCallback;
import app.listener.ModeRecordListener;
import app.listener.PairListener;
import listener.PairResultListener;
import listener.PermissionListener;
import listener.PlayerListener;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import app.listener.RtmpListener;
import listener.RtmpStateListener;
import app.listener.SoundEffectListener;
import listener.StateListener;
import listener.TextChangeListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.VolumeListener;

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
import log.SceneSwitchListener;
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

import app.modelist.ModeStateBinder;

import org.json.JSONException;

import app.util3.LiveReporter;

import app.config3.DirectorScene;

import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.model4.TaskState;

import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.RemoteControlManager;

/**
 * Screen for vertical directed live; it serves as its own listener for many callbacks, so most
 * state below is read and written from those handlers as well as from its own methods.
 */
public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, ItemListCallback,
        TextListener, FlagListener, RectListener, RtmpStateListener, ModeRecordListener, LayoutListener,
        TextChangeListener, AudioCaptureListener, StringListener, SoundEffectListener, PlayerListener, AccountListener,
        StatusListener, ValueListener, FloatListener, RecordsListener, PermissionListener, PairListener,
        IntTextListener, DataCallback, MarkerCallback, MapListener, SceneSwitchListener, ClearListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
        SurfaceListener, FlagIndexListener, TimeListener, RangeListener, StateListener, ListChangeListener,
        IndexedListener, NoticeListener, TextKeyTypeListener, ReportListener, VolumeListener, ExportListener,
        PairResultListener, ChatMessageListener, ItemListener, TextKeyListener, TripleListener, FinishListener,
        HdmiListener, CaptureSink, DeviceHelper, HeaderCallback, RtmpListener {

    private String titleText;
    private LiveAudioDialog audioController;
    private VideoSettingsDialog fileTransferDialog;
    private ScaleGestureDetector scaleDetector;

    private String leftName;
    private String leftCode;

    private boolean canSeekBack;
    private boolean canSeekForward;
    private boolean dlnaConnected;

    private TaskState cameraController;
    PptSettingsDialog encoderHelper;
    PicsDialog channelManager;
    LiveStatusDialog liveStatusDialog;
    private Dialog bitrateDialog;
    LiveReporter networkMonitor;

    private ListView sourceListView;

    boolean switchEnabled;
    private boolean directed;

    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.danmu_btn_text)
    TextView mDanmuBtnText;

    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;

    private VerticalModePickDialog3 modePickDialog;

    Timer timer;

    String currentLabel;
    RemoteControlManager videoPlayer;
    ModeStateBinder<V88ViewHolder> viewHolderAdapter;
    OverlayController chatPresenter;
    InteractRoomController interactController;

    private VerticalModeAdapter directedAdapter;

    int previewCount;

    /**
     * Also picks the power mode the stats reporter shows: true gives "[CPU]", false gives
     * "[Battery]".
     */
    boolean initialized = true;

    /**
     * New scenes from the mode picker go in at position 0, so the newest scene is first.
     */
    private List<DirectorScene> directedItems = new ArrayList<>();
    /**
     * Read by holder index: a holder's container click only acts if its index is below this list's
     * size.
     */
    private List<DirectorScene> pendingItems = new ArrayList<>();

    private int selectedIndex = -1;

    private List<TransportRecord> channelList = new ArrayList<>();
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    /**
     * Filled once in initSourceHolders with keys 0 to 9, one per source holder.
     */
    private Map<Integer, V88ViewHolder> viewHolderMap = new HashMap<>();
    /**
     * Starts as the identity map (0 to 0 up to 9 to 9) in initSourceHolders; the stats reporter
     * reads this same map.
     */
    private Map<Integer, Integer> indexMap = new HashMap<>();

    private Point holderPoint = new Point();
    private Point screenSize = new Point();

    boolean pendingSwitch = false;
    private boolean isPush = false;

    ArrayList<StreamTarget> streamTargets = new ArrayList<>();
    int statusCode = 0;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * Builds the picker only once, on first call; later calls do nothing, and the dialog is not
     * shown here.
     */
    private void showVerticalModePicker() {
        if (modePickDialog == null) {
            modePickDialog = new VerticalModePickDialog3(this);
            modePickDialog.setCount(9);
            modePickDialog.setPickListener(new VerticalModePickDialog3.PickListener() {
                // Dismisses first, so the picker also closes when the pick is rejected as a
                // duplicate.
                @Override
                public void onModePicked(DirectorScene selectedScene, DirectorScene targetScene, boolean flag, CustomPlayModeRecord play) {
                    DialogHelper.dismissDialogSafely(modePickDialog);

                    // A scene whose key already exists is refused, so each key appears at most
                    // once in the list.
                    for (DirectorScene scene : directedItems) {
                        if (scene.toKey().equals(targetScene.toKey())) {
                            showErrorToastRes(R.string.conference_mode_has_add);
                            return;
                        }
                    }

                    DirectorScene insertScene = targetScene;

                    // Without a service the scene is only added to the list and is not saved.
                    if (service != null) {
                        try {
                            // The type is set before toJson so the saved value carries it.
                            insertScene.setType(5);

                            TextKey key = new TextKey();
                            key.setKey(insertScene.toKey());
                            key.setValue(insertScene.toJson());

                            service.saveCustomMode(flag, key);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Insert and notify together, so the adapter is told about position 0 right
                    // after the list changes.
                    directedItems.add(0, insertScene);
                    directedAdapter.notifyItemInserted(0);
                    mDirectedRecyclerview.scrollToPosition(0);
                    viewHolderAdapter.setReadyMode(insertScene);

                    // A newly picked scene becomes the ready mode; switching is enabled if it is
                    // off so it can be used.
                    if (!switchEnabled) {
                        switchSwitch();
                    }
                }

                @Override
                public List<String> getSourceNames() {
                    // Always returns exactly getCount() entries; a position without a holder view
                    // gets "" so names stay aligned with their indexes.
                    List<String> result = new ArrayList<>();

                    for (int i = 0; i < modePickDialog.getCount(); i++) {
                        if (hasViewFor(i)) {
                            V88ViewHolder viewHolder = getViewHolder(i);
                            String tag = viewHolder.name.getText().toString();
                            result.add(tag);
                        } else {
                            result.add("");
                        }
                    }
                    return result;
                }
            });

            DialogHelper.applyV88Layout(modePickDialog.getWindow(), getPreviewType());
        }
    }

    private void initStatsReporter() {
        // The reporter gets live views: the maps returned below are the activity's own maps, not
        // copies, so later changes show up in reports.
        networkMonitor = new LiveReporter(System.currentTimeMillis(),
                new LiveReporter.ReportSource() {
                    @Override
                    public Map<Integer, SourceRecord> getSourceMap() {
                        return itemMap;
                    }

                    @Override
                    public String getNetworkStats() {
                        // Stats are reported only while pushing and when canSeekBack is set or
                        // touch is checked; otherwise null.
                        String result = null;
                        if (isPush && (canSeekBack || isTouchChecked())) {
                            result = LiveReporter.formatNetworkStats(channelList);
                            // The error text is appended after a ";" only when canSeekForward is
                            // set and a cameraController exists.
                            if (canSeekForward && cameraController != null) {
                                result += ";" + LiveReporter.formatErrorMessage(cameraController);
                            }
                        }
                        return result;
                    }

                    @Override
                    public boolean hasRecording() {
                        return isRecording();
                    }

                    @Override
                    public String getExtraInfo() {
                        return "";
                    }

                    @Override
                    public String getModeStatus() {
                        if (directedAdapter != null) {
                            return LiveReporter.formatStatusWith(directedAdapter.getKey(), directedAdapter.getReadyKey());
                        }
                        return null;
                    }

                    @Override
                    public List<StreamTarget> getStreamTargets() {
                        return null;
                    }

                    @Override
                    public String getPowerMode() {
                        return "[" + (initialized ? "CPU" : "Battery") + "]";
                    }

                    @Override
                    public Point getSourcePoint(int key) {
                        // Null when no holder exists for the key.
                        Line6ViewHolder holder = getViewHolder(key);
                        return holder != null ? holder.point : null;
                    }

                    @Override
                    public LiveReporter.InteractionMode getInteractionMode() {
                        // Checked in priority order: play, then screen share, then touch; the
                        // first match wins.
                        if (isPlayButtonSelected()) {
                            return LiveReporter.InteractionMode.play;
                        } else if (isShareScreenOn()) {
                            return LiveReporter.InteractionMode.shareScreen;
                        } else if (isTouchChecked()) {
                            return LiveReporter.InteractionMode.touch;
                        }
                        return LiveReporter.InteractionMode.none;
                    }

                    @Override
                    public Map<Integer, Integer> getIndexMap() {
                        return indexMap;
                    }

                    @Override
                    public String getLeftName() {
                        // Never returns null; an unset name is reported as "".
                        return leftName != null ? leftName : "";
                    }

                    @Override
                    public boolean isRtmpSelected() {
                        return mRtmpBtn != null ? mRtmpBtn.isSelected() : false;
                    }

                    @Override
                    public boolean isPushing() {
                        return isPush;
                    }

                    @Override
                    public boolean isRtspSelected() {
                        return mRtspSBtn != null ? mRtspSBtn.isSelected() : false;
                    }

                    @Override
                    public LiveReporter.ScreenLayout getScreenLayout() {
                        return LiveReporter.ScreenLayout.line8;
                    }
                });
    }

    private void updateLiveStatus(String status) {
        // Copied to a local first, so the field cannot become null between the check and the call.
        LiveStatusDialog dialog = liveStatusDialog;
        if (dialog != null) {
            dialog.setStatus(status);
        }
        // The push manager gets the status even when no status dialog exists.
        PushManager.getInstance().updateStatus(status);
    }

    // White text on black, centred horizontally on the screen
    private void showHdmiSnackbar() {
        com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
                new com.androidadvance.topsnackbar.c_2().r(-1).v(-16777216)
                        .u(getString(R.string.tsnackbar_hdmi_msg)).t(screenSize.x / 2).w(0));
    }

    private void setDanmuSelected(boolean selected) {
        // Icon and label are kept in the same selected state.
        mDanmuBtn.setSelected(selected);
        mDanmuBtnText.setSelected(selected);
    }

    private void showInputDialog() {
        // Built once; the callback sends the entered source name and then closes the dialog.
        if (encoderHelper == null) {
            encoderHelper = new PptSettingsDialog(this);
            encoderHelper.setDeleteCallback(new DeleteCallback() {

                @Override
                public void onResult(String sourceName) {
                    sendMessage(1, sourceName);
                    DialogHelper.dismissDialogSafely(encoderHelper);
                }
            });
            DialogHelper.applyV88Layout(encoderHelper.getWindow(), getPreviewType());
        }
    }

    // Binds the ten source holders and wires their buttons
    private void initSourceHolders() {
        Integer ii;
        View v;
        Line6ViewHolder holder;

        // Runs before the holders are bound below.
        showVideoFilterDialog();
        // Holder size comes from dimension resources and is the same for every holder.
        holderPoint.x = DensityUtils.getDimension(getApplicationContext(), R.dimen.v88_source_width_vertical);
        holderPoint.y = DensityUtils.getDimension(getApplicationContext(), R.dimen.v88_source_height_vertical);

        v = findViewById(R.id.source_holder0);
        holder = new V88ViewHolder(v);
        ii = 0;
        // A holder's index is its viewType, which all the click handlers below use to find its
        // source.
        holder.viewType = ii;
        viewHolderMap.put(ii, (V88ViewHolder) holder);
        indexMap.put(ii, ii);
        deselectPosition(ii);
        updateIndexLabels();
        resetSourceView(ii);
        {
            v = findViewById(R.id.source_holder1);
            holder = new V88ViewHolder(v);
            ii = 1;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }

        {
            v = findViewById(R.id.source_holder2);
            holder = new V88ViewHolder(v);
            ii = 2;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {
            v = findViewById(R.id.source_holder3);
            holder = new V88ViewHolder(v);
            ii = 3;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {
            v = findViewById(R.id.source_holder4);
            holder = new V88ViewHolder(v);
            ii = 4;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {
            v = findViewById(R.id.source_holder5);
            holder = new V88ViewHolder(v);
            ii = 5;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {
            v = findViewById(R.id.source_holder6);
            holder = new V88ViewHolder(v);
            ii = 6;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {

            v = findViewById(R.id.source_holder7);
            holder = new V88ViewHolder(v);
            ii = 7;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {

            v = findViewById(R.id.source_holder8);
            holder = new V88ViewHolder(v);
            ii = 8;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }
        {

            v = findViewById(R.id.source_holder9);
            holder = new V88ViewHolder(v);
            ii = 9;
            holder.viewType = ii;
            viewHolderMap.put(ii, (V88ViewHolder) holder);
            indexMap.put(ii, ii);
            deselectPosition(ii);
            updateIndexLabels();
            resetSourceView(ii);
        }

        // The loop variable is captured as a final local so each listener acts on its own holder.
        final Set<Integer> set = viewHolderMap.keySet();
        for (Integer key: set) {
            final V88ViewHolder holderV88 = viewHolderMap.get(key);


            holderV88.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holderV88.viewType < pendingItems.size()) {
                        DirectorScene selectedScene2 = pendingItems.get(holderV88.viewType);
                        viewHolderAdapter.setReadyMode(selectedScene2);
                        if (!switchEnabled) {
                            switchSwitch();
                        }
                    }
                }
            });
            holderV88.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canAddSource decides first; it is passed true.
                    if (!canAddSource(true)) {
                        return;
                    }

                    // an interact source is still being added to this holder
                    if (interactController != null
                            && holderV88.viewType == interactController.getCurrentIndex()
                            && interactController.getPendingAdd() != null) {
                        showErrorToastRes(R.string.interact_create_add_ing);
                        return;
                    }

                    // Falls through to the source list for this holder index.
                    startInteractAdd(holderV88.viewType);
                }
            });
            holderV88.videoFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceItem = getItemAt(holderV88.viewType);
                    // An empty holder has nothing to filter.
                    if (sourceItem == null) {
                        return;
                    }
                    showFilterDialog( sourceItem,  service.getVideoFilter(sourceItem.getTag()));
                }
            });
            holderV88.videoFilterCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check's current selected state decides the direction: selected stops the
                    // filter, otherwise it starts.
                    if (v.isSelected()) {
                        stopVideoFilter(holderV88.viewType, true);
                    } else {
                        startVideoFilter(holderV88.viewType, true);
                    }
                }
            });
            holderV88.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceItem = getItemAt(holderV88.viewType);
                    // An empty holder opens settings only if the interact controller is working on
                    // this holder.
                    if (sourceItem == null) {
                        if (interactController != null) {
                            int currentKey = interactController.getCurrentIndex();
                            if (currentKey == holderV88.viewType) {
                                interactController.showSettings(holderV88.viewType);
                            }
                        }
                        return;
                    }

                    // The video player may take over settings for this source; if it does, nothing
                    // else opens.
                    if (videoPlayer != null && videoPlayer.interceptSettings(sourceItem)) {
                        return;
                    }

                    // The settings dialog is chosen by input type: word, image, conference, and
                    // everything else.
                    if (sourceItem.getInputType() == InputType.Word) {
                        encoderHelper.setSourceName(sourceItem.getText());
                        DialogHelper.showDialogSafely(encoderHelper);
                    } else if (sourceItem.getInputType() == InputType.Image) {
                        DialogHelper.showDialogSafely(channelManager);
                    } else if (sourceItem.getInputType() == InputType.Conference) {
                        if (interactController != null) {
                            interactController.showSettings(holderV88.viewType);
                        }
                    } else {
                        if (fileTransferDialog != null) {
                            fileTransferDialog.showSettings(sourceItem, holderV88.point);
                        }
                    }
                }
            });
            holderV88.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord albumItem = getItemAt(holderV88.viewType);
                    if (albumItem != null) {
                        // A source without a tag is ignored, since the tag is the id sent to the
                        // service.
                        if (null == albumItem.getTag()) {
                            return;
                        }
                        String id = albumItem.getTag();
                        // Conference sources delegate muting to the interact controller.
                        if (albumItem.getInputType() == InputType.Conference) {
                                 if (interactController != null) {
                                     interactController.toggleMute(holderV88.viewType);
                                 }
                        } else {
                            // The button flips even when its tag is not an Integer; in that case
                            // the service is not told.
                            holderV88.mute.setSelected(!holderV88.mute.isSelected());
                            if (holderV88.mute.getTag() != null
                                    && holderV88.mute.getTag() instanceof Integer) {
                                service.setSourceMute(id, holderV88.mute.isSelected(),
                                        (Integer) holderV88.mute.getTag());
                            }
                        }
                    }
                }
            });


            holderV88.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The holder key is turned into an index via findIndexOfValue before the audio
                    // controller is told.
                    int key = holderV88.viewType;
                    boolean selected = !v.isSelected();
                    holderV88.volumeLockBtn.setSelected(selected);
                    int index = findIndexOfValue(key);
                    audioController.setVolumeLockState(index, selected);

                    DirectorScene liveItem = viewHolderAdapter.getLiveItem();
                    // After a lock change the layout is rebuilt: the live scene is re-selected
                    // when one is set, otherwise the mosaic layout is refreshed.
                    if (liveItem != null && liveItem.getIndex() != DirectorScene.UNSET_MODE) {
                        selectItem(liveItem, false);
                    } else {
                        updateMosaicLayout();
                    }
                }
            });
        }

    }

    private void recordStat(LiveReporter.ReportEvent event, String stats) {
        // Local copy for the same reason as in updateLiveStatus; nothing is recorded before the
        // reporter exists.
        LiveReporter networkMonitor = this.networkMonitor;
        if (networkMonitor != null) {
            networkMonitor.reportEventMessage(event, stats);
        }
    }

    private void startInteractAdd(int key) {
        // The source list is opened for this holder, with true passed on.
        showV88SourceList(key, true);
    }
}
