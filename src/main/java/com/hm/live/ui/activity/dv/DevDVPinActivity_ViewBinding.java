/*
 * ButterKnife binding for the PIN screen. It fills the name, code and countdown text views, and
 * unbind clears them; a second unbind throws.
 */
package com.hm.live.ui.activity.dv;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DevDVPinActivity_ViewBinding implements Unbinder {
    private DevDVPinActivity target;

    @UiThread
    public DevDVPinActivity_ViewBinding(DevDVPinActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the layout, naming the field, and casts the
        // view to TextView.
        target.mDeviceNameText = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceNameText'", TextView.class);
        target.mPinCodeText = Utils.findRequiredViewAsType(source, R.id.pin_code, "field 'mPinCodeText'", TextView.class);
        target.mTimesTextView = Utils.findRequiredViewAsType(source, R.id.times, "field 'mTimesTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first so a repeated call is caught by the null check.
        DevDVPinActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mDeviceNameText = null;
            target.mPinCodeText = null;
            target.mTimesTextView = null;
        }
    }
}
