package com.hm.live.ui.activity.v88;

import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.InputType;

import app.config.ModeAdapter;
import app.config.PushManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;

import app.base2.BaseCompatActivity;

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
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import log.StatusListener;
import app.listener.StringListener;
import app.listener.StringListener2;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import support.DeviceHelper;

import app.util2.RemoteControlManager;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.ConnectionListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

import app.config3.DirectorScene;

import app.modelist.ModeStateBinder;

import app.callback.DeleteCallback;
import app.callback.OverlayController;

import app.util3.LiveReporter;

import app.util2.DensityUtils;
import app.util2.DialogHelper;

import app.model4.TaskState;

import com.hm.live.R;

/**
 * Directed live activity for the horizontal V88 layout variant.
 */
public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, StringListener2, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, log.SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, log.NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ConnectionListener, StateListener, ItemListener, app.listener.SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, app.listener.NoticeListener, TextKeyTypeListener {


    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.danmu_btn)
    ImageView mDanmuBtn;
    @BindView(R.id.danmu_btn_text)
    TextView mDanmuBtnText;
    Timer refreshTimer2;
    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtsps_btn)
    ImageView mRtspSBtn;

    PptSettingsDialog cameraHelper;
    PicsDialog imageDialog;
    LiveStatusDialog statusDialog;
    ModeStateBinder<V88ViewHolder> adapter;
    LiveReporter networkMonitor;
    OverlayController controller;
    private ModeAdapter modeAdapter;
    private ModePickDialog3 modePickDialog;
    private String clientId;
    private LiveAudioDialog funcPanel;
    private ListView sourceListView;
    private ScaleGestureDetector scaleDetector;
    private String lastTitle;
    private boolean transportEnabled;
    private String currentTitle;
    private boolean showOverlayInfo;
    private boolean interactActive;
    private Dialog loadingDialog8;
    private TaskState liveConfig;
    boolean isMuted;
    InteractRoomController interactController;
    private VideoSettingsDialog fileDialog;
    private List<DirectorScene> sourceItems = new ArrayList<>();
    private List<DirectorScene> activeSources = new ArrayList<>();
    /**
     * -1 means no slot has been recorded yet.
     */
    private int lastSlot = -1;

    private List<TransportRecord> pushTargets = new ArrayList<>();
    private Map<Integer, SourceRecord> dlnaDevices = new HashMap<>();
    private boolean hdmi1Enabled;
    private Map<Integer, V88ViewHolder> viewHolderMap = new HashMap<>();
    /**
     * Maps a slot to a source index. It starts as slot n to index n.
     */
    private Map<Integer, Integer> indexBySlot = new HashMap<>();

    private Point holderContainerSize = new Point();
    private Point screenSize2 = new Point();

    boolean isConnected;
    boolean busy = false;

    private boolean directing = false;

    RemoteControlManager filterManager;
    int selectedIndex;

    boolean isFirstLaunch = true;
    int retryCount = 0;

    private void showModePickDialog() {
        if (modePickDialog == null) {
            modePickDialog = new ModePickDialog3(this, getLayoutType());
            modePickDialog.setMaxCount(9);
            modePickDialog.setListener(new ModePickDialog3.ModePickListener() {
                @Override
                public void onConfirm(DirectorScene lastMode, DirectorScene newMode, boolean forceMute, CustomPlayModeRecord currentMode) {
                    // The picker is closed before the duplicate check, so a rejected pick still
                    // closes it and only shows the toast.
                    DialogHelper.dismissDialogSafely(modePickDialog);
                    // A scene already in the list is matched by its key, and the pick is then
                    // rejected.
                    for (DirectorScene directorScene : sourceItems) {
                        if (directorScene.toKey().equals(newMode.toKey())) {
                            showErrorToastRes(R.string.conference_mode_has_add);
                            return;
                        }
                    }

                    if (service != null) {
                        try {
                            // The type is set before toJson(), so the stored value carries type 6.
                            newMode.setType(6);
                            TextKey textKey = new TextKey();
                            textKey.setKey(newMode.toKey());
                            textKey.setValue(newMode.toJson());
                            // The scene is stored only while a service is bound. If the service is
                            // missing or the JSON fails, the scene is still added to the list
                            // below, but it is not stored.
                            service.addTextKey(forceMute, textKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // New scenes go to the head of the list. The insert is reported at position 0
                    // and the list scrolls there so the new entry is visible.
                    sourceItems.add(0, newMode);
                    modeAdapter.notifyItemInserted(0);
                    mDirectedRecyclerview.scrollToPosition(0);
                    adapter.setReadyMode(newMode);
                    // A newly picked scene becomes the ready mode, and the switch is toggled only
                    // when not already connected.
                    if (!isConnected) {
                        switchSwitch();
                    }
                }

                @Override
                public List<String> getSourceNames() {
                    // One entry per slot up to the picker's max count, with "" for empty slots, so
                    // each name's position equals its slot index.
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < modePickDialog.getMaxCount(); i++) {
                        if (hasHolder(i)) {
                            names.add(getViewHolder(i).name.getText().toString());
                        } else {
                            names.add("");
                        }
                    }
                    return names;
                }
            });
            DialogHelper.applyV88Layout(modePickDialog.getWindow(), getLayoutType());
        }
    }

    private void initReportManager() {
        // The reporter's start time is taken now, when this method runs.
        networkMonitor = new LiveReporter(System.currentTimeMillis(), new LiveReporter.ReportSource() {
            @Override
            public LiveReporter.ScreenLayout getScreenLayout() {
                return LiveReporter.ScreenLayout.line8;
            }

            @Override
            public Point getPointAt(int position) {
                Line6ViewHolder viewHolder = getViewHolder(position);
                return viewHolder != null ? viewHolder.point : null;
            }

            @Override
            public List<StreamTarget> getStreams() {
                return null;
            }

            @Override
            public String getTitle() {
                // The title is never null; it is "" before any title is set.
                return lastTitle != null ? lastTitle : "";
            }

            @Override
            public String getLiveId() {
                return "";
            }

            @Override
            public boolean isRecording() {
                return isRecordingActive();
            }

            @Override
            public String getSourceStatus() {
                // Status is only reported while directing and while either transport or the touch
                // button is on; otherwise null.
                if (!directing || (!transportEnabled && !isTouchButtonOn())) return null;
                // With the overlay info on, this becomes "<network stats>;<error message>".
                String line5 = LiveReporter.formatNetworkStats(pushTargets);
                if (showOverlayInfo && liveConfig != null) {
                    line5 += ";" + LiveReporter.formatErrorMessage(liveConfig);
                }
                return line5;
            }

            @Override
            public boolean isRtmpSelected() {
                return mRtmpBtn != null && mRtmpBtn.isSelected();
            }

            @Override
            public boolean isRtspSelected() {
                return mRtspSBtn != null && mRtspSBtn.isSelected();
            }

            @Override
            public Map<Integer, SourceRecord> getSourceRecords() {
                // The field itself is returned, so the reporter sees later changes to the map.
                return dlnaDevices;
            }

            @Override
            public Map<Integer, Integer> getIndexMap() {
                return indexBySlot;
            }

            @Override
            public String getStatusLine() {
                if (modeAdapter != null) {
                    return LiveReporter.formatStatusWith(modeAdapter.getKey(), modeAdapter.getCount());
                }
                return null;
            }

            @Override
            public String getPowerSource() {
                // Gives "[CPU]" while isFirstLaunch is set and "[Battery]" after it.
                return "[" + (isFirstLaunch ? "CPU" : "Battery") + "]";
            }

            @Override
            public LiveReporter.InteractionMode getInteractionMode() {
                // The checks run in order, so play wins over share screen, and share screen over
                // touch.
                if (isPlayButtonOn()) return LiveReporter.InteractionMode.play;
                if (isShareScreenOn()) return LiveReporter.InteractionMode.shareScreen;
                if (isTouchButtonOn()) return LiveReporter.InteractionMode.touch;
                return LiveReporter.InteractionMode.none;
            }

            @Override
            public boolean isDirecting() {
                return directing;
            }
        });
    }

    /**
     * Removes the URL from the status dialog if one exists. It is always removed from PushManager,
     * even with no dialog.
     */
    private void updateStatusDialog(String url) {
        if (statusDialog != null) {
            statusDialog.removeUrl(url);
        }
        PushManager.getInstance().removeAddrUrl(url);
    }

    private void showHdmiSnackbar() {
        com.androidadvance.topsnackbar.d_2.a(mOutsideLayout, new com.androidadvance.topsnackbar.c_2()
                        .r(-1)
                        .v(Color.BLACK)
                        .u(getString(R.string.tsnackbar_hdmi_msg))
                        .t(screenSize2.x / 2)
                        .w(0)
        );
    }

    private void setDanmuSelected(boolean isSelect) {
        // The button and its label are kept in the same selected state.
        mDanmuBtn.setSelected(isSelect);
        mDanmuBtnText.setSelected(isSelect);
    }

    private void showWordDialog() {
        // The dialog is built once and reused. Later calls only skip creation.
        if (cameraHelper == null) {
            cameraHelper = new PptSettingsDialog(this);
            cameraHelper.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String path) {
                    // On delete, the status is sent with the path before the dialog closes.
                    sendStatus(1, path);
                    DialogHelper.dismissDialogSafely(cameraHelper);
                }
            });
            DialogHelper.applyV88Layout(cameraHelper.getWindow(), getLayoutType());
        }
    }

    private void initSourceViews() {
        showVideoFilterDialog();


        // The slot size is read from dimension resources and converted to pixels.
        holderContainerSize.x = DensityUtils.toPixels(getApplicationContext(), R.dimen.v88_source_width);
        holderContainerSize.y = DensityUtils.toPixels(getApplicationContext(), R.dimen.v88_source_height);
        // Ten fixed slots, 0 to 9. Each holder's viewType equals its slot number, and indexBySlot
        // starts as the identity map.
        View root0 = findViewById(R.id.source_holder0);
        final V88ViewHolder viewHolder0 = new V88ViewHolder(root0);
        viewHolder0.viewType = 0;
        // The holder is put in both maps before the per-slot clear, refresh and reset calls run
        // for it.
        viewHolderMap.put(0, viewHolder0);
        indexBySlot.put(0, 0);
        clearSelectedItem(0);
        refreshViewIndexes();
        resetViewHolder(0);
        View root1 = findViewById(R.id.source_holder1);
        final V88ViewHolder viewHolder1 = new V88ViewHolder(root1);
        viewHolder1.viewType = 1;
        viewHolderMap.put(1, viewHolder1);
        indexBySlot.put(1, 1);
        clearSelectedItem(1);
        refreshViewIndexes();
        resetViewHolder(1);
        View root2 = findViewById(R.id.source_holder2);
        final V88ViewHolder viewHolder2 = new V88ViewHolder(root2);
        viewHolder2.viewType = 2;
        viewHolderMap.put(2, viewHolder2);
        indexBySlot.put(2, 2);
        clearSelectedItem(2);
        refreshViewIndexes();
        resetViewHolder(2);
        View root3 = findViewById(R.id.source_holder3);
        final V88ViewHolder viewHolder3 = new V88ViewHolder(root3);
        viewHolder3.viewType = 3;
        viewHolderMap.put(3, viewHolder3);
        indexBySlot.put(3, 3);
        clearSelectedItem(3);
        refreshViewIndexes();
        resetViewHolder(3);
        View root4 = findViewById(R.id.source_holder4);
        final V88ViewHolder viewHolder4 = new V88ViewHolder(root4);
        viewHolder4.viewType = 4;
        viewHolderMap.put(4, viewHolder4);
        indexBySlot.put(4, 4);
        clearSelectedItem(4);
        refreshViewIndexes();
        resetViewHolder(4);
        View root5 = findViewById(R.id.source_holder5);
        final V88ViewHolder viewHolder5 = new V88ViewHolder(root5);
        viewHolder5.viewType = 5;
        viewHolderMap.put(5, viewHolder5);
        indexBySlot.put(5, 5);
        clearSelectedItem(5);
        refreshViewIndexes();
        resetViewHolder(5);
        View root6 = findViewById(R.id.source_holder6);
        final V88ViewHolder viewHolder6 = new V88ViewHolder(root6);
        viewHolder6.viewType = 6;
        viewHolderMap.put(6, viewHolder6);
        indexBySlot.put(6, 6);
        clearSelectedItem(6);
        refreshViewIndexes();
        resetViewHolder(6);
        View root7 = findViewById(R.id.source_holder7);
        final V88ViewHolder viewHolder7 = new V88ViewHolder(root7);
        viewHolder7.viewType = 7;
        viewHolderMap.put(7, viewHolder7);
        indexBySlot.put(7, 7);
        clearSelectedItem(7);
        refreshViewIndexes();
        resetViewHolder(7);
        View root8 = findViewById(R.id.source_holder8);
        final V88ViewHolder viewHolder8 = new V88ViewHolder(root8);
        viewHolder8.viewType = 8;
        viewHolderMap.put(8, viewHolder8);
        indexBySlot.put(8, 8);
        clearSelectedItem(8);
        refreshViewIndexes();
        resetViewHolder(8);
        View root9 = findViewById(R.id.source_holder9);
        final V88ViewHolder viewHolder9 = new V88ViewHolder(root9);
        viewHolder9.viewType = 9;
        viewHolderMap.put(9, viewHolder9);
        indexBySlot.put(9, 9);
        clearSelectedItem(9);
        refreshViewIndexes();
        resetViewHolder(9);

        // Listeners capture the holder and read viewType at click time, so a later change to
        // viewType is seen by them.
        for (Integer i : viewHolderMap.keySet()) {
            final V88ViewHolder viewHolder = viewHolderMap.get(i);

            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slots with no active source ignore taps. For example, with 3 active sources,
                    // slots 3 to 9 do nothing.
                    if (viewHolder.viewType >= activeSources.size()) {
                        return;
                    }
                    DirectorScene directorScene = activeSources.get(viewHolder.viewType);
                    adapter.setReadyMode(directorScene);
                    // A tapped source becomes the ready mode, and the switch is toggled only when
                    // not connected.
                    if (!isConnected) switchSwitch();
                }
            });
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canAddSource(true)) {
                        return;
                    }
                    // The slot used by the interact controller cannot take a new source while its
                    // conference id is set.
                    if (interactController != null && viewHolder.viewType == interactController.getOpPosition()) {
                        if (interactController.getConferenceId() != null) {
                            showErrorToastRes(R.string.interact_create_add_ing);
                            return;
                        }
                    }
                    addSource(viewHolder.viewType);
                }
            });


            viewHolder.videoFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceRecord = getRecordAt(viewHolder.viewType);
                    // Empty slots have no filter to edit.
                    if (sourceRecord == null) {
                        return;
                    }
                    VideoFilterRecord videoFilterRecord = service.findFilter(sourceRecord.getTag());
                    showFilterDialog(sourceRecord, videoFilterRecord);
                }
            });

            viewHolder.videoFilterCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state of the check decides the action: selected stops the
                    // filter, unselected starts it.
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
                    // For an empty slot, only the interact controller's own slot is refreshed.
                    SourceRecord sourceRecord = getRecordAt(viewHolder.viewType);
                    if (sourceRecord == null) {
                        if (interactController != null) {
                            if (interactController.getOpPosition() == viewHolder.viewType) {
                                interactController.refreshResult(viewHolder.viewType);
                            }
                        }
                        return;
                    }
                    // The filter manager may consume the event. If it returns true, no dialog is
                    // shown.
                    if (filterManager != null && filterManager.handleWordKeyEvent(sourceRecord))
                        return;

                    // The settings UI is chosen by the source's input type. Anything other than
                    // Word, Image or Conference goes to the file dialog.
                    if (sourceRecord.getVideoSource() == InputType.Word) {
                        cameraHelper.setSourceName(sourceRecord.getName2());
                        DialogHelper.showDialogSafely(cameraHelper);
                    } else if (sourceRecord.getVideoSource() == InputType.Image) {
                        DialogHelper.showDialogSafely(imageDialog);
                    } else if (sourceRecord.getVideoSource() == InputType.Conference) {
                        if (interactController != null) {
                            interactController.refreshResult(viewHolder.viewType);
                        }
                    } else {
                        if (fileDialog != null) {
                            fileDialog.showSettings(sourceRecord, viewHolder.point);
                        }
                    }
                }
            });
            viewHolder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord sourceRecord = getRecordAt(viewHolder.viewType);
                    if (sourceRecord == null) {
                        return;
                    }
                    // Sources without a tag are left alone, since the service call needs the tag.
                    if (sourceRecord.getTag() == null) {
                        return;
                    }

                    // Conference audio is toggled through the interact controller, not through the
                    // service.
                    if (sourceRecord.getVideoSource() == InputType.Conference) {
                        if (interactController != null) {
                            interactController.toggleStreamAudio(viewHolder.viewType);
                        }
                    } else {
                        viewHolder.mute.setSelected(!viewHolder.mute.isSelected());
                        // The service is told only when the button carries an Integer tag.
                        // Otherwise only the button state changes.
                        if (viewHolder.mute.getTag() != null && viewHolder.mute.getTag() instanceof Integer) {
                            service.setStreamMute(sourceRecord.getTag(), viewHolder.mute.isSelected(), (Integer) viewHolder.mute.getTag());
                        }
                    }
                }
            });
            viewHolder.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int srcIndex = viewHolder.viewType;

                    // The new lock state is the opposite of the button's current state.
                    boolean isSelected = !v.isSelected();
                    viewHolder.volumeLockBtn.setSelected(isSelected);

                    // The panel is indexed by slot position, so the source index is mapped to its
                    // slot first.
                    int position = findSlotByIndex(srcIndex);
                    funcPanel.setVolumeLockState(position, isSelected);

                    DirectorScene directorScene = adapter.getLiveItem();
                    // After a lock change the output is applied again: a fresh push when no live
                    // mode is set, otherwise the live mode is selected again.
                    if (directorScene == null || directorScene.getIndex() == DirectorScene.UNSET_MODE) {
                        startPush();
                    } else {
                        selectMode(directorScene, false);
                    }

                }
            });
        }
    }

    /**
     * Forwards an event message to the reporter, if one has been set up.
     */
    private void reportStatus(LiveReporter.ReportEvent event, String desc) {
        if (networkMonitor != null) {
            networkMonitor.reportEventMessage(event, desc);
        }
    }

    private void addSource(int srcIndex) {
        // Adding a source opens the source list for that slot, with the flag passed as true.
        showSourceList(srcIndex, true);
    }

    private enum PlayState {playing, stopped, loading}

}
