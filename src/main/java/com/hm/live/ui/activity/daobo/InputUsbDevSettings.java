/*
 * Settings screen for one USB device input source, taken as a SourceRecord from the incoming
 * intent. getIp fills the title and description rows from that record and from stored preferences.
 * Each row click does one of two things: it opens a checked-option menu whose choice returns
 * through onActivityResult (request 221 for aspect, 248 for encoder resolution), or it shows one
 * of two seek-bar dialogs built once in initViews. Image adjustments are written into valueMap,
 * reformatted as a config string and sent to the service, while the input rate and encoder
 * resolution are saved to preferences. Any change sent to the service sets settingsChanged, so
 * onCreate2 restarts the preview.
 */
package com.hm.live.ui.activity.daobo;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.AddViewDialog;

import app.audio.type.AspectRatioMode;

import java.util.Map;

import app.stream.SourceRecord;

import app.config2.PrefKey;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.ActionCode;
import app.model3.EncoderResolution;

import app.manager.IntentHelper;

import app.util2.SourceHelper;

import app.util3.PrefsStore;

/**
 * USBDEV param setting UI
 */

public class InputUsbDevSettings extends TitleBarActivity implements View.OnClickListener {

    @BindView(R.id.info_video_show_desc)
    TextView mVideoShowDesc;
    @BindView(R.id.info_usb_in_rate_desc)
    TextView mUSBInRateTextView;
    @BindView(R.id.info_hue_desc)
    TextView mHueDescTextView;
    @BindView(R.id.info_contrast_desc)
    TextView mContrastDescTextView;
    @BindView(R.id.info_saturation_desc)
    TextView mSaturationDescTextView;
    @BindView(R.id.info_brightness_desc)
    TextView mBrightnessDescTextView;
    @BindView(R.id.info_gamma_desc)
    TextView mGammaDescTextView;
    @BindView(R.id.info_white_blance_desc)
    TextView mWhiteDescTextView;
    @BindView(R.id.info_usbencoder_resolution_desc)
    TextView mUSBEncoderResolutionTextView;

    /**
     * Set only after a value has been sent to the service; read in onCreate2 to decide whether the
     * preview must restart.
     */
    private boolean settingsChanged;
    /**
     * Source being edited; stays null unless onNewIntent2 found it in the intent extras, and every
     * step guarded on it is then skipped.
     */
    private SourceRecord inputInfo;

    /**
     * One dialog is reused for every image adjustment; the adjustment being edited is carried on
     * adjustSeekBar's tag.
     */
    private AddViewDialog adjustDialog;

    private SeekBar adjustSeekBar;
    /**
     * Adjustment values parsed from the source config in getIp and keyed by adjustment name;
     * updated in place when an adjustment is confirmed, then reformatted into the config string
     * sent to the service.
     */
    private Map<String, Integer> valueMap;

    private AddViewDialog rateDialog;

    /**
     * Slider positions 0..9, converted to the stored rate with rateFromProgress.
     */
    private SeekBar rateSeekBar;

    @Override
    public void onCreate2() {
        // Restarts only when at least one change was sent to the service on this screen, so a
        // visit that changes nothing leaves the preview running.
        if (settingsChanged && service != null) {
            service.restartPreview();
        }
        // Dismisses any open dialog and then clears both references.
        dismissAdjustDialog();
        adjustDialog = null;

        dismissRateDialog();
        rateDialog = null;
    }

    @Override
    public int getBitrate() {
        // Layout resource inflated for this screen.
        return R.layout.activity_settings_usbdev;
    }

    @Override
    public void getId() {

    }

    @OnClick(R.id.info_video_show_item)
    public void clickVideoShow() {
        // The menu offers keep, fill and crop, pre-checked on the source's current aspect; the
        // choice comes back to onActivityResult.
        if (inputInfo != null) {
            IntentHelper.startMenuWithCheck(this,
                    SourceHelper.toAspectType(inputInfo.getAspectRatioType()),
                    221, ActionCode.aspectKeep,
                    ActionCode.aspectFill, ActionCode.aspectCrop);
        }
    }

    @Override
    public void getIp() {
        if (inputInfo != null) {
            // Only brightness, contrast and saturation rows are filled from this parsed map here.
            Map<String, Integer> param = SourceHelper.parseSourceConfig(inputInfo.getConfig());
            valueMap = param;
            getTitleBar().setTitleTag(inputInfo.getName2());
            setDescText(mBrightnessDescTextView, SourceHelper.getAdjustValue(param, SourceHelper.ImageAdjustment.brightness));
            setDescText(mContrastDescTextView, SourceHelper.getAdjustValue(param, SourceHelper.ImageAdjustment.contrast));
            setDescText(mSaturationDescTextView, SourceHelper.getAdjustValue(param, SourceHelper.ImageAdjustment.saturation));
        }
        // The block with this id is hidden on every visit, whatever the source.
        findViewById(R.id.info_usbcam_bcs_block).setVisibility(View.GONE);
        // These three run even when inputInfo is null; the rate and resolution rows come from
        // preferences, not from the source.
        updateVideoShowText();
        updateUsbInRateText();
        updateResolutionText();
    }

    @Override
    protected void initViews() {
        // Only these rows go through onClick; the video-show row is wired separately through its
        // @OnClick binding.
        findViewById(R.id.info_usbencoder_resolution_item).setOnClickListener(this);
        findViewById(R.id.info_usb_in_rate_item).setOnClickListener(this);
        findViewById(R.id.info_hue_item).setOnClickListener(this);
        findViewById(R.id.info_gamma_item).setOnClickListener(this);
        findViewById(R.id.info_white_blance_item).setOnClickListener(this);
        findViewById(R.id.info_contrast_item).setOnClickListener(this);
        findViewById(R.id.info_brightness_item).setOnClickListener(this);
        findViewById(R.id.info_saturation_item).setOnClickListener(this);
        // Both dialogs are built here, once; the show methods reuse them and do nothing if they
        // were never built.
        initRateDialog();
        initAdjustDialog();
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Replaces the edited source; a missing extra leaves inputInfo null.
        inputInfo = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
    }

    public void updateVideoShowText() {
        if (inputInfo != null) {
            mVideoShowDesc.setText(SourceHelper.toAspectType(inputInfo.getAspectRatioType()).getLabelRes());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 221:
                // The menu reports the picked option as the result code; an unknown code, or one
                // with no aspect mode, ends handling with no change.
                ActionCode option = ActionCode.fromCode(resultCode);
                if (option == null) {
                    return;
                }
                AspectRatioMode rm = SourceHelper.toAspectMode(option);
                if (rm == null) {
                    return;
                }
                if (inputInfo != null) {
                    // The local record and its label are updated even without a service; only the
                    // service call marks settingsChanged.
                    inputInfo.setAspectRatioType(rm);
                    updateVideoShowText();
                    if (service != null) {
                        service.updateAspectMode(inputInfo.getTag(), rm);
                        settingsChanged = true;
                    }
                }
                break;

            case 248:
                // Same decoding as above; the picked resolution is saved by its code and the row
                // is re-read from the saved value rather than from this option.
                ActionCode resolutionOption = ActionCode.fromCode(resultCode);
                if (resolutionOption == null) {
                    return;
                }
                EncoderResolution encoderResolution = EncoderResolution.fromOption(resolutionOption);
                EncoderResolution.saveCode(encoderResolution.getCode());
                updateResolutionText();
                break;
        }
    }


    private void saveUsbInRate(int step) {
        // Stores the rate value (1..10), not the slider position; getUsbInRate clamps whatever it
        // reads back.
        PrefsStore.saveIntFor(PrefKey.usbInRate, step);
    }

    private void updateUsbInRateText() {
        mUSBInRateTextView.setText("" + getUsbInRate());
    }

    private class RateDialogListener implements AddViewDialog.AddViewDialogListener {

        @Override
        public void onLeftButtonClick(Dialog dialog, View contentView, Object param) {
            dialog.dismiss();
        }

        @Override
        public void onRightButtonClick(Dialog dialog, View contentView, Object param) {
            dialog.dismiss();
            int rate = rateFromProgress(rateSeekBar.getProgress());
            saveUsbInRate(rate);
            updateUsbInRateText();
        }
    }

    private void setRateProgress(int rate) {
        rateSeekBar.setProgress(progressFromRate(rate));
    }

    private void dismissAdjustDialog() {
        // Reads the field into a local so the null check and the dismiss act on the same
        // reference.
        Dialog adjustDialog = this.adjustDialog;
        if (adjustDialog != null) {
            adjustDialog.dismiss();
        }

    }

    private void dismissRateDialog() {
        Dialog rateDialog = this.rateDialog;
        if (rateDialog != null) {
            rateDialog.dismiss();
        }
    }

    private void showAdjustDialog(SourceHelper.ImageAdjustment adjustType) {
        // Tags the slider with the adjustment type so the confirm handler and the live title know
        // which value is being edited; title and slider both start from the stored value, e.g.
        // brightness 40 shows "(40)" at progress 40.
        if (adjustDialog != null && adjustSeekBar != null) {
            adjustSeekBar.setTag(adjustType);
            int ab = SourceHelper.getAdjustValue(valueMap, adjustType);
            adjustDialog.setTitleText(getString(adjustType.getResId()) + "(" + ab + ")");
            adjustSeekBar.setProgress(ab);
            adjustDialog.show();
        }
    }

    private void setDescText(TextView descView, int value) {
        descView.setText("" + value);
    }

    // seek bar progress 0..9 maps to rate 1..10
    private int progressFromRate(int rate) {
        return rate - 1;
    }

    private void showRateDialog() {
        if (rateDialog != null && rateSeekBar != null) {
            // Positions the slider from the clamped stored rate, e.g. stored rate 7 gives progress
            // 6, and the title then reads back 7.
            setRateProgress(getUsbInRate());
            updateRateTitle(rateSeekBar.getProgress());
            rateDialog.show();

        }
    }

    private int rateFromProgress(int progress) {
        // Adds one back, so a slider left at position 4 saves rate 5.
        return progress + 1;
    }

    private void updateRateTitle(int progress) {
        if (rateDialog != null) {
            // The title shows the rate, not the raw slider position.
            rateDialog.setTitleText(getString(R.string.usb_in_rate_setting) + " " + rateFromProgress(progress));
        }
    }

    private void initRateDialog() {
        AddViewDialog dialog = new AddViewDialog(this);
        rateDialog = dialog;

        // This title is replaced by updateRateTitle each time showRateDialog runs.
        dialog.setTitle(R.string.rate_setting);
        dialog.setListener(new RateDialogListener());
        View view = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        rateSeekBar = (SeekBar) view.findViewById(R.id.seek_progressbar);
        // Max 9 gives ten positions, matching rates 1..10.
        rateSeekBar.setMax(9);
        rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags refresh the title; the programmatic setProgress in
                // showRateDialog is followed by its own updateRateTitle call.
                if (fromUser) {
                    updateRateTitle(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        dialog.addContent(view);
    }

    private void initAdjustDialog() {
        // Built without a title; showAdjustDialog sets one for each adjustment type.
        adjustDialog = new AddViewDialog(this);

        adjustDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View contentView, Object param) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View contentView, Object param) {
                dialog.dismiss();
                // valueMap is null when no source was received, and then confirming only closes
                // the dialog.
                if (valueMap != null) {
                    int value = adjustSeekBar.getProgress();
                    SourceHelper.ImageAdjustment adjustType = (SourceHelper.ImageAdjustment) adjustSeekBar.getTag();
                    // The value is keyed by the adjustment's toString, then the whole map is
                    // formatted back into one config string for the service.
                    valueMap.put(adjustType.toString(), value);
                    String pa = SourceHelper.formatSourceConfig(valueMap);
                    if (service != null) {
                        service.updateSourceOption(inputInfo.getTag(), pa);
                        settingsChanged = true;
                    }

                    // Only the row for the edited adjustment is refreshed, with the slider
                    // position, e.g. confirming contrast at 55 sets its row to "55".
                    switch (adjustType) {
                        case brightness:
                            setDescText(mBrightnessDescTextView, value);
                            break;

                        case contrast:
                            setDescText(mContrastDescTextView, value);
                            break;

                        case saturation:
                            setDescText(mSaturationDescTextView, value);
                            break;

                        case white_balance:
                            setDescText(mWhiteDescTextView, value);
                            break;

                        case gamma:
                            setDescText(mGammaDescTextView, value);
                            break;

                        case hue:
                            setDescText(mHueDescTextView, value);
                            break;
                    }

                }
            }
        });

        View view = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        adjustSeekBar = (SeekBar) view.findViewById(R.id.seek_progressbar);
        // Adjustment values range 0..100 and are used unchanged as slider positions.
        adjustSeekBar.setMax(100);
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The type comes from the slider's tag, which showAdjustDialog sets before
                    // showing the dialog.
                    SourceHelper.ImageAdjustment adjustment = (SourceHelper.ImageAdjustment) adjustSeekBar.getTag();
                    adjustDialog.setTitleText(getString(adjustment.getResId()) + "(" + progress + ")");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        adjustDialog.addContent(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_usbencoder_resolution_item:
                // Menu options are built from every EncoderResolution in declaration order, with
                // the saved resolution pre-checked; the result returns under request code 248.
                EncoderResolution[] values = EncoderResolution.values();
                int count = values.length;

                ActionCode[] options = new ActionCode[count];
                int index = 0;
                for (EncoderResolution resolution : values) {
                    options[index] = resolution.getOption();
                    index++;
                }

                IntentHelper.startMenuWithCheck(this, EncoderResolution.loadSaved().getOption(), 248, options);
                break;

            case R.id.info_usb_in_rate_item:
                showRateDialog();
                break;

            case R.id.info_hue_item:
                showAdjustDialog(SourceHelper.ImageAdjustment.hue);
                break;

            case R.id.info_gamma_item:
                showAdjustDialog(SourceHelper.ImageAdjustment.gamma);
                break;

            case R.id.info_white_blance_item:
                showAdjustDialog(SourceHelper.ImageAdjustment.white_balance);
                break;

            case R.id.info_contrast_item:
                showAdjustDialog(SourceHelper.ImageAdjustment.contrast);
                break;

            case R.id.info_brightness_item:
                showAdjustDialog(SourceHelper.ImageAdjustment.brightness);
                break;

            case R.id.info_saturation_item:
                showAdjustDialog(SourceHelper.ImageAdjustment.saturation);
                break;
        }
    }

    private void updateResolutionText() {
        mUSBEncoderResolutionTextView
                .setText(getString(EncoderResolution.loadSaved().getOption().getLabelRes()));
    }

    /**
     * Static, so the effective rate can be read without this screen; an absent preference yields
     * 10.
     */
    public static int getUsbInRate() {
        int rate;
        rate = PrefsStore.loadIntForDefault(PrefKey.usbInRate, 10);
        // Clamps to 1..10, e.g. stored 0 reads as 1 and 15 reads as 10, which keeps
        // progressFromRate inside the slider's 0..9 range.
        if (rate < 1) {
            rate = 1;
        } else if (rate > 10) {
            rate = 10;
        }
        return rate;
    }
}
