package com.hm.live.ui.activity.v88;

import app.callback.DeleteCallback;
import app.callback.OverlayController;
import app.adapter.OnItemActionListener;
import app.base2.BaseCompatActivity;
import app.modelist.ModeStateBinder;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.dispatch.CaptureSink;
import app.listener.HeaderCallback;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import callback.PlayerListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.ResetListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import callback.StatusListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import app.model3.AddSourceKind;
import constant.IntentKey;
import app.device.model.DevRecord;
import device.DeviceHelper;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import app.camera.ImageSlidePlayer;
import app.config2.PrefKey;
import app.config.VerticalModeAdapter;
import app.audio.type.InputType;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;
import app.model4.TaskState;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.event.ActionListener;
import app.listener.AlertListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.listener.ItemListCallback;
import app.listener.NoticeListener;
import app.listener.PairCallback;
import app.listener.PairListener2;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.listener.RecordsListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import listener.StateListener;
import app.listener.StringListListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import org.json.JSONException;

public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, RecordsListener, ListChangeListener, IndexedListener, NoticeListener, AlertListener, ReportListener2, RtmpListener, AccountListener, RtmpListener2, CallbackD, PlayerListener, StateListener, ItemListener, PairCallback, TripleListener, FinishListener,HdmiListener,DeviceHelper,CaptureSink,TextKeyTypeListener {

    private List<DirectorScene> modeList = new ArrayList<>();
    private List<DirectorScene> allItems = new ArrayList<>();
    private int selectedIndex = -1;

    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    private VerticalModePickDialog3 modePickDialog;

    private SourceRecord currentSource;
    LiveReporter callback;
    private List<SourceRecord> extraSources = new ArrayList<>();
    private Map<Integer,V88ViewHolder> viewHolders = new HashMap<>();
    private Map<Integer,Integer> holderIds = new HashMap<>();
    DirectorLayout anchorInfo;
    private Point downPoint = new Point();
    private SourceListItemDialog sourceListDialog;
    private String pendingData;
    private SurfaceView previewSurface;
    PicsDialog cameraController;
    PptSettingsDialog hdmiController;
    private VideoSettingsDialog loadingDialog9;
    private TaskState cameraSettings;
    private float dialogScale;
    private LiveAudioDialog funcPanel;

    private ArrayList<StreamTarget> effectList = new ArrayList<>();
    private boolean pendingStart;
    Timer refreshTimer;
    String currentUrl2;
    private Point screenSize2 = new Point();
    private boolean isPaused;
    boolean addrReady;
    private MagicFilterPopAdapter magicFilterAdapter;
    private String captureName;
    VipHolder vipHolder;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    private List<SourceRecord> allSources = new ArrayList<>();
    OverlayController frameController;
    RemoteControlManager cameraSwitcher;
    private VerticalModeAdapter currentSource2;
    boolean isSwitchOn;
    private List<DevRecord> cameraInfos = new ArrayList<>();
    private List<SourceRecord> cameraSources = new ArrayList<>();
    DlnaPresenter streamController = new DlnaPresenter();
    private Dialog confirmDialog;
    private ListView sourceListView;
    com.hm.live.ui.activity.interact.InteractRoomController interactHelper;
    private enum PlayState {
        playing,
        stopped,
        loading
    }
    boolean resumed4 = false;

    private void showModePickDialog() {
        if (modePickDialog == null) {
            modePickDialog = new VerticalModePickDialog3(this);
            // The picker offers three slots when the anchor layout needs the virtual studio and
            // four otherwise. The count fixes how many names getSourceNames returns.
            modePickDialog.setCount(anchorInfo.needsVirtualStudio() ? 3:4);
            modePickDialog.setPickListener(new VerticalModePickDialog3.PickListener() {
                @Override
                public void onModeAdded(DirectorScene oldMode, DirectorScene mode, boolean isAddJiutongMode, CustomPlayModeRecord customPlayModeRecord) {
                    // The dialog is dismissed before the duplicate check, so a rejected duplicate
                    // still closes the picker.
                    DialogHelper.dismissDialogSafely(modePickDialog);
                    // Modes are compared by toKey(), so two modes with the same key count as one
                    // even if other fields differ.
                    for (DirectorScene modeInfo : modeList) {
                        if (modeInfo.toKey().equals(mode.toKey())) {
                            showErrorToastRes(R.string.conference_mode_has_add);
                            return;
                        }
                    }
                    if (service != null) {
                        try {
                            // Type 7 is set before toJson(), so the stored value carries it.
                            mode.setType(7);
                            TextKey customMode = new TextKey();
                            customMode.setKey(mode.toKey());
                            customMode.setValue(mode.toJson());
                            service.addTextKey(isAddJiutongMode,customMode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // New modes go to the head of the list. notifyItemInserted(0) must follow the
                    // add so the adapter sees the new item at position 0.
                    modeList.add(0, mode);
                    currentSource2.notifyItemInserted(0);
                    mDirectedRecyclerview.scrollToPosition(0);
                    // The new mode becomes the ready mode at once. The switch is turned on only
                    // when it is off, so a second add never toggles it back off.
                    holderAdapter.setReadyMode(mode);
                    if (!isSwitchOn) {
                        switchSwitch();
                    }

                }

                @Override
                public List<String> getSourceNames() {
                    List<String> names = new ArrayList<>();
                    for (int index = 0; index < modePickDialog.getCount(); index++) {
                        if (hasVideoFilter(index)) {
                            names.add(getHolder8(index).name.getText().toString());
                        } else {
                            names.add("");
                        }
                    }
                    return names;
                }
            });
            DialogHelper.applyV88Layout(modePickDialog.getWindow(), anchorInfo);
        }
    }

    /**
     * Builds the four fixed source slots 0..3. Each holder's viewType is its slot index, and
     * holderIds maps every slot to itself. The click handlers below read viewType as the slot.
     */
    private void initSourceHolders() {
        showSourcePickerReset();
        // The slot size in pixels is taken from the vertical-layout dimensions.
        downPoint.x = DensityUtils.toPixels(getApplicationContext(), R.dimen.v88_source_width_vertical);
        downPoint.y = DensityUtils.toPixels(getApplicationContext(), R.dimen.v88_source_height_vertical);
        View holderView1 = findViewById(R.id.source_holder0);
        final V88ViewHolder viewHolder1 = new V88ViewHolder(holderView1);
        viewHolder1.viewType = 0;
        viewHolders.put(0, viewHolder1);
        holderIds.put(0,0);
        clearSelectedIndex(0);
        updateIndexLabels();
        resetHolder(0);
        View holderView2 = findViewById(R.id.source_holder1);
        final V88ViewHolder viewHolder2 = new V88ViewHolder(holderView2);
        viewHolder2.viewType = 1;
        viewHolders.put(1, viewHolder2);
        holderIds.put(1,1);
        clearSelectedIndex(1);
        updateIndexLabels();
        resetHolder(1);
        View frameLayout3 = findViewById(R.id.source_holder2);
        final V88ViewHolder viewHolder3 = new V88ViewHolder(frameLayout3);
        viewHolder3.viewType = 2;
        viewHolders.put(2, viewHolder3);
        holderIds.put(2,2);
        clearSelectedIndex(2);
        updateIndexLabels();
        resetHolder(2);
        View frameLayout4 = findViewById(R.id.source_holder3);
        final V88ViewHolder viewHolder4 = new V88ViewHolder(frameLayout4);
        viewHolder4.viewType = 3;
        viewHolders.put(3, viewHolder4);
        holderIds.put(3,3);
        clearSelectedIndex(3);
        updateIndexLabels();
        resetHolder(3);
        for (Integer holderId : viewHolders.keySet()) {
            V88ViewHolder viewHolder = viewHolders.get(holderId);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A slot past the end of allItems has no mode, so the click is ignored.
                    if (viewHolder.viewType < allItems.size()){
                        DirectorScene modeInfo = allItems.get(viewHolder.viewType);
                        holderAdapter.setReadyMode(modeInfo);
                        if (!isSwitchOn) {
                            switchSwitch();
                        }
                    }
                }
            });
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding is refused when the source limit is reached. It is also refused for
                    // the slot an interaction room is being created in while that room's
                    // conference id is set.
                    if(!checkSourceLimit(true)) return;
                    if(interactHelper != null && viewHolder.viewType == interactHelper.getOpPosition() && interactHelper.getConferenceId() != null){
                        showErrorToastRes(R.string.interact_create_add_ing);
                        return;
                    }
                    showSourcePicker(viewHolder.viewType);
                }
            });
            viewHolder4.videoFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceInfo = getSource(viewHolder.viewType);
                    if (sourceInfo == null) return;
                    VideoFilterRecord videoFilter = service.getVideoFilter(sourceInfo.getTag());
                    showSourceDialog(sourceInfo, videoFilter);
                }
            });
            viewHolder4.videoFilterCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        stopVideoFilter(viewHolder.viewType, true);
                    } else {
                        startVideoFilter(viewHolder.viewType, true);
                    }
                }
            });
            viewHolder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceInfo = getSource(viewHolder.viewType);
                    // An empty slot opens nothing. Only the interaction slot gets its result
                    // refreshed.
                    if(sourceInfo == null) {
                        if(interactHelper != null && interactHelper.getOpPosition() == viewHolder.viewType){
                            interactHelper.refreshResult(viewHolder.viewType);
                        }
                        return;
                    }
                    // If the remote-control manager handles the source, no settings dialog is
                    // shown.
                    if(cameraSwitcher != null && cameraSwitcher.handleWordKeyEvent(sourceInfo)) return;
                    // The settings UI depends on the input type: Word opens the text dialog, Image
                    // the picture dialog, Conference the interaction helper, and all other types
                    // the video settings at the slot's point.
                    if (sourceInfo.getVideoSource() == InputType.Word) {
                        hdmiController.setSourceName(sourceInfo.getName2());
                        DialogHelper.showDialogSafely(hdmiController);
                    } else if (sourceInfo.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(cameraController);
                    } else if (sourceInfo.getVideoSource() == InputType.Conference) {
                        if(interactHelper != null) interactHelper.refreshResult(viewHolder.viewType);
                    } else {
                        if (loadingDialog9 != null) {
                            loadingDialog9.showSettings(sourceInfo, viewHolder.point);
                        }
                    }
                }
            });
            viewHolder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceInfo = getSource(viewHolder.viewType);
                    if (sourceInfo == null) return;
                    String sourceId = sourceInfo.getTag();
                    if(sourceId == null) return;
                    // Conference audio is toggled through the interaction helper. For other
                    // sources the button state flips and the service call is made only when the
                    // button's tag holds an Integer.
                    if(sourceInfo.getVideoSource() == InputType.Conference){
                        if(interactHelper != null) interactHelper.toggleStreamAudio(viewHolder.viewType);
                    } else {
                        viewHolder.mute.setSelected(!viewHolder.mute.isSelected());
                        if(viewHolder.mute.getTag() != null && viewHolder.mute.getTag() instanceof Integer)
                            service.setStreamMute(sourceId,viewHolder.mute.isSelected(), (Integer)viewHolder.mute.getTag());
                    }
                }
            });
            viewHolder.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot index is mapped to the audio panel's group index before the lock is
                    // stored.
                    int adapterPos = viewHolder.viewType;
                    boolean lockState = !v.isSelected();
                    viewHolder.volumeLockBtn.setSelected(lockState);
                    int groupIdx = findIndexByValue(adapterPos);
                    funcPanel.setVolumeLockState(groupIdx, lockState);
                    DirectorScene curMode = holderAdapter.getLiveItem();
                    // Changing a lock re-applies the live mode when one is set. Otherwise
                    // streaming is restarted, so the new lock state takes effect at once.
                    if (curMode != null && curMode.getIndex() != DirectorScene.UNSET_MODE) {
                        applyPlayMode(curMode, false);
                    } else {
                        startStreaming();
                    }
                }
            });
        }
    }

    private void forwardToStream(LiveReporter.ReportEvent event, String message) {
        if (callback != null) {
            callback.reportEventMessage(event, message);
        }
    }

    /**
     * Always passes true, so opening the picker stops the service scan.
     */
    private void showSourcePicker(int index) {
        showSourceList(index, true);
    }

    private void updateDelayText(int delaySec) {
        // For example, a delay of 5 gives the label text followed by "5s".
        this.mDelayPublishText.setText(getString(R.string.text_delay_publish) + delaySec + "s");
    }


    private void showTextDialog() {
        // The dialog is built once and reused. Its callbacks and layout are set only on first
        // creation.
        if (hdmiController == null) {
            hdmiController = new PptSettingsDialog(this);
            hdmiController.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String id) {
                    showPrompt(1, id);
                    DialogHelper.dismissDialogSafely(hdmiController);
                }
            });
            DialogHelper.applyV88Layout(hdmiController.getWindow(), anchorInfo);
        }
    }


    private void openLockDialog() {
        // Nothing opens until the service is ready. Brightness is restored before the lock screen
        // starts, and the result comes back under request code 237.
        if (!isServiceReady()) return;
        restoreBrightness(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), dialogScale);
        startActivityForResult(intent, 237);
    }

    private void stopSnService() {
        // The service is stopped and the DLNA scan paused together, and only when the service
        // exists.
        if (service != null) {
            service.stopService();
            streamController.pauseScan();
        }
    }

    /**
     * Does nothing until the source list dialog exists. Entries are gathered in this order: the
     * interaction entry (only when the slot is not focused), DLNA devices, cameras, extra sources,
     * all sources, camera sources, then every AddSourceKind. Sources already in use are skipped.
     */
    private void showSourceList(int index, boolean callback) {
        if (sourceListDialog != null) {
            sourceListDialog.setTag(index);
            List<Object> list = new ArrayList<>();
            if(!isFocused(index) && interactHelper != null) interactHelper.checkOpPosition(index, list);
            streamController.addDevices(list);
            for(DevRecord dev : cameraInfos){
                if(!containsSource(SourceHelper.toHbdpTag(dev))) list.add(dev);
            }
            for (SourceRecord s : extraSources) {
                if (!containsSource(s.getTag())) list.add(s);
            }
            for (SourceRecord s : allSources) {
                if (!containsSource(s.getTag())) {
                    // A source requested earlier is assigned directly instead of listed
                    if (null != pendingData && AppUtils.equalsNullSafe(s.getTag(), pendingData)) {
                        // pendingData is cleared before assignSource so the request is used only
                        // once. Returning here leaves the scan running and the dialog hidden.
                        pendingData = null;
                        assignSource(index, s);
                        sourceListDialog.dismiss();
                        return;
                    }
                    list.add(s);
                }
            }
            for(SourceRecord s : cameraSources){
                if (!containsSource(s.getTag())) list.add(s);
            }
            for (AddSourceKind kind : AddSourceKind.values()) {
                list.add(kind);
            }

            if(callback)  stopSnService();
            // Any pending request that matched no listed source is dropped here, so it never
            // carries over to a later call.
            pendingData = null;
            if (list.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
                return;
            }
            sourceListDialog.setItems(list);
            sourceListDialog.show();
        }
    }

    private void sendBorderCheckSetting() {
        // The border check is off unless the preference was saved as true.
        service.setBorderCheck(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck,false));
    }

    private void showImagePicker() {
        // Built once; the delete and picture listeners are attached only on first creation.
        if (cameraController == null) {
            cameraController = new PicsDialog(this);
            cameraController.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String id) {
                    showPrompt(1, id);
                    DialogHelper.dismissDialogSafely(cameraController);
                }
            });
            cameraController.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int index, Object data) {
                    ImageSlidePlayer.ImageListController controller = service.getImageController(cameraController.getSourceId());
                    // The slide player index is moved only when the source has an image
                    // controller. The dialog's current picture is updated either way.
                    if (null != controller) {
                        controller.setIndex(index);
                    }
                    cameraController.setCurrentPic((String) data);
                }
            });
            cameraController.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                    // Needs currentSource to be set. The picker result comes back under request
                    // code 233 with that source's slot.
                    intent.putExtra(IntentKey.index.getKey(), findSlotBySource(currentSource.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), currentSource.getSpeedUp());
                    startActivityForResult(intent, 233);
                }
            });
            DialogHelper.applyV88Layout(cameraController.getWindow(), anchorInfo);
        }
    }

    private boolean isFeatureEnabled() {
        return false;
    }


    // Starts playback of the first target with an MLP url
    private void startFirstPending(boolean startStream) {
        // Only the first target with an MLP url is started; later ones are ignored. pendingStart
        // is set even without a service, but isPaused and the progress view are set only once
        // playback was requested.
        if (effectList != null) {
            for (StreamTarget pi : effectList) {
                if (pi != null) {
                    if (UrlUtils.isMlpUrl(pi.getUrl())) {
                        this.pendingStart = true;
                        if (service != null) {
                            service.startPlayback(pi.getUrl());
                            this.isPaused = true;
                            if (startStream) {
                                showLoadingProgress(R.string.processing);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    private void showLoading15() {
        HmLogger.logDebug(getClassTag(),"show loading");
        this.mLoadingView.setVisibility(View.VISIBLE);
    }

    private void updateElectricity(int electric) {
        // Listeners are notified before the label changes. For example, 80 shows the label text
        // followed by "80%".
        notifyListener(electric);
        this.mElecText.setText(getString(R.string.text_electricity) + electric + "%");
    }

}
