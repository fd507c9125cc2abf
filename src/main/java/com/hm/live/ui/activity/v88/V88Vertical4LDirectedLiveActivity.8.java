package com.hm.live.ui.activity.v88;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.base2.BaseCompatActivity;
import app.modelist.ModeStateBinder;
import butterknife.BindView;
import app.callback.DeleteCallback;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogRtmpCode;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import app.config2.AppConfig;

import constants.IntentKey;
import app.model3.OutputResolution;
import app.model3.RtspType;

import device.DeviceHelper;

import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;

import app.listener.AccountListener;
import events.DirectorCallback;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import events.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener2;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import events.SizeListener2;
import app.listener.SoundEffectListener;
import events.SourceRecordListener;
import app.listener.StateListener;
import events.StreamStateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

import filter.FilterType;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

import app.manager.IntentHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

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
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import listener.VideoRepairListener;
import app.dispatch.VideoViewListener;

import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;

import org.json.JSONException;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import app.audio.type.InputType;
import source.SourceType;

import storage.FileUtils2;

import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import util.PathUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;

public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
        TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallback,
        AudioCaptureListener, StringListener, RecordsListener, StreamStateListener, TextListener2, StatusListener,
        ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener,
        ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener, RtmpListener2, DirectorCallback, SourceRecordListener,
        StateListener, ItemListener, SizeListener2, VideoRepairListener, FinishListener, HdmiListener, CaptureSink,
        DeviceHelper, NoticeListener2, TextKeyTypeListener {

    @BindView(R.id.black_btn)
    ImageView mBlackBtn;

    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;

    @BindView(R.id.fullscreen_btn_text)
    TextView mFullscreenBtnText;

    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    private List<DirectorScene> modeList = new ArrayList<>();
    private List<DirectorScene> allItems = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();

    DirectorLayout anchorInfo;
    OutputResolution outputResolution;
    /**
     * -1 means no item is focused or selected.
     */
    private int focusIndex = -1;
    private int selectedIndex = -1;
    private int inputFps3 = -1;
    private List<TransportRecord> feedList = new ArrayList<>();
    private List<SessionInfo> modeItems = new ArrayList<>();
    private List<String> rtmpCodeLabels = new ArrayList<>();
    private Dialog dialog;
    /**
     * Slot shown in the filter dialog. -1 means no slot.
     */
    private int currentIndex = -1;
    /**
     * Its size is the source count used by the 4K limit.
     */
    private Map<Integer, SourceRecord> sourceByIndex = new HashMap<>();

    private MediaProjectionManager projectionManager = null;
    private ArrayList<StreamTarget> effectList = new ArrayList<>();
    private Map<InputType, Boolean> deviceBgShown = new HashMap<>();

    private ListView sourceListView;
    private Dialog confirmDialog;
    private Point screenSize2 = new Point();
    DlnaPresenter streamController = new DlnaPresenter();
    ArrayList<StreamTarget> pendingFiles = new ArrayList<>();
    /**
     * Set once a transport push has started.
     */
    boolean resumed4 = false;
    private VideoSettingsDialog pendingSourceDialog;
    PptSettingsDialog hdmiController;
    PicsDialog cameraController;
    private Dialog magicFilterDialog;
    private MagicFilterPopAdapter magicFilterAdapter;
    private VerticalModePickDialog3 modePickDialog;
    boolean isPushing;
    private DamakuAdapter damakuAdapter;

    private enum PlayState
    {
        playing,
        stopped, loading;
    }

    Timer refreshTimer;
    boolean addrReady;
    XiangXinVideoFilterDialog videoFilterDialog;
    String currentUrl2;
    boolean filterEnabled;
    ModeStateBinder<V88ViewHolder> holderAdapter;
    com.hm.live.ui.activity.interact.InteractRoomController interactHelper;

    private void showRtmpCodeDialog() {
        // Built only once and reused afterwards. The list, the click handling and the dialog size
        // are set up on the first call only.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog,
                    null);
            sourceListView = (ListView) (view.findViewById(R.id.audioListView));
            sourceListView.setAdapter(new ArrayAdapter(this,
                    R.layout.item_show_overlay_style, R.id.item_text, rtmpCodeLabels));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            DialogHelper.centerDialog(dialog);
            ScreenUtils.setDefaultDialogSize(dialog.getWindow());
            sourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    SessionInfo sessionInfo;
                    Intent intent;
                    // The last two rows are checked before the modeItems range, so rtmpCodeLabels
                    // must list one label per modeItems entry and then exactly two trailing rows.
                    // Any other position does nothing.
                    if (i == (sourceListView.getAdapter().getCount() - 1)) {
                        // The server is stopped before the dialog closes, and the local RTMP
                        // services are stopped after it.
                        stopRtmpServer();
                        DialogHelper.dismissDialogSafely(dialog);
                        stopLocalRtmpServices();
                    } else if (i == (sourceListView.getAdapter().getCount() - 2)) {
                        // With no service bound, this row does nothing.
                        if (service != null) {
                            sessionInfo = service.getLocalSession();
                            intent = new Intent(V88Vertical4LDirectedLiveActivity.this,
                                    DialogRtmpCode.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), sessionInfo.getNames());
                            // Type 1 marks the device's local session. Rows that come from
                            // modeItems pass type 0.
                            intent.putExtra(IntentKey.type.getKey(), 1);
                            startActivity(intent);
                        }
                    } else if (i < modeItems.size()) {
                        sessionInfo = modeItems.get(i);
                        intent = new Intent(V88Vertical4LDirectedLiveActivity.this,
                                DialogRtmpCode.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), sessionInfo.getNames());
                        intent.putExtra(IntentKey.type.getKey(), 0);
                        startActivity(intent);
                    }
                }
            });
        }

        // Runs on every call, so the layout follows the current anchorInfo even for the reused
        // dialog.
        DialogHelper.applyV88Layout(dialog.getWindow(), anchorInfo);
    }

    private boolean is4kMode() {
        if (outputResolution == OutputResolution.degree4) {
            return true;
        }
        return false;
    }

    private void checkRecordPermission() {
        if (service != null) {
            // A special state code means the push did not start. The user gets the failure and the
            // transport push prompt (type 7) instead of the loading view. resumed4 is set only on
            // success.
            int stateCode = service.startTransportPush();
            if (DeviceChecks.isNotSpecialState(stateCode)) {
                showLoading();
                resumed4 = true;
            } else {
                postSubmitFailure(uiHandler, stateCode);
                showPrompt(7, null);
            }
        }
    }

    // 显示美颜对话框
    private void showMagicFilterDialog2() {
        // Needs both the dialog and the service. The current filter is selected in the adapter
        // before showing, so the list highlights it.
        if (magicFilterDialog != null && service != null) {
            FilterType filterType = service.getMagicFilter(null);
            magicFilterAdapter.setSelected(filterType);
            magicFilterDialog.show();
        }
    }

    private void updateDeviceEnabled(InputType videoSource, boolean isSelected) {
        HmLogger.logDebug(getClassTag(),
                "updateEnabledState enabled=" + (isSelected) + ",type=" + (videoSource));
        // The state is stored even when no slot shows this device, so it is already known when a
        // slot appears later.
        deviceBgShown.put(videoSource, isSelected);
        int slot = indexOfDevice(videoSource);
        if (slot != -1) {
            Line6ViewHolder statusHolder = getHolder8(slot);
            // Only USB devices and USB cameras change the icon. Every other input type just
            // toggles the image visibility.
            if (isSelected) {
                if (videoSource == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), statusHolder.image, SourceType.UsbDev, null);
                } else if (DeviceChecks.isUsbCamera(videoSource)) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), statusHolder.image, SourceType.UsbCamera, null);
                }
                statusHolder.image.setVisibility(View.GONE);

            } else {
                if (videoSource == InputType.USB_Device) {
                    LiveUtils.setImageResourceSafely(statusHolder.image,
                            R.drawable.show_usbcam_bg_vertical);
                } else if (DeviceChecks.isUsbCamera(videoSource)) {
                    LiveUtils.setImageResourceSafely(statusHolder.image,
                            R.drawable.show_usbcam_bg_vertical);
                }
                statusHolder.image.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showSourceTypeDialog() {
        // Built once and reused. The RtspType list and the tethering check are read only on the
        // first call.
        if (confirmDialog == null) {
            confirmDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog,
                    (null));
            ListView listView = (ListView) (view.findViewById(R.id.audioListView));
            List<String> list = (new ArrayList<String>());
            RtspType[] values;
            for (RtspType rtspType : values = RtspType.values()) {
                list.add(getString(rtspType.getTitleRes()));
            }

            // Appended last so that it takes the first position past the RtspType values.
            if (!AppConfig.supportsUsbTethering()) {// 平台不支持USB网络共享时，需要增加网络共享的入口
                list.add(getString(R.string.rtsps_usb_net_open_tips));
            }
            listView.setAdapter(new ArrayAdapter(this,
                    R.layout.item_show_overlay_style, R.id.item_text, list));
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setContentView(view);
            confirmDialog.setCancelable(true);
            confirmDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(confirmDialog.getWindow());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Row positions map straight to RtspType.fromIndex, so the labels must be
                    // added in RtspType.values() order. The tethering row is appended after all of
                    // them, and fromIndex is expected to return null for it, which leads to the
                    // settings branch.
                    RtspType rtspType = RtspType.fromIndex(i);
                    if (rtspType != null) {
                        // The dialog is closed before the chosen RTSP server starts.
                        dismissDialog();
                        startRtspServer(rtspType);
                    } else {
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }
                }
            });

            // Unlike the RTMP code dialog, this layout is applied only when the dialog is first
            // built.
            DialogHelper.applyV88Layout(confirmDialog.getWindow(), anchorInfo);
        }

    }

    // 是否可以增加一路视频源
    private boolean checkSourceLimit(boolean tip) {
        // Always counts the interactive channel toward the limit.
        return canAddSource(tip, true);
    }

    @TargetApi(value = 21)
    private void requestScreenCapture(int reqCode) {
        try {
            // "media_projection" is the system service name for MediaProjectionManager, which
            // needs API 21. The capture result comes back through onActivityResult with reqCode.
            // Any exception, such as no activity for the intent, only shows a toast.
            projectionManager = (MediaProjectionManager) (getSystemService("media_projection"));
            startActivityForResult(projectionManager.createScreenCaptureIntent(), reqCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    private void applyModeSelection(DirectorScene directorScene, boolean fromMenu) {
        // Only template scenes are passed to the mode picker; other scenes are ignored here.
        if (directorScene.isTemplate()) {
            List<CustomPlayModeRecord> list = (playModeRecords);
            modePickDialog.bindScene(directorScene, fromMenu, list);
        }
    }

    private void updateFileProgress(final String path, float value, int what) {
        // When no slot matches the path the holder is null, and the settings dialog gets no update
        // either. The float is cut to an int for the bar, so 42.9 shows as 42.
        Line6ViewHolder holder = getHolder8(findSlotBySource(path));
        if (holder != null) {
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.fileProgress.setProgress((int) value);
            if (pendingSourceDialog != null) {
                pendingSourceDialog.updateProgress(path, value, what);
            }
        }
    }

    private void showVideoFilterDialog() {
        // A new dialog is made on each call, replacing the previous one.
        videoFilterDialog = new XiangXinVideoFilterDialog(this, true);
        DialogHelper.fillWindow(videoFilterDialog.getWindow());
        videoFilterDialog.setFilterDismissListener(new XiangXinVideoFilterDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close of the filter dialog. The filter is turned back on only for
                // an unlocked slot whose filter is active. Then the service's stored filter for
                // that source is sent to the player as JSON. A JSON failure is only printed, and
                // the controls are restored first either way.
                if (!isSlotLocked(currentIndex)) {
                    if (isFilterActiveAt(currentIndex)) {
                        enableVideoFilter(currentIndex, true);
                    }
                }
                showControls();

                try {
                    SourceRecord record = getSource(currentIndex);
                    if (service != null && record != null) {
                        VideoFilterRecord filterRecord = service.getVideoFilter(record.getTag());
                        if (filterRecord != null) {
                            getPlayerWrapper().setVideoFilterJson(filterRecord.toJsonString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * In 4K output at most four video channels may exist. A running conference that has no streams
     * of its own also takes a channel: three sources plus such a conference count as 4, so the
     * call is refused. Outside 4K this always returns true.
     */
    private boolean canAddSource(boolean tip, boolean checkInterctive) {
        if (is4kMode()) { // 处于超高清模式时
            int sourceCount = (sourceByIndex.size());
            if (checkInterctive) {
                // 还需要把连麦视频通道计数在内
                if (interactHelper != null && interactHelper.isInConference() && !interactHelper.hasStreams()) {
                    ++sourceCount;
                }
            }

            if (sourceCount < 4) {
                return true;
            }
            if (tip) {
                showErrorToast(getString(R.string.toast_v88_4k, "4"));
            }
            return false;
        }
        return true;
    }

    private void checkStreamPermission(boolean showLoading) {
        if (service != null) {
            int stateCode = service.startStreaming();
            if (DeviceChecks.isNotSpecialState(stateCode)) {
                if (showLoading) {
                    showLoading();
                }
            } else {
                // The failure is posted only when loading was requested. A silent start that fails
                // leaves no trace here.
                if (showLoading) {
                    postSubmitFailure(uiHandler, stateCode);
                }
            }
        }
    }

    /**
     * Passes no message, so types that accept one use their default text.
     */
    private void showPrompt(int what, Object data) {
        configurePrompt(what, data, null);
    }

    private void updateFullscreenState(boolean isSelected) {
        mFullscreenBtn.setSelected(isSelected);
        mFullscreenBtnText.setSelected(isSelected);
        if (mBoardLayout != null) {
            // The board takes its state from isFullscreenSelected(), which is read after both
            // buttons have been updated.
            mBoardLayout.setFullScreen(isFullscreenSelected());
        }
    }

    private void initDirectorDialog() {
        pendingSourceDialog = new VideoSettingsDialog(this);
        pendingSourceDialog.setMode(anchorInfo);
        pendingSourceDialog.setCamInfoProvider(streamController);
        pendingSourceDialog.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String tag) {
                // Deleting from the settings dialog asks for confirmation with prompt type 1,
                // carrying the source tag.
                showPrompt(1, tag);
                dismissLoadingDialog();
            }
        });
        pendingSourceDialog.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onSourceSelected(String tag) {
            }

            @Override
            public void onLoading(String path) {
                showLoadingText(path);
            }

            @Override
            public void onModeChanged(String tag) {
                // Reapplies the play mode of the current live item, whichever tag changed.
                applyPlayMode(holderAdapter.getLiveItem(), true);
            }

            @Override
            public void onVolumesChanged() {
                showModeVolumes();
                refreshMuteButtons();
            }

            @Override
            public void onUrlChanged(String url) {
                // Only remembered here. Nothing in this class acts on the new url at once.
                currentUrl2 = url;
            }

            @Override
            public void onHideTip() {
                scheduleHideTip();
            }

            @Override
            public void onShowRequested() {
                DialogHelper.showDialogSafely(pendingSourceDialog);
            }
        });
        pendingSourceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                HmLogger.logDebug(getClassTag(),
                        "Dialog onKeyDown:" + (keyCode) + ",action=" + (event.getAction()));
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Every key is consumed, including ACTION_UP. On ACTION_DOWN, a key that
                    // handleVolumeKey does not take closes the dialog and is replayed to the
                    // activity's onKeyDown, so it acts as if no dialog were open.
                    if (!handleVolumeKey(keyCode, event)) {
                        dialogInterface.dismiss();
                        V88Vertical4LDirectedLiveActivity.this.onKeyDown(keyCode, event);
                    }
                }
                return true;
            }
        });
    }

    private boolean isBlackScreen() {
        // The black-screen state is held by the button's selected flag.
        return mBlackBtn.isSelected();
    }

    // Pushes to the first pending target that has an MLP url
    private void transferPendingFiles(boolean showLoading) {
        if (effectList != null) {
            for (StreamTarget target : pendingFiles) {
                if (target != null
                        && UrlUtils.isMlpUrl((target.getUrl()))) {
                    if (service != null) {
                        service.startMlpPush(target.getUrl());
                        isPushing = true;
                        if (showLoading) {
                            showLoadingProgress(R.string.processing);
                        }
                    }
                    // The loop stops at the first MLP target even when service is null, so no
                    // later target is tried. isPushing is set only when the push was actually
                    // started.
                    break;
                }
            }
        }
    }

    /**
     * Type and data are set on the popup before the switch, so they stay set even for types with
     * no case here. Those types then show nothing.
     */
    private void configurePrompt(int type, Object data, String message) {
        this.getPopupDialog().setType(type);
        this.getPopupDialog().setData(data);
        switch (type) {
            case 0:
                this.getPopupDialog()
                        .setFirstButton(R.string.cancel);
                this.getPopupDialog().setSecondButtonVisibility(View.VISIBLE);
                this.getPopupDialog()
                        .setSecondButton(R.string.confirm);
                this.getPopupDialog().setMessage(
                        getString(R.string.directed_back_prompt));
                this.getPopupDialog().setData(data);
                this.showPopup();
                break;
            case 1:
                this.getPopupDialog()
                        .setFirstButton(R.string.cancel);
                this.getPopupDialog().setSecondButtonVisibility(View.VISIBLE);
                this.getPopupDialog()
                        .setSecondButton(R.string.confirm);

                // Deleting the source that carries the interactive room gets its own warning. The
                // tag comparison is null-tolerant.
                if (interactHelper != null && AppUtils.equalsNullSafe((String) data, interactHelper.getSourceTag())) {
                    this.getPopupDialog().setMessage(
                            getString(R.string.prompt_del_source_inter));
                } else {
                    this.getPopupDialog().setMessage(
                            getString(R.string.prompt_del_source));
                }
                this.getPopupDialog().setData(data);
                this.showPopup();
                break;
            case 2:
                this.getPopupDialog()
                        .setFirstButton(R.string.known);
                this.getPopupDialog().setSecondButtonVisibility(View.GONE);
                // For this type the data must be a SourceRecord. Only USB devices and USB cameras
                // set a message here.
                SourceRecord sourceRecord = (SourceRecord) (data);
                this.getPopupDialog().setData(data);

                if (sourceRecord
                        .getVideoSource() == InputType.USB_Device) {
                    this.getPopupDialog().setMessage(
                            getString(R.string.prompt_no_permission,
                                    sourceRecord.getName2(),
                                    getString(R.string.coding_device)));
                } else if (DeviceChecks.isUsbCamera(sourceRecord
                        .getVideoSource())) {
                    this.getPopupDialog().setMessage(
                            getString(R.string.prompt_no_permission,
                                    sourceRecord.getName2(),
                                    getString(R.string.live_source_usbcam)));
                }
                this.showPopup();
                break;
            case 3:
                this.getPopupDialog().setFirstButton(R.string.known);
                this.getPopupDialog().setSecondButtonVisibility(View.GONE);
                this.getPopupDialog().setMessage(
                        getString(R.string.prompt_play_mode_more));
                this.getPopupDialog().setData(data);
                this.showPopup();
                break;
            case 4:
                this.getPopupDialog().setCancelable(false);
                // A caller-supplied message wins. showPrompt passes null, so it always gets the
                // default capacity text with the configured alarm size.
                if (message == null) {
                    message = getString(R.string.show_capacity_alarm_prompt,
                            ("" + ShowLiveSettings
                                    .getCapacityAlarmSize()));
                }
                this.getPopupDialog().setMessage(message);
                this.getPopupDialog().setFirstButton(R.string.known);
                this.getPopupDialog().setSecondButton(R.string.confirm);
                this.getPopupDialog().setSecondButtonVisibility(View.GONE);
                this.showPopup();
                break;
            case 5:
                this.getPopupDialog().setCancelable(false);
                this.getPopupDialog().setMessage(
                        getString(R.string.record_capacity_insufficient_prompt));
                this.getPopupDialog().setFirstButton(R.string.known);
                this.getPopupDialog().setSecondButton(R.string.confirm);
                this.getPopupDialog().setSecondButtonVisibility(View.GONE);
                this.showPopup();
                break;
            case 6:
                this.getPopupDialog().setMessage(
                        getString(R.string.prompt_delete_os));
                this.getPopupDialog().setFirstButton(R.string.cancel);
                this.getPopupDialog().setSecondButton(R.string.confirm);
                this.getPopupDialog().setSecondButtonVisibility(View.VISIBLE);
                this.getPopupDialog().setData(data);
                this.showPopup();
                break;
            case 7:
                this.getPopupDialog().setMessageRes(
                        R.string.propmt_transport_push);
                this.getPopupDialog().setFirstButton(
                        R.string.propmt_transport_push_left_btn);
                this.getPopupDialog().setSecondButton(
                        R.string.propmt_transport_push_right_btn);
                this.getPopupDialog().setSecondButtonVisibility(View.VISIBLE);
                this.getPopupDialog().setData(data);
                this.showPopup();
                break;

            case 9:
                this
                        .getPopupDialog()
                        .setMessage(getString(R.string.airplay_open_tip,
                                service.getAirplayName()));
                this.getPopupDialog().setFirstButton(R.string.i_known);
                this.getPopupDialog().setSecondButtonVisibility(View.GONE);
                this.showPopup();
                break;
            case 10:
                if (service != null) {
                    // The record directory is created if missing so that its free space can be
                    // measured. If it still does not exist, the size stays 0 and the tip shows
                    // zero free space.
                    String recordPath = service.getRecordPath();
                    File file = new File(recordPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    long size = 0;
                    if (new File(recordPath).exists()) {
                        size = FileUtils2
                                .getAvailableSizeKb(recordPath);
                    }
                    this.getPopupDialog().setCancelable(false);
                    this.getPopupDialog().setMessage(
                            String.format(
                                    getString(R.string.record_save_file_and_space_tip),
                                    (PathUtils
                                            .toSdcardPath(recordPath)),
                                    AppUtils.formatSize(size)));
                    this.getPopupDialog().setFirstButton(R.string.known);
                    this.getPopupDialog().setSecondButtonVisibility(View.GONE);
                    this.showPopup();
                }
                break;
            case 12:
                this.getPopupDialog().setMessageRes(
                        R.string.prompt_h265_1080_720_director);
                // The labels are placed the other way round from the other prompts: the
                // acknowledge text is on the second button.
                this.getPopupDialog().setSecondButton(
                        R.string.i_known);
                this.getPopupDialog().setFirstButton(
                        R.string.prompt_h265_1080_720_director_right_text);
                this.getPopupDialog().setSecondButtonVisibility(View.VISIBLE);
                this.showPopup();
                break;
            case 13:
                this.getPopupDialog().setMessageRes(R.string.prompt_delete_mode);
                this.getPopupDialog().setFirstButton(R.string.cancel);
                this.getPopupDialog().setSecondButton(R.string.confirm);
                this.getPopupDialog().setSecondButtonVisibility(View.VISIBLE);
                this.getPopupDialog().setData(data);
                this.showPopup();
                break;

            case 14:
                this.getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                this.getPopupDialog().setFirstButton(R.string.known);
                this.getPopupDialog().setSecondButtonVisibility(View.GONE);
                this.showPopup();
                break;

            case 22:

                // For this type the data must be the name String; a different type throws
                // ClassCastException.
                String nameRtsp = (String) data;
                this.getPopupDialog().setMessage(
                        getString(R.string.prompt_delete, nameRtsp));
                this.getPopupDialog().setFirstButton(
                        R.string.cancel);
                this.getPopupDialog().setSecondButton(
                        R.string.confirm);
                this.getPopupDialog().setSecondButtonVisibility(View.VISIBLE);
                this.showPopup();
                break;
            case 23:
                // The "4" here matches the four-channel limit in canAddSource.
                this.getPopupDialog().setMessage(getString(R.string.prompt_plus_4k, "4"));
                this.getPopupDialog().setFirstButton(R.string.known);
                this.getPopupDialog().setSecondButtonVisibility(View.GONE);
                this.showPopup();
                break;
            case 24:
                this.getPopupDialog().setCancelable(false);
                this.getPopupDialog().setData(data);
                SourceRecord tag = (SourceRecord) data;
                this.getPopupDialog()
                        .setMessage(getString(R.string.prompt_delete, tag.getName2() != null ? tag.getName2() : ""));
                this.getPopupDialog().setSecondButtonVisibility(View.VISIBLE);
                this.getPopupDialog().setSecondButton(R.string.confirm);
                this.getPopupDialog().setFirstButton(R.string.cancel);
                this.showPopup();
                break;
            default:
                break;
        }
    }

}
