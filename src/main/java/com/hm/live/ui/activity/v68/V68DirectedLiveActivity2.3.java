package com.hm.live.ui.activity.v68;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.activity.scene.SceneAddActivity;
import com.hm.live.ui.adapter.AtmosphereRecyclerAdapter;
import com.hm.live.ui.adapter.ModeIndexPopAdapter;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.ListSourceItemDialog;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.base2.BaseCompatActivity;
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
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.listener.KeyEventListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ReportListener2;
import app.listener.ResetListener;
import app.listener.SizeListener;
import app.callback.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceChangeListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.camera.util.DeviceSourceManager;
import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.device.model.DevRecord;
import app.helper.DeviceHelper;
import app.listener.AccountListener;
import app.listener.ChannelListener;
import app.listener.DataCallback;
import app.listener.DeviceCallback;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RangeListener;
import app.listener.RecordsListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.SourceListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.mode.PlaylistController;
import app.model3.AddSourceKind;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.player.Player;
import app.scene.SceneConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.VipHelper;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import org.json.JSONException;

public class V68DirectedLiveActivity2 extends BaseCompatActivity implements
        VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener,
        RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback
        , PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener,
        KeyEventListener, ActionListener, TextOnlyListener, ReadyListener, DeviceListener,
        SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener2, ListChangeListener, NoticeListener,
        RtmpListener, AccountListener, RtmpListener2, DataCallback, SourceListener, StateListener
        , ItemListener, app.listener.SizeListener, TripleListener, FinishListener, HdmiListener,
        CaptureSink, TextKeysListener, ChannelListener, DeviceCallback, DeviceHelper, SurfaceChangeListener {

    private static final int channelCount = LiveConfig.streamCount;

    private static final int DEFAULT_FILTER_MODE = V68DirectedLiveActivity2.channelCount;

    V68OsAdapter osAdapter;

    ViewHelper viewHelper;

    private boolean hdmi1Enabled;

    private boolean hdmi2Enabled;

    private AudioSettingsPanel player;

    private ModeChangeDialog modeChangeDialog;

    private Dialog loadingDialog6;

    private TimerTask refreshTask;

    private ModeIndexPopAdapter modeIndexAdapter;

    private VideoSettingsDialog editor;

    MlpStartRequest interaction;

    private int lastTouchY;

    private AtmosphereRecyclerAdapter atmosphereAdapter;

    private OverlayItem[] overlayItems;

    PptSettingsDialog bmpPicker;

    PicsDialog channelNames;

    private SourceRecord extraSource;

    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;

    private ListSourceItemDialog sourceDialog;

    private boolean platformDevice;

    private PlaylistController modeManager;

    boolean active = true;

    private List<SceneConfig> pendingItems = new ArrayList<>();

    private Player modeState = new Player();

    private boolean exiting = false;

    /**
     * -1 marks a rate that has not been reported yet.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int bitrate1 = -1;
    private int lastSoundIndex = -1;
    private int lastBitrate1 = -1;
    private int lastIndex = -1;
    private int bitrate2 = -1;
    private int lastCameraIndex = -1;

    private int gridColumns = 0;
    private int columnCount = 0;

    private List<Integer> idList = new ArrayList<>();

    private int defaultFilter = V68DirectedLiveActivity2.channelCount;

    private Map<InputType, Boolean> permissionMap = new HashMap<>();

    private boolean isPush = false;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinches are ignored unless zoom is enabled and not locked.
            if (V68DirectedLiveActivity2.this.zoomEnabled && !V68DirectedLiveActivity2.this.isZoomLocked()) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0F) {
                    double factor = scaleFactor;
                    // Factors between 0.99 and 1.01 are a dead band and are ignored. Outside it,
                    // each scale event zooms exactly one step in, or one step out, whatever the
                    // size of the pinch.
                    if (factor > 1.01) {
                        V68DirectedLiveActivity2.this.zoom(true);
                    } else if (factor < 0.99) {
                        V68DirectedLiveActivity2.this.zoom(false);
                    }
                }
            }
            // Returning true marks every event as handled, so the next scale factor is measured
            // from this event rather than from the start of the gesture.
            return true;
        }
    }

    public enum ErrorType {netError, pushError, netState, addrAccupy}

    private List<SourceRecord> availableSources = new ArrayList<>();

    private List<DevRecord> availableDevices = new ArrayList<>();

    private List<SourceRecord> channelSources = new ArrayList<>();

    private Set<String> sourceTags = new HashSet<>();

    private Set<Integer> activeIndexes = new HashSet<>();

    DlnaPresenter dlnaPresenter = new DlnaPresenter();

    ArrayList<StreamTarget> streamTargets = new ArrayList<>();

    int primaryCount = 0;

    int secondaryCount = 0;

    boolean statusFlag = false;

    private void showSourcePicker() {
        // 库组添加素材
        if (sourceDialog == null) {
            List source = new ArrayList();
            source.addAll(availableDevices);
            source.addAll(availableSources);

            sourceDialog = DialogHelper.createSourceListDialog(this,
                    false, source, new OnItemActionListener() {

                        @Override
                        public void onItemClick(View v, int position, Object data) {
                            // The dialog's selected slot is read at click time. It goes to the
                            // picker activities as an extra, or straight to assignSource, so the
                            // chosen source lands in that slot.
                            Integer finalSelMode =
                                    (Integer) sourceDialog.getSelectedIndex();

                            // 需要登录的才走
                            if (!LiveUtils.checkLoginForSource(V68DirectedLiveActivity2.this, data)) {
                                return;
                            }
                            if (data instanceof SourceRecord) {

                                SourceRecord tiem = (SourceRecord) data;

                                // A failed privilege check closes the dialog and assigns nothing.
                                if (!VipHelper.checkPrivilege(V68DirectedLiveActivity2.this, tiem, dlnaPresenter)) {
                                    DialogHelper.dismissDialogSafely(sourceDialog);
                                    return;
                                }

                                if (tiem.getVideoSource() == InputType.Word
                                        || tiem.getVideoSource() == InputType.Word_HM) {
                                    // 去选择PPT图片
                                    Intent it = new Intent(V68DirectedLiveActivity2.this,
                                            PPTPickActivity.class);
                                    it.putExtra(IntentKey.index.getKey(), finalSelMode);
                                    it.putExtra(IntentKey.type.getKey(),
                                            tiem.getVideoSource().getValue());
                                    // Request codes: 235 is the PPT pick, 233 the multi-image
                                    // pick, and 231 is shared by all four add-source screens. 230
                                    // is the scene editor.
                                    startActivityForResult(it, 235);
                                } else if (tiem.getVideoSource() == InputType.Image) {
                                    // 去选择jpg/png/gif 多张的界面
                                    Intent it = new Intent(V68DirectedLiveActivity2.this,
                                            BmpMoreImagePickActivity.class);
                                    it.putExtra(IntentKey.index.getKey(), finalSelMode);
                                    startActivityForResult(it, 233);
                                } else {
                                    assignSource(finalSelMode, tiem);
                                }

                            } else if (data instanceof DevRecord) {
                                DevRecord item = (DevRecord) data;

                                // The slot and device are stored on the loading dialog before the
                                // connect request goes out. The connect is skipped when service is
                                // null, but the progress dialog is still shown.
                                getLoadingDialog().setSelectedIndex(finalSelMode);
                                getLoadingDialog().setDevice(item);
                                if (service != null) {
                                    service.connectDevice(item.getDisplayIp());
                                }
                                showLoadingProgress(R.string.processing);

                            } else if (DeviceSourceManager.isKnownSource(data)) {
                                dismissLoading();
                                // The source is assigned only when interceptConnect returns true.
                                if (dlnaPresenter.interceptConnect(finalSelMode, data)) {
                                    SourceRecord tiem = SourceHelper.createSourceItem(data);
                                    assignSource(finalSelMode, tiem);

                                }

                            } else if (data instanceof AddSourceKind) {
                                // 当加号的处理
                                AddSourceKind item = (AddSourceKind) data;
                                if (AddSourceKind.record == item) {
                                    Intent it = new Intent(V68DirectedLiveActivity2.this,
                                            InputAddRecordActivity.class);
                                    it.putExtra(IntentKey.flag.getKey(), true);
                                    startActivityForResult(it, 231);
                                    // The add-source branches return before the dismiss call, so
                                    // the source dialog stays open behind the add screen. Every
                                    // other branch falls through and closes it.
                                    return;

                                } else if (AddSourceKind.recordscreen == item) {
                                    Intent it = new Intent(V68DirectedLiveActivity2.this,
                                            RecordScreenPickActivity.class);
                                    it.putExtra(IntentKey.flag.getKey(), true);
                                    startActivityForResult(it, 231);
                                    return;

                                } else if (AddSourceKind.rtmp == item) {
                                    Intent it = new Intent(V68DirectedLiveActivity2.this,
                                            InputAddRtmpActivity.class);
                                    it.putExtra(IntentKey.flag.getKey(), true);
                                    startActivityForResult(it, 231);
                                    return;
                                } else if (AddSourceKind.video == item) {
                                    Intent it = new Intent(V68DirectedLiveActivity2.this,
                                            InputAddVideoActivity.class);
                                    it.putExtra(IntentKey.flag.getKey(), true);
                                    startActivityForResult(it, 231);
                                    return;
                                } else if (AddSourceKind.dlna == item) {

                                    clickDLNA();
                                }

                            }

                            DialogHelper.dismissDialogSafely(sourceDialog);

                        }

                    });

            // The DLNA entry is unchecked only when the dialog is first created.
            sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), false);

        }
    }

    private void initAuxiliary() {}

    /**
     * 重置指定位置的音量显示
     */
    private DirectedLiveViewHolder3 prepareHolder(int getIndex) {
        // Every slot passed here has its volume meter reset to 0 before any level check. On
        // devices without platform capability, the player's secondary level is reset too.
        DirectedLiveViewHolder3 holder3 = getViewHolder(getIndex);


        holder3.volumeView.setCurrent(0);
        if (!isPlatformCapable()) {
            player.onSecondaryChanged(getIndex, 0);
        }


        return holder3;
    }

    private void applyModeChange(boolean withDelay) {
        // The transport state is set before the info text is refreshed, so the text reflects the
        // new state.
        setTransportState(withDelay);
        updateInfoText();
    }

    /**
     * 刷新音量
     */
    private void refreshVolumeIndicators() {

        if (service == null) {
            return;
        }


        List<StreamSession> strs = service.getStreamSessions();


        if (strs == null && !isPlatformCapable()) {
            return;
        }

        // Sessions are keyed by id, and a duplicate id keeps the last session. Sources are later
        // looked up by their tag, so a source's tag must equal its session id to be matched.
        Map<String, StreamSession> sObject = new HashMap();


        for (StreamSession sb : strs) {
            sObject.put(sb.getId(), sb);
        }


        List<Integer> modeIndex = new ArrayList<>();


        int tempIndex;

        StreamSession strNative;
        // 模式情况下
        if (isPlayerReady()) {

            // i is the display position and tempIndex the slot shown there; slots need not be
            // consecutive. Every shown slot is reset first. Only remote sources whose session has
            // level > 0 and is not paused get a visible meter.
            for (int i = 0; i < channelCount; ++i) {
                tempIndex = resolveModeIndex(i);

                DirectedLiveViewHolder3 holder = prepareHolder(tempIndex);


                // In this branch availability is checked on the display position i. The other
                // branch checks visibility on the slot tempIndex instead.
                if (isChannelAvailable(i)) {

                    if (hasSourceAt(tempIndex)) {

                        SourceRecord tiem = getChannel(tempIndex);

                        if (isRemoteType(tiem.getVideoSource())) {

                            strNative = sObject.get(tiem.getTag());

                            if (strNative != null && strNative.getLevel() > 0 && !strNative.isPaused()) {
                                // 得到谁是暂停的，去更新音量
                                holder.volumeView.setVisibility(View.VISIBLE);

                                HmLogger.logDebug(getClassTag(), "hasVolume index=" + tempIndex + ",modeIndex=" + i);
                                holder.volumeView.setCurrent(0);

                                if (!isPlatformCapable()) {
                                    player.onLocalVolumeChanged(tempIndex, 0);
                                    player.onSecondaryChanged(tempIndex, 0);
                                }
                            }
                        }

                    }
                }
            }

        } else {
            //tempIndex 是外面的index
            for (int i = 0; i < channelCount; ++i) {
                // 得到要显示的slot，不一定是1，2，3，4，可能是0，3，5，6..

                tempIndex = resolveModeIndex(i);


                DirectedLiveViewHolder3 holder = prepareHolder(tempIndex);

                if (hasSourceAt(tempIndex) && isSlotVisible(tempIndex)) {


                    SourceRecord tiem = getChannel(tempIndex);

                    if (isRemoteType(tiem.getVideoSource())) {

                        strNative = sObject.get(tiem.getTag());

                        if (strNative != null && strNative.getLevel() > 0 && !strNative.isPaused()) {
                            // 得到谁是暂停的，去更新音量
                            holder.volumeView.setVisibility(View.VISIBLE);

                            HmLogger.logDebug(getClassTag(), "hasVolume index=" + tempIndex + ",modeIndex=" + i);
                            holder.volumeView.setCurrent(0);

                            if (!isPlatformCapable()) {
                                player.onLocalVolumeChanged(tempIndex, 0);
                                player.onSecondaryChanged(tempIndex, 0);
                            }
                        }
                    }

                }
            }
        }


    }

    /**
     * Create the mode edit dialog; confirming saves the edited mode and applies it.
     */
    private void initModeDialog() {
        modeChangeDialog = new ModeChangeDialog(this);
        modeChangeDialog.setConfirmListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SceneConfig r = modeChangeDialog.getModifiedMode();
                                                // A null modified mode leaves everything unchanged.
                                                // Otherwise the mode is saved under the dialog title
                                                // before it is applied.
                                                if (r != null) {
                                                    String sd = modeChangeDialog.getTitle();
                                                    modeManager.saveMode(sd, r);
                                                    applyScene(r, true);
                                                }

                                            }
                                        }

        );
    }

    /**
     * 切换模式的按钮
     */
    private void setupDirectedList() {

        modeManager = new PlaylistController(V68DirectedLiveActivity2.this, pendingItems);
        mDirectedRecyclerview.setAdapter(modeManager);

        // A GridLayoutManager with span count 1 in horizontal orientation lays the mode buttons
        // out in a single row.
        LinearLayoutManager layout = new GridLayoutManager(V68DirectedLiveActivity2.this, 1);


        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        layout.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(layout);

        // 播放按钮
        modeManager.setItemClickListener(new OnItemActionListener() {


            @Override
            public void onItemClick(View view, int index, Object item) {
                // While the black button is selected, tapping any mode leaves live mode instead of
                // selecting that mode.
                if (isBlackButtonSelected()) {
                    setLiveMode(false);
                } else {
                    SceneConfig modeItem = (SceneConfig) item;
                    selectMode(modeItem);
                }
            }
        });


        // 编辑单个按钮
        modeManager.setItemSelectListener(new OnItemSelectListener() {

            @Override
            public void onItemSelected(View view, int index, Object item) {
                SceneConfig modeItem = (SceneConfig) item;


                // Only custom scenes open the editor. A JSON conversion failure is logged and the
                // editor is not opened.
                if (modeItem.isCustomScene()) {
                    try {
                        Intent intent = new Intent(V68DirectedLiveActivity2.this, SceneAddActivity.class);
                        intent.putExtra(IntentKey.data.getKey(), modeItem.toJsonString());
                        intent.putExtra(IntentKey.num.getKey(), defaultFilter);
                        startActivityForResult(intent, 230);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }
        });


    }

    /**
     * 重置
     */
    private void resetPptState() {

        // The extra source's name is reset to the PPT type label and the picker preview is cleared
        // before the slots are reset.
        if (extraSource != null) extraSource.setName2(getString(SourceType.PPT.getDevType()));
        if (bmpPicker != null) bmpPicker.clearPreview();

        resetSlots();
    }

    /**
     * 主要刷新stream的无音量界面，和rtmp的界面
     */
    private void bindSourceToHolder(int getIndex, SourceRecord image) {

        // 1个界面 2个界面 4个界面 ...
        if (getIndex >= DEFAULT_FILTER_MODE || getIndex < 0) return;

        DirectedLiveViewHolder3 holder = getViewHolder(getIndex);

        holder.name.setText(image.getName2());


        holder.setOpVisible(true);


        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, image.getRealLoss(), image.getName2());

        if (image.getVideoSource() == InputType.USB_Device) {

            // 去检查权限，添加刷新
            Boolean rights = permissionMap.get(image.getVideoSource());
            // A missing permission entry counts as not granted, and the USB placeholder image is
            // shown.
            if (rights == null || !rights) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (DeviceChecks.isUsbCamera(image.getVideoSource())) {
            Boolean rightsUvc = permissionMap.get(image.getVideoSource());
            if (rightsUvc == null || !rightsUvc) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (image.getVideoSource() == InputType.Camera) {
            // The HDMI placeholder applies only on HDMI devices, for the camera input whose
            // matching HDMI flag is off.
            if (AppConfig.isHdmiDevice()) {
                if (LiveUtils.isCameraN8Type(getApplicationContext(), image.getVideoSource(), image.getName2())) {

                    if (!hdmi1Enabled) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }

                } else if (LiveUtils.isCamera2N8Type(getApplicationContext(), image.getVideoSource(), image.getName2())) {
                    if (!hdmi2Enabled) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    }
                }
            }
        }

        // A newly bound source always starts with a visible meter at 0. The settings button
        // replaces the add button.
        holder.volumeView.setVisibility(View.VISIBLE);
        holder.volumeView.setCurrent(0);
        if (!isPlatformCapable()) {
            player.onLocalVolumeChanged(getIndex, 0);
            player.onSecondaryChanged(getIndex, 0);
        }
        holder.add.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
    }

    /**
     * 更新界面文字
     */
    private void onInputRateUpdate(int inputRate, int inputFrameRate, int encodeRate, int outFps) {


        HmLogger.logDebug(getClassTag(), "update inputBitrate=" + inputRate + ",inputFps=" + inputFrameRate + ",outputBitrate=" + encodeRate + ",outputFps=" + outFps);

        inputBitrate = inputRate;
        // Frame rates below 0 keep the previous value, while bitrates are always overwritten. The
        // output frame rate is stored in lastSoundIndex.
        if (inputFrameRate > -1) {
            inputFps = inputFrameRate;
        }

        bitrate1 = encodeRate;
        if (outFps > -1) {
            lastSoundIndex = outFps;
        }


        updateInfoText();
    }

    private void initModePopup() {
        loadingDialog6 = new Dialog(this, R.style.DefaultDialogStyle);
        View loadingView = LayoutInflater.from(this).inflate(R.layout.pop_mode_index, null);

        GridView gridView = (GridView) loadingView.findViewById(R.id.gridView);

        // One entry per slot, 0 through defaultFilter-1. For example, a defaultFilter of 4 gives
        // [0, 1, 2, 3]. Entries are appended to idList, which is never cleared here.
        for (int i = 0; i < defaultFilter; ++i) {
            idList.add(i);
        }
        modeIndexAdapter = new ModeIndexPopAdapter(this, idList);
        gridView.setAdapter(modeIndexAdapter);
        modeIndexAdapter.setItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                Integer index = (Integer) obj;
                // Swaps using the adapter's selected and current indexes together with the clicked
                // index, then closes the popup.
                swapSlots(modeIndexAdapter.getSelectedIndex(), modeIndexAdapter.getCurrentIndex(), index);
                dismissPopup2();
            }
        });

        loadingDialog6.setContentView(loadingView);

        loadingDialog6.setCanceledOnTouchOutside(true);
        loadingDialog6.setCancelable(true);
        loadingDialog6.getWindow().setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(loadingDialog6.getWindow(), 360);

    }

    private void initHorizontalPicker() {
        interaction = new MlpStartRequest(this, DirectorLayout.Horizontal, channelCount);


        interaction.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onOk() {
                setPushState(!V68DirectedLiveActivity2.this.isPush);
            }
        });
        interaction.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(final List<RtmpRecord> rtmps) {
                // Results are handled on messageHandler. When it is null the result is dropped and
                // the loading dialog stays up.
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            dismissLoading();
                            // A successful load flips the push state, the same as confirming the
                            // prompt.
                            V68DirectedLiveActivity2.this.setPushState(!V68DirectedLiveActivity2.this.isPush);
                        }
                    });
                }
            }


            @Override
            public void onRtmpError(final String errorMsg) {
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            dismissLoading();
                            // On error, view tags are cleared before the message is shown.
                            clearViewTags();
                            showErrorToast(errorMsg);
                        }
                    });
                }
            }
        });


    }

    private void releaseRecorder() {
        if (channelNames != null) {
            channelNames.clearPics();
            // Clears the pictures, then the source id and name, on channelNames if it exists.
            channelNames.setSourceIdValue(null);
            channelNames.setSourceNameText(null);
        }
    }

    private void setItemMargin(int index, View rl) {
        RelativeLayout.LayoutParams param;
        // Reused params are cast to RelativeLayout.LayoutParams, so the view must sit in a
        // RelativeLayout. A view with no params yet gets new wrap-content params.
        if (rl.getLayoutParams() == null) {
            param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            param = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        }
        // Left margin for item index: one gap of gridColumns before every item up to and including
        // this one, plus the width columnCount of each earlier item. For example, with gridColumns
        // 10 and columnCount 100, index 2 gets 3*10 + 2*100 = 230.
        param.setMargins((index + 1) * gridColumns + index * columnCount, 0, 0, 0);
        rl.setLayoutParams(param);
    }

    private void updateSecondBitrateStats(int inputRate, int inputFrameRate, int encodeRate, int outFps) {
        HmLogger.logDebug(getClassTag(), "update inputBitrate2=" + inputRate + ",inputFps=" + inputFrameRate + ",outputBitrate=" + encodeRate + ",outputFps=" + outFps);

        // Same update rule as onInputRateUpdate, applied to the second set of fields. The output
        // frame rate goes to lastCameraIndex.
        lastBitrate1 = inputRate;
        if (inputFrameRate > -1) {
            lastIndex = inputFrameRate;
        }

        bitrate2 = encodeRate;
        if (outFps > -1) {
            lastCameraIndex = outFps;
        }


        updateInfoText();
    }
}
