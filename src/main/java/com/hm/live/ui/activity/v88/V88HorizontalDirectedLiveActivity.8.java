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
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import app.audio.type.InputType;
import input.SourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;

import app.model3.AddSourceKind;
import model.IntentKey;
import app.model3.OutputResolution;
import app.model3.RtspType;

import app.callback.DeleteCallback;
import app.adapter.OnItemActionListener;
import app.manager.IntentHelper;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.RemoteControlManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import filter.FilterType;
import app.config3.DirectorScene;
import app.modelist.ModeStateBinder;
import app.device.model.DevRecord;

import org.json.JSONException;

import app.dispatch.VideoViewListener;
import app.dispatch.TextListener;
import app.listener.FlagListener;
import app.dispatch.RectListener;
import app.dispatch.AudioCaptureListener;
import app.listener.StringListener;
import log.StatusListener;
import app.dispatch.ValueListener;
import app.listener.FloatListener;
import app.dispatch.IntTextListener;
import app.dispatch.ClearListener;
import app.dispatch.TextOnlyListener;
import app.event.ActionListener;
import app.listener.ReadyListener;
import app.listener.DeviceListener;
import app.listener.SizeListener;
import app.dispatch.UserViewListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.TimeListener;
import app.listener.RangeListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.NoticeListener;
import log.ChangeListener;
import app.listener.TripleListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.dispatch.CaptureSink;
import app.listener.ResetListener;

import hardware.DeviceHelper;

import app.listener.HeaderCallback;
import app.listener.TextKeyListener;
import app.listener.MessageCallback;
import listener.MarkerCallback;
import app.listener.ReservedListener;
import app.listener.RecordsListener;
import app.listener.PlaceholderListener;
import app.listener.TextCallback;
import app.listener.ItemListCallback;
import app.listener.PairCallback;
import app.listener.ModeRecordListener;
import app.listener.PairListener;
import app.listener.SoundEffectListener;
import app.listener.MapListener;
import app.listener.ReportListener;
import app.listener.RtmpListener;
import app.listener.AccountListener;
import app.listener.RtmpCallback;
import listener.EventCallback;
import app.event.StreamListener;
import listener.StateListener;
import listener.SizeCallback;
import listener.NoticeCallback;
import app.listener.TextKeyTypeListener;

public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageCallback, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener, TextCallback, StatusListener, ValueListener, FloatListener, ItemListCallback, PairCallback, ModeRecordListener, IntTextListener, PairListener, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpCallback, EventCallback, StreamListener, StateListener, ChangeListener, SizeCallback, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, NoticeCallback, TextKeyTypeListener {


    private float savedBrightness;
    @BindView(R.id.loadding_layout)
    View mLoadingView;
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;

    private List<DirectorScene> sourceItems = new ArrayList<>();
    private List<DirectorScene> activeSources = new ArrayList<>();
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private int lastPosition = -1;
    private ModePickDialog3 modePickDialog;
    private SourceListItemDialog sourceListDialog;
    private Dialog filterDialog;
    private Dialog exitDialog;
    private Dialog rtspTypeDialog;
    private VideoSettingsDialog fileDialog;
    private String liveRoomId;
    private ListView sourceListView;
    private MagicFilterPopAdapter magicFilterAdapter;
    private List<Object> pendingItems;
    private int pendingRequest = -1;
    private int pageIndex = -1;
    private List<TransportRecord> pushTargets = new ArrayList<>();
    private List<SessionInfo> channelList = new ArrayList<SessionInfo>();
    private List<String> nameList = new ArrayList<String>();
    private List<SourceRecord> sourceList = new ArrayList<SourceRecord>();
    private Map<Integer, SourceRecord> dlnaDevices = new HashMap<>();
    private MediaProjectionManager projectionManager = null;
    private ArrayList<StreamTarget> directedItems = new ArrayList<>();
    private Map<InputType, Boolean> deviceOpened = new HashMap<>();
    private Point screenSize = new Point();
    boolean busy = false;
    private List<SourceRecord> allStreams = new ArrayList<>();
    private List<DevRecord> addedSources = new ArrayList<>();
    private List<SourceRecord> cacheRecordStreams = new ArrayList<SourceRecord>();
    private boolean transportEnabled;
    private boolean hdmi1Enabled;
    DlnaPresenter dlnaController = new DlnaPresenter();
    private boolean mediaStarted;
    private SourceRecord currentSource;
    PptSettingsDialog cameraHelper;
    PicsDialog imageDialog;
    String currentPath;
    OutputResolution degree;
    VipHolder vipHolder;
    RemoteControlManager filterManager;
    ModeStateBinder<V88ViewHolder> adapter;
    XiangXinVideoFilterDialog videoFilterDialog;
    Timer refreshTimer;
    InteractRoomController interactController;
    int switchCount = 0;
    boolean callbacksEnabled = false;

    /**
     * For example, a delay of 5 shows the label followed by "5s".
     */
    private void updateDelayText(int delay) {
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delay + "s");
    }


    /**
     * The dialog and its listeners are created once. Later calls reuse the same instance.
     */
    private void showImagePicker() {
        if (imageDialog == null) {
            imageDialog = new PicsDialog(this);
            // Deleting sends status 1 with the source id and then closes the picker.
            imageDialog.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDeleted(String sourceId) {
                    sendStatus(1, sourceId);
                    DialogHelper.dismissDialogSafely(imageDialog);
                }
            });
            imageDialog.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    // The slide player index is moved only when that source has an image list
                    // controller. The shown picture is updated either way.
                    ImageSlidePlayer.ImageListController imageInfo = service.getImageListController(imageDialog.getSourceId());
                    if (imageInfo != null) {
                        imageInfo.setIndex(position);
                    }
                    imageDialog.setCurrentPic((String) data);
                }
            });
            imageDialog.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
                    // Uses currentSource, so a source must be selected before the edit button is
                    // pressed. The result returns with request code 233.
                    intent.putExtra(IntentKey.index.getKey(), findSourceIndex(currentSource.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), currentSource.getSpeedUp());
                    V88HorizontalDirectedLiveActivity.this.startActivityForResult(intent, 233);
                }
            });
            DialogHelper.applyV88Layout(imageDialog.getWindow(), getLayoutType());
        }
    }

    /**
     * Brightness is restored before savedBrightness is passed on, and the lock screen's result
     * returns with request code 237. Repeated clicks inside the click interval are ignored.
     */
    private void openLockDialog() {
        if (!checkClickInterval()) return;
        restoreBrightness(false);
        Intent intent = new Intent(this, DialogShowLock.class);
        intent.putExtra(IntentKey.data.getKey(), savedBrightness);
        startActivityForResult(intent, 237);

    }

    /**
     * Pauses both media playback and the DLNA scan. Nothing happens when there is no service.
     */
    private void stopCapture() {
        if (service != null) {
            service.pauseMedia();
            dlnaController.pauseScan();
        }
    }

    /**
     * Builds the picker list for one slot and skips every source whose tag is already in use. If a
     * stream tag matches liveRoomId, that stream is added to the slot straight away and the method
     * returns. In that case no list is shown and capture is not paused.
     */
    private void showSourceList(int position, boolean pauseMedia) {
        if (sourceListDialog != null) {
            sourceListDialog.setTag(position);
            List<Object> items = new ArrayList<>();
            if (!isLastSlot(position) && interactController != null) {
                interactController.checkOpPosition(position, items);
            }
            dlnaController.addDevices(items);
            for (DevRecord device : addedSources) {
                //过滤掉当前slot的item
                if (hasSourceWithId(SourceHelper.toHbdpTag(device))) continue;
                items.add(device);
            }
            for (SourceRecord source : sourceList) {
                //过滤掉当前slot的item
                if (hasSourceWithId(source.getTag())) continue;
                items.add(source);
            }
            for (SourceRecord source : allStreams) {
                //过滤掉当前slot的item
                if (hasSourceWithId(source.getTag())) continue;
                //过滤掉点播插入
                if (liveRoomId!=null && AppUtils.isEqual(source.getTag(), liveRoomId)) {
                    // liveRoomId is cleared before adding, so the same tag is inserted at most
                    // once.
                    liveRoomId = null;
                    addStreamSource(position,source);
                    sourceListDialog.dismiss();
                    return;
                }
                items.add(source);
            }
            for (SourceRecord source : cacheRecordStreams) {
                //过滤掉当前slot的item
                if (hasSourceWithId(source.getTag())) continue;
                items.add(source);
            }
            // These entries are always appended, so the list below is empty only when
            // AddSourceKind.items is empty.
            for (AddSourceKind item : AddSourceKind.items) {
                items.add(item);
            }
            // Capture is paused before the empty check, so it also stays paused when only the
            // toast is shown.
            if (pauseMedia) stopCapture();
            // liveRoomId is cleared on every path that gets this far, so a pending insert lasts
            // for one list build only.
            liveRoomId = null;
            if (items.size() == 0) {
                showErrorToastRes(R.string.toast_no_more_source);
                return;
            }
            sourceListDialog.setItems(items);
            sourceListDialog.show();
        }
    }

    private void applyBoarderSetting() {
        //设置边框
        service.setBorderEnabled(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
    }



    private void showOverlayDialog() {
        if (exitDialog == null) {
            exitDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            sourceListView = (ListView) contentView.findViewById(R.id.audioListView);
            // The adapter is built once over the nameList instance, so nameList should be changed
            // in place rather than replaced.
            sourceListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_show_overlay_style, R.id.item_text, nameList));
            exitDialog.setCanceledOnTouchOutside(true);
            exitDialog.setContentView(contentView);
            exitDialog.setCancelable(true);
            DialogHelper.centerDialog(exitDialog);
            ScreenUtils.setDefaultDialogSize(exitDialog.getWindow());
            sourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //清空推流
                    if (position == sourceListView.getAdapter().getCount() - 1) {
                        clearSourceSelection();
                        DialogHelper.dismissDialogSafely(exitDialog);
                        removeAllLocalRtmpServices();
                    } else if (position == sourceListView.getAdapter().getCount() - 2) {//打开推流设置
                        if (service == null) {
                            return;
                        }
                        SessionInfo serveInfo = service.getLocalServeInfo();
                        Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, DialogRtmpCode.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), serveInfo.getNames());
                        intent.putExtra(IntentKey.type.getKey(), 1);
                        V88HorizontalDirectedLiveActivity.this.startActivity(intent);

                    } else {//具体推流名字
                        // nameList can be longer than channelList plus the two fixed rows, so
                        // out-of-range rows are ignored.
                        if (position < channelList.size()) {
                            SessionInfo serveInfo = channelList.get(position);
                            Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, DialogRtmpCode.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), serveInfo.getNames());
                            intent.putExtra(IntentKey.type.getKey(), 0);
                            V88HorizontalDirectedLiveActivity.this.startActivity(intent);
                        }
                    }
                }
            });
        }
        DialogHelper.applyV88Layout(exitDialog.getWindow(), getLayoutType());
    }


    /**
     * Always false, so source switching is never allowed by this check.
     */
    private boolean canSwitchSource() {
        return false;
    }


    /**
     * Starts only the first non-null item with an MLP url and ignores the rest. transportEnabled
     * is set even without a service. mediaStarted and the loading view depend on the service being
     * present.
     */
    private void playNextDownload(boolean displayLoading) {
        if (directedItems != null) {
            // only the first playable MLP url is started
            for (StreamTarget item : directedItems) {
                if (item == null || !UrlUtils.isMlpUrl(item.getUrl())) continue;
                transportEnabled = true;
                if (service != null) {
                    service.playUrl(item.getUrl());
                    mediaStarted = true;
                    if (displayLoading) showLoadingProgress(R.string.processing);
                }
                return;
            }
        }
    }


    private final void showLoadingView() {
        HmLogger.logDebug(getClassTag(), "show loading");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The level also sets the player mode before it is shown as a percentage. For example, 80
     * shows the label followed by "80%".
     */
    private void updateElectricity(int level) {
        setPlayerMode(level);
        mElecText.setText(getString(R.string.text_electricity) + level + "%");
    }

    /**
     * The list is built only once. So the trailing USB network tip row reflects
     * AppConfig.isUsbNetOpen() at the first call only.
     */
    private void showOrientationDialog() {
        if (rtspTypeDialog == null) {
            rtspTypeDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView listView = (ListView) contentView.findViewById(R.id.audioListView);
            List<String> items = new ArrayList<>();
            RtspType[] typeList = RtspType.values();
            for (RtspType type : typeList) {
                items.add(getString(type.getNameRes()));
            }
            if (!AppConfig.isUsbNetOpen()) {
                items.add(getString(R.string.rtsps_usb_net_open_tips));
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_show_overlay_style, R.id.item_text, items));
            rtspTypeDialog.setCanceledOnTouchOutside(true);
            rtspTypeDialog.setContentView(contentView);
            rtspTypeDialog.setCancelable(true);
            rtspTypeDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(rtspTypeDialog.getWindow());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows past the RtspType values are the tip row. fromIndex yields null there,
                    // which opens the USB network settings instead.
                    RtspType type = RtspType.fromIndex(position);
                    if (type != null) {
                        dismissLoadingDialog();
                        applyDeviceType(type);
                    } else {
                        IntentHelper.openUsbNetSettings(getApplicationContext());
                    }
                }
            });
            DialogHelper.applyV88Layout(rtspTypeDialog.getWindow(), getLayoutType());
        }
    }

    private boolean isFourKMode() {
        return degree == OutputResolution.degree4;
    }

    /**
     * A state that is not special means publishing started: loading is shown and callbacks are
     * turned on. Any other state posts the failure and sends status 7.
     */
    private void checkStreamState() {
        if (service != null) {
            int state = service.startPublish();
            if (DeviceChecks.isNotSpecialState(state)) {
                showLoading();
                callbacksEnabled = true;
            } else {
                postSubmitFailure(messageHandler, state);
                sendStatus(7, null);
            }
        }
    }

    /**
     * Needs both the dialog and the service. The current filter is marked as selected before
     * showing.
     */
    private void showModePopup() {
        if (filterDialog != null && service != null) {
            FilterType type = service.getMagicFilter(null);
            magicFilterAdapter.setSelected(type);
            filterDialog.show();
        }
    }

    /**
     * The enabled state is recorded for the type even when no slot shows that type.
     */
    private void setDeviceEnabled(InputType type, boolean status) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + status + ",type=" + type);
        deviceOpened.put(type, status);
        int index = findIndexByType(type);
        if (index != -1) {
            Line6ViewHolder item = findHolderAt(index);
            // When enabled, the type icon is set and then the image is hidden. When disabled, the
            // USB placeholder is shown.
            if (status) {
                if (type == InputType.USB_Device)
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), item.image, SourceType.UsbDev, null);
                else if (DeviceChecks.isUsbCamera(type))
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), item.image, SourceType.UsbCamera, null);
                item.image.setVisibility(View.GONE);
            } else {
                if (type == InputType.USB_Device)
                    LiveUtils.setImageResourceSafely(item.image, R.drawable.show_usbcam_bg);
                else if (DeviceChecks.isUsbCamera(type))
                    LiveUtils.setImageResourceSafely(item.image, R.drawable.show_usbcam_bg);
                item.image.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new dialog on every call. The listener always acts on slot 9.
     */
    private void showVideoFilterDialog() {
        videoFilterDialog = new XiangXinVideoFilterDialog(this);
        DialogHelper.fillWindow(videoFilterDialog.getWindow());
        videoFilterDialog.setOnFilterDismissListener(new XiangXinVideoFilterDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The filter is switched on again only when slot 9 is usable and its filter is
                // active.
                if (!isSlotUnavailable(9)) {
                    //开启效果 保存效果配置
                    if (isFilterActive(9)) {
                        setVideoFilterOn(9, true);
                    }
                }
                showControlViews();
                // The filter of slot 9 is saved to the live config as JSON. On a JSONException the
                // saved config is left unchanged and only the stack trace is printed.
                SourceRecord source = null;
                try {
                    source = getSourceAt(9);
                    if (service != null && source != null) {
                        VideoFilterRecord filterModel = service.getVideoFilter(source.getTag());
                        if (filterModel != null) {
                            getLiveConfig().setVideoFilterJson(filterModel.toJsonString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Also counts an interactive conference slot toward the 4K limit.
     */
    private boolean canAddSource(boolean silent) {
        return checkSourceLimit(silent, true);
    }

    /**
     * Any failure to get the projection service or to start its intent is shown as a permission
     * toast. The result arrives with the given request code.
     */
    @TargetApi(21)
    private void requestScreenCapture(int requestCode) {
        try {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent intent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }


    /**
     * Only template items open the mode picker. Other items are ignored.
     */
    private void applySourceItem(DirectorScene item, boolean requestConfigure) {
        if (item.isTemplate()) {
            modePickDialog.open(item, requestConfigure, playModeRecords);
        }
    }

    /**
     * Progress is cast from seconds to whole seconds. For example, 12.9 s shows as 12. Nothing
     * happens when no slot holds the source id.
     */
    private void updateFileProgress(String sourceId, float second, int total) {
        Line6ViewHolder item = findHolderAt(findSourceIndex(sourceId));
        if (item != null) {
            item.fileProgress.setVisibility(View.VISIBLE);
            item.fileProgress.setProgress((int) second);
            if (fileDialog != null) {
                fileDialog.updateProgress(sourceId, second, total);
            }
        }
    }

    private void initFileDialog() {
        fileDialog = new VideoSettingsDialog(this);
        fileDialog.setMode(getLayoutType());
        fileDialog.setCamInfoProvider(dlnaController);
        fileDialog.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDeleted(String sourceId) {
                sendStatus(1, sourceId);
                dismissProgressDialog();
            }
        });
        fileDialog.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onModeChosen(String id) {
                selectMode(adapter.getLiveItem(), true);
            }

            @Override
            public void onSelectionCleared(String id) {
            }

            @Override
            public void onVolumeRefresh() {
                updateVolumeVisibility();
                refreshVolumeState();
            }

            @Override
            public void onPathChanged(String path) {
                currentPath = path;
            }

            @Override
            public void onRefreshRequested() {
                scheduleRefresh();
            }

            @Override
            public void onDialogShow() {
                DialogHelper.showDialogSafely(fileDialog);
            }

            @Override
            public void onLoadingMessage(String data) {
                showLoadingText(data);
            }
        });
        // Every key event is consumed, ACTION_UP included. On ACTION_DOWN, a key the dialog does
        // not handle closes the dialog first and is then given to the activity's onKeyDown.
        fileDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                HmLogger.logDebug(getClassTag(), "Dialog onKeyDown:" + keyCode + ",action=" + event.getAction());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // keys the dialog does not handle are passed on to the activity
                    if (!handleDialogKey(keyCode, event)) {
                        dialog.dismiss();
                        V88HorizontalDirectedLiveActivity.this.onKeyDown(keyCode, event);
                    }
                }
                return true;
            }
        });
    }

    /**
     * In 4K output mode at most four sources are allowed. The count is the DLNA device map size,
     * plus one for an interactive conference that is joined but has no streams yet. For example, 3
     * devices plus such a conference gives 4, so no more can be added. Other modes always allow
     * adding. The limit toast is shown only when silent is true.
     */
    private boolean checkSourceLimit(boolean silent, boolean includeInteract) {
        if (isFourKMode()) {
            int count = dlnaDevices.size();
            // The extra interactive slot is counted only when the caller asks for it with
            // includeInteract.
            if (includeInteract && interactController != null && interactController.isInConference() && !interactController.hasStreams())
                count++;//互动加一路
            if (count < 4) {
                return true;
            } else {
                if (silent) showErrorToast(getString(R.string.toast_v88_4k, "4"));

            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Both the loading view and the failure report happen only when connecting is true. Otherwise
     * the result of connectUsb is dropped.
     */
    private void checkUsbState(boolean connecting) {
        if (service != null) {
            int errCode = service.connectUsb();
            if (DeviceChecks.isNotSpecialState(errCode)) {
                if (connecting) showLoading();
            } else {
                if (connecting) {
                    postSubmitFailure(messageHandler, errCode);
                }
            }
        }
    }



    /**
     * Sends the status with no text.
     */
    private void sendStatus(int cmd, Object object) {
        sendStatusWithText(cmd, object, null);
    }

    private enum PlayState {
        playing,
        stopped,
        loading
    }

}
