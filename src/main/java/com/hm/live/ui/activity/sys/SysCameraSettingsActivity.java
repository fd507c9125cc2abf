/*
 * A camera settings screen. It shows the current brightness, contrast, saturation and hue from
 * service, and edits each one through a single shared seek-bar dialog. The seek bar's tag records
 * which adjustment is open. The screen also opens the mode picker, and it starts text and picture
 * overlay editors with request codes 254 and 255. onActivityResult stores the record each editor
 * returns in service, and setRecord updates currentRecord and which delete button is visible.
 * initViews must call initSeekBarDialog before any info row can open the dialog; showSeekBar
 * quietly does nothing until then.
 */
package com.hm.live.ui.activity.sys;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.ConfirmDialog;

import app.stream.OverlayItem;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.util2.SourceHelper;

public class SysCameraSettingsActivity extends TitleBarActivity implements View.OnClickListener {

    @BindView(R.id.item_os_logo_delete)
    View mLogoDelete;

    @BindView(R.id.item_os_text_delete)
    View mTextDelete;

    @BindView(R.id.info_hue_desc)
    TextView mHueDescTextView;

    @BindView(R.id.info_contrast_desc)
    TextView mContrastDescTextView;

    @BindView(R.id.info_saturation_desc)
    TextView mSaturationDescTextView;

    @BindView(R.id.info_brightness_desc)
    TextView mBrightnessDescTextView;

    /**
     * Holds the overlay shown last, either a TextRecord, a PictureRecord or null. The click
     * handlers use it to decide whether to pass an existing record to an editor.
     */
    OverlayItem currentRecord;

    /**
     * Re-reads all four values from service into their labels. With no service the labels keep
     * their previous text.
     */
    private void refreshDescriptions() {
        if (service != null) {
            setDescription(mBrightnessDescTextView, service.getBrightness());
            setDescription(mContrastDescTextView, service.getContrast());
            setDescription(mSaturationDescTextView, service.getSaturation());
            setDescription(mHueDescTextView, service.getHue());
        }
    }

    /**
     * The int is turned into a String on purpose: TextView.setText(int) would treat a plain int as
     * a string resource id. For example, 50 is shown as the text "50".
     */
    private void setDescription(TextView textView, int val) {
        textView.setText(val + "");
    }

    /**
     * A single dialog and seek bar serve all four adjustments. The seek bar's tag, an
     * ImageAdjustment set in showSeekBar, tells the listeners which value they are editing.
     */
    private AddViewDialog seekBarDialog;
    private SeekBar seekBar;

    private void dismissDialog() {
        if (seekBarDialog != null) {
            seekBarDialog.dismiss();
        }
    }

    /**
     * Builds the dialog once. The left button only dismisses it. The right button commits the
     * progress to the adjustment named by the tag and updates that label. The label changes even
     * when service is null, so the screen can show a value that was never stored.
     */
    private void initSeekBarDialog() {
        seekBarDialog = new AddViewDialog(this);
        seekBarDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object id) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, Object id) {
                dialog.dismiss();
                // The progress is read after the dismiss call, which does not change the seek
                // bar's value. The cast relies on showSeekBar having set the tag, and showSeekBar
                // is the only place that shows the dialog.
                int range = seekBar.getProgress();
                SourceHelper.ImageAdjustment operation = (SourceHelper.ImageAdjustment) seekBar.getTag();
                if (service != null) modified = true;
                switch (operation) {
                    case hue:
                        if (service != null) {
                            service.setHue(range);
                        }
                        setDescription(mHueDescTextView, range);
                        break;
                    case contrast:
                        if (service != null) {
                            service.setContrast(range);
                        }
                        setDescription(mContrastDescTextView, range);
                        break;
                    case saturation:
                        if (service != null) {
                            service.setSaturation(range);
                        }
                        setDescription(mSaturationDescTextView, range);
                        break;

                    case brightness:
                        if (service != null) {
                            service.setBrightness(range);
                        }
                        setDescription(mBrightnessDescTextView, range);
                        break;
                }
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        seekBar = view.findViewById(R.id.seek_progressbar);
        // The maximum of 100 limits every adjustment to 0 through 100. A value from service above
        // 100 is shown in the title but clamped on the bar.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the title, for example the label followed by
                // "(42)". The setProgress call in showSeekBar does not trigger this, because
                // showSeekBar writes the title itself.
                if (fromUser) {
                    SourceHelper.ImageAdjustment operation = (SourceHelper.ImageAdjustment) SysCameraSettingsActivity.this.seekBar.getTag();
                    seekBarDialog.setTitleText(getString(operation.getResId()) + "(" + progress + ")");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarDialog.addContent(view);
    }

    /**
     * Stores the record and shows the delete button that matches its type: none for null, text
     * delete for a TextRecord, logo delete for a PictureRecord. Any other OverlayItem is still
     * stored, but it leaves both buttons as they were.
     */
    private void setRecord(OverlayItem record) {
        currentRecord = record;

        if (record == null) {
            mLogoDelete.setVisibility(View.GONE);
            mTextDelete.setVisibility(View.GONE);
        } else if (record instanceof TextRecord) {
            mLogoDelete.setVisibility(View.GONE);
            mTextDelete.setVisibility(View.VISIBLE);
        } else if (record instanceof PictureRecord) {
            mTextDelete.setVisibility(View.GONE);
            mLogoDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the tag first, so the listeners know which adjustment is open. It then loads the
     * current value, which stays 0 when service is null, and fills the title and progress before
     * showing the dialog.
     */
    private void showSeekBar(SourceHelper.ImageAdjustment operationType) {
        if (seekBarDialog != null && seekBar != null) {
            seekBar.setTag(operationType);

            int val = 0;
            if (service != null) switch (operationType) {
                case hue:
                    val = service.getHue();
                    break;
                case contrast:
                    val = service.getContrast();
                    break;
                case saturation:
                    val = service.getSaturation();
                    break;
                case brightness:
                    val = service.getBrightness();
                    break;

            }
            seekBarDialog.setTitleText(getString(operationType.getResId()) + "(" + val + ")");
            seekBar.setProgress(val);
            seekBarDialog.show();
        }
    }

    /**
     * Both delete buttons show the same prompt. The ConfirmListener passed to setPopupCallback in
     * initViews clears the overlay record when the user confirms.
     */
    @OnClick(R.id.item_os_logo_delete)
    public void delteLogo() {
        showPopupMessage(getString(R.string.prompt_delete_os));
    }

    @OnClick(R.id.item_os_text_delete)
    public void delteText() {
        showPopupMessage(getString(R.string.prompt_delete_os));
    }

    @OnClick(R.id.item_mode)
    public void clickMode() {
        startActivity(new Intent(this, SysCameraModeActivity.class));
    }

    @OnClick(R.id.recover_hdmi_btn)
    public void onResetClick() {
        if (service != null) {
            service.resetImageSettings();
        }
        refreshDescriptions();
    }

    @OnClick(R.id.item_os_logo)
    public void clickOsLogo() {
        Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), false);
        intent.putExtra(IntentKey.isSysSettings.getKey(), true);
        // An existing overlay is passed on only when it is a picture, so the picture editor never
        // receives a TextRecord. clickOsText below applies the same rule for text.
        if (currentRecord instanceof PictureRecord) {
            intent.putExtra(IntentKey.data.getKey(), currentRecord);
        }
        // 255: picture overlay request
        startActivityForResult(intent, 255);
    }

    @OnClick(R.id.item_os_text)
    public void clickOsText() {
        Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
        intent.putExtra(IntentKey.direction.getKey(), false);
        intent.putExtra(IntentKey.isSysSettings.getKey(), true);
        if (currentRecord instanceof TextRecord) {
            intent.putExtra(IntentKey.data.getKey(), currentRecord);
        }
        // 254: text overlay request
        startActivityForResult(intent, 254);
    }

    @Override
    public void onCreate2() {
        // Dismisses the seek-bar dialog if it has been created; before initSeekBarDialog runs, the
        // field is null and nothing happens.
        dismissDialog();
    }

    @Override
    public void getId() {
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_sys_camera_settings;
    }

    @Override
    public void getIp() {
        if (service != null) {
            // Restores the saved overlay, which sets the delete buttons, and then fills the four
            // value labels.
            setRecord(service.getOverlayRecord());
        }
        refreshDescriptions();
    }

    @Override
    protected void initViews() {
        // On confirm, service.setOverlayRecord(null) removes the overlay and setRecord(null) hides
        // both delete buttons. With no service, the dialog closes and nothing changes.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object o) {
                dialog.dismiss();
                if (service != null) {
                    service.setOverlayRecord(null);
                    setRecord(null);
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object o) {
                dialog.dismiss();
            }
        });
        // The four info rows share this activity's onClick, which dispatches on the view id.
        findViewById(R.id.info_hue_item).setOnClickListener(this);
        findViewById(R.id.info_contrast_item).setOnClickListener(this);
        findViewById(R.id.info_brightness_item).setOnClickListener(this);
        findViewById(R.id.info_saturation_item).setOnClickListener(this);

        initSeekBarDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code decides which type the returned extra is cast to: 254 means text and
        // 255 means picture. Cancelled results or results with no data are ignored. The record is
        // stored and shown only when service is present.
        if (requestCode == 254) {
            if (resultCode == RESULT_OK && data != null) {
                TextRecord record = (TextRecord) data.getSerializableExtra(IntentKey.data.getKey());
                if (service != null) {
                    service.setOverlayRecord(record);
                    setRecord(record);
                }
            }
        } else if (requestCode == 255) {
            if (resultCode == RESULT_OK && data != null) {
                PictureRecord record = (PictureRecord) data.getSerializableExtra(IntentKey.data.getKey());
                if (service != null) {
                    service.setOverlayRecord(record);
                    setRecord(record);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each info row opens the seek-bar dialog for its own adjustment. Ids that are not listed
        // here are ignored.
        switch (v.getId()) {
            case R.id.info_hue_item:
                showSeekBar(SourceHelper.ImageAdjustment.hue);
                break;
            case R.id.info_contrast_item:
                showSeekBar(SourceHelper.ImageAdjustment.contrast);
                break;
            case R.id.info_brightness_item:
                showSeekBar(SourceHelper.ImageAdjustment.brightness);
                break;
            case R.id.info_saturation_item:
                showSeekBar(SourceHelper.ImageAdjustment.saturation);
                break;
        }
    }

    private boolean modified;
}
