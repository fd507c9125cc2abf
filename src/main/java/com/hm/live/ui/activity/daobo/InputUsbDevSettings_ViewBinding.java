/*
 * Connects InputUsbDevSettings to its inflated views. The constructor looks up nine description
 * TextViews by id, assigns them to the activity's fields, and attaches a debounced click listener
 * that calls clickVideoShow. unbind reverses this by clearing every field and the listener, and it
 * may run only once.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputUsbDevSettings_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to refuse a second call.
     */
    private InputUsbDevSettings target;

    /**
     * Kept so unbind can remove the click listener attached here.
     */
    private View videoShowItemView;

    @UiThread
    public InputUsbDevSettings_ViewBinding(InputUsbDevSettings target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is missing from the layout or is
        // not a TextView; the quoted text names the field in that error.
        target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);
        target.mUSBInRateTextView = Utils.findRequiredViewAsType(source, R.id.info_usb_in_rate_desc, "field 'mUSBInRateTextView'", TextView.class);
        target.mHueDescTextView = Utils.findRequiredViewAsType(source, R.id.info_hue_desc, "field 'mHueDescTextView'", TextView.class);
        target.mContrastDescTextView = Utils.findRequiredViewAsType(source, R.id.info_contrast_desc, "field 'mContrastDescTextView'", TextView.class);
        target.mSaturationDescTextView = Utils.findRequiredViewAsType(source, R.id.info_saturation_desc, "field 'mSaturationDescTextView'", TextView.class);
        target.mBrightnessDescTextView = Utils.findRequiredViewAsType(source, R.id.info_brightness_desc, "field 'mBrightnessDescTextView'", TextView.class);
        target.mGammaDescTextView = Utils.findRequiredViewAsType(source, R.id.info_gamma_desc, "field 'mGammaDescTextView'", TextView.class);
        target.mWhiteDescTextView = Utils.findRequiredViewAsType(source, R.id.info_white_blance_desc, "field 'mWhiteDescTextView'", TextView.class);
        target.mUSBEncoderResolutionTextView = Utils.findRequiredViewAsType(source, R.id.info_usbencoder_resolution_desc, "field 'mUSBEncoderResolutionTextView'", TextView.class);

        videoShowItemView = Utils.findRequiredView(source, R.id.info_video_show_item, "method 'clickVideoShow'");
        // DebouncingOnClickListener drops clicks that arrive right after one it has just handled,
        // so a quick double tap opens the aspect menu once.
        videoShowItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoShow();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputUsbDevSettings target = this.target;
        // A second unbind fails with IllegalStateException rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoShowDesc = null;
        target.mUSBInRateTextView = null;
        target.mHueDescTextView = null;
        target.mContrastDescTextView = null;
        target.mSaturationDescTextView = null;
        target.mBrightnessDescTextView = null;
        target.mGammaDescTextView = null;
        target.mWhiteDescTextView = null;
        target.mUSBEncoderResolutionTextView = null;

        // Removing the listener stops the view from calling into the activity after unbinding.
        videoShowItemView.setOnClickListener(null);
        videoShowItemView = null;
    }
}
