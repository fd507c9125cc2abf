/*
 * Per-source settings dialog for video inputs. showSettingsInternal fills it for one SourceRecord,
 * choosing visible buttons and panels from the input type, the layout mode and AppConfig flags,
 * and loads image, aspect, speed, format, audio and file-progress values from SnService. Each
 * control writes back through SnService, keyed by the source tag held in currentId and
 * currentSource until dismiss clears them. Listening flags mute the radio-group listeners while
 * the dialog checks a button itself, so loaded values are not sent back. A second part lists
 * virtual camera devices, runs timed discovery rounds and enables one device while disabling the
 * others on worker threads.
 */
package app.crop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.OnItemActionListener;
import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.MediaKind;
import app.audio.type.ShapeFilter;
import app.audio.type.SourceType;
import app.callback.DeleteCallback;
import app.camera.UvcCameraController;
import app.camera.list.CameraItem;
import app.camera.list.CameraTypeAdapter;
import app.config2.AppConfig;
import app.config2.PlaybackSpeed;
import app.config3.DirectorLayout;
import settings.CameraSettings;
import app.manager.ActivityStack;
import app.model3.IntentKey;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream2.CameraHelper;
import app.stream2.CameraHelper2;
import app.util2.DateTimeUtils;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.DriftSettingsPanel;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.ToastUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import widget.picker.DoubleListPicker;
import widget.picker.SingleListPicker;

import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.ListDoubleItemDialog;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;
import com.serenegiant.usb.CameraFormatType;
import com.serenegiant.usb.Size;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoSettingsDialog extends Dialog {
    /**
     * Log tag shared with CameraEnableThread.
     */
    static final String TAG = "aa.l";
    /**
     * Id of the virtual device whose port was last applied to a source. enableDevice skips a
     * repeat of it, and disableOtherDevices releases camera focus before disabling it. Set back to
     * null when a built-in camera entry is chosen or a new enable starts.
     */
    String enabledDeviceId;
    /**
     * Set by startDiscovery and cleared by stopDiscovery, so each runs its body only once per
     * round.
     */
    boolean discovering;
    /**
     * When true, togcamBtn opens the camera-type list instead of switching cameras, and the
     * constructor builds that list.
     */
    boolean cameraDialogEnabled;
    /**
     * False while updateButtonVisibility checks the stored shape, so that check is not written
     * back to the service.
     */
    boolean shapeListening;
    /**
     * Camera-type list dialog anchored to togcamBtn; CameraConnectRunnable and the click listener
     * close it after a choice.
     */
    SingleListPicker cameraListDialog;
    CameraTypeAdapter cameraAdapter;
    DoubleListPicker typeSizePicker;

    /**
     * Crop editor in its own window; it holds crop boxes keyed by source tag, checked with hasBox
     * and removed with removeBox.
     */
    CropVideoDialog cropHelper;
    /**
     * Tag of the source being edited, set by showSettingsInternal and cleared by dismiss; most
     * button handlers do nothing while it is null.
     */
    private String currentId;
    /**
     * Source being edited, cleared with currentId; the crop, RTSP, shape and file-seek handlers
     * change this record before calling the service.
     */
    private SourceRecord currentSource;
    /**
     * True while the user drags the file slider; updateFileProgress leaves the slider alone during
     * that time.
     */
    private boolean seeking;
    DlnaPresenter camInfoProvider;
    Context context;
    /**
     * Gates the bcsLayout panel for HDMI camera inputs only; USB sources show the panel
     * regardless.
     */
    boolean bcsEnabled = true;

    View bcsLayout;
    View brightnessLayout;
    View contrastLayout;
    View saturationLayout;
    View hueLayout;
    View gammaLayout;
    View whiteBalanceLayout;
    SeekBar brightnessSeekBar;
    SeekBar contrastSeekBar;
    SeekBar saturationSeekBar;
    SeekBar hueSeekBar;
    SeekBar gammaSeekBar;
    SeekBar whiteBalanceSeekBar;
    TextView brightnessText;
    TextView contrastText;
    TextView saturationText;
    TextView hueText;
    TextView gammaText;
    TextView whiteBalanceText;
    private TextView sourceName;
    public View playBtn;
    public View flashlightBtn;
    public View togcamBtn;
    public View refreshBtn;
    public View refreshHdmiBtn;
    public View rotateHdmiBtn;
    public View mirrorBtn;
    public View localSrtCodeBtn;
    public View deleteBtn;
    private View audioSeekbarLayout;
    private ImageView audioMuteBtn;
    private SeekBar audioSeekBar;

    DeleteCallback deleteListener;
    private View fileProgressLayout;
    private SeekBar fileSeekBar;
    private ImageView fileSeekBarCheck;
    private TextView fileTime;
    private View delayLayout;
    private TextView delayText;
    private SeekBar delaySeekBar;
    private View aspectLayout;
    private RadioGroup aspectGroup;
    View deleteCropButton;
    View cropButton;
    View shapeLayout;
    RadioGroup shapeGroup;

    private View speedLayout;
    private RadioGroup speedGroup;
    View rtspSetLayout;
    RadioButton rtspVideoRadio;
    RadioButton rtspAudioRadio;
    ImageView rtspTcpCheck;
    View typeSizeLayout;
    View cropLayout;
    /**
     * Passed to the pickers, the crop editor and ScreenUtils.setWideDialogWidth.
     */
    boolean cameraFlag;
    /**
     * Confirmation alert that dismissAlert closes if it is showing.
     */
    private ConfirmDialog dialog;
    /**
     * Toast handed to ToastUtils with each message.
     */
    Toast toast;
    SettingsCallback callback;
    DiscoveryCallback discoveryCallback;
    /**
     * Slot number from showSettingsWithFlag, -1 when none. Only the virtual-studio check in
     * updateButtonVisibility reads it, and dismiss resets it to -1.
     */
    private int sourceFlag = -1;

    /**
     * Same as the two-argument constructor with flag false.
     */
    public VideoSettingsDialog(Context context){
        this(context,false);
    }

    /**
     * Closes the camera-type list and then this dialog after a device is enabled or fails. dismiss
     * clears currentSource, so enableDevice afterwards takes its source from discoveryCallback
     * instead.
     */
    private void unregisterEvents() {
        DialogHelper.dismissDialogSafely(this.cameraListDialog.getDialog());
        DialogHelper.dismissDialogSafely(this);
    }

    /**
     * Applies a virtual device to the discovery callback's current source by setting the source's
     * port to the given camera id, then pauses camera focus and has the callback refresh the
     * settings. The id is recorded before the port is parsed, and a repeat of the recorded id
     * returns at once. The port must parse as an integer: a null, empty or non-numeric string
     * makes Integer.valueOf throw, which is caught and printed with no port change. Example: port
     * "1" sets port 1 on the source.
     */
    final void enableDevice(final String id, final String name, final String port) {
        if (id != null && id.equals(this.enabledDeviceId)) {
            HmLogger.logDebug(TAG,"____dv___enabledDev: id=" + id + ", return.");
            return;
        }

        this.enabledDeviceId = id;

        HmLogger.logDebug(TAG, "____dv___enabledDev: port=" + port);
        try {
            SourceRecord source = this.discoveryCallback.getCurrentSource();
            // With no current source the id is still recorded, but nothing is changed or
            // refreshed.
            if (source != null) {
                source.setPort(Integer.valueOf(port));
                SnApplication.getInstance().getSnService().getCameraControl().pauseFocus();
                this.discoveryCallback.refreshSettings();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item types read by CameraTypeClickListener: 1 here, 0 for the front entry, 2 for virtual
     * devices and 3 for the search entry.
     */
    private CameraItem createBackCameraType(final Context context) {
        return new CameraItem(1, context.getString(R.string.camera_type_back));
    }

    private CameraItem createFrontCameraType(final Context context) {
        return new CameraItem(0, context.getString(R.string.camera_type_font));
    }

    private CameraItem createSearchCameraType(final Context context) {
        return new CameraItem(3, context.getString(R.string.camera_type_search));
    }

    /**
     * Wires the crop row. The crop button opens the editor for the current source at the last
     * touch point and closes this dialog; the delete button removes this source's box and hides
     * itself. Box edits made in the editor are passed on to callback.onCropBoxChanged.
     */
    private void initCropViews(Context context, View contentView) {
        cropLayout = contentView.findViewById(R.id.crop_layout);
        cropButton = contentView.findViewById(R.id.crop_btn);
        deleteCropButton = contentView.findViewById(R.id.delete_crop_btn);
        cropHelper = new CropVideoDialog(context, cameraFlag);
        cropHelper.setListener(new CropVideoDialog.BoxChangeListener() {

            @Override
            public void onBoxChanged(String sid) {
                if (callback != null) {
                    callback.onCropBoxChanged(sid);
                }
            }
        });
        cropButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // lastPoint keeps the last non-null point given to showSettingsInternal.
                cropHelper.showForSource(currentSource, lastPoint);
                // dismiss clears currentSource, so it must run after showForSource has taken the
                // source.
                dismiss();
            }
        });
        deleteCropButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removal uses currentId, so it only works while the dialog still holds a source.
                cropHelper.removeBox(currentId);
                deleteCropButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the camera-type list anchored to togcamBtn, so the constructor calls it after that
     * button has been found. Taps go to CameraTypeClickListener, and the first item set is built
     * from the service's current virtual devices.
     */
    private void initCameraDialog(Context context) {
        cameraAdapter = new CameraTypeAdapter(context, new ArrayList<CameraItem>());
        cameraListDialog = new SingleListPicker(context, togcamBtn, cameraFlag);
        cameraAdapter.setActivityListener(new CameraTypeClickListener(this));
        cameraListDialog.setAdapter(cameraAdapter);
        cameraAdapter.setItems(buildCameraTypeList(true));
    }

    /**
     * Wires the RTSP options shown for Drift sources. The TCP check flips its own selected state
     * and stores it on the source, and the two radios pick which media the source syncs to. Each
     * change asks the service to refresh the source by currentId.
     */
    private void initRtspViews(View contentView) {
        rtspSetLayout = contentView.findViewById(R.id.rtsp_set_layout);
        rtspTcpCheck = (ImageView)contentView.findViewById(R.id.rtsp_tcp_check);
        rtspVideoRadio = (RadioButton)contentView.findViewById(R.id.rtsp_rb_video);
        rtspAudioRadio = (RadioButton)contentView.findViewById(R.id.rtsp_rb_audio);
        rtspTcpCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view flips even without a current source, but nothing is stored or refreshed
                // then.
                boolean next = !v.isSelected();
                v.setSelected(next);
                if (currentSource != null && currentId != null) {
                    currentSource.setRtspUseTcp(next);
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        service.refreshSource(currentId);
                    }
                }
            }
        });
        rtspVideoRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both radios are set by hand so exactly one stays checked before the mode is
                // sent.
                rtspVideoRadio.setChecked(true);
                rtspAudioRadio.setChecked(false);
                setRtspMode(MediaKind.Video);
            }
        });
        rtspAudioRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtspVideoRadio.setChecked(false);
                rtspAudioRadio.setChecked(true);
                setRtspMode(MediaKind.Audio);
            }
        });
    }

    /**
     * Wires the shape radios. A user choice sets the shape filter on the current source and sends
     * the source's whole option string to the service under its tag.
     */
    private void initShapeViews(View contentView) {
        shapeLayout = contentView.findViewById(R.id.shape_layout);
        shapeGroup = (RadioGroup)contentView.findViewById(R.id.radiogroup_shape);
        shapeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ignores the checks updateButtonVisibility makes while loading the stored shape.
                if (!shapeListening) {
                    return;
                }

                // An id outside the three radios leaves shape null, and nothing is sent.
                ShapeFilter shape = null;
                switch(checkedId) {
                    case R.id.rb_shape_default:
                        shape = ShapeFilter.Default;
                        break;
                    case R.id.rb_shape_circular:
                        shape = ShapeFilter.Circular;
                        break;
                    case R.id.rb_shape_ellipse:
                        shape = ShapeFilter.Ellipse;
                        break;
                }

                if (shape != null) {
                    if (currentSource != null) {
                        currentSource.setShapeFilter(shape);
                        // The option string now carries the new shape; a null string is not sent.
                        String optionString = currentSource.getConfig();
                        SnService service = SnApplication.getInstance().getSnService();
                        if (service != null && optionString != null) {
                            service.updateSourceOption(currentSource.getTag(), optionString);
                        }
                    }
                }
            }
        });
    }

    /**
     * Two-column format and size picker for USB cameras. Picking a format fills the size column
     * with that format's supported sizes from the camera controller and preselects the first.
     * Confirm needs both columns chosen, sets the preview format and size on the controller, then
     * closes the picker and this dialog.
     */
    private void initTypeSizeViews(Context context, View contentView) {
        typeSizeLayout = contentView.findViewById(R.id.usbcam_typesize_layout);
        TextView spinner = (TextView)contentView.findViewById(R.id.usbcam_typesize_spinner);
        typeSizePicker = new DoubleListPicker(context, spinner, cameraFlag);
        typeSizePicker.setFirstListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View view, int pos, Object obj) {
                CameraFormatType type = (CameraFormatType)obj;
                SnService service = SnApplication.getInstance().getSnService();
                if (service != null && currentId != null) {
                    UvcCameraController.ParamSettings paramSettings = service.getCameraController(currentId);
                    if (paramSettings != null) {
                        List<Size> sizeList = paramSettings.getSupportedSizes(type.getKey());
                        // Copied into a new list so the picker does not hold the controller's
                        // list; a null size list gives an empty column.
                        List<Size> sortList = new ArrayList<Size>();
                        if (sizeList != null) {
                            sortList.addAll(sizeList);
                        }
                        typeSizePicker.setSecondItems(sortList);

                        // -1 leaves no size selected when the format has no sizes, so confirm then
                        // asks for a size.
                        if (sortList.size() > 0) {
                            typeSizePicker.setSecondSelection(0);
                        } else {
                            typeSizePicker.setSecondSelection(-1);
                        }
                    }
                }
            }
        });

        // Size taps need no handling because confirm reads the selected size.
        typeSizePicker.setSecondListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View view, int pos, Object obj) {
            }
        });

        typeSizePicker.setDialogListener(new ListDoubleItemDialog.DialogCallback() {

            @Override
            public void confirm() {
                // Each missing choice shows its own prompt and keeps the picker open.
                Object firstObj = typeSizePicker.getFirstSelected();
                if (firstObj == null) {
                    showToastRes2(R.string.tag_format_pick);
                    return;
                }

                Object secondObj = typeSizePicker.getSecondSelected();
                if (secondObj == null) {
                    showToastRes2(R.string.tag_size_pick);
                    return;
                }

                DialogHelper.dismissDialogSafely(typeSizePicker.getDialog());
                CameraFormatType formatType = (CameraFormatType)firstObj;
                Size formatSize = (Size)secondObj;
                SnService service = SnApplication.getInstance().getSnService();
                if (service != null && currentId != null) {
                    UvcCameraController.ParamSettings paramSettings = service.getCameraController(currentId);
                    if (paramSettings != null) {
                        // Example: format MJPEG with a 1280x720 size calls setPreviewFormat(MJPEG,
                        // 1280, 720).
                        paramSettings.setPreviewFormat(formatType, formatSize.width, formatSize.height);
                        HmLogger.logDebug(TAG, "setFormatSizes:" + formatType + ">" + formatSize.toString());
                    }
                }
                typeSizePicker.refreshText();
                // Closing this dialog clears currentId, so the controller lookup above has to come
                // first.
                VideoSettingsDialog.this.dismiss();
            }

            @Override
            public void dismiss() {
                DialogHelper.dismissDialogSafely(typeSizePicker.getDialog());
            }
        });
        // The column captions reuse the same strings as the missing-choice prompts.
        typeSizePicker.getDialog().setLeftTag(context.getString(R.string.tag_format_pick));
        typeSizePicker.getDialog().setRightTag(context.getString(R.string.tag_size_pick));
    }

    /**
     * Builds the list in a fixed order: front (type 0), back (type 1), one type-2 item per virtual
     * device reported by the service, keyed by device id, and the search entry (type 3) last. With
     * no service or no devices only the three fixed entries appear.
     */
    private List<CameraItem> buildCameraTypeList(boolean starting) {
        HmLogger.logDebug(TAG,"____dv___refreshCameraType");
        List<CameraItem> cameraList = new ArrayList<CameraItem>();
        CameraItem cItem = createFrontCameraType(this.getContext());
        cameraList.add(cItem);

        cItem = createBackCameraType(this.getContext());
        cameraList.add(cItem);
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            List<VirtualDevice> dvcList = service.getVirtualDevices();
            if (dvcList != null && dvcList.size() > 0) {
                HmLogger.logDebug(TAG,"____dv___getDVCameraList size=" + dvcList.size());
                for(VirtualDevice dev : dvcList) {
                    cItem = new CameraItem(2, dev.getDeviceName());
                    cItem.setKey(dev.getDeviceId());
                    cameraList.add(cItem);

                    try {
                        // The device's front camera id becomes the item's state, which
                        // CameraConnectRunnable later passes to enableDevice as the port. A blank
                        // id leaves the state unset; a non-numeric one throws, is printed, and the
                        // item stays in the list.
                        String port = dev.getData("android.cameraid.front");
                        if (!AppUtils.isBlank(port)) {
                            HmLogger.logDebug(TAG,"____dv___getDVCameraList add cameraId=" + port);
                            cItem.setState(Integer.valueOf(port));
                        }
                        HmLogger.logDebug(TAG,"____dv___getDVCameraList add camera success devid=" + dev.getDeviceId());
                    } catch(Exception e) {
                        e.printStackTrace();
                        HmLogger.logDebug(TAG,"____dv___getDVCameraList add camera fail devid=" + dev.getDeviceId());
                    }
                }
            }
            else {
                HmLogger.logDebug(TAG,"____dv___getDVCameraList size=0");
            }
        }

        cItem = createSearchCameraType(this.getContext());
        cameraList.add(cItem);
        return cameraList;
    }

    /**
     * Runs on a worker thread. For every type-2 item other than enabledId that the service reports
     * as enabled, it asks the service to disable that device. If the device is also the one whose
     * port was applied, camera focus is released first and the thread sleeps 100 ms before the
     * disable call.
     */
    final void disableOtherDevices(String enabledId) {
        HmLogger.logDebug(TAG,"____dv___unenabledOthers: enableid=" + enabledId);
        SnService service = SnApplication.getInstance().getSnService();
        Map<String, Boolean> stateMap = service.getVirtualDeviceStates();
        for(int i=0;i<cameraAdapter.getCount();i++) {
            CameraItem item = cameraAdapter.getItem(i);
            if (item.getType() == 2) {
                if (!AppUtils.equalsNullSafe(enabledId, item.getKey())) {
                    // Checked with containsKey first so a missing entry is never unboxed.
                    if (stateMap.containsKey(item.getKey())) {
                        if (stateMap.get(item.getKey())) {
                            HmLogger.logDebug(TAG,"____dv___disableVirtualCameraDevice id=" + item.getKey());
                            if (enabledDeviceId != null && enabledDeviceId.equals(item.getKey())) {
                                service.getCameraControl().releaseFocus();
                                try {
                                    // An interrupt only cuts the pause short; the disable still
                                    // follows.
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            service.disableVirtualDevice(item.getKey());
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the list items, then marks each one checked from the service's enabled-state map.
     * setItems runs first so the checks apply to the new items.
     */
    private void refreshCameras(boolean starting) {
        HmLogger.logDebug(TAG,"____dv___updateCameras");
        cameraAdapter.setItems(buildCameraTypeList(starting));
        SnService service = SnApplication.getInstance().getSnService();
        Map<String, Boolean> stateMap = service.getVirtualDeviceStates();
        this.cameraAdapter.setCheckedItems(stateMap);
    }

    /**
     * Sends one slider's value to the source. Camera inputs save brightness, contrast, saturation
     * and hue together through saveBcsParams, whichever slider moved. USB sources update only the
     * moved value, in paramValues and on the camera controller, matched by the slider's view id.
     * The USB branch changes nothing while paramValues is null.
     */
    private void applyBcsSeekBar(SeekBar seekBar, SourceRecord source) {
        if (source == null)
            return;

        if (source.getVideoSource() == InputType.Camera) {
            saveBcsParams(source.getTag());
        } else if (SourceHelper.isUsbSource(source.getVideoSource())) {
            SnService service = SnApplication.getInstance().getSnService();
            if (service == null) {
                return;
            }
            // The slider's position is used as the raw value with no scaling. Example: brightness
            // at 40 stores 40 and calls setBrightness(40).
            int progress = seekBar.getProgress();
            UvcCameraController.ParamSettings paramSettings = service.getCameraController(source.getTag());
            switch (seekBar.getId()) {
                case R.id.brightness_seekbar:
                    if (paramValues != null) {
                        paramValues.put(SourceHelper.ImageAdjustment.brightness.toString(), progress);
                        if (paramSettings != null) {
                            paramSettings.setBrightness(progress);
                        }
                    }
                    break;
                case R.id.contrast_seekbar:
                    if (paramValues != null) {
                        paramValues.put(SourceHelper.ImageAdjustment.contrast.toString(), progress);
                        if (paramSettings != null) {
                            paramSettings.setContrast(progress);
                        }
                    }
                    break;
                case R.id.gamma_seekbar:
                    if (paramValues != null) {
                        paramValues.put(SourceHelper.ImageAdjustment.gamma.toString(), progress);
                        if (paramSettings != null) {
                            paramSettings.setGamma(progress);
                        }
                    }
                    break;
                case R.id.hue_seekbar:
                    if (paramValues != null) {
                        paramValues.put(SourceHelper.ImageAdjustment.hue.toString(), progress);
                        if (paramSettings != null) {
                            paramSettings.setHue(progress);
                        }
                    }
                    break;
                case R.id.saturation_seekbar:
                    if (paramValues != null) {
                        paramValues.put(SourceHelper.ImageAdjustment.saturation.toString(), progress);
                        if (paramSettings != null) {
                            paramSettings.setSaturation(progress);
                        }
                    }
                    break;
                case R.id.white_blance_seekbar:
                    if (paramValues != null) {
                        paramValues.put(SourceHelper.ImageAdjustment.white_balance.toString(), progress);
                        if (paramSettings != null) {
                            // Auto white balance is switched off before each manual value is set.
                            paramSettings.setAutoWhiteBalance(false);
                            paramSettings.setWhiteBalance(progress);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a CameraSettings from the four slider positions, leaving out gamma and white balance,
     * and saves it under the source tag; showSettingsInternal reads it back with
     * loadCameraSettings.
     */
    private void saveBcsParams(String tag) {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            CameraSettings settings = new CameraSettings();
            settings.setBrightness(brightnessSeekBar.getProgress());
            settings.setContrast(contrastSeekBar.getProgress());
            settings.setSaturation(saturationSeekBar.getProgress());
            settings.setHue(hueSeekBar.getProgress());
            service.saveCameraSettings(tag, settings);
        }
    }

    /**
     * Centres the dialog on each show unless the mode is a V88 layout, whose window setMode has
     * already placed.
     */
    private void registerIfNeeded() {
        if (!mode.is88Layout())
            DialogHelper.centerDialog(this);
    }

    /**
     * Moves the dialog to the left, vertically centred, when a Drift camera's panel is shown,
     * again except in V88 layouts.
     */
    private void registerCodeListener() {
        if (!mode.is88Layout())
            DialogHelper.setDialogGravity(this,
                android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
    }

    /**
     * The same views serve every source, so each show starts from a base state: all buttons hidden
     * except delete and the crop row, and then opened case by case. HDMI builds add rotate and,
     * for camera or sub-HDMI inputs, refresh; USB builds add mirror plus flashlight and camera
     * switch for the built-in camera, or mirror plus rotate for other inputs. File inputs add play
     * and refresh, and SRT channels the QR button. The shape and crop rows come last.
     */
    private void updateButtonVisibility(SourceRecord source) {
        playBtn.setVisibility(View.GONE);
        flashlightBtn.setVisibility(View.GONE);
        refreshBtn.setVisibility(View.GONE);
        refreshHdmiBtn.setVisibility(View.GONE);
        rotateHdmiBtn.setVisibility(View.GONE);
        togcamBtn.setVisibility(View.GONE);
        mirrorBtn.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.VISIBLE);
        localSrtCodeBtn.setVisibility(View.GONE);
        cropLayout.setVisibility(View.VISIBLE);

        // Delete is only ever hidden after this point, so the Single layout never shows it.
        if (mode == DirectorLayout.Single) {
            deleteBtn.setVisibility(View.GONE);
        }

        if (AppConfig.isHdmiEnabled()) {
            rotateHdmiBtn.setVisibility(View.VISIBLE);

            if (source.getVideoSource() == InputType.Camera) {
                refreshHdmiBtn.setVisibility(View.VISIBLE);

                if (mode == DirectorLayout.Crop) {
                    // In Crop mode a camera input that isCamera2N8Type accepts cannot be deleted.
                    if (LiveUtils.isCamera2N8Type(getContext(), source.getVideoSource(), source.getName2())) {
                        deleteBtn.setVisibility(View.GONE);
                    }
                }
            } else if (source.getVideoSource() == InputType.SUB_HDMI) {
                // Sub-HDMI inputs lose the crop row here, and the crop check below never makes it
                // visible again.
                cropLayout.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
                refreshHdmiBtn.setVisibility(View.VISIBLE);

                if (mode == DirectorLayout.Crop) {
                    refreshHdmiBtn.setVisibility(View.GONE);
                }
            }
        } else if (AppConfig.isUsbEnabled()) {
            if (source.getVideoSource() == InputType.Camera) {
                mirrorBtn.setVisibility(View.VISIBLE);
                flashlightBtn.setVisibility(View.VISIBLE);
                togcamBtn.setVisibility(View.VISIBLE);
            } else {
                mirrorBtn.setVisibility(View.VISIBLE);
                rotateHdmiBtn.setVisibility(View.VISIBLE);
            }
        }

        if (source.getVideoSource() == InputType.File) {
            playBtn.setVisibility(View.VISIBLE);
            refreshBtn.setVisibility(View.VISIBLE);
            SnService service = SnApplication.getInstance().getSnService();
            if (service != null) {
                // Selected means playing, so a paused file shows the unselected button.
                boolean paused = service.isFilePaused(source.getTag());
                playBtn.setSelected(!paused);
            }
        } else if (source.getVideoSource() == InputType.SRTChannel) {
            localSrtCodeBtn.setVisibility(View.VISIBLE);
        }

        // In virtual studio layouts (they pass the slot as sourceFlag), shape and crop are hidden for slot 2
        // outside the V88 layouts, and for slot 9 in the V88 ones.
        boolean hiddenMeeting = false;
        if (mode.needsVirtualStudio()) {
            if (!mode.is88Layout() && sourceFlag==2) {
                hiddenMeeting = true;
            }
            if (mode.is88Layout() && sourceFlag==9) {
                hiddenMeeting = true;
            }
        }

        // 裁切和形状特效

        boolean croppedMulti = (mode == DirectorLayout.Line6 || mode == DirectorLayout.Crop);
        // Together with the line above, this covers Line6, Crop, Meeting6Line and Meeting4Line,
        // the layouts that never offer shape or crop.
        croppedMulti |= mode == DirectorLayout.Meeting6Line;
        croppedMulti |= mode == DirectorLayout.Meeting4Line;
        if (AppConfig.shapeEnabled) {
            if (hiddenMeeting || croppedMulti) {
                shapeLayout.setVisibility(View.GONE);
            } else {
                shapeLayout.setVisibility(View.VISIBLE);
                ShapeFilter shape = source.getShapeFilter();
                // Default stays checked for the Default shape and for any shape without its own
                // radio.
                int childId = R.id.rb_shape_default;
                switch(shape) {
                    case Circular:
                        childId = R.id.rb_shape_circular;
                        break;
                    case Ellipse:
                        childId = R.id.rb_shape_ellipse;
                        break;
                }
                // Muted around check so loading the stored shape does not send it back to the
                // service.
                shapeListening = false;
                HmLogger.logDebug(TAG,"init shape:" + shape);
                shapeGroup.check(childId);
                shapeListening = true;
            }
        } else {
            shapeLayout.setVisibility(View.GONE);
        }

        if (AppConfig.cropEnabled) {
            if (hiddenMeeting || croppedMulti) {
                cropLayout.setVisibility(View.GONE);
            } else {
                // The crop row keeps the visibility set earlier; only the delete-crop button
                // changes, shown when the editor already holds a box for this source.
                if (cropHelper.hasBox(currentId)) {
                    deleteCropButton.setVisibility(View.VISIBLE);
                } else {
                    deleteCropButton.setVisibility(View.GONE);
                }
            }
        } else {
            cropLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the speed row only for file inputs and checks the radio for the service's current
     * speed, 1.0 when the service has none. The source is stored as the group's tag, which
     * speedChangeListener reads to know which source to change; other inputs clear the tag so a
     * stray change is ignored.
     */
    private void updateSpeedGroup(SourceRecord source) {
        SnService service = SnApplication.getInstance().getSnService();
        if (source.getVideoSource() == InputType.File) {
            speedLayout.setVisibility(View.VISIBLE);

            PlaybackSpeed speed = service.getPlaybackSpeed(source.getTag());
            if (speed == null) speed = PlaybackSpeed.Speed_1_0;
            int childId = R.id.ps_rb_3;
            // Radios ps_rb_0 to ps_rb_6 stand for 0.25, 0.5, 0.75, 1.0, 1.25, 1.5 and 2.0, and
            // speedChangeListener maps them back the same way. Example: Speed_1_25 checks ps_rb_4.
            switch(speed) {
                case Speed_0_25:
                    childId = R.id.ps_rb_0;
                    break;
                case Speed_0_5:
                    childId = R.id.ps_rb_1;
                    break;
                case Speed_0_75:
                    childId = R.id.ps_rb_2;
                    break;
                case Speed_1_25:
                    childId = R.id.ps_rb_4;
                    break;
                case Speed_1_5:
                    childId = R.id.ps_rb_5;
                    break;
                case Speed_2_0:
                    childId = R.id.ps_rb_6;
                    break;
            }

            // Muted so checking the loaded speed does not call setPlaybackSpeed again.
            speedListening = false;
            speedGroup.setTag(source);
            speedGroup.check(childId);
            speedListening = true;
        } else {
            speedGroup.setTag(null);
            speedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the sync media kind on the current source and refreshes it through the service; does
     * nothing without a current source.
     */
    private void setRtspMode(MediaKind kind) {
        if (this.currentSource != null && this.currentId != null) {
            this.currentSource.setRtspSyncType(kind);
            SnService service = SnApplication.getInstance().getSnService();
            if (service != null) {
                service.refreshSource(this.currentId);
            }
        }
    }

    /**
     * For USB cameras, when the feature flag is on, fills the format column with the controller's
     * supported formats and the size column with sizes of its current format. It preselects the
     * current format and the size that equals lastPoint; -1 leaves a column unselected. Example:
     * with lastPoint (1280, 720) and 1280x720 third in the list, secondIdx becomes 2. Other inputs
     * hide the row.
     */
    private void updateTypeSize(SourceRecord source) {
        if (AppConfig.usbCameraTypeEnabled && DeviceChecks.isUsbCamera(source.getVideoSource())) {
            typeSizeLayout.setVisibility(View.VISIBLE);
            SnService service = SnApplication.getInstance().getSnService();
            if (service != null) {
                UvcCameraController.ParamSettings paramSettings = service.getCameraController(source.getTag());
                if (paramSettings != null) {
                    CameraFormatType defaultType = paramSettings.getFormatType();
                    List<CameraFormatType> sortedTypeList = new ArrayList<CameraFormatType>();
                    List<Size> sortedSizeList = new ArrayList<Size>();
                    List<CameraFormatType> fullTypeList = paramSettings.getSupportedFormats();

                    int firstIdx = -1;
                    int secondIdx = -1;

                    if (fullTypeList != null) {
                        int idx = 0;
                        sortedTypeList.addAll(fullTypeList);
                        for(CameraFormatType fmttyp : fullTypeList) {
                            // Formats are matched by identity with the controller's current type,
                            // and the first match wins.
                            if (fmttyp == defaultType) {
                                firstIdx = idx;
                                break;
                            }
                            idx++;
                        }
                    }

                    List<Size> fullSizeList = paramSettings.getSupportedSizes(defaultType.getKey());
                    if (fullSizeList != null) {
                        int idx = 0;
                        sortedSizeList.addAll(fullSizeList);
                        // Sizes are compared with lastPoint's x as width and y as height, and only
                        // an exact match is preselected.
                        if (lastPoint != null) {

                            for(Size lsize : fullSizeList) {
                                if (lsize.width == lastPoint.x && lsize.height == lastPoint.y) {
                                    secondIdx = idx;
                                    break;
                                }

                                idx++;
                            }
                        }
                    }

                    // Both columns are replaced before setSelection, so the indexes refer to the
                    // new lists.
                    typeSizePicker.setFirstItems(sortedTypeList);
                    typeSizePicker.setSecondItems(sortedSizeList);
                    typeSizePicker.setSelection(firstIdx, secondIdx);
                }
            }
        } else {
            typeSizeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Entry for a device-enabled message; msg.obj must be the VirtualDevice. The list is rebuilt
     * so the check marks follow the new states, the dialogs close, and then the device's front
     * camera id is applied as the port through enableDevice.
     */
    public void onDeviceEnabled(final Message msg) {
        this.refreshCameras(false);
        VirtualDevice device = (VirtualDevice)msg.obj;
        String port = device.getData("android.cameraid.front");
        this.unregisterEvents();
        this.enableDevice(device.getDeviceId(), device.getDeviceName(), port);
    }

    /**
     * msg.obj is the error text, shown as a toast after both dialogs close.
     */
    public void onDeviceError(final Message msg) {
        this.unregisterEvents();
        this.showToast2((String)msg.obj);
    }

    /**
     * Rebuilds the list so new devices and states appear.
     */
    public void onRefreshMessage(final Message msg) {
        this.refreshCameras(false);
    }

    /**
     * Ends the current discovery round, which also drops its pending message, and rebuilds the
     * list from the service's devices.
     */
    public void onDiscoveryStop(final Message msg) {
        this.stopDiscovery();
        this.refreshCameras(true);
    }

    /**
     * Opened from togcamBtn when cameraDialogEnabled; it refreshes the list and starts a discovery
     * round, which does nothing if a round is already running.
     */
    private void showCameraDialog() {
        HmLogger.logDebug(TAG,"____dv___showCameraDialog");
        refreshCameras(false);
        startDiscovery();
    }

    /**
     * Resolves the string through the application context before showing it.
     */
    private void showToastRes2(int strRes) {
        this.showToast2(this.getContext().getApplicationContext().getString(strRes));
    }

    /**
     * Every message uses the application context and the long duration; the toast field is passed
     * along with each call.
     */
    final void showToast2(final String message) {
        ToastUtils.showContextMessage(this.toast, this.getContext().getApplicationContext(), message, Toast.LENGTH_LONG, true);
    }

    /**
     * Ends a round started by startDiscovery: leaves edit mode, removes the pending discovery
     * message so it does not fire later, and stops the service's scan. Does nothing when no round
     * is running.
     */
    private void stopDiscovery() {
        if (discovering) {
            this.cameraAdapter.setEditMode(false);
            HmLogger.logDebug(TAG,"____dv___stopDiscovery");
            discovering = false;
            try {
                if (this.discoveryCallback != null && this.discoveryCallback.getHandler() != null) {
                    this.discoveryCallback.getHandler().removeMessages(this.discoveryCallback.getDiscoveryMessage());
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            SnService service = SnApplication.getInstance().getSnService();
            service.stopVirtualDiscovery();
        }
    }

    /**
     * Image values for a USB source, keyed by ImageAdjustment names; parsed from the source's
     * config and then overwritten by the controller's readings. Set back to null on each show and
     * left null for other sources, which turns off the USB work in applyBcsSeekBar and
     * applyParamSeekBars.
     */
    private Map<String, Integer> paramValues;
    /**
     * Moves all six sliders to the values in paramValues. These setProgress calls are not from the
     * user, so the slider listeners only update their labels and nothing is written back.
     */
    private void applyParamSeekBars() {
        if (paramValues != null) {
            brightnessSeekBar.setProgress(SourceHelper.getAdjustValue(paramValues, SourceHelper.ImageAdjustment.brightness));
            contrastSeekBar.setProgress(SourceHelper.getAdjustValue(paramValues, SourceHelper.ImageAdjustment.contrast));
            saturationSeekBar.setProgress(SourceHelper.getAdjustValue(paramValues, SourceHelper.ImageAdjustment.saturation));
            gammaSeekBar.setProgress(SourceHelper.getAdjustValue(paramValues, SourceHelper.ImageAdjustment.gamma));
            whiteBalanceSeekBar.setProgress(SourceHelper.getAdjustValue(paramValues, SourceHelper.ImageAdjustment.white_balance));
            hueSeekBar.setProgress(SourceHelper.getAdjustValue(paramValues, SourceHelper.ImageAdjustment.hue));
        }
    }

    /**
     * Actions a caller can request through showSettingsWithAction; each is applied to the audio
     * slider after the dialog has been filled.
     */
    public enum ControlAction {
        mute,
        add,
        sub,
    }

    /**
     * Notifications to the owning screen; every call in this dialog is guarded by a null check.
     */
    public interface SettingsCallback {
        void onSettingsVisible();

        void onSettingsUpdated();

        void onRefreshStarted(String info);

        void onAspectChanged(String tag);

        void onVolumeChanged();

        void onCropBoxChanged(String tag);

        void onRotateRequested(String tag);
    }

    /**
     * Supplies the handler and message code for the discovery timeout and for posting
     * CameraConnectRunnable, plus the source a virtual device is applied to and a way to refresh
     * the settings afterwards.
     */
    public interface DiscoveryCallback {
        Handler getHandler();

        int getDiscoveryMessage();

        void refreshSettings();

        SourceRecord getCurrentSource();
    }

    /**
     * Must run before the first show, since registerIfNeeded and updateButtonVisibility read mode.
     * V88 layouts also get their window layout applied to this dialog and to the crop editor.
     */
    public void setMode(DirectorLayout mode) {
        this.mode = mode;
        if (mode.is88Layout()) {
            DialogHelper.applyV88Layout(getWindow(), mode);
            DialogHelper.applyV88Layout(cropHelper.getWindow(), mode);
        }
    }

    public void setDiscoveryCallback(DiscoveryCallback callback) {
        this.discoveryCallback = callback;
    }

    public void setCamInfoProvider(DlnaPresenter camInfoProvider) {
        this.camInfoProvider = camInfoProvider;
    }

    public void setDeleteListener(DeleteCallback deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    /**
     * Besides closing, forgets the edited source, so later taps and callbacks find currentId null
     * and skip their work. It also clears the file total used by the seek slider, drops the Drift
     * panel's camera, closes any alert and resets sourceFlag to -1.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.sourceFlag = -1;
        this.currentId = null;
        this.currentSource = null;
        this.fileTime.setTag(null);
        this.bcsPanel.setCamInfo(null);
        this.dismissAlert();
    }

    /**
     * Shows settings with no action; sourceFlag keeps whatever value it has, which is -1 after any
     * dismiss.
     */
    public void showSettings(SourceRecord source, Point xyPt) {
        showSettingsInternal(source, xyPt, null, false);
    }

    /**
     * The flag is set before filling so updateButtonVisibility can read it.
     */
    public void showSettingsWithFlag(SourceRecord source, Point xyPt, int flag) {
        this.sourceFlag = flag;
        showSettingsInternal(source, xyPt, null, false);
    }

    /**
     * The action is applied after the dialog is filled and only when the source has an audio
     * session.
     */
    public void showSettingsWithAction(SourceRecord source, Point xyPt, ControlAction action) {
        this.showSettingsInternal(source, xyPt, action, false);
    }

    /**
     * Closes the confirmation alert only when it exists and is showing.
     */
    protected void dismissAlert() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Point from the latest show call, copied by value so later changes to the caller's Point do
     * not move it; updateTypeSize also reads it as a size.
     */
    private Point lastPoint = new Point();
    /**
     * Fills every section for one source. It records the source, sets the buttons, hides the
     * image, Drift and RTSP panels, then reopens what applies: camera sliders for HDMI cameras,
     * USB sliders, aspect, speed, format and size, audio delay, Drift settings, and the audio
     * slider with file progress. With an action it then changes the volume or mute state. Without
     * the service only the name and the placement change. The source must not be null.
     */
    public void showSettingsInternal(SourceRecord source, Point xyPt, ControlAction action, boolean inputPlugged) {
        if (xyPt != null) {
            this.lastPoint.x = xyPt.x;
            this.lastPoint.y = xyPt.y;
        }

        SnService service = SnApplication.getInstance().getSnService();
        this.sourceName.setText(source.getName2());

        // Placement runs on every show, before any section is filled.
        this.registerIfNeeded();
        if (service != null) {
            this.currentId = source.getTag();
            this.currentSource = source;
            updateButtonVisibility(source);
            bcsLayout.setVisibility(View.GONE);
            bcsPanel.hide();
            rtspSetLayout.setVisibility(View.GONE);
            // when set, the aspect options stay hidden
            boolean isRtsp = false;

            if (AppConfig.isHdmiEnabled() && source.getVideoSource() == InputType.Camera) {
                this.whiteBalanceLayout.setVisibility(View.GONE);
                this.gammaLayout.setVisibility(View.GONE);
                // Only when bcsEnabled; white balance and gamma stay hidden for this input either
                // way.
                if (bcsEnabled) {
                    bcsLayout.setVisibility(View.VISIBLE);
                    bcsLayout.setTag(source);
                    {
                        // Values come from saveBcsParams; when none are saved the sliders keep
                        // their previous positions.
                        CameraSettings setting = service.loadCameraSettings(this.currentId);
                        if (setting != null){
                            brightnessSeekBar.setProgress(setting.getBrightness());
                            contrastSeekBar.setProgress(setting.getContrast());
                            saturationSeekBar.setProgress(setting.getSaturation());
                            hueSeekBar.setProgress(setting.getHue());
                        }
                    }
                }

                // Port 1 is checked with CameraHelper2 and port 0 with CameraHelper; any other
                // port never sets the flag.
                if ((source.getPort() == 1 && CameraHelper2.isInterlacedMode()) || (source.getPort() == 0 && CameraHelper.isInterlaced())) {
                    isRtsp = true;
                }
            }

            // Cleared on each show so a non-USB source never reuses the last USB source's values.
            this.paramValues = null;
            if (SourceHelper.isUsbSource(source.getVideoSource())) {
                bcsLayout.setVisibility(View.VISIBLE);
                bcsLayout.setTag(source);

                // Only USB cameras get the gamma, hue and white-balance sliders; other USB sources
                // show the remaining three.
                if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
                    gammaLayout.setVisibility(View.VISIBLE);
                    hueLayout.setVisibility(View.VISIBLE);
                    whiteBalanceLayout.setVisibility(View.VISIBLE);
                } else {
                    gammaLayout.setVisibility(View.GONE);
                    hueLayout.setVisibility(View.GONE);
                    whiteBalanceLayout.setVisibility(View.GONE);
                }

                // Config values come first, and the controller's live readings overwrite them when
                // a controller exists.
                paramValues = SourceHelper.parseSourceConfig(source.getConfig());
                UvcCameraController.ParamSettings paramSettings = service.getCameraController(source.getTag());
                if (paramSettings != null) {
                    paramValues.put(SourceHelper.ImageAdjustment.brightness.toString(), paramSettings.getBrightness());
                    paramValues.put(SourceHelper.ImageAdjustment.contrast.toString(), paramSettings.getContrast());
                    paramValues.put(SourceHelper.ImageAdjustment.saturation.toString(), paramSettings.getSaturation());

                    if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
                        paramValues.put(SourceHelper.ImageAdjustment.gamma.toString(), paramSettings.getGamma());
                        paramValues.put(SourceHelper.ImageAdjustment.white_balance.toString(), paramSettings.getWhiteBalance());
                        paramValues.put(SourceHelper.ImageAdjustment.hue.toString(), paramSettings.getHue());
                    }
                }
                this.applyParamSeekBars();

            }

            if (!isRtsp) {
                aspectLayout.setVisibility(View.VISIBLE);


                // CodecBex sources take their aspect from the service, all others from the record.
                AspectRatioMode aspect = AspectRatioMode.Keep;
                if (source.getDevType() == SourceType.CodecBex) {
                    aspect = service.getSourceConfig(source.getTag());
                } else {
                    aspect = source.getAspectRatioType();
                }
                int childId = R.id.rb_keep;
                // Keep stays checked for Keep and for any mode without its own radio.
                switch(aspect) {
                    case Fill:
                        childId = R.id.rb_fill;
                        break;
                    case Crop:
                        childId = R.id.rb_crop;
                        break;
                }
                aspectGroup.setTag(source);
                // Muted around check so loading the aspect does not call the service back.
                aspectListening = false;
                HmLogger.logDebug(TAG,"init check asp:" + aspect);
                aspectGroup.check(childId);
                aspectListening = true;
            } else {
                aspectLayout.setVisibility(View.GONE);
            }

            fileProgressLayout.setVisibility(View.GONE);

            updateSpeedGroup(source);
            updateTypeSize(source);
            if (source.getVideoSource()==InputType.Camera) {
                // Audio delay comes from the service in milliseconds, and the slider counts tenths
                // of a second: 700 ms gives progress 7. Camera inputs allow up to 1.0 s here and
                // USB cameras up to 2.5 s.
                int mills = service.getAudioDelay(source.getTag()) / 100;
                delaySeekBar.setMax(10);
                delaySeekBar.setProgress(mills);
                delaySeekBar.setTag(source.getTag());
                delayLayout.setVisibility(View.GONE);
                audioSeekbarLayout.setVisibility(View.GONE);
                // Camera inputs have no audio slider; the null tag also makes any ControlAction
                // close the dialog below.
                this.audioSeekBar.setTag(null);
            } else {
                if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
                    int millis = service.getAudioDelay(source.getTag()) / 100;
                    delaySeekBar.setMax(25);
                    delaySeekBar.setProgress(millis);
                    delaySeekBar.setTag(source.getTag());
                    delayLayout.setVisibility(View.GONE);
                }
                else {
                    delayLayout.setVisibility(View.GONE);
                }

                if (source.getDevType() == SourceType.Drift) {
                    if (camInfoProvider != null) {
                        CamInfo camera = this.camInfoProvider.findCamInfo(source.getTag());
                        if (camera != null) {
                            registerCodeListener();

                            bcsPanel.setCamInfo(camera);
                            bcsPanel.show();
                            bcsPanel.refresh();

                            rtspSetLayout.setVisibility(View.VISIBLE);
                            rtspTcpCheck.setSelected(source.isRtspUseTcp());

                            if (source.getRtspSyncType() == MediaKind.Video) {
                                rtspVideoRadio.setChecked(true);
                                rtspAudioRadio.setChecked(false);
                            }
                            else {
                                rtspVideoRadio.setChecked(false);
                                rtspAudioRadio.setChecked(true);
                            }
                        }
                    }
                }

                // inputPlugged chooses the main sessions over the sub sessions; the public
                // wrappers pass false.
                List<StreamSession> sessions = inputPlugged ? service.getMainSessions() : service.getSubSessions();
                this.audioSeekBar.setTag(null);
                if (sessions != null) {
                    audioSeekbarLayout.setVisibility(View.GONE);
                    StreamSession found = null;
                    for(StreamSession session : sessions) {
                        // The session whose id equals the source tag is used, and the first match
                        // wins.
                        if (session != null && AppUtils.equalsNullSafe(session.getId(), source.getTag())) {
                            found = session;
                            break;
                        }
                    }
                    if (found != null) {
                        this.audioMuteBtn.setSelected(found.isPaused());
                        this.audioSeekBar.setProgress(found.getLevel());
                        // Disabled while muted so the saved level cannot be changed.
                        this.audioSeekBar.setEnabled(!this.audioMuteBtn.isSelected());
                        this.audioSeekBar.setTag(found.getId());

                        // Seekable sources also get the file progress row, primed with the
                        // service's current position and duration.
                        boolean hasMainAudio = service.isSourceSeekable(source.getTag());
                        this.fileProgressLayout.setVisibility(hasMainAudio ? View.VISIBLE : View.GONE);
                        if (hasMainAudio) {
                            this.fileSeekBarCheck.setSelected(source.isFileNoPlaySeekStart());
                            this.fileTime.setText(" ");
                            this.fileSeekBar.setTag(source.getTag());
                            // The position is taken as a percent, the same unit as the file slider
                            // and updateFileProgress.
                            int seeked = (int) service.getCurrentProcess(source.getTag());
                            this.fileSeekBar.setProgress(seeked);
                            int duration = service.getFileDuration(source.getTag());
                            this.updateFileProgress(source.getTag(), seeked, duration);
                        } else {
                            this.fileSeekBar.setTag(null);
                        }
                        audioSeekbarLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // An action needs an audio session: without a session tag the dialog closes and
            // nothing else runs, not even onSettingsUpdated.
            if (action != null && audioSeekBar.getTag() == null) {
                this.dismiss();
                return;
            }

            if (this.callback != null) {
                this.callback.onSettingsUpdated();
            }

            if (action != null) {
                switch(action) {
                    case add:
                        this.increaseVolume();
                        break;
                    case mute:
                        this.toggleMute();
                        break;
                    case sub:
                        this.decreaseVolume();
                        break;
                }

                // The volume change above is kept either way, but the settings are reported
                // visible only when the app is in the foreground; otherwise the dialog closes.
                if (ActivityStack.isAppInForeground(this.getContext().getApplicationContext())) {
                    if (this.callback != null) {
                        this.callback.onSettingsVisible();
                    }
                } else {
                    this.dismiss();
                }
            }

        }
    }

    /**
     * Begins one discovery round: puts the list in edit mode, starts the service's scan, and
     * replaces any pending discovery message with a new one due in 8000 ms. The round is marked as
     * running even when the service is missing.
     */
    public void startDiscovery() {
        if (!discovering) {
            this.cameraAdapter.setEditMode(true);
            HmLogger.logDebug(TAG,"____dv___startDiscovery");
            discovering = true;
            SnService service = SnApplication.getInstance().getSnService();
            if (service != null) {
                service.startVirtualDiscovery();
                try {
                    if (this.discoveryCallback != null && this.discoveryCallback.getHandler() != null) {
                        this.discoveryCallback.getHandler().removeMessages(this.discoveryCallback.getDiscoveryMessage());
                        this.discoveryCallback.getHandler().sendEmptyMessageDelayed(this.discoveryCallback.getDiscoveryMessage(), 8000);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Steps the audio slider down by one, clamped at 0, and sends that level for the session tag.
     * Example: level 3 sends 2; at 0 it stays 0 and 0 is sent again.
     */
    public void decreaseVolume() {
        int progress = this.audioSeekBar.getProgress();
        progress--;
        if (progress < 0) {
            progress = 0;
        }
        this.audioSeekBar.setProgress(progress);
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            String tag = (String)this.audioSeekBar.getTag();
            if (tag != null) {
                service.setSourceVolume(tag, progress);
            }
        }
    }

    /**
     * True only when the dialog is showing and holds exactly this source; a null on either side
     * gives false.
     */
    public boolean isShowingDevice(String src) {
        if (src != null && this.currentId != null && AppUtils.equalsNullSafe(this.currentId, src)) {
            return this.isShowing();
        }
        return false;
    }

    /**
     * Flips the mute button and sends the mute state with the current level, then disables the
     * slider while muted so the level is kept. Without a session tag nothing flips, but
     * onVolumeChanged still fires.
     */
    public void toggleMute() {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null && audioSeekBar != null && audioMuteBtn != null) {
            String tag = (String)this.audioSeekBar.getTag();
            if (tag != null) {
                this.audioMuteBtn.setSelected(!this.audioMuteBtn.isSelected());
                service.setMuteState(tag, this.audioMuteBtn.isSelected(), this.audioSeekBar.getProgress());
                this.audioSeekBar.setEnabled(!this.audioMuteBtn.isSelected());
            }
            if (this.callback != null) {
                this.callback.onVolumeChanged();
            }
        }
    }

    /**
     * Removes the crop box stored under the given tag; null is ignored.
     */
    public void setCropId(String tag) {
        if (tag != null) {
            this.cropHelper.removeBox(tag);
        }
    }

    /**
     * Lets the crop editor release its resources when one exists.
     */
    public void cropReset() {
        if (this.cropHelper != null) {
            this.cropHelper.release();
        }
    }

    /**
     * percent is a percent of total and is only applied while the dialog is showing.
     */
    public void updateProgress(String src, float percent, int total){
        if(this.isShowing()){
            this.updateFileProgress(src, percent, total);
        }
    }

    /**
     * Example: total 200 and percent 25 give an elapsed value of 50 shown against 200. Updates are
     * skipped while the user drags, so they do not fight the thumb.
     */
    private void updateFileProgress(String src, float percent, int total){
        // Only the source bound to the file slider is updated; progress for any other source is
        // ignored.
        boolean isActive = AppUtils.equalsNullSafe((String)this.fileSeekBar.getTag(), src);
        if(isActive && !this.seeking){
            // The total is kept on fileTime so the drag handler can work out elapsed time.
            this.fileTime.setTag(total);
            this.fileSeekBar.setProgress((int)percent);
            this.fileTime.setText(DateTimeUtils.formatMinutesSeconds((int)(total*percent/100))+"/"+DateTimeUtils.formatMinutesSeconds(total));
        }
    }

    /**
     * Steps the audio slider up by one, clamped at its maximum, and sends the level. Example: with
     * max 10, level 10 stays 10 and 10 is sent again.
     */
    public void increaseVolume(){
        int progress = this.audioSeekBar.getProgress();
        progress++;
        if(progress > this.audioSeekBar.getMax()){
            progress = this.audioSeekBar.getMax();
        }
        this.audioSeekBar.setProgress(progress);
        SnService service = SnApplication.getInstance().getSnService();
        if(service != null){
            String tag = (String)this.audioSeekBar.getTag();
            if(tag != null){
                service.setSourceVolume(tag,progress);
            }
        }
    }

    /**
     * Inflates the layout, looks up every view and wires all listeners. Order matters: togcamBtn
     * is found before initCameraDialog anchors the list to it, and the field initializers that
     * create the two radio-group listeners run before this body.
     */
    public VideoSettingsDialog(Context context,boolean flag) {
        super(context, R.style.DefaultDialogStyle);

        this.context = context;
        this.cameraFlag = flag;
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.view_video_settings_dialog, null);
        this.setContentView(inflatedView);

        SnApplication.getInstance().getSnService();
        // The Drift panel closes this whole dialog through its dismiss listener.
        bcsPanel = new DriftSettingsPanel(context, inflatedView);
        bcsPanel.setDismissListener(new DriftSettingsPanel.DialogDismisser() {

            @Override
            public void dismiss() {
                VideoSettingsDialog.this.dismiss();
            }
        });
        this.bcsLayout = inflatedView.findViewById(R.id.bcs_layout);
        this.brightnessLayout = inflatedView.findViewById(R.id.brightness_seekbar_layout);
        this.contrastLayout = inflatedView.findViewById(R.id.contrast_seekbar_layout);
        this.saturationLayout = inflatedView.findViewById(R.id.saturation_seekbar_layout);
        this.hueLayout = inflatedView.findViewById(R.id.hue_seekbar_layout);
        this.gammaLayout = inflatedView.findViewById(R.id.gamma_seekbar_layout);
        this.whiteBalanceLayout = inflatedView.findViewById(R.id.white_blance_seekbar_layout);
        this.brightnessSeekBar = (SeekBar)inflatedView.findViewById(R.id.brightness_seekbar);
        this.brightnessText = (TextView)inflatedView.findViewById(R.id.brightness_text);
        this.contrastSeekBar = (SeekBar)inflatedView.findViewById(R.id.contrast_seekbar);
        this.contrastText = (TextView)inflatedView.findViewById(R.id.contrast_text);
        this.saturationSeekBar = (SeekBar)inflatedView.findViewById(R.id.saturation_seekbar);
        this.saturationText = (TextView)inflatedView.findViewById(R.id.saturation_text);
        this.hueSeekBar = (SeekBar)inflatedView.findViewById(R.id.hue_seekbar);
        this.hueText = (TextView)inflatedView.findViewById(R.id.hue_text);
        this.gammaSeekBar = (SeekBar)inflatedView.findViewById(R.id.gamma_seekbar);
        this.gammaText = (TextView)inflatedView.findViewById(R.id.gamma_text);
        this.whiteBalanceSeekBar = (SeekBar)inflatedView.findViewById(R.id.white_blance_seekbar);
        this.whiteBalanceText = (TextView)inflatedView.findViewById(R.id.white_blance_text);
        inflatedView.findViewById(R.id.white_blance_seekbar_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each +/- button works the same way: step its slider by one and apply it to the
                // source held in bcsLayout's tag. SeekBar clamps setProgress to its range, so a
                // step past either end applies the same value again.
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                whiteBalanceSeekBar.setProgress(whiteBalanceSeekBar.getProgress() + 1);
                applyBcsSeekBar(whiteBalanceSeekBar, tag);
            }
        });
        inflatedView.findViewById(R.id.white_blance_seekbar_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                whiteBalanceSeekBar.setProgress(whiteBalanceSeekBar.getProgress() - 1);
                applyBcsSeekBar(whiteBalanceSeekBar, tag);
            }
        });
        inflatedView.findViewById(R.id.gamma_seekbar_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                gammaSeekBar.setProgress(gammaSeekBar.getProgress() + 1);
                applyBcsSeekBar(gammaSeekBar, tag);
            }
        });
        inflatedView.findViewById(R.id.gamma_seekbar_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                gammaSeekBar.setProgress(gammaSeekBar.getProgress() - 1);
                applyBcsSeekBar(gammaSeekBar, tag);
            }
        });
        inflatedView.findViewById(R.id.brightness_seekbar_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                brightnessSeekBar.setProgress(brightnessSeekBar.getProgress() + 1);
                applyBcsSeekBar(brightnessSeekBar, tag);
            }
        });
        inflatedView.findViewById(R.id.brightness_seekbar_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                brightnessSeekBar.setProgress(brightnessSeekBar.getProgress() - 1);
                applyBcsSeekBar(brightnessSeekBar, tag);
            }
        });
        inflatedView.findViewById(R.id.contrast_seekbar_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                contrastSeekBar.setProgress(contrastSeekBar.getProgress() + 1);
                applyBcsSeekBar(contrastSeekBar, tag);
            }
        });
        inflatedView.findViewById(R.id.contrast_seekbar_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                contrastSeekBar.setProgress(contrastSeekBar.getProgress() - 1);
                applyBcsSeekBar(contrastSeekBar, tag);
            }
        });
        inflatedView.findViewById(R.id.saturation_seekbar_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                saturationSeekBar.setProgress(saturationSeekBar.getProgress() + 1);
                applyBcsSeekBar(saturationSeekBar, tag);
            }
        });
        inflatedView.findViewById(R.id.saturation_seekbar_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                saturationSeekBar.setProgress(saturationSeekBar.getProgress() - 1);
                applyBcsSeekBar(saturationSeekBar, tag);
            }
        });
        inflatedView.findViewById(R.id.hue_seekbar_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                hueSeekBar.setProgress(hueSeekBar.getProgress() + 1);
                applyBcsSeekBar(hueSeekBar, tag);
            }
        });
        inflatedView.findViewById(R.id.hue_seekbar_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                hueSeekBar.setProgress(hueSeekBar.getProgress() - 1);
                applyBcsSeekBar(hueSeekBar, tag);
            }
        });

        // Restores defaults. Camera inputs move the four sliders to a fresh CameraSettings' values
        // and save them; USB sources reset the controller, copy its new values into paramValues
        // and move the sliders. bcsLayout's tag must hold a source when this runs.
        inflatedView.findViewById(R.id.recover_hdmi_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SourceRecord tag = (SourceRecord)bcsLayout.getTag();

                if (tag.getVideoSource() == InputType.Camera) {
                    CameraSettings setting = new CameraSettings();
                    brightnessSeekBar.setProgress(setting.getBrightness());
                    contrastSeekBar.setProgress(setting.getContrast());
                    saturationSeekBar.setProgress(setting.getSaturation());
                    hueSeekBar.setProgress(setting.getHue());
                    saveBcsParams(tag.getTag());
                } else if (SourceHelper.isUsbSource(tag.getVideoSource())) {
                    SnService service = SnApplication.getInstance().getSnService();
                    UvcCameraController.ParamSettings paramSettings = service.getCameraController(tag.getTag());
                    if (paramSettings != null) {
                        paramSettings.resetParams();
                        if (paramValues != null) {
                            paramValues.put(SourceHelper.ImageAdjustment.brightness.toString(), paramSettings.getBrightness());
                            paramValues.put(SourceHelper.ImageAdjustment.contrast.toString(), paramSettings.getContrast());
                            paramValues.put(SourceHelper.ImageAdjustment.saturation.toString(), paramSettings.getSaturation());

                            if (DeviceChecks.isUsbCamera(tag.getVideoSource())) {
                                paramValues.put(SourceHelper.ImageAdjustment.gamma.toString(), paramSettings.getGamma());
                                paramValues.put(SourceHelper.ImageAdjustment.white_balance.toString(), paramSettings.getWhiteBalance());
                                paramValues.put(SourceHelper.ImageAdjustment.hue.toString(), paramSettings.getHue());
                            }
                        }

                        applyParamSeekBars();
                    }
                }
            }
        });

        this.whiteBalanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags reach the source; programmatic setProgress calls just update the
                // label.
                if (fromUser) {
                    SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                    applyBcsSeekBar(seekBar, tag);
                }
                whiteBalanceText.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.gammaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                    applyBcsSeekBar(seekBar, tag);
                }
                gammaText.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                    applyBcsSeekBar(seekBar, tag);
                }
                brightnessText.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                    applyBcsSeekBar(seekBar, tag);
                }
                contrastText.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                    applyBcsSeekBar(seekBar, tag);
                }
                saturationText.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    SourceRecord tag = (SourceRecord)bcsLayout.getTag();
                    applyBcsSeekBar(seekBar, tag);
                }
                hueText.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.sourceName = (TextView)inflatedView.findViewById(R.id.source_name);
        this.playBtn = inflatedView.findViewById(R.id.play_btn);
        this.flashlightBtn = inflatedView.findViewById(R.id.flashlight_btn);
        this.togcamBtn = inflatedView.findViewById(R.id.togcam_btn);
        this.refreshBtn = inflatedView.findViewById(R.id.refresh_btn);
        this.refreshHdmiBtn = inflatedView.findViewById(R.id.refresh_hdmi_btn);
        this.rotateHdmiBtn = inflatedView.findViewById(R.id.rotate_hdmi_btn);
        this.mirrorBtn = inflatedView.findViewById(R.id.mirror_btn);
        this.localSrtCodeBtn = inflatedView.findViewById(R.id.local_srt_code_btn);
        this.deleteBtn = inflatedView.findViewById(R.id.delete_btn);
        // Passes the current id to the delete listener; the dialog itself stays open.
        inflatedView.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(currentId);
                }
            }
        });
        this.playBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SnService service = SnApplication.getInstance().getSnService();
                if(service != null && currentId != null){
                    // Flips the button's selected state, which updateButtonVisibility sets to true
                    // while the file is playing, and sends the new state.
                    boolean next = !v.isSelected();
                    v.setSelected(next);
                    service.setFilePlaying(currentId,next);
                }
            }
        });
        this.flashlightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SnService service = SnApplication.getInstance().getSnService();
                if (service != null && service.getCameraControl() != null) {
                    service.getCameraControl().toggleFlashlight();
                }
            }
        });
        this.togcamBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the camera list off, this switches cameras directly through the camera
                // control.
                if (cameraDialogEnabled) {
                    VideoSettingsDialog.this.showCameraDialog();
                } else {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null && service.getCameraControl() != null) {
                        service.getCameraControl().switchCamera();
                    }
                }
            }
        });
        this.refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SnService service = SnApplication.getInstance().getSnService();
                if (service != null && currentId != null) {
                    service.refreshSource(currentId);
                }
            }
        });
        this.refreshHdmiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SnService service = SnApplication.getInstance().getSnService();
                if (service != null && currentId != null) {
                    // The refresh notice is sent before the refresh and before dismiss clears
                    // currentId.
                    if (callback != null) {
                        callback.onRefreshStarted(VideoSettingsDialog.this.getContext().getString(R.string.refreshing));
                    }
                    service.refreshSource(currentId);
                    dismiss();
                }
            }
        });
        this.rotateHdmiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SnService service = SnApplication.getInstance().getSnService();
                if (service != null && currentId != null) {
                    // The owner is told before the service rotates the source, and the dialog then
                    // closes.
                    if (callback != null) {
                        callback.onRotateRequested(currentId);
                    }
                    service.rotateSource(currentId);
                    dismiss();
                }
            }
        });

        this.mirrorBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SnService service = SnApplication.getInstance().getSnService();
                if (service != null && currentId != null) {
                    service.mirrorSource(currentId);
                    dismiss();
                }
            }
        });

        this.localSrtCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentSource != null) {
                    // The first URL always goes into the QR screen, and a second one, if present,
                    // is added as url2. With no URLs nothing opens.
                    List<String> urlList = currentSource.getSrtUrls();
                    if (urlList != null && urlList.size()>0) {
                        Intent intent = new Intent(context, DialogQRCode.class);
                        intent.putExtra(IntentKey.url.getKey(), urlList.get(0));
                        intent.putExtra(IntentKey.desc.getKey(), context.getString(R.string.channel_pushaddr));
                        intent.putExtra(IntentKey.flag.getKey(), true);
                        if(urlList.size()>1){
                            intent.putExtra(IntentKey.url2.getKey(), urlList.get(1));
                            intent.putExtra(IntentKey.desc2.getKey(), context.getString(R.string.channel_pushaddr));
                        }
                        context.startActivity(intent);
                    }
                }
            }
        });

        this.setCanceledOnTouchOutside(true);
        this.setContentView(inflatedView);
        this.setCancelable(true);
        DialogHelper.centerDialog(this);

        audioSeekbarLayout = inflatedView.findViewById(R.id.audio_seekbar_layout);
        audioMuteBtn = (ImageView)inflatedView.findViewById(R.id.audio_mute_btn);
        audioMuteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleMute();
            }
        });
        audioSeekBar = (SeekBar)inflatedView.findViewById(R.id.seekbar);
        // Range 0 to 10, starting at 3 until a session's level is loaded.
        audioSeekBar.setMax(10);
        audioSeekBar.setProgress(3);
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        String tag = (String)audioSeekBar.getTag();
                        if (tag != null) {
                            service.setSourceVolume(tag, progress);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The owner hears about volume only when the drag ends, not on every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (callback != null) {
                    callback.onVolumeChanged();
                }
            }
        });

        fileProgressLayout = inflatedView.findViewById(R.id.file_progress_layout);
        fileSeekBar = (SeekBar)inflatedView.findViewById(R.id.file_seekbar);
        fileSeekBarCheck = (ImageView)inflatedView.findViewById(R.id.file_seekbar_check);
        fileSeekBarCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean next = !v.isSelected();
                v.setSelected(next);
                if (currentSource != null) {
                    currentSource.setFileNoPlaySeekStart(next);
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        service.updateSourceOption(currentSource.getTag(), currentSource.getConfig());
                    }
                }
            }
        });
        fileTime = (TextView)inflatedView.findViewById(R.id.file_time);
        fileSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    SnService service = SnApplication.getInstance().getSnService();
                    String tag = (String)fileSeekBar.getTag();
                    // fileTime's tag holds the total from updateFileProgress; without it only the
                    // seek is sent.
                    if(fileTime.getTag()!= null){
                        int total = (Integer)fileTime.getTag();
                        // Multiplying before dividing keeps precision in integer math. Example:
                        // total 200 and progress 30 give 200*30/100 = 60.
                        int cur = total*progress/100;
                        fileTime.setText(DateTimeUtils.formatMinutesSeconds(cur)+"/"+DateTimeUtils.formatMinutesSeconds(total));
                    }
                    if(tag != null){
                        // The seek is sent as the slider percent, not in time units.
                        service.seekFile(tag,progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Blocks updateFileProgress from moving the thumb until the drag ends.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
            }
        });

        delayLayout = inflatedView.findViewById(R.id.delay_seekbar_layout);
        delayText = (TextView)inflatedView.findViewById(R.id.delay_text);
        delaySeekBar = (SeekBar)inflatedView.findViewById(R.id.delay_seekbar);
        delaySeekBar.setMax(10);
        delayText.setText("0"+getContext().getString(R.string.secord));
        delaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // "#0.0" keeps one decimal and a leading zero, so progress 7 shows 0.7 followed by
                // the seconds unit.
                NumberFormat format = new DecimalFormat("#0.0");
                String text = format.format(progress * 0.1f);
                delayText.setText(text+getContext().getString(R.string.secord));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SnService service = SnApplication.getInstance().getSnService();
                if (service != null) {
                    String tag = (String)delaySeekBar.getTag();
                    if (tag != null) {
                        // On release the delay goes out in milliseconds, progress times 100, as
                        // both values of setFileDelay. Example: progress 5 sends 500 and 500.
                        int mills = seekBar.getProgress();
                        mills *= 100;
                        service.setFileDelay(tag,mills,mills);
                    }
                }
            }
        });

        aspectLayout = inflatedView.findViewById(R.id.aspect_layout);
        aspectGroup = (RadioGroup)inflatedView.findViewById(R.id.radiogroup);
        // The listener field is already set here, since field initializers run before the
        // constructor body.
        aspectGroup.setOnCheckedChangeListener(this.aspectChangeListener);

        speedLayout = inflatedView.findViewById(R.id.playspeed_layout);
        speedGroup = (RadioGroup)inflatedView.findViewById(R.id.playspeed_radiogroup);
        speedGroup.setOnCheckedChangeListener(this.speedChangeListener);

        this.initRtspViews(inflatedView);
        this.initTypeSizeViews(context, inflatedView);
        this.initShapeViews(inflatedView);
        this.initCropViews(context, inflatedView);
        // The dialog width follows cameraFlag and is set after every view is wired.
        ScreenUtils.setWideDialogWidth(this.getWindow(), cameraFlag);
        // The camera-type list exists only when this flag is true at this point.
        if (cameraDialogEnabled) {
            initCameraDialog(context);
        }

    }

    /**
     * Applies the chosen aspect to the tagged source. CodecBex sources go through setAspectType (the box fit),
     * others through setAspectMode, and both are then stored (updateAspectRatio). Ignored while muted or with no
     * tagged source.
     */
    private RadioGroup.OnCheckedChangeListener aspectChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (!aspectListening)
                return;

            SourceRecord source = (SourceRecord)group.getTag();
            if (source == null) {
                return;
            }
            AspectRatioMode aspect = null;
            switch(checkedId) {
                case R.id.rb_keep:
                    aspect = AspectRatioMode.Keep;
                    break;
                case R.id.rb_fill:
                    aspect = AspectRatioMode.Fill;
                    break;
                case R.id.rb_crop:
                    aspect = AspectRatioMode.Crop;
                    break;
            }

            if (aspect != null) {
                HmLogger.logDebug(TAG, "check asp:" + aspect);
                // The record's aspect is updated first and regardless of whether the service is
                // available.
                source.setAspectRatioType(aspect);
                SnService service = SnApplication.getInstance().getSnService();
                if (service != null) {
                    if (source.getDevType() == SourceType.CodecBex) {
                        service.setAspectType(source.getTag(), aspect);
                    } else {
                        service.setAspectMode(source.getTag(), aspect);
                    }
                    // Both kinds of source then have the chosen aspect stored through
                    // updateAspectRatio.
                    service.updateAspectRatio(source.getTag(), aspect);
                }
                if (callback != null) {
                    callback.onAspectChanged(source.getTag());
                }
            }
        }
    };

    /**
     * Maps the checked radio back to a PlaybackSpeed and sets it on the tagged source. It ignores
     * checks while muted and when the group has no source tag.
     */
    private RadioGroup.OnCheckedChangeListener speedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (!speedListening)
                return;

            SourceRecord source = (SourceRecord)group.getTag();
            if (source == null) {
                return;
            }
            PlaybackSpeed speed = null;

            switch (checkedId) {
                case R.id.ps_rb_0:
                    speed = PlaybackSpeed.Speed_0_25;
                    break;
                case R.id.ps_rb_1:
                    speed = PlaybackSpeed.Speed_0_5;
                    break;
                case R.id.ps_rb_2:
                    speed = PlaybackSpeed.Speed_0_75;
                    break;
                case R.id.ps_rb_3:
                    speed = PlaybackSpeed.Speed_1_0;
                    break;
                case R.id.ps_rb_4:
                    speed = PlaybackSpeed.Speed_1_25;
                    break;
                case R.id.ps_rb_5:
                    speed = PlaybackSpeed.Speed_1_5;
                    break;
                case R.id.ps_rb_6:
                    speed = PlaybackSpeed.Speed_2_0;
                    break;
            }

            if (speed != null) {
                SnService service = SnApplication.getInstance().getSnService();
                if (service != null) {
                    service.setPlaybackSpeed(source.getTag(), speed);
                }
            }
        }
    };

    /**
     * Both flags start false, so the group listeners ignore checks until the first load has set
     * them true.
     */
    private boolean speedListening = false;
    private boolean aspectListening = false;
    /**
     * Drift camera settings panel built in the constructor; dismiss clears its camera.
     */
    DriftSettingsPanel bcsPanel;
    /**
     * Layout mode from setMode; null until setMode is first called.
     */
    DirectorLayout mode;

}
