package com.hm.live.ui.activity.conference;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.camera.ImageSlidePlayer;

import com.androidadvance.topsnackbar.d_2;
import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.widgets.ListItemDialog;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.StreamTarget;
import app.stream.SourceRecord;

import app.base2.BaseCompatActivity;

import app.model3.OutputResolution;
import model.IntentKey;
import app.model3.AddSourceKind;

import app.audio.type.InputType;
import type.SourceType;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import app.device.model.DevRecord;

import app.adapter.OnItemActionListener;
import app.callback.DeleteCallback;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;

import app.conference2.BaseModeAdapter;
import app.conference2.ModeAdapter;
import app.conference2.ConferenceVideoSettingsDialog;
import app.conference2.TextRecordFactory;

import app.config2.AppConfig;
import app.stream2.CameraHelper;
import app.manager.VirtualGuideHelper;
import app.camera.util.DeviceSourceManager;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.NetworkUtils;
import app.util2.DeviceInfo2;
import app.util2.DialogHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.LiveReporter;
import app.util3.HmLogger;

import app.listener.CamInfoListener;
import app.listener.ModeRecordListener;
import app.listener.DeviceListener;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.CallbackD;
import app.dispatch.FinishListener;
import events.PreviewListener;
import events.StatusListener;

import helper.DeviceHelper;

import app.dispatch.ChatMessageListener;
import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.ItemListener;
import listener.ConnectionListener;
import app.listener.PlaybackListener;
import app.dispatch.FlagIndexListener;
import app.listener.ModeListener;
import app.listener.StringListener;
import app.listener.ConfigListener;
import app.event.ActionListener;
import listener.LayoutListener;
import app.dispatch.IntTextListener;
import app.dispatch.MixerCallback;
import app.listener.ImageListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import listener.SourceListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.dispatch.AudioCaptureListener;
import listener.TipsListener;
import app.listener.RangeListener;
import app.listener.VolumeListener;
import listener.ActivityListener;
import listener.SwitchListener;
import app.listener.TextKeyListener;
import app.listener.KeyEventListener;

import org.json.JSONException;

/**
 * Conference screen that keeps local and main director holders, mode lists and push targets, and
 * reacts to service callbacks through the listeners it implements.
 */
@Deprecated
public class ConferenceActivity extends BaseCompatActivity implements VideoViewListener, TextListener, RectListener, AudioCaptureListener,
        PairListener2, SwitchListener, StringListener, TextListener2, CallbackD, RecordsListener, FloatListener,
        SourceListener, TipsListener, UserViewListener, ModeRecordListener, IntTextListener, DeviceListener, ActionListener, SizeListener,
        ModeListener, LayoutListener, FlagIndexListener, ChatMessageListener, ActivityListener, RangeListener, ConnectionListener,
        VolumeListener, ItemListener, ImageListener, ConfigListener, FinishListener, HdmiListener, CaptureSink, TextKeyListener, PreviewListener, MixerCallback,
        PlaybackListener, KeyEventListener, StatusListener, DeviceHelper, CamInfoListener {

    @BindView(R.id.top_local_view)
    FrameLayout mTopLocalView;
    @BindView(R.id.top_local_view_mark)
    View mTopLocalBgMark;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.danmu_recycleview)
    RecyclerView mDanmuRecyclerView;//弹幕
    @BindView(R.id.danmu_btn)
    View mDanmuBtn;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    VirtualGuideHelper player;
    OutputResolution degree;
    ConferenceHolderManager<LocalDirectorHolder> localDirectors;
    ConferenceHolderManager<MainDirectorHolder> mainDirectors;
    ModeAdapter leftModeController;
    LiveReporter deviceController;
    BaseModeAdapter modeAdapter;
    boolean isExpanded;
    ConferenceDamuAdapter danmuAdapter;
    Timer heartbeatTimer;
    TimerTask refreshTask;
    PptSettingsDialog connectionInfo;
    PicsDialog boxSettings;
    private TextRecord[] textRecords;
    private int bitrateEnd = 0;
    private boolean autoScroll = true;
    private Set<Integer> cachedLogoIndexes = new HashSet<>();//已显示在视频上的logo
    long startTime = 0;
    private ArrayList<StreamTarget> mainPushList = new ArrayList<>();
    private List<DirectorScene> mainModeList = new ArrayList<>();
    private List<DirectorScene> localModes = new ArrayList<>();//这个是本地的模式
    private String mainPendingId;
    private String mainSelectedId;
    private Timer infoTimer;
    private long startTime2;
    private TimerTask reconnectTask;
    private ModePickDialog modePickDialog;
    private ConferenceHelper conferenceHelper;
    private VideoSettingsDialog callback;
    private ConferenceVideoSettingsDialog authHolder;
    private ListItemDialog listDialog;
    private SourceRecord currentRecordItem;
    private SourceRecord currentSource;
    private SourceRecord pptItem;

    private boolean connected;
    ArrayList<StreamTarget> contactList = new ArrayList<>();

    private int lastPopupIndex = -1;
    private List<SourceRecord> bottomItems = new ArrayList<>();
    private List<DevRecord> cameraList = new ArrayList<>();
    private boolean firstLoad = true;
    private boolean isPushing = false;
    boolean isVisibleToUser = true;

    private void showItemPicker() {
        if (listDialog == null) {
            // The dialog is built once, with cameras listed before bottom items; later changes to
            // either list do not reach it.
            List items = new ArrayList();
            items.addAll(cameraList);
            items.addAll(bottomItems);
            listDialog = DialogHelper.createFlaggedListDialog(this, false, items, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    // The selected index is read before the item is handled, so every branch below
                    // acts on the row that was chosen in the dialog.
                    Integer index = (Integer) listDialog.getSelectedItem();
                    if (item instanceof SourceRecord) {
                        SourceRecord r = (SourceRecord) item;
                        // Request codes: 235 picks PPT, 233 picks images, 230 edits an existing
                        // source and 231 adds a new one.
                        if (r.getVideoSource() == InputType.Word) {//PPT
                            Intent pptPick = new Intent(ConferenceActivity.this, PPTPickActivity.class);
                            pptPick.putExtra(IntentKey.index.b(), index);
                            startActivityForResult(pptPick, 235);
                        } else if (r.getVideoSource() == InputType.Image) {
                            Intent intent = new Intent(ConferenceActivity.this, BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.b(), index);
                            startActivityForResult(intent, 233);
                        } else {
                            // Delete and edit buttons return early and leave the dialog open; only
                            // a plain row click reaches setTopSource and the dismissal at the end.
                            if (view.getId() == R.id.item_delete) {
                                showPrompt(15, r);
                                return;
                            } else if (view.getId() == R.id.item_edit) {
                                if (r.getRealLoss() == SourceType.Record) {
                                    Intent i = new Intent(ConferenceActivity.this, InputAddRecordActivity.class);
                                    i.putExtra(IntentKey.flag.b(), true);
                                    i.putExtra(IntentKey.parcelable.b(), r);
                                    startActivityForResult(i, 230);

                                } else if (r.getVideoSource() == InputType.Rtmp) {
                                    Intent i = new Intent(ConferenceActivity.this, InputAddRtmpActivity.class);
                                    i.putExtra(IntentKey.flag.b(), true);
                                    i.putExtra(IntentKey.parcelable.b(), r);
                                    startActivityForResult(i, 230);
                                } else if (r.getRealLoss() == SourceType.Mp4) {
                                    Intent i = new Intent(ConferenceActivity.this, InputAddVideoActivity.class);
                                    i.putExtra(IntentKey.flag.b(), true);
                                    i.putExtra(IntentKey.parcelable.b(), r);
                                    startActivityForResult(i, 230);
                                }
                                return;
                            }
                            setTopSource(index, r);
                        }
                    } else if (item instanceof DevRecord) {
                        // Selecting a device points the service at its IP and shows progress; the
                        // dialog is still dismissed below.
                        DevRecord device = (DevRecord) item;
                        getLoadingDialog().select(index);
                        getLoadingDialog().setDevice(device);
                        if (service != null) {
                            service.setTargetIp(device.getDisplayIp());
                        }
                        showLoadingProgress(R.string.processing);
                    } else if (DeviceSourceManager.isKnownSource(item)) {
                        dismissLoading();
                        SourceRecord source = SourceHelper.createSourceItem(item);
                        setTopSource(index, source);
                    } else if (item instanceof AddSourceKind) {
                        AddSourceKind kind = (AddSourceKind) item;
                        if (AddSourceKind.record == kind) {
                            Intent i = new Intent(ConferenceActivity.this, InputAddRecordActivity.class);
                            i.putExtra(IntentKey.flag.b(), true);
                            startActivityForResult(i, 231);
                            return;
                        } else if (AddSourceKind.rtmp == kind) {
                            Intent i = new Intent(ConferenceActivity.this, InputAddRtmpActivity.class);
                            i.putExtra(IntentKey.flag.b(), true);
                            startActivityForResult(i, 231);
                            return;
                        } else if (AddSourceKind.video == kind) {
                            Intent i = new Intent(ConferenceActivity.this, InputAddVideoActivity.class);
                            i.putExtra(IntentKey.flag.b(), true);
                            startActivityForResult(i, 231);
                            return;
                        }
                    }
                    DialogHelper.dismissDialogSafely(listDialog);
                }
            });
        }
    }

    /**
     * Returns true only when the cached text record was changed. A null name is first stored back
     * on the item as "", so a null name and an empty one compare the same.
     */
    private boolean refreshCacheRecorder(int index) {
        // The index must be within textRecords and hold a record, since it is used without checks.
        TextRecord tmp = textRecords[index];
        SourceRecord item = mainDirectors.getUser(index);
        if (item != null) {
            if (item.getName2() == null) {
                item.setName2("");
            }
            if (!AppUtils.equalsNullSafe(tmp.getText(), item.getName2())) {
                TextRecordFactory.updateRecord(tmp, item.getName2());
                HmLogger.logDebug(getClassTag(), "refreshCacheRecorder:index=" + index + ",record=" + tmp.getText());
                return true;
            }
        }
        return false;
    }

    /**
     * Zero margins let the top local view fill its parent; isExpanded and the background mark
     * follow this.
     */
    private void resetTopLocalView() {
        isExpanded = true;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTopLocalView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mTopLocalView.setLayoutParams(params);
        mTopLocalBgMark.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog and its listener are created once and reused on later calls.
     */
    private void showModePicker() {
        if (modePickDialog == null) {
            modePickDialog = new ModePickDialog(this);
            modePickDialog.setPositionCount(4);
            modePickDialog.setListener(new ModePickDialog.OnModePickListener() {
                @Override
                public void onModePicked(DirectorScene lastMode, DirectorScene curMode, boolean isLocal, CustomPlayModeRecord record) {
                    DialogHelper.dismissDialogSafely(modePickDialog);
                    // A mode whose key is already in the target list is rejected with a toast, so
                    // each list holds each key at most once.
                    List<DirectorScene> modes = isLocal ? localModes : mainModeList;
                    for (DirectorScene back : modes) {
                        if (back.toKey().equals(curMode.toKey())) {
                            showErrorToastRes(R.string.conference_mode_has_add);
                            return;
                        }
                    }
                    if (service != null) {
                        try {
                            // The type is set before toJson so the stored value carries it.
                            curMode.setType(4);
                            TextKey key = new TextKey();
                            key.setKey(curMode.toKey());
                            key.setValue(curMode.toJson());
                            HmLogger.logDebug(getClassTag(), "isLocal:" + isLocal + ",onResult:" + curMode.toJson());
                            service.sendTextKey(isLocal, key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // New modes go in at position 1, leaving entry 0 first; the adapter is told
                    // about the same position. The lists change even when service is null.
                    if (isLocal) {
                        localModes.add(1, curMode);
                        modeAdapter.notifyItemInserted(1);
                        setLocalLabel(null);
                        modeAdapter.setReadyKey(curMode.toKey());
                    } else {
                        mainModeList.add(1, curMode);
                        leftModeController.notifyItemInserted(1);
                    }
                }
            });
        }
    }

    /**
     * currentRecordItem must be set, as its path list is replaced before anything else.
     */
    private void updatePicturePaths(ArrayList<String> maps) {
        currentRecordItem.setFilePathList(maps);
        if (service != null) {
            service.setSourceRecord(currentRecordItem);
        }
        if (boxSettings != null) {
            boxSettings.setPics(maps);
            int index = boxSettings.getSelectedIndex();
            // With no picture selected (-1) the first one becomes current and index 0 is passed to
            // the controller; maps must then hold at least one path, or get(0) throws.
            if (index == -1) {
                String path = maps.get(0);
                boxSettings.setCurrentPic(path);
                index = 0;
            }
            if (service != null) {
                ImageSlidePlayer.ImageListController controller = service.getImageController(currentRecordItem.getTag());
                if (controller != null) {
                    controller.setImages(maps);
                    controller.setIndex(index);
                }
            }
        }
    }

    /**
     * Shown only on old firmware; the snackbar is half the screen width.
     */
    private void showLowSysTips() {
        if (DeviceChecks.isOldFirmware()) {
            com.androidadvance.topsnackbar.c_2 snackBar = new com.androidadvance.topsnackbar.c_2().r(Color.RED).v(Color.YELLOW)
                    .u(getString(R.string.low_sys_tips)).t(ScreenUtils.getScreenWidth(this) / 2).w(0);
            d_2.a(mOutsideLayout, snackBar);
        }
    }

    private void showPptPicker() {
        if (connectionInfo == null) {
            connectionInfo = new PptSettingsDialog(this);
            // Deleting a file asks with prompt type 1 and closes the dialog.
            connectionInfo.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String path) {
                    showPrompt(1, path);
                    DialogHelper.dismissDialogSafely(connectionInfo);
                }
            });
        }
    }

    private void disableModeSwitch() {
        startPushSecondary(false);
    }

    private void showItemEditor(SourceRecord device) {
        if (authHolder != null) {
            authHolder.setDevice(device);
            authHolder.show();
        }
    }

    private void showImagePicker() {
        if (boxSettings == null) {
            boxSettings = new PicsDialog(this);
            boxSettings.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String path) {
                    showPrompt(1, path);
                    DialogHelper.dismissDialogSafely(boxSettings);
                }
            });

            // Picking a picture moves the slide controller and the dialog's current picture to the
            // same item.
            boxSettings.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int i, Object item) {
                    ImageSlidePlayer.ImageListController controller = service.getImageController(boxSettings.getSourceId());
                    if (controller != null) {
                        controller.setIndex(i);
                    }
                    String path = (String) item;
                    boxSettings.setCurrentPic(path);
                }
            });
            // Opens the image picker in edit mode for the current item, with its position in
            // localDirectors and its path, reusing request code 233.
            boxSettings.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ConferenceActivity.this, BmpMoreImagePickActivity.class);
                    intent.putExtra(IntentKey.index.b(), localDirectors.indexOfUserId(currentRecordItem.getTag()));
                    intent.putExtra(IntentKey.state.b(), true);//编辑状态
                    intent.putExtra(IntentKey.path.b(), currentRecordItem.getSpeedUp());
                    startActivityForResult(intent, 233);
                }
            });
        }
    }

    /**
     * The indexes are copied out first because removeCacheRecorderLogo removes from
     * cachedLogoIndexes, and changing a HashSet while iterating it throws
     * ConcurrentModificationException.
     */
    private void removeAllCacheLogos() {
        List<Integer> logos = new ArrayList<>();
        for (Integer last : cachedLogoIndexes) {
            logos.add(last);
        }
        for (Integer last : logos) {
            removeCacheRecorderLogo(last);
        }
    }

    /**
     * Only a true prompt checks for mobile data, where it warns with a long toast before pushing.
     */
    private void startPush(boolean prompt) {
        HmLogger.logDebug(getClassTag(), "start push....flag=" + prompt);
        if (prompt) {
            boolean app = NetworkUtils.isMobileConnected(getApplicationContext());
            if (app) {
                showErrorToastResTimed(R.string.toast_mobile_net_push, Toast.LENGTH_LONG);
            }
        }
        if (service != null) {
            if (connected) {
                showLoading();
            }
            // Push modes are tried in order: play checked pushes mainPushList, a local mode pushes
            // the same list as secondary, touch checked pushes contactList and shows the transport
            // buttons. The start event is reported even if none matched.
            if (isPlayChecked()) {
                service.startPushStreams(mainPushList);
            } else if (hasLocalMode()) {
                service.startPushStreamsSecondary(mainPushList);
            } else if (isTouchChecked()) {
                showLoading();
                mTransportBtnLyt.setVisibility(View.VISIBLE);//展示
                service.startPushStreams(contactList);
            }
            sendPushEvent(LiveReporter.ReportEvent.startPush, null);
        } else {
            showErrorToastRes(R.string.param_error);
        }
    }

    /**
     * Builds a new dialog on every call; the old one is not reused.
     */
    private void showConferenceDialog() {
        callback = new VideoSettingsDialog(this);
        callback.setMode(DirectorLayout.Conference);
        callback.setDeleteListener(new DeleteCallback() {
            @Override
            public void onDelete(String url) {
                showPrompt(1, url);
                dismissLoadingDialog();
            }
        });
        callback.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onItemSelected(String from) {
            }

            @Override
            public void onLoadingText(String text) {
                showLoadingText(text);
            }

            @Override
            public void onItemChanged(String udid) {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onItemRemoved(String url) {
            }

            @Override
            public void onReconnect() {
                scheduleReconnect();
            }

            @Override
            public void onOpen() {
                DialogHelper.showDialogSafely(callback);
            }
        });
    }

    /**
     * Indexes at or past the end of textRecords are ignored, and nothing changes when service is
     * null.
     */
    private void removeCacheRecorderLogo(int index) {
        if (service != null && index < textRecords.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + index);
            service.removeCacheLogo(textRecords[index].getRecordId());
            cachedLogoIndexes.remove(index);
        }
    }

    private void startLive() {
        promptAloneRecord();

        String path = service.getRecordPath();
        service.startRecording(path, ShowLiveSettings.getRecordFileSize());
        setRecordState(true);
    }

    private void createItemEditDialog() {
        authHolder = new ConferenceVideoSettingsDialog(this);
        authHolder.setSnService(service);
        authHolder.setConferenceActivity(this);
    }

    private void removeItemByPath(String resource) {
        removeItemByName(resource);
    }

    /**
     * A failure to start the animation is swallowed; the first frame is still selected afterwards.
     */
    private void startRecordAnim() {
        AnimationDrawable recordAnim = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (recordAnim != null) {
            try {
                recordAnim.start();
            } catch (Exception e) {
            }
            recordAnim.selectDrawable(0);
        }
    }

    /**
     * Sends message 16 to uiHandler after 3000 ms.
     */
    private void scheduleReconnect() {
        uiHandler.sendEmptyMessageDelayed(16, 3000L);
    }

    /**
     * pptItem is renamed to the PPT type name, the preview is cleared and the main slot released.
     */
    private void onPptSelected() {
        String wordName = getString(SourceType.PPT.getDevType());
        pptItem.setName2(wordName);
        connectionInfo.clearPreview();
        releaseMainSlot();
    }

    /**
     * Timers are cancelled before the refresh is scheduled, so repeated calls do not stack tasks.
     */
    private void startNetworkCheck() {
        cancelTimers();
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer thread, so the work is posted to uiHandler to
                    // touch views on the main thread.
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            String cpuTemp = DeviceInfo2.getCpuTemperature();
                            if (!AppUtils.isBlank(cpuTemp)) {
                                showTemperature(cpuTemp);
                                isVisibleToUser = true;
                            } else {
                                cancelTimers();
                                isVisibleToUser = false;
                            }
                        }
                    });
                }
            };
        }
        if (heartbeatTimer != null && refreshTask != null) {
            // Runs at once, then every 60 000 ms.
            heartbeatTimer.schedule(refreshTask, 0, 60 * 1000);
        }
    }

    /**
     * Order of teardown: player stopped and dropped, camera prepared when enabled, display reset,
     * timers cancelled, push stopped, then the service stops pushing and its stream engine.
     */
    private void stopLive() {
        if (player != null) {
            player.stop();
            player = null;
        }
        if (AppConfig.isEnabled()) {
            CameraHelper.prepareCamera();
        }
        resetDisplay(true);
        cancelTimers();
        stopPush();
        if (service != null) {
            service.setPushEnabled(false);
            service.stopStreamEngine();
        }
    }

    /**
     * Clears pictures, source id and name so the dialog holds no earlier source.
     */
    private void releaseImagePicker() {
        if (boxSettings != null) {
            boxSettings.clearPics();
            boxSettings.setSourceIdValue(null);
            boxSettings.setSourceNameText(null);
        }
    }

    /**
     * Sends the elapsed count every second, starting one second after the call.
     */
    private void startTimeTimer() {
        clearDisplay();
        if (infoTimer == null) {
            infoTimer = new Timer();
        }
        if (reconnectTask == null) {
            reconnectTask = new TimerTask() {
                @Override
                public void run() {
                    // Post-increment sends the current value then advances, e.g. the first tick
                    // sends the starting value and leaves it one higher.
                    sendMessageWithObj(uiHandler, 1, startTime2++);
                }
            };
        }
        if (infoTimer != null && reconnectTask != null) {
            infoTimer.schedule(reconnectTask, 1000, 1000);
        }
    }

    /**
     * Pending message 243 is removed so it cannot fire after the tip is hidden.
     */
    private void dismissBadNetTips() {
        uiHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + isPushing);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    /**
     * The reporter is dropped after finish, so a second call does nothing.
     */
    private void releaseStreamer() {
        if (deviceController != null) {
            deviceController.finish();
            deviceController = null;
        }
    }

    /**
     * Does nothing unless the preview is playing or loading.
     */
    private void stopPreview(boolean dismiss) {
        if (!isPlaying() && !isLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        if (service != null) {
            service.stopStreamEngine();
        }
        clearContainer();
        setPreviewState(PlayState.stopped);
        onPushChanged(false);
    }

    private void hideDanmu() {
        mDanmuRecyclerView.setVisibility(View.GONE);
        mDanmuBtn.setSelected(true);
    }

    /**
     * Removes only the first holder whose URL matches; the loop must break right after
     * users.remove, since iterating the key set again after that change would throw
     * ConcurrentModificationException.
     */
    private void removeItemByName(String resource) {
        for (Integer from : mainDirectors.users.keySet()) {
            SourceRecord temp = mainDirectors.users.get(from);
            if (AppUtils.equalsNullSafe(temp.getUrl(), resource)) {
                if (service != null) {
                    // Service logo slots are one above the holder position, e.g. position 0 uses
                    // slot 1, so clearing the logo and rebinding the source both use index + 1.
                    int index = mainDirectors.getPosition(from);
                    service.setLogoAt(index + 1, null);
                    service.bindLogoSource(index + 1, temp.getTag());
                    addExitDanmu(temp.getName2());
                }
                mainDirectors.resetHolder(from);
                mainDirectors.users.remove(from);
                // Checked after the holder is reset and removed; if it was selected, the screen
                // switches to the secondary director mode.
                if (mainDirectors.isSelected(from)) {
                    DirectorScene mode = findSecondaryDirector();
                    applyMode(mode, true);
                }
                break;
            }
        }
    }

    /**
     * State of the preview shown by this screen.
     */
    enum PlayState {
        playing, stopped, loading
    }
}
