package com.hm.live.ui.activity.daobo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import butterknife.BindView;
import app.camera.ImageSlidePlayer;
import module.ModuleType;
import app.audio.type.InputType;
import source.SourceType;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;
import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;
import app.base2.BaseCompatActivity;
import constant.IntentKey;
import app.model3.RtspType;
import app.scene.SceneConfig;
import app.ui.SceneAdapter;
import app.crop.PptSettingsDialog;
import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;
import app.callback.DeleteCallback;
import app.adapter.OnItemActionListener;
import app.config3.DirectorLayout;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import util.PathUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import storage.StorageUtils;
import app.manager.IntentHelper;
import event.DeviceEventListener;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogRtmpCode;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.PicsAdapter;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VideoFilterDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import director.AirplayStateListener;
import director.AudioLevelListener;
import director.BatteryStateListener;
import director.CastStateListener;
import director.DelayPublishListener;
import director.FaceRecListener;
import director.FilterChangeListener;
import director.HdmiInputListener;
import director.LayoutChangeListener;
import app.listener.LiveStateListener;
import director.MixerStateListener;
import director.NetworkStateListener;
import director.OverlayChangeListener;
import director.PictureChangeListener;
import app.listener.PlaybackListener;
import director.PreviewStateListener;
import director.ProjectionListener;
import director.PushStateListener;
import director.RecordStateListener;
import director.RtspStateListener;
import director.SceneSwitchListener;
import director.ScoreboardListener;
import director.SourceChangeListener;
import director.StorageStateListener;
import director.SubtitleChangeListener;
import director.TalkbackListener;
import director.TransportListener;
import director.UploadStateListener;
import director.UsbDeviceListener;

import listener.AudioSettingsListener;
import listener.BitrateListener;
import listener.ColorPickListener;
import listener.ConfirmListener;
import listener.CountdownListener;
import listener.DialogActionListener;
import listener.EncoderListener;
import listener.FontSelectListener;
import listener.ImageOverlayListener;
import listener.MarqueeListener;
import listener.PositionListener;
import listener.RecordSettingsListener;
import listener.ResolutionListener;
import listener.SizeChangeListener;
import listener.SourceDeleteListener;
import listener.SourceEditListener;
import listener.SourceSelectListener;
import listener.StreamSettingsListener;
import listener.TextOverlayListener;
import listener.TimerOverlayListener;
import listener.VideoSettingsListener;
import listener.VolumeChangeListener;
import listener.WatermarkListener;

/**
 * 虚拟导播
 */
public class VirtualStudioActivity extends BaseCompatActivity
        implements SourceChangeListener, DialogActionListener, PreviewStateListener, SceneSwitchListener, RecordStateListener,
        SourceSelectListener, SourceDeleteListener, SourceEditListener, LiveStateListener, PushStateListener,
        AudioSettingsListener, VideoSettingsListener, StreamSettingsListener, NetworkStateListener, AudioLevelListener,
        BatteryStateListener, RecordSettingsListener, ResolutionListener, BitrateListener, OverlayChangeListener,
        EncoderListener, WatermarkListener, TextOverlayListener, SubtitleChangeListener, PictureChangeListener,
        FilterChangeListener, FaceRecListener, RtspStateListener, UsbDeviceListener, HdmiInputListener,
        ImageOverlayListener, TransportListener, DelayPublishListener, StorageStateListener, AirplayStateListener,
        CastStateListener, MarqueeListener, MixerStateListener, LayoutChangeListener, TimerOverlayListener,
        CountdownListener, TalkbackListener, ProjectionListener, PlaybackListener, ColorPickListener,
        FontSelectListener, PositionListener, DeviceEventListener, UploadStateListener, SizeChangeListener,
        VolumeChangeListener, ScoreboardListener, ConfirmListener {

    /**
     * Request code for the BmpMoreImagePickActivity launched from the image picker's edit button;
     * the result comes back under this code.
     */
    private static final int ROTATE_PREVIEW_REQUEST_CODE = 233;

    /**
     * Request codes handed to the prompt dialog through buildPrompt. buildPrompt also handles the
     * literal 10, so a new code must not reuse 10 or any value already listed here.
     */
    private static final int REORDER_LIST = 0;
    private static final int REMOVE_SOURCE = 1;
    private static final int NO_PERMISSION = 2;
    private static final int REPEATED_MODE = 3;
    private static final int CAPACITY_WARN = 4;
    private static final int CAPACITY_INSUFFICIENT = 5;
    private static final int ALL_FILES_PERMISSION = 6;
    private static final int H265_1080_720_DIRECTOR_TIP = 12;
    private static final int NO_ALONE_RECORD_PERMISSION = 14;
    private static final int FACE_REC_PAINT_MSG_TIP = 15;
    private static final int THIRD_PARTY_PUSH_INPUT_TIP = 16;
    @BindView(R.id.text_delay_publish)
    TextView mDelayPublishText;
    @BindView(R.id.text_electricity)
    TextView mElecText;
    @BindView(R.id.face_rec_btn)
    View mFaceRecBtn;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    private boolean focusOnDrag = false;
    private List<String> audioNames = new ArrayList<>();
    private ArrayList<StreamTarget> cameraList = new ArrayList<>();
    private Map<InputType, Boolean> enabledStates = new HashMap<>();
    private List<SessionInfo> rtmpAddresses = new ArrayList<>();
    private List<SourceRecord> sourceList = new ArrayList<>();
    private Map<Integer, DirectedLiveViewHolder> holderMap = new HashMap<>();
    private LiveAudioDialog funcPanel;
    private SceneAdapter audioController;
    private VideoSettingsDialog audioMixer;
    PicsDialog channelSelector;
    private ListView audioListView;
    private Dialog rtmpDialog;
    private Dialog dialog;
    private boolean debugEnabled = false;
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private List<SceneConfig> modeList = new ArrayList<>();
    private Dialog confirmDialog;
    private int currentIndex = 0;
    private Timer refreshTimer;
    private Timer statusTimer;
    private int activeIndex = -1;
    private int batteryLevel;
    private int lastIndex = -1;
    private long recordElapsed;
    private MediaProjectionManager projectionManager = null;
    private int mixFps2 = -1;
    List<String> activeOverlays = new ArrayList<>();
    PptSettingsDialog pptPresenter;
    PicsAdapter picsAdapter;
    DlnaPresenter dlnaController = new DlnaPresenter();
    private OverlayItem[] adLayers;
    private SourceRecord currentSource;
    String pendingSourceTag;
    TimerTask pollTask2;
    XiangXinVideoFilterDialog xiangXinFilterDialog;
    VideoFilterDialog videoFilterDialog;

    private enum PushEvent {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    /**
     * Appends the delay in seconds to the label, e.g. a delay of 5 shows the label followed by
     * "5s".
     */
    private void setDelayPublishText(int delay) {
        mDelayPublishText.setText(getString(R.string.text_delay_publish) + delay + "s");
    }

    /**
     * Created once and reused. Deleting from it asks for confirmation with REMOVE_SOURCE, passing
     * the source name, and closes this dialog.
     */
    private void initPptSettingsDialog() {
        if (pptPresenter == null) {
            pptPresenter = new PptSettingsDialog(this);
            pptPresenter.setDeleteCallback(new DeleteCallback() {

                @Override
                public void onDelete(String name) {
                    showPrompt(REMOVE_SOURCE, name);
                    DialogHelper.dismissDialogSafely(pptPresenter);
                }
            });
        }
    }

    /**
     * Counts as enabled whenever the transport button layout is not visible. Only when the control
     * is shown does the button's selected state decide.
     */
    private boolean isTransportEnabled() {
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    /**
     * Built lazily. It is shown only if initialisation actually produced a dialog.
     */
    private void showMainDialog() {
        if (dialog == null) {
            initOsDialog();
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Uses false when the preference was never stored.
     */
    private void saveBoarderSetting() {
        service.setBoarderEnabled(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
    }

    /**
     * Created once and reused. Delete, edit and picture-click handlers are attached only on that
     * first creation.
     */
    private void initImagePicker() {
        if (channelSelector == null) {
            channelSelector = new PicsDialog(this);
            channelSelector.setDeleteCallback(new DeleteCallback() {

                @Override
                public void onDelete(String name) {
                    showPrompt(REMOVE_SOURCE, name);
                    DialogHelper.dismissDialogSafely(channelSelector);
                }
            });

            channelSelector.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs currentSource to be set before the edit button is clicked. Its tag is
                    // resolved to a tile index for the picker.
                    Intent intent = new Intent(VirtualStudioActivity.this, BmpMoreImagePickActivity.class);
                    intent.putExtra(IntentKey.index.getKey(), findIndexByName(currentSource.getTag()));
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.path.getKey(), currentSource.getSpeedUp());
                    startActivityForResult(intent, ROTATE_PREVIEW_REQUEST_CODE);
                }
            });
            channelSelector.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object object) {
                    // A missing controller is skipped, but the clicked picture is still marked as
                    // current in the dialog.
                    ImageSlidePlayer.ImageListController controller = service.findImageController(channelSelector.getSourceId());
                    if (controller != null) {
                        controller.setIndex(position);
                    }
                    channelSelector.setCurrentPic((String) object);
                }
            });
        }
    }


    /**
     * Returns null when no source is registered at that index.
     */
    private String getSourceName(int index) {
        SourceRecord source = sourceMap.get(index);
        if (source != null) {
            return source.getTag();
        }
        return null;
    }

    /**
     * Replaces the overlay paths in place, so the adapter keeps the same list instance.
     */
    private void updateSourceList(ArrayList<String> x) {
        int oldSize = activeOverlays.size();
        activeOverlays.clear();
        activeOverlays.addAll(x);
        picsAdapter.setPaths(activeOverlays);
        // The first image is applied as background only when the list goes from empty to
        // non-empty. Later updates leave the background alone.
        if (oldSize == 0 && x.size() > 0) {
            applyBackground(x.get(0));
            if (hasBgImage()) {
                updateScreenBg();
            } else {
                showBgRecycler();
            }
        }
    }

    /**
     * Shows a prompt with no extra text, so CAPACITY_WARN falls back to its default message.
     */
    private void showPrompt(int what, Object message) {
        buildPrompt(what, message, null);
    }

    /**
     * The same percentage is also passed to sendVolume before the label is updated.
     */
    private void setElectricity(int realrate) {
        sendVolume(realrate);
        mElecText.setText(getString(R.string.text_electricity) + realrate + "%");
    }

    /**
     * Built once, over audioNames. Later changes to audioNames reach this list through the shared
     * adapter list.
     */
    private void initRtmpCodeDialog() {
        if (rtmpDialog == null) {
            rtmpDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            audioListView = (ListView) view.findViewById(R.id.audioListView);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                    (this, R.layout.item_show_overlay_style, R.id.item_text, audioNames);
            audioListView.setAdapter(arrayAdapter);
            rtmpDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
            rtmpDialog.setContentView(view);
            rtmpDialog.setCancelable(true);
            DialogHelper.centerDialog(rtmpDialog);
            ScreenUtils.setDefaultDialogSize(rtmpDialog.getWindow());
            audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Item order is addresses, then "view multiple addresses", then "close live".
                    // Addresses before the last two rows map directly to indices in rtmpAddresses,
                    // so both lists must stay in the same order.
                    if (position == audioListView.getAdapter().getCount() - 1) {// 最后一个关闭直播
                        stopRtmp();
                        DialogHelper.dismissDialogSafely(rtmpDialog);
                        stopLocalRtmpItems();
                    } else if (position == audioListView.getAdapter().getCount() - 2) {//查看多地址
                        // Premium users reuse the row position as an address index, and the size
                        // check skips it when no address matches. Everyone else gets the service
                        // session's names with type 1.
                        if (AppConfig.isPremiumUser()) {
                            if (position < rtmpAddresses.size()) {
                                SessionInfo server = rtmpAddresses.get(position);
                                Intent intent = new Intent(VirtualStudioActivity.this, DialogRtmpCode.class);
                                intent.putStringArrayListExtra(IntentKey.list.getKey(), server.getNames());
                                intent.putExtra(IntentKey.type.getKey(), 0);
                                startActivity(intent);
                            }
                        } else if (service != null) {
                            SessionInfo server = service.getSessionInfo();
                            Intent intent = new Intent(VirtualStudioActivity.this, DialogRtmpCode.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), server.getNames());
                            intent.putExtra(IntentKey.type.getKey(), 1);
                            startActivity(intent);
                        }
                    } else if (position < rtmpAddresses.size()) {
                        SessionInfo server = rtmpAddresses.get(position);
                        Intent intent = new Intent(VirtualStudioActivity.this, DialogRtmpCode.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), server.getNames());
                        intent.putExtra(IntentKey.type.getKey(), 0);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Returns the index of the first camera whose URL matches, compared null-safely. It also
     * returns 0 when the list is null or nothing matches, so a result of 0 cannot tell "first
     * entry" apart from "not found".
     */
    private int findEffectIndex(String x) {
        if (cameraList != null) {
            int index = 0;
            for (StreamTarget source : cameraList) {
                if (AppUtils.equalsNullSafe(source.getUrl(), x)) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    /**
     * Non-premium users always count as opened. Premium users need a bound service that reports
     * the VirtualGuide state as Opened.
     */
    private boolean isVirtualGuideOpened() {
        if (AppConfig.isPremiumUser()) {
            if (service != null) {
                LiveState state = service.getLiveState(ModuleType.VirtualGuide);
                if (state != null && state.getStatus() == LiveState.StateCode.Opened) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Turning the state off here always goes through clearState, never restoreBrightness.
     */
    private void applyState(boolean val) {
        switchState(val, false);
    }

    /**
     * Every prompt starts by storing the request code, becoming non-cancelable and hiding the
     * third button. Only THIRD_PARTY_PUSH_INPUT_TIP with a saved address shows that button again.
     */
    private void buildPrompt(final int result, Object message, String extra) {
        getPromptDialog().setRequestCode(result);
        getPromptDialog().setCancelable(false);
        getPromptDialog().setVisibility(View.GONE);
        switch (result) {
            case REORDER_LIST:
                getPromptDialog().setNegativeText(R.string.cancel);
                getPromptDialog().setNegativeVisibility(View.VISIBLE);
                getPromptDialog().setPositiveText(R.string.confirm);
                getPromptDialog().setMessage(getString(R.string.directed_back_prompt));
                getPromptDialog().setData(message);
                showPopup();
                break;
            case REMOVE_SOURCE:
                getPromptDialog().setNegativeText(R.string.cancel);
                getPromptDialog().setNegativeVisibility(View.VISIBLE);
                getPromptDialog().setPositiveText(R.string.confirm);
                getPromptDialog().setMessage(getString(R.string.prompt_del_source));
                getPromptDialog().setData(message);
                showPopup();
                break;
            case NO_PERMISSION:
                getPromptDialog().setNegativeText(R.string.known);
                getPromptDialog().setNegativeVisibility(View.GONE);
                // The message here must be a SourceRecord. A text is set only for a USB device or
                // a USB camera, so other input types get no message from this case.
                SourceRecord source = (SourceRecord) message;
                getPromptDialog().setData(message);
                if (source.getVideoSource() == InputType.USB_Device) {
                    getPromptDialog().setMessage(getString(R.string.prompt_no_permission, source.getName2(), getString(R.string.coding_device)));
                } else {
                    if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
                        getPromptDialog().setMessage(getString(R.string.prompt_no_permission, source.getName2(), getString(R.string.live_source_usbcam)));
                    }
                }
                showPopup();
                break;
            case REPEATED_MODE:
                getPromptDialog().setNegativeText(R.string.known);
                getPromptDialog().setNegativeVisibility(View.GONE);
                getPromptDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPromptDialog().setData(message);
                showPopup();
                break;
            case CAPACITY_WARN:
                getPromptDialog().setCancelable(false);
                // When no text is passed in, the configured capacity alarm size is inserted into
                // the default warning.
                if (extra == null) {
                    extra = getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize());
                }
                getPromptDialog().setMessage(extra);
                getPromptDialog().setNegativeText(R.string.known);
                getPromptDialog().setPositiveText(R.string.confirm);
                getPromptDialog().setNegativeVisibility(View.GONE);
                showPopup();
                break;
            case CAPACITY_INSUFFICIENT:
                getPromptDialog().setCancelable(false);
                getPromptDialog().setMessage(getString(R.string.record_capacity_insufficient_prompt));
                getPromptDialog().setNegativeText(R.string.known);
                getPromptDialog().setPositiveText(R.string.confirm);
                getPromptDialog().setNegativeVisibility(View.GONE);
                showPopup();
                break;
            case ALL_FILES_PERMISSION:
                getPromptDialog().setMessage(getString(R.string.airplay_open_tip, service.getAirplayName()));
                getPromptDialog().setNegativeText(R.string.i_known);
                getPromptDialog().setNegativeVisibility(View.GONE);
                showPopup();
                break;
            // Creates the record directory if it is missing, then reads its free space in KB. The
            // size stays 0 if the directory still does not exist. Nothing is shown when the
            // service is not bound.
            case 10:
                if (service != null) {
                    String realPath = service.getRecordPath();
                    File destFile = new File(realPath);
                    if (!destFile.exists()) {
                        destFile.mkdirs();
                    }
                    long size = 0;
                    File file = new File(realPath);
                    if (file.exists()) {
                        size = StorageUtils.getAvailableSizeKb(realPath);
                    }
                    getPromptDialog().setCancelable(false);
                    // The path is converted for display only; the space was already measured on
                    // the real path.
                    realPath = PathUtils.toSdcardPath(realPath);
                    getPromptDialog().setMessage(String.format(getString(R.string.record_save_file_and_space_tip), realPath,
                            AppUtils.formatSize(size)));
                    getPromptDialog().setNegativeText(R.string.known);
                    getPromptDialog().setNegativeVisibility(View.GONE);
                    showPopup();
                }
                break;
            case H265_1080_720_DIRECTOR_TIP:
                getPromptDialog().setTitle(R.string.prompt_h265_1080_720_director);
                getPromptDialog().setNegativeText(R.string.i_known);
                getPromptDialog().setPositiveText(R.string.prompt_h265_1080_720_director_right_text);
                getPromptDialog().setNegativeVisibility(View.GONE);
                showPopup();
                break;
            case NO_ALONE_RECORD_PERMISSION:
                getPromptDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPromptDialog().setNegativeText(R.string.known);
                getPromptDialog().setNegativeVisibility(View.GONE);
                showPopup();
                break;
            case FACE_REC_PAINT_MSG_TIP:
                getPromptDialog().setMessage(getString(R.string.prompt_face_rec_msg));
                getPromptDialog().setNegativeText(R.string.cancel);
                getPromptDialog().setPositiveText(R.string.confirm);
                getPromptDialog().setNegativeVisibility(View.VISIBLE);
                showPopup();
                break;
            case THIRD_PARTY_PUSH_INPUT_TIP:
                // With no saved push address the prompt offers "setting". With one, it shows the
                // address and offers edit, ok and a third "no" button.
                String ret = PrefsStore.loadThirdPartyPushAddr();
                if (AppUtils.isBlank(ret)) {
                    getPromptDialog().setTitle(R.string.propmt_no_push_addr_msg);
                    getPromptDialog().setNegativeText(R.string.cancel);
                    getPromptDialog().setPositiveText(R.string.setting);
                    getPromptDialog().setNegativeVisibility(View.VISIBLE);
                    showPopup();
                } else {
                    getPromptDialog().setMessage(getString(R.string.propmt_has_push_addr_msg, ret));
                    getPromptDialog().setNegativeText(R.string.edit);
                    getPromptDialog().setPositiveText(R.string.ok);
                    getPromptDialog().setVisibility(View.VISIBLE);
                    getPromptDialog().setThirdText(R.string.no);

                    getPromptDialog().setNegativeVisibility(View.VISIBLE);
                    showPopup();
                }
                break;
        }
    }

    /**
     * The state is always recorded, even when no tile currently shows this device (index -1).
     */
    private void updateEnabledState(InputType target, boolean enable) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState" + " enabled=" + enable + ",type=" + target);
        enabledStates.put(target, enable);

        int idx = findIndexByDevice(target);
        if (idx != -1) {
            DirectedLiveViewHolder holder = getViewHolder(idx);
            // Only a USB device or a USB camera changes the icon. An enabled device hides the
            // overlay image; a disabled one shows the USB camera placeholder.
            if (enable) {
                if (target == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
                } else {
                    if (DeviceChecks.isUsbCamera(target)) {
                        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
                    }
                }
                holder.image.setVisibility(View.GONE);
            } else {
                if (target == InputType.USB_Device) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                } else {
                    if (DeviceChecks.isUsbCamera(target)) {
                        LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                    }
                }
                holder.image.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rows follow RtspType.values() order, and fromIndex maps the clicked row back. When USB
     * networking is off, an extra last row is appended; any row fromIndex does not map opens the
     * tethering settings instead.
     */
    private void initPlayModeDialog() {
        if (confirmDialog == null) {
            confirmDialog = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
            ListView listView = (ListView) view.findViewById(R.id.audioListView);

            List<String> contents = new ArrayList<>();
            for (RtspType type : RtspType.values()) {
                contents.add(getString(type.getLabelRes()));
            }
            if (!AppConfig.isUsbNetOpen()) {
                contents.add(getString(R.string.rtsps_usb_net_open_tips));
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                    (this, R.layout.item_show_overlay_style, R.id.item_text, contents);

            listView.setAdapter(arrayAdapter);
            confirmDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
            confirmDialog.setContentView(view);
            confirmDialog.setCancelable(true);
            confirmDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(confirmDialog.getWindow());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RtspType rtspType = RtspType.fromIndex(position);
                    if (rtspType != null) {
                        dismissConfirmDialog();
                        toggleRtspServer(rtspType);
                    } else {
                        IntentHelper.openTetheringSettings(getApplicationContext());
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the state already matches. Turning off with cmp set restores brightness;
     * without it, the state is cleared.
     */
    private void switchState(boolean val, boolean cmp) {
        boolean unchanged = isStateOn() == val;
        if (unchanged) {
            return;
        }
        if (val) {
            setStateOn(true);
        } else if (cmp) {
            restoreBrightness(true);
        } else {
            clearState();
        }
    }

    private void emptyHook() {

    }

    private void setFaceRecSelected(boolean val) {
        mFaceRecBtn.setSelected(val);
    }

    /**
     * Each call creates a new dialog of the kind chosen by AppConfig.useXiangXinFilter. Only the
     * XiangXin variant calls onFilterDismissed on dismiss.
     */
    private void initVideoFilterDialog() {
        if (AppConfig.useXiangXinFilter) {
            xiangXinFilterDialog = new XiangXinVideoFilterDialog(this);
            DialogHelper.fillWindow(xiangXinFilterDialog.getWindow());
            xiangXinFilterDialog.setDismissListener(new XiangXinVideoFilterDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // If slot 2 is hidden while item 2 is still selected, slot 2 is set back on
                    // after the dialog closes.
                    if (!isSlotVisible(2)) {
                        if (isItemSelectedAt(2)) {
                            setSlotState(2, true);
                        }
                    }
                    onFilterDismissed();
                }
            });

        } else {
            videoFilterDialog = new VideoFilterDialog(this);
            DialogHelper.fillWindow(videoFilterDialog.getWindow());
            videoFilterDialog.setDismissListener(new VideoFilterDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    if (!isSlotVisible(2)) {
                        if (isItemSelectedAt(2)) {
                            setSlotState(2, true);
                        }
                    }
                }
            });
        }

    }

    /**
     * False when the service is not bound or it has no filter record for the id.
     */
    private boolean isSourceOnline(String sourceId) {
        if (null != service) {
            VideoFilterRecord appSource = service.getFilterRecord(sourceId);
            if (null != appSource) {
                return appSource.isStart();
            }
        }
        return false;
    }

    /**
     * The toggled camera is always disabled and drag focus always cleared, whatever the flag. Only
     * the flashlight and the controls follow it.
     */
    private void resetState(boolean flag) {
        setFlashlightEnabled(flag);
        setToggledCamEnabled(false);
        focusOnDrag = false;
        setControlsEnabled(flag);
    }

    private void showRecordAnim() {
        mRecordAnimImageView.setVisibility(View.VISIBLE);
        startRecordAnimation();
    }

    /**
     * The bar gets the value truncated to int, e.g. 42.7 becomes 42, while the settings dialog
     * receives the unrounded value. Nothing is updated when no tile matches the tag.
     */
    private void updateFileProgress(String tag, float val, int state) {
        int idx = findIndexByName(tag);
        DirectedLiveViewHolder holder = getViewHolder(idx);
        if (holder != null) {
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.fileProgress.setProgress((int) val);
            if (audioMixer != null) {
                audioMixer.updateProgress(tag, val, state);
            }
        }
    }

    /**
     * Deleting a source from this dialog asks for confirmation with REMOVE_SOURCE and closes the
     * dialog.
     */
    private void initSourcePicker() {
        audioMixer = new VideoSettingsDialog(this);
        audioMixer.setMode(DirectorLayout.Virtual);

        audioMixer.setCamInfoProvider(dlnaController);

        audioMixer.setDeleteListener(new DeleteCallback() {

            @Override
            public void onDelete(String name) {
                showPrompt(REMOVE_SOURCE, name);
                dismissSettingsDialog();
            }
        });
        audioMixer.setCallback(new VideoSettingsDialog.SettingsCallback() {
            @Override
            public void onPreviewChanged(String sceneName) {
            }

            @Override
            public void onLoading(String sceneName) {
                showLoadingText(sceneName);
            }

            // The selected scene is reapplied only when the chosen source's tile is visible.
            @Override
            public void onSourceSelected(String sceneName) {
                int index = findIndexByName(sceneName);
                if (isSlotVisible(index)) {
                    SceneConfig controAdapterItem = audioController.getSelectedItem();
                    applyEffectAndRefresh(controAdapterItem, true);
                }
            }

            @Override
            public void onVolumeChanged() {
                updateVolumeViews();
                updateMuteButtons();
            }

            @Override
            public void onTagSet(String tag) {
                pendingSourceTag = tag;
            }

            @Override
            public void onSettingsReset() {
                VirtualStudioActivity.this.onSettingsReset();
            }

            @Override
            public void onDismiss() {
                DialogHelper.showDialogSafely(audioMixer);
            }
        });
        // Consumes every key event, including ACTION_UP. On key-down, keys not handled as volume
        // keys close the dialog and are passed on to the activity's onKeyDown.
        audioMixer.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
     * Null when no holder is stored for the position, including -1.
     */
    private DirectedLiveViewHolder getViewHolder(int position) {
        DirectedLiveViewHolder holder = holderMap.get(position);
        return holder;
    }

    /**
     * False until funcPanel has been created.
     */
    private boolean isEffectEnabled(int index) {
        if (funcPanel != null) {
            return funcPanel.isSourceVolumeLocked(index);
        }
        return false;
    }

}
