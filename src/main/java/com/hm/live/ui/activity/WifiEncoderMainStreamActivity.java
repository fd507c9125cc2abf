/*
 * Screen for reading and editing a single device's main-stream video encoder, image and audio
 * settings; the device is identified by a serial read from the launching intent. Requests go out
 * through `service`, and replies come back on the listener callbacks registered with ListenerHub.
 * Each callback drops events for other serials (and for non-main sources where a source is given)
 * and posts a numbered message to `handler`, which updates the cached Settings2/AudioConfig and
 * the views. Click handlers validate input, copy the cached config, apply the edits and submit the
 * copy; audio changes and a switch to H.265 first pass through a confirmation popup. After an
 * encoder change is applied, a stream config whose transport matches the new codec is pushed next.
 */
package com.hm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base2.TitleBarActivity;

import app.model3.VideoResolution;
import app.model3.FrameRateSimple;
import app.model3.VideoCodecOption;
import app.model3.IntentKey;

import app.adapter.OnItemActionListener;

import app.util2.DialogHelper;
import app.util2.KeyboardUtils;

import app.listener.AccountListener3;
import app.listener.AccountCallback;
import app.listener.OptionListener;
import app.listener.TransferListener;
import app.listener.ProfileListener2;
import app.listener.ProgressListener3;
import app.listener.StringPairCallback;
import app.listener.ListenerHub;

import app.util3.AppUtils;
import app.util3.DeviceChecks;

import app.config2.InputSource;

import app.device.model.AudioConfig;
import app.device.model.DevRecord;
import app.device.model.Margins;
import app.device.model.StreamConfig;
import app.device.model.EncoderConfig;
import app.device.model.Settings2;

/**
 * Implements the listener interfaces so that ListenerHub can deliver device replies here; getId
 * registers the activity and onCreate2 unregisters it.
 */
public class WifiEncoderMainStreamActivity extends TitleBarActivity implements ProfileListener2, OptionListener,
        AccountCallback, AccountListener3, ProgressListener3, StringPairCallback, TransferListener {

    /**
     * Picker rows that open the shared itemDialog; the audio ones are toggled by
     * setAudioItemsEnabled, and resolution and fps by setControlsEnabled.
     */
    @BindView(R.id.item_audio)
    View mItemAudio;
    @BindView(R.id.item_resampling)
    View mItemResample;
    @BindView(R.id.item_audio_input)
    View mItemAudioInput;
    @BindView(R.id.item_fps)
    View mItemFps;
    @BindView(R.id.item_resolution)
    View mItemResolution;
    /**
     * Submits the audio settings; it is enabled only together with the audio rows, which happens
     * after audio info has arrived.
     */
    @BindView(R.id.set_btn3)
    View mButton3;

    /**
     * Each label's tag holds the enum value currently chosen, and submit handlers read the tag
     * rather than the text, so the show* helpers always set both.
     */
    @BindView(R.id.text_audio)
    TextView mAudioText;
    @BindView(R.id.text_resampling)
    TextView mResampleText;
    @BindView(R.id.text_audio_input)
    TextView mAudioInputText;
    @BindView(R.id.text_fps)
    TextView mFpsTextView;
    @BindView(R.id.text_resolution)
    TextView mResolutionTextView;

    /**
     * Image fields stored in Margins: contrast goes to top, saturation to bottom, brightness to
     * left and hue to right, both when sending (setBCSs) and when displaying (showBcsParams).
     */
    @BindView(R.id.edit_contrast)
    EditText mContrasteEditText;
    @BindView(R.id.edit_brightness)
    EditText mBrightnessEditText;
    @BindView(R.id.edit_hue)
    EditText mHueEditText;
    @BindView(R.id.edit_saturation)
    EditText mSaturationEditText;

    /**
     * Encoder fields stored in EncoderConfig: rate goes to bitrate, fps to keyframeInterval and
     * gop to minQuality.
     */
    @BindView(R.id.edit_rate)
    EditText mRateEditText;
    @BindView(R.id.edit_fps)
    EditText mFpsEditText;
    @BindView(R.id.edit_gop)
    EditText mGopEditText;
    @BindView(R.id.set_btn1)
    View mButton1;
    @BindView(R.id.set_btn2)
    View mButton2;
    /**
     * Pull-to-refresh indicator; it is stopped by message 254 or 255, or at once when the settings
     * request returns a special state.
     */
    @BindView(R.id.refresh_layout)
    SwipyRefreshLayout mRefreshLayout;
    /**
     * Its tag holds the selected VideoCodecOption, which setResolutionParams requires before
     * submitting.
     */
    @BindView(R.id.text_h26)
    TextView mH26TextView;


    /**
     * Serial from the intent; every callback compares against it with equalsNullSafe, so replies
     * for other devices are ignored.
     */
    private String deviceSerial;
    private DevRecord deviceInfo;

    /**
     * Latest settings from message 255; messages 251, 252 and 253 replace its overlay, stream and
     * encoder parts with the values the device confirmed.
     */
    private Settings2 encoderSettings;
    /**
     * Latest audio config from message 249; setAudio refuses to submit while it is null and uses
     * it as the base for the copy it sends.
     */
    private AudioConfig audioSettings;

    /**
     * One list dialog shared by every picker; each row click swaps its items before showing it,
     * and onItemClick dispatches on the item's runtime type.
     */
    private ListItemDialog itemDialog;

    /**
     * Choice lists built once in initDialogData from enum values; resampleList leaves out k_32.
     */
    private List<AudioConfig.Resampling> resampleList;
    private List<AudioConfig.InputMode> audioInputList;
    private List<AudioConfig.BitRate> audioList;
    private List<VideoResolution> resolutionList;
    private List<FrameRateSimple> fpsList;
    private List<VideoCodecOption> h26List;

    /**
     * Created as a field initializer, so it binds to the looper of the thread that builds the
     * activity; callbacks post here so that views are changed only inside handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by onStringPairB with an error text.
                case 244:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 245:
                    // Reboot finished
                    dismissLoading();
                    showErrorToastRes(R.string.reboot_success);
                    // The result is set before finish() so the launching screen receives
                    // RESULT_OK; posted by onStringB.
                    setResult(RESULT_OK);
                    finish();
                    break;
                // Posted by onProgressUpdate with its error text.
                case 246:
                    // Setting audio failed
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 247:
                    // Audio set, reload the audio settings
                    if (service != null) {
                        // Posted by onProgressChanged. A special-state code means the reload was
                        // not started, so the spinner is hidden; otherwise the spinner stays up
                        // while waiting for the reply. showSubmitFailure gets the code in both
                        // cases.
                        int result = service.reloadAudioSettings(deviceSerial);
                        if (!DeviceChecks.isNotSpecialState(result)) {
                            dismissLoading();
                        } else {
                            showLoading();
                        }
                        showSubmitFailure(result);
                    }
                    break;
                // Posted by onProfileChanged with an error text.
                case 248:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 249:
                    // Show audio settings
                    dismissLoading();
                    // Posted by onProfileUpdated. The audio rows are enabled only once real values
                    // exist, because setAudio depends on audioSettings.
                    if (msg.obj != null) {
                        audioSettings = (AudioConfig) msg.obj;
                        setAudioItemsEnabled(true);
                        showAudio(audioSettings.getBitRate());
                        showResample(audioSettings.getResampling());
                        showAudioInput(audioSettings.getInputMode());
                    }
                    break;
                // Posted by both onOption and onFileReady, the error paths for stream and image
                // changes on the main source.
                case 250:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                case 251:
                    // Image params set
                    dismissLoading();
                    showErrorToastRes(R.string.set_success);
                    if (msg.obj != null) {
                        // Posted by onFileFailed with the Margins the device applied; they replace
                        // the cached overlay and refill the four image fields.
                        Margins tmp = (Margins) msg.obj;
                        encoderSettings.setTextOverlay(tmp);
                        showBcsParams(encoderSettings.getTextOverlay());
                    }
                    break;
                case 252:
                    // Stream config set
                    dismissLoading();
                    showErrorToastRes(R.string.wifi_settings_set_success_toast);
                    if (msg.obj != null) {
                        // Posted by onOptionObject; only the cache is updated, since no view here
                        // shows stream fields.
                        StreamConfig tmp = (StreamConfig) msg.obj;
                        encoderSettings.setStreamConfig(tmp);
                    }
                    break;
                case 253:
                    // Encoder params set, then push the matching stream format
                    dismissLoading();
                    if (msg.obj != null) {
                        EncoderConfig tmp = (EncoderConfig) msg.obj;
                        encoderSettings.setEncoderConfig(tmp);
                        showResolutionParams(encoderSettings.getEncoderConfig());
                        if (service != null) {
                            // A fresh StreamConfig copies the cached one when present, so every
                            // other stream field is kept; only the transport changes, set to the
                            // format of the codec just applied. Its result returns as message 252
                            // or 250.
                            StreamConfig streamConfig = new StreamConfig();
                            if (encoderSettings.getStreamConfig() != null)
                            streamConfig.copyFrom(encoderSettings.getStreamConfig());
                            streamConfig.setTransport(VideoCodecOption.fromCodec(tmp.getCodec()).getFormat());
                            int result = service.setStreamParams(deviceSerial, InputSource.main, streamConfig);
                            if (DeviceChecks.isNotSpecialState(result)) {
                                showLoadingProgress(R.string.in_setting);
                            }
                            showSubmitFailure(result);
                        }
                    }
                    break;
                case 254:
                    // Loading settings failed
                    mRefreshLayout.setRefreshing(false);
                    showErrorToast((String) msg.obj);
                    break;
                case 255:
                    // Settings loaded
                    mRefreshLayout.setRefreshing(false);
                    if (msg.obj != null) {
                        // Posted by onAccountObject; this re-enables the controls that getIp
                        // disabled before refreshing.
                        setControlsEnabled(true);
                        encoderSettings = (Settings2) msg.obj;
                        showResolutionParams(encoderSettings.getEncoderConfig());
                        showBcsParams(encoderSettings.getTextOverlay());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getBitrate() {
        // Returns the layout resource for this screen.
        return R.layout.activity_encoder_mainstream;
    }

    @OnClick(R.id.item_fps)
    public void setFps() {
        // Shows the frame-rate presets; picking one writes its fps into both the edit and the
        // label via showFps.
        if (itemDialog != null) {
            itemDialog.setItems(fpsList);
            DialogHelper.showDialogSafely(itemDialog);
        }
    }

    @OnClick(R.id.item_h26)
    public void setH26() {
        // Shows the codec options; picking one sets the label text and its tag via showH26.
        if (itemDialog != null) {
            itemDialog.setItems(h26List);
            DialogHelper.showDialogSafely(itemDialog);
        }
    }

    @Override
    public void getIp() {
        // Disables every input so nothing is submitted against stale values, then requests fresh
        // data; messages 255 and 249 enable the controls again.
        setControlsEnabled(false);
        setAudioItemsEnabled(false);
        refreshDeviceState();
    }

    public void refreshDeviceState() {
        // Requests stream settings and audio info. Replies arrive through
        // onAccountObject/onAccountNamed and onProfileUpdated/onProfileChanged. Only the stream
        // request's code is checked: a special state stops the refresh indicator at once instead
        // of waiting for 254 or 255.
        if (service != null) {
            int result = service.requestStreamSettings(deviceSerial);
            service.requestAudioInfo(deviceSerial);
            if (!DeviceChecks.isNotSpecialState(result)) {
                mRefreshLayout.setRefreshing(false);
            }
            showSubmitFailure(result);
        }
    }

    @Override
    public void getId() {
        // Registers for device callbacks; onCreate2 removes the registration, so the two must stay
        // paired.
        ListenerHub.getInstance().addListener(this);
    }

    @Override
    protected void initViews() {
        // When an edit gains focus its cursor moves to the end, ready for appending or deleting
        // digits.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (view instanceof EditText) {
                        KeyboardUtils.moveCursorToEnd((EditText) view);
                    }
                }
            }
        };
        findViewById(R.id.item_h26).setVisibility(View.VISIBLE);
        findViewById(R.id.item_h26_divide).setVisibility(View.VISIBLE);

        mRateEditText.setOnFocusChangeListener(focusChangeListener);

        mBrightnessEditText.setOnFocusChangeListener(focusChangeListener);
        mContrasteEditText.setOnFocusChangeListener(focusChangeListener);
        mFpsEditText.setOnFocusChangeListener(focusChangeListener);
        mGopEditText.setOnFocusChangeListener(focusChangeListener);
        mHueEditText.setOnFocusChangeListener(focusChangeListener);
        mSaturationEditText.setOnFocusChangeListener(focusChangeListener);

        // Builds the choice lists and itemDialog before any picker row can be clicked.
        initDialogData();

        // Bitrate filter: accepts returns true for blank text so the field can be cleared, and
        // false for non-integers or values outside 0 to 12000; replaceText returns "12000" for
        // larger integers and null otherwise. setResolutionParams also requires a minimum of 16.
        mRateEditText.setFilters(new InputFilter[]{KeyboardUtils.createFilter(new KeyboardUtils.TextFilter() {
            @Override
            public boolean accepts(CharSequence source) {
                String tmp = source.toString();
                if (AppUtils.isBlank(tmp)) return true;
                try {
                    int code = Integer.valueOf(tmp);
                    if (code < 0 || code > 12000) {
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    // Reject
                }
                return false;
            }

            @Override
            public String replaceText(CharSequence source) {
                try {
                    String tmp = source.toString();
                    int code = Integer.valueOf(tmp);
                    if (code > 12000) {
                        return "12000";
                    }
                } catch (Exception e) {
                }
                return null;
            }
        })});

        // Fps filter: same pattern with a range of 0 to 60 and a cap of "60"; the submit check
        // also requires at least 5.
        mFpsEditText.setFilters(new InputFilter[]{KeyboardUtils.createFilter(new KeyboardUtils.TextFilter() {
            @Override
            public boolean accepts(CharSequence source) {
                String tmp = source.toString();
                if (AppUtils.isBlank(tmp)) return true;
                try {
                    int code = Integer.valueOf(tmp);
                    if (code < 0 || code > 60) {
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    // Reject
                }
                return false;
            }

            @Override
            public String replaceText(CharSequence source) {
                try {
                    String tmp = source.toString();
                    int code = Integer.valueOf(tmp);
                    if (code > 60) {
                        return "60";
                    }
                } catch (Exception e) {
                }
                return null;
            }
        })});

        // Gop filter: same pattern with a range of 0 to 200 and a cap of "200"; the submit check
        // also requires at least 2.
        mGopEditText.setFilters(new InputFilter[]{KeyboardUtils.createFilter(new KeyboardUtils.TextFilter() {
            @Override
            public boolean accepts(CharSequence source) {
                String tmp = source.toString();
                if (AppUtils.isBlank(tmp)) return true;
                try {
                    int code = Integer.valueOf(tmp);
                    if (code < 0 || code > 200) {
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    // Reject
                }
                return false;
            }

            @Override
            public String replaceText(CharSequence source) {
                try {
                    String tmp = source.toString();
                    int code = Integer.valueOf(tmp);
                    if (code > 200) {
                        return "200";
                    }
                } catch (Exception e) {
                }
                return null;
            }
        })});

        // One filter array is shared by the four image edits. Unlike the filters above, accepts
        // returns false for blank text; replaceText clamps negatives to "0" and values above 100
        // to "100".
        InputFilter[] bcsFilters = new InputFilter[]{KeyboardUtils.createFilter(new KeyboardUtils.TextFilter() {
            @Override
            public boolean accepts(CharSequence source) {
                try {
                    int code = Integer.valueOf(source.toString());
                    if (code >= 0 && code <= 100) {
                        return true;
                    }
                } catch (Exception e) {
                    // Reject
                }
                return false;
            }

            @Override
            public String replaceText(CharSequence source) {
                try {
                    String tmp = source.toString();
                    int code = Integer.valueOf(tmp);
                    if (code < 0) {
                        return "0";
                    } else if (code > 100) {
                        return "100";
                    }
                } catch (Exception e) {
                }
                return null;
            }
        })};
        mContrasteEditText.setFilters(bcsFilters);
        mSaturationEditText.setFilters(bcsFilters);
        mBrightnessEditText.setFilters(bcsFilters);
        mHueEditText.setFilters(bcsFilters);

        // The popup type is set by the caller: 0 comes from setAudio and 1 from an H.265 choice in
        // setResolutionParams. Its data is the prepared config, so confirming sends exactly what
        // was validated.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object o) {
                dialog.dismiss();
                int type = getPopupDialog().getType();
                if (type == 0) {
                    // Audio setting
                    AudioConfig tmp = (AudioConfig) o;
                    if (service != null) {
                        // The outcome arrives as message 247 on success or 246 on error; the
                        // loading view is shown only when the request was not refused outright.
                        int result = service.setAudioSettings(deviceSerial, tmp);
                        showSubmitFailure(result);
                        if (DeviceChecks.isNotSpecialState(result)) {
                            showLoadingProgress(R.string.in_setting);
                        }
                    }
                } else if (type == 1) {
                    // H26
                    if (service != null) {
                        EncoderConfig encoderConfig = (EncoderConfig) o;
                        // The outcome arrives as message 253, which then pushes the matching
                        // stream format, or as 250 on error.
                        int result = service.setEncoderParams(deviceSerial, InputSource.main, encoderConfig);
                        if (DeviceChecks.isNotSpecialState(result)) {
                            showLoadingProgress(R.string.in_setting);
                        }
                        showSubmitFailure(result);
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object o) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate2() {
        // Teardown: unregisters from ListenerHub, removes every pending handler message (a null
        // token matches all) and dismisses the picker, so a late reply cannot reach the views.
        ListenerHub.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
        DialogHelper.dismissDialog(itemDialog);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Reads the device serial and record from the intent; every request and callback filter
        // here depends on this serial.
        deviceSerial = intent.getStringExtra(IntentKey.ip.getKey());
        deviceInfo = (DevRecord) intent.getSerializableExtra(IntentKey.serializable.getKey());
    }

    @OnClick(R.id.item_resolution)
    public void setResolution() {
        // Shows the resolution presets; picking one also prefills the bitrate edit with that
        // preset's bitrate.
        if (itemDialog != null) {
            itemDialog.setItems(resolutionList);
            DialogHelper.showDialogSafely(itemDialog);
        }
    }

    @OnClick(R.id.set_btn2)
    public void setBCSs() {
        Margins oldSettingses = encoderSettings.getTextOverlay();
        if (oldSettingses == null) {
            showErrorToastRes(R.string.param_error);
            // With no overlay cached there is nothing to copy from, so the settings are requested
            // again.
            refreshDeviceState();
        } else {
            Margins tmp = new Margins();
            // Starting from a copy of the cached overlay keeps any Margins fields this screen does
            // not edit.
            tmp.copyFrom(oldSettingses);
            int value = parseEditInt(mContrasteEditText);
            if (value != -1 && value <= 100 && value >= 0) {
                tmp.setTop(value);
            } else {
                showErrorToastRes(R.string.wifi_settings_mainstream_toast_contrast);
                return;
            }

            value = parseEditInt(mSaturationEditText);
            if (value != -1 && value <= 100 && value >= 0) {
                tmp.setBottom(value);
            } else {
                showErrorToastRes(R.string.wifi_settings_mainstream_toast_saturation);
                return;
            }

            value = parseEditInt(mBrightnessEditText);
            if (value != -1 && value <= 100 && value >= 0) {
                tmp.setLeft(value);
            } else {
                showErrorToastRes(R.string.wifi_settings_mainstream_toast_brightness);
                return;
            }

            value = parseEditInt(mHueEditText);
            if (value != -1 && value <= 100 && value >= 0) {
                tmp.setRight(value);
            } else {
                showErrorToastRes(R.string.wifi_settings_mainstream_toast_hue);
                return ;
            }

            if (service != null) {
                // The outcome arrives as message 251 (onFileFailed) with the applied values, or as
                // 250 with an error.
                int result = service.setImageParams(deviceSerial, InputSource.main, tmp);
                if (DeviceChecks.isNotSpecialState(result)) {
                    showLoadingProgress(R.string.in_setting);
                }
                showSubmitFailure(result);
            }
        }
    }

    @OnClick(R.id.set_btn1)
    public void setResolutionParams() {
        if (encoderSettings != null) {
            EncoderConfig oldSettingses = encoderSettings.getEncoderConfig();
            if (oldSettingses == null) {
                showErrorToastRes(R.string.param_error);
                refreshDeviceState();
            } else {
                EncoderConfig tmp = new EncoderConfig();
                tmp.copyFrom(oldSettingses);
                // The tag is set by showResolution, from loaded settings or from a preset, and
                // stays null until one of those happens.
                Point point = (Point) mResolutionTextView.getTag();
                if (point != null) {
                    tmp.setWidth(point.x);
                    tmp.setHeight(point.y);
                } else {
                    showErrorToastRes(R.string.wifi_settings_mainstream_toast_resolution);
                    return;
                }

                int rate = parseEditInt(mRateEditText);
                if (rate != -1 && rate >= 16 && rate <= 12000) {
                    tmp.setBitrate(rate);
                } else {
                    showErrorToastRes(R.string.wifi_settings_mainstream_toast_rate);
                    return;
                }

                int fps = parseEditInt(mFpsEditText);
                if (fps != -1 && fps >= 5 && fps <= 60) {
                    tmp.setKeyframeInterval(fps);
                } else {
                    showErrorToastRes(R.string.wifi_settings_mainstream_toast_fps);
                    return;
                }

                int gop = parseEditInt(mGopEditText);
                if (gop != -1 && gop >= 2 && gop <= 200) {
                    tmp.setMinQuality(gop);
                } else {
                    showErrorToastRes(R.string.wifi_settings_mainstream_toast_gop);
                    return;
                }

                // Handle h26
                if (mH26TextView.getTag() == null) {
                    showErrorToastRes(R.string.wifi_settings_mainstream_toast_gop);
                    return;
                } else {
                    VideoCodecOption option = (VideoCodecOption) mH26TextView.getTag();
                    tmp.setCodec(option.getCodec());
                    // H.265 needs a confirmation before it is applied
                    if (option == VideoCodecOption.h265) {
                        getPopupDialog().setMessage(R.string.wifi_settings_mainstream_prompt_h26);
                        getPopupDialog().setPositiveText(R.string.setting);
                        // The config is held as popup data with type 1, so onConfirm sends it
                        // unchanged through setEncoderParams.
                        getPopupDialog().setData(tmp);
                        getPopupDialog().setType(1);
                        showPopup();
                        return;
                    }
                }
                if (service != null) {
                    int result = service.setEncoderParams(deviceSerial, InputSource.main, tmp);
                    if (DeviceChecks.isNotSpecialState(result)) {
                        showLoadingProgress(R.string.in_setting);
                    }
                    showSubmitFailure(result);
                }
            }
        }
    }

    @OnClick(R.id.item_audio)
    public void audio() {
        // Shows the audio bitrate choices; picking one updates the label and its tag through
        // showAudio.
        if (itemDialog != null) {
            itemDialog.setItems(audioList);
            DialogHelper.showDialogSafely(itemDialog);
        }
    }

    @OnClick(R.id.item_resampling)
    public void resample() {
        // Shows the resampling choices, which leave out k_32; picking one updates the label and
        // tag.
        if (itemDialog != null) {
            itemDialog.setItems(resampleList);
            DialogHelper.showDialogSafely(itemDialog);
        }
    }

    @OnClick(R.id.item_audio_input)
    public void audioInput() {
        // Shows the audio input modes; picking one updates the label and tag.
        if (itemDialog != null) {
            itemDialog.setItems(audioInputList);
            DialogHelper.showDialogSafely(itemDialog);
        }
    }

    @Override
    public void onStringA(String serial) {

    }

    @Override
    public void onStringPair(String serialNo, String resultJson) {

    }

    @OnClick(R.id.set_btn3)
    public void setAudio() {
        if (audioSettings == null) {
            showErrorToastRes(R.string.param_error);
        } else {
            AudioConfig.BitRate audioBitrate = (AudioConfig.BitRate) mAudioText.getTag();
            if (audioBitrate == null) {
                showErrorToastRes(R.string.wifi_settings_audio_toast_audio);
            } else {
                AudioConfig.Resampling resampling = (AudioConfig.Resampling) mResampleText.getTag();
                if (resampling == null) {
                    showErrorToastRes(R.string.wifi_settings_audio_toast_resampling);
                } else {
                    AudioConfig.InputMode audioInput = (AudioConfig.InputMode) mAudioInputText.getTag();
                    if (audioInput == null) {
                        showErrorToastRes(R.string.wifi_settings_audio_toast_input);
                    } else {
                        AudioConfig tmp = new AudioConfig();
                        tmp.copyFrom(audioSettings);
                        tmp.setBitRate(audioBitrate);
                        tmp.setResampling(resampling);
                        tmp.setInputMode(audioInput);
                        getPopupDialog().setMessage(R.string.encoder_net_prompt);
                        getPopupDialog().setPositiveText(R.string.setting);
                        getPopupDialog().setData(tmp);
                        getPopupDialog().setType(0);
                        showPopup();
                    }
                }
            }
        }
    }

    @Override
    public void onStringPairB(String serialNo, String resultJson) {
        if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
            // Posts message 244 with the error text for this device.
            sendMessageWithObj(handler, 244, resultJson);
        }
    }

    @Override
    public void onProfileChanged(String serialNo, String resultJson) {
        if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
            // Posts message 248 (the audio load error) for this device.
            sendMessageWithObj(handler, 248, resultJson);
        }
    }

    @Override
    public void onStringB(String serialNo) {
        if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
            // Posts message 245, which shows the reboot toast and closes the screen with
            // RESULT_OK.
            sendEmptyMessage(handler, 245);
        }
    }

    @Override
    public void onProfileUpdated(String serialNo, AudioConfig object) {
        if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
            // Posts message 249 carrying the loaded audio config.
            sendMessageWithObj(handler, 249, object);
        }
    }

    @Override
    public void onProgressChanged(String serialNo, AudioConfig audioSettings) {
        if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
            // Posts message 247, which asks for the audio settings to be reloaded after they were
            // set.
            sendMessageWithObj(handler, 247, audioSettings);
        }
    }

    @Override
    public void onProgressUpdate(String serialNo, AudioConfig object, String errorMsg) {
        if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
            // Posts message 246 with the error text; the returned config is not used.
            sendMessageWithObj(handler, 246, errorMsg);
        }
    }

    @Override
    public void onOptionObject(String serialNo, InputSource stream, StreamConfig settings) {
        // Main source only; posts message 252 with the stream config the device applied.
        if (stream == InputSource.main) {
            if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
                sendMessageWithObj(handler, 252, settings);
            }
        }
    }

    @Override
    public void onOption(String serialNo, InputSource stream, String errorMsg) {
        // Main source only; posts message 250 with the stream-setting error.
        if (stream == InputSource.main) {
            if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
                sendMessageWithObj(handler, 250, errorMsg);
            }
        }
    }

    @Override
    public void onAccountSynced(String serialNo, InputSource stream, EncoderConfig settings) {
        // Main source only; posts message 253, which caches the encoder config and then pushes the
        // matching stream transport.
        if (stream == InputSource.main) {
            if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
                sendMessageWithObj(handler, 253, settings);
            }
        }
    }

    @Override
    public void onFileFailed(String serialNo, InputSource stream, Margins object) {
        // Main source only; posts message 251 with the applied image values.
        if (stream == InputSource.main) {
            if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
                sendMessageWithObj(handler, 251, object);
            }
        }
    }

    @Override
    public void onFileReady(String serialNo, InputSource stream, Margins object, String errorMsg) {
        // Main source only; posts the image-setting error as message 250, the same code used for
        // stream errors.
        if (stream == InputSource.main) {
            if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
                sendMessageWithObj(handler, 250, errorMsg);
            }
        }
    }

    @Override
    public void onAccountBound(String serialNo, InputSource stream, String errorMsg) {
    }

    @Override
    public void onAccountObject(String serialNo, InputSource stream, Settings2 settings) {
        // Main source only; posts message 255 with the full settings, which enables the controls.
        if (stream == InputSource.main) {
            if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
                sendMessageWithObj(handler, 255, settings);
            }
        }
    }

    @Override
    public void onAccountNamed(String serialNo, InputSource stream, String errorMsg) {
        // Main source only; posts message 254 with the load error, which stops the refresh
        // indicator.
        if (stream == InputSource.main) {
            if (AppUtils.equalsNullSafe(serialNo, deviceSerial)) {
                sendMessageWithObj(handler, 254, errorMsg);
            }
        }
    }

    /**
     * Toggles the video and image inputs and their two submit buttons; the audio inputs are
     * handled separately by setAudioItemsEnabled.
     */
    public void setControlsEnabled(boolean enabled) {
        mButton1.setEnabled(enabled);
        mButton2.setEnabled(enabled);
        mHueEditText.setEnabled(enabled);
        mBrightnessEditText.setEnabled(enabled);
        mSaturationEditText.setEnabled(enabled);
        mContrasteEditText.setEnabled(enabled);
        mGopEditText.setEnabled(enabled);
        mFpsEditText.setEnabled(enabled);
        mRateEditText.setEnabled(enabled);
        mItemResolution.setEnabled(enabled);
        mItemFps.setEnabled(enabled);
    }

    private void setAudioItemsEnabled(boolean enabled) {
        mItemAudio.setEnabled(enabled);
        mItemResample.setEnabled(enabled);
        mButton3.setEnabled(enabled);
        mItemAudioInput.setEnabled(enabled);
    }

    private void initDialogData() {
        // The null check keeps repeated calls from rebuilding the lists or replacing the dialog.
        // Lists follow each enum's declared order. The two audio lists are fixed-size views from
        // Arrays.asList, while the others are ArrayLists.
        if (itemDialog == null) {
            VideoCodecOption[] codecOptions = VideoCodecOption.values();
            h26List = new ArrayList<>();
            for (VideoCodecOption codecOption : codecOptions) {
                h26List.add(codecOption);
            }

            VideoResolution[] resolutions = VideoResolution.values();
            resolutionList = new ArrayList<>();
            for (VideoResolution resolution : resolutions) {
                resolutionList.add(resolution);
            }

            FrameRateSimple[] frameRateSimples = FrameRateSimple.values();
            fpsList = new ArrayList<>();
            for (FrameRateSimple frameRate : frameRateSimples) {
                fpsList.add(frameRate);
            }

            audioList = Arrays.asList(AudioConfig.BitRate.values());
            audioInputList = Arrays.asList(AudioConfig.InputMode.values());
            AudioConfig.Resampling[] resamplings = AudioConfig.Resampling.values();
            resampleList = new ArrayList<>();
            for (AudioConfig.Resampling resampling : resamplings) {
                if (resampling != AudioConfig.Resampling.k_32) {
                    resampleList.add(resampling);
                }
            }

            itemDialog = DialogHelper.createEmptyListDialog(this, new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object item) {
                    // A null item shows a parameter error and returns before the dismiss, leaving
                    // the dialog open.
                    if (item == null) {
                        showErrorToastRes(R.string.param_error);
                        return;
                    }
                    if (item instanceof VideoResolution) {
                        VideoResolution tmp = (VideoResolution) item;
                        // A resolution preset also overwrites the bitrate edit with its own
                        // bitrate, so any rate typed earlier is replaced.
                        showResolution(tmp.getWidth(), tmp.getHeight());
                        mRateEditText.setText(tmp.getBitrate() + "");
                    } else if (item instanceof AudioConfig.BitRate) {
                        AudioConfig.BitRate tmp = (AudioConfig.BitRate) item;
                        showAudio(tmp);
                    } else if (item instanceof AudioConfig.Resampling) {
                        AudioConfig.Resampling tmp = (AudioConfig.Resampling) item;
                        showResample(tmp);
                    } else if (item instanceof AudioConfig.InputMode) {
                        AudioConfig.InputMode tmp = (AudioConfig.InputMode) item;
                        showAudioInput(tmp);
                    } else if (item instanceof FrameRateSimple) {
                        FrameRateSimple tmp = (FrameRateSimple) item;
                        showFps(tmp.getFps());
                    } else if (item instanceof VideoCodecOption) {
                        VideoCodecOption tmp = (VideoCodecOption) item;
                        showH26(tmp);
                    }

                    // The dialog is dismissed after any non-null item, including a type that
                    // matches no branch.
                    DialogHelper.dismissDialogSafely(itemDialog);
                }
            });
        }
    }

    /**
     * Returns the field as an int, or -1 when the text is empty or not an integer (for example ""
     * or "abc"); callers treat -1 as invalid, and their ranges exclude it anyway.
     */
    private int parseEditInt(EditText editText) {
        try {
            return Integer.valueOf(editText.getText().toString());
        } catch (Exception e) {
            return -1;
        }
    }

    private void showAudioInput(AudioConfig.InputMode tmp) {
        // A null value returns early, leaving the previous text and tag in place.
        if (tmp == null) return;
        mAudioInputText.setText(tmp.getText());
        mAudioInputText.setTag(tmp);
    }

    private void showAudio(AudioConfig.BitRate bitRate) {
        if (bitRate == null) return;
        mAudioText.setText(bitRate.getText());
        mAudioText.setTag(bitRate);
    }

    /**
     * Writes the value to both the fps edit and its label; unlike the pickers, it sets no tag
     * because submission reads the edit.
     */
    private void showFps(int fps) {
        mFpsEditText.setText(fps + "");
        mFpsTextView.setText(fps + "");
    }

    /**
     * A null option, such as one fromCodec could not match, leaves the previous label and tag
     * untouched.
     */
    private void showH26(VideoCodecOption h26) {
        if (h26 != null) {
            mH26TextView.setText(h26.getText());
            mH26TextView.setTag(h26);
        }
    }


    private void showResample(AudioConfig.Resampling resampling) {
        if (resampling == null) return;
        mResampleText.setText(resampling.getText());
        mResampleText.setTag(resampling);
    }

    /**
     * The tag is set even for 0×0, so that choice still passes the null check in
     * setResolutionParams. 0 and 0 display the "auto" string; 1920 and 1080 display "1920*1080".
     */
    private void showResolution(int width, int height) {
        Point tmp = new Point(width, height);
        mResolutionTextView.setTag(tmp);
        if (width == 0 && height == 0) {
            mResolutionTextView.setText(R.string.auto);
        } else {
            mResolutionTextView.setText(width + "*" + height);
        }
    }

    /**
     * Uses the same field mapping as setBCSs: top is contrast, left is brightness, right is hue
     * and bottom is saturation.
     */
    private void showBcsParams(Margins settingses) {
        if (settingses == null) return;
        mContrasteEditText.setText(settingses.getTop() + "");
        mBrightnessEditText.setText(settingses.getLeft() + "");
        mHueEditText.setText(settingses.getRight() + "");
        mSaturationEditText.setText(settingses.getBottom() + "");
    }

    /**
     * Fills the resolution, rate, fps edit and label, gop, and the codec (through fromCodec) from
     * one EncoderConfig; it is used both on load (255) and after an applied change (253).
     */
    private void showResolutionParams(EncoderConfig tmp) {
        if (tmp == null) return;
        showResolution(tmp.getWidth(), tmp.getHeight());
        mRateEditText.setText(tmp.getBitrate() + "");
        mFpsEditText.setText(tmp.getKeyframeInterval() + "");
        mFpsTextView.setText(tmp.getKeyframeInterval() + "");
        mGopEditText.setText(tmp.getMinQuality() + "");
        showH26(VideoCodecOption.fromCodec(tmp.getCodec()));
    }

}
