/*
 * Edits the image adjustments and aspect mode of one USB camera source, plus the external
 * resolution and auto-focus choices kept by static helpers. The source arrives as a SourceRecord
 * through onNewIntent2; getIp parses its config string into settingValues and fills the value
 * rows. Tapping an adjustment row reuses one seek-bar dialog. Its confirm writes the new value
 * into settingValues, reformats the config and pushes it to the service. Aspect and resolution use
 * menu screens whose choice comes back as an ActionCode in the result code. A change pushed to the
 * service sets settingsChanged, which makes onCreate2 restart the preview.
 */
package com.hm.live.ui.activity.daobo;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.ConfirmDialog;

import app.audio.type.AspectRatioMode;

import java.util.Map;

import app.stream.SourceRecord;

import app.config2.AppConfig;

import app.base2.TitleBarActivity;

import app.model3.ExternalResolution;
import app.model3.IntentKey;
import app.model3.ActionCode;

import app.util2.SourceHelper;
import app.util2.SourceHelper.ImageAdjustment;

import app.manager.IntentHelper;

public class InputUsbCamSettings extends TitleBarActivity implements View.OnClickListener {
    @BindView(R.id.info_video_show_desc)
    TextView mVideoShowDesc;
    @BindView(R.id.info_external_focus_check)
    ImageView mExternalFocusImageCheck;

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
    @BindView(R.id.info_external_resolution_desc)
    TextView mExternalResolutionTextView;

    /**
     * Shared by all six adjustments; its tag holds the ImageAdjustment being edited, set in
     * showSeekBarFor before the dialog opens.
     */
    private SeekBar seekBar;
    private AddViewDialog seekBarDialog;
    /**
     * Null until getIp runs with a camera; while null, confirming the dialog changes nothing.
     */
    private Map<String, Integer> settingValues;

    /**
     * Set only by onNewIntent2, so that call must come before getIp for the rows, title and aspect
     * text to be filled.
     */
    private SourceRecord cameraInfo;
    private boolean settingsChanged;

    @Override
    public int getBitrate() {
        return R.layout.activity_settings_usbcam;
    }

    @Override
    public void onCreate2() {
        // A restart happens only if something was pushed to the service; with no service or no
        // change, the preview is left alone.
        if (settingsChanged) {
            if (service != null) {
                service.restartPreview();
            }
        }

        // The dialog is dismissed and then released; showSeekBarFor checks for null, so later row
        // taps do nothing.
        dismissSeekBarDialog();
        seekBarDialog = null;
    }

    @Override
    public void getIp() {
        if (cameraInfo != null) {
            String kvPair = cameraInfo.getConfig();
            // The seek-bar confirm later writes into this same map under
            // ImageAdjustment.toString() keys and reformats it, so this map is the working copy of
            // the config.
            Map<String, Integer> values = SourceHelper.parseSourceConfig(kvPair);
            settingValues = values;
            getTitleBar().setTitleTag(cameraInfo.getName2());
            setValueText(mBrightnessDescTextView,
                    SourceHelper.getAdjustValue(values, SourceHelper.ImageAdjustment.brightness));
            setValueText(mContrastDescTextView,
                    SourceHelper.getAdjustValue(values, SourceHelper.ImageAdjustment.contrast));
            setValueText(mSaturationDescTextView,
                    SourceHelper.getAdjustValue(values, SourceHelper.ImageAdjustment.saturation));
            setValueText(mGammaDescTextView,
                    SourceHelper.getAdjustValue(values, SourceHelper.ImageAdjustment.gamma));
            setValueText(mHueDescTextView,
                    SourceHelper.getAdjustValue(values, SourceHelper.ImageAdjustment.hue));
            setValueText(mWhiteDescTextView,
                    SourceHelper.getAdjustValue(values, SourceHelper.ImageAdjustment.white_balance));
        }

        refreshVideoShowDesc();
        refreshResolutionText();
        refreshFocusCheck();
    }

    @OnClick(R.id.info_external_focus_check)
    public void clickExternaFocusCheck() {
        // The new value is the opposite of what the check shows; refreshFocusCheck then reads it
        // back from storage, so the view matches what was saved.
        boolean focusOn = !mExternalFocusImageCheck.isSelected();
        SourceHelper.saveUsbCamAutoFocus(focusOn);
        refreshFocusCheck();
    }

    @OnClick(R.id.info_video_show_item)
    public void clickVideoShow() {
        SourceRecord cameraInfo = this.cameraInfo;
        if (cameraInfo != null) {
            ActionCode type = SourceHelper.toAspectType(cameraInfo.getAspectRatioType());
            // Opens a menu with request code 221 offering keep, fill and crop, with the current
            // aspect mode marked.
            IntentHelper.startMenuWithCheck(this,
                    type,
                    221,
                    ActionCode.aspectKeep,
                    ActionCode.aspectFill,
                    ActionCode.aspectCrop
            );
        }
    }

    public void refreshVideoShowDesc() {
        SourceRecord cameraInfo = this.cameraInfo;
        if (cameraInfo != null) {
            mVideoShowDesc.setText(SourceHelper.toAspectType(cameraInfo.getAspectRatioType()).getLabelRes());
        }
    }

    @Override
    protected void initViews() {
        // Six adjustment rows and the resolution row go to onClick below; the video-show row and
        // focus check are wired by the view binding instead.
        findViewById(R.id.info_hue_item).setOnClickListener(this);
        findViewById(R.id.info_gamma_item).setOnClickListener(this);
        findViewById(R.id.info_white_blance_item).setOnClickListener(this);
        findViewById(R.id.info_contrast_item).setOnClickListener(this);
        findViewById(R.id.info_brightness_item).setOnClickListener(this);
        findViewById(R.id.info_saturation_item).setOnClickListener(this);
        findViewById(R.id.info_external_resolution_item).setOnClickListener(this);

        // Only builds the dialog and its seek bar; nothing is shown until a row is tapped.
        showSeekBarDialog();

        findViewById(R.id.info_bcs_item_block).setVisibility(View.GONE);
        // The focus rows are hidden, so the auto-focus check wired by the view binding stays out
        // of sight, though getIp still refreshes its state.
        findViewById(R.id.info_external_focus_item).setVisibility(View.GONE);
        findViewById(R.id.info_external_focus_item_divide).setVisibility(View.GONE);

        this.setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                // Both buttons only dismiss; showResultTip sets up the popup with just the
                // positive button visible.
                dialog.dismiss();

                ((Integer) data).intValue();
            }

            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // The record travels as a Serializable under the parcelable key; a missing extra leaves
        // cameraInfo null, and getIp then fills no camera values.
        cameraInfo = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For both requests the result code carries a ActionCode code, not RESULT_OK. Unknown
        // codes, and options with no aspect mode, are ignored.
        if (requestCode == 221) {
            ActionCode option = ActionCode.fromCode(resultCode);
            if (option == null) {
                return;
            }

            AspectRatioMode type = SourceHelper.toAspectMode(option);
            if (type == null) {
                return;
            }

            if (cameraInfo != null) {
                // The local record is updated first, so refreshVideoShowDesc shows the new mode
                // even if no service is bound.
                cameraInfo.setAspectRatioType(type);
                refreshVideoShowDesc();
                if (service != null) {
                    service.updateAspectMode(cameraInfo.getTag(), type);
                    settingsChanged = true;
                }
            }

        } else if (requestCode == 250) {
            ActionCode option = ActionCode.fromCode(resultCode);
            if (option == null) {
                return;
            }

            // Maps the chosen option back to its resolution; its id is what gets stored.
            ExternalResolution res = ExternalResolution.findBySetting(option);
            ExternalResolution.setExternalResolution(res.getId());
            refreshResolutionText();

            // Choosing the resolution whose id is 0 shows the input_usb_cam_1080_tip popup, but
            // only when AppConfig enables the tip.
            if (AppConfig.isUsbCamTipEnabled() && res.getId() == 0) {
                showResultTip(0, null, getString(R.string.input_usb_cam_1080_tip));
            }
        }
    }

    private void refreshResolutionText() {
        mExternalResolutionTextView.setText(
                getString(
                        ExternalResolution.getExternalResolution().getSettingValue().getLabelRes()
                )
        );
    }

    private void refreshFocusCheck() {
        mExternalFocusImageCheck.setSelected(SourceHelper.isUsbCamAutoFocus());
    }

    private void showResultTip(int requestCode, Object data, String desc) {
        // The request code is stored as the popup's data, which the confirm callback receives;
        // only code 0 configures and shows the popup.
        getPopupDialog().setData(requestCode);

        if (requestCode == 0) {
            getPopupDialog().setTitleVisibility(View.GONE);
            getPopupDialog().setMessage(desc);
            getPopupDialog().setPositiveText(R.string.i_known);
            getPopupDialog().setNegativeVisibility(View.GONE);

            showPopup();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_hue_item:
                showSeekBarFor(SourceHelper.ImageAdjustment.hue);
                break;

            case R.id.info_contrast_item:
                showSeekBarFor(SourceHelper.ImageAdjustment.contrast);
                break;

            case R.id.info_saturation_item:
                showSeekBarFor(SourceHelper.ImageAdjustment.saturation);
                break;

            case R.id.info_brightness_item:
                showSeekBarFor(SourceHelper.ImageAdjustment.brightness);
                break;

            case R.id.info_gamma_item:
                showSeekBarFor(SourceHelper.ImageAdjustment.gamma);
                break;

            case R.id.info_white_blance_item:
                showSeekBarFor(SourceHelper.ImageAdjustment.white_balance);
                break;

            case R.id.info_external_resolution_item:
                // Builds the menu options in enum order, so resSettings[i] is the ActionCode of
                // values()[i]; for example, three resolutions give a three-entry menu.
                ExternalResolution[] resArray = ExternalResolution.values();
                ActionCode[] resSettings = new ActionCode[resArray.length];
                int index = 0;
                for (ExternalResolution r : resArray) {
                    resSettings[index++] = r.getSettingValue();
                }
                // Request code 250 comes back through onActivityResult with the picked ActionCode
                // as the result code.
                IntentHelper.startMenuWithCheck(this,
                        ExternalResolution.getExternalResolution().getSettingValue(),
                        250,
                        resSettings
                );
                break;

            default:
                break;
        }
    }

    private void setValueText(TextView textView, int value) {
        // Concatenation turns the int into text; passing the int itself would make setText treat
        // it as a string resource id.
        textView.setText("" + value);
    }

    private void dismissSeekBarDialog() {
        if (seekBarDialog != null) {
            seekBarDialog.dismiss();
        }
    }

    private void showSeekBarDialog() {
        // The listener reads settingValues, seekBar and cameraInfo at click time, so it sees
        // values loaded after the dialog is created.
        seekBarDialog = new AddViewDialog(this);
        seekBarDialog.setListener(new AddViewDialog.AddViewDialogListener() {

            @Override
            public void onRightButtonClick(Dialog dialog, View view, Object data) {
                dialog.dismiss();

                // Progress ranges from 0 to 100 because of setMax below and is stored as is; for
                // example, dragging brightness to 40 writes 40 under its key and shows "40" in its
                // row.
                if (settingValues != null) {
                    int value = seekBar.getProgress();
                    ImageAdjustment tag = (ImageAdjustment) seekBar.getTag();
                    settingValues.put(tag.toString(), value);
                    String kv = SourceHelper.formatSourceConfig(settingValues);

                    // Without a service, the new value stays only in settingValues and the row
                    // text, and settingsChanged stays false.
                    if (service != null) {
                        service.updateSourceOption(cameraInfo.getTag(), kv);
                        settingsChanged = true;
                    }

                    switch (tag) {
                        case brightness:
                            setValueText(mBrightnessDescTextView, value);
                            break;

                        case contrast:
                            setValueText(mContrastDescTextView, value);
                            break;

                        case gamma:
                            setValueText(mGammaDescTextView, value);
                            break;

                        case hue:
                            setValueText(mHueDescTextView, value);
                            break;

                        case saturation:
                            setValueText(mSaturationDescTextView, value);
                            break;

                        case white_balance:
                            setValueText(mWhiteDescTextView, value);
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object data) {
                dialog.dismiss();
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.view_seekbar_layout, null);

        seekBar = contentView.findViewById(R.id.seek_progressbar);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the title here; the setProgress call in showSeekBarFor
                // reports fromUser false, so that method sets the title itself.
                if (fromUser) {
                    ImageAdjustment tag = (ImageAdjustment) seekBar.getTag();
                    seekBarDialog.setTitleText(getString(tag.getResId()) + "(" + progress + ")");
                }
            }
        });

        seekBarDialog.addContent(contentView);
    }

    private void showSeekBarFor(ImageAdjustment adjustType) {
        if (seekBarDialog != null && seekBar != null) {
            // The tag must be set before setProgress and show, because both the change listener
            // and the confirm handler read it.
            seekBar.setTag(adjustType);
            int value = SourceHelper.getAdjustValue(settingValues, adjustType);
            // For example, contrast stored as 50 gives a title of the contrast label followed by
            // "(50)" and puts the thumb at 50.
            seekBarDialog.setTitleText(getString(adjustType.getResId()) + "(" + value + ")");
            seekBar.setProgress(value);
            seekBarDialog.show();
        }
    }
}
