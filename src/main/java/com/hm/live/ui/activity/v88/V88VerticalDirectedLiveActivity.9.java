package com.hm.live.ui.activity.v88;

import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import app.camera.ImageSlidePlayer;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogRtmpCode;
import com.hm.live.ui.activity.DialogShowLock;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.interact.InteractController;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import app.audio.type.InputType;
import audio.SourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import app.model3.AddSourceKind;
import model.IntentKey;
import app.model3.OutputResolution;
import app.model3.RtspType;

import org.json.JSONException;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.PlaceholderListener3;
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

import device.DeviceHelper;

import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;

import app.listener.AccountListener;
import app.listener.CallbackD;
import listener.ChoiceListener;
import listener.FlowHeaderCallback;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import listener.LifecycleListener3;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import listener.ResumeListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import box.BoxInfo;

import app.modelist.ModeStateBinder;

import app.config3.DirectorScene;

import filter.FilterType;

import app.manager.IntentHelper;

import app.callback.DeleteCallback;

import app.adapter.OnItemActionListener;

public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback, TextListener, FlagListener,
        RectListener, ReservedListener, TextKeyListener, MessageListener2,
        MarkerCallbackC, AudioCaptureListener, StringListener,
        RecordsListener, TextListener2,
        ItemListCallback,
        PlaceholderListener3,
        StatusListener,
        ValueListener,
        PairListener3,
        ModeRecordListener,
        PairListener2,
        FloatListener,
        SoundEffectListener,
        MapListener,
        AccountListener,
        IntTextListener,
        ResetListener,
        ClearListener,
        TextOnlyListener,
        ActionListener,
        ReadyListener, DeviceListener, CaptureSink, SizeListener,
        UserViewListener, SurfaceListener, TimeListener,
        ChoiceListener, RangeListener, ListChangeListener,
        IndexedListener, LifecycleListener3, ReportListener2, RtmpListener,
        RtmpListener2, CallbackD,
        StateListener, NoticeListener,
        FlowHeaderCallback, ItemListener,
        TripleListener, FinishListener,
        HdmiListener, DeviceHelper, ResumeListener,
        TextKeyTypeListener {


    @BindView(R.id.loadding_layout)
    View mLoadingView;

    ModeStateBinder<V88ViewHolder> viewHolderAdapter;

    /**
     * A url waiting to be bound. It is consumed or cleared by the next showSourceList.
     */
    private String dataUrl;

    @BindView(R.id.text_electricity)
    TextView mElecText;

    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;


    private SourceRecord currentSource;

    private SourceListItemDialog sourceListDialog;

    XiangXinVideoFilterDialog videoFilterDialog;

    private VerticalModePickDialog3 modePickDialog;

    private List<DirectorScene> directedItems = new ArrayList<>();

    private List<DirectorScene> pendingItems = new ArrayList<>();

    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();

    private int selectedSourceIndex = -1;

    private int lastIndex = -1;

    private int deviceIndex = -1;

    private List<TransportRecord> channelList = new ArrayList<>();
    private List<SessionInfo> channelList2 = new ArrayList<>();

    private List<String> audioOptionLabels = new ArrayList<String>();

    private List<SourceRecord> sourceItems = new ArrayList<SourceRecord>();

    /**
     * Its size is the bound count used by the degree4 source limit.
     */
    private Map<Integer, SourceRecord> itemMap = new HashMap<Integer, SourceRecord>();


    private VideoSettingsDialog fileTransferDialog;
    private boolean canSeekBack;


    private MediaProjectionManager projectionManager = null;

    private ArrayList<StreamTarget> actionList = new ArrayList<>();

    /**
     * Last enabled state per input type, kept even for inputs not shown in any slot.
     */
    private Map<InputType, Boolean> backgroundShown = new HashMap<InputType, Boolean>();
    private float lockValue;
    private Point screenSize = new Point();
    boolean refreshPending = false;
    private List<SourceRecord> activeSourceList = new ArrayList<>();
    private List<Object> itemList;
    private List<BoxInfo> deviceList = new ArrayList<>();
    private List<SourceRecord> backupItems = new ArrayList<>();

    DlnaPresenter cameraRegistry = new DlnaPresenter();
    private Dialog exitDialog;
    String currentLabel;
    PicsDialog channelManager;
    RemoteControlManager videoPlayer;
    private MagicFilterPopAdapter magicFilterAdapter;
    private Dialog rtmpDialog;
    private ListView sourceListView;
    InteractController interactController;
    Timer refreshTimer;
    int retryCount = 0;
    boolean connected = false;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    PptSettingsDialog encoderHelper;
    private boolean hasHdmiInput;
    private Dialog bitrateDialog;
    private boolean directed;

    OutputResolution displayMode;

    private void showDelayPublishTime(int delay) {
        // The delay is in seconds, e.g. 5 displays with "5s".
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delay + "s");
    }

    VipHolder vipHolder;

    private void showImagePicker() {

        // Created once. The listeners are attached only on first creation and reused afterwards.
        if (channelManager == null) {
            channelManager = new PicsDialog(this);

            channelManager.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String url) {

                    sendMessage(1, url);

                    DialogHelper.dismissDialogSafely(channelManager);
                }
            });
            channelManager.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object object) {
                    // The slideshow jumps to the tapped picture only when the service has a
                    // controller for this source. The highlighted picture is updated either way.
                    ImageSlidePlayer.ImageListController controller = service.getImageController(channelManager.getSourceId());
                    if (controller != null)
                        controller.setIndex(position);
                    channelManager.setCurrentPic((String) object);
                }
            });
            // Reads currentSource at click time, so a source must be selected before edit is
            // pressed. The result arrives under request code 233.
            channelManager.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                    intent.putExtra(IntentKey.index.getKey(), findSlotByName(currentSource.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), currentSource.getSpeedUp());
                    startActivityForResult(intent, 233);
                }
            });
            DialogHelper.applyV88Layout(channelManager.getWindow(), getPreviewType());
        }

    }

    private void showLockDialog() {
        // Repeated taps within the click interval are ignored. The lock value goes out with
        // request code 237.
        if (!checkClickInterval()) return;
        hideBlackLayout(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), lockValue);
        startActivityForResult(intent, 237);
    }

    private void stopSnServiceAndClear() {
        // Both the service scan and the registry scan stop. Without a service nothing happens.
        if (service != null) {
            service.stopScan();
            cameraRegistry.pauseScan();
        }
    }

    /**
     * Builds the picker list in a fixed order: interaction positions (skipped for the last slot),
     * registry devices, unbound boxes, own sources, active sources, backups, then every add-source
     * kind. Does nothing when the dialog has not been created.
     */
    private void showSourceList(int tag, boolean reOpen) {

        if (sourceListDialog != null) {
            sourceListDialog.setTag(tag);

            List<Object> sourceItems1 = new ArrayList<>();

            if (!isLastSlot(tag) && interactController != null) {

                interactController.checkOpPosition(tag, sourceItems1);
            }

            cameraRegistry.addDevices(sourceItems1);

            for (BoxInfo boxInfo : deviceList) {
                // Entries already bound by name to a slot are left out, so one source cannot be
                // offered for two slots.
                if (!hasDeviceNamed(SourceHelper.toHbdpTag(boxInfo))) {
                    sourceItems1.add(boxInfo);
                }
            }

            for (SourceRecord item : this.sourceItems) {

                if (!hasDeviceNamed(item.getTag())) {

                    sourceItems1.add(item);
                }
            }

            for (SourceRecord item : activeSourceList) {

                if (!hasDeviceNamed(item.getTag())) {

                    // A source whose tag matches the pending url is bound to the slot directly
                    if (dataUrl != null && AppUtils.equalsNullSafe(item.getTag(), dataUrl)) {
                        // Cleared before binding so the pending url is used only once. Returning
                        // here skips the scan stop and never shows the dialog, because the slot is
                        // already filled.
                        dataUrl = null;

                        bindItemToSlot(tag, item);
                        sourceListDialog.dismiss();
                        return;
                    }

                    sourceItems1.add(item);
                }
            }

            for (SourceRecord item : backupItems) {

                if (!hasDeviceNamed(item.getTag())) {

                    sourceItems1.add(item);
                }
            }

            for (AddSourceKind item : AddSourceKind.ALL) {

                sourceItems1.add(item);
            }

            // Scanning stops only after the list is built, so devices found up to now are still
            // offered.
            if (reOpen) {
                stopSnServiceAndClear();
            }
            // Cleared even when nothing matched, so a pending url only applies to the next opening
            // of the list.
            dataUrl = null;

            if (sourceItems1.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
                return;
            }

            sourceListDialog.setItems(sourceItems1);

            sourceListDialog.show();
        }
    }

    private void applyBorderCheck() {
        // Border checking is off unless the preference was saved as true.
        service.setBorderCheck(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
    }


    private void showRtmpDialog() {
        if (rtmpDialog == null) {
            rtmpDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View v = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            sourceListView = (ListView) v.findViewById(R.id.audioListView);
            sourceListView.setAdapter(new ArrayAdapter<>(this, R.layout.item_show_overlay_style, R.id.item_text, audioOptionLabels));
            rtmpDialog.setCanceledOnTouchOutside(true);
            rtmpDialog.setContentView(v);
            rtmpDialog.setCancelable(true);
            DialogHelper.centerDialog(rtmpDialog);
            ScreenUtils.setDefaultDialogSize(rtmpDialog.getWindow());

            sourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The last two rows are fixed actions: the last stops the server, and the one
                    // before it shows the local session with type 1. These checks run first, so a
                    // session index that lands on either row is never opened as a channel.
                    if (position == sourceListView.getAdapter().getCount() - 1) {
                        stopRtmpServer();

                        DialogHelper.dismissDialogSafely(rtmpDialog);

                        removeLocalRtmpServices();

                    } else if (position == sourceListView.getAdapter().getCount() - 2) {
                        if (service != null) {
                            SessionInfo session = service.getLocalSession();

                            Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, DialogRtmpCode.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), session.getNames());
                            intent.putExtra(IntentKey.type.getKey(), 1);
                            startActivity(intent);
                        }
                    } else if (position < channelList2.size()) {

                        SessionInfo session = channelList2.get(position);
                        Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, DialogRtmpCode.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), session.getNames());
                        intent.putExtra(IntentKey.type.getKey(), 0);
                        startActivity(intent);
                    }

                }
            });

        }

        // Runs on every call, not only on creation, so the layout follows the current preview
        // type.
        DialogHelper.applyV88Layout(rtmpDialog.getWindow(), getPreviewType());
    }

    private boolean isScreenRecordingAllowed() {
        return false;
    }

    private void startPendingUpload(boolean stop) {

        if (actionList != null) {

            // Only the first target with an MLP url is opened, and the loop breaks after it.
            // canSeekBack is set even without a service, but hasHdmiInput only once the source was
            // actually requested.
            for (StreamTarget item : actionList) {

                if (item != null && UrlUtils.isMlpUrl(item.getUrl())) {

                    canSeekBack = true;

                    if (service != null) {
                        service.openMlpSource(item.getUrl());

                        hasHdmiInput = true;

                        // The progress indicator shows only when the caller passes true.
                        if (stop) showLoadingProgress(R.string.processing);
                    }

                    break;
                }


            }
        }
    }

    private void showLoadingView() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void updateElectricity(int level) {

        // The level is a percentage, e.g. 80 displays with "80%".
        setPlayerSetting(level);
        mElecText.setText(getString(R.string.text_electricity) + level + "%");
    }

    private void showAudioSourceDialog() {
        if (bitrateDialog == null) {
            bitrateDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View v = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView audioList = (ListView) v.findViewById(R.id.audioListView);
            List<String> list = new ArrayList<String>();
            for (RtspType mode : RtspType.values()) {
                list.add(getString(mode.getTitleRes()));
            }

            if (!AppConfig.isUsbNetworkOpen()) {
                list.add(getString(R.string.rtsps_usb_net_open_tips));
            }
            audioList.setAdapter(new ArrayAdapter<String>(this, R.layout.item_show_overlay_style, R.id.item_text, list));
            bitrateDialog.setCanceledOnTouchOutside(true);
            bitrateDialog.setContentView(v);
            bitrateDialog.setCancelable(true);
            bitrateDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(bitrateDialog.getWindow());
            audioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows past the RTSP types (the extra tethering tip, present only when USB
                    // networking is off) give no type and open tethering settings instead.
                    RtspType type = RtspType.fromIndex(position);
                    if (type != null) {
                        // Any running stream is stopped before the chosen RTSP server is opened.
                        stopRtmp();
                        openRtspServer(type);
                    } else {
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }
                }
            });

            DialogHelper.applyV88Layout(bitrateDialog.getWindow(), getPreviewType());
        }
    }

    private boolean isDegree4Mode() {
        return displayMode == OutputResolution.degree4;
    }

    private void checkCameraAvailability() {
        if (service != null) {
            // On a normal state the loading view is shown and the screen counts as connected.
            // Otherwise the failure is shown and message 7 is sent.
            int state = service.checkCamera();

            if (DeviceChecks.isNotSpecialState(state)) {
                showLoading();
                connected = true;
            } else {
                postSubmitFailure(snackbarAnchor, state);
                sendMessage(7, null);
            }
        }
    }

    private void refreshFilterInfo() {

        // The dialog shows only when a service exists, and its filter selection is synced first.
        if (exitDialog != null) {
            if (service != null) {
                FilterType activeType = service.getFilterType(null);
                magicFilterAdapter.setSelected(activeType);
                exitDialog.show();
            }
        }
    }

    private void updateEnabledState(InputType inputType, boolean z) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + z + ",type=" + inputType);
        // The state is recorded before the slot lookup, so it is kept even when no slot currently
        // shows this input.
        backgroundShown.put(inputType, z);
        int index = findIndexByType(inputType);
        if (index != -1) {
            Line6ViewHolder holder = getViewHolder(index);

            // When enabled, the icon is set and the placeholder image is hidden. When disabled,
            // the vertical USB camera background is shown instead.
            if (z) {
                if (inputType == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
                } else if (DeviceChecks.isUsbCamera(inputType)) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
                }
                holder.image.setVisibility(View.GONE);
            } else {
                if (inputType == InputType.USB_Device) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);
                } else if (DeviceChecks.isUsbCamera(inputType)) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg_vertical);
                }
                holder.image.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showVideoFilterDialog() {
        // A new dialog and listener are created on every call. Nothing is reused.
        videoFilterDialog = new XiangXinVideoFilterDialog(this, true);

        DialogHelper.fillWindow(videoFilterDialog.getWindow());

        videoFilterDialog.setOnFilterDismissListener(new XiangXinVideoFilterDialog.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Slot 9's filter is switched back on only when that slot is enabled and a filter
                // is selected.
                if (!isIndexDisabled(9) && isFilterSelected(9)) {
                    setVideoFilterOn(9, true);
                }

                // Controls come back before the JSON step, so a JSONException cannot leave them
                // hidden. The exception is only printed.
                showControls();

                try {
                    SourceRecord item = getItemAt(9);

                    if (service != null && item != null) {
                        VideoFilterRecord info = service.getVideoFilter(item.getTag());

                        if (info != null) {
                            // Persists slot 9's current filter into the stream config, so the
                            // choice outlives the dialog.
                            createStreamConfig().setVideoFilterJson(info.toJsonString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private boolean canAddSource(boolean hasMp3) {
        return checkSourceCount(hasMp3, true);
    }

    /**
     * MediaProjection needs API 21. The caller's request code is passed through, so the result can
     * be matched. Any failure while requesting capture ends in the permission toast.
     */
    @TargetApi(21)
    private void startScreenCapture(int bt) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(projectionManager.createScreenCaptureIntent(), bt);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void updateCustomPlayMode(DirectorScene item, boolean grid) {
        // Only template scenes change the custom mode.
        if (item.isTemplate()) {

            modePickDialog.setCustomMode(item, grid, playModeRecords);
        }
    }

    private void updateFileProgress(String url, float pos, int dur) {

        int index = findSlotByName(url);

        Line6ViewHolder holder = getViewHolder(index);

        if (holder != null) {

            holder.fileProgress.setVisibility(View.VISIBLE);

            // The float position is truncated, e.g. 42.9 becomes 42. The dialog is only updated
            // when the url maps to a slot holder.
            holder.fileProgress.setProgress((int) pos);


            if (fileTransferDialog != null) {
                fileTransferDialog.updateProgress(url, pos, dur);
            }
        }
    }

    private void showFileTransferDialog() {

        fileTransferDialog = new VideoSettingsDialog(this);

        fileTransferDialog.setMode(getPreviewType());

        fileTransferDialog.setCamInfoProvider(cameraRegistry);

        fileTransferDialog.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String url) {

                sendMessage(1, url);

                dismissLoadingDialog();
            }
        });

        fileTransferDialog.setCallback(new VideoSettingsDialog.SettingsCallback() {

            @Override
            public void onUrlSelected(String url) {
            }

            @Override
            public void onLoading(String url) {
                showLoadingText(url);
            }

            @Override
            public void onSourceSelected(String url) {

                selectItem(viewHolderAdapter.getLiveItem(), true);
            }

            @Override
            public void onVolumeChanged() {

                updateVolumeViews();
                refreshMuteButtons();
            }

            @Override
            public void onLabelChanged(String label) {

                currentLabel = label;
            }

            @Override
            public void onCheckRequested() {
                postDelayedCheck();
            }

            @Override
            public void onShowRequested() {
                DialogHelper.showDialogSafely(fileTransferDialog);
            }
        });

        // Returns true for every key, so the dialog consumes all events, including ACTION_UP. On
        // key down, a volume key is handled in place. Any other key closes the dialog and is
        // replayed to the activity's onKeyDown, so activity shortcuts keep working while the
        // dialog is open.
        fileTransferDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                HmLogger.logDebug(getClassTag(), "Dialog onKeyDown:" + keyCode + ",action=" + event.getAction());

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!handleVolumeKey(keyCode, event)) {
                        dialog.dismiss();
                        onKeyDown(keyCode, event);
                    }
                }

                return true;
            }
        });
    }

    /**
     * Only degree4 output limits sources. At most four slots may be bound there, and every other
     * mode always returns true. The toast flag only controls the error message.
     */
    private boolean checkSourceCount(boolean toast, boolean multi) {

        if (isDegree4Mode()) {

            int count = itemMap.size();

            // An active conference with no streams yet reserves one slot. For example, three bound
            // items plus such a conference count as 4, so nothing more can be added.
            if (multi && interactController != null && interactController.isInConference()) {
                if (!interactController.hasStreams()) count++;
            }

            if (count < 4) {
                return true;
            } else {
                if (toast) {
                    showErrorToast(getString(R.string.toast_v88_4k, "4"));
                }
                return false;
            }
        }

        return true;
    }

    private void checkCameraState(boolean isStart) {

        if (service != null) {
            int state = service.queryCameraState();

            // Loading and failure feedback appear only when isStart is true. Otherwise the state
            // is just queried.
            if (DeviceChecks.isNotSpecialState(state)) {

                if (isStart) {
                    showLoading();
                }

            } else {
                if (isStart) {
                    postSubmitFailure(snackbarAnchor, state);
                }
            }
        }
    }

    /**
     * Forwards to the prompt dialog with no third argument.
     */
    private void sendMessage(int whatType, Object value) {
        showPromptDialog(whatType, value, null);
    }
}
